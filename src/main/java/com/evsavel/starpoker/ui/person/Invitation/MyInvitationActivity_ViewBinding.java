/*
 * Binds eight views from MyInvitationActivity's layout into that activity's fields, and later
 * clears them. A constructor looks up each view by id under a root view. unbind then nulls the
 * same fields and marks the binding finished, so it must come after construction and be called
 * only once.
 */
package com.evsavel.starpoker.ui.person.Invitation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class MyInvitationActivity_ViewBinding implements Unbinder {
  private MyInvitationActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public MyInvitationActivity_ViewBinding(MyInvitationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyInvitationActivity_ViewBinding(MyInvitationActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has a
    // different type, so a layout change stops construction at the first bad view.
    target.activityBagTitleview = Utils.findRequiredViewAsType(source, R.id.activity_bag_titleview, "field 'activityBagTitleview'", TitlebarView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
    target.userSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'userSex'", ImageView.class);
    target.etClubName = Utils.findRequiredViewAsType(source, R.id.et_club_name, "field 'etClubName'", EditText.class);
    target.bnRecharge = Utils.findRequiredViewAsType(source, R.id.bn_recharge, "field 'bnRecharge'", Button.class);
  }

  @Override
  public void unbind() {
    MyInvitationActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityBagTitleview = null;
    target.ivHead = null;
    target.tvSignature = null;
    target.userName = null;
    target.userPhone = null;
    target.userSex = null;
    target.etClubName = null;
    target.bnRecharge = null;
  }
}
