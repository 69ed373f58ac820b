/*
 * Binds the jackpot detail screen's views into fields of a JackPotDetailActivity and routes four
 * clickable areas to its onViewClicked handlers. The constructor resolves each required id under a
 * root view and casts most of them to their widget types. unbind() nulls every assigned field,
 * detaches the four listeners, and may run only once. The handlers receive the clicked View as
 * their argument, so a single method serves the add-money, open-jackpot, record and withdraw
 * areas.
 */
package com.evsavel.starpoker.ui.club;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class JackPotDetailActivity_ViewBinding implements Unbinder {
  private JackPotDetailActivity target;

  /**
   * Each of these four fields keeps a clicked view so unbind() can remove its listener. The record
   * view and the withdraw view have no activity field, so these fields are their only references
   * here.
   */
  private View addMoneyLayoutView;

  private View btnOpenJackpotView;

  private View flJackpotRecordView;

  private View withdrawMoneyLayoutView;

  /**
   * Uses the window's decor view as the lookup root.
   */
  public JackPotDetailActivity_ViewBinding(JackPotDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JackPotDetailActivity_ViewBinding(final JackPotDetailActivity target, View source) {
    this.target = target;

    target.titlebarView = Utils.findRequiredViewAsType(source, R.id.titlebar_view, "field 'titlebarView'", TitlebarView.class);
    target.activituJackpotMainShownum = Utils.findRequiredViewAsType(source, R.id.activitu_jackpot_main_shownum, "field 'activituJackpotMainShownum'", LinearLayout.class);
    View view;
    // The add-money layout is bound both as a field and as a click target, and the lookup
    // description names both uses for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.add_money_layout, "field 'addMoneyLayout' and method 'onViewClicked'");
    target.addMoneyLayout = Utils.castView(view, R.id.add_money_layout, "field 'addMoneyLayout'", RelativeLayout.class);
    addMoneyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.caichiSwitch = Utils.findRequiredViewAsType(source, R.id.caichi_switch, "field 'caichiSwitch'", ToggleButton.class);
    target.jackpotMainViewLayout = Utils.findRequiredViewAsType(source, R.id.jackpot_main_view_layout, "field 'jackpotMainViewLayout'", FrameLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.rlLoadingLayout = Utils.findRequiredViewAsType(source, R.id.rl_loading_layout, "field 'rlLoadingLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_open_jackpot, "field 'btnOpenJackpot' and method 'onViewClicked'");
    target.btnOpenJackpot = Utils.castView(view, R.id.btn_open_jackpot, "field 'btnOpenJackpot'", Button.class);
    btnOpenJackpotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.llNoJackpot = Utils.findRequiredViewAsType(source, R.id.ll_no_jackpot, "field 'llNoJackpot'", LinearLayout.class);
    target.ivNum1 = Utils.findRequiredViewAsType(source, R.id.iv_num1, "field 'ivNum1'", ImageView.class);
    target.ivNum2 = Utils.findRequiredViewAsType(source, R.id.iv_num2, "field 'ivNum2'", ImageView.class);
    target.ivNum3 = Utils.findRequiredViewAsType(source, R.id.iv_num3, "field 'ivNum3'", ImageView.class);
    target.ivNum4 = Utils.findRequiredViewAsType(source, R.id.iv_num4, "field 'ivNum4'", ImageView.class);
    target.ivNum5 = Utils.findRequiredViewAsType(source, R.id.iv_num5, "field 'ivNum5'", ImageView.class);
    target.ivNum6 = Utils.findRequiredViewAsType(source, R.id.iv_num6, "field 'ivNum6'", ImageView.class);
    target.ivNum7 = Utils.findRequiredViewAsType(source, R.id.iv_num7, "field 'ivNum7'", ImageView.class);
    // svHasJackpot is bound as a plain View with no cast, so only View behaviour is assumed for
    // it.
    target.svHasJackpot = Utils.findRequiredView(source, R.id.sv_has_jackpot, "field 'svHasJackpot'");
    target.rcSettingList = Utils.findRequiredViewAsType(source, R.id.rc_setting_list, "field 'rcSettingList'", RecyclerView.class);
    // A tap on the record area calls onViewClicked(p0) and then the no-argument onViewClicked(),
    // in that order, so both handlers run for one tap.
    view = Utils.findRequiredView(source, R.id.fl_jackpot_record, "method 'onViewClicked' and method 'onViewClicked'");
    flJackpotRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
        target.onViewClicked();
      }
    });
    // The withdraw area is bound only as a click target, with no activity field.
    view = Utils.findRequiredView(source, R.id.withdraw_money_layout, "method 'onViewClicked'");
    withdrawMoneyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    JackPotDetailActivity target = this.target;
    // Clearing target first makes a second unbind() throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebarView = null;
    target.activituJackpotMainShownum = null;
    target.addMoneyLayout = null;
    target.caichiSwitch = null;
    target.jackpotMainViewLayout = null;
    target.tvMessage = null;
    target.rlLoadingLayout = null;
    target.btnOpenJackpot = null;
    target.tvBalance = null;
    target.llNoJackpot = null;
    target.ivNum1 = null;
    target.ivNum2 = null;
    target.ivNum3 = null;
    target.ivNum4 = null;
    target.ivNum5 = null;
    target.ivNum6 = null;
    target.ivNum7 = null;
    target.svHasJackpot = null;
    target.rcSettingList = null;

    // Listeners are removed through the saved views, which remain reachable even though the
    // activity fields were nulled above.
    addMoneyLayoutView.setOnClickListener(null);
    addMoneyLayoutView = null;
    btnOpenJackpotView.setOnClickListener(null);
    btnOpenJackpotView = null;
    flJackpotRecordView.setOnClickListener(null);
    flJackpotRecordView = null;
    withdrawMoneyLayoutView.setOnClickListener(null);
    withdrawMoneyLayoutView = null;
  }
}
