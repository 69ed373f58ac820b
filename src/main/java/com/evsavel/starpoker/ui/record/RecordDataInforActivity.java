/*
 * Shows one room's statistics for the player: four arc gauges that each pair a street's rate with
 * its win rate, a two-segment line bar comparing win rate with pot-entry rate, and text for those
 * rates and the hand count. onCreate first renders a default-constructed mData so the views hold
 * values before any reply, then registers on EventBus and requests statistics for the room_id
 * extra. When a RecordPersonRoomStatistics object is posted, it replaces mData and SetData redraws
 * every view from it.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennebex.httpmessage.HttpRequestRecordRoomStatistics;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.yswl.ypk.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordDataInforActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts as an empty object so SetData can run in onCreate before a reply; updateData replaces
     * it whole rather than merging fields.
     */
    HttpRequestRecordRoomStatistics.RecordPersonRoomStatistics mData = new HttpRequestRecordRoomStatistics.RecordPersonRoomStatistics();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_daata_infor);

        // Must follow setContentView, since SetData looks up all of its views by id in this
        // layout.
        SetData();

        View back = findViewById(R.id.back);
        back.setOnClickListener(this);
        TitlebarView titlebar = (TitlebarView)findViewById(R.id.titlebar_view);
        Intent intent = getIntent();
        String room_name = intent.getStringExtra("room_name");
        // The title is the room_name extra supplied by the launching Intent.
        titlebar.setText(room_name);
        mBackView = findViewById(R.id.back);
        mBackView.setOnClickListener(this);
        // Registered before the request goes out, so a reply posted to EventBus finds a
        // subscriber.
        registerEventBusListener();


        String room_id = intent.getStringExtra("room_id");
        // A new listener is built for this request with the activity as its context.
        PokerReq.requestPersonRoomStatistics(this, new HttpRequestStatusListener(this), room_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回键
                RecordDataInforActivity.this.finish();
                break;
            case R.id.right_btn:
                startActivity(new Intent(this, DataRecordHelpActivity.class));
                break;
            default:
                break;
        }
    }

    View mBackView;

    ImageView m_faqBtn;

    private void updateData(final HttpRequestRecordRoomStatistics.RecordPersonRoomStatistics data) {
        mData = data;
        SetData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HttpRequestRecordRoomStatistics.RecordPersonRoomStatistics data) {
        updateData(data);
    }


    /**
     * The bar is looked up by id on each call; setRate takes the sub label and rate first, then
     * the main label and rate, the reverse of this method's parameter order.
     */
    void SetSingleArcDara(int id, String describe, int rate, String sub_describe, int sub_rate) {
        RecordDataArcProgressbar arcbar = (RecordDataArcProgressbar) findViewById(id);
        arcbar.setRate(sub_describe, sub_rate, describe, rate);
    }


    public void SetData() {
        // Each call pairs a street's rate with its win rate, e.g. preflop shows ratePreFlop as the
        // main value and rateWinPreFlop as the sub value.
        this.SetSingleArcDara(R.id.arcprogressbar_preflop, getResources().getString(R.string.data_statistics_flop_rate), mData.ratePreFlop, getResources().getString(R.string.data_statistics_flop_win_rate), mData.rateWinPreFlop);
        this.SetSingleArcDara(R.id.arcprogressbar_flop, getResources().getString(R.string.data_statistics_turn_rate), mData.rateFlop, getResources().getString(R.string.data_statistics_turn_win_rate), mData.rateWinFlop);
        this.SetSingleArcDara(R.id.arcprogressbar_river, getResources().getString(R.string.data_statistics_river_rate), mData.rateRiver, getResources().getString(R.string.data_statistics_river_win_rate), mData.rateWinRiver);
        this.SetSingleArcDara(R.id.arcprogressbar_showdown, getResources().getString(R.string.data_statistics_showdown_rate), mData.rateShowDown, getResources().getString(R.string.data_statistics_showdown_win_rate), mData.rateWinShowDown);


        RecordDataLineProgressBar lineBar = (RecordDataLineProgressBar) findViewById(R.id.data_record_line_oneserial_progressbar);
        // Percent values go in unchanged; the line bar divides by 100, so 45 is drawn at 0.45 of
        // the track.
        lineBar.setShort_rate(mData.rateWinning);
        lineBar.setLong_rate(mData.ratePOTEntering);

        TextView txtEntry = (TextView) findViewById(R.id.data_record_oneserial_rateentry);
        int rateOfEntry = mData.ratePOTEntering;
        // Shown as the integer with a percent sign appended, e.g. 45 becomes 45%.
        txtEntry.setText(rateOfEntry + "%");

        TextView txtRateWin = (TextView) findViewById(R.id.data_record_oneserial_ratewin);
        int rateOfWin = mData.rateWinning;
        txtRateWin.setText(rateOfWin + "%");

        TextView txtHands = (TextView) findViewById(R.id.data_record_oneserial_hands);
        int nHands = mData.hands;
        txtHands.setText("" + nHands);

    }

}
