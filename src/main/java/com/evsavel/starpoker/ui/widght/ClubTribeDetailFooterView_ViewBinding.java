/*
 * Wires the footer view's annotated fields. The constructor looks up each child by id, casts it
 * and stores it on the target, and unbind sets those fields back to null. findRequiredViewAsType
 * throws if a view is missing or of another type, and the quoted field name appears in that error.
 */
package com.evsavel.starpoker.ui.widght;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yswl.ypk.R;

public class ClubTribeDetailFooterView_ViewBinding implements Unbinder {
  private ClubTribeDetailFooterView target;

  public ClubTribeDetailFooterView_ViewBinding(ClubTribeDetailFooterView target) {
    // Uses the target itself as the view tree to search, which works because the footer inflates
    // its layout into itself.
    this(target, target);
  }

  public ClubTribeDetailFooterView_ViewBinding(ClubTribeDetailFooterView target, View source) {
    this.target = target;

    target.mFooterCardnum = Utils.findRequiredViewAsType(source, R.id.view_club_tribe_detail_footer_cardnum, "field 'mFooterCardnum'", TextView.class);
    target.mFooterCopy = Utils.findRequiredViewAsType(source, R.id.view_club_tribe_detail_footer_copy, "field 'mFooterCopy'", OutlineTextButton.class);
    target.mFooterSwitch = Utils.findRequiredViewAsType(source, R.id.view_club_tribe_detail_footer_switch, "field 'mFooterSwitch'", SwitchButton.class);
    target.mFooterSwitchLayout = Utils.findRequiredViewAsType(source, R.id.view_club_tribe_detail_footer_switch_layout, "field 'mFooterSwitchLayout'", LinearLayout.class);
    target.mFooterMangerSwitch = Utils.findRequiredViewAsType(source, R.id.view_club_tribe_detail_footer_manager_switch, "field 'mFooterMangerSwitch'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    ClubTribeDetailFooterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means a second unbind hits the check above and throws, rather
    // than running again.
    this.target = null;

    target.mFooterCardnum = null;
    target.mFooterCopy = null;
    target.mFooterSwitch = null;
    target.mFooterSwitchLayout = null;
    target.mFooterMangerSwitch = null;
  }
}
