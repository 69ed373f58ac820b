/*
 * Caches a row's child views by id. The first retrieveView runs findViewById and later calls read
 * the SparseArray. The constructor tags the holder onto the row so a recycled row leads back to
 * it.
 */
package com.bd.mobogame.im.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Row views of a {@link QuickBaseAdapter}, found once by id and kept.
 */
public class ViewHolder {

    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View convertView) {
        mConvertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View retrieveView(int viewId) {
        View view = mViews.get(viewId);
        // A view not found is stored as null, and since get then returns null, it is searched
        // again on the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }
}
