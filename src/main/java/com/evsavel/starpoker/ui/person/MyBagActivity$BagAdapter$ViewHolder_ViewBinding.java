/*
 * Binds the four views of one bag list row to the fields of a row holder, and clears them again on
 * unbind. The constructor looks up each view by id inside the row's root view and casts it to the
 * expected type. unbind drops its own reference before it nulls the fields, so a second call finds
 * no target and throws.
 */
package com.evsavel.starpoker.ui.person;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yswl.ypk.R;

public class MyBagActivity$BagAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyBagActivity.BagAdapter.ViewHolder target;

  public MyBagActivity$BagAdapter$ViewHolder_ViewBinding(MyBagActivity.BagAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // If the row layout lacks one of these ids, or the view there has another type, the lookup
    // fails with a message that names the field.
    target.itemMyBagImg = Utils.findRequiredViewAsType(source, R.id.item_my_bag_img, "field 'itemMyBagImg'", SimpleDraweeView.class);
    target.itemMyBagName = Utils.findRequiredViewAsType(source, R.id.item_my_bag_name, "field 'itemMyBagName'", TextView.class);
    target.itemMyBagDetail = Utils.findRequiredViewAsType(source, R.id.item_my_bag_detail, "field 'itemMyBagDetail'", TextView.class);
    target.itemMyBagBtn = Utils.findRequiredViewAsType(source, R.id.item_my_bag_btn, "field 'itemMyBagBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    MyBagActivity.BagAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemMyBagImg = null;
    target.itemMyBagName = null;
    target.itemMyBagDetail = null;
    target.itemMyBagBtn = null;
  }
}
