/*
 * Runs the full-screen tournament table. It reads the room id from the launching intent and finds
 * the table, player, control, menu and notification layer fragments in the layout. It then hands
 * these fragments to an MttGameLogicController, which runs the game. After that, lifecycle, key,
 * activity-result and permission callbacks are passed on to the controller: it receives onCreate
 * first, then onStart and onResume, and onPause followed by onStop when the screen is hidden. The
 * activity keeps the system bars hidden. It also handles event-bus message 503, which can start a
 * tournament game and clears the shared Data.mttWebviewClickAction.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.bd.mobogame.im.utils.ToastUtil;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.yswl.ypk.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MttGameActivity extends BaseActivity {
    private static final String TAG = "MttGameActivity";
    /**
     * Parsed from the "roomID" string extra; compared with the created-room id in onMessage.
     */
    private int roomId;
    private View tableMttCountDownView;
    /**
     * Null until the end of onCreate, which is why most callbacks check it before forwarding.
     */
    public MttGameLogicController mttGameLogicController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        // Keeps the display awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent navigation flag exists only from API 19 (KITKAT), hence the version
            // check.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        requestHideNavigationBar();
        // Integer.valueOf throws NumberFormatException if the "roomID" extra is absent or not a
        // decimal string, so the caller must always supply it.
        roomId = Integer.valueOf(getIntent().getStringExtra("roomID"));
        setContentView(R.layout.activity_mtt_game);
        // 背景
        initBackground();

        // The layer fragments are declared in activity_mtt_game, so they can be found only after
        // setContentView, and each id must hold the layer type it is cast to.
        TableLayer tableLayer = (TableLayer) getFragmentManager().findFragmentById(R.id.fragment_table_layer);
        PlayerLayer playerLayer = (PlayerLayer) getFragmentManager().findFragmentById(R.id.fragment_player_layer);
        ControlLayer controlLayer = (ControlLayer) getFragmentManager().findFragmentById(R.id.fragment_control_layer);
        MenuLayer menuLayer = (MenuLayer) getFragmentManager().findFragmentById(R.id.fragment_menu_layer);
        NotificationLayer notificationLayer = (NotificationLayer) getFragmentManager().findFragmentById(R.id.fragment_notify_layer);
        // Runs any queued fragment transactions before the controller is built from these layers.
        getFragmentManager().executePendingTransactions();
        mttGameLogicController = new MttGameLogicController(this, tableLayer, playerLayer, controlLayer, menuLayer, notificationLayer);
        mttGameLogicController.onCreate();
    }

    @Override
    protected void initBackground() {
        // Both views are looked up before the base initBackground runs, so the inherited
        // backgroundView field already points at this layout's background.
        backgroundView = (View) this.findViewById(R.id.mtt_game_bg);
        tableMttCountDownView = (View) this.findViewById(R.id.table_mtt_countdown);
        super.initBackground();
    }

    private void requestHideNavigationBar() {
        // Immersive sticky mode lets bars reappear on a swipe, so this is re-applied from onResume
        // and on every focus gain to hide them again.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();

            // Hide the nav bar and status bar
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared click action so later screens do not act on a value set for this
        // table.
        Data.mttWebviewClickAction = "";
        if (mttGameLogicController != null) mttGameLogicController.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        if(mttGameLogicController != null){
            mttGameLogicController.onResume();
        }
        requestHideNavigationBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) requestHideNavigationBar();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
        if (mttGameLogicController != null) {
            // There is no onPause override; the controller's pause and stop both run here, in that
            // order, once the activity is no longer visible.
            mttGameLogicController.onPause();
            mttGameLogicController.onStop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forwarded without a null check, and super.onKeyDown is not called, so the controller
        // alone decides whether a key is consumed.
        return mttGameLogicController.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "OnStart()");
        if (mttGameLogicController != null) mttGameLogicController.onStart();

    }

    @Override
    public void finish() {
        super.finish();
        Log.i(TAG, "OnStop");
        // The controller is told after the activity has been asked to finish.
        if (mttGameLogicController != null) mttGameLogicController.finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        // Delivered on the main thread by EventBus, so the controller may touch views directly.
        super.onMessage(message);
        switch (message.what) {
            case 503:
                Log.i("REQ_Add_Mtt_Match", "REQ_Add_Mtt_Match");
                if (message.arg1 == 0) {
                    // For arg1 0, nothing happens if the room id in the created-room data equals
                    // this table's roomId; otherwise the controller starts the game and the click
                    // action is cleared. That "room_id" entry must be present and numeric.
                    if (Integer.valueOf(Data.getCreateRoomData().get("room_id").toString()) == roomId) return;
                    if (mttGameLogicController != null) mttGameLogicController.startMttGame();
                    Data.mttWebviewClickAction = "";
                } else if (message.arg1 == 7) {
                    ToastUtil.showLongToast(mContext, this.getString(R.string.group_create_error10));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mttGameLogicController != null) {
            mttGameLogicController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mttGameLogicController != null) {
            mttGameLogicController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }


}
