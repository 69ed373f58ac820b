/*
 * After the rows are drawn, draws a copy of the current section's header over the top of the list
 * and pushes it up as the next header scrolls into place. findSection walks back from a position
 * to the nearest row whose view type the adapter marks as pinned; an adapter without that
 * interface gives a plain list.
 */
package com.evsavel.starpoker.ui.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：当前分组的标题行固定在顶部
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View mPinnedView;
    private int mPinnedPosition = -1;
    private boolean mShadowVisible = true;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadowVisible(boolean visible) {
        mShadowVisible = visible;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int section = findSection(getFirstVisiblePosition());
        // Skips the overlay when there is no section, no rows, or when the header is itself the
        // first row and has not scrolled above the top.
        if (section < 0 || getChildCount() == 0 || (section == getFirstVisiblePosition() && getChildAt(0).getTop() >= 0)) {
            return;
        }
        if (section != mPinnedPosition || mPinnedView == null) {
            // A header view is built only when the section changes, passing the old one as the
            // convert view once one exists; it is measured at the padded list width with free
            // height.
            mPinnedView = getAdapter().getView(section, mPinnedPosition < 0 ? null : mPinnedView, this);
            mPinnedPosition = section;
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedView.layout(0, 0, width, mPinnedView.getMeasuredHeight());
        }
        // 下一个分组标题把固定标题往上推
        int offset = 0;
        int next = findSection(getFirstVisiblePosition() + 1) == getFirstVisiblePosition() + 1 ? 1 : -1;
        if (next > 0 && getChildCount() > 1) {
            // Only when the row after the first is a header is the copy shifted: with a header
            // height of 60 and that row's top at 40, the offset is -20.
            offset = Math.min(0, getChildAt(1).getTop() - mPinnedView.getHeight());
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mPinnedView.draw(canvas);
        canvas.restore();
    }

    private int findSection(int position) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || position >= adapter.getCount()) {
            return -1;
        }
        PinnedSectionListAdapter pinned = (PinnedSectionListAdapter) adapter;
        for (int i = position; i >= 0; i--) {
            if (pinned.isItemViewTypePinned(adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }
}
