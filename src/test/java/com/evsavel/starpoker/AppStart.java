/*
 * Walks the launch sequence by hand. Each screen the app asks to open is caught with
 * ShellTestSupport.waitForStarted and then built with ShellTestSupport.start. show first runs
 * pending main-looper work, then prints the screen's visible texts through printTexts and draws
 * its decor view into a bitmap. The step field numbers the saved files so they sort in the order
 * the screens were visited. Native graphics mode is what lets Robolectric draw real pixels into
 * that bitmap.
 */
package com.evsavel.starpoker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.login.AccountLoginActivity;
import com.evsavel.starpoker.ui.login.GuideActivity;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.Accounts;

/**
 * The start (README): the stand-in servers, then MyApplication and the launcher activity. Follows the
 * screens of a fresh install (splash, first-run guide, login), logs in once with a wrong password and
 * then as a user the stand-in knows (phone 13800000000, password 123456) into MainActivity. Prints the
 * visible texts of each screen and saves a PNG of it under target/app-start/. Not part of the default
 * test run (run with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final String PHONE = "13800000000";
    private static final String PASSWORD = "123456";
    /**
     * The folder is relative to the working directory of the test run.
     */
    private final File outDir = new File("target", "app-start");
    /**
     * Counts the screens saved so far and serves as the prefix of each PNG name.
     */
    private int step;

    @Test
    public void start() throws Exception {
        // The servers must be running before any activity starts, because the splash and login
        // screens call them.
        stubserver.Main.startAll();
        // The account is registered only if its phone number is unknown. Later runs in the same
        // process then reuse it instead of registering twice.
        if (Accounts.byPhone(PHONE) == null) {
            // The password is stored as its MD5, while logIn types the plain text.
            Accounts.register(PHONE, MD5Util.getMD5(PASSWORD), "demo");
        }
        outDir.mkdirs();

        // The controller is kept because the splash is paused and resumed later, once the guide
        // has closed.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        show(splash.get());
        GuideActivity guide = (GuideActivity) ShellTestSupport.start(ShellTestSupport.waitForStarted(".GuideActivity"));
        show(guide);
        // Keeps pressing next until the guide finishes itself. There is no upper bound on the
        // presses.
        while (!guide.isFinishing()) {
            guide.findViewById(R.id.guide_next).performClick();
        }
        // Pausing and resuming the splash acts out its return to the front after the guide. The
        // login screen is awaited right after.
        splash.pause().resume();
        AccountLoginActivity login = (AccountLoginActivity) ShellTestSupport.start(
                ShellTestSupport.waitForStarted(".AccountLoginActivity"));
        show(login);

        // The wrong password comes first so that the error dialog's texts are printed and saved.
        logIn(login, "wrong-password");
        // The wait checks for the dialog that has the ok button, which skips any other dialog
        // shown earlier.
        ShellTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        System.out.println("=== dialog");
        printTexts(error.getWindow().getDecorView(), "  ");
        error.findViewById(R.id.ok).performClick();

        logIn(login, PASSWORD);
        Intent main = ShellTestSupport.waitForStarted(".MainActivity");
        Activity mainActivity = ShellTestSupport.start(main);
        // Moves the shadow clock on by 2 seconds so that the main screen's delayed work runs
        // before it is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show(mainActivity);
        // the first-visit guide over the main screen: tap through its pictures
        View mainGuide = mainActivity.findViewById(R.id.main_guide_layout);
        // Taps at most 10 times and stops as soon as the guide is no longer visible.
        for (int i = 0; i < 10 && mainGuide.getVisibility() == View.VISIBLE; i++) {
            mainGuide.performClick();
        }
        show(mainActivity);
    }

    /**
     * Fills both fields and presses login. The caller waits for whatever result the login
     * produces.
     */
    private static void logIn(AccountLoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.editPhoneNumber)).setText(PHONE);
        ((EditText) login.findViewById(R.id.editPassword)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    private void show(Activity activity) throws Exception {
        // Runs queued main-looper work so the screen is laid out and drawn in its current state.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getSimpleName());
        printTexts(root, "  ");
        // A view that was never laid out has width 0. The fallback then draws into a 1080 by 1920
        // bitmap.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // step is read and then incremented, so the first file is "0-SplashActivity.png" and the
        // next gets prefix 1.
        File png = new File(outDir, step++ + "-" + activity.getClass().getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("  saved " + png);
    }

    private static void printTexts(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with non-empty text are printed. That includes buttons and edit fields,
        // which are TextViews too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children get the same indent, so the output is a flat list in tree order.
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
