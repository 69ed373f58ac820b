/*
 * Holds the views of one friend-request row and binds a ContactsModel to them. initData fills the
 * name, avatar and remark, then switches on the status: statuses without their own case show live
 * accept and reject buttons, two notice statuses hide the buttons and replace the remark, and the
 * added and rejected statuses turn the accept button into a plain label. Because rows are
 * recycled, each case restores everything the other cases change. The views are looked up once in
 * the constructor.
 */
package com.bd.mobogame.im.ui.contacts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.contacts.helper.ContactsValue;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.ImageLoaderUtil;

public class ContactsRequestListViewHolder {
    public TextView tvName;
    public ImageView ivAvatar;
    public TextView tvRemark;
    public TextView btnAccept;
    public TextView btnReject;
    private View btnLayout;
    private boolean hasInited = false;

    public ContactsRequestListViewHolder(View view) {
        if (view != null) {
            tvName = (TextView) view.findViewById(R.id.tv_name);

            tvRemark = (TextView) view.findViewById(R.id.tv_remark);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            btnAccept = (TextView) view.findViewById(R.id.btn_accept);
            btnReject = (TextView) view.findViewById(R.id.btn_reject);
            btnLayout = view.findViewById(R.id.ll_button_layout);
            hasInited = true;
        }
    }

    public void initData(Context context, ContactsModel data) {
        if (hasInited) {
            tvName.setText(data.nick);

            ImageLoaderUtil.loadRoundedImage(data.avatar, R.drawable.ic_avatar_gold, ivAvatar);
            // An empty remark falls back to a default tip; the notice statuses below overwrite it
            // either way.
            if (TextUtils.isEmpty(data.remark)) {
                tvRemark.setText(R.string.request_add_tips);
            } else {
                tvRemark.setText(data.remark);
            }
            // Made visible before the switch because the notice cases hide it, and a recycled row
            // would otherwise keep it hidden.
            btnLayout.setVisibility(View.VISIBLE);
            switch (data.status) {
                // Catches every status without its own case, DEFAULT and REQUESTED among them, and
                // undoes the styling the added and rejected cases apply: text colour, background,
                // clickability and a hidden reject button.
                default:
                    btnAccept.setText(R.string.im_accept);
                    btnAccept.setTextColor(Color.parseColor("#000000"));
                    btnAccept.setBackgroundResource(R.drawable.login_selector);
                    btnAccept.setClickable(true);
                    btnReject.setClickable(true);
                    btnReject.setVisibility(View.VISIBLE);
                    break;
                // Notice rows have no actions; the button layout is hidden and the remark shows
                // the outcome.
                case ContactsValue.Status.REQUEST_AGREE_NOTICE:
                    btnLayout.setVisibility(View.GONE);
                    tvRemark.setText(R.string.im_friend_apply_agree);
                    break;
                case ContactsValue.Status.REQUEST_REJECT_NOTICE:
                    btnLayout.setVisibility(View.GONE);
                    tvRemark.setText(R.string.im_friend_apply_reject);
                    break;
                case ContactsValue.Status.ADDED:
                    btnAccept.setText(R.string.im_added);
                    btnAccept.setTextColor(Color.parseColor("#FFEAD8"));
                    // A resource id of 0 clears the background, so the accept button reads as a
                    // plain label that cannot be clicked.
                    btnAccept.setBackgroundResource(0);
                    btnAccept.setClickable(false);
                    btnReject.setVisibility(View.GONE);
                    break;
                case ContactsValue.Status.REQUEST_REJECT:
                    btnAccept.setText(R.string.im_rejected);
                    btnAccept.setTextColor(Color.parseColor("#FFEAD8"));
                    btnAccept.setBackgroundResource(0);
                    btnAccept.setClickable(false);
                    btnReject.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
