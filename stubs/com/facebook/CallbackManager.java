// Stand-in for Facebook's CallbackManager (the app only declares one).
package com.facebook;

public interface CallbackManager {
}
