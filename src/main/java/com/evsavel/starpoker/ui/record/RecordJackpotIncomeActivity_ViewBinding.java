/*
 * Connects RecordJackpotIncomeActivity's annotated fields and click handler to its views. The
 * constructor looks up each view under the given root and assigns it to the activity field. It
 * also routes clicks on the right icon and the title-bar back control to target.onClick. unbind
 * reverses this by nulling the fields and removing both listeners.
 */
package com.evsavel.starpoker.ui.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsavel.starpoker.ui.widght.PinnedSectionListView;
import com.yswl.ypk.R;

public class RecordJackpotIncomeActivity_ViewBinding implements Unbinder {
  private RecordJackpotIncomeActivity target;

  /**
   * Views that carry a click listener are kept so that unbind can remove the listener.
   */
  private View viewRightBtn;

  private View viewTitlebarLeft;

  public RecordJackpotIncomeActivity_ViewBinding(RecordJackpotIncomeActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view, so this
    // must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public RecordJackpotIncomeActivity_ViewBinding(final RecordJackpotIncomeActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the layout lacks the id, instead of leaving a field
    // null.
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_activity_record_insurance_date, "field 'mTvDate'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_activity_record_insurance, "field 'mListView'", PinnedSectionListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.view_empty_tribe, "field 'mEmptyView'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right_btn, "field 'ivRightBtn' and method 'onClick'");
    target.ivRightBtn = Utils.castView(view, R.id.iv_right_btn, "field 'ivRightBtn'", ImageView.class);
    viewRightBtn = view;
    // Clicks pass through ButterKnife's DebouncingOnClickListener, which suppresses rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_titlebar_left, "method 'onClick'");
    viewTitlebarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RecordJackpotIncomeActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDate = null;
    target.mListView = null;
    target.mEmptyView = null;
    target.tvTitle = null;
    target.rightBtn = null;
    target.ivRightBtn = null;

    viewRightBtn.setOnClickListener(null);
    viewRightBtn = null;
    viewTitlebarLeft.setOnClickListener(null);
    viewTitlebarLeft = null;
  }
}
