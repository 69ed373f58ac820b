/*
 * Shows the detail screen of one tournament room, identified by the integer room id passed in the
 * intent. The screen has three tabs (summary, players, rewards) and one shared sign-up button.
 * Choosing a tab sends HTTP requests through PokerReq. The replies come back as EventBus events,
 * handled on the main thread by the onMessage overloads, which store the room data, set the button
 * state and fill the tab views. The value in btnStatus decides what a button click does: register,
 * show a toast, or ask to enter the game.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.httpmessage.HttpRequestMttBlindInfo;
import com.zennebex.httpmessage.HttpRequestMttManagePlayer;
import com.zennebex.httpmessage.HttpRequestMttRewardInfo;
import com.zennebex.httpmessage.HttpRequestMttRoomInfo;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.NetworkChangeReceiver;
import com.zennebex.net.PokerReq;
import com.zennebex.utils.JSONUtils;
import com.zennebex.utils.L;
import com.evsavel.starpoker.commonview.MttBlindDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.MttRequest;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.mtt.MttRuleActivity;
import com.evsavel.starpoker.ui.mtt.MttTicketActivity;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.util.AutoReconnectResSvr;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.ToastUtils;
import com.evsavel.starpoker.util.Utils;
import com.yswl.ypk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick switch handles the three tabs, the help link, the fee label, the prize-pool value,
 * the blind-schedule link and the sign-up button.
 */
public class CreateGroupPendingMttActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the room id; onCreate reads it with a default of -1 when the extra is
     * absent.
     */
    public static final String EXTRA_GROUP_ID = "group_id";

    public static final int REQ_CODE_JUMP_RECHARGE_ACTIVITY = 0x01;

    private static final int REQUEST_SHARE_ACTIVITY = 100;
    private static final String TAG = "CreateGroupPendingMtt";

    @BindView(R.id.tv_mtt_help)
    TextView tvMttHelp;
    @BindView(R.id.titlebar_view)
    TitlebarView titlebarView;
    @BindView(R.id.tv_room_owner)
    TextView tvRoomOwner;

    @BindView(R.id.tv_sunmmary_start_time)
    TextView tvSunmmaryStartTime;
    @BindView(R.id.tv_mtt_blind_schedule)
    TextView tvMttBlindSchedule;
    @BindView(R.id.tv_cost_label)
    TextView tvCostLabel;
    @BindView(R.id.tv_cost_val)
    TextView tvCostVal;
    @BindView(R.id.tv_signup_label)
    TextView tvSignupLabel;
    @BindView(R.id.tv_signup_val)
    TextView tvSignupVal;
    @BindView(R.id.tv_store_label)
    TextView tvStoreLabel;
    @BindView(R.id.tv_store_val)
    TextView tvStoreVal;
    @BindView(R.id.tv_prize_pool_label)
    TextView tvPrizePoolLabel;
    @BindView(R.id.tv_prize_pool_val)
    TextView tvPrizePoolVal;
    @BindView(R.id.tv_addon_label)
    TextView tvAddonLabel;
    @BindView(R.id.tv_addon_val)
    TextView tvAddonVal;
    @BindView(R.id.tv_rebuy_label)
    TextView tvRebuyLabel;
    @BindView(R.id.tv_rebuy_val)
    TextView tvRebuyVal;
    @BindView(R.id.tv_add_buile_label)
    TextView tvAddBuileLabel;
    @BindView(R.id.tv_add_buile_val)
    TextView tvAddBuileVal;
    @BindView(R.id.tv_table_player_label)
    TextView tvTablePlayerLabel;
    @BindView(R.id.tv_table_player_val)
    TextView tvTablePlayerVal;

    @BindView(R.id.add_buile_lly)
    LinearLayout tvAddBuileLly;
    @BindView(R.id.rebuy_lly)
    LinearLayout tvRebuyLly;
    @BindView(R.id.addon_lly)
    LinearLayout tvAddonLly;
    @BindView(R.id.table_player_lly)
    LinearLayout tvTablePlayerLly;
    @BindView(R.id.game_time_lly)
    LinearLayout tvGameTimeLly;
    @BindView(R.id.blind_lly)
    LinearLayout tvblindLly;
    @BindView(R.id.tv_game_time_label)
    TextView tvGameTimeLabel;
    @BindView(R.id.tv_game_time_val)
    TextView tvGameTimeVal;
    @BindView(R.id.tv_blind_label)
    TextView tvblindLabel;
    @BindView(R.id.tv_blind_val)
    TextView tvblindVal;

    //选手信息
    @BindView(R.id.tv_player_start_time)
    TextView tvPlayerStartTime;
    @BindView(R.id.tv_player_sign_up)
    TextView tvPlayerSignUp;
    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(R.id.lv_player_list)
    ListView lvPlayerList;
    //奖励详情
    @BindView(R.id.tv_reward_game_start_time)
    TextView tvRewardGameStartTime;
    @BindView(R.id.tv_reward_sign_up)
    TextView tvRewardSignUp;
    @BindView(R.id.lv_reward_list)
    ListView lvRewardList;

    @BindView(R.id.mtt_detail_frame_summary)
    LinearLayout mttDetailFrameSummary;
    @BindView(R.id.mtt_detail_frame_player)
    LinearLayout mttDetailFramePlayer;
    @BindView(R.id.mtt_detail_frame_reward)
    LinearLayout mttDetailFrameReward;

    @BindView(R.id.mtt_detail_tab_summary)
    LinearLayout mttDetailTabSummary;
    @BindView(R.id.mtt_detail_tab_player)
    LinearLayout mttDetailTabPlayer;
    @BindView(R.id.mtt_detail_tab_reward)
    LinearLayout mttDetailTabReward;


    Unbinder unbinder;
    @BindView(R.id.btn_signup)
    Button btnSignUp;
    private ShowMyProgressDialog sDialog;
    private ShowMyProgressDialog reconnectDialog;
    /**
     * Frames in tab order, so position 0 is summary, 1 is players and 2 is rewards, matching the
     * values onClick writes to index.
     */
    private List<View> frameLayoutList = new ArrayList<>();
    /**
     * Selected tab position; onClick writes it before calling setTab, so that setFragment and
     * requestInfo read the new value rather than the previous one.
     */
    private int index = 0;
    private int mRoomID;
    private AutoReconnectResSvr reconnectResSvr;
    /**
     * Parsed from the room-info reply together with mRoomMaster; when both are 1, mainBtnClick
     * ignores every press of the sign-up button.
     */
    private int isControl = 0;
    private int mRoomMaster = 0;
    /**
     * Last value passed to setButtonStatus; mainBtnClick and the remind-control event both read it
     * to decide the next step.
     */
    private int btnStatus = 0;
    private HttpRequestStatusListener httpListener;
    /**
     * Latest room-info reply; the summary, player and reward headers all read from it, and
     * joinMttMatch returns without action while it is still null.
     */
    private HttpRequestMttRoomInfo.mttRoomInfoData mttRoomInfoData;
    private boolean isShowBlindDig = false;
    private String mttIP;
    private String mttPort;
    /**
     * Holds the literal text "null" until a room-info reply carries a start time; the three header
     * setters test for that text to choose a fixed fallback label instead of a formatted time.
     */
    private String mttStartTime = "null";
    private NetworkChangeReceiver.NetworkChangedListener networkChangedListener;
    private CreateGroupPendingMttPlayerAdapter mttPlayerAdapter;
    private int rewardTableType;
    private int mMttType;
    private String mRoomName;
    /**
     * Fee text built in setSummaryData and passed again to the registration confirmation dialog.
     */
    private String mttCost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRoomID = getIntent().getIntExtra(EXTRA_GROUP_ID, -1);

        setContentView(R.layout.poker_group_pending_mtt);

        unbinder = ButterKnife.bind(this);

        // A user id of 0 ends the screen before any listener, view wiring or request is set up;
        // onResume repeats the same check.
        if (Data.getUserId() == 0) {
            finish();
            return;
        }

        // listen before initView sends the first room-info request: its reply may come before onStart
        registerEventBusListener();
        initView();
        initConn();

        RoomListManager.setMttRoomlistRefreshAndReset();
    }

    private void initConn() {
        httpListener = new HttpRequestStatusListener(this);
        // The reconnect helper is created here but only started in onStart and stopped in onStop.
        reconnectResSvr = new AutoReconnectResSvr(this);

        initChangeNet();
    }

    private void initView() {
        reconnectDialog = new ShowMyProgressDialog(this, R.string.reconect_room_wait, 0);
        reconnectDialog.setCanTouchOutside();
        sDialog = new ShowMyProgressDialog(this, R.string.loadingdialog, 0);

        titlebarView.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Added in index order, since setFragment looks frames up by the tab position alone.
        frameLayoutList.add(mttDetailFrameSummary);
        frameLayoutList.add(mttDetailFramePlayer);
        frameLayoutList.add(mttDetailFrameReward);

        mttDetailTabSummary.setOnClickListener(this);
        mttDetailTabPlayer.setOnClickListener(this);
        mttDetailTabReward.setOnClickListener(this);
        tvMttHelp.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
        tvCostLabel.setOnClickListener(this);
        tvMttBlindSchedule.setOnClickListener(this);
        tvPrizePoolVal.setOnClickListener(this);

        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Filters the player list on every keystroke, so the list follows the text without
                // waiting for a search action.
                doFilter();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Returns false even for the search action, so the keyboard's own handling of the key
        // still runs after filtering.
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doFilter();
                }
                return false;
            }
        });

        // index is still 0 here, so this shows the summary frame and sends the first room-info
        // request.
        setTab(mttDetailTabSummary);
    }

    private void doFilter() {
        // The adapter only exists after the first player-list reply; text typed before that
        // filters nothing.
        if (mttPlayerAdapter != null) {
            mttPlayerAdapter.filter(etKeyword.getText().toString());
        }
    }

    private void initChangeNet() {
        networkChangedListener = new NetworkChangeReceiver.NetworkChangedListener() {
            @Override
            public void onNetworkAvailable() {
                Log.d(TAG, "Network resumed, reconnecting!");
            }

            @Override
            public void onNetworkDisabled() {

            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerEventBusListener();
        reconnectResSvr.startRun();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Data.getUserId() == 0) {
            finish();
            return;
        }
        // Clears the flag that addMttMatch sets to "desk", so coming back to this screen resets
        // it.
        Data.mttWebviewClickAction = "";
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (networkChangedListener != null) {
            NetworkChangeReceiver.getInstance().unregisterObserver(networkChangedListener);
        }
        reconnectResSvr.stopRunning();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Closes the game-server connection before leaving.
            stopGameServer();
            finish();
        }
        // Returns false for every key, so this method never reports a key event as handled.
        return false;
    }

    private void stopGameServer() {
        PokerReq.closeGameServer();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mtt_detail_tab_summary:
                index = 0;
                setTab(view);
                break;
            case R.id.mtt_detail_tab_player:
                index = 1;
                setTab(view);
                break;
            case R.id.mtt_detail_tab_reward:
                index = 2;
                setTab(view);
                break;
            case R.id.tv_mtt_help:
                startActivity(new Intent(this, MttRuleActivity.class));
                break;
            case R.id.btn_signup:
                mainBtnClick(view);
                break;
            case R.id.tv_cost_label:
                DialogUtils.applyMttFeeTip(view, this, getResources().getString(R.string.mtt_apply_chip_des));
                break;
            case R.id.tv_prize_pool_val:
                DialogUtils.applyMttPrizePoolTip(view, this, getResources().getString(R.string.mtt_prize_pool_des));
                break;
            case R.id.tv_mtt_blind_schedule:
                showMttBlindDialog();
                break;
        }
    }

    private void setTab(View view) {
        // Clears all three tabs first so only one looks selected; the clicked view must be a
        // LinearLayout whose first child is also marked selected.
        mttDetailTabSummary.setSelected(false);
        mttDetailTabPlayer.setSelected(false);
        mttDetailTabReward.setSelected(false);
        view.setSelected(true);
        ((LinearLayout) view).getChildAt(0).setSelected(true);
        setFragment();
    }

    private void setFragment() {
        // Hides every frame, then shows the one at index; index must stay within 0 to 2 or the
        // lookup throws.
        for (View view : frameLayoutList) {
            view.setVisibility(View.GONE);
        }
        frameLayoutList.get(index).setVisibility(View.VISIBLE);
        requestInfo();
    }

    private void requestInfo() {
        // Room info is requested on every tab switch, so the header and button state refresh each
        // time; index 1 adds the player list and index 2 adds the reward table, while index 0 adds
        // nothing.
        PokerReq.requestMttRoomInfo(this, httpListener, Data.room_path_mtt, mRoomID);
        switch (index) {
            case 1: {
                PokerReq.requestMttManagePlayer(this, httpListener, Data.room_path_mtt, mRoomID);
                break;
            }
            case 2: {
                PokerReq.requestMttRewardInfo(this, httpListener, Data.room_path_mtt, mRoomID);
                break;
            }
        }
    }

    private void setRoomInfoData() {
        if (mttRoomInfoData == null) return;

        Log.i("roomCode", mttRoomInfoData.gameId);
        // Integer.parseInt throws NumberFormatException if either flag string is not numeric.
        mRoomMaster = Integer.parseInt(mttRoomInfoData.isCreator);
        isControl = Integer.parseInt(mttRoomInfoData.isControl);
        mRoomName = mttRoomInfoData.gameName;
        titlebarView.setText(mttRoomInfoData.gameName);
        tvRoomOwner.setText(getResources().getString(R.string.official_mtt));

        if (mttRoomInfoData.startTime != null) {
            // The start time arrives in seconds and is turned into milliseconds by appending three
            // zeros to the text, for example "1234" becomes 1234000 ms, then formatted as
            // month/day and hour:minute.
            mttStartTime = new SimpleDateFormat("MM/dd HH:mm").format(new Date(Long.valueOf(mttRoomInfoData.startTime + "000")));
        }
        setSummaryData();
        setPlayerData();
        setRewardData();
    }

    private void setSummaryData() {
        // When no start time was received, a fixed text replaces the formatted time.
        String time = String.format(getResources().getString(R.string.mtt_detail_start_time), mttStartTime.equals("null") ? "\u5df2\u5f00\u8d5b" : mttStartTime);
        tvSunmmaryStartTime.setText(time);
        // Shows the registration fee and the service fee side by side as text; joinMttMatch adds
        // the same two values as numbers.
        String costVal = mttRoomInfoData.registerFee + " + " + mttRoomInfoData.serviceFee;
        mttCost = costVal;
        tvCostVal.setText(costVal);
        String signUpVal = mttRoomInfoData.joinPlayer + "/" + mttRoomInfoData.upperLimit;
        tvSignupVal.setText(signUpVal);
        String storeVal = mttRoomInfoData.initialScore + "";
        tvStoreVal.setText(storeVal);
        String prizePoolVal = mttRoomInfoData.rewardPool + " + " + Function.getCarry(mttRoomInfoData.initialPool);
        tvPrizePoolVal.setText(prizePoolVal);
        String addonVal = mttRoomInfoData.updateCycle + getString(R.string.pickerview_minutes);
        tvAddBuileVal.setText(addonVal);
        String tobaleplayerVal = mttRoomInfoData.mttType;
        tvTablePlayerVal.setText(tobaleplayerVal);


        // The flags are compared as the string "1"; any other value, including "0", shows the
        // not-allowed text.
        if (mttRoomInfoData.allowRebuy.equals("1")) {
            tvRebuyVal.setText(getString(R.string.rebuy_discription, "" + mttRoomInfoData.rebuyTimes, "" + mttRoomInfoData.maxLevel, "" + mttRoomInfoData.rebuyFees, mttRoomInfoData.rebuyChip));
        } else {
            tvRebuyVal.setText(R.string.rebuy_not_allowed);
        }
        if (mttRoomInfoData.allowAddon.equals("1")) {
            tvAddonVal.setText(getString(R.string.addon_discription, "" + mttRoomInfoData.appendTimes, "" + mttRoomInfoData.maxAppendLevel, "" + mttRoomInfoData.appendFees, mttRoomInfoData.appendChip));
        } else {
            tvAddonVal.setText(R.string.append_not_allowed);
        }

        // Game time and current blind level are shown only once isStart parses to 1; otherwise
        // both rows are hidden.
        if (Integer.valueOf(mttRoomInfoData.isStart) == 1) {
            tvGameTimeLly.setVisibility(View.VISIBLE);
            tvblindLly.setVisibility(View.VISIBLE);
            String gameTimeVal = Utils.secToHourMinTime(mttRoomInfoData.runningTime);
            tvGameTimeVal.setText(gameTimeVal);

            // blindType 0 selects the A list of blind levels; any other value selects the B list.
            List<String> blind = Arrays.asList(mttRoomInfoData.blindType == 0 ? getResources().getStringArray(R.array.blind_a_items) : getResources().getStringArray(R.array.blind_b_items));
            List<String> ante = Arrays.asList(mttRoomInfoData.blindType == 0 ? getResources().getStringArray(R.array.blind_a_items) : getResources().getStringArray(R.array.blind_b_items));
            // A level past the end of the list ends the screen with a toast; for example, level 12
            // with a 12-entry list is out of range, because positions run from 0 to 11.
            if (Integer.valueOf(mttRoomInfoData.blindLevel) >= blind.size()) {
                ToastUtils.showLongToast(R.string.has_out);
                finish();
                return;
            }
            // The list entry is split on "/"; the first part is shown as the small blind and the
            // second as the big blind.
            String[] blindA = blind.get(Integer.valueOf(mttRoomInfoData.blindLevel)).split("/");
            String msg;
            // Any parse or index failure while building the text is only logged, and the blind row
            // keeps its previous text.
            try {
                // The level is shown one-based, so blindLevel "0" displays as level 1.
                msg = String.format(getResources().getString(R.string.mtt_blind_level_content), Integer.valueOf(mttRoomInfoData.blindLevel) + 1, Integer.valueOf(Utils.splitBlindChar(blindA[0])), Integer.valueOf(Utils.splitBlindChar(blindA[1])), Integer.valueOf(mttRoomInfoData.ante));
                tvblindVal.setText(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tvGameTimeLly.setVisibility(View.GONE);
            tvblindLly.setVisibility(View.GONE);
        }
    }

    private void setPlayerData() {
        // Uses the same start-time text as the summary tab, including the fallback when no time
        // was received.
        String time = String.format(getResources().getString(R.string.mtt_detail_start_time), mttStartTime.equals("null") ? "\u5df2\u5f00\u8d5b" : mttStartTime);
        tvPlayerStartTime.setText(time);
        String signUp = String.format(getResources().getString(R.string.mtt_detail_sign_up_player), mttRoomInfoData.joinPlayer + "/" + mttRoomInfoData.upperLimit);
        tvPlayerSignUp.setText(signUp);
    }

    private void setRewardData() {
        String time = String.format(getResources().getString(R.string.mtt_detail_start_time), mttStartTime.equals("null") ? "\u5df2\u5f00\u8d5b" : mttStartTime);
        // The reward tab header repeats the player tab header, so both tabs show the same start
        // time and sign-up count.
        tvRewardGameStartTime.setText(time);
        String signUp = String.format(getResources().getString(R.string.mtt_detail_sign_up_player), mttRoomInfoData.joinPlayer + "/" + mttRoomInfoData.upperLimit);
        tvRewardSignUp.setText(signUp);
    }

    private void showMttBlindDialog() {
        MttBlindDialog dialog = new MttBlindDialog(this);
        dialog.show();
    }

    private void setButtonStatus(int status) {
        btnStatus = status;
        Log.i("btnStatus", btnStatus + "");
        // The button is enabled for every status, including 5, where a click only shows a toast.
        btnSignUp.setEnabled(true);
        // Values 0 to 6 each have their own background and label. Any other value is still stored and
        // enables the button, but keeps the previous background.
        if (btnStatus == 0) {
            btnSignUp.setBackgroundResource(R.drawable.mtt_sign_up_btn_selector);
            btnSignUp.setText(R.string.mtt_btn_sign_up);
        } else if (btnStatus == 1) {
            btnSignUp.setBackgroundResource(R.drawable.mtt_sign_up_button_waiting);
            btnSignUp.setText(R.string.sng_discover_apply_text3);
        } else if (btnStatus == 2) {
            btnSignUp.setBackgroundResource(R.drawable.mtt_sign_up_button_postpone_sign);
            btnSignUp.setText(R.string.delayed);
        } else if (btnStatus == 3) {
            btnSignUp.setBackgroundResource(R.drawable.mtt_sign_up_button_ongoing);
            btnSignUp.setText(R.string.sng_pending_enter_game);
        } else if (btnStatus == 4) {
            btnSignUp.setBackgroundResource(R.drawable.mtt_sign_up_button_enter);
            btnSignUp.setText(R.string.sng_pending_enter_game);
        } else if (btnStatus == 5) {
            btnSignUp.setBackgroundResource(R.drawable.mtt_sign_up_button_sign_close);
            btnSignUp.setText(R.string.discover_status_sign_over);
        } else if (btnStatus == 6) {
            btnSignUp.setBackgroundResource(R.drawable.mtt_sign_up_button_pending);
            btnSignUp.setText(R.string.applying);
        }
    }

    private void mainBtnClick(View btnView) {
        // The controlling creator of the room cannot use the button at all.
        if (isControl == 1 && mRoomMaster == 1) return;

        // Statuses 0 and 2 both register, 3 and 4 both request entry, 1 and 5 only toast, and 6 or
        // any other value does nothing.
        if (btnStatus == 0 || btnStatus == 2) {
            //报名
            joinMttMatch();
        } else if (btnStatus == 1) {
            ToastUtil.show(this, "等待开赛", 1);
        } else if (btnStatus == 3) {
            //进入游戏
            addMttMatch();
        } else if (btnStatus == 4) {
            //进入游戏
            addMttMatch();
        } else if (btnStatus == 5) {
            ToastUtil.show(this, "报名截止", 1);
        }
    }

    private long mTimeLastClickBtn;

    private void joinMttMatch() {
        if (mttRoomInfoData == null) return;
        // Registration needs chips of at least the registration fee plus the service fee; for
        // example, with fees 100 and 10 a balance of 105 opens the recharge dialog instead of
        // sending the request.
        if (Integer.valueOf(Data.getMydata().get("chips").toString()) < (mttRoomInfoData.registerFee + mttRoomInfoData.serviceFee)) {
            showAddChipsDialog();
        } else {
            // A second press within 1000 ms of the last sent request is ignored; the balance check
            // above runs before this guard, so a short balance always reopens the dialog.
            long currTime = System.currentTimeMillis();
            if (currTime - mTimeLastClickBtn < 1000) return;
            mTimeLastClickBtn = currTime;
            MttRequest.applyMttMatch(mContext, mRoomID, Data.getUserId(), new BaseRequest.HttpResponse() {
                @Override
                public void success(int whatHttpTag, String result) {
                    // An empty body is ignored, leaving the button state unchanged.
                    if (result == null || TextUtils.isEmpty(result)) return;

                    // A missing "status" is read as 1 and a missing "result" as 0, so a malformed
                    // body falls into the error toast or into no action.
                    int status = JSONUtils.getInt(result, "status", 1);
                    if (status == 0) {
                        // The result code picks the outcome: 1 opens the ticket dialog, 2 the
                        // recharge dialog, 4 and 5 mark the button closed, 7, 8 and 9 set waiting,
                        // enter and applying, and 3, 6, 10, 11 and 12 show toasts; 0 and unknown
                        // codes change nothing.
                        int registerResult = JSONUtils.getInt(result, "result", 0);
                        Log.d(TAG, "\u8fd4\u56de\u72b6\u6001\uff1a" + registerResult);
                        //正常


                        if (registerResult == 1) {
                            showTicketDialog();
                        } else if (registerResult == 2) {
                            showAddChipsDialog();
                        } else if (registerResult == 3) {
                            ToastUtil.show(mContext, "报名被拒绝多次", 1);
                        } else if (registerResult == 4) {
                            setButtonStatus(5);
                        } else if (registerResult == 5) {
                            setButtonStatus(5);
                        } else if (registerResult == 6) {
                            ToastUtil.show(mContext, "延迟报名已关闭", 1);
                        } else if (registerResult == 7) {
                            setButtonStatus(1);
                        } else if (registerResult == 8) {
                            setButtonStatus(4);
                        } else if (registerResult == 9) {
                            setButtonStatus(6);
                        } else if (registerResult == 10) {
                            ToastUtil.show(mContext, "该比赛人数不足，不能加入", 1);
                        } else if (registerResult == 11) {
                            ToastUtil.show(mContext, "其他异常，报名失败", 1);
                        } else if (registerResult == 12) {
                            ToastUtil.show(mContext, "参与游戏局数不够，报名失败", 1);
                        }

                        // Codes 7 to 9 also show a confirmation dialog with room name, cost and
                        // start time after the button state has been set; its click listener does
                        // nothing.
                        if (registerResult > 6 && registerResult < 10) {
                            DialogUtils.mttJoinGameStatusDialog(mContext, getResources().getString(R.string.mtt_join_game_ok), mRoomName, mttCost, mttStartTime, true, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                        }

                    } else if (status == 1) {
                        // A non-zero status means the request failed on the server side; each
                        // known status shows its own toast, and any other status does nothing.
                        ToastUtil.showShortToast(mContext, "报名异常");
                        Log.d(TAG, "success: apply into mtt match error");
                    } else if (status == 2) {
                        ToastUtil.showShortToast(mContext, "该mtt比赛不存在");
                        Log.d(TAG, "success: dont have this mtt match");
                    } else if (status == 3) {
                        ToastUtil.showShortToast(mContext, "还没到时间");
                        Log.d(TAG, "success: apply timeout or dont apply");
                    } else if (status == 4) {
                        ToastUtil.showShortToast(mContext, "报名人数已到上限，请选择其他赛事");
                        Log.d(TAG, "success: The number of applicants is up to the limit. Please select other events");
                    } else if (status == 5) {
                        ToastUtil.showShortToast(mContext, "延时报名条件不足");
                        Log.d(TAG, "success:InsufficieCreatent time delay registration");
                    }
                }

                @Override
                public void fail(int whatHttpTag, Exception e, String errorMessage) {
                    // Transport failures show the same toast as status 1.
                    ToastUtil.showShortToast(mContext, "报名异常");
                }
            });
        }
    }

    private void addMttMatch() {
        // The flag is set before the entry request is sent; onResume clears it again.
        Data.mttWebviewClickAction = "desk";
        PokerReq.requestAddMttMatch(this, this.httpListener, Data.room_path_mtt, mRoomID);
    }


    private void showAddChipsDialog() {
        // The first listener does nothing; the second opens the store with the user's nickname and
        // a slide animation.
        DialogUtils.showDarkAlertDialog(mContext, "余额不足", "您的余额不足是否去充值？", true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A NullPointerException while starting the store is swallowed, so the dialog just
                // closes.
                try {
                    Intent intent = new Intent(mContext, StoreActivity.class);
                    intent.putExtra("nickName", Data.getNickName());
                    startActivity(intent);
                    overridePendingTransition(R.anim.in, R.anim.out);
                } catch (NullPointerException e) {

                }
            }
        });
    }


    private void showTicketDialog() {
        DialogUtils.showDarkAlertDialog(mContext, "报名券不足", "是否前往购买？", true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same dialog pattern as the recharge prompt, but the second listener opens the
                // ticket screen instead.
                try {
                    Intent intent = new Intent(mContext, MttTicketActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in, R.anim.out);
                } catch (NullPointerException e) {
                    Log.d(TAG, "onClick: data get nickName == null");
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HttpRequestMttRoomInfo.mttRoomInfoData event) {
        // The reply is stored before setRoomInfoData runs, because that method returns early while
        // the field is null.
        mttRoomInfoData = event;
        // The button state comes from the reply's gameStatus and is set before the views are
        // filled.
        setButtonStatus(event.gameStatus);
        setRoomInfoData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HttpRequestMttBlindInfo.mttBlindInfoData event) {
        // Blind-info replies also end the loading dialog; only gameStatus 2 replaces the stored
        // server address and port.
        dismissLoading();
        setButtonStatus(event.gameStatus);
        if (event.gameStatus == 2) {
            mttIP = event.mttIP;
            mttPort = event.mttPort;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HttpRequestMttRewardInfo.mttRewardInfoData event) {
        // Reward replies update the button in the same way as room info, then replace the reward
        // list with a new adapter built from the reply.
        setButtonStatus(event.gameStatus);
        if (event.gameStatus == 2) {
            mttIP = event.mttIP;
            mttPort = event.mttPort;
        }
        rewardTableType = event.rewardType;
        lvRewardList.setAdapter(new CreateGroupPendingMttRewardAdapter(this, event));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            // Code 503 closes the screen; every other message code is ignored.
            case 503: {
                finish();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HttpRequestMttManagePlayer.mttManagePlayerData event) {
        // Each player-list reply builds a new adapter, replacing the previous list.
        mttPlayerAdapter = new CreateGroupPendingMttPlayerAdapter(this, event);
        lvPlayerList.setAdapter(mttPlayerAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttRemindCtrl e) {
        if (e == null) {
            return;
        }
        // Status 0 moves the button on: from 0 it goes to 2, and from any other value, such as 1,
        // it goes to 4.
        if (e.status == 0) {
            setButtonStatus(btnStatus == 0 ? 2 : 4);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.DissmissMatchData e) {
        L.e("CommClasses.DissmissMatchData--" + e.toString());
        if (e == null) {
            return;
        }
        // Only a dissolve notice for this room with status 0 closes the screen; notices for other
        // rooms are ignored.
        if (e.status == 0 && e.mttId == mRoomID) {
            finish();
            ToastUtils.showToast("该比赛不满开赛条件，已经被解散");
        }
    }
}
