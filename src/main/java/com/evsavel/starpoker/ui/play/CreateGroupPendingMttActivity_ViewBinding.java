/*
 * Shows and clears the view fields of CreateGroupPendingMttActivity by looking each one up by
 * resource id under a root view. The one-argument constructor searches the activity window's decor
 * view, and the two-argument one searches any root it is given. Either way, every field is
 * assigned in turn, with each view's type checked. unbind drops the link to the activity and sets
 * every bound field back to null. It can run only once per binding, because a second call finds no
 * activity and throws.
 */
package com.evsavel.starpoker.ui.play;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class CreateGroupPendingMttActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a repeated unbind
   * is caught.
   */
  private CreateGroupPendingMttActivity target;

  public CreateGroupPendingMttActivity_ViewBinding(CreateGroupPendingMttActivity target) {
    // The decor view is the search root, so the activity's content view must already be set when
    // this runs; otherwise the required lookups find no views and throw.
    this(target, target.getWindow().getDecorView());
  }

  public CreateGroupPendingMttActivity_ViewBinding(CreateGroupPendingMttActivity target,
      View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is missing under source or the view is not
    // of the given class, naming the field from the quoted text; so a layout lacking any one of
    // these ids cannot be bound at all.
    target.titlebarView = Utils.findRequiredViewAsType(source, R.id.titlebar_view, "field 'titlebarView'", TitlebarView.class);
    // The three tab views and, below, three frames (summary, player, reward) are all plain
    // LinearLayouts, so swapping tabs is left to the activity's own code.
    target.mttDetailTabSummary = Utils.findRequiredViewAsType(source, R.id.mtt_detail_tab_summary, "field 'mttDetailTabSummary'", LinearLayout.class);
    target.mttDetailTabPlayer = Utils.findRequiredViewAsType(source, R.id.mtt_detail_tab_player, "field 'mttDetailTabPlayer'", LinearLayout.class);
    target.mttDetailTabReward = Utils.findRequiredViewAsType(source, R.id.mtt_detail_tab_reward, "field 'mttDetailTabReward'", LinearLayout.class);
    target.mttDetailFrameSummary = Utils.findRequiredViewAsType(source, R.id.mtt_detail_frame_summary, "field 'mttDetailFrameSummary'", LinearLayout.class);
    // Summary frame views start here: start time, help and blind schedule links, owner, then
    // label/value TextView pairs for each tournament setting.
    target.tvSunmmaryStartTime = Utils.findRequiredViewAsType(source, R.id.tv_sunmmary_start_time, "field 'tvSunmmaryStartTime'", TextView.class);
    target.tvMttHelp = Utils.findRequiredViewAsType(source, R.id.tv_mtt_help, "field 'tvMttHelp'", TextView.class);
    target.tvMttBlindSchedule = Utils.findRequiredViewAsType(source, R.id.tv_mtt_blind_schedule, "field 'tvMttBlindSchedule'", TextView.class);
    target.tvRoomOwner = Utils.findRequiredViewAsType(source, R.id.tv_room_owner, "field 'tvRoomOwner'", TextView.class);
    target.tvCostLabel = Utils.findRequiredViewAsType(source, R.id.tv_cost_label, "field 'tvCostLabel'", TextView.class);
    target.tvCostVal = Utils.findRequiredViewAsType(source, R.id.tv_cost_val, "field 'tvCostVal'", TextView.class);
    target.tvSignupLabel = Utils.findRequiredViewAsType(source, R.id.tv_signup_label, "field 'tvSignupLabel'", TextView.class);
    target.tvSignupVal = Utils.findRequiredViewAsType(source, R.id.tv_signup_val, "field 'tvSignupVal'", TextView.class);
    target.tvStoreLabel = Utils.findRequiredViewAsType(source, R.id.tv_store_label, "field 'tvStoreLabel'", TextView.class);
    target.tvStoreVal = Utils.findRequiredViewAsType(source, R.id.tv_store_val, "field 'tvStoreVal'", TextView.class);
    target.tvPrizePoolLabel = Utils.findRequiredViewAsType(source, R.id.tv_prize_pool_label, "field 'tvPrizePoolLabel'", TextView.class);
    target.tvPrizePoolVal = Utils.findRequiredViewAsType(source, R.id.tv_prize_pool_val, "field 'tvPrizePoolVal'", TextView.class);
    target.tvAddBuileLabel = Utils.findRequiredViewAsType(source, R.id.tv_add_buile_label, "field 'tvAddBuileLabel'", TextView.class);
    target.tvAddBuileVal = Utils.findRequiredViewAsType(source, R.id.tv_add_buile_val, "field 'tvAddBuileVal'", TextView.class);
    // Fields whose names end in Lly hold the LinearLayout row around a label/value pair, even
    // though their names start with tv; code that hides a whole row should use these rather than
    // the TextViews.
    target.tvAddBuileLly = Utils.findRequiredViewAsType(source, R.id.add_buile_lly, "field 'tvAddBuileLly'", LinearLayout.class);
    target.tvTablePlayerLabel = Utils.findRequiredViewAsType(source, R.id.tv_table_player_label, "field 'tvTablePlayerLabel'", TextView.class);
    target.tvTablePlayerVal = Utils.findRequiredViewAsType(source, R.id.tv_table_player_val, "field 'tvTablePlayerVal'", TextView.class);
    target.tvTablePlayerLly = Utils.findRequiredViewAsType(source, R.id.table_player_lly, "field 'tvTablePlayerLly'", LinearLayout.class);
    target.tvRebuyLabel = Utils.findRequiredViewAsType(source, R.id.tv_rebuy_label, "field 'tvRebuyLabel'", TextView.class);
    target.tvRebuyVal = Utils.findRequiredViewAsType(source, R.id.tv_rebuy_val, "field 'tvRebuyVal'", TextView.class);
    target.tvRebuyLly = Utils.findRequiredViewAsType(source, R.id.rebuy_lly, "field 'tvRebuyLly'", LinearLayout.class);
    target.tvAddonLabel = Utils.findRequiredViewAsType(source, R.id.tv_addon_label, "field 'tvAddonLabel'", TextView.class);
    target.tvAddonVal = Utils.findRequiredViewAsType(source, R.id.tv_addon_val, "field 'tvAddonVal'", TextView.class);
    target.tvAddonLly = Utils.findRequiredViewAsType(source, R.id.addon_lly, "field 'tvAddonLly'", LinearLayout.class);
    target.tvGameTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_game_time_label, "field 'tvGameTimeLabel'", TextView.class);
    target.tvGameTimeVal = Utils.findRequiredViewAsType(source, R.id.tv_game_time_val, "field 'tvGameTimeVal'", TextView.class);
    target.tvGameTimeLly = Utils.findRequiredViewAsType(source, R.id.game_time_lly, "field 'tvGameTimeLly'", LinearLayout.class);
    target.tvblindLabel = Utils.findRequiredViewAsType(source, R.id.tv_blind_label, "field 'tvblindLabel'", TextView.class);
    target.tvblindVal = Utils.findRequiredViewAsType(source, R.id.tv_blind_val, "field 'tvblindVal'", TextView.class);
    target.tvblindLly = Utils.findRequiredViewAsType(source, R.id.blind_lly, "field 'tvblindLly'", LinearLayout.class);
    // Player frame views: start time, sign-up text, a keyword EditText and the player ListView.
    target.mttDetailFramePlayer = Utils.findRequiredViewAsType(source, R.id.mtt_detail_frame_player, "field 'mttDetailFramePlayer'", LinearLayout.class);
    target.tvPlayerStartTime = Utils.findRequiredViewAsType(source, R.id.tv_player_start_time, "field 'tvPlayerStartTime'", TextView.class);
    target.tvPlayerSignUp = Utils.findRequiredViewAsType(source, R.id.tv_player_sign_up, "field 'tvPlayerSignUp'", TextView.class);
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    target.lvPlayerList = Utils.findRequiredViewAsType(source, R.id.lv_player_list, "field 'lvPlayerList'", ListView.class);
    // Reward frame views: start time, sign-up text and the reward ListView, followed by the single
    // sign-up Button.
    target.mttDetailFrameReward = Utils.findRequiredViewAsType(source, R.id.mtt_detail_frame_reward, "field 'mttDetailFrameReward'", LinearLayout.class);
    target.tvRewardGameStartTime = Utils.findRequiredViewAsType(source, R.id.tv_reward_game_start_time, "field 'tvRewardGameStartTime'", TextView.class);
    target.tvRewardSignUp = Utils.findRequiredViewAsType(source, R.id.tv_reward_sign_up, "field 'tvRewardSignUp'", TextView.class);
    target.lvRewardList = Utils.findRequiredViewAsType(source, R.id.lv_reward_list, "field 'lvRewardList'", ListView.class);
    target.btnSignUp = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'btnSignUp'", Button.class);
  }

  @Override
  public void unbind() {
    // Held in a local so the field can be cleared before the views are released.
    CreateGroupPendingMttActivity target = this.target;
    // A null target means unbind already ran, so the second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step throws, any further unbind still sees null and
    // reports it.
    this.target = null;

    // After this point every bound field on the activity reads null, so any code that still uses
    // these views must run before unbind is called.
    target.titlebarView = null;
    target.mttDetailTabSummary = null;
    target.mttDetailTabPlayer = null;
    target.mttDetailTabReward = null;
    target.mttDetailFrameSummary = null;
    target.tvSunmmaryStartTime = null;
    target.tvMttHelp = null;
    target.tvMttBlindSchedule = null;
    target.tvRoomOwner = null;
    target.tvCostLabel = null;
    target.tvCostVal = null;
    target.tvSignupLabel = null;
    target.tvSignupVal = null;
    target.tvStoreLabel = null;
    target.tvStoreVal = null;
    target.tvPrizePoolLabel = null;
    target.tvPrizePoolVal = null;
    target.tvAddBuileLabel = null;
    target.tvAddBuileVal = null;
    target.tvAddBuileLly = null;
    target.tvTablePlayerLabel = null;
    target.tvTablePlayerVal = null;
    target.tvTablePlayerLly = null;
    target.tvRebuyLabel = null;
    target.tvRebuyVal = null;
    target.tvRebuyLly = null;
    target.tvAddonLabel = null;
    target.tvAddonVal = null;
    target.tvAddonLly = null;
    target.tvGameTimeLabel = null;
    target.tvGameTimeVal = null;
    target.tvGameTimeLly = null;
    target.tvblindLabel = null;
    target.tvblindVal = null;
    target.tvblindLly = null;
    target.mttDetailFramePlayer = null;
    target.tvPlayerStartTime = null;
    target.tvPlayerSignUp = null;
    target.etKeyword = null;
    target.lvPlayerList = null;
    target.mttDetailFrameReward = null;
    target.tvRewardGameStartTime = null;
    target.tvRewardSignUp = null;
    target.lvRewardList = null;
    target.btnSignUp = null;
  }
}
