/*
 * Binds the views of a PlayFragment, found by id under a given root, to the fragment's fields, and
 * routes clicks on six of them to the fragment's single onClick. The constructor does all lookups
 * at once: Utils.findRequiredView and findRequiredViewAsType fail when an id is absent or the view
 * has another type, and the quoted field name is used in that error. The six clickable views are
 * also kept here so that unbind can detach their listeners. unbind is meant to run once after
 * construction, and a second call throws.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yswl.ypk.R;

public class PlayFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value is what marks the bindings as already cleared.
   */
  private PlayFragment target;

  /**
   * Only the six views that get click listeners are kept in this class; every other bound view is
   * reachable only through the target's own fields.
   */
  private View tabPlayJoinGameView;
  private View tabPlayCreateGameView;
  private View playCenterIv1View;
  private View playCenterIv2View;
  private View playCenterSignUp2View;
  private View playCenterAllMatchView;

  public PlayFragment_ViewBinding(final PlayFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is reassigned by findRequiredView before each cast, store
    // and listener registration.
    View view;
    view = Utils.findRequiredView(source, R.id.tab_play_join_game, "field 'tabPlayJoinGame' and method 'onClick'");
    target.tabPlayJoinGame = Utils.castView(view, R.id.tab_play_join_game, "field 'tabPlayJoinGame'", TextView.class);
    tabPlayJoinGameView = view;
    // All six listeners call the same target.onClick, so that method has to tell the views apart
    // by the id of v. ButterKnife's debouncing listener ignores repeat clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_play_create_game, "field 'tabPlayCreateGame' and method 'onClick'");
    target.tabPlayCreateGame = Utils.castView(view, R.id.tab_play_create_game, "field 'tabPlayCreateGame'", TextView.class);
    tabPlayCreateGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_center_iv1, "field 'playCenterIv1' and method 'onClick'");
    target.playCenterIv1 = Utils.castView(view, R.id.play_center_iv1, "field 'playCenterIv1'", ImageView.class);
    playCenterIv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_center_iv2, "field 'playCenterIv2' and method 'onClick'");
    target.playCenterIv2 = Utils.castView(view, R.id.play_center_iv2, "field 'playCenterIv2'", ImageView.class);
    playCenterIv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in one call and are not kept in this class,
    // because unbind has no listener to remove from them.
    target.playCenterPerson1Tv = Utils.findRequiredViewAsType(source, R.id.play_center_person1_tv, "field 'playCenterPerson1Tv'", TextView.class);
    target.playCenterTime1Tv = Utils.findRequiredViewAsType(source, R.id.play_center_time1_tv, "field 'playCenterTime1Tv'", TextView.class);
    target.playCenterAmount1Tv = Utils.findRequiredViewAsType(source, R.id.play_center_amount1_tv, "field 'playCenterAmount1Tv'", TextView.class);
    target.playCenterTitle1Tv = Utils.findRequiredViewAsType(source, R.id.play_center_title1_tv, "field 'playCenterTitle1Tv'", TextView.class);
    target.playCenterMatch1Ll = Utils.findRequiredViewAsType(source, R.id.play_center_match1_ll, "field 'playCenterMatch1Ll'", LinearLayout.class);
    target.playCenterTitle2Tv = Utils.findRequiredViewAsType(source, R.id.play_center_title2_tv, "field 'playCenterTitle2Tv'", TextView.class);
    target.playCenterTime2Tv = Utils.findRequiredViewAsType(source, R.id.play_center_time2_tv, "field 'playCenterTime2Tv'", TextView.class);
    target.playCenterAmount2Tv = Utils.findRequiredViewAsType(source, R.id.play_center_amount2_tv, "field 'playCenterAmount2Tv'", TextView.class);
    target.playCenterPerson2Tv = Utils.findRequiredViewAsType(source, R.id.play_center_person2_tv, "field 'playCenterPerson2Tv'", TextView.class);
    // This sign-up view is cast to Button, and unlike the first sign-up button it gets a click
    // listener.
    view = Utils.findRequiredView(source, R.id.play_center_sign_up2_btn, "field 'playCenterSignUp2Tv' and method 'onClick'");
    target.playCenterSignUp2Tv = Utils.castView(view, R.id.play_center_sign_up2_btn, "field 'playCenterSignUp2Tv'", Button.class);
    playCenterSignUp2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.playCenterMatch2Ll = Utils.findRequiredViewAsType(source, R.id.play_center_match2_ll, "field 'playCenterMatch2Ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.play_center_all_match_tv, "field 'playCenterAllMatchTv' and method 'onClick'");
    target.playCenterAllMatchTv = Utils.castView(view, R.id.play_center_all_match_tv, "field 'playCenterAllMatchTv'", TextView.class);
    playCenterAllMatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No listener is registered here, so clicks on this button do not reach target.onClick through
    // this binding.
    target.playCenterSignUp1Tv = Utils.findRequiredViewAsType(source, R.id.play_center_sign_up1_btn, "field 'playCenterSignUp1Tv'", Button.class);
    target.playCenterMyGameTitleTv = Utils.findRequiredViewAsType(source, R.id.play_center_my_game_title_tv, "field 'playCenterMyGameTitleTv'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.play_center_my_game_lv, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work, so a second
    // unbind fails at the null check.
    PlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field on the fragment is nulled, so the fragment no longer references the views
    // after unbinding.
    target.tabPlayJoinGame = null;
    target.tabPlayCreateGame = null;
    target.playCenterIv1 = null;
    target.playCenterIv2 = null;
    target.playCenterPerson1Tv = null;
    target.playCenterTime1Tv = null;
    target.playCenterAmount1Tv = null;
    target.playCenterTitle1Tv = null;
    target.playCenterMatch1Ll = null;
    target.playCenterTitle2Tv = null;
    target.playCenterTime2Tv = null;
    target.playCenterAmount2Tv = null;
    target.playCenterPerson2Tv = null;
    target.playCenterSignUp2Tv = null;
    target.playCenterMatch2Ll = null;
    target.playCenterAllMatchTv = null;
    target.playCenterSignUp1Tv = null;
    target.playCenterMyGameTitleTv = null;
    target.mListView = null;

    // Each stored view loses its listener before its field is cleared, so the anonymous listeners
    // that capture target are no longer attached to any view.
    tabPlayJoinGameView.setOnClickListener(null);
    tabPlayJoinGameView = null;
    tabPlayCreateGameView.setOnClickListener(null);
    tabPlayCreateGameView = null;
    playCenterIv1View.setOnClickListener(null);
    playCenterIv1View = null;
    playCenterIv2View.setOnClickListener(null);
    playCenterIv2View = null;
    playCenterSignUp2View.setOnClickListener(null);
    playCenterSignUp2View = null;
    playCenterAllMatchView.setOnClickListener(null);
    playCenterAllMatchView = null;
  }
}
