/*
 * Holds the name, logo and unread-dot views of one group row and fills them from a GroupModel. The
 * logo is loaded rounded, with a default group drawable passed as the fallback image. A holder
 * made from a null row keeps hasInited false, so initData then does nothing.
 */
package com.bd.mobogame.im.ui.contacts.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.contacts.model.GroupModel;
import com.bd.mobogame.im.utils.ImageLoaderUtil;

public class GroupListViewHolder {

    public TextView tvName;
    public ImageView ivLogo;
    public ImageView itemDot;

    private boolean hasInited = false;

    public GroupListViewHolder(View rowView) {
        if (rowView == null) return;
        tvName = (TextView) rowView.findViewById(R.id.tv_group_name);
        ivLogo = (ImageView) rowView.findViewById(R.id.iv_group_logo);
        itemDot = (ImageView) rowView.findViewById(R.id.group_item_dot);
        hasInited = true;
    }

    public void initData(Context context, GroupModel data, boolean hasNew) {
        Log.d("test", "initData: " + hasNew);
        if (!hasInited) return;
        tvName.setText(data.name);
        ImageLoaderUtil.loadRoundedImage(data.logo, R.drawable.ic_default_group, ivLogo);
        // GONE rather than INVISIBLE, so a row without new messages gives up the dot's space.
        itemDot.setVisibility(hasNew ? View.VISIBLE : View.GONE);
    }
}
