/*
 * Backs a list of players, drawing each row's nickname and score from parallel lists in a player
 * data object, with alternating row backgrounds. Two references are held: playerDataTemp keeps the
 * object passed to the constructor, and playerData is the one that getCount and getView read.
 * filter points playerData either back at that object or at a newly built subset, then calls
 * notifyDataSetChanged so the list redraws.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennebex.httpmessage.HttpRequestMttManagePlayer.mttManagePlayerData;
import com.yswl.ypk.R;

public class CreateGroupPendingMttPlayerAdapter extends BaseAdapter {
	
	private static final String TAG = "pendingMttRewardAdapter";
	private LayoutInflater mInflater;
	/**
	 * Data currently shown; filter replaces it.
	 */
	private mttManagePlayerData playerData;
	/**
	 * Data as passed in; filter reads from it and never reassigns it, so an empty keyword can
	 * restore it.
	 */
	private mttManagePlayerData playerDataTemp;
	
	public CreateGroupPendingMttPlayerAdapter(Context c,mttManagePlayerData data) {
		mInflater = LayoutInflater.from(c);
		playerData = data;
		playerDataTemp = data;
	}
	
	@Override
	public int getCount() {
		// A null object or null nickname list gives zero rows; otherwise the count follows
		// nickName alone, so getView expects headId and scoreboard to hold at least as many
		// entries.
		if(playerData!=null&&(playerData.nickName==null)==false){
			return playerData.nickName.size();
		}else
		{
			return 0;
		}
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
			convertView = mInflater.inflate(R.layout.mtt_detail_frame_player_list_item, null);
			holder = new RewardViewHolder(convertView); 
			convertView.setTag(holder);
		}else{
			holder = (RewardViewHolder)convertView.getTag();
		}
		
		String color = "#99242424";
		// Odd positions take the darker color, e.g. position 3 gives 3 % 2 == 1 and "#99161616",
		// while even rows keep "#99242424"; both are #AARRGGBB with the same alpha.
		if(position%2==1){
			color = "#99161616";   
		}
		return updateRewardView(holder,convertView,playerData.headId.get(position), playerData.nickName.get(position), playerData.scoreboard.get(position), color);
	}
	
	private View updateRewardView(RewardViewHolder holder,View view,String headId,String nickName,Integer playerScore,String color) {
		holder.nickName.setText("" + nickName);
		holder.scoreboard.setText("" + playerScore);
		holder.item.setBackgroundColor(Color.parseColor(color));
		return view;
	}

	public static class RewardViewHolder {
		TextView nickName;
		TextView scoreboard;
		LinearLayout item;
		
		public RewardViewHolder(View view) {
			nickName = (TextView)view.findViewById(R.id.mtt_player_item_name);
			scoreboard = (TextView)view.findViewById(R.id.mtt_player_item_scoreboard);
			item = (LinearLayout)view.findViewById(R.id.mtt_detail_frame_player_item);
		}
	}

	// An empty query restores the full list; otherwise only players whose nickname contains it are kept.
	public void filter(String keyword) {
		if(playerDataTemp==null)
		{
			return ;
		}
		if(TextUtils.isEmpty(keyword))
		{
			playerData = playerDataTemp;
			notifyDataSetChanged();
			return ;
		}
		
		try{
			// The subset copies status and participants unchanged, so only its lists shrink.
			mttManagePlayerData peopleData = new mttManagePlayerData();
			peopleData.status = playerDataTemp.status;
			peopleData.participants = playerDataTemp.participants;
			int size = playerDataTemp.nickName.size();
			for(int i=0;i<size;i++)
			{
				String nickName = playerDataTemp.nickName.get(i);
				// Matching is a case-sensitive substring test, so keyword "ace" keeps "Race" but
				// not "Ace".
				if(nickName.contains(keyword))
				{
					peopleData.nickName.add(nickName);
					if(playerDataTemp.headId.size()>=i)
					{
						peopleData.headId.add(playerDataTemp.headId.get(i));
					}
					if(playerDataTemp.scoreboard.size()>=i)
					{
						peopleData.scoreboard.add(playerDataTemp.scoreboard.get(i));
					}
				}
			}
			
			// A new object is assigned rather than editing playerDataTemp, which stays whole for a
			// later reset.
			playerData = peopleData;
			notifyDataSetChanged();
		}catch(Exception e)
		{
			
		}
	}
}
