/*
 * Shows the signed-in player's overall record: totals for sessions, earnings and hands, plus six
 * rate circles. The view is inflated once and cached, and every onResume sends a request for the
 * player's base data through a listener built from the application context. A Message with what
 * 624, posted on EventBus, is handled on the main thread only while the fragment is between
 * onStart and onStop, and setData copies its fields into the widgets. Two rows open the all-in and
 * pot-entry detail screens.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bd.mobogame.im.utils.BaseFucUtil;
import com.zennebex.httpmessage.HttpRequestRecordBaseData;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.ui.base.BaseFragment;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.yswl.ypk.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人数据
 */
public class RecordDataFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "RecordDataFragment";
    /**
     * Kept across view recreation, so onCreateView hands back the same tree and initUI and the
     * listener are set up only once.
     */
    protected View rootView;
    private CircleProgressbar mCpPoolRate;//入池率
    private CircleProgressbar mCpPoolWinRate;//入池胜率
    private CircleProgressbar mCpAddChipsRate;//摊牌加注
    private CircleProgressbar mCpGetBlindRate;//偷鸡率
    private CircleProgressbar mCpContinueChipsRate;//继续加注
    private CircleProgressbar mCpShowHandsRate;//摊牌率
    private TextView mTxtTotalCnt;//总局数
    private TextView mTxtTotalEarn;//总盈利
    private TextView mTxtTotalHands;//总手数


    /**
     * 获取个人基本数据结果回调
     */
    private HttpRequestStatusListener httpListener;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage: ");
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        // On later calls the view built the first time is returned, so the widget fields and
        // httpListener stay the ones created below.
        if (rootView != null) {
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.fragment_record_data, container, false);
            initUI(rootView);
            // The listener gets the application context rather than the activity, so it is not
            // tied to this screen's activity instance.
            Context mContext = inflater.getContext().getApplicationContext();
            httpListener = new HttpRequestStatusListener(mContext);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop: result messages posted while the fragment is
        // stopped are not delivered to onMessage.
        registerEventBusListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        int personId = Data.getUserId();
        // A user id of 0 in Data is treated as no id in memory, and the id saved at login is read
        // from preferences instead.
        if (Data.getUserId() == 0) {
            personId = MySharedPreferences.getLoginUserId(getActivity());
        }
        // Sent on every resume, so coming back from a detail screen asks for fresh figures.
        PokerReq.requestPersonBaseData(getActivity(), httpListener, personId);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterEventBusListener();
    }

    private void initUI(View view) {
        if (view == null)
            return;
        // Both rows use this fragment as listener, and onClick tells them apart by view id.
        view.findViewById(R.id.ll_allin_data).setOnClickListener(this);//全下数据统计
        view.findViewById(R.id.ll_incoming_data).setOnClickListener(this);//入池数据统计
        mTxtTotalCnt = (TextView) view.findViewById(R.id.txt_total_cnt);
        mTxtTotalEarn = (TextView) view.findViewById(R.id.txt_total_earn);
        mTxtTotalHands = (TextView) view.findViewById(R.id.txt_total_hands);
        // Each stat cell is an included layout with the same inner ids txt_describe and
        // circle_bar, so lookups are scoped to the cell view v, which is reused for each cell in
        // turn.
        View v = view.findViewById(R.id.ll_pool_rate);//牌局相关
        ((TextView) v.findViewById(R.id.txt_describe)).setText(R.string.entry_rate);
        mCpPoolRate = (CircleProgressbar) v.findViewById(R.id.circle_bar);
        v = view.findViewById(R.id.ll_pool_win_rate);
        ((TextView) v.findViewById(R.id.txt_describe)).setText(R.string.txt_pool_win_rate);
        mCpPoolWinRate = (CircleProgressbar) v.findViewById(R.id.circle_bar);
        v = view.findViewById(R.id.ll_add_chips);//统计数据
        ((TextView) v.findViewById(R.id.txt_describe)).setText(R.string.txt_show_down_add_chips);
        mCpAddChipsRate = (CircleProgressbar) v.findViewById(R.id.circle_bar);
        v = view.findViewById(R.id.ll_get_blind_rate);
        ((TextView) v.findViewById(R.id.txt_describe)).setText(R.string.txt_get_blind_rate);
        mCpGetBlindRate = (CircleProgressbar) v.findViewById(R.id.circle_bar);
        v = view.findViewById(R.id.ll_continue_add_rate);
        ((TextView) v.findViewById(R.id.txt_describe)).setText(R.string.txt_continue_add_chips);
        mCpContinueChipsRate = (CircleProgressbar) v.findViewById(R.id.circle_bar);
        v = view.findViewById(R.id.ll_show_hands_rate);
        ((TextView) v.findViewById(R.id.txt_describe)).setText(R.string.data_statistics_showdown_rate);
        mCpShowHandsRate = (CircleProgressbar) v.findViewById(R.id.circle_bar);
    }

    private void initDate() {
    }

    void SetSingleArcDara(int id, String describe, int rate, String sub_describe, int sub_rate) {
    }

    /**
     * 处理数据
     *
     * @param msg
     */
    private void setData(Message msg) {
        // Only a message with arg1 equal to 0 and a non-null obj updates the screen; anything else
        // leaves the previous values showing.
        if (null != msg && msg.arg1 == 0 && null != msg.obj) {
            // Objects of any other type are ignored without a log.
            if (msg.obj instanceof HttpRequestRecordBaseData.RecordPersonBaseData) {
                HttpRequestRecordBaseData.RecordPersonBaseData data = (HttpRequestRecordBaseData.RecordPersonBaseData) msg.obj;
                if (String.valueOf(data.seriesCnt).isEmpty()) {
                    return;
                }
                mTxtTotalCnt.setText(String.valueOf(data.seriesCnt));
                // Earnings are formatted by changeChipToThousand with the flag true; session and
                // hand counts are shown as plain integers.
                String str = BaseFucUtil.changeChipToThousand(data.totalEarn, true);
                Log.d(TAG, "setData: mTxtTotalEarn" + str + "---mTxtTotalHands:" +
                        "" +
                        "------mCpPoolRate:" + data.poolRate + "------mCpPoolWinRate:" + data.winRate +
                        "------mCpAddChipsRate:" + data.per + "------mCpGetBlindRate:" + data.stealRate +
                        "------mCpContinueChipsRate:" + data.cbet + "------mCpShowHandsRate:" + data.tanpaiRate);
                mTxtTotalEarn.setText(str);
                mTxtTotalHands.setText(String.valueOf(data.handCnt));
                // The six rates go to setRate as received, with no scaling here, in the same order
                // as the labels set in initUI.
                mCpPoolRate.setRate(data.poolRate);
                mCpPoolWinRate.setRate(data.winRate);
                mCpAddChipsRate.setRate(data.per);
                mCpGetBlindRate.setRate(data.stealRate);
                mCpContinueChipsRate.setRate(data.cbet);
                mCpShowHandsRate.setRate(data.tanpaiRate);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_allin_data://全下数据统计
                startActivity(new Intent(getActivity(), RecordAllInDataActivity.class));
                break;
            case R.id.ll_incoming_data://入池数据
                startActivity(new Intent(getActivity(), RecordIncomingDataActivity.class));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            // 624 is the only what value this screen reacts to; messages for other requests on the
            // same bus fall through to default.
            case 624://获取个人基本数据
                setData(msg);
                break;
            default:
                break;
        }
    }
}
