/*
 * Holds the name and avatar views of one member cell and fills them according to the member's
 * viewType. A real member shows its name and a rounded avatar with a fallback image. The invite
 * and remove cells show an icon and a blank name, and any other viewType leaves the views
 * unchanged.
 */
package com.bd.mobogame.im.ui.club.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.club.model.ClubMember;
import com.bd.mobogame.im.utils.ImageLoaderUtil;

public class ClubDetailMembersViewHolder {
    private boolean hasInited = false;
    public ImageView ivAvatar;
    public TextView tvName;

    public ClubDetailMembersViewHolder(View rootView) {
        if (null != rootView) {
            tvName = (TextView) rootView.findViewById(R.id.txt_name);
            ivAvatar = (ImageView) rootView.findViewById(R.id.img_avatar);
            // Stays false for a null root view, which turns initData into a no-op.
            hasInited = true;
        }
    }

    public void initData(Context context, ClubMember member) {
        if (!hasInited) {
            return;
        }
        switch (member.viewType) {
            case 0://普通item
                tvName.setText(member.userName);
                ImageLoaderUtil.loadRoundedImage(member.avatar, R.drawable.ic_avatar_gold, ivAvatar);
                break;
            case 1://邀请按钮item
                // Cleared because the cell may be reused from a member row.
                tvName.setText("");
                ivAvatar.setImageResource(R.drawable.im_sel_ic_add);
                break;
            case 2://移除按钮item
                tvName.setText("");
                ivAvatar.setImageResource(R.drawable.im_sel_ic_remove);
                break;
        }

    }
}
