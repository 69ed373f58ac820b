/*
 * Shows a player's all-in statistics. The screen requests them on creation and fills the views
 * when the result arrives as a bus message. A message with code 623 and a success arg1 fills the
 * earnings, total, win and loss counts, and sets the win-rate ring. Any other result for that code
 * shows the empty layout. The loading layout is hidden in both cases. The activity subscribes to
 * the bus in onCreate and unsubscribes in onDestroy.
 */
package com.evsavel.starpoker.ui.record;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bd.mobogame.im.utils.BaseFucUtil;
import com.zennebex.httpmessage.HttpRequestRecordAllindata;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.yswl.ypk.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordAllInDataActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "RecordAllInDataActivity";
    private View mEmptyView;
    private View mLoadingView;
    private TextView mTxtTotalIncoming;
    private TextView mTxtAllinTotal;
    private TextView mTxtFailedHands;
    private TextView mTxtWinHands;
    private CircleProgressbar mCicleProBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_allin_data);
        initUI();
        // Registration comes before the request so the result message cannot arrive before a
        // subscriber exists.
        registerEventBusListener();
        PokerReq.requestAllinData(getApplicationContext(), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBusListener();
    }




    private void initUI(){
        mEmptyView = findViewById(R.id.rl_empty_layout);
        mLoadingView = findViewById(R.id.rl_loading_layout);
        mTxtTotalIncoming = (TextView) findViewById(R.id.txt_total_incoming);
        mTxtAllinTotal = (TextView) findViewById(R.id.txt_allin_total);
        mTxtWinHands = (TextView) findViewById(R.id.txt_win_hands);
        mTxtFailedHands = (TextView) findViewById(R.id.txt_failed_hands);
        mCicleProBar = (CircleProgressbar) findViewById(R.id.circle_bar);
        // Two back paths finish the screen: this direct listener, and the title bar's back
        // listener, which routes through onClick.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TitlebarView titlebarView = (TitlebarView) findViewById(R.id.titlebar_view);
        titlebarView.setText(getString(R.string.allin_data));
        titlebarView.setBackViewListener(RecordAllInDataActivity.this);
    }

    /**
     * A success with a payload of another type hides the loading view but shows neither data nor
     * the empty view.
     */
    private void initDate(Message msg){
        mLoadingView.setVisibility(View.GONE);
        // arg1 of 0 is treated as success, and the payload must be present before it is used.
        if(null != msg && msg.arg1 == 0 && null != msg.obj ){
            if(msg.obj instanceof HttpRequestRecordAllindata.AllInModel){
                HttpRequestRecordAllindata.AllInModel allInData = (HttpRequestRecordAllindata.AllInModel) msg.obj;
                // Earnings are formatted with the second argument true, while the three counts
                // below pass false.
                String totalInComing = BaseFucUtil.changeChipToThousand(allInData.earn, true);
                mTxtTotalIncoming.setText(totalInComing);
                // winRate is passed as a percentage, and CircleProgressbar divides it by 100.
                mCicleProBar.setRate(allInData.winRate);
                String total = BaseFucUtil.changeChipToThousand(allInData.totalCnt, false);
                mTxtAllinTotal.setText(total);
                String winCnt = BaseFucUtil.changeChipToThousand(allInData.winCnt, false);
                mTxtWinHands.setText(winCnt);
                String loseCnt = BaseFucUtil.changeChipToThousand(allInData.loseCnt, false);
                mTxtFailedHands.setText(loseCnt);
            }
        }else{
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }



    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg){
        super.onMessage(msg);
        switch (msg.what){
            // all-in数据请求结果
            case 623:
                initDate(msg);
                break;
        }
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        }
    }
}
