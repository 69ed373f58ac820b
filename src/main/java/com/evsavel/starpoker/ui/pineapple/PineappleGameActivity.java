/*
 * Runs the pineapple game screen. On creation it keeps the display awake, hides the system bars in
 * immersive mode and ends the loading screen through StartGameUtil. It then inflates a layout of
 * six fragment layers and builds a PineappleLogicController around them. After that the activity
 * mostly relays work to the controller: lifecycle steps, key presses, activity and permission
 * results, and system UI visibility changes. Its own logic covers re-hiding the navigation bar and
 * an EventBus handler on the main thread that reacts to message 503.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.play.StartGameUtil;
import com.yswl.ypk.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PineappleGameActivity extends BaseActivity {
    private final static String TAG = "PineappleGameActivity";
    public PineappleLogicController pineappleLogicController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole game screen; the translucent-navigation flag below
        // and the immersive flags in requestHideNavigationBar are applied only from API level 19,
        // where they were introduced.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        //隐藏虚拟按键
        requestHideNavigationBar();
        //取消加载界面
        StartGameUtil.sendMessageToEndLoading();

        // initBackground looks up a view in this layout, so the content view must be set first;
        // the six fragment layers are also declared in this layout and can be found by ID only
        // after it is inflated.
        setContentView(R.layout.pa_activity_game);
        initBackground();

        //创建场景
        PineappleTableLayer tableLayer = (PineappleTableLayer) getFragmentManager().findFragmentById(R.id.pa_fragment_table_layer);
        PineapplePlayerLayer playerLayer = (PineapplePlayerLayer) getFragmentManager().findFragmentById(R.id.pa_fragment_player_layer);
        PineappleControlLayer controlLayer = (PineappleControlLayer) getFragmentManager().findFragmentById(R.id.pa_fragment_control_layer);
        PineappleMenuLayer menuLayer = (PineappleMenuLayer) getFragmentManager().findFragmentById(R.id.pa_fragment_menu_layer);
        PineappleFantasyLayer fantasyLayer = (PineappleFantasyLayer) getFragmentManager().findFragmentById(R.id.pa_fragment_fantasy_layer);
        PineappleNotificationLayer notificationLayer = (PineappleNotificationLayer) getFragmentManager().findFragmentById(R.id.pa_fragment_notify_layer);
        // Runs any pending fragment transactions before the controller is built around the layers.
        getFragmentManager().executePendingTransactions();

        //初始化逻辑
        pineappleLogicController = new PineappleLogicController(this, tableLayer, playerLayer, controlLayer, menuLayer, fantasyLayer, notificationLayer);
        pineappleLogicController.onCreate();
    }

    @Override
    protected void initBackground() {
        // Points the inherited backgroundView at this layout's background view before the base
        // implementation runs.
        backgroundView = findViewById(R.id.pa_activity_game_bg);
        super.initBackground();
    }

    private void requestHideNavigationBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            // Hides the navigation and status bars; IMMERSIVE_STICKY lets a swipe show them only
            // for a moment before they hide again.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // Each call registers a new listener, replacing the previous one, since the decor view
            // holds a single visibility listener.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // When the new visibility has neither the hide-navigation nor the
                    // immersive-sticky bit set, the bars are hidden again after 1000 ms, which
                    // reapplies the flags and the listener.
                    if ((visibility & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)) == 0) {
                        getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestHideNavigationBar();
                            }
                        }, 1000);
                    }
                    // The controller is told about every visibility change, whether or not a
                    // re-hide was scheduled.
                    pineappleLogicController.onSystemUiVisibilityChanged();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pineappleLogicController != null) {
            pineappleLogicController.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pineappleLogicController != null) {
            // After the controller resumes, the bars are hidden again, since they may have been
            // shown while the activity was in the background.
            pineappleLogicController.onResume();
        }
        //隐藏虚拟按键
        requestHideNavigationBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hiding is posted to the decor view's queue rather than run directly, so it happens after
        // the focus change is processed; losing focus does nothing.
        if (hasFocus) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    requestHideNavigationBar();
                }
            });
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pineappleLogicController != null) {
            pineappleLogicController.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pineappleLogicController != null) {
            pineappleLogicController.onStop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller's return value decides whether the key is consumed; super.onKeyDown is
        // not called, so any default key handling must come from the controller.
        return pineappleLogicController.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        pineappleLogicController.onStart();
    }

    @Override
    public void finish() {
        // The activity is finished through super first, then the controller gets its own finish
        // callback.
        super.finish();
        if (pineappleLogicController != null) {
            pineappleLogicController.finish();
        }
    }

    /**
     * Forwards the result of a launched activity to the logic controller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pineappleLogicController != null) {
            pineappleLogicController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Forwards the result of a permission request to the logic controller.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pineappleLogicController != null) {
            pineappleLogicController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //处理Eventbus的回调
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {

        // The base class handles the message first; this override adds handling for message 503
        // and ignores every other what value.
        super.onMessage(msg);

        switch (msg.what) {
            case 503:
                Log.i("REQ_Add_Mtt_Match", "REQ_Add_Mtt_Match");
                // With arg1 0, the game starts only when this activity is on top or the top
                // activity name is empty; if another activity is on top, the method returns early
                // and Data.mttWebviewClickAction stays unchanged.
                if (msg.arg1 == 0) {
                    String topActivityName = ToolUtil.topActivityName(mContext);
                    if (!TextUtils.isEmpty(topActivityName) &&
                            !topActivityName.equals(PineappleGameActivity.class.getName())) {
                        return;
                    }
                    if (pineappleLogicController != null) {
                        pineappleLogicController.startMttGame();
                    }
                    // Cleared only after the controller was asked to start the game here.
                    Data.mttWebviewClickAction = "";
                } else if (msg.arg1 == 7) {
                    // arg1 7 shows a long toast with the group_create_error10 text; any other arg1
                    // does nothing.
                    ToastUtil.showLongToast(mContext, getString(R.string
                            .group_create_error10));
                }
                break;
        }
    }
}
