/*
 * Scroll listener that counts pages from 1 and calls the subclass's onLoadMore with the next page
 * number when the last row comes into view during a downward scroll.
 */
package com.evsavel.starpoker.ui.club;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the list is scrolled down to its last row.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager mLinearLayoutManager;
    private int currentPage = 1;
    // 上次加载时的总行数, 行数变化前不再加载
    private int previousTotal = 0;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = mLinearLayoutManager.getItemCount();
        // Upward scrolls, an empty list and an unchanged row count are ignored: with 20 rows
        // loaded, reaching row 19 asks for page 2, then nothing more happens until the row count
        // changes.
        if (dy <= 0 || totalItemCount == 0 || totalItemCount == previousTotal) {
            return;
        }
        if (mLinearLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
            previousTotal = totalItemCount;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int current_page);
}
