/*
 * Shows a focusable drop-down list below an anchor view, and closes on an outside touch because a
 * background drawable and the outside-touchable flag are both set. Entries are ActionItems in a
 * list that the ArrayAdapter wraps directly, so addAction only appends and notifies. Tapping a row
 * dismisses the popup first and then gives the listener the item and its position.
 */
package com.bd.mobogame.im.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down menu under a title bar button.
 */
public class TitlePopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private final List<ActionItem> mActions = new ArrayList<>();
    private final ArrayAdapter<ActionItem> mAdapter;
    private OnItemOnClickListener mListener;

    public TitlePopup(Context context, int width, int height) {
        super(width, height);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xff333333));
        ListView list = new ListView(context);
        // The adapter is built on mActions itself, not on a copy, so both always hold the same
        // items; adding to mActions without notifyDataSetChanged would leave the shown list stale.
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mActions);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(mActions.get(position), position);
                }
            }
        });
        setContentView(list);
    }

    public void addAction(ActionItem action) {
        mActions.add(action);
        mAdapter.notifyDataSetChanged();
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mListener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
