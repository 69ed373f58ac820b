/*
 * Looks up four views in source by id and stores them in the ControlLayer's fields, failing if a
 * required view is missing or has the wrong type; unbind sets those fields back to null.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yswl.ypk.R;

public class ControlLayer_ViewBinding implements Unbinder {
  private ControlLayer target;

  public ControlLayer_ViewBinding(ControlLayer target, View source) {
    this.target = target;

    target.mTvTopBBTxt1 = Utils.findRequiredViewAsType(source, R.id.btn_percent_top_bb_text1, "field 'mTvTopBBTxt1'", TextView.class);
    target.mTvTopBBTxt2 = Utils.findRequiredViewAsType(source, R.id.btn_percent_top_bb_text2, "field 'mTvTopBBTxt2'", TextView.class);
    target.chatIv = Utils.findRequiredView(source, R.id.im_game_chat_msg, "field 'chatIv'");
    target.mTvTopBBTxt3 = Utils.findRequiredViewAsType(source, R.id.btn_percent_top_bb_text3, "field 'mTvTopBBTxt3'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target reference is cleared before its fields, so a second unbind call throws instead of
    // running twice.
    ControlLayer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTopBBTxt1 = null;
    target.mTvTopBBTxt2 = null;
    target.chatIv = null;
    target.mTvTopBBTxt3 = null;
  }
}
