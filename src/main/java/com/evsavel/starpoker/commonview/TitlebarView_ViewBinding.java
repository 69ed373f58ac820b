/*
 * Fills TitlebarView's four view fields by looking up their ids under a source view, and clears
 * them again in unbind. findRequiredViewAsType checks that each view exists and has the requested
 * type. The quoted field names label these lookups.
 */
package com.evsavel.starpoker.commonview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yswl.ypk.R;

public class TitlebarView_ViewBinding implements Unbinder {
  private TitlebarView target;

  public TitlebarView_ViewBinding(TitlebarView target) {
    // Uses the title bar itself as the view to search.
    this(target, target);
  }

  public TitlebarView_ViewBinding(TitlebarView target, View source) {
    this.target = target;

    target.leftBtn = Utils.findRequiredViewAsType(source, R.id.back, "field 'leftBtn'", TextView.class);
    target.xTextView = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'xTextView'", TextView.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_txt, "field 'rightText'", TextView.class);
  }

  @Override
  public void unbind() {
    TitlebarView target = this.target;
    // A second unbind throws. The target reference is dropped before the fields are nulled, so
    // later calls fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftBtn = null;
    target.xTextView = null;
    target.rightBtn = null;
    target.rightText = null;
  }
}
