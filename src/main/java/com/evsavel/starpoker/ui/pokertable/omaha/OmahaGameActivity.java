/*
 * Hosts the Omaha poker table screen: it makes the window full screen and keeps it awake, shows a
 * first-visit guide, and builds an OmahaGameLogicController from the six layer fragments declared
 * in the layout. After onCreate, lifecycle, key, activity-result and permission callbacks are
 * forwarded to that controller, which holds the game logic. The navigation bar is hidden again on
 * resume, on regaining focus, and one second after the system shows it. Each system UI visibility
 * change is also reported to the controller.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.play.StartGameUtil;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.SkipGuideUtil;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.yswl.ypk.R;

public class OmahaGameActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "GameActivity";
    /**
     * Set at the end of onCreate; callbacks other than onKeyDown and onStart check it for null
     * before forwarding.
     */
    public OmahaGameLogicController omahaGameLogicController;
    /**
     * Becomes true once SkipGuideUtil.guideClick returns true; from then on onClick ignores every
     * click.
     */
    private boolean skipFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        // FLAG_KEEP_SCREEN_ON keeps the display from sleeping while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        requestHideNavigationBar();
        StartGameUtil.sendMessageToEndLoading();
        setContentView(R.layout.activity_omaha_game);
        // Must follow setContentView because initBackground looks up omaha_game_bg in the inflated
        // layout.
        initBackground();
        // The guide is wired only when MySharedPreferences reports a first visit to a table;
        // otherwise its views keep their layout visibility and have no listeners.
        if(MySharedPreferences.getFirstInTable(getApplicationContext())) {
            // Only guide view 0 is made visible here, but every guide view gets this activity as
            // its click listener so onClick can step through them.
            findViewById(SkipGuideUtil.getViewId(0)).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_table_guide_skip).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_table_guide_skip).setOnClickListener(this);
            int[] viewIds = SkipGuideUtil.getAllViewId();
            for (int viewId:viewIds) {
                findViewById(viewId).setOnClickListener(this);
            }
        }
        TableLayer tableLayer = (TableLayer) getFragmentManager().findFragmentById(R.id.fragment_table_layer);
        PlayerLayer playerLayer = (PlayerLayer) getFragmentManager().findFragmentById(R.id.fragment_player_layer);
        ControlLayer controlLayer = (ControlLayer) getFragmentManager().findFragmentById(R.id.fragment_control_layer);
        MenuLayer menuLayer = (MenuLayer) getFragmentManager().findFragmentById(R.id.fragment_menu_layer);
        NotificationLayer notificationLayer = (NotificationLayer) getFragmentManager().findFragmentById(R.id.fragment_notify_layer);
        InsuranceLayer insuranceLayer = (InsuranceLayer) getFragmentManager().findFragmentById(R.id.fragment_insurance_layer);
        // Runs any pending fragment transactions so that the layers are fully in place before they
        // are handed to the controller.
        getFragmentManager().executePendingTransactions();
        // The controller receives the activity and all six layers, and its onCreate runs right
        // after construction.
        omahaGameLogicController = new OmahaGameLogicController(this, tableLayer, playerLayer, controlLayer, menuLayer, notificationLayer, insuranceLayer);
        omahaGameLogicController.onCreate();
    }

    @Override
    protected void initBackground() {
        // Assigned before super.initBackground() so that the base method works on this layout's
        // background view.
        backgroundView = findViewById(R.id.omaha_game_bg);
        super.initBackground();
    }

    private void requestHideNavigationBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // HIDE_NAVIGATION with FULLSCREEN hides both system bars, and IMMERSIVE_STICKY lets a
            // swipe show them briefly without clearing these flags.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // A view holds a single visibility listener, so each call to this method replaces the
            // previous listener instead of adding another.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // When the navigation bar shows up again, hide it once more after a delay
                            if ((visibility & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == 0) {
                                // Waits 1000 ms and then calls this method again, which sets the
                                // flags and the listener anew.
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestHideNavigationBar();
                                    }
                                },1000);
                            }
                            // Runs on every visibility change, whether or not the bars are hidden
                            // again.
                            omahaGameLogicController.onSystemUiVisibilityChanged();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (omahaGameLogicController != null) {
            omahaGameLogicController.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        if (omahaGameLogicController != null) {
            omahaGameLogicController.onResume();
        }
        // Re-applied after the controller's onResume because returning to the activity can bring
        // the system bars back.
        requestHideNavigationBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Posted to the decor view so that the flags are set after the focus change has been
            // handled, not inside this callback.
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
        if(omahaGameLogicController != null) {
            omahaGameLogicController.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        if( omahaGameLogicController != null) {
            omahaGameLogicController.onStop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller's result is returned as is and super.onKeyDown is not called, so keys
        // such as Back do only what the controller does.
        return omahaGameLogicController.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.i(TAG, "OnStart()");
        omahaGameLogicController.onStart();
    }

    @Override
    public void finish() {
        // super.finish() runs first, then the controller's finish.
        super.finish();
        Log.i(TAG, "OnStop");
        if( omahaGameLogicController != null) {
            omahaGameLogicController.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if( omahaGameLogicController != null) {
            omahaGameLogicController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if( omahaGameLogicController != null) {
            omahaGameLogicController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        if (skipFlag)
            return;
        // guideClick receives the content root, the clicked view and its id; its result is stored
        // so that the first true ends guide handling.
        skipFlag = SkipGuideUtil.guideClick(getWindow().getDecorView().findViewById(android.R.id.content), v, this, v.getId());
    }
}
