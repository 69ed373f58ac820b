/*
 * Shows a player's income statistics for three periods (total, week and month), switched by a
 * radio group. onCreate builds the views, registers for events and sends one data request. The
 * reply arrives as an EventBus Message, and onMessage passes it to initDate, which stores the
 * three period models. setUserData then fills the text fields and progress bars from whichever
 * model mCurrentIndex selects, and it runs again on every tab change. Until a usable reply
 * arrives, the models are null and tab changes leave the fields as they are.
 */
package com.evsavel.starpoker.ui.record;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bd.mobogame.im.utils.BaseFucUtil;
import com.zennebex.httpmessage.HttpRequestRecordIncomingdata.IncomingModel;
import com.zennebex.httpmessage.HttpRequestRecordIncomingdata.RecordIncomingModel;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.yswl.ypk.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收益数据
 */
public class RecordIncomingDataActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RecordIncomingDataActivity";

    private View mEmptyView;
    private View mLoadingView;
    private TextView mTxtGames;
    private TextView mTxtIncoming;
    private TextView mTxtHands;
    private TextView mTxtAverageIncoming;
    private TextView mTxtAverageBlid;
    private TextView mTxtShowHandIncoming;

    private ProgressBar mPbTotalWinRate;
    private ProgressBar mPbShowDownWinRate;
    private ProgressBar mPbShowhandWinRate;
    private ProgressBar mPbShowhandAfterWinRate;

    private TextView mTxtTotalWinRate;
    private TextView mTxtShowDownWinRate;
    private TextView mTxtShowhandWinRate;
    private TextView mTxtShowhandAfterWinRate;

    /**
     * Period models from the last successful reply; while one is null, setUserData treats that
     * period as having nothing to show.
     */
    private IncomingModel mTotalEarnMode;
    private IncomingModel mWeekEarnMode;
    private IncomingModel mMonthEarnMode;
    /**
     * 0 selects the total model, 1 the week model and 2 the month model.
     */
    private int mCurrentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_play_incoming_data);
        initUI();
        // Registration happens before the request, so the reply has a subscriber when it is
        // posted.
        registerEventBusListener();
        PokerReq.requestIncomingData(getApplicationContext(), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBusListener();
    }

    private void initUI() {
        mEmptyView = findViewById(R.id.rl_empty_layout);
        mLoadingView = findViewById(R.id.rl_loading_layout);

        // Each statistic row reuses one layout with txt_describe and txt_data children, so the
        // label is set once here and only the value view is kept.
        View v = findViewById(R.id.ll_games);
        TextView txtDes = (TextView) v.findViewById(R.id.txt_describe);
        txtDes.setText(R.string.txt_games_num);
        mTxtGames = (TextView) v.findViewById(R.id.txt_data);

        v = findViewById(R.id.ll_incoming);
        txtDes = (TextView) v.findViewById(R.id.txt_describe);
        txtDes.setText(R.string.txt_incoming);
        mTxtIncoming = (TextView) v.findViewById(R.id.txt_data);

        v = findViewById(R.id.ll_hands);
        txtDes = (TextView) v.findViewById(R.id.txt_describe);
        txtDes.setText(R.string.txt_hand_num);
        mTxtHands = (TextView) v.findViewById(R.id.txt_data);

        v = findViewById(R.id.ll_average_incoming);
        txtDes = (TextView) v.findViewById(R.id.txt_describe);
        txtDes.setText(R.string.txt_average_incoming);
        mTxtAverageIncoming = (TextView) v.findViewById(R.id.txt_data);

        v = findViewById(R.id.ll_average_blid);
        txtDes = (TextView) v.findViewById(R.id.txt_describe);
        txtDes.setText(R.string.txt_average_big_bild);
        mTxtAverageBlid = (TextView) v.findViewById(R.id.txt_data);

        v = findViewById(R.id.ll_showhand_incoming);
        txtDes = (TextView) v.findViewById(R.id.txt_describe);
        txtDes.setText(R.string.txt_show_hand_incoming);
        mTxtShowHandIncoming = (TextView) v.findViewById(R.id.txt_data);

        mPbTotalWinRate = (ProgressBar) findViewById(R.id.pb_total_win_rate);
        mPbShowDownWinRate = (ProgressBar) findViewById(R.id.pb_show_down_win_rate);
        mPbShowhandWinRate = (ProgressBar) findViewById(R.id.pb_show_hand_win_rate);
        mPbShowhandAfterWinRate = (ProgressBar) findViewById(R.id.pb_show_hand_after_win_rate);

        mTxtTotalWinRate = (TextView) findViewById(R.id.txt_total_win_rate);
        mTxtShowDownWinRate = (TextView) findViewById(R.id.txt_show_down_win_rate);
        mTxtShowhandWinRate = (TextView) findViewById(R.id.txt_show_hand_win_rate);
        mTxtShowhandAfterWinRate = (TextView) findViewById(R.id.txt_show_hand_after_win_rate);

        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.tab_selector);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves the index unchanged, and setUserData simply redraws
                // the current period.
                if (checkedId == R.id.rb_total_data) {
                    mCurrentIndex = 0;
                } else if (checkedId == R.id.rb_week_data) {
                    mCurrentIndex = 1;
                } else if (checkedId == R.id.rb_month_data) {
                    mCurrentIndex = 2;
                }
                setUserData();
            }
        });

        View backView = findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TitlebarView titlebarView = (TitlebarView) findViewById(R.id.titlebar_view);
        titlebarView.setText(getString(R.string.incoming_data));
        // The title bar's back listener is this activity, and onClick finishes only when the
        // clicked view's id is R.id.back.
        titlebarView.setBackViewListener(this);
    }

    private void initDate(Message msg) {
        // The loading view is hidden for both outcomes. Success needs an arg1 of 0 and a non-null
        // obj; anything else shows the empty view.
        mLoadingView.setVisibility(View.GONE);
        if (msg != null && msg.arg1 == 0 && msg.obj != null) {
            // An obj of another type keeps the models stored earlier, and setUserData still
            // redraws from them.
            if (msg.obj instanceof RecordIncomingModel) {
                RecordIncomingModel data = (RecordIncomingModel) msg.obj;
                mTotalEarnMode = data.totalEarnMode;
                mWeekEarnMode = data.weekEarnMode;
                mMonthEarnMode = data.monthEarnMode;
            }

            setUserData();
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void setUserData() {
        IncomingModel mModel = null;
        if (mCurrentIndex == 0) {
            mModel = mTotalEarnMode;
        } else if (mCurrentIndex == 1) {
            mModel = mWeekEarnMode;
        } else if (mCurrentIndex == 2) {
            mModel = mMonthEarnMode;
        }
        // No data yet for this period: return early and keep whatever the views already show.
        if (mModel == null) {
            return;
        }

        mTxtGames.setText(String.valueOf(mModel.gameCnt));
        // Chip amounts go through changeChipToThousand, while the game and hand counts are shown
        // as plain integers.
        mTxtIncoming.setText(BaseFucUtil.changeChipToThousand(mModel.totalEarn, true));
        mTxtHands.setText(String.valueOf(mModel.totalHand));
        mTxtAverageIncoming.setText(BaseFucUtil.changeChipToThousand(mModel.avgProfit, true));
        mTxtAverageBlid.setText(BaseFucUtil.changeChipToThousand(mModel.avgWinBlind, true));
        mTxtShowHandIncoming.setText(BaseFucUtil.changeChipToThousand(mModel.tanpaiEarnRate, true));

        // Each rate sets both a bar and a label; for example, a winRate of 45 sets the bar's
        // progress to 45 and the label to 45%.
        mPbTotalWinRate.setProgress(mModel.winRate);
        mPbShowDownWinRate.setProgress(mModel.tanpaiWinRate);
        mPbShowhandWinRate.setProgress(mModel.fanpaiWinRate);
        mPbShowhandAfterWinRate.setProgress(mModel.notFanpaiWinRate);

        mTxtTotalWinRate.setText(mModel.winRate + "%");
        mTxtShowDownWinRate.setText(mModel.tanpaiWinRate + "%");
        mTxtShowhandWinRate.setText(mModel.fanpaiWinRate + "%");
        mTxtShowhandAfterWinRate.setText(mModel.notFanpaiWinRate + "%");
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        // EventBus calls this on the main thread, so views can be changed directly. The base class
        // sees every message first, and only messages whose what is 622 go on to initDate.
        super.onMessage(msg);
        if (msg.what == 622) {
            initDate(msg);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }
    }
}
