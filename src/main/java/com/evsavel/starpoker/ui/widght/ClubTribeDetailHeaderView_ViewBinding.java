/*
 * Wires the header view's annotated fields. The constructor finds the four children by id, casts
 * each to its declared type and stores it on the target, and unbind sets them back to null. A
 * missing or mistyped view makes construction throw, with the field name in the message.
 */
package com.evsavel.starpoker.ui.widght;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yswl.ypk.R;

public class ClubTribeDetailHeaderView_ViewBinding implements Unbinder {
  private ClubTribeDetailHeaderView target;

  public ClubTribeDetailHeaderView_ViewBinding(ClubTribeDetailHeaderView target) {
    this(target, target);
  }

  public ClubTribeDetailHeaderView_ViewBinding(ClubTribeDetailHeaderView target, View source) {
    this.target = target;

    target.mHeaderTribeName = Utils.findRequiredViewAsType(source, R.id.view_tribe_detail_header_tribe_name, "field 'mHeaderTribeName'", TextView.class);
    target.mHeaderUsername = Utils.findRequiredViewAsType(source, R.id.view_tribe_detail_header_username, "field 'mHeaderUsername'", TextView.class);
    target.mHeaderDismissBtn = Utils.findRequiredViewAsType(source, R.id.view_tribe_detail_header_dismiss_btn, "field 'mHeaderDismissBtn'", OutlineTextButton.class);
    target.mHeaderGroupNum = Utils.findRequiredViewAsType(source, R.id.view_tribe_detail_header_group_num, "field 'mHeaderGroupNum'", TextView.class);
  }

  @Override
  public void unbind() {
    ClubTribeDetailHeaderView target = this.target;
    // A binding can be cleared once. Calling unbind again throws IllegalStateException because
    // target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTribeName = null;
    target.mHeaderUsername = null;
    target.mHeaderDismissBtn = null;
    target.mHeaderGroupNum = null;
  }
}
