/*
 * Shows adapter views side by side in one horizontal LinearLayout inside a horizontal scroller,
 * and re-creates every child whenever the adapter reports a change. setAdapter moves the data-set
 * observer from the old adapter to the new one and rebuilds at once. Both observer callbacks and
 * setAdapter end in rebuild, which empties the row and asks the adapter for one view per position;
 * a null adapter leaves the row empty.
 */
package com.bd.mobogame.im.widget.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of adapter views that scrolls sideways; it is rebuilt whenever the adapter's data changes.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the old adapter from rebuilding a row it no longer feeds.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    private void rebuild() {
        mRow.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Null is passed as the convert view, so nothing is offered for reuse; removeAllViews
            // has already dropped the old children.
            mRow.addView(mAdapter.getView(i, null, mRow));
        }
    }
}
