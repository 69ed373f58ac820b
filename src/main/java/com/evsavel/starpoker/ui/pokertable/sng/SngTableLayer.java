/*
 * Fragment that draws a sit-and-go poker table: up to five community cards, the pot and side-pool
 * chip labels, two notice banners, a blind-raise countdown, and a status strip with clock, battery
 * and signal level. Callers push table state in through public methods such as addThreeCard,
 * addOneCard, updateChipsPools and setTablePOT. The cards array and curCardNum record which card
 * sits in each of the five slots, so the views can be redrawn or copied out later. onStart
 * registers the signal, battery and time-tick receivers; onStop unregisters them and sets
 * bViewStopped, which makes later deals skip animation. The trust-cancel button and the finished
 * raise countdown report back through a TableActionListener.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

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
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsavel.starpoker.receiver.BatteryStatusReceiver;
import com.evsavel.starpoker.receiver.NetworkSignalStrengthReceiver;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Function;
import com.yswl.ypk.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SngTableLayer extends Fragment implements View.OnClickListener {
	private static final String TAG = "SngTableLayer";
	private static final int MAX_CARD_COUNT = 5;

	/**
	 * Text views for the chip pools. Index 0 is the main pool; higher indexes are side pools,
	 * filled in order by updateChipsPools.
	 */
	private static final int CHIPS_POOLS[] = { R.id.sng_chipsPool0,
			R.id.sng_chipsPool1, R.id.sng_chipsPool2, R.id.sng_chipsPool3,
			R.id.sng_chipsPool4, R.id.sng_chipsPool5, R.id.sng_chipsPool6,
			R.id.sng_chipsPool7, R.id.sng_chipsPool8 };

	private ImageView pokerViews[] = new ImageView[MAX_CARD_COUNT];
	/**
	 * Card values for slots 0 to curCardNum-1, used as indexes into Data.cards to get drawable
	 * ids. Entries at or past curCardNum are stale and ignored by everything except
	 * updateCardToFour.
	 */
	private int cards[] = new int[MAX_CARD_COUNT];
	private int curCardNum = 0;
	private int curPOT = 0;
	private TextView potView = null;
	private ImageView signalView = null;
	private TextView sysTimeView = null;
	private ProgressBar batteryPercentProgressBar = null;
	private TextView batteryPercentTextView = null;
	private View batteryChargingLogoView = null;
	private SimpleDateFormat formatter;

	public TextView getTimerView() {
		return timerView;
	}

	private TextView timerView;

	/**
	 * Written on the main thread in onStart and onStop, and read before choosing whether to
	 * animate a deal. Once stopped, cards are shown without animation.
	 */
	private volatile boolean bViewStopped = false;

	/**
	 * Five zero-size image views added to the root in initTmpCards. removeTmpCards only clears
	 * their animations and hides them.
	 */
	private ImageView[] tmpCardViewArr = new ImageView[MAX_CARD_COUNT];

	private NetworkSignalStrengthReceiver networkSignalStrengthReceiver = null;
	private BatteryStatusReceiver batteryStatusReceiver = null;
	private TextView textViewRoomName;
	private View rankLayout;
	private TextView textRanking;
	private TextView textNotify1;
	private TextView textNotify2;
	private TextView textRaiseTime;

	private View mViewTrust;
	private TextView mTrustCountDown;
	private View mViewIPRestriction;

	private SngGameActivity sngActivity;
	
	/**
	 * Last remaining countdown time in milliseconds, updated only by onTick. It keeps its last
	 * value after the timer finishes or is cancelled.
	 */
	private long mResidueTime;

	public void setListener(TableActionListener listener) {
		this.listener = listener;
	}

	private TableActionListener listener;
	public CountDownTimer countDownTime;
	private BroadcastReceiver timeTickReceiver;

	public interface TableActionListener {
		public void onPressRoomStart();

		public void setRaiseCountDown();

		public void setTrustOption(int isTrust);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// sngActivity stays null when the host is any other activity.
		if (activity instanceof SngGameActivity) {
			sngActivity = (SngGameActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sng_fragment_table, container,
				false);

		// Must list exactly MAX_CARD_COUNT ids, since the loop below indexes it by
		// pokerViews.length.
		int[] viewIds = new int[] { R.id.sng_card0, R.id.sng_card1,
				R.id.sng_card2, R.id.sng_card3, R.id.sng_card4, };

		for (int i = 0; i < pokerViews.length; i++) {
			pokerViews[i] = (ImageView) view.findViewById(viewIds[i]);
		}

		// Uses curCardNum, so a recreated view hides only the slots past the cards already dealt.
		hideUnUsedCards();

		initCommonTable(view);

		return view;
	}

	/**
	 * Redraws every one of the five slots from the cards array, including slots past curCardNum,
	 * and ignores animated. Visibility and alpha are left unchanged.
	 */
	public void updateCardToFour(boolean animated) {
		Log.d(TAG, "updateCardToFour: ");
		if (pokerViews != null && pokerViews.length > 0) {
			int i = 0;
			for (ImageView v : pokerViews) {
				int d = Data.cards[cards[i++]];
				v.setImageResource(d);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Passing null resets the stored pools to empty and hides every pool label. This only
		// works because the fragment's view is already set when onViewCreated runs; otherwise
		// updateChipsPools returns early.
		updateChipsPools(null, false);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onStop() {
		super.onStop();
		bViewStopped = true;

		// Cancels any temporary card animation and makes dealt cards visible, because an animation
		// cut short by stopping could leave a card hidden.
		removeTmpCards();

		for (int i = 0; i < curCardNum; i++) {
			pokerViews[i].setVisibility(View.VISIBLE);
		}

		if (networkSignalStrengthReceiver != null) {
			networkSignalStrengthReceiver.stopListen();
		}

		if (batteryStatusReceiver != null) {
			batteryStatusReceiver.unregisterSelf();
		}

		if (timeTickReceiver != null) {
			// Pairs with the registerReceiver call in onStart, so each start and stop cycle
			// registers and unregisters the time-tick receiver exactly once.
			getActivity().unregisterReceiver(timeTickReceiver);
		}

	}

	private void initCommonTable(View view) {
		potView = (TextView) view.findViewById(R.id.sng_textViewPot);
		timerView = (TextView) view.findViewById(R.id.textViewTimer);

		sysTimeView = (TextView) view.findViewById(R.id.sng_textViewTime);
		signalView = (ImageView) view.findViewById(R.id.sng_imageViewSignal);
		batteryChargingLogoView = view
				.findViewById(R.id.sng_imageViewBatteryCharging);
		batteryPercentProgressBar = (ProgressBar) view
				.findViewById(R.id.sng_progressBarBattery);
		batteryPercentTextView = (TextView) view
				.findViewById(R.id.sng_textViewBatteryPercent);

		// The root view is cast to ViewGroup, so the layout's root must be a container.
		initTmpCards((ViewGroup) view);

		textViewRoomName = (TextView) view
				.findViewById(R.id.sng_textViewRoomName);
		textViewRoomName.setVisibility(View.VISIBLE);

		mViewTrust = (View) view.findViewById(R.id.sng_table_trust_cancel);
		mViewTrust.setOnClickListener(this);

		rankLayout = (View) view.findViewById(R.id.sng_table_ranking);
		textRanking = (TextView) view.findViewById(R.id.sng_table_ranking_text2);

		// Sets the initial ranking text. It must come after textRanking is looked up just above.
		sngTableRanking(1);

		textNotify1 = (TextView) view.findViewById(R.id.sng_table_notify1);
		textNotify2 = (TextView) view.findViewById(R.id.sng_table_notify2);

		textRaiseTime = (TextView) view.findViewById(R.id.sng_textViewRaiseTime);

		textRaiseTime.setText("00:00");

		mTrustCountDown = (TextView) view
				.findViewById(R.id.sng_table_trust_time);

		mViewIPRestriction = (View) view
				.findViewById(R.id.sng_textViewIPRestriction);
		mViewIPRestriction.setVisibility(View.GONE);

	}

	private void initTmpCards(ViewGroup viewGroup) {
		for (int i = 0; i < tmpCardViewArr.length; i++) {
			ImageView view = new ImageView(viewGroup.getContext());
			view.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
			viewGroup.addView(view);

			tmpCardViewArr[i] = view;
		}
	}

	private synchronized void removeTmpCards() {
		for (ImageView tmp : tmpCardViewArr) {
			tmp.clearAnimation();
			tmp.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		bViewStopped = false;

		if (networkSignalStrengthReceiver == null) {
			networkSignalStrengthReceiver = new NetworkSignalStrengthReceiver(
					getActivity(), 3);
			networkSignalStrengthReceiver
					.setListener(new NetworkStrengthChangedListener(this));
		}
		networkSignalStrengthReceiver.startListen();

		if (batteryStatusReceiver == null) {
			batteryStatusReceiver = new BatteryStatusReceiver(getActivity());

			batteryStatusReceiver
					.setListener(new BatteryStatusReceiver.OnBatteryStatusChangedListener() {

						@Override
						public void onPowerConnected(boolean connected) {
							batteryChargingLogoView
									.setVisibility(connected ? View.VISIBLE
											: View.INVISIBLE);

						}

						@Override
						public void onPercentChanged(int percent) {
							batteryPercentProgressBar.setProgress(percent);
							batteryPercentTextView.setText(String.format(
									Locale.US, "%d%%", percent));

						}
					});
		}

		batteryStatusReceiver.registerSelf();

		if (null == timeTickReceiver) {
			// ACTION_TIME_TICK fires once a minute, so the clock text changes at minute
			// boundaries. updateTime is also called directly below so the clock is correct right
			// after a start.
			timeTickReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					updateTime();

				}
			};
		}
		getActivity().registerReceiver(timeTickReceiver,
				new IntentFilter(Intent.ACTION_TIME_TICK));
		updateTime();
	}

	private void updateTime() {
		// Uses the device's 12- or 24-hour preference through DateFormat.getTimeFormat.
		sysTimeView.setText(DateFormat.getTimeFormat(
				getActivity()).format(new Date()));
	}

	/**
	 * Holds the fragment through a WeakReference, so the signal receiver's listener does not keep
	 * a detached fragment reachable. Updates are dropped once the fragment has been collected.
	 */
	private static class NetworkStrengthChangedListener implements
			NetworkSignalStrengthReceiver.OnNetworkStrengthChangedListener {

		NetworkStrengthChangedListener(SngTableLayer layer) {
			tableLayerWeakReference = new WeakReference<SngTableLayer>(layer);
		}

		WeakReference<SngTableLayer> tableLayerWeakReference;

		@Override
		public void onChanged(int level) {
			SngTableLayer layer = tableLayerWeakReference == null ? null
					: tableLayerWeakReference.get();
			if (null != layer && null != layer.signalView) {
				// Shifts the reported level up by one before it is used as the drawable level of
				// the signal icon.
				layer.signalView.setImageLevel(level + 1);
			}

		}

	}

	/**
	 * 发3张public卡，带动画效果
	 * 
	 * @param newPublicCard
	 * @param animated
	 */
	public void addThreeCard(byte[] newPublicCard, boolean animated) {
		// Does nothing unless exactly three cards arrive and animated is true, so a flop passed
		// with animated false is not drawn at all.
		if (newPublicCard.length != 3 || !animated)
			return;

		// Clearing first means the flop always fills slots 0 to 2, even if earlier cards were
		// dealt.
		clearPublicCards();

		ImageView v1 = null, v2 = null, v3 = null;
		int d1 = -1, d2 = -1, d3 = -1;

		for (int i = 0; i < newPublicCard.length; i++) {
			// A -1 entry leaves its slot image untouched, but curCardNum is still advanced below.
			// For example, {5, -1, 9} gives curCardNum 3 with slot 1 keeping whatever value it had
			// before.
			if (newPublicCard[i] != -1) {
				cards[curCardNum] = newPublicCard[i];

				if (i == 0) {
					d1 = Data.cards[newPublicCard[i]];
					v1 = pokerViews[curCardNum];
					v1.setImageResource(d1);
				} else if (i == 1) {
					d2 = Data.cards[newPublicCard[i]];
					v2 = pokerViews[curCardNum];
					v2.setImageResource(d2);
				} else if (i == 2) {
					d3 = Data.cards[newPublicCard[i]];
					v3 = pokerViews[curCardNum];
					v3.setImageResource(d3);
				}
			}

			curCardNum++;
		}

		// The flip-and-slide animation needs all three views. If any card was -1, or the fragment
		// is stopped, the cards are simply shown.
		if (!bViewStopped && v1 != null && v2 != null && v3 != null) {
			showThreeCardWithAnimation(d1, d2, d3, v1, v2, v3);
		} else {
			if (v1 != null)
				v1.setVisibility(View.VISIBLE);
			if (v2 != null)
				v2.setVisibility(View.VISIBLE);
			if (v3 != null)
				v3.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Also resets alpha to 1, which undoes any dimming from hilightCards or disableAllCards.
	 */
	public void showAllPublicCardsNow() {
		for (int i = 0; i < curCardNum; i++) {
			pokerViews[i].setImageResource(Data.cards[cards[i]]);
			pokerViews[i].setAlpha(1f);
			pokerViews[i].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 增加1张卡，带动画效果
	 * 
	 * @param newPublicCard
	 * @param animated
	 */
	public void addOneCard(int newPublicCard, boolean animated) {
		// Rejects a sixth card and -1. For example, after a flop curCardNum is 3, so the turn goes
		// into slot 3 and the river into slot 4.
		if (curCardNum >= MAX_CARD_COUNT || newPublicCard == -1) {
			Log.e(TAG, "Card Count Exceed! card=" + newPublicCard);
			return;
		}

		cards[curCardNum] = newPublicCard;
		final int d = Data.cards[newPublicCard];

		final ImageView curCardView = pokerViews[curCardNum];
		// The face image is set before the animation. If the animation is skipped, the card simply
		// becomes visible with its face.
		curCardView.setImageResource(d);

		curCardNum++;

		if (animated && !bViewStopped) {
			showCardWithAnimation(d, curCardView);
		} else {
			curCardView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 发一张public卡，带动画效果
	 * 
	 * @param cardResId
	 * @param curCardView
	 */
	private void showCardWithAnimation(final int cardResId,
			final ImageView curCardView) {
		View view = getView();
		if (view == null) {
			return;
		}

		// new Handler() binds to the calling thread's looper, so a zero delay runs the flip on
		// that thread's next message loop pass, after the current call returns.
		Handler handler = new Handler();
		Runnable doAnimation = new Runnable() {

			@Override
			public void run() {
				// The flip shows the card back, turns it edge-on (0 to 90 degrees over 100 ms),
				// swaps to the face, then turns it back from -90 to 0 over 100 ms, about 200 ms in
				// total.
				curCardView.setImageResource(R.drawable.pokerback);
				curCardView.setVisibility(View.VISIBLE);

				ObjectAnimator animator1 = ObjectAnimator.ofFloat(curCardView,
						"rotationY", new float[] { 0, 90 });
				animator1.addListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						curCardView.setImageResource(cardResId);

						ObjectAnimator animator2 = ObjectAnimator.ofFloat(
								curCardView, "rotationY", new float[] { -90, 0f });

						animator2.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
							}

						});

						animator2.setDuration(100).start();

					}

				});
				animator1.setDuration(100).start();

			}
		};
		handler.postDelayed(doAnimation, 0);
	}

	/**
	 * 发3张public卡，带动画效果
	 * 
	 * @param cardResId1
	 * @param cardResId2
	 * @param cardResId3
	 * @param curCardView1
	 * @param curCardView2
	 * @param curCardView3
	 */
	private void showThreeCardWithAnimation(final int cardResId1,
			final int cardResId2, final int cardResId3,
			final ImageView curCardView1, final ImageView curCardView2,
			final ImageView curCardView3) {
		View view = getView();
		if (view == null) {
			return;
		}

		Handler handler = new Handler();
		Runnable doAnimation = new Runnable() {

			@Override
			public void run() {
				// The first card flips like a single card. Cards 2 and 3 stay as they are until
				// that flip ends.
				curCardView1.setImageResource(R.drawable.pokerback);
				curCardView1.setVisibility(View.VISIBLE);
				final int[] startLocation = new int[2];
				curCardView1.getLocationOnScreen(startLocation);

				ObjectAnimator animator1 = ObjectAnimator.ofFloat(curCardView1,
						"rotationY", new float[] { 0, 90 });
				animator1.addListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						// The first card shows the third card's face while it turns back, and is
						// switched to its own face after the pause below.
						curCardView1.setImageResource(cardResId3);

						ObjectAnimator animator2 = ObjectAnimator.ofFloat(
								curCardView1, "rotationY", new float[] { -90, 0f });

						animator2.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								try {
									// This sleep runs inside an animator callback, which is on the
									// animation's looper thread, so it holds that thread for 100
									// ms before cards 2 and 3 appear.
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								curCardView1.setImageResource(cardResId1);
								curCardView2.setVisibility(View.VISIBLE);

								curCardView2.setImageResource(cardResId2);
								// Cards 2 and 3 slide in from the left over 250 ms. Card 2 starts
								// one card-width and card 3 two card-widths to the left, so both
								// appear to spread out from under card 1.
								ObjectAnimator.ofFloat(curCardView2,
										"translationX",
										new float[] { -curCardView2.getWidth(),
												0 }).setDuration(250).start();
								curCardView3.setVisibility(View.VISIBLE);
								curCardView3.setImageResource(cardResId3);
								ObjectAnimator
										.ofFloat(curCardView3, "translationX",
												new float[] {
														-curCardView3.getWidth()
																* 2, 0 })
										.setDuration(250).start();
							}
						});

						animator2.setDuration(100).start();
					}

				});
				animator1.setDuration(100).start();

			}
		};
		handler.postDelayed(doAnimation, 0);

	}

	public int getCardCount() {
		return curCardNum;
	}

	/**
	 * The copy covers only the dealt slots 0 to curCardNum-1, so the length equals getCardCount().
	 */
	public int[] getPublicCardsCopy() {
		int[] result = new int[curCardNum];
		return Arrays.copyOfRange(cards, 0, curCardNum);
	}

	/*
	 * 获取公共牌在屏幕中的位置
	 */
	public int[][] getCardsLocation() {
		int[][] location = new int[pokerViews.length][];
		for (int i = 0; i < pokerViews.length; i++) {
			location[i] = new int[2];
			pokerViews[i].getLocationOnScreen(location[i]);
		}
		return location;
	}

	public void copyCardsTo(int[] destination) {
		// A too-short destination only gets a printed stack trace here; the System.arraycopy call
		// below then throws IndexOutOfBoundsException for it.
		if (destination.length < getCardCount()) {
			try {
				throw new ArrayStoreException("Not enough space");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.arraycopy(cards, 0, destination, 0, curCardNum);

	}

	/**
	 * Only resets the count and views. Old values stay in the cards array until they are
	 * overwritten.
	 */
	public void clearPublicCards() {
		curCardNum = 0;
		hideUnUsedCards();

		removeTmpCards();

	}

	/**
	 * @param cardIndexArray
	 *            卡片下标，如0,1,2,3,4
	 */
	public void hilightCards(byte[] cardIndexArray) {
		// Null leaves the current alpha of every card unchanged.
		if (cardIndexArray == null)
			return;

		// Every slot is dimmed to 0.2 alpha first, and only the listed indexes are restored to
		// full. For example, {0, 2, 3} leaves slots 1 and 4 dimmed; indexes outside 0 to 4 are
		// skipped.
		disableAllCards();

		for (byte index : cardIndexArray) {
			if (index >= MAX_CARD_COUNT || index < 0)
				continue;

			pokerViews[index].setAlpha(1f);
		}
	}

	public void disableAllCards() {
		for (int i = 0; i < MAX_CARD_COUNT; i++) {
			pokerViews[i].setAlpha(0.2f);
		}
	}

	public void setTableInfo(String roomName, int roomID, int smallBlind,
			int bigBlind, int ante, int showRoom, int count, int gameType,
			boolean isRestricted, boolean isCardTournement) {
		// Returns without changes if the view has not been created or has been destroyed.
		View view = getView();
		if (view == null) {
			return;
		}

		TextView textViewRoomName = (TextView) view
				.findViewById(R.id.sng_textViewRoomName);
		textViewRoomName.setText(roomName);

		// 在table中设置BlindStr
		setTableBlind(smallBlind, bigBlind);

		// Resets the pot label to zero text but does not change curPOT.
		potView.setText(getString(R.string.table_pot, "0"));

		TextView textViewSng = (TextView) view
				.findViewById(R.id.sng_textViewRoom);

		String message = String.format("%d%s %s ", count,
				getString(R.string.sng_pending_match_type),
				getString(R.string.sng_setting_quick_game));
		// gameType 1 selects the standard-game label; every other value keeps the quick-game label
		// built above.
		if (gameType == 1) {
			message = String.format("%d%s %s ", count,
					getString(R.string.sng_pending_match_type),
					getString(R.string.sng_setting_standard_game));
		}
		// showRoom equal to 1 hides the room id; any other value appends it to the message.
		if (showRoom == 1) {
			textViewSng.setText(message);
		} else {
			textViewSng.setText(message
					+ (getString(R.string.sng_table_room_id_text, roomID)));
		}

		mViewIPRestriction.setVisibility(isRestricted ? View.VISIBLE
				: View.GONE);
		view.findViewById(R.id.tv_gps_restriction)
				.setVisibility(
						isCardTournement ? View.VISIBLE
								: View.GONE);
	}

	/**
	 * 设置Table的盲注
	 * 
	 * @param smallBlind
	 * @param bigBlind
	 */
	public void setTableBlind(int smallBlind, int bigBlind) {
		View view = getView();
		if (view == null) {
			return;
		}
		TextView textViewBlinds = (TextView) view
				.findViewById(R.id.sng_textViewBlinds);
		// For example, blinds 50 and 100 produce "50/100  |".
		textViewBlinds.setText(String.format("%d/%d  |", smallBlind, bigBlind));

	}

	private int[] curChipsPools = new int[] {};

	/**
	 * Returns the stored array itself, not a copy, so callers must not modify it.
	 */
	public int[] getChipsPools() {
		return curChipsPools;
	}

	public void updateChipsPools(int[] chipsPools, boolean withAnimation) {
		View view = getView();
		if (view == null)
			return;

		if (chipsPools == null) {
			chipsPools = new int[] {};
		}
		// The main pool and its chip icon are visible only when the first pool holds a positive
		// amount.
		view.findViewById(R.id.sng_mainPool).setVisibility(
				(chipsPools.length > 0 && chipsPools[0] > 0) ? View.VISIBLE
						: View.INVISIBLE);
		view.findViewById(R.id.sng_mainPool_chip).setVisibility(
				(chipsPools.length > 0 && chipsPools[0] > 0) ? View.VISIBLE
						: View.INVISIBLE);

		int[] potCoordinate = new int[2];
		int[] tmpCoordinate = new int[2];

		// The number of pools shown before this call decides which pools count as new and get an
		// entry animation.
		int count = curChipsPools.length;
		for (int i = 0; i < CHIPS_POOLS.length; i++) {
			TextView chipsPoolView = (TextView) view
					.findViewById(CHIPS_POOLS[i]);

			// potCoordinate ends up as the position of the last pool that already existed (or pool
			// 0 when there were none). For example, going from {500, 300} to {500, 300, 100}
			// captures pool 1's position, and pool 2 then slides out from there.
			if (i == count - 1 || i == 0) {
				chipsPoolView.getLocationOnScreen(potCoordinate);
			}

			// Pools past the new array's end or with a zero amount are hidden, so an empty or null
			// input hides every label.
			if (i >= chipsPools.length || chipsPools[i] == 0) {
				chipsPoolView.setVisibility(View.INVISIBLE);
			} else {
				chipsPoolView.setText(Function.getCarry(chipsPools[i]));
				chipsPoolView.setVisibility(View.VISIBLE);

				// Only newly added pools animate, and pool 0 never does. Each new pool is offset
				// onto the captured pool position, made transparent, then moved back to its place
				// while fading in over 1000 ms.
				if (withAnimation && i >= count) {
					if (i > 0) {
						chipsPoolView.getLocationOnScreen(tmpCoordinate);

						chipsPoolView
								.setTranslationX(potCoordinate[0]
										- tmpCoordinate[0]);
						chipsPoolView
								.setTranslationY(potCoordinate[1]
										- tmpCoordinate[1]);
						chipsPoolView.setAlpha(0f);

						chipsPoolView.animate().alpha(1f).translationX(0f)
								.translationY(0f).setDuration(1000).start();
					}
				}
			}
		}

		// The copy is kept so that the next call can compare its pool count against this one.
		curChipsPools = Arrays.copyOf(chipsPools, chipsPools.length);
	}

	public int getTablePOT() {
		return curPOT;
	}

	public void setTablePOT(int pot) {
		curPOT = pot;
		// The pot amount text goes through Function.getCarry before it is placed into the
		// table_pot string.
		potView.setText(getString(R.string.table_pot, Function.getCarry((pot))));

	}

	/**
	 * Builds on the stored pot value, not on the label text. For example, a pot of 300 raised by
	 * 50 becomes 350.
	 */
	public void incTablePOT(int incValue) {
		setTablePOT(curPOT + incValue);
	}

	private void hideUnUsedCards() {
		for (int i = curCardNum; i < MAX_CARD_COUNT; i++) {
			pokerViews[i].setVisibility(View.INVISIBLE);
			pokerViews[i].setAlpha(1f);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sng_table_trust_cancel:
			
			if (listener != null) {
				// Pressing the cancel button reports trust option 0 to the listener; no local
				// state changes here.
				listener.setTrustOption(0);
			}
			break;
		}

	}

	public void getPOTLocationOnScreen(int[] location) {

		potView.getLocationOnScreen(location);
	}

	public void updateTrustOption(boolean yes) {
		// Showing or hiding the trust panel always hides the trust countdown as well.
		mViewTrust.setVisibility(yes ? View.VISIBLE : View.GONE);
		setTrustCountDownVisible(false);
	}

	public void setTrustCountDownVisible(boolean show) {
		mTrustCountDown.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void sngTableNotify1(boolean visibility, int notifyType, String p1) {
		// When banner 1 is already showing, any new message except type 1 goes to banner 2 instead
		// of replacing banner 1.
		if (textNotify1.getVisibility() == View.VISIBLE && visibility && notifyType != 1) {
			sngTableNotify2(visibility,notifyType,p1);
			return;
		}
		textNotify1.setVisibility(visibility ? View.VISIBLE : View.GONE);
		if (visibility) {
			// Types 1 to 7 each pick a string resource, with p1 as its argument. Any other type
			// makes the banner visible with its old text.
			if (notifyType == 1) {
				textNotify1.setText(getString(R.string.sng_notify_text1, p1));
			} else if (notifyType == 2) {
				textNotify1.setText(getString(R.string.sng_notify_text2, p1));
			} else if (notifyType == 3) {
				textNotify1.setText(getString(R.string.sng_notice_message_text3,  p1));
			} else if (notifyType == 4) {
				textNotify1.setText(getString(R.string.sng_notice_message_text5,  p1));

			} else if (notifyType == 5) {
				textNotify1.setText(getString(R.string.sng_notice_message_text4,  p1));
			} else if (notifyType == 6) {
				textNotify1.setText(getString(R.string.sng_notice_message_text2,  p1));

			} else if (notifyType == 7) {
				textNotify1.setText(getString(R.string.sng_notice_message_text1,  p1));
			}
			// Every type except 1 hides itself after 3000 ms. Type 1 stays until a call with
			// visibility false.
			if (notifyType != 1) {
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						sngTableNotify1(false,0,"");

					}
				};
				handler.postDelayed(runnable, 3000);
			}

		} else {
			// Hiding banner 1 also hides banner 2.
			sngTableNotify2(false,0,"");
		}

	}

	/**
	 * Banner 2 uses the same type-to-string mapping as banner 1. Every type except 1 hides it
	 * after 3000 ms.
	 */
	public void sngTableNotify2(boolean visibility, int notifyType, String p1) {

		textNotify2.setVisibility(visibility ? View.VISIBLE : View.GONE);
		if (visibility) {
			if (notifyType == 1) {
				textNotify2.setText(getString(R.string.sng_notify_text1, p1));
			} else if (notifyType == 2) {
				textNotify2.setText(getString(R.string.sng_notify_text2, p1));
			} else if (notifyType == 3) {//3:reBuy
				textNotify2.setText(getString(R.string.sng_notice_message_text3,  p1));
			} else if (notifyType == 4) {//4:addOn
				textNotify2.setText(getString(R.string.sng_notice_message_text5,  p1));

			} else if (notifyType == 5) {//5：eliminated
				textNotify2.setText(getString(R.string.sng_notice_message_text4,  p1));
			} else if (notifyType == 6) {//6：platformOut
				textNotify2.setText(getString(R.string.sng_notice_message_text2,  p1));

			} else if (notifyType == 7) {//rejoin
				textNotify2.setText(getString(R.string.sng_notice_message_text1,  p1));
			}
			if (notifyType != 1) {
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						sngTableNotify2(false,0,"");

					}
				};
				handler.postDelayed(runnable, 3000);
			}

		}

	}

	public void sngTableRanking(int count) {
		textRanking.setText(getString(R.string.sng_ranking_table_text2, count));

	}

	public void sngRankLayoutVisible(boolean isKick) {
		rankLayout.setVisibility(isKick ? View.VISIBLE : View.GONE);

	}

	/**
	 * time is in seconds. The call does nothing while a timer object already exists.
	 */
	public void startSngRaiseBlindTime(int time) {
		if (formatter == null) {
			formatter = new SimpleDateFormat("mm:ss");
			// Formatting the remaining milliseconds as a date in GMT turns them into minutes and
			// seconds. For example, 125000 ms shows as "02:05".
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		}
		if (countDownTime == null) {
			countDownTime = new CountDownTimer(((time * 1000)), 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					if (textRaiseTime != null) {
						if (formatter != null) {
							textRaiseTime.setText(formatter
									.format(millisUntilFinished));
						}

					}
					// Stored so that getSngRaiseTime can report the remaining time.
					mResidueTime = millisUntilFinished;

				}

				@Override
				public void onFinish() {
					// The label ends at "00:00" and the listener is told the raise period is over.
					// countDownTime is not cleared here, so a new countdown starts only after
					// cancelSngRaiseBlindTime.
					if (textRaiseTime != null) {

						textRaiseTime.setText("00:00");
					}
					if(listener!=null){
						listener.setRaiseCountDown();
					}

				}

			}.start();
		}

	}
	/**
	 * Clearing the field lets the next startSngRaiseBlindTime create a fresh timer.
	 */
	public void cancelSngRaiseBlindTime(){
		if(countDownTime!=null){
			countDownTime.cancel();
			countDownTime = null;
		}
	}
	
	/**
	 * Truncates to whole seconds; for example, 4999 ms left reports 4.
	 */
	public int getSngRaiseTime(){
		return (int) (mResidueTime/1000);
	}


}
