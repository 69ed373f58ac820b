/*
 * Renders a list of game records, one RecordItem per row, for a context that also reports whether
 * club records are being shown. getView reuses rows through a ViewHolder kept as the view tag. It
 * shows a day/month header only on the first row of each calendar day, and it picks the club name
 * or the room id by room type. It also formats the score with its sign and colour. RecordItem
 * computes its display strings (duration, day key, start time) once at construction, and its
 * compareTo orders items newest first, which the day grouping relies on when the list is sorted.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.starpoker.inter.IisClubRecord;
import com.evsavel.starpoker.util.Utils;
import com.yswl.ypk.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class RecordCommonListAdapter extends AbstractListAdapter<RecordCommonListAdapter.RecordItem> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View v = null;
        // A new row is inflated only when there is nothing to recycle; its child views are looked
        // up once and cached in the holder so reused rows skip findViewById.
        if (convertView == null) {

            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.record_detail_list_item1, parent,
                    false);

            holder.date_flag = (LinearLayout) v.findViewById(R.id.record_date);
            holder.date_flag1 = (ImageView) v.findViewById(R.id.record_date1);
            holder.day = (TextView) v.findViewById(R.id.record_day);
            holder.month = (TextView) v.findViewById(R.id.record_month);
            holder.room_name = (TextView) v.findViewById(R.id.room_name);
            holder.blind = (TextView) v.findViewById(R.id.blind);
            holder.play_score = (TextView) v
                    .findViewById(R.id.game_score);
            holder.play_time = (TextView) v.findViewById(R.id.time);
            holder.play_date = (TextView) v
                    .findViewById(R.id.start_time);

            holder.username = (TextView) v
                    .findViewById(R.id.data_record_detail_username);
            holder.room_display_id = (TextView) v
                    .findViewById(R.id.data_record_detail_room_id);

            holder.insurance_icon = v.findViewById(R.id.insurance_icon);

            holder.room_id_title = v.findViewById(R.id.room_id_title);

            holder.omaha_label = (TextView)v.findViewById(R.id.room_label);
            // Captures the label's layout text once per inflated row, so a recycled row that last
            // showed the short-card string can be reset to it below.
            holder.omaha_text = holder.omaha_label.getText();
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        if (mListData != null && position <= mListData.size()
                && holder != null) {

            holder.position = position;
            RecordItem item = mListData.get(position);

            // the date header is shown only for the first record of a day
            boolean same_date = false;
            // Rows are grouped by the dd/MM key of the previous item, so position 0 always gets
            // the header. For example, two records at 14:00 and 09:00 on the same day show the
            // header on the first and the small marker on the second.
            if (position > 0) {
                RecordItem item1 = mListData.get(position-1);
                same_date = item.short_date1.equals(item1.short_date1);
            }

            if (!same_date) {
                // item.date holds epoch milliseconds as text; Calendar.MONTH is zero-based, so the
                // 0..11 check keeps the index inside sMonthlist.
                Date dt = new Date(Long.parseLong(item.date));
                Calendar cal = Calendar.getInstance();
                cal.setTime(dt);
                int day= cal.get(Calendar.DAY_OF_MONTH);
                int month= cal.get(Calendar.MONTH);
                String sday = String.valueOf(day);
                if(month >= 0 && month <= 11) {
                    String smonth = RecordDetailFragment.sMonthlist[month];
                    holder.month.setText(smonth);
                }
                holder.day.setText(sday);
                holder.date_flag1.setVisibility(View.GONE);
                holder.date_flag.setVisibility(View.VISIBLE);
            } else {
                holder.date_flag1.setVisibility(View.VISIBLE);
                holder.date_flag.setVisibility(View.GONE);
            }

            holder.username.setText(item.nick);

            // For room types 1, 2, 6, 8 and 10 the id column shows the club name through the
            // data_club_name format string and hides the id caption; every other type shows the
            // room's display id.
            if(item.room_type == 1 || item.room_type == 6
                    || item.room_type == 8 || item.room_type == 10
                    || item.room_type == 2){
                holder.room_id_title.setVisibility(View.GONE);
                holder.room_display_id.setText(v.getResources(). getString(R.string.data_club_name, item.club_name));
            } else{
                holder.room_id_title.setVisibility(View.VISIBLE);
                holder.room_display_id.setText(item.room_display_id);
            }

            holder.blind.setText(item.blind);
            //显示标签
            if (item.room_type == 6 || item.room_type == 5 || item.shortCard == 1) {
                holder.omaha_label.setVisibility(View.VISIBLE);
                if (item.shortCard == 1){
                    holder.omaha_label.setText(R.string.short_card);
                    holder.blind.setText(item.blind);
                } else {
                    holder.omaha_label.setText(holder.omaha_text);
                }
            } else {
                holder.omaha_label.setVisibility(View.GONE);
            }

            holder.room_name.setText(item.room_name);
            String text = "";
            // Zero is shown bare, positive scores get an explicit plus (25 becomes "+25"), and
            // negatives already carry their minus from String.valueOf (-10 becomes "-10"); each
            // case sets its own colour.
            if (item.record == 0) {
                text = String.valueOf(item.record);
                holder.play_score.setTextColor(v.getResources().getColor(R.color.data_record_score_color));
            } else if (item.record > 0) {
                text = "+" + item.record;
                holder.play_score.setTextColor(v.getResources().getColor(R.color.data_record_score_color_sub));
            } else {
                text = String.valueOf(item.record);
                holder.play_score.setTextColor(v.getResources().getColor(R.color.data_record_score_color_add));
            }
            holder.play_score.setText(text);
            // INVISIBLE rather than GONE keeps the score's space in the row layout for club
            // records.
            if(recordActivity.isClubRecord()) {
                holder.play_score.setVisibility(View.INVISIBLE);
            }
            holder.play_time.setText(item.play_time);
            holder.play_date.setText(item.short_date2);

            // Comparing from the literal side means a null insurance_mode simply hides the icon.
            holder.insurance_icon.setVisibility("1".equals(item.insurance_mode)?View.VISIBLE: View.GONE);
        }

        return v;
    }

    private IisClubRecord recordActivity;
    /**
     * The context must implement IisClubRecord; any other context makes this cast throw
     * ClassCastException.
     */
    public RecordCommonListAdapter(Context context) {
        super(context);
        recordActivity = (IisClubRecord) context;
    }

    public static class RecordItem implements Comparable<RecordItem>{ 
        String room_name;
        String blind;
        String play_time;
        int record;
        String date;
        String short_date1;
        String short_date2;
        String nick;
        String avatar;
        String room_des;
        String room_id;
        String room_display_id;
        String insurance_mode;
        int room_type;
        String club_name;
        int totalHand;
        int takeIn;
        int shortCard;

        RecordItem(Context context, String room_name, String blind,
                int interval, int record, String date, String nick,
                String avatar, String room_des, String room_id, String room_display_id, String insurance_mode, String club_name, int room_type, int totalHand, int takeIn, int shortCard) {
            this.room_name = room_name;
            this.blind = blind;
            // Zero means no limit. At 60 and above the value is split by 60: 120 gives "2" plus
            // play_time_sec1_end, and 90 gives "1", play_time_sec1, "30", play_time_sec2. Below 60
            // it is the number plus play_time_sec2.
            if (interval == 0) {
                this.play_time = context.getString(R.string.game_time_unlimited);
            } else if (interval >= 60) {
                int mod = interval % 60;
                if (mod == 0) {
                    this.play_time = String.format(Locale.getDefault(), "%d%s", interval / 60,
                            context.getString(R.string.play_time_sec1_end));
                } else {
                    this.play_time = String.format(Locale.getDefault(), "%d%s%d%s", interval / 60,
                            context.getString(R.string.play_time_sec1), interval % 60,
                            context.getString(R.string.play_time_sec2));
                }
            } else {
                this.play_time = String.format(Locale.getDefault(), "%d%s", interval,
                        context.getString(R.string.play_time_sec2));
            }
            this.record = record;
            this.date = date;
            // date must parse as a long or construction throws NumberFormatException; the dd/MM
            // string is the grouping key used in getView and HH:mm is shown as the start time.
            this.short_date1 = Utils.dateFormat(Long.valueOf(date),"dd/MM");
            this.short_date2 = Utils.dateFormat(Long.valueOf(date),"HH:mm");
            this.nick = nick;
            this.avatar = avatar;
            this.room_des = room_des;
            this.room_id = room_id;
            this.room_display_id = room_display_id;
            this.insurance_mode = insurance_mode;
            this.room_type = room_type;
            this.club_name = club_name;
            this.totalHand = totalHand;
            this.takeIn = takeIn;
            this.shortCard = shortCard;
        }

        @Override
        public int compareTo(RecordItem another) {
            // Compares by sign of the difference instead of casting it to int, and returns
            // positive when the other item is later. With this.date 1000 and another.date 2000 the
            // result is 1, so an ascending sort puts the later item first.
            long l1 = Long.valueOf(another.date);
            long l2 = Long.valueOf((this.date));
            l1 -= l2;
            if(l1 > 0)
                return 1;
            if(l1 < 0)
                return -1;
            return 0;
        }
    }

    private static class ViewHolder {
        int position;
        LinearLayout date_flag;
        ImageView date_flag1;
        TextView day;
        TextView month;
        TextView room_name;
        TextView blind;
        TextView play_score;
        TextView play_time;
        TextView play_date;

        TextView username;
        TextView room_display_id;
        View insurance_icon;
        View room_id_title;

        TextView omaha_label;
        CharSequence omaha_text;
    }
}
