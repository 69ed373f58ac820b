/*
 * Looks up the five views of one tribe list row inside the given source view and stores them in
 * the ViewHolder's fields. The constructor does all the binding. unbind clears those fields and
 * drops the holder, and a second unbind fails.
 */
package com.evsavel.starpoker.ui.tribe;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evsavel.starpoker.ui.widght.OutlineTextButton;
import com.yswl.ypk.R;

public class ClubTribeDetailActivity$TribeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private ClubTribeDetailActivity.TribeAdapter.ViewHolder target;

  public ClubTribeDetailActivity$TribeAdapter$ViewHolder_ViewBinding(
      ClubTribeDetailActivity.TribeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the given class;
    // the quoted field name is only used in that error message.
    target.itemClubTribeDetailImg = Utils.findRequiredViewAsType(source, R.id.item_club_tribe_detail_img, "field 'itemClubTribeDetailImg'", SimpleDraweeView.class);
    target.itemClubTribeDetailTribeName = Utils.findRequiredViewAsType(source, R.id.item_club_tribe_detail_tribe_name, "field 'itemClubTribeDetailTribeName'", TextView.class);
    target.itemClubTribeDetailUsername = Utils.findRequiredViewAsType(source, R.id.item_club_tribe_detail_username, "field 'itemClubTribeDetailUsername'", TextView.class);
    target.itemClubTribeDetailGroupNum = Utils.findRequiredViewAsType(source, R.id.item_club_tribe_detail_group_num, "field 'itemClubTribeDetailGroupNum'", TextView.class);
    target.itemClubTribeDetailDismissBtn = Utils.findRequiredViewAsType(source, R.id.item_club_tribe_detail_dismiss_btn, "field 'itemClubTribeDetailDismissBtn'", OutlineTextButton.class);
  }

  @Override
  public void unbind() {
    ClubTribeDetailActivity.TribeAdapter.ViewHolder target = this.target;
    // The holder is copied to a local before the field is nulled, so the clearing below still
    // reaches it while any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemClubTribeDetailImg = null;
    target.itemClubTribeDetailTribeName = null;
    target.itemClubTribeDetailUsername = null;
    target.itemClubTribeDetailGroupNum = null;
    target.itemClubTribeDetailDismissBtn = null;
  }
}
