/*
 * Binds one contact row: the constructor finds the row's name and avatar views, and initData fills
 * them from a ContactsModel with its display name and a rounded avatar.
 */
package com.bd.mobogame.im.ui.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.ImageLoaderUtil;

public class GroupAddContactsListViewHolder {

	public ImageView ivAvatar;
	public TextView tvName;

	private boolean hasInited = false;
	
	public GroupAddContactsListViewHolder(View rowView) {
		if (rowView == null) return;
		tvName = (TextView) rowView.findViewById(R.id.tv_name);
		ivAvatar = (ImageView) rowView.findViewById(R.id.iv_avatar);
		hasInited = true;
	}

	public void initData(Context context, ContactsModel data) {
		// A holder built from a null row found no views, so binding is skipped instead of failing
		// on null fields.
		if (!hasInited) return;
		tvName.setText(data.getDisplayName());
        ImageLoaderUtil.loadRoundedImage(data.avatar, R.drawable.ic_avatar_gold, ivAvatar);
	}
}
