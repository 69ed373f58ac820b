/*
 * Binds WithdrawCenterActivity's title bar and list views by id in the constructor, and nulls both
 * fields in unbind().
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class WithdrawCenterActivity_ViewBinding implements Unbinder {
  private WithdrawCenterActivity target;

  public WithdrawCenterActivity_ViewBinding(WithdrawCenterActivity target) {
    // Searches from the window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawCenterActivity_ViewBinding(WithdrawCenterActivity target, View source) {
    this.target = target;

    target.activityBagTitleview = Utils.findRequiredViewAsType(source, R.id.activity_bag_titleview, "field 'activityBagTitleview'", TitlebarView.class);
    target.rvCenterBaseContent = Utils.findRequiredViewAsType(source, R.id.rv_center_base_content, "field 'rvCenterBaseContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WithdrawCenterActivity target = this.target;
    // Calling unbind() twice throws instead of acting on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityBagTitleview = null;
    target.rvCenterBaseContent = null;
  }
}
