/*
 * Backs a list of reward rows, reading rank, percent and reward text at the same index from
 * parallel lists in a reward data object, with alternating row backgrounds. The row count comes
 * from the data object's getSize, so getView relies on each list holding at least that many
 * entries. The data is fixed at construction, with no filter or setter to change it.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennebex.httpmessage.HttpRequestMttRewardInfo.mttRewardInfoData;
import com.yswl.ypk.R;

public class CreateGroupPendingMttRewardAdapter extends BaseAdapter {
	
	private static final String TAG = "pendingMttRewardAdapter";
	private LayoutInflater mInflater;
	private mttRewardInfoData rewardData;
	
	public CreateGroupPendingMttRewardAdapter(Context c,mttRewardInfoData data) {
		mInflater = LayoutInflater.from(c);
		rewardData = data;
	}
	
	@Override
	public int getCount() {
		// The data must be non-null; row count is whatever getSize reports.
		return rewardData.getSize();
	}

	@Override
	public View getItem(int position) {
		return null;
	}

	@Override  
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RewardViewHolder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.mtt_detail_frame_reward_list_item, null);
			holder = new RewardViewHolder(convertView); 
			convertView.setTag(holder);
		}else{
			holder = (RewardViewHolder)convertView.getTag();
		}
		
		String color = "#99242424";
		if(position%2==1){
			// Odd positions get the darker color, e.g. position 1 becomes "#99161616" and position
			// 2 stays "#99242424".
			color = "#99161616";
		}
		// The Integer entries are unboxed here, so a null rank or percent throws.
		int rank = rewardData.rank.get(position);
		int percent = rewardData.percent.get(position);
		String bonus = rewardData.reward.get(position);
		return updateRewardView(holder,convertView,rank,percent,bonus,color);
	}
	
	private View updateRewardView(RewardViewHolder holder,View view,int rank,int percent,String bonus,String color) {
		holder.rank.setText("" + rank);
		// Percent text is set with a "%" suffix, e.g. 25 becomes "25%", but the next line hides
		// that view, so only rank and reward show.
		holder.percent.setText(percent + "%");
		holder.percent.setVisibility(View.GONE);
		holder.reward.setText(bonus);
		holder.rewardItem.setBackgroundColor(Color.parseColor(color));
		return view;
	}

	public static class RewardViewHolder {
		TextView rank;
		TextView percent;
		TextView reward;
		LinearLayout rewardItem;
		
		public RewardViewHolder(View view) {
			rank = (TextView)view.findViewById(R.id.mtt_reward_item_rank);
			percent = (TextView)view.findViewById(R.id.mtt_reward_item_percent);
			reward = (TextView)view.findViewById(R.id.mtt_reward_item_bonus);
			rewardItem = (LinearLayout)view.findViewById(R.id.mtt_detail_frame_reward_item);
		}
	}
}
