/*
 * Fills the title bar and the text field of ClubTribeJoinActivity by resource id and nulls them on
 * unbind. Both views must exist in the layout with the expected types, or binding fails with an
 * error naming the field.
 */
package com.evsavel.starpoker.ui.tribe;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class ClubTribeJoinActivity_ViewBinding implements Unbinder {
  private ClubTribeJoinActivity target;

  public ClubTribeJoinActivity_ViewBinding(ClubTribeJoinActivity target) {
    // The window's decor view is used as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ClubTribeJoinActivity_ViewBinding(ClubTribeJoinActivity target, View source) {
    this.target = target;

    target.activityJoinTribeTitleview = Utils.findRequiredViewAsType(source, R.id.activity_join_tribe_titleview, "field 'activityJoinTribeTitleview'", TitlebarView.class);
    target.activityJoinTribeEdit = Utils.findRequiredViewAsType(source, R.id.activity_join_tribe_edit, "field 'activityJoinTribeEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    ClubTribeJoinActivity target = this.target;
    // A second unbind is rejected, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityJoinTribeTitleview = null;
    target.activityJoinTribeEdit = null;
  }
}
