/*
 * Connects WithdrawActivity's annotated fields to views in its layout and clears them again. The
 * constructor looks up each view by id and assigns it to the matching field on the activity, and
 * unbind() sets those fields back to null.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind() runs. After that it is null, which marks the bindings as
   * cleared.
   */
  private WithdrawActivity target;

  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // With no explicit root, views are searched from the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
    this.target = target;

    // A lookup throws if the id is absent or the view has a different type. The quoted field name
    // appears in that error message.
    target.activityBagTitleview = Utils.findRequiredViewAsType(source, R.id.activity_bag_titleview, "field 'activityBagTitleview'", TitlebarView.class);
    target.rbAliPay = Utils.findRequiredViewAsType(source, R.id.rb_ali_pay, "field 'rbAliPay'", RadioButton.class);
    target.rbWeChatPay = Utils.findRequiredViewAsType(source, R.id.rb_we_chat_pay, "field 'rbWeChatPay'", RadioButton.class);
    target.rgPayGroup = Utils.findRequiredViewAsType(source, R.id.rg_pay_group, "field 'rgPayGroup'", RadioGroup.class);
    target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'edtAccount'", EditText.class);
    target.edtAmount = Utils.findRequiredViewAsType(source, R.id.edt_amount, "field 'edtAmount'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.tv_bonus = Utils.findRequiredViewAsType(source, R.id.tv_bonus, "field 'tv_bonus'", TextView.class);
    target.ll_ready_amount = Utils.findRequiredViewAsType(source, R.id.ll_ready_amount, "field 'll_ready_amount'", LinearLayout.class);
    target.edt_ready_amount = Utils.findRequiredViewAsType(source, R.id.edt_ready_amount, "field 'edt_ready_amount'", EditText.class);
    target.tv_texas_money = Utils.findRequiredViewAsType(source, R.id.tv_texas_money, "field 'tv_texas_money'", TextView.class);
  }

  @Override
  public void unbind() {
    WithdrawActivity target = this.target;
    // A second unbind() call fails here instead of silently clearing an already-cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so no later call can reach this
    // activity.
    this.target = null;

    target.activityBagTitleview = null;
    target.rbAliPay = null;
    target.rbWeChatPay = null;
    target.rgPayGroup = null;
    target.edtAccount = null;
    target.edtAmount = null;
    target.btnSubmit = null;
    target.tv_bonus = null;
    target.ll_ready_amount = null;
    target.edt_ready_amount = null;
    target.tv_texas_money = null;
  }
}
