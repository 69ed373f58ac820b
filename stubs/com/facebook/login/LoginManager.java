// Stand-in for Facebook's LoginManager: no Facebook account can be had here, so a login request leaves the
// user logged out; the app registers no callback for its result.
package com.facebook.login;

import android.app.Activity;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
    }
}
