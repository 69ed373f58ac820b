/*
 * Fills MttRechargeActivity's two @BindView fields from a view tree and clears them again. The
 * one-argument constructor uses the window's decor view as the root, and findRequiredViewAsType
 * looks up each id and casts the view to the field's type. unbind nulls the target before clearing
 * the fields, so a second call throws IllegalStateException.
 */
package com.evsavel.starpoker.ui.mtt;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class MttRechargeActivity_ViewBinding implements Unbinder {
  private MttRechargeActivity target;

  public MttRechargeActivity_ViewBinding(MttRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MttRechargeActivity_ViewBinding(MttRechargeActivity target, View source) {
    this.target = target;

    target.titlebarView = Utils.findRequiredViewAsType(source, R.id.titlebar_view, "field 'titlebarView'", TitlebarView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_mtt_list_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    MttRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebarView = null;
    target.mWebView = null;
  }
}
