/*
 * Fills the watcher grid cells with each watcher's nickname and head picture. The list is kept as
 * the caller's reference, so edits made through it, such as a new head picture, show after the
 * next notifyDataSetChanged.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yswl.ypk.R;

import java.util.List;

public class WatcherAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	private List<WatcherItem> mWatcherData;

	public WatcherAdapter(LayoutInflater inflater) {
		mInflater = inflater;
	}

	public void setData(List<WatcherItem> mWatcherData){
		this.mWatcherData = mWatcherData;
		// Redraws straight away, which is why SituationFragment calls setData again after changing
		// one item.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which lets the grid sizing code collapse the grid.
		return (mWatcherData != null) ? mWatcherData.size() : 0;
	}


	/**
	 * Bounds-checked and returns null outside the list, which the fragment's onItemClick depends
	 * on.
	 */
	public Object getItem(int position) {
		if(mWatcherData != null && position >= 0 && position < mWatcherData.size()){
			return mWatcherData.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No bounds check here; the grid only asks for positions below getCount.
		WatcherItem item = mWatcherData.get(position);
		if(item == null) return null;
		// Reuses a recycled cell when given one and inflates only when none is passed.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.watcher_item, parent, false);
		}
		TextView nickName = (TextView) convertView.findViewById(R.id.watcher_nick_name);
		nickName.setText(item.getNickName());
		// Selecting the name lets it scroll as a marquee if the layout sets marquee ellipsizing.
		nickName.setSelected(true);
		ImageView headPic = (ImageView) convertView.findViewById(R.id.watcher_head_pic);
		headPic.setImageBitmap(item.getHeadPic());
		return convertView;
	}
}
