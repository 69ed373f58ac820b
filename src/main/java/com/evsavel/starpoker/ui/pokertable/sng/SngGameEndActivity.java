/*
 * Shows the summary screen after a sit-and-go ends. The room name, player count and match type
 * come from the launching Intent. Master, duration, hand count, top winners and the full finishing
 * order are read from the shared finish data in Data. The top winners fill fixed name and head
 * slots chosen by the player count, and the finishing order feeds a list that highlights the
 * current user. Closing through the button or Back clears that shared data before finishing. The
 * screen also closes on resume when Data's user id is 0.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.evsavel.starpoker.util.HeadImgLoader;
import com.yswl.ypk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class SngGameEndActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Built only by InitList, so it stays null when the finish data is missing or success is
	 * non-zero.
	 */
	private SngGameEndActivityAdapter adapterGameEnd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.sng_game_end_detail);
		InitUI();
	}
	
	
	private void InitUI(){
		((View)findViewById(R.id.sng_game_end_close)).setOnClickListener(this);
		String roomName = getIntent().getStringExtra("room_name");
		((TextView)findViewById(R.id.sng_game_name)).setText(roomName);
		// Defaults are a count of 2 and match type 0 when the extras are absent.
		int count = getIntent().getIntExtra("player_count", 2);
		int match_type = getIntent().getIntExtra("match_type", 0);
		String text = String.format("%d%s %s", count, getString(R.string.sng_pending_match_type), getString(R.string.sng_setting_quick_game));

		// Only match type 1 selects the standard-game label. Any other value keeps the quick-game
		// label.
		if (match_type == 1) {
			text = String.format("%d%s %s", count, getString(R.string.sng_pending_match_type), getString(R.string.sng_setting_standard_game));
		}
		((TextView)findViewById(R.id.sng_end_model)).setText(getString(R.string.sng_game_end_model_text, text));
		
		// Without finish data, only the room name and mode line are filled in.
		if (Data.getSngRoomFinishDataMap() == null) {
			return;
		}
		((TextView)findViewById(R.id.sng_end_master)).setText(getString(R.string.sng_game_end_master_text, Data.getSngRoomFinishDataMap().master));
		int seconds = Data.getSngRoomFinishDataMap().time;
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		// Formatting in UTC makes the milliseconds value read as a duration. For example, 3725
		// seconds becomes "01:02:05".
		format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		String elapsed = format.format(seconds*1000);
		((TextView)findViewById(R.id.sng_end_time)).setText(getString(R.string.sng_game_end_time_text, elapsed));
		((TextView)findViewById(R.id.sng_end_hand)).setText(getString(R.string.sng_game_end_hand_text, Data.getSngRoomFinishDataMap().hands));
		
		if ( Data.getSngRoomFinishDataMap() != null && Data.getSngRoomFinishDataMap().bigNicks != null ){
			// Reward heads and the ranking list are filled only when success is 0. Any other value
			// ends setup here.
			if (Data.getSngRoomFinishDataMap().success != 0) {
				return;
			}
			initRewardHead(count);
			// Names and head keys are each joined with "@%" and are matched by index.
			String[] showNick = Data.getSngRoomFinishDataMap().bigNicks.split("@%");
			String[] showHead = Data.getSngRoomFinishDataMap().bigHeads.split("@%");
			if (showNick.length > 0) {
				
				((TextView)findViewById(R.id.sng_game_end_ranking_name_1)).setText(showNick[0]);
				setBestUserHead(R.id.sng_game_end_ranking_head_1, showHead[0]);
				// Two names fill slots 1 and 4, and three names fill slots 1, 2 and 3. Head images
				// for the extra slots are set only when the head count equals the name count.
				if (showNick.length == 2) {
					((TextView)findViewById(R.id.sng_game_end_ranking_name_4)).setText(showNick[1]);
					if (showHead.length == 2) {
						setBestUserHead(R.id.sng_game_end_ranking_head_4, showHead[1]);
					}
				}else if (showNick.length == 3) {
					((TextView)findViewById(R.id.sng_game_end_ranking_name_2)).setText(showNick[1]);
					((TextView)findViewById(R.id.sng_game_end_ranking_name_3)).setText(showNick[2]);
					if (showHead.length == 3) {
						setBestUserHead(R.id.sng_game_end_ranking_head_2, showHead[1]);
						setBestUserHead(R.id.sng_game_end_ranking_head_3, showHead[2]);
					}
				}
			}
			InitList();
		}
		
	}
	
	/**
	 * A count of 2 hides slots 2 and 3, and a count of 6 hides them too while showing slot 4.
	 * Other counts keep the layout's default visibility.
	 */
	private void initRewardHead(int count){
		if (count == 2) {
			findViewById(R.id.sng_end_match_ranking_2).setVisibility(View.GONE);
			findViewById(R.id.sng_end_match_ranking_3).setVisibility(View.GONE);
		}else if (count == 6) {
			findViewById(R.id.sng_end_match_ranking_2).setVisibility(View.GONE);
			findViewById(R.id.sng_end_match_ranking_3).setVisibility(View.GONE);
			findViewById(R.id.sng_end_match_ranking_4).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds the finishing order from the "@%"-joined nick string, in the order it was stored.
	 */
	private void InitList(){
		String rankString = Data.getSngRoomFinishDataMap().nick;
		String[] ranks = rankString.split("@%"); 

		ArrayList<UserData> rank = new ArrayList<UserData>();
		String userName = Data.getNickName();
		// Stays 1 when the user's nick is empty or not present. The loop never breaks, so with
		// duplicate nicks the last match wins.
		int myRank = 1;
		for ( int i = 0; i < ranks.length; i++ ){
			UserData data = new UserData();
			// Ids are 1-based in split order, so the first name gets rank 1.
			data.id = i+1;
			data.nick = ranks[i];
			if ( TextUtils.isEmpty(userName) == false && userName.equals(data.nick) ){
				myRank = data.id;
			}
			rank.add(data);
		}
		ListView listView = (ListView)findViewById(R.id.sng_game_end_list); 
		adapterGameEnd = new SngGameEndActivityAdapter(this, rank, myRank);
		listView.setAdapter(adapterGameEnd);
	}
	
	
	public static class UserData{
		public int id;
		public String nick;
	}
	
	public final class ViewHolder{
		public TextView textId;
		public TextView textNick;
	}
	
	public class SngGameEndActivityAdapter extends BaseAdapter{
		
		private ArrayList<UserData> listData;
		private LayoutInflater inflater;
		private SngGameEndActivity activity;
		private int mRank;
		public SngGameEndActivityAdapter(SngGameEndActivity activity, ArrayList<UserData> data, int myrank){
			this.listData = data;
			inflater = LayoutInflater.from(activity);
			this.activity = activity;
			mRank = myrank;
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
	            // 获取list_item布局文件的视图  
	        	holder = new ViewHolder();
	            convertView = inflater.inflate(R.layout.sng_game_end_detail_list, null); 
	            // 获取控件对象  
	            holder.textId = (TextView) convertView.findViewById(R.id.text_id);
	            holder.textNick = (TextView) convertView.findViewById(R.id.text_nick);
	            // 设置控件集到convertView  
	            convertView.setTag(holder); 
	        }else {  
	            holder = (ViewHolder) convertView.getTag();  
	        }
	        // 设置数据  
	        holder.textId.setText(String.valueOf(listData.get(position).id));
	        holder.textNick.setText(listData.get(position).nick);
	        // Highlighting compares the row's 1-based id with mRank, not the list position.
	        if ( listData.get(position).id == mRank ){
				holder.textId.setTextColor(activity.getResources().getColor(R.color.sng_list_text));
				holder.textNick.setTextColor(activity.getResources().getColor(R.color.sng_list_text));
			} else {
				holder.textId.setTextColor(activity.getResources().getColor(R.color.white));
				holder.textNick.setTextColor(activity.getResources().getColor(R.color.white));
			}
	        return convertView;
		}
		
	}
	
	/**
	 * 设置奖金最高玩家头像
	 * @param resid
	 * @param pic
	 */
	private void setBestUserHead(int resid, String pic){
		Bitmap headPic = null;
		// These three values skip the disk cache and show the people_head drawable. A cache miss
		// for any other key falls back to the same drawable.
		if (pic.equals("0") || pic.equals("1") || pic.equals("-1")) { // 默认头像
		} else {
			headPic = HeadImgLoader.getHeadFromDiskCache(pic);
		}
		ImageView headImage = (ImageView)findViewById(resid); 
		if (headPic != null) {
			headImage.setBackgroundDrawable(new BitmapDrawable(headPic));
		} else {
			headImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.people_head));
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onStop(){		
		super.onStop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		// A user id of 0 closes this screen as soon as it resumes.
		if (Data.getUserId() == 0) {
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sng_game_end_close:
			// Clearing the shared finish data means later readers of Data.getSngRoomFinishDataMap
			// get null.
			if(Data.getSngRoomFinishDataMap()!=null){
				Data.setSngRoomFinishDataMap(null);
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the close button. Other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(Data.getSngRoomFinishDataMap()!=null){
				Data.setSngRoomFinishDataMap(null);
			}
			finish();
			return true;
		}
		return false;
	}
	
}
