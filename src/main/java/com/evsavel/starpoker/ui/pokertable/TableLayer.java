/*
 * Fragment that draws the shared part of a poker table and keeps it current. It shows up to five
 * community cards with flip and slide animations, the pot and side pots, the blinds text, room
 * info, a clock, battery and signal indicators, and several countdowns: game time, MTT start, MTT
 * blind raise and trust. The cards and curCardNum fields track which card slots are dealt, and
 * every card method reads or advances them. onAttach picks the game type from the host activity,
 * and initCommonTable uses that type to choose the layout while the views are bound. onStart
 * registers the system receivers and onStop releases them. Button presses and timer expiries go
 * back to the host through TableActionListener.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsavel.starpoker.receiver.BatteryStatusReceiver;
import com.evsavel.starpoker.receiver.NetworkSignalStrengthReceiver;
import com.evsavel.starpoker.ui.aof.AofGameActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.Utils;
import com.telnero.testapp.libs.utils.LogUtil;
import com.yswl.ypk.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements OnClickListener so that the start button, the trust-cancel button and the jackpot
 * entry all go through onClick, which dispatches on the view id.
 */
public class TableLayer extends Fragment implements View.OnClickListener {
	private static final String TAG = "TableLayer";

	/**
	 * Sizes pokerViews, cards and tmpCardViewArr, and caps how many cards addOneCard accepts.
	 */
	private static final int MAX_CARD_COUNT = 5;
	/**
	 * A Handler message code rather than a duration: setMttGameRankTimer checks for it so that
	 * only one chain of one-second ticks is ever pending.
	 */
	private static final int RANK_SET_TIME = 135;

	/**
	 * Side-pot label ids, indexed the same way as the array passed to updateChipsPools; pool
	 * values past the ninth entry have no view and are never shown.
	 */
	private static final int[] CHIPS_POOLS = new int[] { R.id.chipsPool0,
			R.id.chipsPool1, R.id.chipsPool2, R.id.chipsPool3, R.id.chipsPool4,
			R.id.chipsPool5, R.id.chipsPool6, R.id.chipsPool7, R.id.chipsPool8 };

	/**
	 * Holds the table only weakly, so the receiver's listener does not keep a discarded fragment
	 * reachable; once it is collected, updates are silently dropped.
	 */
	private static class NetworkStrengthChangedListener implements
			NetworkSignalStrengthReceiver.OnNetworkStrengthChangedListener {
		WeakReference<TableLayer> tableLayerWeakReference;

		NetworkStrengthChangedListener(TableLayer table) {
			this.tableLayerWeakReference = new WeakReference<TableLayer>(table);
		}

		@Override
		public void onChanged(int level) {
			TableLayer table = tableLayerWeakReference == null ? null
					: tableLayerWeakReference.get();
			if (table != null && table.signalView != null) {
				// The receiver's level is shifted up by one before it is used as the drawable
				// level, so level 0 selects drawable level 1.
				table.signalView.setImageLevel(level + 1);
			}
		}
	}

	private TextView textViewRoomName;
	private TextView textViewRoomMttName;
	/**
	 * Community card views, looked up once in onCreateView; slot i always shows cards[i].
	 */
	private ImageView[] pokerViews = new ImageView[MAX_CARD_COUNT];
	/**
	 * Card codes per slot, used as indexes into Data.cards to get the drawable; clearPublicCards
	 * resets only the count, so entries past curCardNum can still hold codes from an earlier hand.
	 */
	private int[] cards = new int[MAX_CARD_COUNT];
	/**
	 * Number of slots used so far, which is also the index the next dealt card goes into; it runs
	 * from 0 to 5.
	 */
	private int curCardNum = 0;
	/**
	 * Last pot total passed to setTablePOT; incTablePOT adds its delta to this value.
	 */
	private int curPOT = 0;
	private TextView ownerStartView = null;
	private TextView guestStartView = null;

	private TextView potView = null;

	private TextView timerView = null;
	private ImageView signalView = null;
	private TextView sysTimeView = null;
	private ProgressBar batteryPercentProgressBar = null;
	private TextView batteryPercentTextView = null;
	private View batteryChargingLogoView = null;

	/**
	 * Written in onStart and onStop; while it is true, the deal methods skip their animations and
	 * show cards directly.
	 */
	private volatile boolean bViewStopped = false;

	/**
	 * Zero-size placeholder images added to the root by initTmpCards; removeTmpCards stops their
	 * animations and hides them.
	 */
	private ImageView[] tmpCardViewArr = new ImageView[MAX_CARD_COUNT];

	private CountDownTimer residueTimer;

	private NetworkSignalStrengthReceiver networkSignalStrengthReceiver = null;
	private BatteryStatusReceiver batteryStatusReceiver = null;

	private FrameLayout tablePotFrame;

	/**
	 * Copy of the last pools array shown; its length decides which pools count as new, and so
	 * animate, on the next updateChipsPools call.
	 */
	private int[] curChipsPools = new int[0];

	//MTT比赛开始view
	private ImageView mGameLogo;
	private LinearLayout tableMttLayout;
	private TextView tableMttStartTime;
	private TextView tableMttMatchName;
	public LinearLayout viewJackpot;
	public AutoScrollLayout autoScrollLayout;
	//Mtt 显示runTIme
	private TextView mMttUpdateBView;
	//游戏类型
	//0: 德州 (GameActivity)
	//1: MTT (MttGameActivity)
	//2: omaha (OmahaGameActivity)
	//3: aof (AofGameActivity)
	private int mGameType = 0;
	/**
	 * Shared by all the countdowns. Whichever method first finds it null fixes the pattern
	 * ("HH:mm:ss" or "mm:ss"), and later timers reuse that instance unchanged.
	 */
	private SimpleDateFormat formatter;
	private int mGroupBet;
	private int mSmallBlind;
	private int mBigBlind;
	/**
	 * Root view kept for setMttMatchTip, which looks up its label without going through getView().
	 */
	private View mView = null;

	public TextView getTimerView() {
		return timerView;
	}

	/**
	 * The argument is in seconds, because it is multiplied by 1000 before the timer starts: 3600
	 * counts down from 01:00:00. A positive value restarts the countdown, -2 shows the unlimited
	 * text, and any other value leaves the label as it is.
	 */
	public void setGameTimer(long millis) {
		if (millis > 0) {
			if (residueTimer != null) {
				residueTimer.cancel();
				residueTimer = null;
			}
			millis = millis * 1000;
			if (this.formatter == null) {
				this.formatter = new SimpleDateFormat("HH:mm:ss");
				// Formatting a duration as a date in GMT keeps the local offset out of it, so
				// 90,000 ms prints as 00:01:30.
				formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
			}
			// Ticks every 500 ms, so the displayed second changes close to when it actually
			// elapses.
			residueTimer = new CountDownTimer(millis, 500) {
				@Override
				public void onTick(long millisUntilFinished) {
					if (timerView != null) {
						timerView
								.setText(formatter.format(millisUntilFinished));
					}
					// Also written by the MTT raise timer; getMttRaiseTime reports whichever of
					// the two timers ticked last.
					mResidueTime = millisUntilFinished;
				}

				@Override
				public void onFinish() {
					if (timerView != null) {

						timerView.setText("00:00:00");
					}
				}
			}.start();
		} else {
			if (millis == -2) {
				if (timerView != null)
					timerView.setText(getString(R.string.game_time_unlimited));
			}
		}
	}

	/**
	 * Shows the given seconds at once, then starts a chain that adds one second each second:
	 * called with 59, it shows 59 now and 60 a second later.
	 */
	public void setMttGameRankTimer(int seconds) {
		if (timerView != null) {
			timerView.setText(String.format(
					getString(R.string.situation_list_tab1_text9),
					Utils.secToTime(seconds)));
			// The hasMessages guard keeps a repeated call from starting a second chain, which
			// would make the count advance twice per second.
			if (!this.mHandler.hasMessages(RANK_SET_TIME)) {
				Message msg = Message.obtain();
				msg.what = RANK_SET_TIME;
				msg.arg1 = seconds + 1;
				this.mHandler.sendMessageDelayed(msg, 1000);
			}
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, so
	 * handleMessage runs there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RANK_SET_TIME:

				// The chain ends without rescheduling when the activity loses window focus or the
				// view is gone; a later setMttGameRankTimer call restarts it from its argument.
				if (timerView != null && getActivity() != null
						&& getActivity().hasWindowFocus()) {
					timerView.setText(String.format(
							getString(R.string.situation_list_tab1_text9),
							Utils.secToTime(msg.arg1)));
					Message msg2 = Message.obtain();
					msg2.what = RANK_SET_TIME;
					msg2.arg1 = msg.arg1 + 1;
					mHandler.sendMessageDelayed(msg2, 1000);
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Blind-raise countdown; it is non-null only while running, and startMttRaiseBlindTime ignores
	 * calls while it is set.
	 */
	private CountDownTimer mttCountDownTime;
	/**
	 * Latest remaining milliseconds of the MTT start countdown; it is updated only while a
	 * TimeerChangeListener is set, and reset to 0 on finish.
	 */
	private long mttTableCountDownTime = 0;
	/**
	 * Remaining milliseconds from the game timer or the blind-raise timer, whichever ticked last.
	 */
	private long mResidueTime;
	/**
	 * "sb/bb" text built in setTableInfo and handed to the jackpot dialog.
	 */
	private String blind;

	/**
	 * A full five-entry board used by addReleaseManagerCard; a negative entry marks the first
	 * position that has nothing to reveal.
	 */
	private byte[] publicManagerCards;

	public void setPublicManagerCards(byte[] managerCards) {
		this.publicManagerCards = managerCards;
	}

	/**
	 * Clears the stored board whatever argument is passed.
	 */
	public void clearPublicManagerCards(byte[] managerCards) {
		this.publicManagerCards = null;
	}

	/**
	 * Callbacks to the host: the start button was pressed, the blind-raise countdown ended, or a
	 * trust option was chosen (0 from the cancel button, 3 when the trust countdown expires).
	 */
	public interface TableActionListener {
		public void onPressRoomStart();

		public void setRaiseCountDown();

		public void setTrustOption(int option);
	}

	private TableActionListener listener;
	JackPotDialog jackPotDialog;
	private int id;
	private int type = -1;
	private int jackpotMoney;

	public void setListener(TableActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Maps the host activity to mGameType. AofGameActivity is tested first, so it gets 3 even if
	 * it is also a GameActivity; any other host keeps the default 0.
	 */
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		if(activity instanceof AofGameActivity){
			mGameType = 3;
		}else if(activity instanceof GameActivity){
			mGameType = 0;
		}else if(activity instanceof MttGameActivity){
			mGameType = 1;
		}else if(activity instanceof OmahaGameActivity){
			mGameType = 2;
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached to the container, because the fragment framework adds the returned view
		// itself.
		View v = inflater.inflate(R.layout.fragment_table, container, false);

		int[] cardViewResIds = new int[] { R.id.card0, R.id.card1, R.id.card2,
				R.id.card3, R.id.card4 };

		// Depends on cardViewResIds listing exactly as many ids as there are card slots.
		int len = pokerViews.length;
		for (int i = 0; i < len; i++) {
			pokerViews[i] = (ImageView) v.findViewById(cardViewResIds[i]);
		}

		// Hides every slot from curCardNum upward, so on a fresh fragment all five slots start
		// hidden.
		hideUnUsedCards(); // 隐藏未使用(未发牌)的卡片

		// Must come after onAttach has set mGameType, because initCommonTable chooses the logo and
		// the MTT or regular header from it.
		initCommonTable(v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// getView() already returns the new root here, so the pool views are found, and a null
		// array hides all of them.
		updateChipsPools(null, false);
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Sets the image of all five slots from cards, whether or not they were dealt this hand, and
	 * leaves their visibility unchanged; the flag is not read.
	 */
	public void updateCardToFour(boolean isallin) {
		Log.d(TAG, "updateCardToFour: ");
		if (pokerViews != null && pokerViews.length > 0)
		{
			int count = 0;
			for (ImageView pokerView : pokerViews) {
					pokerView.setImageResource(Data.cards[cards[count]]);
					count++;
			}
		}
	}

	/**
	 * Runs as the fragment leaves the screen: pending placeholder animations are cleared and each
	 * dealt slot is forced visible, so the board is complete when it returns.
	 */
	@Override
	public void onStop() {
		super.onStop();
		bViewStopped = true;
		removeTmpCards();

		for (int i = 0; i < curCardNum; i++) {
			pokerViews[i].setVisibility(View.VISIBLE);
		}

		// Mirrors onStart: the receivers are only paused here and are reused on the next start.
		if (networkSignalStrengthReceiver != null)
			networkSignalStrengthReceiver.stopListen();

		if (batteryStatusReceiver != null)
			batteryStatusReceiver.unregisterSelf();
		// onStart registers this receiver every time, so each stop has a registration to undo.
		if (timeTickReceiver != null)
			getActivity().unregisterReceiver(timeTickReceiver);
	}

	private TextView viewNextCardNotification;

	// 显示牌局切换notification
	public void showViewNextCardNotification(String text) {
		viewNextCardNotification.setText(text);
		viewNextCardNotification.setVisibility(View.VISIBLE);
		// Removing the pending hide first makes each new message get a full 3-second window
		// instead of being hidden by an older timeout.
		if (this.getView() != null) {
			this.getView().removeCallbacks(
					hideViewNextCardNotificationRunnable);
			this.getView().postDelayed(hideViewNextCardNotificationRunnable,
					3000);
		}
	}

	public void hideViewNextCardNotification() {
		if (this.getView() != null) {
			this.getView().removeCallbacks(
					hideViewNextCardNotificationRunnable);
		}
		viewNextCardNotification.setVisibility(View.INVISIBLE);
	}

	/**
	 * Kept in a field so that both the show and hide methods can cancel the same pending instance.
	 */
	private Runnable hideViewNextCardNotificationRunnable = new Runnable() {
		@Override
		public void run() {
			hideViewNextCardNotification();
		}
	};

	/**
	 * Binds every view field; most public setters below use these fields without null checks, so
	 * they assume this has run.
	 */
	private void initCommonTable(View v) {
		mView = v;
		potView = (TextView) v.findViewById(R.id.textViewPot);
		timerView = (TextView) v.findViewById(R.id.textViewTimer);
		ownerStartView = (TextView) v.findViewById(R.id.imageViewStart);
		ownerStartView.setOnClickListener(this);
		ownerStartView.setVisibility(View.INVISIBLE);
		guestStartView = (TextView) v.findViewById(R.id.textViewGuestStart);
		guestStartView.setVisibility(View.INVISIBLE);
		viewNextCardNotification = (TextView) v
				.findViewById(R.id.view_next_card_notification);
		viewNextCardNotification.setVisibility(View.INVISIBLE);

		sysTimeView = (TextView) v.findViewById(R.id.textViewTime);
		signalView = (ImageView) v.findViewById(R.id.imageViewSignal);
		batteryChargingLogoView = v
				.findViewById(R.id.imageViewBatteryCharging);
		batteryPercentProgressBar = (ProgressBar) v
				.findViewById(R.id.progressBarBattery);
		batteryPercentTextView = (TextView) v
				.findViewById(R.id.textViewBatteryPercent);

		// The placeholders are added directly to the root, so the root inflated from
		// fragment_table must be a ViewGroup.
		initTmpCards((ViewGroup) v); // 初始化发牌动画卡片
		mGameLogo = (ImageView) v.findViewById(R.id.iv_game_table_logo);

		textViewRoomName = (TextView) v.findViewById(R.id.textViewRoomName);

		textViewRoomMttName = (TextView) v
				.findViewById(R.id.textViewRoomMttName);
		tableMttLayout = (LinearLayout) v.findViewById(R.id.table_mtt_time);
		tableMttStartTime = (TextView) v.findViewById(R.id.table_time_0);
		tableMttMatchName = (TextView) v.findViewById(R.id.table_mtt_match_name);
		viewJackpot = (LinearLayout) v.findViewById(R.id.view_jackpot);
		autoScrollLayout = (AutoScrollLayout) v.findViewById(R.id.auto_layout);

		// MTT tables hide the room name and show the start-time block; mMttUpdateBView is bound
		// only on this branch, so initMttRaiseBlindTime does nothing for other game types.
		if (mGameType == 1) {
			mGameLogo.setImageResource(R.drawable.onion);
			
			textViewRoomName.setVisibility(View.GONE);

			tableMttLayout.setVisibility(View.VISIBLE);
			mMttUpdateBView = (TextView) v.findViewById(R.id.mtt_textViewRaiseTime);
		} else {
			if(mGameType == 2) {
				mGameLogo.setImageResource(R.drawable.onion);
			}else if(mGameType == 3){
				mGameLogo.setImageResource(R.drawable.onion);
			}else{
				mGameLogo.setImageResource(R.drawable.onion);

				textViewRoomName.setVisibility(View.VISIBLE);

				textViewRoomMttName.setVisibility(View.GONE);

				tableMttLayout.setVisibility(View.GONE);
			}
		}
		// The trust countdown and cancel button are bound for every game type.
		mTrustCountDown = (TextView) v.findViewById(R.id.table_trust_time);
		mViewTrust = v.findViewById(R.id.table_trust_cancel);
		mViewTrust.setOnClickListener(this);
	}

	/**
	 * 动态设置桌面logo
	 */
	public void setGameLogo(int resId) {
		mGameLogo.setImageResource(resId);
	}

	/**
	 * 根据创建房间数据显示奖池入口
	 */
	public void setJackpotNum() {
		// With no room data or no "isjackpot" key, the entry stays hidden; it is shown, and made
		// clickable, only when the value's text is exactly "1".
		if (Data.getCreateRoomData() == null
				|| Data.getCreateRoomData().get("isjackpot") == null) {
			viewJackpot.setVisibility(View.GONE);
			return;
		}
		String num = Data.getCreateRoomData().get("isjackpot").toString();
		if (!TextUtils.isEmpty(num) && num.equals("1")) {
			viewJackpot.setVisibility(View.VISIBLE);
			viewJackpot.setOnClickListener(this);
		} else {
			viewJackpot.setVisibility(View.GONE);
		}

	}

	private void initTmpCards(ViewGroup parentView) {
		for (int i = 0; i < tmpCardViewArr.length; i++) {
			ImageView child = new ImageView(parentView.getContext());
			// Zero width and height keep the placeholders from affecting layout until something
			// gives them a size.
			child.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
			parentView.addView(child);

			tmpCardViewArr[i] = child;
		}
	}

	/**
	 * Synchronized together with getTmpCardView, so a lookup never sees the array halfway through
	 * being cleared.
	 */
	private synchronized void removeTmpCards() {
		for (ImageView iv : tmpCardViewArr) {
			iv.clearAnimation();
			iv.setVisibility(View.GONE);
		}
	}

	public void setMttMatchTip(int str) {
		if (mView != null) {
			((TextView) (mView.findViewById(R.id.textMatchWait))).setText(str);
		}
	}

	private synchronized ImageView getTmpCardView() {
		int len = tmpCardViewArr.length;
		// Picks the slot of the last dealt card, wrapping around: curCardNum 3 gives (3+5-1)%5 =
		// 2, and curCardNum 0 gives 4.
		int idx = (curCardNum + len - 1) % len;

		return tmpCardViewArr[idx];
	}

	private BroadcastReceiver timeTickReceiver;

	/**
	 * The receivers are created once and restarted on every start; bViewStopped is cleared so
	 * deals animate again.
	 */
	@Override
	public void onStart() {
		super.onStart();
		bViewStopped = false;

		if (networkSignalStrengthReceiver == null) {
			this.networkSignalStrengthReceiver = new NetworkSignalStrengthReceiver(
					getActivity(), 3);
			networkSignalStrengthReceiver
					.setListener(new NetworkStrengthChangedListener(this));
		}

		networkSignalStrengthReceiver.startListen();

		if (batteryStatusReceiver == null) {
			this.batteryStatusReceiver = new BatteryStatusReceiver(
					getActivity());
			batteryStatusReceiver
					.setListener(new BatteryStatusReceiver.OnBatteryStatusChangedListener() {

						@Override
						public void onPercentChanged(int percent) {
							// The percent drives the progress bar and a US-locale label, so 57
							// shows as "57%".
							batteryPercentProgressBar.setProgress(percent);
							batteryPercentTextView.setText(String.format(
									Locale.US, "%d%%", percent));
						}

						@Override
						public void onPowerConnected(boolean isConnected) {
							batteryChargingLogoView
									.setVisibility(isConnected ? View.VISIBLE
											: View.INVISIBLE);
						}

					});
		}

		batteryStatusReceiver.registerSelf();

		if (timeTickReceiver == null) {
			timeTickReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					updateTime();
				}
			};
		}
		// ACTION_TIME_TICK arrives once a minute, so the clock updates per minute.
		getActivity().registerReceiver(timeTickReceiver,
				new IntentFilter(Intent.ACTION_TIME_TICK));

		// Fills the clock right away instead of leaving it blank until the first tick.
		updateTime();
	}

	/**
	 * Floats the insurance-bust badge up from above the last dealt card, fading it in over one
	 * second, and resets it after 1.5 seconds.
	 */
	public void showInsuranceBust() {
		if (getView() == null) {
			Log.e(TAG, "showInsuranceBust: view not ready!");
			return;
		}
		final View view = getView().findViewById(R.id.insurance_bust);

		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		int[] cardLoc = new int[2];
		int cardWidth = 0;
		if (curCardNum > 0) {
			pokerViews[curCardNum - 1].getLocationOnScreen(cardLoc);
			cardWidth = pokerViews[curCardNum - 1].getWidth();
		}
		// Centers the badge on the card: with the card at x=400, the badge at x=300 and widths of
		// 80 and 40, the shift is 400-300+(80-40)/2 = 120. With no card dealt, cardLoc stays at 0
		// and the shift is 0.
		int targetX = cardLoc[0] > 0 ? (cardLoc[0] - loc[0] + (cardWidth - view
				.getWidth()) / 2) : 0;
		view.setTranslationX(targetX);
		view.setAlpha(0);
		view.setTranslationY(0);
		view.setVisibility(View.VISIBLE);
		view.animate().alpha(1f).translationY(-view.getHeight() * 2)
				.setDuration(1000).start();

		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.INVISIBLE);
				view.setTranslationX(0);
				view.setTranslationY(0);
			}
		}, 1500);
	}

	private void updateTime() {
		// getTimeFormat follows the user's 12- or 24-hour setting.
		java.text.DateFormat df = DateFormat.getTimeFormat(getActivity());
		sysTimeView.setText(df.format(new Date()));
	}

	/**
	 * MTT tables never show the owner's start button, whatever is passed.
	 */
	public void showOwnerStartGame(boolean isShow) {
		if (ownerStartView != null && mGameType != 1)
			ownerStartView.setVisibility(isShow ? View.VISIBLE
					: View.INVISIBLE);
	}

	/**
	 * True only when both start views are bound and neither is visible; before the views are bound
	 * it returns false.
	 */
	public boolean isRoomStarted() {
		if (ownerStartView != null
				&& ownerStartView.getVisibility() != View.VISIBLE
				&& guestStartView != null
				&& guestStartView.getVisibility() != View.VISIBLE) {
			return true;
		} else
			return false;
	}

	public void showGuestStartGame(boolean isShow) {
		if (guestStartView != null && mGameType != 1)
			guestStartView.setVisibility(isShow == true ? View.VISIBLE
					: View.INVISIBLE);
	}

	public void addThreeCard(byte[] cardArr, boolean useAni) {
		addThreeCard(cardArr, useAni, false);
	}

	/**
	 * 发牌操作
	 * 
	 * @param cardArr
	 *            最多3张牌
	 * @param useAni
	 *            是否使用动画
	 * @param blackout
	 *            是否变黑
	 */
	public void addThreeCard(byte[] cardArr, boolean useAni, boolean blackout) {
		// Only a three-card deal is handled; any other call is ignored.
		if (cardArr.length != 3) {
			return;
		}

		// Resets curCardNum to 0, so the three cards always fill slots 0 to 2 and slots 3 and 4
		// are hidden.
		clearPublicCards();
		int imgId0 = -1, imgId1 = -1, imgId2 = -1;
		ImageView currentCardView0 = null;
		ImageView currentCardView1 = null;
		ImageView currentCardView2 = null;

		// curCardNum advances for every entry, even -1, so a skipped entry uses up its slot but
		// stays hidden: {5,-1,7} fills slots 0 and 2 and leaves curCardNum at 3.
		for (int i = 0; i < cardArr.length; i++) {
			if (cardArr[i] != -1) {
				cards[curCardNum] = cardArr[i];

				if (i == 0) {
					imgId0 = Data.cards[cardArr[i]];
					currentCardView0 = pokerViews[curCardNum];
					currentCardView0.setImageResource(imgId0);
				} else if (i == 1) {
					imgId1 = Data.cards[cardArr[i]];
					currentCardView1 = pokerViews[curCardNum];
					currentCardView1.setImageResource(imgId1);
				} else {
					imgId2 = Data.cards[cardArr[i]];
					currentCardView2 = pokerViews[curCardNum];
					currentCardView2.setImageResource(imgId2);
				}
			}
			curCardNum++;
		}

		// blackOutCard ignores nulls, so slots skipped because of -1 entries need no check here.
		if (blackout) {
			blackOutCard(currentCardView0);
			blackOutCard(currentCardView1);
			blackOutCard(currentCardView2);
		}

		// Without animation, after onStop, or with an empty entry, cards are shown directly.
		if (useAni && !bViewStopped && currentCardView0 != null
				&& currentCardView1 != null && currentCardView2 != null)
			showThreeCardWithAnimation(imgId0, imgId1, imgId2,
					currentCardView0, currentCardView1, currentCardView2);
		else {
			if (currentCardView0 != null)
				currentCardView0.setVisibility(View.VISIBLE);
			if (currentCardView1 != null)
				currentCardView1.setVisibility(View.VISIBLE);
			if (currentCardView2 != null)
				currentCardView2.setVisibility(View.VISIBLE);
		}

		// Only logs the manager board against the current count.
		if (publicManagerCards != null) {

			LogUtil.d("publicManagerCards", publicManagerCards.length
					+ " length," + curCardNum + " curCardNum");
		}

	}

	/**
	 * 0 means no starting slot has been recorded yet; addReleaseManagerCard stores curCardNum here
	 * on its first call.
	 */
	int curManagerIndex = 0;

	/**
	 * Reveals the rest of the manager board dimmed, starting from the recorded slot and stopping
	 * at the first negative entry. curCardNum is not changed, so these slots are not included in
	 * getCardCount or the copy methods.
	 */
	public void addReleaseManagerCard() {
		if (curManagerIndex == 0) {
			curManagerIndex = curCardNum;
		}

		// 循环只推进局部索引, 字段保持为首次记录的位置
		int index = curManagerIndex;
		// Runs only for a full five-entry board and while slots remain: with slot 3 recorded and
		// entries {…,12,-1}, only slot 3 is revealed.
		if (index < 5 && publicManagerCards != null
				&& publicManagerCards.length == 5) {
			ImageView currentCardView;
			int imgId;
			for (; index < 5; index++) {
				if (publicManagerCards[index] < 0)
					break;
				cards[index] = publicManagerCards[index];
				imgId = Data.cards[cards[index]];
				currentCardView = pokerViews[index];
				currentCardView.setImageResource(imgId);
				blackOutCard(currentCardView);
				currentCardView.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Alpha 0.2 is the dimmed state; hilightCards, showAllPublicCardsNow and clearBlackOutCard
	 * restore 1.0.
	 */
	private void blackOutCard(ImageView view) {
		if (view != null) {
			view.setAlpha(0.2f);
		}
	}

	private void clearBlackOutCard(ImageView view) {
		if (view != null) {
			view.setAlpha(1.0f);
		}
	}

	/**
	 * Redraws every dealt slot at full alpha and makes it visible, replacing any card back left by
	 * an animation and any dimming.
	 */
	public void showAllPublicCardsNow() {
		for (int i = 0; i < curCardNum; i++) {
			pokerViews[i].setImageResource(Data.cards[cards[i]]);
			pokerViews[i].setAlpha(1.0f);
			pokerViews[i].setVisibility(View.VISIBLE);
		}
	}

	public void addOneCard(int cardNum, boolean useAni) {
		addOneCard(cardNum, useAni, false);
	}

	/**
	 * Rejects the card when the board is full or the code is -1; otherwise it takes slot
	 * curCardNum.
	 */
	public void addOneCard(int cardNum, boolean useAni, boolean blackout) {
		if (curCardNum >= MAX_CARD_COUNT || cardNum == -1) {
			Log.e(TAG, "Card Count Exceed! card=" + cardNum + ",useAnimation:"
					+ useAni + ",blackout:" + blackout);
			return;
		}

			Log.e(TAG, " card=" + cardNum + ",useAnimation:"
					+ useAni + ",blackout:" + blackout);
		cards[curCardNum] = cardNum;
		final int imgId = Data.cards[cardNum];
		final ImageView currentCardView = pokerViews[curCardNum];
		currentCardView.setImageResource(imgId);

		// Alpha is set explicitly either way, because the slot view otherwise keeps the alpha it
		// had from earlier highlight or dimming calls.
		if (blackout) {
			blackOutCard(currentCardView);
		} else {
			clearBlackOutCard(currentCardView);
		}

		// Incremented before any animation, so getCardCount counts the card while it is still
		// flipping.
		curCardNum++;

		if (useAni && !bViewStopped) {
			showCardWithAnimation(imgId, currentCardView);
		} else {
			currentCardView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Flips one card: the back turns from 0 to 90 degrees, the face is swapped in, then it turns
	 * from -90 to 0, each half taking 100 ms. With no view, nothing is posted and the slot keeps
	 * its current visibility.
	 */
	private void showCardWithAnimation(final int cardResId,
			final ImageView curCardView) {
		if (getView() == null) {
			// view is destroied
			return;
		}
		// Posting with zero delay to a Handler on the current looper runs the flip after the
		// current message finishes.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				curCardView.setImageResource(R.drawable.pokerback);
				curCardView.setVisibility(View.VISIBLE);

				ObjectAnimator animator1 = ObjectAnimator.ofFloat(curCardView,
						"rotationY", 0, 90);
				animator1.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						curCardView.setImageResource(cardResId);

						ObjectAnimator animator = ObjectAnimator.ofFloat(
								curCardView, "rotationY", -90, 0);
						animator.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {

							}
						});
						animator.setDuration(100).start();
					}
				});
				animator1.setDuration(100).start();
			}
		}, 0);
	}

	/**
	 * Flips the first card, then slides the second and third cards into their slots; it is used
	 * only when all three views exist.
	 */
	private void showThreeCardWithAnimation(final int cardResId1,
			final int cardResId2, final int cardResId3,
			final ImageView curCardView1, final ImageView curCardView2,
			final ImageView curCardView3) {
		if (getView() == null) {
			// view is destroied
			return;
		}
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 切换背景
				curCardView1.setImageResource(R.drawable.pokerback);
				curCardView1.setVisibility(View.VISIBLE);
				// 获取扑克牌的位置
				int[] afterAnimationLoc = new int[2];
				// The measured position is not read afterwards.
				curCardView1.getLocationOnScreen(afterAnimationLoc);
				// 开始翻牌
				final ObjectAnimator showCard0 = ObjectAnimator.ofFloat(
						curCardView1, "rotationY", 0, 90);
				showCard0.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						curCardView1.setImageResource(cardResId3);
						final ObjectAnimator showCard = ObjectAnimator
								.ofFloat(curCardView1, "rotationY", -90, 0);
						showCard.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// 翻牌结束，将第一张换成决定的牌
								curCardView1.setImageResource(cardResId1);
								// 开始翻第二张牌
								curCardView2.setVisibility(View.VISIBLE);
								// The slide starts the second card one width left and the third
								// card two widths left, so both begin over slot 0 when the slots
								// sit side by side at equal width, and they move out over 250 ms.
								curCardView2.setImageResource(cardResId2);
								// 开始滑动动画
								final ObjectAnimator animator1 = ObjectAnimator
										.ofFloat(curCardView2, "translationX",
												-curCardView2.getWidth(), 0);
								animator1.setDuration(250).start();
								// 开始翻第三张牌
								curCardView3.setVisibility(View.VISIBLE);
								curCardView3.setImageResource(cardResId3);
								// 开始滑动动画
								final ObjectAnimator animator2 = ObjectAnimator
										.ofFloat(
												curCardView3,
												"translationX",
												-curCardView3.getWidth() * 2, 0);
								animator2.setDuration(250).start();
							}
						});
						showCard.setDuration(100).start();
					}
				});
				showCard0.setDuration(100).start();
			}
		}, 0);
	}
	

	/**
	 * 卡牌是否出现的张数
	 * 
	 * @return 0-5之间
	 */
	public int getCardCount() {
		return curCardNum;
	}

	/**
	 * Returns a new array holding the dealt codes; its length equals curCardNum.
	 */
	public int[] getPublicCardsCopy() {
		final int[] ret = new int[curCardNum];
		return Arrays.copyOfRange(cards, 0, curCardNum);
	}

	/**
	 * Screen positions of all five slots, dealt or not; entry i is {x, y}.
	 */
	public int[][] getCardsLocation() {
		int[][] ret = new int[pokerViews.length][];
		for (int i = 0; i < pokerViews.length; ++i) {
			ret[i] = new int[2];
			pokerViews[i].getLocationOnScreen(ret[i]);
		}
		return ret;
	}

	/**
	 * Callers must pass at least getCardCount() slots; on a shorter array the stack trace is
	 * printed and System.arraycopy then throws IndexOutOfBoundsException.
	 */
	public void copyCardsTo(int[] dstArr) {
		if (dstArr.length < getCardCount()) {
			try {
				throw new ArrayStoreException("Not enough space");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Copies only the dealt prefix; entries past it in dstArr are left as they were.
		System.arraycopy(cards, 0, dstArr, 0, curCardNum);
	}

	/**
	 * Hides every slot at full alpha and clears the placeholders; the codes in cards stay until
	 * they are overwritten.
	 */
	public void clearPublicCards() {
		curCardNum = 0;
		hideUnUsedCards(); // 隐藏未使用(未发牌)的卡片
		removeTmpCards();
	}

	/**
	 * A null array changes nothing. Otherwise every slot is dimmed and only the listed indexes get
	 * full alpha again: {0,2,4} lights slots 0, 2 and 4, and indexes outside 0–4 are skipped.
	 */
	public void hilightCards(byte[] indexes) {
		if (indexes == null) {
			return;
		}

		disableAllCards();

		// Only alpha changes, so a highlighted slot that is still hidden stays hidden.
		for (byte idx : indexes) {
			if (idx < 5 && idx >= 0) {
				pokerViews[idx].setAlpha(1f);
			}
		}
	}

	public void disableAllCards() {
		for (int i = 0; i < 5; i++) {
			blackOutCard(pokerViews[i]);
		}
	}

	/**
	 * Stores the blinds for later straddle redraws and shows them: 5, 10, 2 gives "5/10(2)", and a
	 * raise value of 0 or less gives "5/10". Assumes the view exists.
	 */
	public void updateBlindView(int sb, int bb, int rb) {
		this.mGroupBet = rb;
		this.mSmallBlind = sb;
		this.mBigBlind = bb;
		TextView tv = (TextView) getView()
				.findViewById(R.id.textViewBlinds);
		if (this.mGroupBet > 0)
			tv.setText(this.mSmallBlind + "/" + this.mBigBlind + "("
					+ this.mGroupBet + ")");
		else {
			tv.setText(this.mSmallBlind + "/" + this.mBigBlind);
		}
	}

	
	
	//是否straddle
	public void updateStraddleState(boolean isStraddle){
		// A straddle adds a third amount of twice the big blind: 5 and 10 with no raise value give
		// "5/10/20".
		TextView tv = (TextView) getView()
				.findViewById(R.id.textViewBlinds);
		if(isStraddle){
			if (this.mGroupBet > 0)
				tv.setText(this.mSmallBlind + "/" + this.mBigBlind + "/" + (this.mBigBlind*2)
						+ "(" + this.mGroupBet + ")");
			else {
				tv.setText(this.mSmallBlind + "/" + this.mBigBlind + "/" + (this.mBigBlind*2));
			}
		}else{
			if (this.mGroupBet > 0)
				tv.setText(this.mSmallBlind + "/" + this.mBigBlind + "("
						+ this.mGroupBet + ")");
			else {
				tv.setText(this.mSmallBlind + "/" + this.mBigBlind);
			}
		}
	}
	/**
	 * Replaces the blinds text with the ante label, so blind 20 shows the ante title followed by
	 * ":20".
	 */
	public void setShortBlindView(int blind) {
		TextView tv = (TextView) getView()
				.findViewById(R.id.textViewBlinds);
		if (tv != null) {
			tv.setText(getString(R.string.ante_bet_title) + ":" + blind);
		}
	}

	// dealerDoubleAnte 1: the dealer posts a double ante in the short deck game
	public void setShortCardType(int dealerDoubleAnte) {
		// Appends to whatever text is there, so it has to run after the blinds text is set, and
		// each call with 1 adds another " (x2)".
		TextView tv = (TextView) getView()
				.findViewById(R.id.textViewBlinds);
		if (tv != null && dealerDoubleAnte == 1) {
			tv.append(" (x2)");
		}
	}

	/**
	 * Stores the blinds before the view check, so later blind redraws have them even when the view
	 * is not ready yet.
	 */
	public void setTableInfo(String blind, int tableId, int sb, int bb, int rb,
			  int insuranceState, int roomType, boolean useIpRestrict, boolean useGpsRestrict) {
		this.mGroupBet = rb;
		this.mSmallBlind = sb;
		this.mBigBlind = bb;
		View v = getView();
		if (v == null)
			return;
			// Assumes the room data map exists; a blank or missing club name shows just the blind
			// text.
			String clubName = (String) Data.getCreateRoomData().get("clubName");
		if(!TextUtils.isEmpty(clubName)){
			((TextView) v.findViewById(R.id.textViewRoomName)).setText(clubName+" "+blind);
		}else{
			((TextView) v.findViewById(R.id.textViewRoomName)).setText(blind);
		}
			
		// Kept in "sb/bb" form for the jackpot dialog.
		this.blind = sb + "/" + bb;
		((TextView) v.findViewById(R.id.textViewBlinds)).setText(sb + "/"
				+ bb);
		// Overwrites the plain blinds just set with the straddle-aware text from the room data.
		initBlindView();
		// Resets the pot label to 0 for the new table.
		potView.setText(getString(R.string.table_pot, "0"));
		mTvAllMode = (TextView) v.findViewById(R.id.textViewAllMode);

		// Active room options, each followed by two spaces; with none enabled, the label is empty.
		StringBuffer sb1 = new StringBuffer();
		sb1.append(insuranceState == 1 ? getString(R.string.table_insurance_on)
				+ "  " : "");
		sb1.append(useIpRestrict ? getString(R.string.table_ip_restrict) + "  "
				: "");
		sb1.append(useGpsRestrict ? getString(R.string.table_gps_restrict) : "");

		mTvAllMode.setText(sb1.toString());

		TextView viewRoom = (TextView) v.findViewById(R.id.textViewRoom);
		// Room types 1, 6 and 10 hide the room id; every other type shows it.
		if (roomType == 1 || roomType == 6 || roomType == 10) {
			viewRoom.setVisibility(View.GONE);
		} else {
			viewRoom.setVisibility(View.VISIBLE);
			viewRoom.setText(getString(R.string.table_room_id, tableId));
		}
	}

	private TextView mTvAllMode;

	private TextView mTrustCountDown;
	private View mViewTrust;

	/**
	 * 使用默认的创建房间盲注
	 */
	private void initBlindView() {
		TextView tv = (TextView) getView()
				.findViewById(R.id.textViewBlinds);
		// Requires a "straddle" entry whose text parses as an integer; a value of 1 shows the
		// third, doubled blind.
		if (Integer.valueOf(Data.getCreateRoomData().get("straddle").toString()) == 1) {
			if (this.mGroupBet > 0)
				tv.setText(this.mSmallBlind + "/" + this.mBigBlind + "/"
						+ this.mBigBlind * 2 + "(" + this.mGroupBet + ")");
			else {
				tv.setText(this.mSmallBlind + "/" + this.mBigBlind + "/"
						+ this.mBigBlind * 2);
			}

		} else {

			if (this.mGroupBet > 0)
				tv.setText(this.mSmallBlind + "/" + this.mBigBlind + "("
						+ this.mGroupBet + ")");
			else {
				tv.setText(this.mSmallBlind + "/" + this.mBigBlind);
			}
		}

	}

	/**
	 * Returns the stored array itself, which updateChipsPools replaces on each call.
	 */
	public int[] getChipsPools() {
		return curChipsPools;
	}

	/**
	 * Index 0 is the main pool. Each later label is shown while its value is non-zero, and pools
	 * beyond the previous array's length fly in from the last previously shown pool.
	 */
	public void updateChipsPools(int[] chipsPools, boolean useAni) {
		View v = getView();
		if (v == null)
			return;

		// A null array is treated as empty, which hides the main pool and every side pool.
		if (chipsPools == null) {
			chipsPools = new int[0];
		}

		View child = v.findViewById(R.id.mainPool);

		// The main pool and its chip are shown only when the first value is positive.
		child.setVisibility((chipsPools.length > 0 && chipsPools[0] > 0) ? View.VISIBLE
				: View.INVISIBLE);

		child = v.findViewById(R.id.mainPool_chip);

		child.setVisibility((chipsPools.length > 0 && chipsPools[0] > 0) ? View.VISIBLE
				: View.INVISIBLE);

		// With a previous array of {100,50}, lastIdx is 1: slot 0 and then slot 1 supply lastPos,
		// so a new third pool animates in from slot 1's position. With no previous pools, lastIdx
		// is -1 and new pools start from slot 0.
		int lastIdx = curChipsPools.length - 1;
		int[] lastPos = new int[] { 0, 0 };
		int[] nowPos = new int[] { 0, 0 };
		for (int i = 0; i < CHIPS_POOLS.length; i++) {
			child = v.findViewById(CHIPS_POOLS[i]);

			if (i == lastIdx || i == 0) {
				child.getLocationOnScreen(lastPos);// lastPos和nowPos要从左上角起算
			}

			if (i < chipsPools.length && chipsPools[i] != 0) {
				((TextView) child).setText(Function.getCarry(chipsPools[i])); // 更新数值
				child.setVisibility(View.VISIBLE);

				// Only pools that are new since the last call animate; existing ones just update
				// their text.
				if (useAni && i > lastIdx && i > 0) {
					child.getLocationOnScreen(nowPos);
					child.setTranslationX(lastPos[0] - nowPos[0]); // 预先准备好位置
					child.setTranslationY(lastPos[1] - nowPos[1]); // 预先准备好位置
					child.setAlpha(0);
					child.animate().alpha(1).translationX(0).translationY(0)
							.setDuration(1000).start();
				}
			} else {
				child.setVisibility(View.INVISIBLE);
			}
		}

		// The copy decouples the stored state from the caller's array, which it may change later.
		curChipsPools = Arrays.copyOf(chipsPools, chipsPools.length);
	}

	public int getTablePOT() {
		return curPOT;
	}

	/**
	 * The amount goes through Function.getCarry into the table_pot string; this needs an attached
	 * activity.
	 */
	public void setTablePOT(int potVal) {
		curPOT = potVal;
		potView.setText(getActivity().getResources().getString(
				R.string.table_pot,
				Function.getCarry(potVal)));
	}

	public void incTablePOT(int delta) {
		setTablePOT(curPOT + delta);
	}

	/**
	 * Restores full alpha as well as hiding, because addThreeCard can dim a slot but never undims
	 * it.
	 */
	private void hideUnUsedCards() {
		for (int i = curCardNum; i < MAX_CARD_COUNT; i++) {
			pokerViews[i].setVisibility(View.INVISIBLE);
			pokerViews[i].setAlpha(1.0f);
		}
	}

	/**
	 * Trust cancel sends option 0. The jackpot dialog is created once and reused, and it is given
	 * the current blind, type, id and amount before each show.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageViewStart) {
			if (listener != null)
				listener.onPressRoomStart();
		} else if (v.getId() == R.id.table_trust_cancel) {
			if (listener != null)
				listener.setTrustOption(0);
		} else if (v.getId() == R.id.view_jackpot) {
			if (jackPotDialog == null) {
				jackPotDialog = new JackPotDialog(getActivity());
			}
			jackPotDialog.setBlind(blind);
			jackPotDialog.setType(type);
			jackPotDialog.setId(id);
			jackPotDialog.setJackpotMoney(jackpotMoney);

			// The dialog's list is initialized again only when the dialog reports it has loaded.
			if (jackPotDialog.isLoad)
				jackPotDialog.initRc();
			jackPotDialog.show();
		}
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setJackpotMoney(int jackpotMoney) {
		this.jackpotMoney = jackpotMoney;
	}

	public void getPOTLocationOnScreen(int[] loc) {
		potView.getLocationOnScreen(loc);
	}

	/**
	 * MTT only: once the match starts, the start-time block and the MTT name are hidden and the
	 * regular room name is shown.
	 */
	public void dealMttStartView() {
		if (mGameType == 1) {
			if (tableMttLayout != null)
				tableMttLayout.setVisibility(View.GONE);
			if (textViewRoomMttName != null)
				textViewRoomMttName.setVisibility(View.GONE);
			if (textViewRoomName != null)
				textViewRoomName.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * True once the MTT start block is gone; non-MTT tables set it to GONE in initCommonTable, so
	 * they also get true, while unbound views give false.
	 */
	public boolean getMttStartView() {
		if (tableMttLayout != null) {
			if (tableMttLayout.getVisibility() == View.GONE) {
				return true;
			}

		}
		return false;
	}

	/**
	 * The blind text serves as both the room name and the match name; the room id is hidden and
	 * the pot label is blanked.
	 */
	public void setMttTableInfo(String blind, int tableId, int sb, int bb, int rb) {
		if (getView() == null)
			return;
		if (textViewRoomName != null) {
			textViewRoomName.setText(blind);
			textViewRoomName.setVisibility(View.VISIBLE);
		}

		if (tableMttMatchName != null) {
			tableMttMatchName.setText(blind);
			tableMttMatchName.setVisibility(View.VISIBLE);
		}
		(((TextView) getView().findViewById(R.id.textViewRoom)))
				.setVisibility(View.GONE);

		updateBlindView(sb, bb, rb);
		potView.setText("");
	}

	// 隐藏和显示底注
	public void setMttTableInfoVisitivy(boolean show) {

		// INVISIBLE keeps the space for the three labels, so the layout does not shift when they
		// are shown again.
		View v = getView();
		if (v != null) {
		
			v.findViewById(R.id.textViewRoomName).setVisibility(
					show == true ? View.VISIBLE : View.INVISIBLE);
			v.findViewById(R.id.textViewBlinds).setVisibility(
					show == true ? View.VISIBLE : View.INVISIBLE);
			v.findViewById(R.id.textViewPot).setVisibility(
					show == true ? View.VISIBLE : View.INVISIBLE);
			

		}
	}

	// 比赛开始时间
	public CountDownTimer countDownTime;

	/**
	 * Receives the MTT start countdown ticks and finish.
	 */
	private TimeerChangeListener mTimeerChangeListener;

	/**
	 * Only the first listener is kept; cancelMttGameTimer clears it so a new one can be set.
	 */
	public void setTimeerChangeListener(TimeerChangeListener listener) {

		if (this.mTimeerChangeListener == null) {
			this.mTimeerChangeListener = listener;
		}
	}

	public long getMttTableCountDownTime() {

		return mttTableCountDownTime;
	}

	/**
	 * Counts down the MTT start, in seconds. "mm:ss" is used only if no timer has created the
	 * formatter yet.
	 */
	public void setMttGameTimer(int millis) {

		if (this.formatter == null) {
			this.formatter = new SimpleDateFormat("mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		}
		millis = millis * 1000;
		// Cancelling a running countdown also drops the listener, so setTimeerChangeListener must
		// be called after this method to receive ticks from the new timer.
		if (countDownTime != null) {
			cancelMttGameTimer();
		}

		if (countDownTime == null) {

			countDownTime = new CountDownTimer(millis, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					if (tableMttStartTime != null && formatter != null) {
						if (mTimeerChangeListener != null) {
							// The remaining time is recorded only while a listener is set.
							mttTableCountDownTime = millisUntilFinished;
							mTimeerChangeListener.nowTime(millisUntilFinished);
						}
						tableMttStartTime
								.setText(formatter.format(millisUntilFinished));
					}
				}

				@Override
				public void onFinish() {
					if (tableMttStartTime != null) {
						if (mTimeerChangeListener != null) {
							mTimeerChangeListener.finish();
						}
						mttTableCountDownTime = 0;
						tableMttStartTime.setText("00:00");
						// Cancelling on finish clears the timer field and the listener, so the
						// next setMttGameTimer starts fresh.
						cancelMttGameTimer();

					}
				}
			};

			countDownTime.start();
		}
	}

	// 取消倒计时
	public void cancelMttGameTimer() {
		// Drops the listener together with the timer.
		if (countDownTime != null) {
			countDownTime.cancel();
			countDownTime = null;
			mTimeerChangeListener = null;
		}
	}

	/**
	 * 托管状态改变
	 * 
	 * @param start
	 */
	public void updateTrustOption(boolean start) {
		updateTrustOption(start, 0, false);
	}

	/**
	 * 托管状态改变
	 * 
	 * @param start
	 *            是否显示取消托管按钮
	 * @param time
	 * @param close
	 *            是否结束倒计时
	 */
	public void updateTrustOption(boolean start, int time, boolean close) {
		// A time of 0 hides the countdown; any other time shows it.
		if (time == 0) {
			setTrustOptionVisible(false);
			setTrustCountDownVisible(false);
		} else {
			setTrustOptionVisible(start);
			setTrustCountDownVisible(true);
		}
		// The cancel button always ends up visible exactly when start is true, for every time
		// value.
		setTrustOptionVisible(start);
		// startTrustResidueTimer does nothing while a timer is running, so a new time during a
		// countdown only updates the stored seconds.
		if (time != 0 && !close) {
			startTrustResidueTimer(time);
		}
		setTrustResidueTime(time);
		if (close) {
			cancelTrustResidueTimer();
		}
	}

	public void setTrustOptionVisible(boolean visible) {
		mViewTrust.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setTrustCountDownVisible(boolean visible) {
		mTrustCountDown.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public CountDownTimer trustResidueTimer;
	private int mTrustResidueTime;

	/**
	 * The argument is in seconds, and a running timer is kept. Each one-second tick lowers
	 * mTrustResidueTime by one until it reaches 0; when the countdown ends, the listener gets
	 * option 3.
	 */
	public void startTrustResidueTimer(int millis) {
		if (this.formatter == null) {
			this.formatter = new SimpleDateFormat("HH:mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		}

		if (trustResidueTimer == null) {
			trustResidueTimer = new CountDownTimer(millis * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// The countdown text changes only while the cancel button is visible.
					if (mTrustCountDown != null && formatter != null
							&& mViewTrust.getVisibility() == View.VISIBLE) {
						mTrustCountDown.setText("("
								+ formatter.format(millisUntilFinished) + ")");
					}
					if (mTrustResidueTime > 0) {
						mTrustResidueTime--;
					}
				}

				@Override
				public void onFinish() {
					if (mTrustCountDown != null
							&& mViewTrust.getVisibility() == View.VISIBLE) {
						mTrustCountDown.setText("(00:00:00)");

					}
					// The remaining time is zeroed before the listener is notified, so
					// getTrustResidueTime already reads 0 inside that callback.
					mTrustResidueTime = 0;
					if (listener != null) {
						listener.setTrustOption(3);
					}

				}
			}.start();
		}
	}

	/**
	 * Needed before a new trust countdown can start, because start keeps any running timer.
	 */
	public void cancelTrustResidueTimer() {
		if (trustResidueTimer != null) {
			trustResidueTimer.cancel();
			trustResidueTimer = null;
		}
	}

	/**
	 * Seconds left, counted down by the trust timer's ticks or set directly by updateTrustOption.
	 */
	public int getTrustResidueTime() {
		return mTrustResidueTime;
	}

	public void setTrustResidueTime(int mTrustResidueTime) {
		this.mTrustResidueTime = mTrustResidueTime;
	}

	/**
	 * MTT init raise
	 * 
	 * @param show
	 */
	public void initMttRaiseBlindTime(boolean show) {
		// Does nothing outside MTT, where the raise label is not bound; otherwise it also hides
		// the options line.
		if (mMttUpdateBView != null) {
			mMttUpdateBView.setVisibility(show == true ? View.VISIBLE
					: View.INVISIBLE);
			if (mTvAllMode == null) {
				mTvAllMode = (TextView) getView()
						.findViewById(R.id.textViewAllMode);
			}
			mTvAllMode.setVisibility(View.GONE);
		}
	}

	/**
	 * @param time
	 */
	public void startMttRaiseBlindTime(int time) {
		if (this.formatter == null) {
			this.formatter = new SimpleDateFormat("mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		}
		// Ignored while a raise countdown runs; call cancelMttRaiseBlindTime first to restart it
		// with a new time.
		if (mttCountDownTime == null) {
			mttCountDownTime = new CountDownTimer(time * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					if (mMttUpdateBView != null && formatter != null) {
						mMttUpdateBView.setText(formatter
								.format(millisUntilFinished));
					}
					// Shared with the game timer; getMttRaiseTime turns this value into seconds.
					mResidueTime = millisUntilFinished;
				}

				@Override
				public void onFinish() {
					if (mMttUpdateBView != null) {
						mMttUpdateBView.setText("00:00");
					}
					// Ending the countdown lets the host apply the raised blinds.
					if (listener != null)
						listener.setRaiseCountDown();

				}
			}.start();
		}
	}

	public void cancelMttRaiseBlindTime() {
		if (mttCountDownTime != null) {
			mttCountDownTime.cancel();
			mttCountDownTime = null;
		}
	}

	/**
	 * 获取MTT剩余时间
	 * 
	 * @return
	 */
	public int getMttRaiseTime() {
		// Truncates to whole seconds: 59,500 ms gives 59.
		return (int) (mResidueTime / 1000);
	}

	/**
	 * Implemented by the host to follow the MTT start countdown: nowTime gets the remaining
	 * milliseconds on each tick, and finish is called once when it ends.
	 */
	public interface TimeerChangeListener {
		public abstract void finish();

		public abstract void nowTime(long millis);
	}

}
