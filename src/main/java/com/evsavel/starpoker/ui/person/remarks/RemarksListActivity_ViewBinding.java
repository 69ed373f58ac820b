/*
 * Fills RemarksListActivity's title bar and list fields from its layout, and clears them again on
 * unbind.
 */
package com.evsavel.starpoker.ui.person.remarks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class RemarksListActivity_ViewBinding implements Unbinder {
  private RemarksListActivity target;

  public RemarksListActivity_ViewBinding(RemarksListActivity target) {
    // The one-argument form looks up views under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RemarksListActivity_ViewBinding(RemarksListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has the
    // wrong type.
    target.activityBagTitleview = Utils.findRequiredViewAsType(source, R.id.activity_bag_titleview, "field 'activityBagTitleview'", TitlebarView.class);
    target.rvCenterBaseContent = Utils.findRequiredViewAsType(source, R.id.rv_center_base_content, "field 'rvCenterBaseContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RemarksListActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityBagTitleview = null;
    target.rvCenterBaseContent = null;
  }
}
