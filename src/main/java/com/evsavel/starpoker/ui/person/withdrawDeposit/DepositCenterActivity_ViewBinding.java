/*
 * ButterKnife binding for DepositCenterActivity. The constructors find the title bar and the
 * recycler view by ID and type and assign them to the activity; unbind sets them back to null.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class DepositCenterActivity_ViewBinding implements Unbinder {
    private DepositCenterActivity target;

    @UiThread
    public DepositCenterActivity_ViewBinding(DepositCenterActivity target) {
        // Uses the window's decor view as the search root, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DepositCenterActivity_ViewBinding(DepositCenterActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the ID is missing from the layout or the view has
        // another type, so the layout and the field types must match.
        target.activityBagTitleview = Utils.findRequiredViewAsType(source, R.id.activity_bag_titleview, "field 'activityBagTitleview'", TitlebarView.class);
        target.rvCenterBaseContent = Utils.findRequiredViewAsType(source, R.id.rv_center_base_content, "field 'rvCenterBaseContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DepositCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityBagTitleview = null;
        target.rvCenterBaseContent = null;
    }
}
