/*
 * Binds CambodiaBankListActivity's title bar, card list and empty-data text to views found by id,
 * and sets those fields back to null on unbind. The one-argument constructor searches the
 * activity's window decor view; the two-argument form searches any given view.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class CambodiaBankListActivity_ViewBinding implements Unbinder {
    private CambodiaBankListActivity target;

    public CambodiaBankListActivity_ViewBinding(CambodiaBankListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CambodiaBankListActivity_ViewBinding(CambodiaBankListActivity target, View source) {
        this.target = target;

        // Each lookup requires the view to exist and have the given type; the quoted field name
        // identifies the field in the error raised when it does not.
        target.activityBagTitleview = Utils.findRequiredViewAsType(source, R.id.activity_bag_titleview, "field 'activityBagTitleview'", TitlebarView.class);
        target.rc_bank_list = Utils.findRequiredViewAsType(source, R.id.rc_bank_list, "field 'rc_bank_list'", RecyclerView.class);
        target.tv_null_data = Utils.findRequiredViewAsType(source, R.id.tv_null_data, "field 'tv_null_data'", TextView.class);
    }

    @Override
    public void unbind() {
        CambodiaBankListActivity target = this.target;
        // target is set to null before the fields are cleared, so a second unbind fails with
        // IllegalStateException instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityBagTitleview = null;
        target.rc_bank_list = null;
        target.tv_null_data = null;
    }
}
