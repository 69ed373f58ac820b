/*
 * Shows a cell for each pending member from a list of string-keyed maps. Cells whose "show" value
 * is not "1" are hidden but keep their space. A visible cell starts with the default head image
 * and switches to the stored "headbitmap" only when "pic_name" is not "-1" and a bitmap is
 * present. Other code refreshes all cells by sending message what 2 to the public handler, which
 * runs on the looper of the thread that built the adapter.
 */
package com.evsavel.starpoker.ui.play;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateGroupAdapter extends BaseAdapter implements Handler.Callback {

	public final class ViewHolder {
		public ImageView icon;
	}

	private ArrayList<HashMap<String, Object>> imageData;
	private LayoutInflater inflater;
	private CreateGroupPendingActivity activity;
	public Handler handler;

	public CreateGroupAdapter(CreateGroupPendingActivity activity,
							  ArrayList<HashMap<String, Object>> imageData) {
		this.imageData = imageData;
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
		handler = new Handler(this);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.poker_group_pending_people,
					null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.pending_people_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each bind sets visibility again because recycled cells may have been hidden.
		if (imageData.get(position).get("show").toString().equals("1")) {
			convertView.setVisibility(View.VISIBLE);
			holder.icon
					.setImageResource(R.drawable.people_head);
			if(!imageData.get(position).get("pic_name").toString().equals("-1")){
				if(imageData.get(position).get("headbitmap")!=null){
					holder.icon
					.setImageBitmap((Bitmap)imageData.get(position).get("headbitmap"));
				}
			}
			

		} else {
			convertView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only code 2 is handled; returning false for other codes lets the Handler's own
		// handleMessage see them.
		if (msg.what == 2) {
			notifyDataSetChanged();
			return true;
		}
		return false;
	}

}
