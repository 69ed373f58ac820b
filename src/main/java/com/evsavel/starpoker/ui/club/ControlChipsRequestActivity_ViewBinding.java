/*
 * Binds ControlChipsRequestActivity's title bar and request list fields to their views by id, and
 * clears them again on unbind. The one-argument constructor searches the activity window's decor
 * view. The required lookups fail when a view is missing or of another type.
 */
package com.evsavel.starpoker.ui.club;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class ControlChipsRequestActivity_ViewBinding implements Unbinder {
  private ControlChipsRequestActivity target;

  public ControlChipsRequestActivity_ViewBinding(ControlChipsRequestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ControlChipsRequestActivity_ViewBinding(ControlChipsRequestActivity target,
      View source) {
    this.target = target;

    target.titleview = Utils.findRequiredViewAsType(source, R.id.activity_titleview, "field 'titleview'", TitlebarView.class);
    target.requestsList = Utils.findRequiredViewAsType(source, R.id.requests_list, "field 'requestsList'", ListView.class);
  }

  @Override
  public void unbind() {
    ControlChipsRequestActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleview = null;
    target.requestsList = null;
  }
}
