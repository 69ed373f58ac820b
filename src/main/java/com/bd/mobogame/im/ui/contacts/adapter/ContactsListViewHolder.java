/*
 * Holds the views of one contacts list row and fills them from a ContactsModel. The constructor
 * looks the views up once, and initData later rebinds them each time the row is reused. The view
 * type chooses what the row shows: the friends type hides both the button and the checkbox, the
 * phone and search types show an add button labelled by status, and the group types show a
 * selection checkbox. The avatar image is loaded or hidden last, whatever the type.
 * ContactsListAdapter sets the partial-checkbox flag before each bind.
 */
package com.bd.mobogame.im.ui.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.contacts.helper.ContactsValue;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.ImageLoaderUtil;

public class ContactsListViewHolder {
    public TextView tvName;
    public ImageView ivAvatar;
    public TextView tvShortName;
    public TextView tvLetters;
    public TextView btnAdd;
    public CheckBox checkbox;
    /**
     * True only when the constructor got a non-null view; otherwise initData does nothing.
     */
    private boolean hasInited = false;
    /**
     * Set through setDisablePartialCheckbox and read only in the remove-from-group branch.
     */
    private boolean mDisablePartialCheckbox;

    public ContactsListViewHolder(View view) {
        if (view != null) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tvShortName = (TextView) view.findViewById(R.id.tv_short_name);
            tvLetters = (TextView) view.findViewById(R.id.tv_letters);
            btnAdd = (TextView) view.findViewById(R.id.btn_add);
            checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            hasInited = true;
        }
    }

    public void setDisablePartialCheckbox(boolean disable) {
        mDisablePartialCheckbox = disable;
    }

    /**
     * Sets the name, short name and letters first; several branches below then clear the short
     * name and give it the gold avatar background.
     */
    public void initData(Context context, ContactsModel data, int viewType) {
        if (hasInited) {
            tvName.setText(data.getDisplayName());
            tvShortName.setText(data.shortName);
            tvLetters.setText(data.letters);
            switch (viewType) {
                case ContactsValue.Type.FRIENDS_CONTACTS_TYPE:
                    btnAdd.setVisibility(View.GONE);
                    checkbox.setVisibility(View.GONE);
                    tvShortName.setText(null);
                    tvShortName.setBackgroundResource(R.drawable.ic_avatar_gold);
                    break;
                case ContactsValue.Type.PHONE_CONTACTS_TYPE:
                case ContactsValue.Type.SEARCH_CONTACTS_TYPE:
                    btnAdd.setVisibility(View.VISIBLE);
                    checkbox.setVisibility(View.GONE);
                    // Each of the four handled statuses sets both the label and clickability, so a
                    // recycled row does not keep the previous row's button state.
                    switch (data.status) {
                        case ContactsValue.Status.DEFAULT:
                            btnAdd.setText(R.string.im_add);
                            btnAdd.setClickable(true);
                            break;
                        case ContactsValue.Status.INVITE:
                            btnAdd.setText(R.string.im_invite);
                            btnAdd.setClickable(true);
                            break;
                        case ContactsValue.Status.ADDED:
                            btnAdd.setText(R.string.im_added);
                            btnAdd.setClickable(false);
                            break;
                        case ContactsValue.Status.REQUESTED:
                            btnAdd.setText(R.string.im_requested);
                            btnAdd.setClickable(false);
                            break;
                    }
                    break;
                case ContactsValue.Type.CREATE_GROUP_TYPE:
                case ContactsValue.Type.ADD_CONTACTS_TO_GROUP_TYPE:
                    btnAdd.setVisibility(View.GONE);
                    checkbox.setVisibility(View.VISIBLE);
                    // Group members get a fixed drawable and are left out of the selection state,
                    // so only non-members reflect isSelected.
                    if (data.isGroupMember) {
                        checkbox.setBackgroundResource(R.drawable.ic_checkbox_unchecked);
                    } else {
                        checkbox.setChecked(data.isSelected);
                        if (data.isSelected) {
                            checkbox.setBackgroundResource(R.drawable.ic_checkbox_selected);
                        } else {
                            checkbox.setBackgroundResource(R.drawable.ic_checkbox_unselected);
                        }
                    }
                    tvShortName.setText(null);
                    tvShortName.setBackgroundResource(R.drawable.ic_avatar_gold);
                    break;
                case ContactsValue.Type.REMOVE_CONTACTS_FROM_GROUP_TYPE:
                    btnAdd.setVisibility(View.GONE);

                    // The checkbox is hidden for type 1 always, and for type 4 only when partial
                    // checkboxes are disabled; every other row shows it.
                    if ((mDisablePartialCheckbox && data.type == 4)
                            || (data.type == 1)) {
                        // INVISIBLE keeps the checkbox's space in the layout, so hidden rows stay
                        // aligned with the others.
                        checkbox.setVisibility(View.INVISIBLE);
                    }else {
                        checkbox.setVisibility(View.VISIBLE);
                    }
                    checkbox.setChecked(data.isSelected);
                    if (data.isSelected) {
                        checkbox.setBackgroundResource(R.drawable.ic_checkbox_selected);
                    } else {
                        checkbox.setBackgroundResource(R.drawable.ic_checkbox_unselected);
                    }

                    tvShortName.setText(null);
                    tvShortName.setBackgroundResource(R.drawable.ic_avatar_gold);
                    break;
            }

            // With an empty avatar URL the image view is hidden; otherwise a rounded image loads
            // with the gold avatar as placeholder.
            if (TextUtils.isEmpty(data.avatar)) {
                ivAvatar.setVisibility(View.GONE);
            } else {
                ivAvatar.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadRoundedImage(data.avatar, R.drawable.ic_avatar_gold, ivAvatar);
            }

        }
    }

}
