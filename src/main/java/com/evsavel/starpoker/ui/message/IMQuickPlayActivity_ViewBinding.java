/*
 * Connects the quick-play chat screen's right title button to its activity: the view is looked up,
 * cast and stored in mIvDetail, and its clicks call onViewClicked; unbind undoes both.
 */
package com.evsavel.starpoker.ui.message;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yswl.ypk.R;

public class IMQuickPlayActivity_ViewBinding implements Unbinder {
  private IMQuickPlayActivity target;

  private View rightBtnView;

  public IMQuickPlayActivity_ViewBinding(IMQuickPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IMQuickPlayActivity_ViewBinding(final IMQuickPlayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_right_btn, "field 'mIvDetail' and method 'onViewClicked'");
    target.mIvDetail = Utils.castView(view, R.id.iv_right_btn, "field 'mIvDetail'", ImageView.class);
    rightBtnView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable it
    // posts, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    IMQuickPlayActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvDetail = null;

    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
