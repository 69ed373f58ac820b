/*
 * Shows the summary of one finished sit-and-go record, or of room types 11 and 12, built entirely
 * from the starting intent's extras with no network request. initUI fills the room name, mode
 * text, host, duration and hand count; initRewardHead lays out the podium from the player count
 * and the top-finisher arrays; initList then builds the full numbered ranking and marks the
 * current user's row. The card-record button opens RecordSpectrumActivity for the same room id.
 * mRank is passed from the intent, through initList, to the list adapter, which compares it with
 * each row number.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.yswl.ypk.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class RecordSngDataActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "RecordSngDataActivity";

    /**
     * Starts from the "rank" extra; initList overwrites it with the user's row number when the
     * user's nickname is in the ranking, and the adapter keeps its own copy of the final value.
     */
    private int mRank;

    private String mRoomId;
    private int mRoomType = 0;

    private SngRecordDetailActivityAdapter adapterRecord;

    @Override
    public void onCreate(Bundle arg) {
        super.onCreate(arg);
        setContentView(R.layout.sng_activity_record_detail);
        initUI();
    }

    private void initUI() {
        Intent intent = getIntent();
        mRoomId = intent.getStringExtra("room_id");
        String roomName = intent.getStringExtra("room_name");
        findViewById(R.id.sng_record_close).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.sng_record_room_name);
        tv.setText(roomName);

        // Defaults used when extras are absent: 2 players, match type 0 and room type 0, which
        // leaves the mode text empty.
        int playerCount = intent.getIntExtra("player_count", 2);
        int matchModel = intent.getIntExtra("match_type", 0);//标准赛或者闪电赛
        String model = "";
        mRoomType = intent.getIntExtra("room_type",0);
        int totalBonus = intent.getIntExtra("totalBonus",0);
        int bonus = intent.getIntExtra("bonus",0);
        String rewardName = intent.getStringExtra("rewardName");

        // Room types 3 and 4 show "count + type label + speed", where match_type 1 picks the
        // standard label and any other value the quick one. Room types 11 and 12 show just the
        // player count and also reveal the fee and prize rows.
        if(mRoomType == 3 || mRoomType == 4){
            model = String.format("%d%s %s",playerCount, getString(R.string.sng_pending_match_type),getString(R.string.sng_setting_quick_game));
            if(matchModel == 1){
                model = String.format("%d%s %s",playerCount, getString(R.string.sng_pending_match_type),getString(R.string.sng_setting_standard_game));
            }
        } else if(mRoomType == 12 || mRoomType == 11){
            model = String.valueOf(playerCount);
            initMttItem(totalBonus,bonus,rewardName);
        }
        tv = (TextView) findViewById(R.id.sng_record_model_text);
        tv.setText(model);

        String masterName = intent.getStringExtra("master");
        tv = (TextView) findViewById(R.id.sng_record_master_text);
        tv.setText(masterName);

        mRank = intent.getIntExtra("rank", 0);

        // game_time is a duration in seconds, formatted as a time of day in GMT so the device's
        // time zone adds no offset; 3725 seconds, for example, shows as 01:02:05. The product is
        // boxed as an Integer, which DateFormat.format accepts as milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        int time = intent.getIntExtra("game_time", 0);
        tv = (TextView) findViewById(R.id.sng_record_time_text);
        tv.setText(formatter.format(time * 1000));
        tv = (TextView) findViewById(R.id.sng_record_hand_text);
        tv.setText(getString(R.string.sng_situation_ranking_text5, intent.getIntExtra("hand", 0)));

        // Runs last, because initList inside it decides the final mRank that the adapter uses for
        // highlighting.
        initRewardHead(playerCount);

        findViewById(R.id.sng_record_card_spectrum).setOnClickListener(this);
    }



    //模拟SNG界面中的报名费与奖励
    private void initMttItem(int totalBonus,int applyBonus,String rewardName)
    {
        // Only called for room types 11 and 12: reveals the total and entry-fee rows, which the
        // layout hides otherwise, and relabels the mode caption with the room-mode string.
        TextView tv;
        findViewById(R.id.sng_total_money).setVisibility(View.VISIBLE);
        findViewById(R.id.sng_total_money_text).setVisibility(View.VISIBLE);
        findViewById(R.id.sng_apply_money).setVisibility(View.VISIBLE);
        findViewById(R.id.sng_apply_money_text).setVisibility(View.VISIBLE);

        tv = (TextView) findViewById(R.id.sng_record_model);
        tv.setText(R.string.record_sng_room_model);

        tv = (TextView) findViewById(R.id.sng_total_money_text);
        tv.setText(String.valueOf(totalBonus));
        tv = (TextView) findViewById(R.id.sng_apply_money_text);
        // With no reward name the fee shows as a plain number; otherwise the name is appended
        // after a plus, so 100 and "X" show as "100+X".
        if(TextUtils.isEmpty(rewardName)){
            tv.setText(String.valueOf(applyBonus));
        }else {
            tv.setText(String.valueOf(applyBonus +"+"+rewardName));
        }

    }

    /**
     * A count of 2 hides podium slots 2 and 3; a count of 6 hides them and shows slot 4; any other
     * count keeps the layout's own visibility. The extras must hold the "top_nick", "top_head" and
     * "all_nick" arrays.
     */
    private void initRewardHead(int playerCount) {
        if (playerCount == 2) {
            findViewById(R.id.sng_record_match_ranking_2).setVisibility(View.GONE);
            findViewById(R.id.sng_record_match_ranking_3).setVisibility(View.GONE);
        } else if (playerCount == 6) {
            findViewById(R.id.sng_record_match_ranking_2).setVisibility(View.GONE);
            findViewById(R.id.sng_record_match_ranking_3).setVisibility(View.GONE);
            findViewById(R.id.sng_record_match_ranking_4).setVisibility(View.VISIBLE);
        }

        Bundle bundle = getIntent().getExtras();
        String[] topNickArray = bundle.getStringArray("top_nick");
        String[] topHeadArray = bundle.getStringArray("top_head");

        String[] nickArray = bundle.getStringArray("all_nick");
        // The winner always goes into slot 1. With two finishers the second goes into slot 4, and
        // with three they fill slots 2 and 3; other lengths fill slot 1 only. topHeadArray must be
        // at least as long as topNickArray.
        if (topNickArray.length > 0) {
            ((TextView) findViewById(R.id.sng_record_ranking_name_1)).setText(topNickArray[0]);
            setBestUserHead(R.id.sng_record_ranking_head_1, topHeadArray[0]);
            if (topNickArray.length == 2) {
                TextView tv = (TextView) findViewById(R.id.sng_record_ranking_name_4);
                tv.setText(topNickArray[1]);
                setBestUserHead(R.id.sng_record_ranking_head_4, topHeadArray[1]);
            } else if (topNickArray.length == 3) {
                TextView tv = (TextView) findViewById(R.id.sng_record_ranking_name_2);
                tv.setText(topNickArray[1]);
                tv = (TextView) findViewById(R.id.sng_record_ranking_name_3);
                tv.setText(topNickArray[2]);
                setBestUserHead(R.id.sng_record_ranking_head_2, topHeadArray[1]);
                setBestUserHead(R.id.sng_record_ranking_head_3, topHeadArray[2]);
            }
        }

        initList(nickArray);
    }

    /**
     * Numbers the players 1, 2, 3 and so on in array order, so "all_nick" has to arrive in
     * finishing order.
     */
    private void initList(String[] nickArray) {
        ArrayList<UserData> listData = new ArrayList<UserData>();
        int length = nickArray.length;
        UserData userData;
        String nick = Data.getNickName();
        for (int i = 0; i < length; i++) {
            userData = new UserData();
            userData.id = i + 1;
            userData.nick = nickArray[i];
            // When the stored nickname matches, for example the third entry, mRank becomes 3. If
            // the nickname appears more than once, the last match wins.
            if (!TextUtils.isEmpty(nick) && nick.equals(userData.nick)) {
                mRank = userData.id;
            }
            listData.add(userData);
        }
        ListView lv = (ListView) findViewById(R.id.sng_record_list);
        adapterRecord = new SngRecordDetailActivityAdapter(this, listData, mRank);
        lv.setAdapter(adapterRecord);
    }

    /**
     * Loading the image, including any default for a missing URL, is left entirely to
     * HeadImgLoader.
     */
    private void setBestUserHead(int id, String url) {
        ImageView imageView = (ImageView) findViewById(id);
        HeadImgLoader.setHeadImage(this,null,url,imageView);
    }

    @Override
    public void onClick(View view) {
        // back and sng_record_close both close the screen.
        switch (view.getId()) {
            case R.id.back:
            case R.id.sng_record_close:
                finish();
                break;
            case R.id.sng_record_card_spectrum://点击牌谱
                Intent card = new Intent(RecordSngDataActivity.this, RecordSpectrumActivity.class);
                card.putExtra("room_id", mRoomId);
                card.putExtra("type", 0);
                startActivity(card);
                break;
        }

    }

    public static class UserData implements Serializable {
        public int id;
        public String nick;
    }

    public final class ViewHolder {
        public TextView textId;
        public TextView textNick;
    }

    /**
     * Lists the numbered ranking from initList. Row number and nickname come from UserData, and
     * the text color is picked by comparing each row number with the rank given at construction.
     */
    public class SngRecordDetailActivityAdapter extends BaseAdapter {
        private ArrayList<UserData> listData;
        private LayoutInflater inflater;
        private RecordSngDataActivity activity;
        private int mRank;

        public SngRecordDetailActivityAdapter(RecordSngDataActivity context, ArrayList<UserData> listDataList, int mRank) {
            listData = listDataList;
            inflater = LayoutInflater.from(context);
            activity = context;
            this.mRank = mRank;
        }

        public int getCount() {
            return listData.size();
        }

        public Object getItem(int position) {
            return listData.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.sng_game_end_detail_list, null);
                holder.textId = (TextView) convertView.findViewById(R.id.text_id);
                holder.textNick = (TextView) convertView.findViewById(R.id.text_nick);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textId.setText(String.valueOf(listData.get(position).id));
            holder.textNick.setText(listData.get(position).nick);

            // The highlight color and white are both set explicitly, so a recycled view that once
            // held the highlighted row is reset to white.
            if (listData.get(position).id == mRank) {
                holder.textId.setTextColor(activity.getResources().getColor(R.color.sng_list_text));
                holder.textNick.setTextColor(activity.getResources().getColor(R.color.sng_list_text));
            }else {
            	holder.textId.setTextColor(activity.getResources().getColor(R.color.white));
                holder.textNick.setTextColor(activity.getResources().getColor(R.color.white));
            }
            return convertView;
        }
    }
}
