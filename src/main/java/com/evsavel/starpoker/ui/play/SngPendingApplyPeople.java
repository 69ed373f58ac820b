/*
 * Shows who has signed up for a sit-and-go table as a grid with one cell per seat, and returns the
 * sign-up count to the caller when closed. onCreate sends a people request, and the EventBus reply
 * in onMessage fills headList, builds the grid adapter and starts head-picture downloads. Download
 * callbacks share the headCountNeedDown counter and refresh the grid through handler once it
 * reaches zero. handler is only created in onResume, so it must exist before any refresh message
 * is sent.
 */
package com.evsavel.starpoker.ui.play;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennebex.httpmessage.HttpRequestSngMatchPeople;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SngPendingApplyPeople extends BaseActivity implements View.OnClickListener {
	
	private GridView mGridView;
	/**
	 * Main-thread handler whose message 10000 refreshes the grid. It is rebuilt on every onResume.
	 */
	private Handler handler;
	/**
	 * Seat count of the table, which is the number of grid cells.
	 */
	private int mPlayer;
	/**
	 * Number of people in the last reply. It stays 0 until a reply arrives and is what the caller
	 * gets back.
	 */
	private int mApplyPeople;
	/**
	 * One map per seat with keys nick, pic_name and head_bitmap, shared by reference with the
	 * adapter.
	 */
	private ArrayList<HashMap<String, Object>> headList;
	/**
	 * Downloads still pending. It goes up when a download starts and down on each success or
	 * failure callback.
	 */
	private int headCountNeedDown = 0;
	private SngPeopleItem mGridAdapter;
	private HttpRequestStatusListener httpListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poker_pending_sng_people);
		initUI();
	}

	@Override
    protected void onStart() {
    	super.onStart();
        
    	registerEventBusListener();
    }
    
	@Override
	public void onResume() {
		super.onResume();
		handlerNativeMsg();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.sng_btn_close) {
			// The result is set before finish so the caller receives the count.
			setPeopleCountResult();
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setPeopleCountResult();
			finish();
		}
		return false;
	}
	
	/**
	 * Returns mApplyPeople under the extra "people" with RESULT_OK. Closing before any reply
	 * therefore reports 0.
	 */
	private void setPeopleCountResult() {
		Intent intent = new Intent();
		intent.putExtra("people", mApplyPeople);
		setResult(Activity.RESULT_OK, intent);
	}
	
	private void initUI() {
		httpListener = new HttpRequestStatusListener(this);
		findViewById(R.id.sng_btn_close).setOnClickListener(this);
		// Falls back to 2 seats when the caller passes no player_count.
		mPlayer = getIntent().getIntExtra("player_count", 2);
		TextView tv = (TextView) findViewById(R.id.sng_match_people_table);
		// The title reads 0 of mPlayer until the request below answers.
		tv.setText(getString(R.string.sng_match_people_title, 0, mPlayer));
		requestPeopleHeadData();
	}
	
	private void requestPeopleHeadData() {
		int roomID = getIntent().getIntExtra("room_id", 0);
		// room_id defaults to 0 when absent. The reply comes back later through onMessage.
		PokerReq.requestSngMatchHead(this, httpListener, Data.room_path_sng, roomID);
	}
	
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage (Message msg) {
		super.onMessage(msg);
		if (msg.what == 703) {
			if (msg.arg1 == 0) {
				HttpRequestSngMatchPeople.PeopleData[] peopleHeadData = (HttpRequestSngMatchPeople.PeopleData[]) msg.obj;
				dealHeadLoad(peopleHeadData);
			}
			else {
				Toast.makeText(this, R.string.sng_fail_error_2, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Fills exactly mPlayer rows. With 6 seats and 4 people, rows 0 to 3 get nick and head and
	 * rows 4 and 5 get empty strings, which the adapter draws as free seats. People beyond mPlayer
	 * are not shown.
	 */
	private void dealHeadLoad (HttpRequestSngMatchPeople.PeopleData[] allDatas) {
		mApplyPeople = allDatas.length;
		TextView tv = (TextView) findViewById(R.id.sng_match_people_table);
		tv.setText(getString(R.string.sng_match_people_title, mApplyPeople, mPlayer));
		if (headList == null)
			headList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0 ; i < mPlayer; i++) {
			if (i < mApplyPeople)
				addHeadList(allDatas[i].nick, allDatas[i].head);
			else
				addHeadList("", "");
		}
		mGridView = (GridView) findViewById(R.id.sng_people_grid_view);
		mGridAdapter = new SngPeopleItem(this, headList);
		mGridView.setAdapter(mGridAdapter);
		downloadAllHeadPic();
	}
	
	/**
	 * head_bitmap starts null so downloadHeadPic knows the picture is still needed.
	 */
	private void addHeadList (String nick, String head) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("nick", nick);
		map.put("pic_name", head);
		map.put("head_bitmap", null);
		headList.add(map);
	}
	
	/**
	 * headPicDownloaded ends true if at least one download started. In that case the refresh waits
	 * for the callbacks.
	 */
	private void downloadAllHeadPic () {
		boolean headPicDownloaded = false;
		for (HashMap<String, Object> item : headList){
			boolean downloaded = downloadHeadPic(item);
			if (!headPicDownloaded) {
				headPicDownloaded = downloaded;
			}
		}
		
		// nothing to download: refresh the grid right away
		if (!headPicDownloaded) {
			handler.sendEmptyMessage(10000);
		}
	
	}
	
	/**
	 * Keeps the row map so the downloaded bitmap lands in the same row the adapter reads.
	 */
	private class HeadDownListener extends HeadImgLoader.HeadPicDownloadListener {
		Map<String, Object> item;
		
		public HeadDownListener(Map<String, Object> item) {
			this.item = item;
		}
		
		@Override
		public void onHeadPicDownloaded(Bitmap bitmap) {
			item.put("head_bitmap", bitmap);
			decHeadDownCount();
		}
		
		@Override
		public void onHeadPicDownloadFailed() {
			decHeadDownCount();
		}
		
		/**
		 * The last callback, successful or not, triggers a single grid refresh.
		 */
		private void decHeadDownCount() {
			--headCountNeedDown;
			if (headCountNeedDown == 0) {
				handler.sendEmptyMessage(10000);
			}
		}
	}
	
	/**
	 * Starts a download only when pic_name is not "-1", "1" or "0" and no bitmap is stored yet.
	 * The count is raised before downloadImage so a callback cannot drive it to zero early.
	 */
	private boolean downloadHeadPic(HashMap<String, Object> data) {
		boolean downloaded = false;
		String headName = data.get("pic_name").toString();
		if (headName.equals("-1") || headName.equals("1") || headName.equals("0")) {

		} else {
			if (data.get("head_bitmap") == null) {
				headCountNeedDown++;
				HeadImgLoader.downloadImage(data.get("pic_name").toString(), new HeadDownListener(data));
				downloaded = true;
			}
		}
		
		return downloaded;
	}
	
	/**
	 * Creates the handler on the thread that calls onResume, the UI thread, so
	 * notifyDataSetChanged runs there.
	 */
	private void handlerNativeMsg() {
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if(msg.what == 10000) {
                	mGridAdapter.notifyDataSetChanged();
                }
            }
    	};
    }
	
	/**
	 * Reads headList directly, so rows filled later appear after notifyDataSetChanged.
	 */
	public class SngPeopleItem extends BaseAdapter {
		private ArrayList<HashMap<String, Object>> imageData;
		private LayoutInflater inflater;
		
		public SngPeopleItem (SngPendingApplyPeople act, ArrayList<HashMap<String, Object>> imageData) {
			this.imageData = imageData;
			inflater = LayoutInflater.from(act);
		}
		
		@Override
		public int getCount() {
			return imageData.size();
		}

		@Override
		public Object getItem(int position) {
			return imageData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are inflated only when none is recycled. The ViewHolder tag saves repeated
			// findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.sng_people_item, null);
				holder.icon = (TextView) convertView.findViewById(R.id.sng_sit_down);
				holder.head = (ImageView) convertView.findViewById(R.id.sng_item_head_pic);
				holder.name = (TextView) convertView.findViewById(R.id.sng_item_nick_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// An empty nick marks a free seat: the sit-down view shows and the head and name are
			// hidden.
			if (imageData.get(position).get("nick").toString().isEmpty()) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.head.setVisibility(View.INVISIBLE);
				holder.name.setVisibility(View.INVISIBLE);
			}
			else {
				holder.icon.setVisibility(View.INVISIBLE);
				holder.head.setVisibility(View.VISIBLE);
				// pic_name "-1" uses the built-in head image. Otherwise the downloaded bitmap is
				// shown, or the image is cleared so a recycled view does not keep another player's
				// head.
				if (!imageData.get(position).get("pic_name").toString().equals("-1")) {
					if (imageData.get(position).get("head_bitmap") != null) {
						holder.head.setImageBitmap((Bitmap) imageData.get(position).get("head_bitmap"));
                    } else {
						holder.head.setImageDrawable(null);
                    }
				} else {
					holder.head.setImageResource(R.drawable.people_head);
				}
				holder.name.setVisibility(View.VISIBLE);
				holder.name.setText(imageData.get(position).get("nick").toString());
			}
			return convertView;
		}
		
		public final class ViewHolder {
			public TextView icon;
	        public ImageView head;
	        public TextView name;
	    }
	}
	
}
