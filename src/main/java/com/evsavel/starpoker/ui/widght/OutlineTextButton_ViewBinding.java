/*
 * Binds OutlineTextButton's mTextview to the TextView with id widget_outline_textview in a source
 * view, defaulting the source to the button itself, and clears that field on unbind.
 */
package com.evsavel.starpoker.ui.widght;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yswl.ypk.R;

public class OutlineTextButton_ViewBinding implements Unbinder {
  private OutlineTextButton target;

  public OutlineTextButton_ViewBinding(OutlineTextButton target) {
    this(target, target);
  }

  public OutlineTextButton_ViewBinding(OutlineTextButton target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view is not a
    // TextView.
    target.mTextview = Utils.findRequiredViewAsType(source, R.id.widget_outline_textview, "field 'mTextview'", TextView.class);
  }

  @Override
  public void unbind() {
    OutlineTextButton target = this.target;
    // A second unbind call throws, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextview = null;
  }
}
