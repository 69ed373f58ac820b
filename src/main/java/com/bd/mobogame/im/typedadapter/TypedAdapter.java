/*
 * Drives a ListView-style list from a List of items. Each row belongs to a TypedAdapterItem that
 * the RenderCallback creates when no recycled view is available. The item is stored as the view's
 * tag, so a reused view brings back its item, which is then bound to the new data. ViewTypeGetter
 * sorts items into view types so that a view is only reused for items of its own type.
 */
package com.bd.mobogame.im.typedadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose rows are {@link TypedAdapterItem}s made by a {@link RenderCallback}, one kind
 * per view type (see {@link ViewTypeGetter}; without one every row has type 0).
 */
public class TypedAdapter<T> extends BaseAdapter {

    public interface ViewTypeGetter<T> {
        int getViewType(T item);
    }

    public interface RenderCallback<T> {
        TypedAdapterItem<T> createItem(T item);
    }

    private final Context mContext;
    private final int mViewTypeCount;
    private final ViewTypeGetter<T> mTypeGetter;
    private final RenderCallback<T> mRenderCallback;
    private List<T> mData;

    public TypedAdapter(Context context, int viewTypeCount, ViewTypeGetter<T> typeGetter,
                        RenderCallback<T> renderCallback) {
        mContext = context;
        // BaseAdapter needs at least one view type, so a count of 0 or less becomes 1.
        mViewTypeCount = Math.max(1, viewTypeCount);
        mTypeGetter = typeGetter;
        mRenderCallback = renderCallback;
    }

    public Context getContext() {
        return mContext;
    }

    public void setData(List<T> data) {
        setData(data, true);
    }

    /**
     * The list is kept by reference, so later changes to it show only once notifyDataSetChanged
     * runs.
     */
    public void setData(List<T> data, boolean notify) {
        mData = data;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return mData;
    }

    public void removeData(T item) {
        // Removes only the first element equal to the item, and refreshes only when something was
        // removed.
        if (mData != null && mData.remove(item)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // Throws if no data was ever set, though getCount then reports 0 rows.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return mViewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The type returned must lie in the range from 0 to the view type count minus 1, or row
        // recycling fails.
        return mTypeGetter == null ? 0 : mTypeGetter.getViewType(getItem(position));
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        T data = getItem(position);
        TypedAdapterItem<T> item;
        if (convertView == null) {
            item = mRenderCallback.createItem(data);
            // create stores the item as the view's tag; the else branch reads it back from there.
            convertView = item.create(this, parent, data, position);
        } else {
            item = (TypedAdapterItem<T>) convertView.getTag();
        }
        // Runs for new rows as well, so on a row's first display onBind comes after onViewCreated.
        item.bind(data, position);
        return convertView;
    }
}
