/*
 * Binds the add-money screen's views into fields of a JackPotAddMoneyActivity and wires its pay
 * button to the activity's onViewClicked(). The constructor looks up each view by id under a root
 * view and assigns it to the activity. unbind() later clears those fields and the listener, and it
 * may run only once per binding.
 */
package com.evsavel.starpoker.ui.club;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class JackPotAddMoneyActivity_ViewBinding implements Unbinder {
  private JackPotAddMoneyActivity target;

  private View activityPayBtnView;

  /**
   * Uses the window's decor view as the root, so the lookups search the activity's whole view
   * tree.
   */
  public JackPotAddMoneyActivity_ViewBinding(JackPotAddMoneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JackPotAddMoneyActivity_ViewBinding(final JackPotAddMoneyActivity target, View source) {
    this.target = target;

    target.titlebarView = Utils.findRequiredViewAsType(source, R.id.titlebar_view, "field 'titlebarView'", TitlebarView.class);
    target.activityAddMoneyJackpotMyMoney = Utils.findRequiredViewAsType(source, R.id.activity_add_money_jackpot_my_money, "field 'activityAddMoneyJackpotMyMoney'", TextView.class);
    target.addMoneyEdit = Utils.findRequiredViewAsType(source, R.id.add_money_edit, "field 'addMoneyEdit'", EditText.class);
    View view;
    // The pay button is also kept in activityPayBtnView, because unbind() needs it to detach the
    // click listener after the activity's own field has been nulled.
    view = Utils.findRequiredView(source, R.id.activity_pay_btn, "field 'activityPayBtn' and method 'onViewClicked'");
    target.activityPayBtn = Utils.castView(view, R.id.activity_pay_btn, "field 'activityPayBtn'", Button.class);
    activityPayBtnView = view;
    // DebouncingOnClickListener suppresses rapid repeated taps before it calls doClick, so a quick
    // burst of taps does not start a burst of pay actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rcvFundList = Utils.findRequiredViewAsType(source, R.id.rcv_fund_list, "field 'rcvFundList'", RecyclerView.class);
    target.swrlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swrl_refresh_layout, "field 'swrlRefreshLayout'", SwipeRefreshLayout.class);
    target.typeTip = Utils.findRequiredViewAsType(source, R.id.add_money_type_tip, "field 'typeTip'", TextView.class);
    target.addMoneyLable = Utils.findRequiredViewAsType(source, R.id.add_money_label, "field 'addMoneyLable'", TextView.class);
  }

  @Override
  public void unbind() {
    JackPotAddMoneyActivity target = this.target;
    // Clearing target first means a second unbind() throws here instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebarView = null;
    target.activityAddMoneyJackpotMyMoney = null;
    target.addMoneyEdit = null;
    target.activityPayBtn = null;
    target.rcvFundList = null;
    target.swrlRefreshLayout = null;
    target.typeTip = null;
    target.addMoneyLable = null;

    // Removing the listener stops its anonymous class, which holds the activity, from outliving
    // the binding.
    activityPayBtnView.setOnClickListener(null);
    activityPayBtnView = null;
  }
}
