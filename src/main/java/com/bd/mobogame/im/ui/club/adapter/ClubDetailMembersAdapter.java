/*
 * Fills member avatar cells: each inflated view carries a ClubDetailMembersViewHolder in its tag
 * so recycled views skip the lookups, and binding of each ClubMember is left to that holder.
 */
package com.bd.mobogame.im.ui.club.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.base.IMArrayListBaseAdapter;
import com.bd.mobogame.im.ui.club.model.ClubMember;

public class ClubDetailMembersAdapter extends IMArrayListBaseAdapter<ClubMember> {
    public ClubDetailMembersAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        ClubDetailMembersViewHolder viewHolder = null;
        if (null == v) {
            v = mInflater.inflate(R.layout.chat_setting_avatar, null);
            viewHolder = new ClubDetailMembersViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ClubDetailMembersViewHolder) v.getTag();
        }

        ClubMember curMember = mList.get(pos);
        // Rebinds on every call, because a recycled view still shows the previous member.
        viewHolder.initData(mContext, curMember);
        return v;
    }
}
