/*
 * Opens DebugActivity and picks the other environment from the menu shown by the env button. It
 * checks that Env and the button text both report the new environment, then switches back.
 */
package com.evsavel.starpoker.ui.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.util.Env;
import com.yswl.ypk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The debug screen switches the server environment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class DebugActivityTest {

    @Test
    public void switchesTheEnvironment() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        Button env = debug.findViewById(R.id.btn_env);
        String before = Env.getCurEnvName();
        env.performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Uses index 0 when the current environment is "Test" and index 1 otherwise; the expected
        // name is read from the same index of Env.listEnvNames().
        int other = "Test".equals(before) ? 0 : 1;
        shadowOf(menu).clickOnItem(other);
        String now = Env.listEnvNames().toArray(new String[0])[other];
        assertEquals(now, Env.getCurEnvName());
        assertEquals(now, env.getText().toString());
        // Restores the starting environment so later tests run against it.
        Env.switchEnv(debug, before, true);
    }
}
