/*
 * Runs the poker table screen. It keeps the display on, hides the navigation and status bars in
 * sticky immersive mode, and shows the first-time table guide when the stored flag is set. It then
 * reads six layer fragments from the layout and passes them to a GameLogicController. From then
 * on, lifecycle events, key presses, activity and permission results, and system UI changes are
 * forwarded to that controller. onStart, onKeyDown and the visibility listener call the controller
 * without a null check, so they rely on onCreate having created it.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.play.StartGameUtil;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.yswl.ypk.R;

/**
 * 游戏主界面Activity
 */
public class GameActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "GameActivity";

    /**
     * 主界面业务逻辑处理controller
     */
    public GameLogicController gameLogicController;
    
    /**
     * Once SkipGuideUtil.guideClick returns true, this stays true and onClick ignores every later
     * click.
     */
    private boolean skipFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        // 设置界面常亮，避免在游戏中时手机自动熄屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                             WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Translucent navigation is set only on KitKat and later, the same API gate
        // requestHideNavigationBar uses for its flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                                 WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        requestHideNavigationBar();

        StartGameUtil.sendMessageToEndLoading();

        setContentView(R.layout.activity_game);

        // Must come after setContentView, because initBackground looks up its background view in
        // the inflated layout.
        initBackground();

        // 新手引导界面加载
        if (MySharedPreferences.getFirstInTable(getApplicationContext()) == true) {
            // First-time guide: shows guide view 0 and the skip button, then registers this
            // activity as click listener on the skip button and on every guide view, so onClick
            // can step through the guide.
            findViewById(SkipGuideUtil.getViewId(0)).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_table_guide_skip).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_table_guide_skip).setOnClickListener(this);
            int[] viewIds = SkipGuideUtil.getAllViewId();
            for(int viewId: viewIds){
                findViewById(viewId).setOnClickListener(this);
            }
        }



        TableLayer tableLayer = (TableLayer) getFragmentManager().findFragmentById(
                R.id.fragment_table_layer);
        PlayerLayer playerLayer = (PlayerLayer) getFragmentManager().findFragmentById(
                R.id.fragment_player_layer);
        ControlLayer controlLayer = (ControlLayer) getFragmentManager().findFragmentById(
                R.id.fragment_control_layer);
        MenuLayer menuLayer = (MenuLayer) getFragmentManager().findFragmentById(
                R.id.fragment_menu_layer);
        NotificationLayer notificationLayer = (NotificationLayer) getFragmentManager()
                .findFragmentById(R.id.fragment_notify_layer);
        InsuranceLayer insuranceLayer = (InsuranceLayer) getFragmentManager().findFragmentById(
                R.id.fragment_insurance_layer);
        // Flushes any pending fragment transactions before the controller receives the layers.
        getFragmentManager().executePendingTransactions();

        initGameLogicController(tableLayer, playerLayer, controlLayer, menuLayer, notificationLayer,
                                insuranceLayer);
    }

    /**
     * 初始化业务逻辑处理controller
     *
     * @param tableLayer  游戏桌布局
     * @param playerLayer 其他玩家布局
     * @param controlLayer 主玩家控制布局
     * @param menuLayer   菜单布局
     * @param notificationLayer 弹出框布局
     * @param insuranceLayer 保险布局
     */
    protected void initGameLogicController(TableLayer tableLayer, PlayerLayer playerLayer,
                                           ControlLayer controlLayer, MenuLayer menuLayer,
                                           NotificationLayer notificationLayer, InsuranceLayer insuranceLayer) {
        // Order matters: the controller is built from all six layers, its onCreate runs, and only
        // then is the table layer asked to set its jackpot number.
        gameLogicController = new GameLogicController(this, tableLayer, playerLayer, controlLayer,
                                                      menuLayer, notificationLayer, insuranceLayer);
        gameLogicController.onCreate();
        tableLayer.setJackpotNum();
    }

    /**
     * 初始化桌面背景图
     */
    @Override
    protected void initBackground() {
        // Assigned before the base call so the base implementation finds the view to draw into.
        backgroundView = findViewById(R.id.commont_game_bg);
        super.initBackground();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Requests hidden navigation, fullscreen and sticky immersive mode. It is called from
     * onCreate, onResume and focus gain, and each call installs the listener again, replacing the
     * earlier one. When a change clears both the hide-navigation and immersive-sticky bits, for
     * example visibility 0 gives 0 after masking, the hide request is re-posted after 1000 ms.
     */
    @SuppressLint("InlinedApi")
    private void requestHideNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                @Override
                public void onSystemUiVisibilityChange(final int visibility) {
                    if ((visibility & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)) == 0) {
                        getWindow().getDecorView().postDelayed(new Runnable() {
                            public void run() {
                                requestHideNavigationBar();
                            }
                        }, 1000);
                    }
                    // Reported on every visibility change, whether or not a re-hide was scheduled.
                    gameLogicController.onSystemUiVisibilityChanged();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gameLogicController != null) {
            gameLogicController.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        if (gameLogicController != null) {
            gameLogicController.onResume();
        }
        requestHideNavigationBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Posted to the decor view's queue rather than run at once, so the hide request is
            // made after the focus change has been handled.
            getWindow().getDecorView().post(new Runnable() {
                public void run() {
                    requestHideNavigationBar();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gameLogicController != null) {
            gameLogicController.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        if (gameLogicController != null) {
            gameLogicController.onStop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event goes only to the controller, and its return value decides whether the
        // event is consumed; the base handler is not consulted.
        return gameLogicController.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "OnStart()");
        gameLogicController.onStart();
    }

    @Override
    public void finish() {
        // The base finish runs first, then the controller is told, guarded in case onCreate never
        // built it.
        super.finish();
        Log.i(TAG, "OnStop");
        if (gameLogicController != null) {
            gameLogicController.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (gameLogicController != null) {
            gameLogicController.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	if (gameLogicController != null) {
    		gameLogicController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	}
    }
    
    @Override
	public void onClick(View v) {
		if(skipFlag == true) return;
		// guideClick receives the content root, the clicked view, this activity and the view id;
		// its result decides whether later guide clicks are ignored.
		skipFlag = SkipGuideUtil.guideClick(getWindow().getDecorView().findViewById(android.R.id.content),v,this,v.getId());
	}
}
