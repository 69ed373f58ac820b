/*
 * Shows the end-of-game summary for a pineapple room. It reads the current user's profile from
 * Data.getMydata() and the room result from Data.getPineappleRoomFinishDataMap(). From these it
 * fills the user header, three best-player slots, an optional insurance pool, a sorted per-player
 * record list, pot and buy-in totals, and the play time. initUI must run before initData, because
 * initData writes to the views it looks up. initData calls initList before showing the profit and
 * loss totals, since initList is what adds them up. The close button and the back key both close
 * the screen.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class PineappleGameEndActivity extends BaseActivity implements
        View.OnClickListener {

    private View closeBtn;
    private TextView mGameTime;
    private ImageView currentHeadImage, richerImage, sharkImage, fishImage;
    private TextView currentUserIDText, richerNameText, sharkNameText, fishNameText, currentUserProfit, currentUserHand;
    private ListView listRecordView;
    private TextView totalPotText, totalBuyInText, totalProfitText, totalLossText;
    private GameEndActivityAdapter adapterGameEnd;
    /**
     * Sum of all positive scores across every player in initList, including players left out of
     * the list for a zero take-in.
     */
    long totalAllprofitCount = 0;
    /**
     * Sum of all negative scores, so it is zero or below; for scores 300, -100, -200 the two
     * fields end at 300 and -300.
     */
    long totalAlllossCount = 0;
    private View insuranceLayout;
    private TextView insurancePool;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_end_detail);
        initUI();
        initData();
    }

    private void initUI() {
        // The shared game_end_detail layout is relabeled with the pineapple game type, and the
        // biggest-pot section is hidden further down.
        findViewById(R.id.game_end_omaha_label).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.game_end_omaha_label)).setText(getString(R.string.club_gambling_item_type_pine));
        closeBtn = findViewById(R.id.game_end_close);
        closeBtn.setOnClickListener(this);
        mGameTime = (TextView) findViewById(R.id.game_end_time);
        currentHeadImage = (ImageView) findViewById(R.id.game_end_userhead);
        currentUserIDText = (TextView) findViewById(R.id.game_end_user_text);
        currentUserProfit = (TextView) findViewById(R.id.game_end_profit_loss);
        currentUserHand = (TextView) findViewById(R.id.game_end_hands_count);
        richerImage = (ImageView) findViewById(R.id.game_end_richer_head);
        sharkImage = (ImageView) findViewById(R.id.game_end_shark_head);
        fishImage = (ImageView) findViewById(R.id.game_end_fish_head);

        richerNameText = (TextView) findViewById(R.id.game_end_richer_user);
        sharkNameText = (TextView) findViewById(R.id.game_end_shark_user);
        fishNameText = (TextView) findViewById(R.id.game_end_fish_user);
        listRecordView = (ListView) findViewById(R.id.game_end_list_record);
        totalPotText = (TextView) findViewById(R.id.game_end_total_pot_count);
        totalBuyInText = (TextView) findViewById(R.id.game_end_total_allbuy_count);
        totalProfitText = (TextView) findViewById(R.id.game_end_total_allprofit_count);
        totalLossText = (TextView) findViewById(R.id.game_end_total_allloss_count);

        //保险
        insuranceLayout = findViewById(R.id.game_end_insurance);
        insurancePool = (TextView)findViewById(R.id.insurance_pool);
        findViewById(R.id.game_end_detail_biggest_pot_layout).setVisibility(View.GONE);
    }

    private void initData() {
        String userIcon;
        String strBigNicks;

        // With no profile data nothing is filled in, not even the header.
        if (Data.getMydata().size() == 0)
            return;

        String userIcon0 = Data.getMydata().get("head_pic_name").toString();
        userIcon = userIcon0;
        // A head_pic_name of "-1" switches the key to the sex value; setUserHead then shows the
        // default people_head image for "0", "1" or "-1", and otherwise looks the key up in the
        // disk cache.
        if (userIcon0.equals("-1")) {
            userIcon = String.valueOf(Data.getMydata().get("sex"));
        }

        setUserHead(currentHeadImage, userIcon);
        currentUserIDText.setText(Data.getMydata().get("nick").toString());
        // 结束数据设置
        if (Data.getPineappleRoomFinishDataMap() == null
                || Data.getPineappleRoomFinishDataMap().bigNicks == null) {
            // Without finish data, or with a null bigNicks, only the header user head and nick are
            // filled.
            return;
        }
        // A nonzero success value likewise leaves everything below unset.
        if (Data.getPineappleRoomFinishDataMap().success != 0) {
            return;
        }
        strBigNicks = Data.getPineappleRoomFinishDataMap().bigNicks;
        // Nicknames are joined by "@%"; the three slots need at least three parts, e.g. "A@%B@%C"
        // fills richer A, shark B and fish C, while fewer parts leave all three names at the
        // layout defaults.
        String[] strBigNick = strBigNicks.split("@%");
        if (strBigNick.length > 2) {
            setBestUserName(richerNameText, strBigNick[0]);
            setBestUserName(sharkNameText, strBigNick[1]);
            setBestUserName(fishNameText, strBigNick[2]);
        }
        String strBigHeads;
        strBigHeads = Data.getPineappleRoomFinishDataMap().bigHeads;
        // Heads follow the same "@%" format and three-part rule as the nicknames.
        String[] strBigHead = strBigHeads.split("@%");
        if (strBigHead.length > 2) {
            setBestUserHead(richerImage, strBigHead[0]);
            setBestUserHead(sharkImage, strBigHead[1]);
            setBestUserHead(fishImage, strBigHead[2]);
        }
        //设置保险界面
        if (Data.getPineappleRoomFinishDataMap().insuranceMode != 1) {
            insuranceLayout.setVisibility(View.GONE);
        } else {
            insuranceLayout.setVisibility(View.VISIBLE);
            int insurancePoolNum = Data.getPineappleRoomFinishDataMap().insurancePool;
            insurancePool.setText(insurancePoolNum == 0 ? "0" : String.format(Locale.US, "%+d", insurancePoolNum));
        }
        //填充战绩
        initList();
        // 往目标容器中填数据
        String strTotalPot = Data
                .changeChipToThousand(Data.getPineappleRoomFinishDataMap().maxPOT);

        // maxPOT and takeInSum are shown in the chip format produced by Data.changeChipToThousand.
        totalPotText.setText(strTotalPot);
        String strAllBuy = Data
                .changeChipToThousand(Data.getPineappleRoomFinishDataMap().takeInSum);
        totalBuyInText.setText(strAllBuy);
        // initList has run by here, so both totals include every player's score; the loss total is
        // passed on as a negative sum.
        totalProfitText.setText(Function.getCarry(totalAllprofitCount));
        totalLossText.setText(Function.getCarry(totalAlllossCount));
        String strTime = getResources().getString(R.string.game_end_time);
        // playTime is converted to an int count of seconds, formatted by secToTime and appended to
        // the game_end_time label, e.g. 3725 becomes "01:02:05".
        int iTime = Integer.valueOf(
                Data.getPineappleRoomFinishDataMap().playTime)
                .intValue();
        String strDate = secToTime(iTime);
        strTime += strDate;
        mGameTime.setText(strTime);
    }

    private void initList() {

        // The arrays are read by a shared index, so playerIds, scores, handCounts, takeIns and the
        // split nicknames are taken as parallel, one slot per player.
        int[] playerIds = Data.getPineappleRoomFinishDataMap().playerIds;
        int[] scores = Data.getPineappleRoomFinishDataMap().scores;
        int[] handCounts = Data.getPineappleRoomFinishDataMap().handCounts;
        int[] takeIns = Data.getPineappleRoomFinishDataMap().takeIns;
        String playerNicks = Data.getPineappleRoomFinishDataMap().playerNicks;
        // The -1 limit keeps empty nicknames, including trailing ones, so the array stays aligned
        // with playerIds.
        String[] playerNicksArrays = playerNicks.split("@%", -1);
        int selfID = Data.getUserId();
        // Both stay "0" if the current user is not among playerIds; the score text also stays "0"
        // when the score is exactly 0.
        String scoreText = "0";
        String handCountsText = "0";

        ArrayList<UserData> data = new ArrayList<UserData>();
        for (int i = 0, len = playerIds.length; i < len; i++) {

            if (selfID == playerIds[i]) {
                if (scores[i] > 0) {
                    // The user's own score gets an explicit sign in chip format; the negative case
                    // formats the absolute value and prefixes "-".
                    scoreText = "+" + Data.changeChipToThousand(scores[i]);

                } else if (scores[i] < 0) {

                    scoreText = "-"
                            + Data.changeChipToThousand(Math.abs(scores[i]));
                }
                handCountsText = String.valueOf(handCounts[i]);
            }

            UserData userData = new UserData();
            userData.strNick = playerNicksArrays[i];
            userData.iBring = takeIns[i];
            userData.iRecord = scores[i];

            // Totals are accumulated before the take-in filter, so players with a zero take-in
            // still count.
            if (scores[i] > 0) {
                totalAllprofitCount += scores[i];

            } else if (scores[i] < 0) {

                totalAlllossCount += scores[i];
            }

            // Players with a zero take-in get no row in the list.
            if (takeIns[i] != 0)
                data.add(userData);

        }

        // Orders by iBring descending when the product of the two iBring values is zero, otherwise
        // by iRecord descending, biggest winner first: records 500, -200, 100 become 500, 100,
        // -200.
        Collections.sort(data, new Comparator() {

            public int compare(Object arg0, Object arg1) {
                UserData userdata0 = (UserData) arg0;
                UserData userdata1 = (UserData) arg1;

                if (userdata0.iBring * userdata1.iBring == 0) {
                    return userdata1.iBring - userdata0.iBring;
                } else {
                    return userdata1.iRecord - userdata0.iRecord;
                }

            }

        });

        // The adapter holds the sorted list directly; the current user's profit and hand count are
        // set after the loop has found them.
        adapterGameEnd = new GameEndActivityAdapter(this, data);
        listRecordView.setAdapter(adapterGameEnd);
        currentUserProfit.setText(scoreText);
        currentUserHand.setText(handCountsText);
    }

    private void setBestUserName(TextView nameView, String nick) {
        // A "-1" nickname leaves the slot's text as it is.
        if (!nick.equals("-1")) {
            nameView.setText(nick);
        }
    }

    // 结算界面设置用户头像
    private void setBestUserHead(ImageView headView, String head) {
        // For "0", "1" or "-1", or a disk cache miss, the default people_head is used; the result
        // is set as the view's background, whereas setUserHead sets the image content.
        Bitmap pic;
        if (head.equals("0") || head.equals("1") || head.equals("-1")) {
            pic = null;
        } else {
            pic = HeadImgLoader.getHeadFromDiskCache(head);
        }

        if (pic != null) {
            headView.setBackgroundDrawable(new BitmapDrawable(pic));
        } else {
            headView.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.people_head));
        }
    }

    // 结算界面设置用户头像
    private void setUserHead(ImageView headView, String head) {
        // Same lookup rules as setBestUserHead, but the bitmap or default goes into the
        // ImageView's image instead of its background.
        Bitmap pic;
        if (head.equals("0") || head.equals("1") || head.equals("-1")) {
            pic = null;
        } else {
            pic = HeadImgLoader.getHeadFromDiskCache(head);
        }

        if (pic != null) {
            headView.setImageBitmap(pic);

        } else {
            headView.setImageDrawable(getResources().getDrawable(
                    R.drawable.people_head));
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // A user id of 0 on resume closes the summary.
        if (Data.getUserId() == 0) {
            finish();
        }
    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onStop() {

        super.onStop();

    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.game_end_close: {
                // Clears Data's room finish map, when set, before closing; the back key in
                // onKeyDown does the same.
                if (Data.getRoomFinishDataMap() != null) {
                    Data.setRoomFinishDataMap(null);
                }
                PineappleGameEndActivity.this.finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back closes the screen the same way as the close button and consumes the event.
            case KeyEvent.KEYCODE_BACK:

                // 点击返回键
                if (Data.getRoomFinishDataMap() != null) {
                    Data.setRoomFinishDataMap(null);
                }
                this.finish();
                // 不会调用super.onKeyDown(keyCode, event)
                return true;
            default:
                break;
        }
        // Every other key is reported as unhandled.
        return false;
    }

    /**
     * 秒转时分秒格式
     */
    public static String secToTime(int second) {
        // Traces: 125 gives "00:02:05", 3725 gives hour 1, min 2 and 3725-3600-120 = 5 seconds, so
        // "01:02:05"; zero or negative input gives "00:00:00".
        String time = "00:00:00";
        if (second <= 0) {
            return time;
        }
        // sec is used only in the under-an-hour branch; the hour branch works the seconds out
        // again from the total.
        int sec = second % 60;
        int min = second / 60;
        if (min < 60) {
            time = "00:" + unitFormat(min) + ":" + unitFormat(sec);
        } else {
            int hour = min / 60;
            // Anything of 100 hours or more (360000 seconds) is capped at "99:59:59".
            if (hour > 99)
                return "99:59:59";
            min = min % 60;
            time = unitFormat(hour) + ":" + unitFormat(min) + ":"
                    + unitFormat(second - hour * 3600 - min * 60);
        }
        return time;
    }

    public static String unitFormat(int num) {
        // Only 0 to 9 get a leading zero; negatives and values of 10 or more are returned as they
        // are.
        if (num >= 0 && num < 10) {
            return "0" + Integer.toString(num);
        } else {
            return "" + num;
        }

    }

    /**
     * One list row: nickname, take-in shown in the buy-in column and score shown in the
     * profit/loss column.
     */
    public static class UserData {
        public String strNick;
        public int iBring;
        public int iRecord;
    }

    /**
     * Caches a row's three text views on the row via setTag so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView textNick;
        public TextView textBuyIn;
        public TextView textPL;
    }

    /**
     * Renders UserData rows from the list it was given; item IDs are the positions.
     */
    public class GameEndActivityAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<UserData> listData;
        private PineappleGameEndActivity activity;

        public GameEndActivityAdapter(PineappleGameEndActivity act, ArrayList<UserData> list) {
            listData = list;
            inflater = LayoutInflater.from(act);
            activity = act;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row view is inflated only when no recycled view is passed in; otherwise its cached
            // holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.game_end_detail_list, null);
                holder.textNick = (TextView) convertView
                        .findViewById(R.id.text_nick);
                holder.textBuyIn = (TextView) convertView
                        .findViewById(R.id.text_buy_in);
                holder.textPL = (TextView) convertView
                        .findViewById(R.id.text_p_l);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textNick.setText(listData.get(position).strNick);
            // Take-in and score are shown as raw numbers here, not through changeChipToThousand as
            // in the header.
            holder.textBuyIn.setText(String.valueOf(listData.get(position).iBring));
            // Positive scores get a "+" and the profit color, negative ones keep their own minus
            // sign with the loss color, and zero is shown in white.
            if (listData.get(position).iRecord > 0) {
                holder.textPL.setText("+" + String.valueOf(listData.get(position).iRecord));
                holder.textPL.setTextColor(activity.mContext.getResources().getColor(R.color.game_end_total_profit));
            } else if (listData.get(position).iRecord < 0) {
                holder.textPL.setText(String.valueOf(listData.get(position).iRecord));
                holder.textPL.setTextColor(activity.mContext.getResources().getColor(R.color.game_end_total_loss));
            } else {
                holder.textPL.setText(String.valueOf(listData.get(position).iRecord));
                holder.textPL.setTextColor(activity.mContext.getResources().getColor(R.color.white));
            }

            return convertView;
        }

    }

}
