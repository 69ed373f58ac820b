/*
 * Finds the four views of the tribe request screen and stores them in the activity's fields, and
 * sets those fields back to null on unbind. The one-argument constructor searches the window's
 * decor view, so the content view must already be set, which is why the activity binds only after
 * setContentView. The title bar, list and text view must match their stated classes, while the
 * empty-state view is taken as a plain View.
 */
package com.evsavel.starpoker.ui.tribe;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class TribeRequestActivity_ViewBinding implements Unbinder {
    private TribeRequestActivity target;

    public TribeRequestActivity_ViewBinding(TribeRequestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TribeRequestActivity_ViewBinding(TribeRequestActivity target, View source) {
        this.target = target;

        target.mListTitleview = Utils.findRequiredViewAsType(source, R.id.activity_tribe_message_list_titleview, "field 'mListTitleview'", TitlebarView.class);
        target.mListview = Utils.findRequiredViewAsType(source, R.id.activity_tribe_message_listview, "field 'mListview'", ListView.class);
        target.viewEmptyTribeTextview = Utils.findRequiredViewAsType(source, R.id.view_empty_tribe_textview, "field 'viewEmptyTribeTextview'", TextView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.view_empty_tribe, "field 'emptyView'");
    }

    @Override
    public void unbind() {
        TribeRequestActivity target = this.target;
        // A second unbind throws because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListTitleview = null;
        target.mListview = null;
        target.viewEmptyTribeTextview = null;
        target.emptyView = null;
    }
}
