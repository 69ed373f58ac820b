/*
 * Binds ContactsModel rows to the group-add contacts layout, reusing a
 * GroupAddContactsListViewHolder kept in each row view's tag so that recycled rows skip inflation
 * and view lookups.
 */
package com.bd.mobogame.im.ui.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.base.IMArrayListBaseAdapter;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;

public class GroupAddContactsListAdapter extends IMArrayListBaseAdapter<ContactsModel> {

    public GroupAddContactsListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupAddContactsListViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_group_add_contacts_item, null);
            holder = new GroupAddContactsListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupAddContactsListViewHolder) convertView.getTag();
        }
        // Each call rebinds the holder from the current row, so a recycled view shows its new
        // position's data.
        ContactsModel data = mList.get(position);
        holder.initData(mContext, data);
        return convertView;
    }
}
