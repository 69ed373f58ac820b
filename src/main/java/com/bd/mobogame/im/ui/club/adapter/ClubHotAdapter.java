/*
 * Feeds a list view with hot clubs: one club_hot_item row per entry, showing only the club's name.
 */
package com.bd.mobogame.im.ui.club.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.club.model.ClubHotListBean;

import java.util.List;

public class ClubHotAdapter extends BaseAdapter {
    /**
     * Null until setData is called; getCount treats null as an empty list.
     */
    private List<ClubHotListBean.DataBean> mData = null;

    public void setData(List<ClubHotListBean.DataBean> data) {
        // The caller's list is held as given, not copied, so changes to it show after the next
        // notify.
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        // Recycled rows are reused, and only their name text is rewritten.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.club_hot_item, parent, false);
        }
        ClubHotListBean.DataBean bean = mData.get(pos);
        ((TextView) view.findViewById(R.id.tv_hot_club_name)).setText(bean.getName());
        return view;
    }
}
