/*
 * Assigns ClubTribeDetailActivity's mTitleview, mListview and ll_tribe_record from views found by
 * id, and clears them in unbind. The activity constructor uses the window's decor view as the
 * search root; passing another View limits the lookup to that subtree.
 */
package com.evsavel.starpoker.ui.tribe;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class ClubTribeDetailActivity_ViewBinding implements Unbinder {
    private ClubTribeDetailActivity target;

    public ClubTribeDetailActivity_ViewBinding(ClubTribeDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ClubTribeDetailActivity_ViewBinding(ClubTribeDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the requested
        // class.
        target.mTitleview = Utils.findRequiredViewAsType(source, R.id.activity_club_tribe_detail_titleview, "field 'mTitleview'", TitlebarView.class);
        target.mListview = Utils.findRequiredViewAsType(source, R.id.activity_tribe_detail_listview, "field 'mListview'", ListView.class);
        target.ll_tribe_record = Utils.findRequiredViewAsType(source, R.id.ll_tribe_record, "field 'll_tribe_record'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ClubTribeDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields are cleared, so any later unbind call hits the
        // exception above.
        this.target = null;

        target.mTitleview = null;
        target.mListview = null;
        target.ll_tribe_record = null;
    }
}
