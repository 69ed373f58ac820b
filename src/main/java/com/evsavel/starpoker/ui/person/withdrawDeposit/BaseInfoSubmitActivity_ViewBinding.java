/*
 * Fills the form activity's thirteen view fields from the given root and empties them again in
 * unbind; every lookup is required, so a layout lacking any of these ids fails binding with an
 * exception naming the field.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class BaseInfoSubmitActivity_ViewBinding implements Unbinder {
  private BaseInfoSubmitActivity target;

  /**
   * UiThread marks both constructors for the main thread, where views may be touched.
   */
  @UiThread
  public BaseInfoSubmitActivity_ViewBinding(BaseInfoSubmitActivity target) {
    // The decor view holds the content set by setContentView, so binding must come after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseInfoSubmitActivity_ViewBinding(BaseInfoSubmitActivity target, View source) {
    this.target = target;

    target.activityBagTitleview = Utils.findRequiredViewAsType(source, R.id.activity_bag_titleview, "field 'activityBagTitleview'", TitlebarView.class);
    target.edtType = Utils.findRequiredViewAsType(source, R.id.edt_type, "field 'edtType'", EditText.class);
    target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'edtAccount'", EditText.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtNumber = Utils.findRequiredViewAsType(source, R.id.edt_number, "field 'edtNumber'", EditText.class);
    target.edtAmount = Utils.findRequiredViewAsType(source, R.id.edt_amount, "field 'edtAmount'", EditText.class);
    // The field is tvErrorInfor while the id is tv_error_info; the description string carries the
    // field name for the error message.
    target.tvErrorInfor = Utils.findRequiredViewAsType(source, R.id.tv_error_info, "field 'tvErrorInfor'", TextView.class);
    // Declared as View in the activity, so no type check is done for these five.
    target.ll_bank_name = Utils.findRequiredView(source, R.id.ll_bank_name, "field 'll_bank_name'");
    target.ll_bank_type = Utils.findRequiredView(source, R.id.ll_bank_type, "field 'll_bank_type'");
    target.llName = Utils.findRequiredView(source, R.id.ll_name, "field 'llName'");
    target.pic_name = Utils.findRequiredView(source, R.id.pic_name, "field 'pic_name'");
    target.picMoney = Utils.findRequiredView(source, R.id.pic_money, "field 'picMoney'");
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    BaseInfoSubmitActivity target = this.target;
    // Throws on a second call, because target is nulled below before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityBagTitleview = null;
    target.edtType = null;
    target.edtAccount = null;
    target.edtName = null;
    target.edtNumber = null;
    target.edtAmount = null;
    target.tvErrorInfor = null;
    target.ll_bank_name = null;
    target.ll_bank_type = null;
    target.llName = null;
    target.pic_name = null;
    target.picMoney = null;
    target.btnSubmit = null;
  }
}
