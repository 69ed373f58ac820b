/*
 * Binds the credit-dialog holder to its layout and releases it again, as the binding class that
 * ButterKnife's bind call pairs with RecordDataDialog.ViewHolder. The constructor looks up each
 * required view in the source view by id and stores it, cast, in the matching holder field. unbind
 * clears every one of those fields and then refuses a second call.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.ui.record.CircularImageView;
import com.yswl.ypk.R;

public class RecordDataDialog$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields get filled. It is set to null by unbind, and that null marks
   * the bindings as already cleared.
   */
  private RecordDataDialog.ViewHolder target;

  /**
   * Every lookup is required. A missing id, or a view of the wrong class, fails with an exception
   * whose message carries the quoted field description.
   */
  public RecordDataDialog$ViewHolder_ViewBinding(RecordDataDialog.ViewHolder target, View source) {
    this.target = target;

    target.tvRechargeLabel = Utils.findRequiredViewAsType(source, R.id.tv_recharge_label, "field 'tvRechargeLabel'", TextView.class);
    // Only a plain View is needed here, so findRequiredView is used with no cast.
    target.viewIcCoin = Utils.findRequiredView(source, R.id.view_ic_coin, "field 'viewIcCoin'");
    target.tvRecreditValue = Utils.findRequiredViewAsType(source, R.id.tv_recredit_value, "field 'tvRecreditValue'", EditText.class);
    target.layoutClubName = Utils.findRequiredViewAsType(source, R.id.layout_club_name, "field 'layoutClubName'", RelativeLayout.class);
    target.cbDefault = Utils.findRequiredViewAsType(source, R.id.cb_default, "field 'cbDefault'", CheckBox.class);
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
    target.cbToday = Utils.findRequiredViewAsType(source, R.id.cb_today, "field 'cbToday'", CheckBox.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    target.cbEveryday = Utils.findRequiredViewAsType(source, R.id.cb_everyday, "field 'cbEveryday'", CheckBox.class);
    target.tvEveryday = Utils.findRequiredViewAsType(source, R.id.tv_everyday, "field 'tvEveryday'", TextView.class);
    target.bnOk = Utils.findRequiredViewAsType(source, R.id.bn_ok, "field 'bnOk'", Button.class);
    target.bnClose = Utils.findRequiredViewAsType(source, R.id.btn_close_credit, "field 'bnClose'", ImageView.class);
    target.user_head = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'user_head'", CircularImageView.class);
    target.user_nickname = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'user_nickname'", TextView.class);
    target.sex_id = Utils.findRequiredViewAsType(source, R.id.sex_id, "field 'sex_id'", ImageView.class);
    target.img_vip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'img_vip'", ImageView.class);
    target.tv_credit = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'tv_credit'", TextView.class);
  }

  @Override
  public void unbind() {
    RecordDataDialog.ViewHolder target = this.target;
    // A second unbind fails fast instead of silently nulling fields on a holder that is already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields. Any later unbind then hits the guard
    // above.
    this.target = null;

    target.tvRechargeLabel = null;
    target.viewIcCoin = null;
    target.tvRecreditValue = null;
    target.layoutClubName = null;
    target.cbDefault = null;
    target.tvDefault = null;
    target.cbToday = null;
    target.tvToday = null;
    target.cbEveryday = null;
    target.tvEveryday = null;
    target.bnOk = null;
    target.bnClose = null;
    target.user_head = null;
    target.user_nickname = null;
    target.sex_id = null;
    target.img_vip = null;
    target.tv_credit = null;
  }
}
