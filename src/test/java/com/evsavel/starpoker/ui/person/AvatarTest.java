/*
 * Logs a newly registered user in through the real splash path with a saved quick-login token. It
 * then switches the main screen to its fifth tab to reach MineFragment and feeds the fragment a
 * UCrop result that points at a small generated PNG. The test passes once the stub server's
 * account has a head value that is neither "-1" nor empty. That shows the picture was named,
 * uploaded and stored in the profile.
 */
package com.evsavel.starpoker.ui.person;

import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RadioGroup;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ShellTestSupport;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.velvolio.sdk.MD5Util;
import com.yalantis.ucrop.UCrop;
import com.yswl.ypk.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Accounts;

/** A cropped picture becomes the avatar: named, uploaded and saved in the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class AvatarTest {

    @Test
    public void croppedPictureIsUploadedAsTheAvatar() throws Exception {
        Accounts.User user = Accounts.register("127" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "face");
        // Opens a server-side session whose token is saved below for the splash screen's quick
        // login.
        Accounts.startSession(user);
        // These three preferences are written before SplashActivity is built, after which the test
        // expects MainActivity to be started.
        MySharedPreferences.setFirstEnterMainApp(RuntimeEnvironment.getApplication());
        MySharedPreferences.setQuickLoginToken(RuntimeEnvironment.getApplication(), user.token);
        MySharedPreferences.setFirstStartApp(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // waitForStarted waits for a started intent whose target ends in ".MainActivity", and
        // start builds that activity.
        MainActivity main = (MainActivity) ShellTestSupport.start(ShellTestSupport.waitForStarted(".MainActivity"));
        // Waits until the login has set this user's id and filled the profile map.
        assertTrue(waitUntil(() -> Data.getUserId() == user.id && !Data.getMydata().isEmpty()));
        ((RadioGroup) main.findViewById(R.id.tab_menu)).getChildAt(4).performClick();
        // The condition is already true, so this returns at once; the fragment is looked up by its
        // tag only after this call.
        waitUntil(() -> true);
        MineFragment mine = (MineFragment) main.getFragmentManager().findFragmentByTag("MineFragment");

        // A 64x64 PNG of one colour is written into the cache directory so the crop result names a
        // real, readable file.
        File picture = new File(main.getCacheDir(), "cropped.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(picture);
        // The same file uri is passed as both arguments to UCrop.of; delivering its intent with
        // REQUEST_CROP and RESULT_OK imitates a finished crop without running the cropper.
        mine.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, UCrop.of(uri, uri, null).getIntent(main));
        // user.head belongs to the stub server's account object, so this checks what the server
        // saved, not what the screen shows.
        assertTrue(waitUntil(() -> !"-1".equals(user.head) && !user.head.isEmpty()));
    }
}
