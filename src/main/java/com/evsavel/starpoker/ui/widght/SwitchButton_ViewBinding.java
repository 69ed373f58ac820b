/*
 * Binds SwitchButton's single image field to the view with its id under a source view, and clears
 * that field once on unbind.
 */
package com.evsavel.starpoker.ui.widght;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yswl.ypk.R;

public class SwitchButton_ViewBinding implements Unbinder {
  private SwitchButton target;

  public SwitchButton_ViewBinding(SwitchButton target) {
    this(target, target);
  }

  public SwitchButton_ViewBinding(SwitchButton target, View source) {
    this.target = target;

    // Throws if the image id is missing or the view is not an ImageView, naming mBottonImg in the
    // error.
    target.mBottonImg = Utils.findRequiredViewAsType(source, R.id.widget_switch_botton_img, "field 'mBottonImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    SwitchButton target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottonImg = null;
  }
}
