/*
 * Fills the two view fields of InvitePeopleActivity from a root view and sets them back to null on
 * unbind. The one-argument constructor uses the window's decor view as the root. A missing id, or
 * a view of another type, fails in the constructor rather than on first use. unbind can run only
 * once; a second call throws IllegalStateException.
 */
package com.evsavel.starpoker.ui.person.Invitation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class InvitePeopleActivity_ViewBinding implements Unbinder {
  private InvitePeopleActivity target;

  public InvitePeopleActivity_ViewBinding(InvitePeopleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvitePeopleActivity_ViewBinding(InvitePeopleActivity target, View source) {
    this.target = target;

    target.activityBagTitleview = Utils.findRequiredViewAsType(source, R.id.activity_bag_titleview, "field 'activityBagTitleview'", TitlebarView.class);
    target.rvCenterBaseContent = Utils.findRequiredViewAsType(source, R.id.rv_center_base_content, "field 'rvCenterBaseContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InvitePeopleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityBagTitleview = null;
    target.rvCenterBaseContent = null;
  }
}
