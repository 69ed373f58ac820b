/*
 * Connects MyBagActivity's title bar, list and empty-layout fields to views found under a root
 * view, and routes taps on the tv_message view to onViewClicked. The one-argument constructor uses
 * the activity window's decor view as that root. unbind nulls the three fields and removes the
 * click listener, and it throws if it is called a second time.
 */
package com.evsavel.starpoker.ui.person;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class MyBagActivity_ViewBinding implements Unbinder {
  private MyBagActivity target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View messageView;

  public MyBagActivity_ViewBinding(MyBagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyBagActivity_ViewBinding(final MyBagActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleview = Utils.findRequiredViewAsType(source, R.id.activity_bag_titleview, "field 'mTitleview'", TitlebarView.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.activity_bag_listview, "field 'mListview'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.rl_empty_layout, "field 'mEmptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_message, "method 'onViewClicked'");
    messageView = view;
    // The debouncing listener lets a burst of taps in the same frame trigger onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyBagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleview = null;
    target.mListview = null;
    target.mEmptyView = null;

    messageView.setOnClickListener(null);
    messageView = null;
  }
}
