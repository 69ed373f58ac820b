/*
 * Finds each view of a tribe request row inside a given row root and stores it in the matching
 * field of the row holder, then sets those fields back to null on unbind. Every lookup is
 * required, so a row layout that lacks one of these ids, or holds a view of another class under
 * it, fails when the binding is built rather than later in drawing code. Unbind may run only once
 * per binding.
 */
package com.evsavel.starpoker.ui.tribe;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yswl.ypk.R;

public class TribeRequestActivity$TribeListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. Unbind sets this to null, which is how a second unbind is detected.
     */
    private TribeRequestActivity.TribeListAdapter.ViewHolder target;

    public TribeRequestActivity$TribeListAdapter$ViewHolder_ViewBinding(TribeRequestActivity.TribeListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each id must exist under source and have the stated class. The quoted field name only
        // labels the error raised when it does not.
        target.itemTribeMessageHeader = Utils.findRequiredViewAsType(source, R.id.item_tribe_message_header, "field 'itemTribeMessageHeader'", SimpleDraweeView.class);
        target.itemTribeMessageTitle = Utils.findRequiredViewAsType(source, R.id.item_tribe_message_title, "field 'itemTribeMessageTitle'", TextView.class);
        target.itemTribeMessageContent = Utils.findRequiredViewAsType(source, R.id.item_tribe_message_content, "field 'itemTribeMessageContent'", TextView.class);
        target.itemTribeMessageTime = Utils.findRequiredViewAsType(source, R.id.item_tribe_message_time, "field 'itemTribeMessageTime'", TextView.class);
        target.tvClubRemark = Utils.findRequiredViewAsType(source, R.id.tv_club_remark, "field 'tvClubRemark'", TextView.class);
        target.itemTribeMessageRejectBtn = Utils.findRequiredViewAsType(source, R.id.item_tribe_message_reject_btn, "field 'itemTribeMessageRejectBtn'", TextView.class);
        target.itemTribeMessageAcceptBtn = Utils.findRequiredViewAsType(source, R.id.item_tribe_message_accept_btn, "field 'itemTribeMessageAcceptBtn'", TextView.class);
        target.itemTribeMessageBtnLayout = Utils.findRequiredViewAsType(source, R.id.item_tribe_message_btn_layout, "field 'itemTribeMessageBtnLayout'", LinearLayout.class);
        target.itemTribeMessageBottomLayout = Utils.findRequiredViewAsType(source, R.id.item_tribe_message_bottom_layout, "field 'itemTribeMessageBottomLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TribeRequestActivity.TribeListAdapter.ViewHolder target = this.target;
        // A repeated unbind finds target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the holder's fields no longer point at the row's views, so any later use of
        // them in getView would hit null.
        target.itemTribeMessageHeader = null;
        target.itemTribeMessageTitle = null;
        target.itemTribeMessageContent = null;
        target.itemTribeMessageTime = null;
        target.tvClubRemark = null;
        target.itemTribeMessageRejectBtn = null;
        target.itemTribeMessageAcceptBtn = null;
        target.itemTribeMessageBtnLayout = null;
        target.itemTribeMessageBottomLayout = null;
    }
}
