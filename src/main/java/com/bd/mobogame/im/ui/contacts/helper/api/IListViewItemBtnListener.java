package com.bd.mobogame.im.ui.contacts.helper.api;

import android.view.View;

/**
 * Lets a row forward clicks on its own button with the row index.
 */
public interface IListViewItemBtnListener {
    /**
     * ListView子项按钮单击事件
     * @param view
     * @param position 在ListView中的位置，是一个索引号
     */
    void onItemBtnClick(View view, int position);
}
