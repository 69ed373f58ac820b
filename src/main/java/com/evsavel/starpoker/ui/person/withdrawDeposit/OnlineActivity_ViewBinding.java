/*
 * ButterKnife binding for OnlineActivity that extends the base form's binding. The superclass
 * binds its own fields first, and then this class finds the currency field and three row views by
 * ID. unbind clears these four fields and then lets the superclass clear its own.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.yswl.ypk.R;

public class OnlineActivity_ViewBinding extends BaseInfoSubmitActivity_ViewBinding {
  private OnlineActivity target;

  @UiThread
  public OnlineActivity_ViewBinding(OnlineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineActivity_ViewBinding(OnlineActivity target, View source) {
    super(target, source);

    this.target = target;

    // The currency field must be an EditText; the other three views are bound as plain Views.
    target.edtCurrency = Utils.findRequiredViewAsType(source, R.id.edt_type_currency, "field 'edtCurrency'", EditText.class);
    target.ll_account = Utils.findRequiredView(source, R.id.ll_account, "field 'll_account'");
    target.ll_number = Utils.findRequiredView(source, R.id.ll_number, "field 'll_number'");
    target.pic_name = Utils.findRequiredView(source, R.id.pic_name, "field 'pic_name'");
  }

  @Override
  public void unbind() {
    OnlineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCurrency = null;
    target.ll_account = null;
    target.ll_number = null;
    target.pic_name = null;

    super.unbind();
  }
}
