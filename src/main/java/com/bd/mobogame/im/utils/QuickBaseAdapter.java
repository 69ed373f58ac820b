/*
 * Does the list plumbing for a single row layout. getView inflates a row only when none is
 * recycled, wraps it in a ViewHolder that tags itself onto the row, and then hands the holder,
 * item and position to convert.
 */
package com.bd.mobogame.im.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter of one row layout; subclasses fill each row in {@link #convert}.
 */
public abstract class QuickBaseAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final int mLayoutRes;
    /**
     * Held as given, so changes to the caller's list show after notifyDataSetChanged.
     */
    protected final List<T> mData;

    public QuickBaseAdapter(Context context, int layoutRes, List<T> data) {
        mContext = context;
        mLayoutRes = layoutRes;
        mData = data;
    }

    protected abstract void convert(ViewHolder helper, T item, int position);

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row carries its holder as its tag, set by the ViewHolder constructor, so the
        // views it has already found are reused.
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false))
                : (ViewHolder) convertView.getTag();
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
