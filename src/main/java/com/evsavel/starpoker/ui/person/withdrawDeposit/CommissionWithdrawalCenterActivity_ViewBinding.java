/*
 * ButterKnife view binding for CommissionWithdrawalCenterActivity. It looks up the title bar and
 * the recycler view by ID in a source view and writes them into the activity's package-visible
 * fields; unbind clears them again.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class CommissionWithdrawalCenterActivity_ViewBinding implements Unbinder {
    private CommissionWithdrawalCenterActivity target;

    @UiThread
    public CommissionWithdrawalCenterActivity_ViewBinding(CommissionWithdrawalCenterActivity target) {
        // Without an explicit root, views are looked up in the activity window's decor view, so
        // the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommissionWithdrawalCenterActivity_ViewBinding(CommissionWithdrawalCenterActivity target, View source) {
        this.target = target;

        target.activityBagTitleview = Utils.findRequiredViewAsType(source, R.id.activity_bag_titleview, "field 'activityBagTitleview'", TitlebarView.class);
        target.rvCenterBaseContent = Utils.findRequiredViewAsType(source, R.id.rv_center_base_content, "field 'rvCenterBaseContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CommissionWithdrawalCenterActivity target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityBagTitleview = null;
        target.rvCenterBaseContent = null;
    }
}
