/*
 * Binds ContactsModel rows to the contacts item layout through ContactsListViewHolder, passing
 * along the view type chosen by the screen. getView shows a letter header on a row only when it is
 * the first row carrying its section, using the two SectionIndexer mapping methods. Add-button and
 * avatar taps are forwarded with the row position to an IListViewItemBtnListener. updateItemView
 * rebinds one visible row in place, without a full data set change.
 */
package com.bd.mobogame.im.ui.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.base.IMArrayListBaseAdapter;
import com.bd.mobogame.im.ui.contacts.helper.ContactsValue;
import com.bd.mobogame.im.ui.contacts.helper.api.IListViewItemBtnListener;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;

/**
 * Contacts adapter with letter headers. A row's section is the char code of the uppercased first character of
 * its letters field, so letters must be non-empty.
 */
public class ContactsListAdapter extends IMArrayListBaseAdapter<ContactsModel> implements
        SectionIndexer {

    /**
     * Picks the branch in ContactsListViewHolder.initData that decides which controls a row shows.
     */
    private int mViewType;
    private IListViewItemBtnListener mListener;
    /**
     * Copied into each holder before binding; only the remove-from-group branch reads it.
     */
    private boolean mDisablePartialCheckbox;

    public ContactsListAdapter(Context context, int viewType) {
        super(context);
        mViewType = viewType;
    }

    public void setDisablePartialCheckbox(boolean disable) {
        mDisablePartialCheckbox = disable;
    }

    public void setOnItemBtnListener(IListViewItemBtnListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactsListViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_contacts_item, null);
            holder = new ContactsListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactsListViewHolder) convertView.getTag();
        }

        ContactsModel data = mList.get(position);
        // Must be set before initData, which reads it while binding the checkbox.
        holder.setDisablePartialCheckbox(mDisablePartialCheckbox);
        holder.initData(mContext, data, mViewType);
        // Show the letter header only on the first item of each section
        int selection = getPositionForSection(getSectionForPosition(position));
        // Example: with letters A, A, B, row 1 maps to section 65, whose first row is 0, so its
        // header is hidden; row 2 maps to 66, whose first row is 2, so the header shows.
        if (position == selection) {
            holder.tvLetters.setVisibility(View.VISIBLE);
            holder.tvLetters.setText(data.letters);
        } else {
            holder.tvLetters.setVisibility(View.GONE);
        }
        // A new click listener is attached to the add button only for the DEFAULT and INVITE
        // statuses, which the holder marks as clickable.
        if (data.status == ContactsValue.Status.DEFAULT || data.status == ContactsValue.Status.INVITE) {
            holder.btnAdd.setOnClickListener(new ClickListener(position));
        }

        holder.ivAvatar.setOnClickListener(new ClickListener(position));

        return convertView;
    }

    /**
     * Holds the position the row had when it was bound; each getView call creates a fresh one, so
     * a recycled view reports its current position.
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

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first row whose uppercased first letter equals the section, which
        // makes getView cost grow with the list size; -1 means no row matches.
        for (int i = 0; i < getCount(); i++) {
            ContactsModel mContent = mList.get(i);
            String name = mContent.letters;
            char firstChar = name.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getSectionForPosition(int position) {
        return mList.get(position).letters.toUpperCase().charAt(0);
    }

    public void updateItemView(ListView listView, int position, ContactsModel data) {
        // Turns the adapter position into a child index, e.g. position 12 with first visible 10
        // gives child 2; rows off screen are skipped and get bound by the next getView.
        int index = position - listView.getFirstVisiblePosition();

        if (index >= 0 && index < listView.getChildCount()) {
            ContactsListViewHolder holder = (ContactsListViewHolder) listView.getChildAt(index).getTag();
            if (holder != null) {
                holder.initData(mContext, data, mViewType);
            }
        }
    }

}
