/*
 * Fills the three view fields of ClubTribeGroupActivity by resource id and clears them again on
 * unbind. Each lookup requires the view to exist in the layout and to have the expected type.
 */
package com.evsavel.starpoker.ui.tribe;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.widght.PinnedSectionListView;
import com.yswl.ypk.R;

public class ClubTribeGroupActivity_ViewBinding implements Unbinder {
  private ClubTribeGroupActivity target;

  public ClubTribeGroupActivity_ViewBinding(ClubTribeGroupActivity target) {
    // The window's decor view serves as the root to search for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  public ClubTribeGroupActivity_ViewBinding(ClubTribeGroupActivity target, View source) {
    this.target = target;

    // A missing id or wrong view type raises an error that names the field.
    target.titleview = Utils.findRequiredViewAsType(source, R.id.activity_club_tribe_group_titleview, "field 'titleview'", TitlebarView.class);
    target.groupListview = Utils.findRequiredViewAsType(source, R.id.activity_club_tribe_group_listview, "field 'groupListview'", PinnedSectionListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.view_empty_tribe, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    ClubTribeGroupActivity target = this.target;
    // Unbinding a second time fails, because the target reference was already cleared the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleview = null;
    target.groupListview = null;
    target.emptyView = null;
  }
}
