/*
 * Caches the views of one club row and fills them from a ClubModel. The row gets the name, a
 * NO.-prefixed display id, online over total members and the location. It also gets a rounded logo
 * with a club icon fallback and the status value in the gambling count field. Only the category
 * title text is set here, while ClubListAdapter decides whether it is visible.
 */
package com.bd.mobogame.im.ui.club.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.club.model.ClubModel;
import com.bd.mobogame.im.utils.ImageLoaderUtil;

public class ClubListViewHolder {
	public TextView tvCategoryTitle;
	public TextView tvClubName;
	public TextView tvClubNumber;
	public TextView tvClubCount;
	public TextView tvClubStatus;
	public ImageView ivClubLogo;
	public TextView tvLocation;
	public TextView tvGamblingCount;
	public TextView tvStatus;

	private boolean hasInited = false;

	public ClubListViewHolder(View rootView) {
		if (null != rootView) {
			tvCategoryTitle = (TextView) rootView
					.findViewById(R.id.tv_category_title);
			tvClubName = (TextView) rootView.findViewById(R.id.tv_club_name);
			tvClubCount = (TextView) rootView.findViewById(R.id.tv_club_count);
			tvClubNumber = (TextView) rootView.findViewById(R.id.tv_club_number);
			tvClubStatus = (TextView) rootView.findViewById(R.id.tv_club_status);
			ivClubLogo = (ImageView) rootView.findViewById(R.id.iv_club_logo);
			tvLocation = (TextView) rootView.findViewById(R.id.tv_club_area);
			tvGamblingCount = (TextView) rootView.findViewById(R.id.tv_club_gamblingcount);
			// Left false for a null root, so initData does nothing.
			hasInited = true;
		}
	}

	public void initData(ClubModel model) {
		if (!hasInited) {
			return;
		}

		tvClubName.setText(model.clubName);
		tvClubNumber.setText("NO." + model.getDispayId(model.showId));
		// For 3 online out of 50 members this reads "3/50".
		tvClubCount.setText(model.onlineCount + "/" + model.totalCount);
		tvLocation.setText(model.location);
		// Hidden on every bind, so a recycled row never shows it.
		tvClubStatus.setVisibility(View.GONE);
		ImageLoaderUtil.loadRoundedImage(model.header, R.drawable.icon_club,
				ivClubLogo);

		// 是否是我创建的工会、我加入的工会
		if (model.type == 1) {
			// Type 1 gets the created-club title; every other type gets the joined-club title.
			tvCategoryTitle.setText(R.string.label_create_club);
		} else {
			tvCategoryTitle.setText(R.string.label_join_club);
		}
		tvGamblingCount.setText(String.valueOf(model.status));
	}
}
