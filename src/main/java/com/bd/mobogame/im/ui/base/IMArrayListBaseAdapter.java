/*
 * Adapts a List for list views. It keeps the list, a LayoutInflater and the context for
 * subclasses, and supplies the count, item and id; each subclass only has to build the row views.
 * The list is never null, so getCount and removeItem can use it directly.
 */
package com.bd.mobogame.im.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over an ArrayList; subclasses only build the row views.
 */
public abstract class IMArrayListBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList = new ArrayList<T>();

    public IMArrayListBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<T> list) {
        // A null list is replaced with a new empty one. Any other list is kept by reference, so
        // the caller's later changes show after the next refresh.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    public void removeItem(T item) {
        // Only the first element equal to the item is removed, and the list refreshes only when
        // something was removed.
        if (mList.remove(item)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
