/*
 * Binds tournament record rows into a list grouped by day: a row shows a day-and-month header only
 * when its dd/MM date differs from the row above it, and otherwise shows the alternate date view.
 * MatchItemData works out the dd/MM and HH:mm strings once, in its constructor, from a start time
 * in seconds. The month names come from string resources loaded in the adapter's constructor.
 * Views are reused through a ViewHolder stored in each row's tag.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsavel.starpoker.util.Utils;
import com.yswl.ypk.R;

import java.util.Calendar;
import java.util.Date;

class RecordMatchListAdapter extends AbstractListAdapter<RecordMatchListAdapter.MatchItemData>{
	/**
	 * Twelve localized month names, January first, so that the 0-based Calendar.MONTH value
	 * indexes this array directly.
	 */
	private String[] monthlist;
	private Context mContext;

	public RecordMatchListAdapter(Context c){
		super(c);
		mContext = c;
		monthlist = new String[] { mContext.getResources().getString(R.string.month_name_Jan), mContext.getResources().getString(R.string.month_name_Feb),
				mContext.getResources().getString(R.string.month_name_Mar), mContext.getResources().getString(R.string.month_name_Apr),
				mContext.getResources().getString(R.string.month_name_May), mContext.getResources().getString(R.string.month_name_Jun),
                mContext.getResources().getString(R.string.month_name_Jul), mContext.getResources().getString(R.string.month_name_Aug),
                mContext.getResources().getString(R.string.month_name_Sep), mContext.getResources().getString(R.string.month_name_Oct),
                mContext.getResources().getString(R.string.month_name_Nov), mContext.getResources().getString(R.string.month_name_Dec) };
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		boolean sameDay = false;
		ViewHolder holder = null;

		if (view == null){
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.record_detail_list_item3, parent, false);
			holder.dateFlag = view.findViewById(R.id.record_date);
			holder.dateFlag1 = view.findViewById(R.id.record_date1);
			holder.day = (TextView) view.findViewById(R.id.record_day);
			holder.month = (TextView) view.findViewById(R.id.record_month);
			holder.mttName = (TextView) view.findViewById(R.id.tv_mttName);
			holder.creator = (TextView) view.findViewById(R.id.tv_creator);
			holder.startTime = (TextView) view.findViewById(R.id.start_time);
			holder.coins = (TextView) view.findViewById(R.id.tv_coins);
			holder.rank = (TextView)view.findViewById(R.id.tv_rank);
			view.setTag(holder);
		}else {
			holder = (ViewHolder)view.getTag();
		}

		if((mListData != null) && (position <= mListData.size()) && holder != null) {
			MatchItemData item = mListData.get(position);
			// Grouping looks only at the row just above, so it works only when rows of one day sit
			// next to each other. The check compares dd/MM alone: a row at 03/05 14:30 under a row
			// at 03/05 09:00 hides its header, and the same dd/MM in another year also counts as
			// the same day.
			if (position > 0){
				MatchItemData front = mListData.get(position - 1);
				if (item.short_date1.equals(front.short_date1)){
					sameDay = true;
				}
			}

			if (!sameDay) {
				Date temp_date = new Date(item.startTime * 1000);	//change second to ms
				// Day and month come from a Calendar in the device's default time zone.
				Calendar cd = Calendar.getInstance();
				cd.setTime(temp_date);
				String dayValue = cd.get(Calendar.DAY_OF_MONTH) + "";	//DAY
				int monthNumber = cd.get(Calendar.MONTH);	//month

				// Keeps the index inside the twelve-entry monthlist; when the check fails, the
				// month text from a recycled view is left as it was.
				if ((monthNumber >= 0) && (monthNumber <= 11)){
					String monthValue = monthlist[monthNumber];
					holder.month.setText(monthValue);
				}

				holder.day.setText(dayValue);			//day
				// Both views get an explicit visibility in each branch, because a recycled row may
				// still carry the visibility from the row it showed before.
				holder.dateFlag1.setVisibility(View.GONE);
				holder.dateFlag.setVisibility(View.VISIBLE);
			}else{
				holder.dateFlag1.setVisibility(View.VISIBLE);
				holder.dateFlag.setVisibility(View.GONE);
			}

			holder.mttName.setText(item.mttName);
			holder.startTime.setText(item.short_date2);
			holder.creator.setText(item.creator);
			holder.coins.setText(String.valueOf(item.initialCoin) );
			// The rank is placed into a formatted resource string instead of being shown as a bare
			// number.
			String strRank = view.getResources().getString(R.string.sng_ranking_table_text2,item.rank);
			holder.rank.setText(strRank);
		}
        return view;
	}

	private class ViewHolder{
		View dateFlag;
		View dateFlag1;
		TextView day;
		TextView month;
		TextView mttName;
        TextView creator;
		TextView coins;
		TextView rank;
		TextView startTime;
	}

	static public class MatchItemData{
        String mttID;
		String mttName;
		String date;
		String short_date1,short_date2;
		String creator;
		int initialCoin;
		int rank;
		long startTime;
		int canAdd;
		int canRebuy;


		MatchItemData(String creator,String mttName,int canAdd,int initialCoin,int rank,long startTime,int canRebuy,String mttID){
            this.creator = creator;
			this.mttName = mttName;
			this.canAdd = canAdd;
			this.initialCoin = initialCoin;
			this.rank = rank;
			// The server time is in seconds; milliseconds are needed for the dd/MM text that
			// drives the grouping and the HH:mm text shown as the start time, while startTime
			// itself stays in seconds.
			long lstartTime = startTime * 1000;	//change second to ms
			this.short_date1 = Utils.dateFormat(lstartTime,"dd/MM");
			this.short_date2 = Utils.dateFormat(lstartTime,"HH:mm");
			this.startTime = startTime;
			this.canRebuy = canRebuy;
            this.mttID = mttID;
		}

	}
}
