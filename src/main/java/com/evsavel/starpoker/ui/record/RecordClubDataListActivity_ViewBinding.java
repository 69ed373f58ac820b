/*
 * Binds the views of a RecordClubDataListActivity from a root view and routes clicks on two of
 * them to the activity's onClick. The constructor looks up each required view by id, assigns it to
 * the activity's fields and attaches debouncing click listeners to the title-left text and the
 * right image. unbind reverses this by nulling the fields and detaching the listeners, and it can
 * run only once per binding.
 */
package com.evsavel.starpoker.ui.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yswl.ypk.R;

public class RecordClubDataListActivity_ViewBinding implements Unbinder {
  private RecordClubDataListActivity target;

  private View tvTitleView;

  private View ivRightBtnView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  public RecordClubDataListActivity_ViewBinding(RecordClubDataListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordClubDataListActivity_ViewBinding(final RecordClubDataListActivity target,
      View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left_btn, "field 'mIvBack'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_titlebar_left, "field 'tvTitle' and method 'onClick'");
    target.tvTitle = Utils.castView(view, R.id.tv_titlebar_left, "field 'tvTitle'", TextView.class);
    // Keeps the clickable view separately so unbind can still detach its listener after the
    // activity's field has been nulled.
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right_btn, "field 'ivRightBtn' and method 'onClick'");
    target.ivRightBtn = Utils.castView(view, R.id.iv_right_btn, "field 'ivRightBtn'", ImageView.class);
    ivRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'mTvTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.record_club_member_list, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    RecordClubDataListActivity target = this.target;
    // Clearing target first marks the binding as spent, so a second unbind call reaches this throw
    // instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.tvTitle = null;
    target.rightBtn = null;
    target.ivRightBtn = null;
    target.mTvTitle = null;
    target.mListView = null;

    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    ivRightBtnView.setOnClickListener(null);
    ivRightBtnView = null;
  }
}
