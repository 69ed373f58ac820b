/*
 * Builds and shows the table owner's settings dialog: a buy-in range slider, toggles for buy-in
 * control, straddle, muck and pause, a paid game-delay slider, and a share shortcut. The public
 * startOwnerDialog overloads fill in defaults and reach the last one. That method copies each
 * setting into a working field and an mOld* baseline, then inflates and wires the views and shows
 * a Dialog. Toggles and sliders change only the working fields, and updateApplyButtonState
 * compares them with the baselines. On apply, only the changed settings and any chosen delay reach
 * the OwnerOptionCallback, and pause clicks are reported at once.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsavel.starpoker.commonview.SeekBarPressure;
import com.evsavel.starpoker.commonview.SeekBarPressure.OnSeekBarPressureChangeListener;
import com.evsavel.starpoker.ui.aof.AofGameActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pineapple.PineappleGameActivity;
import com.evsavel.starpoker.ui.play.ShareActivity;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import com.evsavel.starpoker.ui.pokertable.sng.SngGameActivity;
import com.yswl.ypk.R;

public class OwnerDialog implements OnClickListener {
	private Activity mActivity;

	/**
	 * Each mOld* field holds the value as of opening or the last apply; the plain field is the
	 * user's pending choice, and a difference between them enables apply.
	 */
	private boolean mOldStraddleControl;
	private boolean mStraddleControl;
	private boolean mMuckControl;
	private boolean mOldMuckControl;
	private boolean mBuyInControl;
	private boolean mOldBuyInControl;

	private int mOldMinTakeInRate, mOldMaxTakeInRate;
	private int mMinAdd, mMaxAdd;
	private boolean mSeniorSet;
	private CheckBox mGamePauseBtn;
	private CheckBox mBuyinControlBtn;
	private CheckBox mStraddleControlBtn;
	private CheckBox mMuckControlBtn;
	private View mClose;
	private OwnerOptionCallback mCallback;
	private static final int TAKE_IN_TICK_RES_IDS[] = {
		R.id.take_in_control_tick_0, R.id.take_in_control_tick_1, R.id.take_in_control_tick_2, R.id.take_in_control_tick_3,
		R.id.take_in_control_tick_4, R.id.take_in_control_tick_5, R.id.take_in_control_tick_6, R.id.take_in_control_tick_7
	};
	private View takeInTicks[] = new View[Data.TAKE_IN_ADV_RATE.length];
	private View gameDelayTicks[] = new View[Data.GAME_DELAY_MINS.length];
	private SeekBar mGameDelaySeekBar;
	private TextView mMyJewelView;
	private TextView mDelayCostTextView;
	private View mOwnerOptionApply;
	/**
	 * Reported to the callback on every pause click; the checkbox only shows it when the game has
	 * started.
	 */
	private boolean mIsPaused = false;// true is to pause game, false is to
										// unpause game.
	private boolean mForceClose = false;
	/**
	 * When false, the pause checkbox is disabled and unchecked whatever mIsPaused holds.
	 */
	private boolean mIsStart = true;// false is that game will not start.
	private int myJewel, smallBlind;

	public void startOwnerDialog(Activity activity, int minAdd, int maxAdd,
			boolean seniorSet, boolean buyInControl, boolean isPaused,
			boolean isForceClose, boolean isStart, int roomType, boolean isMuckControl) {
		// Hides the delay section by passing needShowDelayTime false, with zero jewels and small
		// blind, so no delay cost is shown; straddle starts off.
		startOwnerDialog(activity, minAdd, maxAdd, seniorSet, buyInControl,
				isPaused, isForceClose, isStart, roomType, false, 0, 0, false, isMuckControl);
	}
	
	public void startOwnerDialog(Activity activity, int minAdd, int maxAdd,
			boolean seniorSet, boolean buyInControl, boolean isPaused,
			boolean isForceClose, boolean isStart, int roomType, boolean needShowDelayTime, int myJewel, int smallBlind) {
		// Straddle starts off and muck control on; both toggles are shown.
		startOwnerDialog(activity, minAdd, maxAdd, seniorSet, buyInControl,
				isPaused, isForceClose, isStart, roomType, needShowDelayTime, myJewel, smallBlind, false, true);
	}

	public void startOwnerDialog(Activity activity, int minAdd, int maxAdd,
			boolean seniorSet, boolean buyInControl, boolean isPaused,
			boolean isForceClose, boolean isStart, int roomType, boolean needShowDelayTime, int myJewel, int smallBlind, boolean isStraddle, boolean isMuckControl) {
		// Shows both the muck and straddle toggles.
		startOwnerDialog(activity, minAdd, maxAdd, seniorSet, buyInControl,
				isPaused, isForceClose, isStart, roomType, needShowDelayTime, myJewel, smallBlind, isStraddle, isMuckControl, true, true);
	}

	public void setShortTypeView(){
		// Must run after startOwnerDialog, because textEntryView is only assigned there.
		textEntryView.findViewById(R.id.owner_straddle_control).setVisibility(View.GONE);
	}
	
	public void startOwnerDialog(Activity activity, int minAdd, int maxAdd,
			boolean seniorSet, boolean buyInControl, boolean isPaused,
			boolean isForceClose, boolean isStart, int roomType, boolean needShowDelayTime, int myJewel, int smallBlind, boolean isStraddle, boolean isMuckControl, boolean showMuck, boolean showStraddle) {
		mActivity = activity;
		mMinAdd = minAdd;
		mOldMinTakeInRate = minAdd;
		mMaxAdd = maxAdd;
		mOldMaxTakeInRate = maxAdd;
		mSeniorSet = seniorSet;
		mBuyInControl = buyInControl;
		mOldBuyInControl = buyInControl;
		mStraddleControl = isStraddle;
		mOldStraddleControl = isStraddle;
		mMuckControl = isMuckControl;
		mOldMuckControl = isMuckControl;
		mIsPaused = isPaused;
		mForceClose = isForceClose;
		mIsStart = isStart;
		// The view is rebuilt on every call, so settings made in an earlier dialog do not carry
		// over.
		textEntryView = LayoutInflater.from(activity).inflate(
				R.layout.dialog_owner_option, null);
		mClose = textEntryView.findViewById(R.id.owner_option_close);
		mClose.setOnClickListener(this);

		mOwnerOptionApply = textEntryView.findViewById(R.id.owner_option_set);
		mOwnerOptionApply.setOnClickListener(this);

		mBuyinControlBtn = (CheckBox) textEntryView.findViewById(R.id.owner_control);
		mBuyinControlBtn.setOnClickListener(this);
		// Without senior settings the buy-in checkbox is disabled and forced unchecked, ignoring
		// buyInControl.
		mBuyinControlBtn.setEnabled(seniorSet);
		if (!seniorSet) {
			mBuyinControlBtn.setChecked(false);
		} else {
			updateBuyInControlImage();
		}
		textEntryView.findViewById(R.id.textShare).setOnClickListener(this);
		
		if (showMuck){
			// These toggle fields are assigned only when shown, so they stay null otherwise.
			mMuckControlBtn = (CheckBox) textEntryView.findViewById(R.id.owner_muck_control);
			mMuckControlBtn.setOnClickListener(this);
			updateMuckControlImage();
		}else{
			textEntryView.findViewById(R.id.owner_muck_control).setVisibility(View.GONE);
		}
		
		if (showStraddle){
			mStraddleControlBtn = (CheckBox) textEntryView.findViewById(R.id.owner_straddle_control);
			mStraddleControlBtn.setOnClickListener(this);
			updateStaddleControlImage();		
		}else{
			textEntryView.findViewById(R.id.owner_straddle_control).setVisibility(View.GONE);
		}
		
		this.myJewel = myJewel;
		this.smallBlind = smallBlind;
		mMyJewelView = (TextView) textEntryView.findViewById(R.id.delay_jewel_remain);
		if(!needShowDelayTime){
			textEntryView.findViewById(R.id.game_delay_layout).setVisibility(View.GONE);
		}else{
			// The remaining-jewel view is filled only when the delay section is visible.
			mMyJewelView.setText(String.valueOf(myJewel));
		}
		
		int delayTickIds[] = new int[] {
				R.id.game_delay_tick_0, R.id.game_delay_tick_1, R.id.game_delay_tick_2, R.id.game_delay_tick_3, R.id.game_delay_tick_4
		};
		
		for(int i = 0; i < delayTickIds.length; i++){
			gameDelayTicks[i] = textEntryView.findViewById(delayTickIds[i]);
		}
		
		mDelayCostTextView = (TextView) textEntryView.findViewById(R.id.delay_cost_jewel_count);
		mGameDelaySeekBar = (SeekBar) textEntryView.findViewById(R.id.game_delay_seekbar);
		// Progress is an index into Data.GAME_DELAY_MINS, so the bar spans index 0 to the last
		// entry.
		mGameDelaySeekBar.setMax(Data.GAME_DELAY_MINS.length - 1);
		mGameDelaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			
			}
			
			// Runs for user drags and for programmatic changes alike, keeping the apply state,
			// ticks and cost in step with the slider.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				updateApplyButtonState();
				updateDelayTicks();
				updateDelayCost();
			}
		});
		// The listener does not fire during setup, so cost and ticks are drawn once here for the
		// starting position.
		updateDelayCost();
		updateDelayTicks();

		mGamePauseBtn = (CheckBox) textEntryView.findViewById(R.id.owner_option_pause_switch);
		mGamePauseBtn.setOnClickListener(this);
		updatePauseControlImage();

		for(int i = 0; i < TAKE_IN_TICK_RES_IDS.length; i++){
			takeInTicks[i] = textEntryView.findViewById(TAKE_IN_TICK_RES_IDS[i]);
		}
		LinearLayout buyInLayout = (LinearLayout) textEntryView
				.findViewById(R.id.owner_option_buyin);
		// The range slider's bounds are the first and last entries of Data.TAKE_IN_ADV_RATE, so
		// minAdd and maxAdd should fall within them.
		final SeekBarPressure seekBar = new SeekBarPressure<Integer>(
				Data.TAKE_IN_ADV_RATE[0],
				Data.TAKE_IN_ADV_RATE[Data.TAKE_IN_ADV_RATE.length - 1],
				activity,
				R.drawable.chips_seekbar_thumb);
		seekBar.setSelectedMinValue(minAdd);
		seekBar.setSelectedMaxValue(maxAdd);
		seekBar.setOnSeekBarPressureChangeListener(new OnSeekBarPressureChangeListener<Integer>() {

			@Override
			public void onSeekBarPressureValuesChanged(
					SeekBarPressure<?> bar, Integer minValue,
					Integer maxValue) {
				// Writes the values back to the bar, then stores them as the pending range so
				// updateApplyButtonState can compare them with the baselines.
				seekBar.setSelectedMinValue(minValue);
				seekBar.setSelectedMaxValue(maxValue);
				mMinAdd = minValue;
				mMaxAdd = maxValue;
				updateTakeInTicks();
				updateApplyButtonState();
			}
		});
		updateTakeInTicks();
		buyInLayout.addView(seekBar);
		if (!seniorSet)
			seekBar.setEnabled(false);

		textEntryView.findViewById(R.id.owner_option_dismiss)
				.setOnClickListener(this);

		// Room type 1 hides the range, buy-in control and delay sections whatever the other flags
		// say.
		if (roomType == 1) {
			textEntryView.findViewById(R.id.layout_range).setVisibility(
					View.GONE);
			textEntryView.findViewById(R.id.owner_control).setVisibility(
					View.GONE);
			textEntryView.findViewById(R.id.game_delay_layout).setVisibility(View.GONE);
		}


		if (!mSeniorSet) {
			textEntryView.findViewById(R.id.layout_range).setVisibility(
					View.GONE);
			textEntryView.findViewById(R.id.owner_control).setVisibility(
					View.GONE);
		}

		// With neither senior settings nor a delay section there is nothing to apply, so the
		// button is hidden.
		if (!seniorSet && !needShowDelayTime) {
			mOwnerOptionApply.setVisibility(View.GONE);
		}
		
		normalDialog = new Dialog(activity,
				R.style.MYdialog);
		normalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		normalDialog.setContentView(textEntryView);
		normalDialog.show();
	}
	
	/**
	 * Raises and selects the ticks whose rate equals the pending min or max, so at most two ticks
	 * stand out; a value matching no entry raises no tick.
	 */
	private void updateTakeInTicks(){
		for(int i = 0; i < Data.TAKE_IN_ADV_RATE.length; i++){
			if (Data.TAKE_IN_ADV_RATE[i] == mMinAdd || Data.TAKE_IN_ADV_RATE[i] == mMaxAdd){
				takeInTicks[i].setSelected(true);
				takeInTicks[i].setTranslationY(-10);
			}else{
				takeInTicks[i].setSelected(false);
				takeInTicks[i].setTranslationY(0);
			}
		}
	}
	/**
	 * Exactly one tick, the one at the slider index, is selected and raised 10 pixels; the rest
	 * are reset.
	 */
	private void updateDelayTicks(){
		int progress = mGameDelaySeekBar.getProgress();
		
		for(int i = 0; i < gameDelayTicks.length; i++){
			gameDelayTicks[i].setSelected(i == progress);
			if (i == progress){
				gameDelayTicks[i].setTranslationY(-10);
			}else{
				gameDelayTicks[i].setTranslationY(0);
			}
		}
	}
	
	/**
	 * The remaining-jewel view is disabled when the cost exceeds myJewel, which lets the layout
	 * style it as unaffordable.
	 */
	private void updateDelayCost(){
		int progress = mGameDelaySeekBar.getProgress();
		int delay = Data.GAME_DELAY_MINS[progress];
		int punishCount = calcDelayTimeCost(delay);
		mDelayCostTextView.setText(String.valueOf(punishCount));
		mMyJewelView.setEnabled(punishCount <= myJewel);
	}

	public Dialog normalDialog;
	View textEntryView;

	public void setOwnerOptionCallback(OwnerOptionCallback callback) {
		mCallback = callback;
	}
	
	// Jewel cost of a delay: ten small blinds per 30 minutes.
	private int calcDelayTimeCost(int minute){
		// Integer math, multiplied before dividing: smallBlind 5 and 60 minutes give 5*10*60/30 =
		// 100, while smallBlind 1 and 15 minutes give 150/30 = 5. With smallBlind 0 every delay is
		// free.
		return smallBlind * 10 * minute / 30;
	}
	/**
	 * Unlike setShortTypeView, this does nothing if the dialog was never built.
	 */
	public void setStraddleToOff(){
		if (textEntryView != null){
			textEntryView.findViewById(R.id.owner_straddle_control).setVisibility(View.GONE);
		}
	}
	/**
	 * With a delay chosen (index above 0), affordability alone decides, so other changes cannot
	 * enable apply when the delay costs too much. With no delay, apply is enabled only if any
	 * pending setting differs from its baseline.
	 */
	private void updateApplyButtonState(){
		int progress = mGameDelaySeekBar.getProgress();
		
		if (progress > 0){
			int delay = Data.GAME_DELAY_MINS[progress];
			int punishCount = calcDelayTimeCost(delay);
			if (punishCount <= myJewel){
				mOwnerOptionApply.setEnabled(true);
			}else{
				mOwnerOptionApply.setEnabled(false);
			}
		}else{
			if (mOldMinTakeInRate != mMinAdd || mOldMaxTakeInRate != mMaxAdd || 
					mOldBuyInControl != mBuyInControl || mOldStraddleControl != mStraddleControl || mOldMuckControl != mMuckControl){
				mOwnerOptionApply.setEnabled(true);
			}else{
				mOwnerOptionApply.setEnabled(false);
			}
		}
	}
	
	/**
	 * Disables apply first so a second tap cannot resend. The delay is sent as minutes looked up
	 * from the slider index. The other settings are sent only when they differ from their
	 * baselines, and each baseline is then updated. The dialog is cancelled but normalDialog is
	 * kept.
	 */
	private void applyRangeChange() {
		mOwnerOptionApply.setEnabled(false);

		if(mCallback != null) {

			if(mGameDelaySeekBar.getProgress() > 0){
				int delay = Data.GAME_DELAY_MINS[mGameDelaySeekBar.getProgress()];

				mCallback.onDelayTime(delay);

			}
		}
		
		if (mCallback != null) {
			if (mOldMinTakeInRate != mMinAdd || mOldMaxTakeInRate != mMaxAdd) {
				mCallback.OnBuyinMinMaxSet(mMinAdd, mMaxAdd);
				mOldMinTakeInRate = mMinAdd;
				mOldMaxTakeInRate = mMaxAdd;
			}
		} 
		
		if (mCallback != null) {
			if (mOldBuyInControl != mBuyInControl) {
				mCallback.OnBuyinControlSet(mBuyInControl);
				mOldBuyInControl = mBuyInControl;
			}
		}
		
		if (mCallback != null) {
			// Straddle and muck are sent to the callback as 1 for on and 0 for off.
			int oldValue = mOldStraddleControl ? 1 : 0;
			int newValue = mStraddleControl ? 1 : 0;
			if (oldValue != newValue) {
				mCallback.onStraddleSwitch(newValue);
				mOldStraddleControl = mStraddleControl;
			}
		} 
		
		if (mCallback != null) {
			int oldValue = mOldMuckControl ? 1 : 0;
			int newValue = mMuckControl ? 1 : 0;
			if (oldValue != newValue) {
				mCallback.onMuckSwitch(newValue);
				mOldMuckControl = mMuckControl;
			}
		}

		normalDialog.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.owner_option_close:
			// Close and dismiss both drop normalDialog after cancelling; they differ only in which
			// callback they fire.
			normalDialog.cancel();
			normalDialog = null;
			if (mCallback != null)
				mCallback.OnClose();
			break;
		case R.id.owner_option_dismiss:
			normalDialog.cancel();
			normalDialog = null;
			if (mCallback != null)
				mCallback.OnDismissMessage();
			break;
		case R.id.owner_option_pause_switch:
			// The pause state is toggled before any close, so the callback receives the new value
			// even when mForceClose has closed the dialog.
			switchPauseModel();
			if (mForceClose)
				pauseGame();
			if (mCallback != null)
				mCallback.OnGamePause(mIsPaused);
			break;
		case R.id.owner_option_set:
			applyRangeChange();
			break;
		case R.id.owner_control:
			switchControlModel();
			break;
		case R.id.owner_straddle_control:
			switchStaddleModel();
			break;
		case R.id.owner_muck_control:
			switchMuckModel();
			break;
		case R.id.textShare:
			Intent it = new Intent(mActivity, ShareActivity.class);
			// The share screen is told TYPE 1 and the room kind from getActivityType, and any
			// result comes back with request code 100.
			it.putExtra("TYPE", 1);
			it.putExtra("ROOM_TYPE", getActivityType());
			mActivity.startActivityForResult(it, 100);
			mActivity.overridePendingTransition(R.anim.in, R.anim.out);
		default:
			break;
		}
	}
	
	/**
	 * The first matching class wins, so AofGameActivity is tested before GameActivity. Any other
	 * activity, or a null one, yields 0, the same as GameActivity.
	 */
	private int getActivityType() {
		int type = 0;
		if (mActivity != null) {
			if (mActivity instanceof AofGameActivity) {
				type = 5;
			}else if (mActivity instanceof GameActivity) {
				type = 0;
			} else if (mActivity instanceof MttGameActivity) {
				type = 1;
			} else if (mActivity instanceof SngGameActivity) {
				type = 2;
			} else if (mActivity instanceof OmahaGameActivity) {
				type = 3;
			} else if (mActivity instanceof PineappleGameActivity) {
				type = 4;
			}
		}
		return type;
	}
	
	/**
	 * Each toggle flips only its pending field, syncs the checkbox, then rechecks whether apply
	 * should be enabled.
	 */
	private void switchControlModel() {
		mBuyInControl = !mBuyInControl;
		updateBuyInControlImage();
		updateApplyButtonState();
	}
	
	private void switchStaddleModel() {
		mStraddleControl = !mStraddleControl;
		updateStaddleControlImage();
		updateApplyButtonState();
	}
	
	private void switchMuckModel() {
		mMuckControl = !mMuckControl;
		updateMuckControlImage();
		updateApplyButtonState();
	}
	
	/**
	 * Pause changes are reported at once by onClick rather than waiting for apply, so they have no
	 * baseline.
	 */
	private void switchPauseModel() {
		mIsPaused = !mIsPaused;
		updatePauseControlImage();
	}
	
	private void updateStaddleControlImage() {
		mStraddleControlBtn.setChecked(mStraddleControl);
	}
	private void updateMuckControlImage() {
		mMuckControlBtn.setChecked(mMuckControl);
	}
	private void updateBuyInControlImage() {
		mBuyinControlBtn.setChecked(mBuyInControl);
	}

	private void updatePauseControlImage() {
		// The branch below sets enabled again explicitly for each case.
		mGamePauseBtn.setEnabled(mIsStart);
		if (!mIsStart) {
			mGamePauseBtn.setEnabled(false);
			mGamePauseBtn.setChecked(false);
		} else {
			mGamePauseBtn.setEnabled(true);
			mGamePauseBtn.setChecked(mIsPaused);
		}
	}

	private void pauseGame() {
		// 关闭对话框
		normalDialog.cancel();
		normalDialog = null;
	}

	/**
	 * OnBuyinMinMaxSet, OnBuyinControlSet, onDelayTime, onStraddleSwitch and onMuckSwitch fire
	 * only from apply. OnGamePause fires on each pause click, and OnClose and OnDismissMessage
	 * fire from their buttons.
	 */
	public interface OwnerOptionCallback {
		public void OnBuyinMinMaxSet(int min, int max);
		
		public void OnBuyinControlSet(boolean control);
		
		public void OnGamePause(boolean pause);

		public void OnDismissMessage();

		public void OnClose();
		
		public void onDelayTime(int time);

		public void onStraddleSwitch(int open);
		
		public void onMuckSwitch(int open);
	}

}
