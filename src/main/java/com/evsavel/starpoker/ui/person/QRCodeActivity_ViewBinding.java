/*
 * Stores the title bar and the QR code image of QRCodeActivity's layout in its fields, and clears
 * them in unbind.
 */
package com.evsavel.starpoker.ui.person;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class QRCodeActivity_ViewBinding implements Unbinder {
  private QRCodeActivity target;

  public QRCodeActivity_ViewBinding(QRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Either lookup throws if its id is absent from source or the view's type differs, so binding
   * fails at once instead of leaving a null field.
   */
  public QRCodeActivity_ViewBinding(QRCodeActivity target, View source) {
    this.target = target;

    target.activityBagTitleview = Utils.findRequiredViewAsType(source, R.id.activity_bag_titleview, "field 'activityBagTitleview'", TitlebarView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    QRCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityBagTitleview = null;
    target.ivQrCode = null;
  }
}
