/*
 * Hosts the poker table screen in a kept-awake, immersive full-screen window and hands its work to
 * a HallGameLogicController. onCreate inflates a layout holding five fragment layers (table,
 * player, control, menu, notification), builds the controller from them and calls its onCreate.
 * Lifecycle, key, activity-result and permission callbacks are then passed straight on to that
 * controller. Hiding of the navigation and status bars is requested at creation, on resume, on
 * regaining window focus, and again one second after the system brings the bars back.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.yswl.ypk.R;

public class HallGameActivity extends BaseActivity {
    private static final String TAG = "HallGameActivity";
    public HallGameLogicController hallGameLogicController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from dimming or sleeping while this window is visible.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the navigation bar is made translucent so the table can draw
            // behind it when the bar shows.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        requestHideNavigationBar();

        setContentView(R.layout.activity_omaha_game);
        // The layers are fragments declared in the layout, so each cast only works if the layout's
        // fragment for that id has the matching class.
        TableLayer tableLayer = (TableLayer) getFragmentManager().findFragmentById(R.id.fragment_table_layer);
        PlayerLayer playerLayer = (PlayerLayer) getFragmentManager().findFragmentById(R.id.fragment_player_layer);
        ControlLayer controlLayer = (ControlLayer) getFragmentManager().findFragmentById(R.id.fragment_control_layer);
        MenuLayer menuLayer = (MenuLayer) getFragmentManager().findFragmentById(R.id.fragment_menu_layer);
        NotificationLayer notificationLayer = (NotificationLayer) getFragmentManager().findFragmentById(R.id.fragment_notify_layer);
        // Runs any pending fragment transactions now, before the controller receives the layers.
        getFragmentManager().executePendingTransactions();

        // The controller is built only after every layer has been looked up, and its onCreate runs
        // last in this method.
        hallGameLogicController = new HallGameLogicController(this, tableLayer, playerLayer, controlLayer, menuLayer, notificationLayer);
        hallGameLogicController.onCreate();
    }

    /**
     * Does nothing below KitKat; otherwise sets the hide-navigation, fullscreen and
     * sticky-immersive flags and installs a visibility listener, which replaces any listener
     * installed by an earlier call.
     */
    private void requestHideNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    ;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);

            getWindow().getDecorView()
                    .setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {
                                @Override
                                public void onSystemUiVisibilityChange(int visibility) {
                        // Neither the sticky-immersive nor the hide-navigation bit is set once the
                        // bars are showing again, so a re-hide is scheduled 1000 ms later; that
                        // call installs the listener again, so the cycle repeats each time the
                        // bars return.
                        if ((visibility & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == 0) {
                            getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestHideNavigationBar();
                                }
                            }, 1000);
                        }
                        // The controller is told about every visibility change, whether or not a
                        // re-hide was scheduled.
                        hallGameLogicController.onSystemUiVisibilityChanged();
                    }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hallGameLogicController != null) {
            hallGameLogicController.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hallGameLogicController != null) {
            hallGameLogicController.onResume();
        }
        requestHideNavigationBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Posting defers the re-hide until the focus change has been handled; losing focus
            // requests nothing.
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
        if (hallGameLogicController != null) {
            hallGameLogicController.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (hallGameLogicController != null) {
            hallGameLogicController.onStop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller alone decides key handling, and its return value tells the system whether
        // the key was consumed.
        return hallGameLogicController.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        hallGameLogicController.onStart();
    }

    @Override
    public void finish() {
        super.finish();

        if (hallGameLogicController != null) {
            hallGameLogicController.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (hallGameLogicController != null) {
            hallGameLogicController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hallGameLogicController != null) {
            hallGameLogicController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
