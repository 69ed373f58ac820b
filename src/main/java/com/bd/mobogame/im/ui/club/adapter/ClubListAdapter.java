/*
 * Shows clubs through ClubListViewHolder. When built with isVisibleTitle true, it shows a category
 * title only on the first row of each run of equal type, found by comparing each row with the one
 * before it. It also toggles the official badge for official clubs.
 */
package com.bd.mobogame.im.ui.club.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.base.IMArrayListBaseAdapter;
import com.bd.mobogame.im.ui.club.model.ClubModel;

public class ClubListAdapter extends IMArrayListBaseAdapter<ClubModel> {
	private boolean isVisibleCategoryTitle = false;

	public ClubListAdapter(Context context, boolean isVisibleTitle) {
		super(context);
		isVisibleCategoryTitle = isVisibleTitle;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		ClubListViewHolder viewHolder = null;
		if (null == v) {
			v = mInflater.inflate(R.layout.listview_club_item, null);
			viewHolder = new ClubListViewHolder(v);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ClubListViewHolder) v.getTag();
		}

		ClubModel clubModel = mList.get(pos);
		viewHolder.initData(clubModel);
		if (isVisibleCategoryTitle) {
			// 是否显示类型(我创建的工会、我加入的工会)
			int currType = clubModel.type;
			// The first row compares against 0, so it shows a title unless its own type is 0; for
			// types [1, 1, 2, 4, 3] titles appear at rows 0, 2 and 4, because a 4 after a 2 counts
			// as the same group.
			int prevType = 0;
			int prevPos = pos - 1;
			if (prevPos >= 0) {
				ClubModel prevClubModel = mList.get(prevPos);
				prevType = prevClubModel.type;
			}

			if (currType == prevType || (prevType == 2 && currType == 4)) {
				viewHolder.tvCategoryTitle.setVisibility(View.GONE);
			} else {
				viewHolder.tvCategoryTitle.setVisibility(View.VISIBLE);
			}
		}
		if (clubModel.official_club == 1) {
			v.findViewById(R.id.iv_club_official).setVisibility(View.VISIBLE);
			v.findViewById(R.id.iv_club_noraml).setVisibility(View.GONE);
		}else {
			v.findViewById(R.id.iv_club_noraml).setVisibility(View.GONE);
			v.findViewById(R.id.iv_club_official).setVisibility(View.GONE);
		}
		return v;
	}
}
