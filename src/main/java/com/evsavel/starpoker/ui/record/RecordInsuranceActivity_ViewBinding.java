/*
 * Connects RecordInsuranceActivity's annotated fields and click method to views in its layout. The
 * constructor looks up each required view, assigns it to the matching activity field, and attaches
 * debouncing listeners that forward clicks to onClick. The clickable views are kept in fields so
 * that unbind can detach their listeners and clear every reference.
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

public class RecordInsuranceActivity_ViewBinding implements Unbinder {
  private RecordInsuranceActivity target;

  private View view2131299871;

  private View view2131297887;

  public RecordInsuranceActivity_ViewBinding(RecordInsuranceActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RecordInsuranceActivity_ViewBinding(final RecordInsuranceActivity target, View source) {
    this.target = target;

    View view;
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_activity_record_insurance_date, "field 'mTvDate'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_activity_record_insurance, "field 'mListView'", PinnedSectionListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.view_empty_tribe, "field 'mEmptyView'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", TextView.class);
    // This view is both a bound field and a click target, so it is looked up once, then cast and
    // stored for unbind.
    view = Utils.findRequiredView(source, R.id.iv_right_btn, "field 'ivRightBtn' and method 'onClick'");
    target.ivRightBtn = Utils.castView(view, R.id.iv_right_btn, "field 'ivRightBtn'", ImageView.class);
    view2131297887 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_titlebar_left, "method 'onClick'");
    view2131299871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecordInsuranceActivity target = this.target;
    // A second call fails, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDate = null;
    target.mListView = null;
    target.mEmptyView = null;
    target.tvTitle = null;
    target.rightBtn = null;
    target.ivRightBtn = null;

    // Detaching the listeners stops them from keeping the activity reachable after unbinding.
    view2131297887.setOnClickListener(null);
    view2131297887 = null;
    view2131299871.setOnClickListener(null);
    view2131299871 = null;
  }
}
