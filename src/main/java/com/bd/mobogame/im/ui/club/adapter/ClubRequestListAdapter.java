/*
 * Lists club join requests with accept and reject buttons, whose clicks go to an
 * IListViewItemBtnListener together with the row position. Rows are bound through a
 * ClubRequestListViewHolder cached in the view tag.
 */
package com.bd.mobogame.im.ui.club.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.base.IMArrayListBaseAdapter;
import com.bd.mobogame.im.ui.club.model.ClubRequestModel;
import com.bd.mobogame.im.ui.contacts.helper.api.IListViewItemBtnListener;

public class ClubRequestListAdapter extends IMArrayListBaseAdapter<ClubRequestModel> {

	private IListViewItemBtnListener mListener;

	public ClubRequestListAdapter(Context context) {
		super(context);
	}

	public void setOnItemBtnListener(IListViewItemBtnListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		ClubRequestListViewHolder viewHolder = null;
		if (null == v) {
			v = mInflater.inflate(R.layout.listview_club_request_item, null);
			viewHolder = new ClubRequestListViewHolder(v);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ClubRequestListViewHolder) v.getTag();
		}

		ClubRequestModel model = mList.get(pos);
		viewHolder.initData(mContext, model);
		// A new listener on each bind captures the current position, so a recycled view reports
		// the row it now shows.
		ClickListener clickListener = new ClickListener(pos);
		// Buttons get listeners only if a listener was set before this row was bound; rows bound
		// earlier keep whatever they had until rebound.
		if (mListener != null) {
			viewHolder.btnAccept.setOnClickListener(clickListener);
			viewHolder.btnReject.setOnClickListener(clickListener);
		}
		return v;
	}


	class ClickListener implements View.OnClickListener {
		private int position;

		public ClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			// Only the two buttons trigger the callback, and the listener is checked again at
			// click time.
			if ((v.getId() == R.id.btn_accept || v.getId() == R.id.btn_reject)
					&& mListener != null) {
				mListener.onItemBtnClick(v, position);
			}
		}
	}
}
