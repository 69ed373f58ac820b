/*
 * Connects ClubTribeCreateActivity's title bar and edit field fields to their views, and clears
 * them again on unbind. The one-argument constructor searches the activity's decor view, and
 * unbind nulls both fields and may run only once.
 */
package com.evsavel.starpoker.ui.tribe;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class ClubTribeCreateActivity_ViewBinding implements Unbinder {
    private ClubTribeCreateActivity target;

    public ClubTribeCreateActivity_ViewBinding(ClubTribeCreateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ClubTribeCreateActivity_ViewBinding(ClubTribeCreateActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view found there
        // is of another type.
        target.activityCreateTribeTitleview = Utils.findRequiredViewAsType(source, R.id.activity_create_tribe_titleview, "field 'activityCreateTribeTitleview'", TitlebarView.class);
        target.activityCreateTribeEdit = Utils.findRequiredViewAsType(source, R.id.activity_create_tribe_edit, "field 'activityCreateTribeEdit'", EditText.class);
    }

    @Override
    public void unbind() {
        ClubTribeCreateActivity target = this.target;
        // A second unbind throws, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityCreateTribeTitleview = null;
        target.activityCreateTribeEdit = null;
    }
}
