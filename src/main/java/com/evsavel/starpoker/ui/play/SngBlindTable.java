/*
 * Lists the SNG blind levels read from the string array resource sng_blind. Each array entry
 * becomes a model numbered from 1 in array order. The inner adapter shows each model's number and
 * blind text in recycled rows. Both the close button and any touch the activity itself receives
 * end the screen.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.ui.base.BaseActivity;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

public class SngBlindTable extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sng_blind_table);
		
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getBlindData();
	}
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity only gets touches that no view consumed, so a tap outside the list and
		// button closes the screen.
		finish();
		return super.onTouchEvent(event);
	}



	private void getBlindData(){
		String[] strings = getResources().getStringArray(R.array.sng_blind);
		int length = strings.length;
		List<BlindModel> modelList = new ArrayList<BlindModel>();
		for (int i = 0; i < length; i++) {
			BlindModel blindModel = new BlindModel();
			// Level numbers start at 1, so the third array entry shows as 3.
			blindModel.id = i+1;
			blindModel.blind = strings[i];
			modelList.add(blindModel);
		}

		ListView mListView = (ListView) findViewById(R.id.sng_blind_list);
		BlindAdapter mAdapter = new BlindAdapter(SngBlindTable.this,modelList);
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * Adapter over the prepared model list, which it keeps as given rather than copying.
	 */
	class BlindAdapter extends BaseAdapter{
		private List<BlindModel> mList ;
		private LayoutInflater mLayoutInflater ;
		
		public BlindAdapter(Context context , List<BlindModel> modelList) {
			mList = modelList;
			mLayoutInflater = LayoutInflater.from(context);
		}
		
		
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			BlindViewHolder viewHolder ;
			// Inflates a row and tags it with a holder only when no recycled view is offered;
			// reused rows get their holder back from the tag.
			if(convertView == null){
				convertView = mLayoutInflater.inflate(R.layout.sng_blind_table_list, null);
				viewHolder = new BlindViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BlindViewHolder) convertView.getTag();
			}
			viewHolder.bindData(mList.get(position));

			return convertView;
		}
		
	}


	class BlindViewHolder{
		private TextView mTableNumber ;
		private TextView mTableBlind ;

		public BlindViewHolder(View itemView) {
			mTableNumber = (TextView) itemView.findViewById(R.id.sng_table_number);
			mTableBlind = (TextView) itemView.findViewById(R.id.sng_table_blind);
		}

		public void bindData(BlindModel blindModel){

			// Appending an empty string turns the int into text, so setText treats it as a string
			// rather than as a resource id.
			mTableNumber.setText(blindModel.id+"");
			mTableBlind.setText(blindModel.blind);

		}
	}

	/**
	 * One row's data: its 1-based level number and the blind text from the resource array.
	 */
	class BlindModel{
		public int id;
		public String blind;

	}

}
