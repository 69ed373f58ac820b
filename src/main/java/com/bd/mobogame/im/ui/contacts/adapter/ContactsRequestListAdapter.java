/*
 * Binds friend requests to the request item layout through ContactsRequestListViewHolder, reusing
 * the holder stored in each row view's tag. Accept, reject and avatar taps are forwarded with the
 * row position to an IListViewItemBtnListener, which IMRequestContactsActivity sets and which
 * tells the buttons apart by view id. updateItemView rebinds a single visible row without
 * reloading the list.
 */
package com.bd.mobogame.im.ui.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.base.IMArrayListBaseAdapter;
import com.bd.mobogame.im.ui.contacts.helper.ContactsValue;
import com.bd.mobogame.im.ui.contacts.helper.api.IListViewItemBtnListener;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;

public class ContactsRequestListAdapter extends IMArrayListBaseAdapter<ContactsModel> {

    private IListViewItemBtnListener mListener;

    public ContactsRequestListAdapter(Context context) {
        super(context);
    }

    public void setOnItemBtnListener(IListViewItemBtnListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactsRequestListViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_request_item, null);
            holder = new ContactsRequestListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactsRequestListViewHolder) convertView.getTag();
        }

        ContactsModel data = mList.get(position);
        holder.initData(mContext, data);
        // New accept and reject listeners are attached only for the DEFAULT and REQUESTED
        // statuses.
        if (data.status == ContactsValue.Status.DEFAULT
                || data.status == ContactsValue.Status.REQUESTED) {
            holder.btnAccept.setOnClickListener(new ClickListener(position));
            holder.btnReject.setOnClickListener(new ClickListener(position));
        }

        // The avatar always gets a listener; the listener decides by view id what a tap does.
        holder.ivAvatar.setOnClickListener(new ClickListener(position));

        return convertView;
    }

    /**
     * Stores the position the row had when it was bound, so a tap reports the row it was drawn
     * for.
     */
    class ClickListener implements View.OnClickListener {

        private int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemBtnClick(v, position);
            }
        }

    }

    public void updateItemView(ListView listView, int position, ContactsModel data) {
        // Only rows on screen have a child view; for example, position 7 with first visible 5 maps
        // to child 2, and rows off screen are left for the next getView.
        int index = position - listView.getFirstVisiblePosition();

        if (index >= 0 && index < listView.getChildCount()) {
            ContactsRequestListViewHolder holder = (ContactsRequestListViewHolder) listView.getChildAt(index).getTag();
            if (holder != null) {
                holder.initData(mContext, data);
            }
        }
    }

}
