/*
 * Connects GameRuleFragment to its inflated layout. The constructor looks up each required view by
 * id and assigns it to the fragment's fields, then attaches click listeners to the three tab
 * buttons that call onViewClicked. References to those buttons are kept so unbind can detach their
 * listeners and clear every field the constructor set. A binding can be cleared once; a second
 * unbind throws.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yswl.ypk.R;

public class GameRuleFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private GameRuleFragment target;

  /**
   * Kept only so unbind can remove the click listener from this button.
   */
  private View viewRbCardType;

  private View viewRbAction;

  private View viewRbInsurance;

  public GameRuleFragment_ViewBinding(final GameRuleFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing or the
    // view has another type.
    target.tv_full_house = Utils.findRequiredViewAsType(source, R.id.tv_full_house, "field 'tv_full_house'", TextView.class);
    target.tv_flush = Utils.findRequiredViewAsType(source, R.id.tv_flush, "field 'tv_flush'", TextView.class);
    target.iv_card_sort = Utils.findRequiredViewAsType(source, R.id.iv_card_sort, "field 'iv_card_sort'", ImageView.class);
    target.mCardTypeView = Utils.findRequiredViewAsType(source, R.id.card_type_view, "field 'mCardTypeView'", FrameLayout.class);
    target.mWaitGuideView = Utils.findRequiredViewAsType(source, R.id.wait_guide_view, "field 'mWaitGuideView'", RelativeLayout.class);
    target.mGameInsuranceView = Utils.findRequiredViewAsType(source, R.id.game_insurance_view, "field 'mGameInsuranceView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_card_type, "method 'onViewClicked'");
    viewRbCardType = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_action, "method 'onViewClicked'");
    viewRbAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_insurance, "method 'onViewClicked'");
    viewRbInsurance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    GameRuleFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's null check in initCardSort detect a destroyed view.
    target.tv_full_house = null;
    target.tv_flush = null;
    target.iv_card_sort = null;
    target.mCardTypeView = null;
    target.mWaitGuideView = null;
    target.mGameInsuranceView = null;

    // Listeners are removed so the buttons no longer reach the fragment through the anonymous
    // classes.
    viewRbCardType.setOnClickListener(null);
    viewRbCardType = null;
    viewRbAction.setOnClickListener(null);
    viewRbAction = null;
    viewRbInsurance.setOnClickListener(null);
    viewRbInsurance = null;
  }
}
