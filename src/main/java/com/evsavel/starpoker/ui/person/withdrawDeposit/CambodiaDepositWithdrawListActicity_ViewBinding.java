/*
 * Binds the withdraw list screen's title bar, RecyclerView and empty-data text to the views with
 * matching ids, and releases them on unbind. The one-argument constructor looks inside the
 * activity's window decor view.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class CambodiaDepositWithdrawListActicity_ViewBinding implements Unbinder {
    private CambodiaDepositWithdrawListActicity target;

    public CambodiaDepositWithdrawListActicity_ViewBinding(CambodiaDepositWithdrawListActicity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CambodiaDepositWithdrawListActicity_ViewBinding(CambodiaDepositWithdrawListActicity target, View source) {
        this.target = target;

        // Each view is required and must match the stated class; otherwise the quoted field name
        // labels the error.
        target.activityBagTitleview = Utils.findRequiredViewAsType(source, R.id.activity_bag_titleview, "field 'activityBagTitleview'", TitlebarView.class);
        target.rc_withdra_list = Utils.findRequiredViewAsType(source, R.id.rc_withdra_list, "field 'rc_withdra_list'", RecyclerView.class);
        target.tv_null_data = Utils.findRequiredViewAsType(source, R.id.tv_null_data, "field 'tv_null_data'", TextView.class);
    }

    @Override
    public void unbind() {
        CambodiaDepositWithdrawListActicity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the activity's fields to null drops its references to the bound views.
        target.activityBagTitleview = null;
        target.rc_withdra_list = null;
        target.tv_null_data = null;
    }
}
