/*
 * Binds the views of a SelfRaiseDialog.ViewHolder from an inflated layout and releases them again.
 * The constructor looks up the four preset radio buttons with their marker views, the set and
 * close controls and the list, and stores each one into the holder. unbind clears them once.
 */
package com.evsavel.starpoker.ui.pokertable.menu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yswl.ypk.R;

public class SelfRaiseDialog$ViewHolder_ViewBinding implements Unbinder {
  private SelfRaiseDialog.ViewHolder target;

  public SelfRaiseDialog$ViewHolder_ViewBinding(SelfRaiseDialog.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, makes ButterKnife throw
    // with the quoted field name in its message.
    target.rbSelfRaise1 = Utils.findRequiredViewAsType(source, R.id.rb_self_raise1, "field 'rbSelfRaise1'", RadioButton.class);
    target.triangleRaise1 = Utils.findRequiredView(source, R.id.triangle_raise1, "field 'triangleRaise1'");
    target.rbSelfRaise2 = Utils.findRequiredViewAsType(source, R.id.rb_self_raise2, "field 'rbSelfRaise2'", RadioButton.class);
    target.triangleRaise2 = Utils.findRequiredView(source, R.id.triangle_raise2, "field 'triangleRaise2'");
    target.rbSelfRaise3 = Utils.findRequiredViewAsType(source, R.id.rb_self_raise3, "field 'rbSelfRaise3'", RadioButton.class);
    target.triangleRaise3 = Utils.findRequiredView(source, R.id.triangle_raise3, "field 'triangleRaise3'");
    target.rbSelfRaise4 = Utils.findRequiredViewAsType(source, R.id.rb_self_raise4, "field 'rbSelfRaise4'", RadioButton.class);
    target.triangleRaise4 = Utils.findRequiredView(source, R.id.triangle_raise4, "field 'triangleRaise4'");
    target.selfSettingSet = Utils.findRequiredViewAsType(source, R.id.self_setting_set, "field 'selfSettingSet'", Button.class);
    target.selfSettingClose = Utils.findRequiredViewAsType(source, R.id.self_setting_close, "field 'selfSettingClose'", ImageView.class);
    target.raiseRv = Utils.findRequiredViewAsType(source, R.id.raise_rv, "field 'raiseRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelfRaiseDialog.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder fields drops its references to the views once the dialog is done with
    // them.
    target.rbSelfRaise1 = null;
    target.triangleRaise1 = null;
    target.rbSelfRaise2 = null;
    target.triangleRaise2 = null;
    target.rbSelfRaise3 = null;
    target.triangleRaise3 = null;
    target.rbSelfRaise4 = null;
    target.triangleRaise4 = null;
    target.selfSettingSet = null;
    target.selfSettingClose = null;
    target.raiseRv = null;
  }
}
