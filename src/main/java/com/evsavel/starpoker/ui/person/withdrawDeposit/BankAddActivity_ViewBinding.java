/*
 * Binds the currency EditText of BankAddActivity on top of the bindings made by the parent binding
 * class. The one-argument constructor uses the window's decor view as the lookup root.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.yswl.ypk.R;

public class BankAddActivity_ViewBinding extends BaseInfoSubmitActivity_ViewBinding {
    private BankAddActivity target;

    @UiThread
    public BankAddActivity_ViewBinding(BankAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BankAddActivity_ViewBinding(BankAddActivity target, View source) {
        super(target, source);
        this.target = target;

        target.edtCurrency = Utils.findRequiredViewAsType(source, R.id.edt_type_currency, "field 'edtCurrency'", EditText.class);
    }

    @Override
    public void unbind() {
        BankAddActivity target = this.target;
        // A second unbind throws. The field is nulled before super.unbind clears the inherited
        // bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtCurrency = null;

        super.unbind();
    }
}
