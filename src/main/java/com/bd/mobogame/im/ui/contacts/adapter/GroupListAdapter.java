/*
 * Turns a list of GroupModel entries into rows, creating a GroupListViewHolder only for new rows
 * and reusing it from the view tag of recycled ones. A shared map of group ids decides which rows
 * show an unread dot, and both updateDot overloads change that map and then refresh the list.
 */
package com.bd.mobogame.im.ui.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.base.IMArrayListBaseAdapter;
import com.bd.mobogame.im.ui.contacts.model.GroupModel;
import com.evsavel.starpoker.util.ThreadUtil;

import java.util.Map;

public class GroupListAdapter extends IMArrayListBaseAdapter<GroupModel> {
    /**
     * Keyed by gid; a row shows its dot when the map holds any non-null value for it, so an entry
     * mapped to false still shows the dot.
     */
    private Map<String, Boolean> unreads;

    public GroupListAdapter(Context context, Map<String, Boolean> unreads) {
        super(context);
        this.unreads = unreads;
    }

    /**
     * The same map object given to the constructor is changed, so the caller sees the removal too;
     * a null map makes this a no-op.
     */
    public void updateDot(String gid) {
        if (unreads == null) return;
        unreads.remove(gid);
        notifyDataSetChanged();
    }

    /**
     * The swap and refresh run inside a Runnable handed to ThreadUtil.ui.
     */
    public void updateDot(final Map<String, Boolean> datas) {
        ThreadUtil.ui(new Runnable() {
            @Override
            public void run() {
                unreads = datas;
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupListViewHolder viewHolder;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.listview_group_item, null);
            viewHolder = new GroupListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupListViewHolder) convertView.getTag();
        }
        GroupModel data = mList.get(position);
        if (unreads != null || mList != null) {
            boolean hasNew = unreads != null && unreads.get(data.gid) != null;
            viewHolder.initData(mContext, data, hasNew);
        }
        return convertView;
    }
}
