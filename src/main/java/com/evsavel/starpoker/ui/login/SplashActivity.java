/*
 * Launch screen that records the display size, then routes to the guide, the account login or the
 * main screen. With a saved quick-login token it starts a login and then waits for a login-result
 * event or a 2000 ms fallback, whichever comes first. Both paths end in startNextActivity, which
 * cancels the other path so routing is not repeated from this wait. Without a token it stops push
 * and routes at once.
 */
package com.evsavel.starpoker.ui.login;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zennebex.utils.MainTasksInitializer;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.login.LoginManager;
import com.evsavel.starpoker.util.login.LoginParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity {
    private static final String Tag = "SplashAct";

    /**
     * Fallback wait in milliseconds before routing on if no login-result event has arrived.
     */
    private static final int START_NEXT_ACTIVITY_DELAY = 2000;

    private Runnable startNextActivityRunnable = new Runnable() {
        @Override
        public void run() {
            startNextActivity();
        }
    };
    /**
     * Used only to post and cancel the fallback runnable, so no message handling is needed.
     */
    private SafeHandler safeHandler = new SafeHandler(SafeHandler.EMPTY_MESSAGE_PROCESSOR);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(Tag, "onCreate");
        super.onCreate(savedInstanceState);

        // Set when the launcher re-opens an app whose task already exists; finishing here avoids
        // stacking a second splash over the running screens.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Log.d(Tag, "height============" + point.y + "\twidth======" + point.x);
        Data.setWH(point.x, point.y);
    }

    @Override
    protected void onResume() {
        super.onResume();

        String token = MySharedPreferences.getQuickLoginToken(this);
        if (TextUtils.isEmpty(token)) {
            JPushInterface.stopPush(this);
            startNextActivity();
        } else {
            LoginManager.getInstance().startLogin(new LoginParams(this,
                    10, token, null, null));
            // Cancelling before posting keeps a repeated onResume from queuing two fallbacks.
            safeHandler.removeCallbacks(startNextActivityRunnable);
            safeHandler.postDelayed(startNextActivityRunnable, START_NEXT_ACTIVITY_DELAY);
            registerEventBusListener();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.LoginResourceServerInfo loginInfo) {
        Log.d(Tag, "onMessage: " + loginInfo.isFirstLogin);
        // Only the value 1 marks a first login; any other value is treated as not first.
        Data.isFirstLogin = loginInfo.isFirstLogin == 1;
        startNextActivity();
    }

    private void startNextActivity() {
        // Whichever of the event or the timeout fires first removes the other, so the second one
        // cannot route again.
        unregisterEventBusListener();
        safeHandler.removeCallbacks(startNextActivityRunnable);

        try {
            // Blocks the main thread until the initializer's tasks finish; if interrupted it only
            // logs the error and routes anyway.
            MainTasksInitializer.getInstance().waitAll();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (MySharedPreferences.getFirstStartApp(getApplicationContext())) {
            // The guide finishes back to this screen, and onResume then routes on from here.
            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
            return;
        } else if (MySharedPreferences.getQuickLoginToken(this).isEmpty()) {
            startActivity(new Intent(SplashActivity.this, AccountLoginActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
        finish();
    }
}
