/*
 * Fills the rows of a record list with one row per SngItemData in the base adapter's mListData.
 * getView reuses each row through a ViewHolder kept as the view's tag. It shows the day and month
 * header only when a row's day differs from the previous row's, then picks titles, chip text, rank
 * and type text from roomType and type. SngItemData keeps the end time as a string of seconds,
 * works out day and time strings from it once, and orders items newest first, which keeps same-day
 * rows next to each other when a list is sorted with it.
 */
package com.evsavel.starpoker.ui.record;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsavel.starpoker.inter.IisClubRecord;
import com.evsavel.starpoker.util.Utils;
import com.yswl.ypk.R;

import java.util.Calendar;
import java.util.Date;

public class RecordSngListAdapter extends AbstractListAdapter<RecordSngListAdapter.SngItemData> {
    private Context mContext;
    private String[] regisNeed = new String[]{"白银报名券" , "黄金报名券" , "钻石报名券" , "铂金报名券"};
    /**
     * Set by casting the activity in the constructor, so an activity that does not implement
     * IisClubRecord makes construction throw ClassCastException.
     */
    private IisClubRecord recordActivity;

    public RecordSngListAdapter(Activity context) {
        super(context);
        this.mContext = context;
        recordActivity = (IisClubRecord) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view = convertView;

        // A row is inflated only when there is nothing to recycle; later calls take the cached
        // holder from the tag instead of searching the views again.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.sng_record_detail_list_item, parent, false);

            holder.dateFlag = view.findViewById(R.id.sng_record_date);
            holder.dateFlag1 = view.findViewById(R.id.sng_record_date1);
            holder.day = (TextView) view.findViewById(R.id.sng_record_day);
            holder.month = (TextView) view.findViewById(R.id.sng_record_month);

            holder.sngName = (TextView) view.findViewById(R.id.sng_name);
            holder.matchType = (TextView) view.findViewById(R.id.match_label);
            holder.sngId = (TextView) view.findViewById(R.id.sng_room_id);
            holder.creator = (TextView) view.findViewById(R.id.sng_room_master);
            holder.type = (TextView) view.findViewById(R.id.sng_match_type);
            holder.coins = (TextView) view.findViewById(R.id.sng_take_in_chip);
            holder.rank = (TextView) view.findViewById(R.id.sng_rank);
            holder.sngTitle = (TextView) view.findViewById(R.id.sng_room_id_title);
            holder.roomTitle = view.findViewById(R.id.sng_room_master_title);
            // The layout's own texts are saved because rows of type 11 or 12 overwrite the title
            // and the match label, and a recycled row needs these saved values to put them back.
            holder.sngTitleDefault = holder.sngTitle.getText();
            holder.matchTypeDefault = holder.matchType.getText();

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // With no data or no holder the row is returned as it is, without binding.
        if (mListData == null || position > mListData.size() || holder == null) {
        } else {
            SngItemData data = mListData.get(position);

            boolean needToHide = false;
            // The first row always shows the full date header. Each later row compares its dd/MM
            // day with the row above: rows ending on 03/05 and 03/05 make the second show the
            // short marker dateFlag1 instead.
            if (position > 0) {
                SngItemData perData = mListData.get(position - 1);
                if (data.shortDate1.equals(perData.shortDate1)) {
                    needToHide = true;
                } else
                    needToHide = false;
            }

            if (!needToHide) {
                // date holds seconds, so it is multiplied by 1000 for milliseconds. Calendar.MONTH
                // counts from 0, so January gives 0 and indexes sMonthlist[0].
                Date date = new Date(Long.parseLong(data.date) * 1000);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int day = cal.get(Calendar.DATE);
                int month = cal.get(Calendar.MONTH);
                String strDay = String.valueOf(day);
                if (month >= 0 && month <= 11)
                    holder.month.setText(RecordDetailFragment.sMonthlist[month]);
                holder.day.setText(strDay);
                holder.dateFlag1.setVisibility(View.GONE);
                holder.dateFlag.setVisibility(View.VISIBLE);
            } else {
                holder.dateFlag1.setVisibility(View.VISIBLE);
                holder.dateFlag.setVisibility(View.GONE);
            }
            // Room type 4 puts the club name in the id slot and hides its title. Types 11 and 12
            // put the creator there and hide the separate creator row. Other types restore the
            // saved title and show sngID. Each branch sets every visibility it touches, so a
            // recycled row does not keep another type's layout.
            if (data.roomType == 4) {
                holder.sngTitle.setVisibility(View.GONE);
                holder.sngId.setText(view.getResources().getString(R.string.data_club_name, data.clubName));
                holder.roomTitle.setVisibility(View.VISIBLE);
                holder.creator.setVisibility(View.VISIBLE);
            } else if (data.roomType == 11 || data.roomType == 12) {
                holder.sngTitle.setVisibility(View.VISIBLE);
                holder.sngTitle.setText(R.string.record_mtt_list_creator);
                holder.sngId.setText(data.creator);
                holder.roomTitle.setVisibility(View.GONE);
                holder.creator.setVisibility(View.GONE);
            } else {
                holder.sngTitle.setVisibility(View.VISIBLE);
                holder.sngTitle.setText(holder.sngTitleDefault);
                holder.roomTitle.setVisibility(View.VISIBLE);
                holder.creator.setVisibility(View.VISIBLE);
                holder.sngId.setText(String.valueOf(data.sngID));
            }
            holder.sngName.setText(data.sngName);
            holder.creator.setText(data.creator);
            // Types 3 and 4 show the starting chips plus a tenth by integer division, so 1500
            // gives "1500 + 150" and 15 gives "15 + 1". Other types show the voucher name when it
            // is non-empty, else the registration fee.
            if (data.roomType == 3 || data.roomType == 4) {
                holder.coins.setText(String.format("%d + %d", data.initialCoin, data.initialCoin / 10));
            } else if (TextUtils.isEmpty(data.voucher_name)) {
                holder.coins.setText(String.format("%d", data.registationFee));
            } else {
                holder.coins.setText(data.voucher_name);
            }
            // A rank of -1 gets a fixed string. Any other rank counts from zero and is shown plus
            // one, so rank 0 displays as first.
            if (data.rank == -1) {
                holder.rank.setText(view.getResources().getString(R.string.sng_record_data_text5));
            } else {
                holder.rank.setText(view.getResources().getString(R.string.sng_ranking_table_text2, data.rank + 1));
            }
            // 俱乐部赛不显示名次
            if (recordActivity.isClubRecord()) {
                // INVISIBLE keeps the rank's space in the row, so the other views do not shift.
                holder.rank.setVisibility(View.INVISIBLE);
            }
            // The default text is the player count followed by the quick-game label.
            String typeText = String.format("%d%s %s", data.player, mContext.getString(R.string.sng_pending_match_type), mContext.getString(R.string.sng_setting_quick_game));
            // A type of 1 is checked first, so a room of type 11 or 12 with type 1 keeps the
            // standard-game text and its match label keeps the layout's text.
            holder.matchType.setText(holder.matchTypeDefault);
            if (data.type == 1) {
                typeText = String.format("%d%s %s", data.player, mContext.getString(R.string.sng_pending_match_type), mContext.getString(R.string.sng_setting_standard_game));
            } else if (data.roomType == 11 || data.roomType == 12) {
                holder.matchType.setText(view.getResources().getString(R.string.mtt_name));
                // The resource string is used as the format pattern, with the player count as its
                // only argument.
                typeText = String.format(parent.getResources().getString(R.string.record_mtt_list_applys), data.player);
            }
            holder.type.setText(typeText);
        }

        return view;
    }

    /**
     * Stored as the row's tag so each recycled view keeps its looked-up children and saved default
     * texts.
     */
    private class ViewHolder {
        View dateFlag;
        View dateFlag1;
        TextView day;
        TextView month;
        TextView sngName;
        TextView matchType;
        TextView sngId;
        TextView type;
        TextView creator;
        TextView coins;
        TextView rank;
        TextView sngTitle;
        View roomTitle;
        CharSequence sngTitleDefault;
        CharSequence matchTypeDefault;
    }

    /**
     * The fields are package-private and written only by the constructor; the adapter reads them
     * directly while binding.
     */
    public static class SngItemData implements Comparable<SngItemData> {
        String creator;
        String sngName;
        int initialCoin;//初始筹码
        int rank;//排名
        String date;//结束时间
        String shortDate1;//结束日期（以天为单位)
        String shortDate2;//结束时分
        String endTime;//结束时间
        int sngID;//房间号
        int player;//报名人数
        int type;//比赛类型，1为标准赛
        int gameTime;//游戏时间
        int hand;//手数
        int roomType;//房间类型
        String clubName;
        String[] topNick;
        String[] topHead;
        String[] allNick;
        String roomID;//房间id
        int totalBonus;
        int registationFee;
        int voucher;
        String voucher_name;
        String rewardName;
        int bonus;

        SngItemData(String creator, String sngName, int initialCoin, int rank, String date,
                    int sngID, int player, int type, int gameTime, int hand, int roomType,
                    String clubName, String roomID, String[] topNick, String[] topHead, String[] allNick,
                    int totalBonus, int registationFee, int voucher, String voucher_name, String rewardName, int bonus) {
            this.creator = creator;
            this.sngName = sngName;
            this.initialCoin = initialCoin;
            this.rank = rank;
            this.date = date;
            // date must parse as a long, or the constructor throws NumberFormatException.
            // shortDate1 keeps only day and month, and getView compares it to group rows under one
            // header.
            shortDate1 = Utils.dateFormat(Long.valueOf(date) * 1000, "dd/MM");
            shortDate2 = Utils.dateFormat(Long.valueOf(this.date) * 1000, "HH:mm");
            this.endTime = date;
            this.sngID = sngID;
            this.player = player;
            this.type = type;
            this.gameTime = gameTime;
            this.hand = hand;
            this.roomType = roomType;
            this.clubName = clubName;
            this.topNick = topNick;
            this.topHead = topHead;
            this.allNick = allNick;
            this.roomID = roomID;
            this.totalBonus = totalBonus;
            this.registationFee = registationFee;
            this.voucher = voucher;
            this.voucher_name = voucher_name;
            this.rewardName = rewardName;
            this.bonus = bonus;
        }

        @Override
        public int compareTo(SngItemData other) {
            // Subtracting this date from the other's puts later dates first. For example, this=100
            // and other=200 give l=100 and a return of 1, so this item sorts after the newer one.
            // Returning only the sign avoids narrowing the long difference to an int.
            long l = (Long.valueOf(other.date) - Long.valueOf(date));
            if (l > 0)
                return 1;
            else if (l < 0)
                return -1;
            else
                return 0;
        }
    }
}
