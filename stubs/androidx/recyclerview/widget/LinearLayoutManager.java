// Stand-in for AndroidX's LinearLayoutManager: places a RecyclerView's item views one below another, in rows
// of mSpanCount cells that share the width evenly.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    int mSpanCount = 1;

    public LinearLayoutManager(Context context) {
    }

    @Override
    void measure(RecyclerView parent, int widthSpec, int heightSpec) {
        int cell = -1;
        if (View.MeasureSpec.getMode(widthSpec) != View.MeasureSpec.UNSPECIFIED) {
            int padding = parent.getPaddingLeft() + parent.getPaddingRight();
            cell = Math.max(0, View.MeasureSpec.getSize(widthSpec) - padding) / mSpanCount;
        }
        int cellSpec = cell < 0 ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                : View.MeasureSpec.makeMeasureSpec(cell, View.MeasureSpec.EXACTLY);
        int freeSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int widest = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            child.measure(ViewGroup.getChildMeasureSpec(cellSpec, lp.leftMargin + lp.rightMargin, lp.width),
                    ViewGroup.getChildMeasureSpec(freeSpec, lp.topMargin + lp.bottomMargin, lp.height));
            widest = Math.max(widest, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        if (cell < 0) {
            cell = widest;
        }
        int top = 0;
        int rowHeight = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            lp.mLeft = (i % mSpanCount) * cell + lp.leftMargin;
            lp.mTop = top + lp.topMargin;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            if (i % mSpanCount == mSpanCount - 1 || i == parent.getChildCount() - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
        parent.mContentWidth = cell * Math.min(mSpanCount, parent.getChildCount());
        parent.mContentHeight = top;
    }

    public int findLastVisibleItemPosition() {
        for (int i = mRecyclerView == null ? -1 : mRecyclerView.getChildCount() - 1; i >= 0; i--) {
            if (isVisible(mRecyclerView.getChildAt(i))) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private boolean isVisible(View child) {
        return child.getBottom() > mRecyclerView.getScrollY()
                && child.getTop() < mRecyclerView.getScrollY() + mRecyclerView.getHeight();
    }
}
