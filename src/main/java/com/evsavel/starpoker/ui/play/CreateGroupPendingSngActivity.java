/*
 * Shows the waiting room of a sit-and-go table before it starts. The screen is filled from intent
 * extras. From it the player can sign up, open the list of registered players or the blind table,
 * or, as room master, dismiss the table. Sign-up sends PokerReq.requestSngApply on a background
 * thread; under a GPS restriction a single location fix is fetched first and its coordinates go
 * with the request, otherwise "0","0" are sent. The reply comes back as an EventBus SngPlayerApply
 * event on the main thread. SngManager table notifications go through a Handler to a reminder
 * screen, and an OK result from that screen joins the room.
 */
package com.evsavel.starpoker.ui.play;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bd.mobogame.im.ui.chat.IMChatActivity;
import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.manager.SngManager;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.person.pay.StoreRechargeActivity;
import com.evsavel.starpoker.ui.sng.SngRemindActivity;
import com.evsavel.starpoker.util.PositionUtil;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupPendingSngActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CreateGroupPendingSngA";

    /**
     * Request code for the registered-players list, whose result carries the new count under
     * "people"; the next code is for the reminder screen, whose OK result joins the room.
     */
    private static final int REQUEST_PLAYER_APPLY = 100;
    private static final int REQUEST_START_SNG_GAME = 101;

    private ShowMyProgressDialog sDialog;
    private HttpRequestStatusListener httpListener;
    private int roomId;
    private TextView textPeople;
    private Dialog dialogNotChip;
    private Handler handler;
    /**
     * The what value of Handler messages that carry SngManager notifications: arg1 is the type,
     * arg2 the task id and obj the room name.
     */
    private static final int REFRESH_NOTIFY = 99;
    private SngManager.GameActivityListener gameActivityListener;

    /**
     * True when the "gps_restrict" extra is nonzero; it decides whether a location client is built
     * and whether sign-up needs a location fix.
     */
    private boolean isGpsLimit;

    private String roomName;
    private int mTaskId;
    /**
     * Table size from "player_count"; only 2, 6 and 9 get a match time and a prize split below.
     */
    private int mPlayer;
    /**
     * Match type from "type": 1 selects the standard game texts and times, any other value the
     * quick game.
     */
    private int mMatchType;
    private int mCostChip;
    private int mRoomType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.poker_group_pending_sng);
        initUI();

    }

    @Override
    protected void onStart() {
        super.onStart();
        registerEventBusListener();
        SngManager.setGameActivityListener(gameActivityListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A user id of 0 closes the screen on each resume, so it is never shown without a user.
        if (Data.getUserId() == 0) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // With the listener cleared, notifications that arrive while the screen is stopped do not
        // reach this handler; onStart sets it again.
        SngManager.setGameActivityListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The client exists only when initLocation ran for a GPS-restricted room; the fields are
        // nulled after release.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only finishes the screen; every key, back included, is reported as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sng_pending_home:
                finish();
                break;
            case R.id.sng_pending_dismiss:
                dismissDialog();
                break;
            case R.id.sng_pending_start_apply:
                applySngStart();
                break;
            case R.id.sng_pending_blind_table:
                startActivity(new Intent(this, SngBlindTable.class));
                break;
            case R.id.sng_pending_help:
                applyFeeTip(v);
                break;
            case R.id.sng_pending_check_people:
                startCheckPeople();
                break;
            // This id belongs to the OK button of the not-enough-chips dialog, which uses this
            // activity as its click listener.
            case R.id.ok:
                runStore();
                break;
        }
    }

    /**
     * Created in initUI on the main thread, so SngManager callbacks posted here update views on
     * the main thread.
     */
    private class NativeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_NOTIFY:
                    // Types 4 and 5 bring the apply button back, and type 4 also relabels it with
                    // the enter-game text; every notification then opens the reminder screen.
                    if (msg.arg1 == 4 || msg.arg1 == 5) {
                        setApplyButtnVisible(true);
                        if (msg.arg1 == 4) {
                            ((TextView) findViewById(R.id.sng_pending_start_apply)).setText(R.string.sng_pending_enter_game);
                        }
                    }
                    dealNotifyMessage(msg.arg1,(String)msg.obj,msg.arg2);
                    break;
            }
        }
    }

    private void initUI() {
        httpListener = new HttpRequestStatusListener(this);
        sDialog = new ShowMyProgressDialog(this, R.string.loadingdialog, 0);

        findViewById(R.id.sng_pending_home).setOnClickListener(this);
        findViewById(R.id.sng_pending_blind_table).setOnClickListener(this);
        findViewById(R.id.sng_pending_start_apply).setOnClickListener(this);
        findViewById(R.id.sng_pending_help).setOnClickListener(this);
        findViewById(R.id.sng_pending_apply).setOnClickListener(this);
        roomId = getIntent().getIntExtra("room_id", 0);

        // The dismiss button is shown, and given a listener, only when "room_master_id" matches
        // the current user id.
        if (getIntent().getIntExtra("room_master_id", 0) == Data.getUserId()) {
            findViewById(R.id.sng_pending_dismiss).setVisibility(View.VISIBLE);
            findViewById(R.id.sng_pending_dismiss).setOnClickListener(this);
        } else {
            findViewById(R.id.sng_pending_dismiss).setVisibility(View.GONE);
        }

        isGpsLimit = getIntent().getIntExtra("gps_restrict", 0) == 0 ? false : true;

        roomName = getIntent().getStringExtra("room_name").toString();
        ((TextView) findViewById(R.id.sng_pending_game_name)).setText(roomName);
        mPlayer = getIntent().getIntExtra("player_count", 2);
        mMatchType = getIntent().getIntExtra("type", 0);
        // For example, 6 players and type 0 give "6", the match-type text and the quick-game text,
        // with a "3min" blind step; type 1 swaps in the standard-game text and "5min".
        String matchInfoString = String.format("%d%s %s", mPlayer, getString(R.string.sng_pending_match_type),
                getString(R.string.sng_setting_quick_game));
        String blindAdd = "3min";
        if (mMatchType == 1) {
            matchInfoString = String.format("%d%s %s", mPlayer, getString(R.string.sng_pending_match_type),
                    getString(R.string.sng_setting_standard_game));
            blindAdd = "5min";
        }
        ((TextView) findViewById(R.id.sng_pending_match_type)).setText(matchInfoString);
        ((TextView) findViewById(R.id.sng_pending_blind_time)).setText(blindAdd);
        // The fee is shown as buy-in plus a tenth by integer division: the default 200 gives
        // "200+20", and 205 gives "205+20".
        mCostChip = getIntent().getIntExtra("in_chip", 200);
        ((TextView) findViewById(R.id.sng_pending_apply_cost))
                .setText(String.format("%d+%d", mCostChip, mCostChip / 10));
        ((TextView) findViewById(R.id.sng_pending_match_time))
                .setText(String.format("%dmin", initMatchTime(mPlayer, mMatchType)));
        initReward(mPlayer);
        setMatchPlayer(getIntent().getIntExtra("apply_player", 0));
        // Status 0 shows the apply button and 1 the applying state; other values keep the layout's
        // default visibility.
        int applyStatus = getIntent().getIntExtra("apply_status", 0);
        if (applyStatus == 0) {
            setApplyButtnVisible(true);
        } else if (applyStatus == 1) {
            setApplyButtnVisible(false);
        }

        mRoomType = getIntent().getIntExtra("room_type", 0);

        // For room type 1 a non-empty "group_id" gets a JSON summary of the room sent into that
        // chat; the room id line is shown only for room type 0.
        if (mRoomType == 1) {
            //商会桌，群内聊天界面弹出召集弹框
            String groupId = getIntent().getStringExtra("group_id");
            if (groupId != null && !groupId.isEmpty()) {
                JSONObject object = new JSONObject();
                try {
                    object.put("room_name", roomName);
                    object.put("room_id", roomId);
                    object.put("type", mMatchType);
                    object.put("player_count", mPlayer);
                    object.put("chip", mCostChip);
                    IMChatActivity.sendCreateGameMessageToCurrentChat(groupId,object.toString(),1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ((TextView) findViewById(R.id.sng_pending_room_id))
                    .setText(getString(R.string.sng_pending_room_id_text, roomId));
        }

        findViewById(R.id.sng_pending_room_id).setVisibility(mRoomType == 0 ? View.VISIBLE : View.GONE);

        RoomListManager.setSngRoomlistRefreshAndReset();
        // The handler must exist before the listener below, because the listener posts to it.
        handler = new NativeHandler();

        gameActivityListener = new SngManager.GameActivityListener() {

            @Override
            public void notifyTableMessage(int type, String roomName, int taskId) {
                // The argument order must match NativeHandler, which reads arg1 as the type, arg2
                // as the task id and obj as the room name.
                handler.obtainMessage(REFRESH_NOTIFY, type, taskId, roomName).sendToTarget();
                Log.i(TAG, "type"+type);
            }
        };
        SngManager.setGameActivityListener(gameActivityListener);
        // Only the client is built here; a fix is asked for when the player taps apply.
        if (isGpsLimit) {
            initLocation();
        }
    }

    /**
     * The AMapLocation is passed to locationChanged, which takes it as a plain Location.
     */
    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            locationChanged(aMapLocation);
        }
    };
    private Location mLocation = null;

    /**
     * Handles a fix for sign-up. It stops the loading dialog and shows a toast and stops on null.
     * Otherwise it stores the converted latitude and longitude as strings, and rejects the fix
     * when both read "0.0"; one zero coordinate still passes. Only the first accepted fix after
     * requestLocation sends the apply request.
     */
    private void locationChanged(Location location) {
        sDialog.stopDialog();

        if (null == location) {
            Toast.makeText(getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
            return;
        }
        if (location == null) {
            Toast.makeText(getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
            return;
        }

        PositionUtil.Gps coordinate = PositionUtil.gcj_To_Gps84(location.getLatitude(), location.getLongitude());
        mLatitude = String.valueOf(coordinate.getWgLat());
        mLongitude = String.valueOf(coordinate.getWgLon());
        if (mLongitude.equals("0.0") && mLatitude.equals("0.0")) {
            ToastUtil.showLongToast(this, getResources().getString(R.string.gps_not_open));
            return;
        }
        // Later callbacks are ignored until requestLocation resets mLocation to null.
        if (mLocation != null)
            return;

        mLocation = location;

        // The network call runs off the main thread, and its answer arrives as a SngPlayerApply
        // event.
        ThreadUtil.async(new Runnable() {
            public void run() {
                PokerReq.requestSngApply(Data.room_path_sng, roomId,mLongitude,mLatitude);
            }
        });
    }

    /**
     * Maps type and player count to a timeArray index: type 0 uses 0 to 2 and any other type 3 to
     * 5. For example, 6 players of type 1 give timeArray[4] = 35. Any other count returns 0, shown
     * as "0min".
     */
    private int initMatchTime(int players, int type) {
        int time = 0;
        if (type == 0) {
            if (players == 2) {
                time = timeArray[0];
            } else if (players == 6) {
                time = timeArray[1];
            } else if (players == 9) {
                time = timeArray[2];
            }
        } else {
            if (players == 2) {
                time = timeArray[3];
            } else if (players == 6) {
                time = timeArray[4];
            } else if (players == 9) {
                time = timeArray[5];
            }
        }
        return time;
    }

    /**
     * Shows one prize row for 2 players (100%), two rows for 6 (60%/40%) and three rows for 9,
     * setting only the first two shares (50%/30%). Other counts leave the layout as it is.
     */
    private void initReward(int players) {
        if (players == 2) {
            findViewById(R.id.sng_pending_set_signup_2).setVisibility(View.GONE);
            findViewById(R.id.sng_pending_set_signup_3).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.sng_pending_signup_percent_1)).setText("100%");
        } else if (players == 6) {
            findViewById(R.id.sng_pending_set_signup_2).setVisibility(View.VISIBLE);
            findViewById(R.id.sng_pending_set_signup_3).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.sng_pending_signup_percent_1)).setText("60%");
            ((TextView) findViewById(R.id.sng_pending_signup_percent_2)).setText("40%");
        } else if (players == 9) {
            findViewById(R.id.sng_pending_set_signup_2).setVisibility(View.VISIBLE);
            findViewById(R.id.sng_pending_set_signup_3).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.sng_pending_signup_percent_1)).setText("50%");
            ((TextView) findViewById(R.id.sng_pending_signup_percent_2)).setText("30%");
        }
    }

    /**
     * Exactly one of the apply button and the applying indicator is visible after each call.
     */
    private void setApplyButtnVisible(boolean apply) {
        findViewById(R.id.sng_pending_start_apply).setVisibility(apply ? View.VISIBLE : View.GONE);
        findViewById(R.id.sng_pending_applying).setVisibility(apply ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SngPlayerApply sngPlayerApply) {
        // Every status first closes the loading dialog. Status 0 passes the apply status and count
        // on. Status 2 opens the not-enough-chips dialog. Status 4 shows a toast and then joins
        // the room through dealApplyResult(2, 0). The other known statuses only show a toast.
        sDialog.stopDialog();
        if (sngPlayerApply.status == 0) {
            dealApplyResult(sngPlayerApply.applyStatus, sngPlayerApply.applyPlayer);
        } else if (sngPlayerApply.status == 1) {
            Toast.makeText(this, R.string.sng_fail_error_3, Toast.LENGTH_LONG).show();
        } else if (sngPlayerApply.status == 2) {
            notEnoughChipDialog(R.string.group_create_error2);
        } else if (sngPlayerApply.status == 3) {
            Toast.makeText(this, R.string.sng_error_toast_text1, Toast.LENGTH_LONG).show();
        } else if (sngPlayerApply.status == 4) {
            Toast.makeText(this, R.string.sng_apply_result_text2, Toast.LENGTH_LONG).show();
            dealApplyResult(2, 0);
        } else if (sngPlayerApply.status == 5) {
            Toast.makeText(this, R.string.sng_apply_result_text3, Toast.LENGTH_LONG).show();
        } else if (sngPlayerApply.status == 6) {
            Toast.makeText(this, R.string.gps_limit_do_not_play, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        super.onMessage(msg);

        // Codes 1003 and 1004 only close the loading dialog; 702 closes the screen.
        switch (msg.what) {
            case 1003:
                sDialog.stopDialog();
                break;
            case 1004:
                sDialog.stopDialog();
                break;
            case 702:
                finish();
                break;
        }
    }

    /**
     * Status 1 marks the player as registered, disables the applying view and updates the count;
     * status 2 joins the room; other values do nothing.
     */
    private void dealApplyResult(int status, int playerCount) {
        if (status == 1) {
            Toast.makeText(this, R.string.sng_apply_result_text1, Toast.LENGTH_LONG).show();
            setApplyButtnVisible(false);
            findViewById(R.id.sng_pending_applying).setEnabled(false);
            setMatchPlayer(playerCount);

        } else if (status == 2) {
            startSngGame();
        }
    }

    /**
     * Shows the registered count against the table size, e.g. 3 of 6, and binds the click that
     * opens the player list.
     */
    private void setMatchPlayer(int player) {
        textPeople = (TextView) findViewById(R.id.sng_pending_check_people);
        textPeople.setOnClickListener(this);
        textPeople.setText(getString(R.string.sng_pending_check_match_people,
                player, mPlayer));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PLAYER_APPLY) {
            setMatchPlayer(data.getIntExtra("people", 0));
        } else if (requestCode == REQUEST_START_SNG_GAME && resultCode == RESULT_OK) {
            Data.sngStartRoom = 0;
            Data.sngStartRoomId = "";
            PokerReq.requestAddSngRoom(this, httpListener, Data.room_path_sng, roomId);
        }
    }

    private void startCheckPeople() {
        Intent intent = new Intent(this, SngPendingApplyPeople.class);
        intent.putExtra("player_count", mPlayer);
        intent.putExtra("room_id", roomId);
        startActivityForResult(intent, REQUEST_PLAYER_APPLY);
    }

    /**
     * Resets Data.sngStartRoom and sngStartRoomId before asking to join, and the join reply goes
     * to httpListener.
     */
    private void startSngGame() {
        Data.sngStartRoom = 0;
        Data.sngStartRoomId = "";
        PokerReq.requestAddSngRoom(this, httpListener, Data.room_path_sng, roomId);
    }

    /**
     * Both dialog buttons share one listener that always cancels the dialog. Only the left button
     * sends control code 4 for this room on a background thread and closes the screen without
     * waiting for the reply.
     */
    private void dismissDialog() {
        final AddDialog dialog = new AddDialog();
        dialog.startLogOutDialogInGame(this, R.string.dismiss_dialog_content,
                R.string.yes, R.string.cancel);
        View.OnClickListener Listener = new View.OnClickListener() {

            public void onClick(View v) {
                dialog.exitDialog.cancel();
                if (v.getId() == dialog.lBtn.getId()) {
                    ThreadUtil.async(new Runnable() {
                        public void run() {
                            //解散桌子
                            PokerReq.reqRoomReqControl(0, 0, 0, 0, roomId, 4, 0, Data.room_path_sng);
                        }
                    });
                    finish();
                }
            }
        };
        dialog.lBtn.setOnClickListener(Listener);
        dialog.rBtn.setOnClickListener(Listener);
    }

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Match minutes: the first three entries are for type 0 with 2, 6 and 9 players, the last
     * three for other types.
     */
    private int[] timeArray = {15, 25, 35, 25, 35, 45,};
    private final int REQ_LOCATION_PERMISSION_LOCATION = 1;

    /**
     * Builds a client for a single high-accuracy fix with mock locations refused and a 20000 ms
     * HTTP timeout; it is not started here.
     */
    private void initLocation() {

        //初始化client
        mLocationClient = new AMapLocationClient(this);
        //设置定位监听
        mLocationClient.setLocationListener(aMapLocationListener);
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否单次定位
        mLocationOption.setOnceLocation(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //单位是毫秒
        mLocationOption.setHttpTimeOut(20000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Coordinates sent with the apply request; locationChanged overwrites them.
     */
    private String mLongitude = "0";
    private String mLatitude = "0";

    /**
     * Restarts the loading dialog, starts the one-shot fix, and clears mLocation so the next
     * callback is accepted.
     */
    private void requestLocation() {
        if (sDialog.isShowing()) {
            sDialog.stopDialog();
        }
        sDialog.startDialog();
        mLocationClient.startLocation();
        mLocation = null;

    }

    /**
     * With no restriction the request is sent at once with "0","0". Otherwise a missing
     * LocationManager does nothing, and a disabled GPS provider only shows a toast. On API 23 and
     * up a missing coarse-location permission is requested, and onRequestPermissionsResult
     * continues from there. In every other case the fix is requested.
     */
    private void applySngStart() {
        if (!isGpsLimit) {
            sDialog.startDialog();
            ThreadUtil.async(new Runnable() {
                public void run() {
                    PokerReq.requestSngApply(Data.room_path_sng, roomId,"0","0");
                }
            });
        } else {
            // Acquire a reference to the system Location Manager
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return;
            } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                //打开GPS定位功能
                ToastUtil.show(this, R.string.gps_not_open, Toast.LENGTH_SHORT);
                return;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, REQ_LOCATION_PERMISSION_LOCATION);
            } else {
                requestLocation();
            }
        }
    }

    /**
     * When the permission is granted it is checked once more before asking for a fix; when denied,
     * a toast is shown and the loading dialog is stopped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQ_LOCATION_PERMISSION_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                        requestLocation();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                    if (sDialog != null) {
                        sDialog.stopDialog();
                    }
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * The popup is placed from the tapped view's screen position: x is left + width - 50 and y is
     * top - 250. A view at (600, 900) that is 80 wide puts it at (630, 650). A touch outside
     * closes it.
     */
    private void applyFeeTip(View v) {
        //用于PopupWindow的View
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(CreateGroupPendingSngActivity.this).inflate(R.layout.popup_sng_tip, null);
        //创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(contentView);
        //設置PopupWindow外部可點擊
        popupWindow.setOutsideTouchable(true);
        //设置PopupWindow的宽度
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow的高度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow的动画
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        //设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? getDrawable(R.drawable.popup_window_transparent)
                : getResources().getDrawable(R.drawable.popup_window_transparent));

        int[] location = new int[2];
        // 获取对应按钮距离屏幕左上角的位置
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() - 50, location[1] - 250); //PopupWindow显示的位置

    }

    /**
     * Keeps the dialog in dialogNotChip so runStore can cancel it; the OK button goes through
     * onClick to runStore.
     */
    private void notEnoughChipDialog(int i) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_notitle_onebtn, null);
        dialogNotChip = new Dialog(this, R.style.MYdialog);
        TextView tv = (TextView) view.findViewById(R.id.tv_content);
        Button btnOk = (Button) view.findViewById(R.id.ok);
        tv.setText(i);
        btnOk.setText(R.string.yes);
        btnOk.setOnClickListener(this);
        dialogNotChip.setContentView(view);
        dialogNotChip.show();
    }

    /**
     * Cancels the dialog and opens the recharge screen, passing "idou" from the user data as an
     * int only when that map is not empty.
     */
    private void runStore() {
        dialogNotChip.cancel();
        Intent intent = new Intent(this, StoreRechargeActivity.class);
        if (Data.getMydata().size() != 0) {
            int no_idou = Integer.valueOf(Data.getMydata().get("idou").toString());
            intent.putExtra("no_idou", no_idou);
        }
        startActivity(intent);
    }

    /**
     * The task id goes as a string and start_type is fixed at 1; the result comes back to
     * onActivityResult under REQUEST_START_SNG_GAME.
     */
    public void dealNotifyMessage(int notifyType, String roomName, int taskId) {
        Intent intent = new Intent(this, SngRemindActivity.class);
        String strTaskId = String.valueOf(taskId);
        intent.putExtra("sng_id", strTaskId);
        intent.putExtra("sng_type", notifyType);
        intent.putExtra("sng_name", roomName);
        intent.putExtra("start_type", 1);
        startActivityForResult(intent, REQUEST_START_SNG_GAME);
    }

}
