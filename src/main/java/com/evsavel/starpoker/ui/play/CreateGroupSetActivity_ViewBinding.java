/*
 * Binds the MTT description image on the create-room screen into mIvMttDesc and routes its clicks
 * to the activity's onViewClicked; unbind drops the field and the listener.
 */
package com.evsavel.starpoker.ui.play;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yswl.ypk.R;

public class CreateGroupSetActivity_ViewBinding implements Unbinder {
  private CreateGroupSetActivity target;

  private View mttDescView;

  public CreateGroupSetActivity_ViewBinding(CreateGroupSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateGroupSetActivity_ViewBinding(final CreateGroupSetActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing id reports both in its
    // exception.
    view = Utils.findRequiredView(source, R.id.group_set_mtt_desc, "field 'mIvMttDesc' and method 'onViewClicked'");
    target.mIvMttDesc = Utils.castView(view, R.id.group_set_mtt_desc, "field 'mIvMttDesc'", ImageView.class);
    mttDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CreateGroupSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMttDesc = null;

    // Clearing the listener drops the view's reference to the anonymous class, which still held
    // target.
    mttDescView.setOnClickListener(null);
    mttDescView = null;
  }
}
