/*
 * Shows a tournament standings page: a list of players with rank, name and chips, plus summary
 * texts for total chips, the user's rank, players remaining, average, hands played, elapsed time
 * and blind levels. onCreateView inflates the layout. onViewCreated then binds the widgets and the
 * list adapter, after which setRankingData fills them. The elapsed-time text keeps counting
 * through a Handler message that re-posts itself every second until onStop removes it. Row clicks
 * go to an optional SituationRankingListener, and sortData can reorder a player list by chips with
 * shared ranks for equal stacks.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.GsonUtils;
import com.evsavel.starpoker.util.Utils;
import com.yswl.ypk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SituationRankingFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    private ListView rankingListView;
    private SituationRankingListener mListener;
    private TextView totalCoinText;
    private TextView currentRankingText;
    private TextView totalUserText;
    private TextView averageText;
    private TextView userText;
    private TextView nowHandsText;
    private TextView gameTimeText;
    private TextView nowBlindLevealText;
    private TextView updateBlindTimeText;


    /**
     * Kept from onCreateView so that InitUI can hand it to the adapter, which inflates each row
     * with it.
     */
    private LayoutInflater mInflater;

    private SituationRankingAdapter rankingAdapter;

    public void setRankingListener(SituationRankingListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        return inflater.inflate(R.layout.situation_mtt_ranking, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // InitUI relies on getView(), which is only non-null once onCreateView has returned, so it
        // runs here rather than in onCreate or onAttach.
        InitUI();
        mCmpList.add(comparator);
        mCmpList.add(comparator1);
    }

    private void InitUI() {
        rankingListView = (ListView) getView().findViewById(R.id.ranking_list);
        rankingAdapter = new SituationRankingAdapter(mInflater, getActivity());
        rankingListView.setAdapter(rankingAdapter);
        rankingListView.setOnItemClickListener(this);

        totalCoinText = (TextView) getView().findViewById(R.id.tv_total_Coin);
        currentRankingText = (TextView) getView().findViewById(R.id.tv_mtt_my_ranking);
        totalUserText = (TextView) getView().findViewById(R.id.tv_mtt_join_total_users);
        averageText = (TextView) getView().findViewById(R.id.tv_mtt_average_score);
        userText = (TextView) getView().findViewById(R.id.tv_mtt_join_users);
        nowHandsText = (TextView) getView().findViewById(R.id.tv_total_card);
        gameTimeText = (TextView) getView().findViewById(R.id.tv_time);
        nowBlindLevealText = (TextView) getView().findViewById(R.id.tv_build_level);
        updateBlindTimeText = (TextView) getView().findViewById(R.id.tv_next_build_level);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // With no listener set, clicks are ignored; the listener gets the clicked row view, not
        // its position or model.
        if (mListener != null)
            mListener.onClicked(view);

    }

    public void setRankingData(ArrayList<RankingModel> listData, int total, int my, int lose, int users, String nextBlindLevel, String nowBlindLevel, String nextBlindTime, String nowBlindTime,
                               int nowHands, int time, int average) {
        // Every widget and the adapter stay null until InitUI runs, so a call made before the view
        // exists updates nothing and the data is not kept for later.
        if (rankingAdapter != null) {
            rankingAdapter.setData(listData, lose);
        }
        if (totalCoinText != null) {
            totalCoinText.setText(String.valueOf(total));
        }
        if (currentRankingText != null) {
            currentRankingText.setText(String.valueOf(my));
        }
        if (userText != null) {
            userText.setText(""+users);
        }
        if(totalUserText != null){
            // Shows remaining players over total; users 100 and lose 30 give "70/100".
            totalUserText.setText((users - lose) + "/" + users);
        }

        if(averageText != null){
            averageText.setText(String.valueOf(average));
        }
        if(gameTimeText != null){
            // The string resource is formatted and then passed through Html.fromHtml, so it may
            // hold markup around the time placeholder.
            gameTimeText.setText(Html.fromHtml(String.format(getString(R.string.situation_list_tab1_text6),Utils.secToTime(time))));
            // Starts a tick chain only when none is pending, so repeated updates don't stack
            // chains that would advance the clock faster. what 1 equals RANK_SET_TIME, so
            // hasMessages and removeMessages see these messages. The first tick shows time + 1 one
            // second later.
            if(!mHandler.hasMessages(RANK_SET_TIME)) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 =  time+1;
                mHandler.sendMessageDelayed(msg,1000);
            }
        }
        if(nowHandsText != null){
            nowHandsText.setText(Html.fromHtml(String.format(getString(R.string.situation_list_tab1_text7),""+nowHands)));
        }
        if(nowBlindLevealText != null){
            String nowBlindStr = String.format(getString(R.string.situation_list_tab1_text4),""+nowBlindLevel);
            // The time suffix is added only when nowBlindTime parses to a positive integer. "120"
            // appends "(120)", while "0", null or empty append nothing, and a non-numeric string
            // makes Integer.valueOf throw NumberFormatException.
            if(nowBlindTime != null && !nowBlindTime.isEmpty() && Integer.valueOf(nowBlindTime).intValue() > 0){
                nowBlindStr += "("+ nowBlindTime+ ")";
            }
            nowBlindLevealText.setText(Html.fromHtml(nowBlindStr));
        }
        if(updateBlindTimeText != null){
            String nextBlindStr = String.format(getString(R.string.situation_list_tab1_text5),""+nextBlindLevel);
            // Same rule as the current level: a positive integer string such as "60" appends
            // "(60)".
            if(nextBlindTime != null && !nextBlindTime.isEmpty() && Integer.valueOf(nextBlindTime).intValue() > 0){
                nextBlindStr += "("+nextBlindTime + ")";
            }
            updateBlindTimeText.setText(Html.fromHtml(nextBlindStr));
        }

    }

    private static final int RANK_SET_TIME = 1;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, normally
     * the main thread, which lets handleMessage touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RANK_SET_TIME: {
                    if (gameTimeText != null) {
                        gameTimeText.setText(Html.fromHtml(String.format(getString(R.string.situation_list_tab1_text6),Utils.secToTime(msg.arg1))));
                        // Each tick shows arg1 seconds and posts the next with arg1 + 1, giving
                        // one second of displayed time per real second. If gameTimeText is null,
                        // no next tick is posted and the chain ends.
                        Message m = Message.obtain();
                        m.what = 1;
                        m.arg1 = msg.arg1 + 1;
                        mHandler.sendMessageDelayed(m, 1000);
                    }
                }
                break;
            }
        }
    };

    /**
     * Reorders modelList in place. Players with more than zero chips come first, sorted by chips
     * descending and given fresh dense ranks. Players with zero or negative chips keep their
     * rankid and follow in rankid order. An empty list stays empty.
     */
    private void sortData(List<RankingModel> modelList) {
        Log.i("RankingModel", GsonUtils.toJson(modelList));
        List<RankingModel> actorList = new ArrayList<>();
        List<RankingModel> oldUserList = new ArrayList<>();
        for (RankingModel model : modelList) {
            if (model.chip > 0) {
                actorList.add(model);
            } else {
                oldUserList.add(model);
            }
        }
        // comparator1 sorts by chip descending and comparator by rankid ascending.
        Collections.sort(actorList, comparator1);
        Collections.sort(oldUserList, comparator);
        modelList.clear();
        if (actorList.size() > 0) {
            // Players with equal chips share the same rank
            int tmpRank = actorList.get(0).chip;
            int sameRankCount = 1;
            for (RankingModel model : actorList) {
                if (tmpRank == model.chip) {
                    model.rankid = sameRankCount;
                } else {
                    sameRankCount++;
                    model.rankid = sameRankCount;
                }
                tmpRank = model.chip;
            }
        }
        modelList.addAll(actorList);
        modelList.addAll(oldUserList);
    }

    /**
     * Orders by rankid, lowest first.
     */
    private Comparator<RankingModel> comparator = (lhs, rhs) -> {
        return Integer.compare(lhs.rankid, rhs.rankid);
    };

    /**
     * Arguments are swapped in the compare call so the largest chip count comes first.
     */
    private Comparator<RankingModel> comparator1 = (lhs, rhs) -> {
        return Integer.compare(rhs.chip, lhs.chip);
    };

    /**
     * Filled in onViewCreated with the rankid comparator, then the chip comparator.
     */
    public List<Comparator<RankingModel>> mCmpList = new ArrayList<>();

    @Override
    public void onStop() {
        super.onStop();
        // Removing pending ticks ends the self-posting chain while the fragment is stopped; the
        // next setRankingData call starts a new one.
        if(mHandler.hasMessages(RANK_SET_TIME)) {
            mHandler.removeMessages(RANK_SET_TIME);
        }
    }

    public class SituationRankingAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Activity activity;
        private ArrayList<RankingModel> mData;
        private int mLoser;

        public SituationRankingAdapter(LayoutInflater inflater, Activity activity) {
            mInflater = inflater;
            this.activity = activity;
        }

        /**
         * Keeps the caller's list reference rather than a copy. loser decides which rows render
         * disabled, and notifyDataSetChanged redraws the list.
         */
        public void setData(ArrayList<RankingModel> data, int loser) {
            mData = data;
            mLoser = loser;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list.
            if (mData != null) {
                return mData.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (mData != null) {
                if (position >= 0 && position < mData.size()) {
                    return mData.get(position);
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            // Rows are recycled: a new row caches its child views in a ViewHolder tag, and a
            // reused row gets its holder back. That is why every property below is set in both
            // branches.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.situation_ranking_list, null);

                holder.rankingBg = view.findViewById(R.id.situation_ranking_bg);
                holder.rankingArrow = (ImageView)view.findViewById(R.id.ranking_arrow);
                holder.numText = (TextView)view.findViewById(R.id.ranking_num);
                holder.nameText = (TextView)view.findViewById(R.id.ranking_name);
                holder.chipText = (TextView)view.findViewById(R.id.ranking_chip);

                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) view.getTag();
            }
            int userId = mData.get(position).userid;

            holder.numText.setText(String.valueOf(mData.get(position).rankid));
            holder.nameText.setText(mData.get(position).name);
            holder.chipText.setText(String.valueOf(mData.get(position).chip));

            // The arrow marks the row whose userid equals Data.getUserId(). GONE is set explicitly
            // so a recycled row loses another player's arrow.
            if (Data.getUserId() == userId) {
                holder.rankingArrow.setVisibility(View.VISIBLE);
            }
            else {
                holder.rankingArrow.setVisibility(View.GONE);
            }
            // Rows whose 1-based position is below mLoser render disabled. mLoser 3 disables the
            // first two rows and enables the rest, while 0 or 1 enables all.
            if (mLoser > (position+1)) {
                holder.rankingBg.setEnabled(false);
                holder.numText.setEnabled(false);
                holder.nameText.setEnabled(false);
                holder.chipText.setEnabled(false);
            } else {
                holder.rankingBg.setEnabled(true);
                holder.numText.setEnabled(true);
                holder.nameText.setEnabled(true);
                holder.chipText.setEnabled(true);
            }
            return view;
        }

        /**
         * Returns the toString of the entry for uid in Data.getMttAllMatchPeople(). It returns
         * "unKnown" when uid is absent or the lookup throws.
         */
        private String getNickName(int uid) {
            String name;
            try {
                name = Data.getMttAllMatchPeople().containsKey(uid) ? Data
                        .getMttAllMatchPeople().get(uid).toString() : "unKnown";
            } catch (Exception e) {
                name = "unKnown";
            }
            return name;
        }
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        public View rankingBg;
        public ImageView rankingArrow;
        public TextView numText;
        public TextView nameText;
        public TextView chipText;
    }

    interface SituationRankingListener {
        void onClicked(View view);
    }

    /**
     * One player's row. rankid fills the rank column and is reassigned by sortData for players
     * with chips, while chip is both a sort key and the displayed amount.
     */
    public static class RankingModel implements Serializable{

        public int id;
        public int userid ;
        public String name;
        public int rankid;   // 当前名次
        public int chip;     //  筹码数

        @Override
        public String toString() {
            return "RankingModel{" +
                    "id=" + id +
                    ", userid=" + userid +
                    ", name='" + name + '\'' +
                    ", rankid=" + rankid +
                    ", chip=" + chip +
                    '}';
        }
    }

}
