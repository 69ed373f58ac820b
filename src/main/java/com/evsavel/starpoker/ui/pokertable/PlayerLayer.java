/*
 * Hosts the per-seat fragments of a poker table: PokerLayer views, or OmahaPokerLayer views when
 * the game type is 3. Alongside them it keeps an array of PokerPlayerData indexed by server seat,
 * and each entry is bound to one layer. onAttach reads the game type and seat count, onCreateView
 * inflates the matching layout and places one layer per seat container, and onViewCreated collects
 * the chip and card-back images. After the own player sits, setAsMySeat computes a rotation offset
 * and SeatAnimation curves every seat container round the table. seatAnimationEnd then rebinds
 * each data entry to its rotated layer, so the own seat lands on layer 0, and restarts any running
 * countdown with the time left. The other methods move chip and card images between the pot and
 * the seats, drive the one shared countdown view and fill the WinView.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.zennebex.net.Config;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavel.starpoker.nanyang.ui.Spotlight;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaPokerLayer;
import com.evsavel.starpoker.ui.pokertable.sng.SngGameActivity;
import com.evsavel.starpoker.ui.widght.AnimMeWinnerView;
import com.evsavel.starpoker.util.DeskCurveAnimation;
import com.evsavel.starpoker.util.Function;
import com.yswl.ypk.R;

public class PlayerLayer extends Fragment {
	private final static String TAG = "PlayerLayer";
	View rootView;

	/**
	 * Pixel inset that appears only in the background bounds written to the log by the two
	 * countdown position methods.
	 */
	private final int ADJUST = 2; // 调整
	/**
	 * Time for one seat step; a rotation of 3 steps lasts 3 × 200 = 600 ms.
	 */
	private final int AnimationTime = (int) (0.2 * 1000); // 移动每个空位时间
	private final int CollectChipsDuration = 500; // 筹码飞行时间
	/**
	 * Total time for one card-back run in cardsAnimation, split evenly across its repeats.
	 */
	private final int CardsDuration = 1200; // 手牌飞行时间
	/**
	 * Both guide values are passed unchanged to every layer's startSeatGuideAnim.
	 */
	private final int seatGuideDuration = 800; // 空位光晕时间 800ms
	private final int seatGuideDistance = 5; // 空位光晕移动距离dp

	/**
	 * Server seat of the own player, or -1 while unseated. setAsMySeat sets it and both reset
	 * methods clear it.
	 */
	private int seatPosition = -1;
	/**
	 * Number of steps for the current rotation after choosing the shorter direction; SeatAnimation
	 * sets it.
	 */
	private int moveNumber; // 移动位数
	/**
	 * Layer rotation. Data at server seat s is shown on layer (s + offset) % playerNumber.
	 */
	private int offset = -1; // 与服务器位置数据做偏移数存储
	private int oldOffset = -1; // 保存上次偏移量
	/**
	 * Only one of the two layer arrays is created, chosen by mGameType; the other stays null.
	 */
	private PokerLayer[] pokerLayers;
	private OmahaPokerLayer[] omahaPokerLayers;
	/**
	 * The single countdown ring, moved onto whichever player is acting.
	 */
	private OperationCircleCountDown countDownView = null;
	private View countDownMyCoverView;
	private AllInAnimationView allInAnimationView;
	private AnimMeWinnerView animMeWinnerView;
	/**
	 * Player whose countdown is running, or -1 after a stop. Together with the total seconds and
	 * the start time it lets seatAnimationEnd resume the countdown on the player's new layer.
	 */
	private int countdownPlayerId = 0;
	private int countdownTime = 0;
	private long countdownSatrtTime = 0;

	private PokerLayer.OnPokerListenter onPokerListenter;
	private OmahaPokerLayer.OnPokerListenter onOmahaPokerListenter;
	private Spotlight spotlight;
	/**
	 * Occupied seats counted in initSeatPosition; seatAnimationEnd runs once this many seat
	 * animations have finished.
	 */
	private int seatNeedToChange; // 需要移动的座位数
	private int seatChanged; // 已经移动的座位数
	private Animation.AnimationListener seatAnimationListener; // 动画监听器
	private PlayerLayerSeatAnimationListener playerLayerSeatAnimationListener;
	/**
	 * Screen position of each layer's head picture, indexed by layer. It is captured on the first
	 * rotation and reused by every later one.
	 */
	private int[][] postionArray; // 所有空位坐标信息
	/**
	 * Indexed by server seat id. Each entry records which layer position it is currently bound to.
	 */
	private PokerPlayerData[] playerDatas; // 所有玩家信息
	/**
	 * Each id table has nine entries, one per layer index, so playerNumber may not exceed 9.
	 */
	private int[] seatsResId = { R.id.table_seat_1, R.id.table_seat_2, R.id.table_seat_3, R.id.table_seat_4,
			R.id.table_seat_5, R.id.table_seat_6, R.id.table_seat_7, R.id.table_seat_8, R.id.table_seat_9 };
	private int[] chipsLogo = { R.id.chips_logo_01, R.id.chips_logo_02, R.id.chips_logo_03, R.id.chips_logo_04,
			R.id.chips_logo_05, R.id.chips_logo_06, R.id.chips_logo_07, R.id.chips_logo_08, R.id.chips_logo_09 };
	private int[] cardsResId = { R.id.hand_card_01, R.id.hand_card_02, R.id.hand_card_03, R.id.hand_card_04,
			R.id.hand_card_05, R.id.hand_card_06, R.id.hand_card_07, R.id.hand_card_08, R.id.hand_card_09 };
	/**
	 * Pot coordinates, used as margins and translation origins. They must be set before any
	 * chip-to-pot, pot-to-chip or card animation runs.
	 */
	private int[] potLocation; // 底池位置

	/**
	 * Chip and card images are indexed by layer position, the same index as pokerLayers.
	 */
	private ImageView[] chipsArray; // 所有的chipsLogo的值
	private ImageView[] cardsArray; // 所有牌背的值
	private WinView winView;
	/**
	 * When true, rotations run with zero duration; seatAnimationEnd sets it back to false.
	 */
	private boolean reconnectWithNoSeatAnimation = false;

	private int playerNumber = 9;
	private int mGameType = 0;
	/**
	 * Last passed time given to a four-argument countDown. The three-argument overloads reuse it.
	 */
	private int passedTime = 0;

	private ControlLayer.PlayActionCallback playActionCallback;
	
	
	/**
	 * Called back when a seat rotation starts and after it has finished and rebound the players.
	 */
	public interface PlayerLayerSeatAnimationListener {
		public void onSeatAnimationStart();

		public void onSeatAnimationEnd();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 游戏类型: 0 普通, 1 MTT, 2 SNG, 3 奥马哈
		if (activity instanceof GameActivity) {
			mGameType = 0;
		} else if (activity instanceof MttGameActivity) {
			mGameType = 1;
		} else if (activity instanceof SngGameActivity) {
			mGameType = 2;
		} else if (activity instanceof OmahaGameActivity) {
			mGameType = 3;
		}
		// MTT tables take their size from the launching intent's "mttType", other types from
		// "player_count", with 9 as the default. The count must stay at most 9, because the seat,
		// chip and card id tables have nine entries each.
		if (mGameType == 1) {
			playerNumber = activity.getIntent().getIntExtra("mttType", 9);
		} else {
			playerNumber = Integer.valueOf(activity.getIntent().getIntExtra("player_count", 9));
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = initView(inflater, container);
		playerDatas = new PokerPlayerData[playerNumber];
		initLightsView();
		if (mGameType == 3) {
			initOmahaPokerLayer();
		} else {
			// 动态加载Fragment
			initPokerLayer();
		}

		return rootView;
	}
	
	/** 初始化绿色光圈 */
	private void initLightsView() {
		// The spotlight is inflated without a parent and added to the activity's content frame, so
		// it can cover the whole screen. It stays hidden until used.
		spotlight = (Spotlight) LayoutInflater.from(getActivity()).inflate(R.layout.layout_spotlight, null);
		findViewSysRootFrameLayout(getActivity().findViewById(android.R.id.content)).addView(spotlight);
		spotlight.setVisibility(View.GONE);
	}

	public void closeLight(){
		spotlight.closeLight();
	}

	/** 向上查找系统根 FrameLayout (android.R.id.content)，找不到时返回最外层的 FrameLayout */
	private ViewGroup findViewSysRootFrameLayout(final View mRootView) {
		View rootView = mRootView;
		ViewGroup sysRootFrameLayout = null;
		do {
			if (rootView instanceof FrameLayout) {
				if (rootView.getId() == android.R.id.content)
					return (ViewGroup) rootView;

				sysRootFrameLayout = (ViewGroup) rootView;
			}

			if (null == rootView) {
				break;
			}

			ViewParent viewParent = rootView.getParent();
			// A parent that is not a View, as at the top of the hierarchy, ends the walk.
			if (viewParent instanceof View) {
				rootView = (View) viewParent;
			} else {
				rootView = null;
			}
		} while (null != rootView);

		return sysRootFrameLayout;
	}

	/**
	 * Layer i goes into container seatsResId[i] and is bound to playerDatas[i]. Server seat and
	 * layer position start out equal. Everything is added in one transaction, and commit runs it
	 * asynchronously, so the layer views do not exist yet when this method returns.
	 */
	private void initPokerLayer() {
		FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
		int index = 0;

		pokerLayers = new PokerLayer[playerNumber];
		for (index = 0; index < playerNumber; index++) {
			pokerLayers[index] = new PokerLayer();
			pokerLayers[index].setPosition(index);
			pokerLayers[index].setRootView(rootView);
			ft.replace(seatsResId[index], pokerLayers[index], String.valueOf(index));

			playerDatas[index] = new PokerPlayerData();
			playerDatas[index].setSeatID(index);
			playerDatas[index].setPosition(index);

			playerDatas[index].setPlayerLayer(this);

			playerDatas[index].bindPlayer(pokerLayers[index], false, false);
		}
		ft.commit();
	}

	/**
	 * Passes the callback to every layer of whichever array matches the game type. Calling it
	 * before the layers exist has no effect.
	 */
	public void setHomeownerActionCallBack(RecordDataDialog.IHomeownersAction iHomeownersAction) {
		int index = 0;
		if(mGameType==3){
			if (omahaPokerLayers != null && omahaPokerLayers.length > 0) {
				for (index = 0; index < omahaPokerLayers.length; index++) {
					omahaPokerLayers[index].setHomeownerActionCallBack(iHomeownersAction);
				}
			}
		}else {
			if (pokerLayers != null && pokerLayers.length > 0) {
				for (index = 0; index < pokerLayers.length; index++) {
					pokerLayers[index].setHomeownerActionCallBack(iHomeownersAction);
				}
			}
		}
	}

	/** 获取加载布局 **/
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View view;
		switch (playerNumber) {
		case 9:
			view = inflater.inflate(R.layout.fragment_player, container, false);
			break;
		case 8:
			view = inflater.inflate(R.layout.fragment_player_8, container, false);
			break;
		case 7:
			view = inflater.inflate(R.layout.fragment_player_7, container, false);
			break;
		case 6:
			view = inflater.inflate(R.layout.fragment_player_6, container, false);
			break;
		case 5:
			view = inflater.inflate(R.layout.fragment_player_5, container, false);
			break;
		case 4:
			view = inflater.inflate(R.layout.fragment_player_4, container, false);
			break;
		case 3:
			view = inflater.inflate(R.layout.fragment_player_3, container, false);
			break;
		case 2:
			view = inflater.inflate(R.layout.fragment_player_2, container, false);
			break;
		default:
			view = inflater.inflate(R.layout.fragment_player, container, false);
			break;
		}
		return view;
	}

	/**
	 * 重置玩家座位数据
	 */
	public void resetSeatData() {

		Log.d(TAG, "resetSeatData");
		seatPosition = -1;
		offset = -1; // 与服务器位置数据做偏移数存储
		oldOffset = -1; // 保存上次偏移量

		playerDatas = new PokerPlayerData[playerNumber];
		for (int index = 0; index < playerNumber; index++) {
			playerDatas[index] = new PokerPlayerData();
			playerDatas[index].setSeatID(index);
			playerDatas[index].setPosition(index);

			playerDatas[index].setPlayerLayer(this);

			if (pokerLayers != null)
				playerDatas[index].bindPlayer(pokerLayers[index], true, false);
		}

	}

	/** 清除掉所有 allin 动画 */
	public void clearAllInAnimations() {
		if (allInAnimationView != null) {
			allInAnimationView.clearAllAnimation();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		chipsArray = new ImageView[playerNumber];
		for (int index = 0; index < playerNumber; index++)
			chipsArray[index] = (ImageView) this.getView().findViewById(chipsLogo[index]);

		cardsArray = new ImageView[playerNumber];
		for (int index = 0; index < playerNumber; index++)
			cardsArray[index] = (ImageView) this.getView().findViewById(cardsResId[index]);

		this.allInAnimationView = (AllInAnimationView) this.getView().findViewById(R.id.all_in_animation);

		int index = 0;
		if(mGameType==3){
			if (omahaPokerLayers != null) {
				for (index = 0; index < omahaPokerLayers.length; index++) {
					omahaPokerLayers[index].setAllInAnimationView(allInAnimationView);
				}
			}
		}else {
			if (pokerLayers != null) {
				for (index = 0; index < pokerLayers.length; index++) {
					pokerLayers[index].setAllInAnimationView(allInAnimationView);
				}
			}
		}
		this.animMeWinnerView = (AnimMeWinnerView) this.getView().findViewById(R.id.player_own_winner);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	public void setWinView(WinView winView) {
		this.winView = winView;
	}

	/** 设置第一主池保险的参数 ， 也是总的Control layer的上的一个View */
	public void setMainInsuranceCountDownView(OperationTextCountDown mainInsuranceCountDownView) {
		if (pokerLayers == null)
			return;
		for (PokerLayer layer : pokerLayers) {
			layer.setMainInsuranceCountDownView(mainInsuranceCountDownView);
		}
	}

	/** 根据playerId返回玩家信息 */
	public PlayerBase getPlayerByPlayerId(int playerId) {
		StringBuilder sb = new StringBuilder();
		for (PokerPlayerData data : playerDatas) {
			sb.append(data.toString());
			sb.append("\n");

		}

		if (playerDatas == null || playerDatas.length == 0)
			return null;

		for (PokerPlayerData playerData : playerDatas) {
			if (playerData != null && playerData.getPlayerID() == playerId) {
				return playerData;
			}
		}
		return null;
	}

	@Override
	public boolean getAllowEnterTransitionOverlap() {
		return super.getAllowEnterTransitionOverlap();
	}

	/** 根据seatId返回玩家信息 */
	public PlayerBase getPlayerBySeatId(int seatId) {
		if (playerDatas[seatId].getSeatID() == seatId) {
			return playerDatas[seatId];
		}
		return null;
	}

	/** 设置接口监听器 */
	public void setOnPokerListenter(PokerLayer.OnPokerListenter listenter) {
		this.onPokerListenter = listenter;
		try {
			pokerLayers[0].setPokerListenter(listenter);
		} catch (Exception e) {
			e.printStackTrace();
			Activity activity = getActivity();
			if(activity instanceof MttGameActivity) {
				ToastUtil.showShortToast(activity, getString(R.string.match_no_start));
				activity.finish();
			}
		}
	}

	/** 设置自己（第一个座位）的头像 */
	public void setMainPlayerView() {
		try {
			if(pokerLayers==null||pokerLayers.length==0){
				return;
			}
			ImageLoader.getInstance().displayImage(Config.HeadPicDownloadURL + Data.getMydata().get("head_pic_name").toString(), 
					(ImageView) pokerLayers[0].getView().findViewById(R.id.player_head_pic));
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 坐下后设置自己的位置
	 * 
	 * @param position
	 */
	public boolean setAsMySeat(final int position) {

		// Seat guides are stopped before any rotation, whichever way this method returns.
		stopSeatGuideAnim();
		if (seatPosition == -1) {
			seatPosition = position;
			offset = (playerNumber - seatPosition) % playerNumber;
			oldOffset = 0;
			if (offset > 0) {
				SeatAnimation();
				return true;
			}
		} else {
			seatPosition = position;
			oldOffset = offset;
			offset = (playerNumber - seatPosition) % playerNumber;

			// 座位发生变化
			if (offset != oldOffset) {
				SeatAnimation();
				return true;
			}
		}

		return false;
	}

	/** 获取座位位置 */
	public int getSeatPosition() {
		for (int index = 0; index < playerNumber; index++) {
			if (playerDatas[index].isMySeat()) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Goes through the data entries and uses each entry's current layer. The positions form a
	 * permutation, so each layer gets the guide exactly once.
	 */
	public void startSeatGuideAnim() {
		Log.d("XS", "startSeatGuideAnim");
		for (int index = 0; index < playerNumber; index++) {
			int position = playerDatas[index].getPosition();
			if(mGameType == 3){
				seatOmahaGuideStart(omahaPokerLayers[position]);
			}else {
				seatGuideStart(pokerLayers[position]);
			}

		}
	}

	public void changeSeatColor() {
		for (int index = 0; index < playerNumber; index++) {
			int position = playerDatas[index].getPosition();
			if(mGameType == 3){
				omahaPokerLayers[position].setSiteColor();
			}else{
				pokerLayers[position].setSiteColor();
			}
		}
	}

	public void stopSeatGuideAnim() {
		Log.d("XS", "stopSeatGuideAnim");
		for (int index = 0; index < playerNumber; index++) {
			int position = playerDatas[index].getPosition();
			if(mGameType == 3){
				seatOmahaGuideStop(omahaPokerLayers[position]);
			}else{
				seatGuideStop(pokerLayers[position]);
			}
		}
	}

	public void seatGuideStart(PokerLayer position) {
		position.startSeatGuideAnim(seatGuideDuration, seatGuideDistance);
	}

	public void seatGuideStop(PokerLayer position) {
		position.stopSeatGuideAnim();
	}

	public void seatOmahaGuideStart(OmahaPokerLayer position) {
		position.startSeatGuideAnim(seatGuideDuration, seatGuideDistance);
	}

	public void seatOmahaGuideStop(OmahaPokerLayer position) {
		position.stopSeatGuideAnim();
	}

	/**
	 * Order matters here. Listeners are told first, and the countdown drawing stops. Head
	 * positions are captured before any container moves. Example with 9 seats: offset 6 after
	 * oldOffset 0 gives 6 steps. That is more than 4, so the rotation becomes 3 steps the other
	 * way.
	 */
	public void SeatAnimation() {
		notifySeatAnimationStart();
		clearDrawThread();
		initSeatPosition();

		int animationOffset = offset - oldOffset;

		// 取较短的方向移动
		moveNumber = (animationOffset + playerNumber) % playerNumber;
		boolean positive = true;

		// The threshold uses integer division, so with 9 seats any move of 5 or more steps runs
		// the other way round the table.
		if (moveNumber > playerNumber / 2) {
			moveNumber = playerNumber - moveNumber;
			positive = false;
		}

		// Every layer is animated, occupied or not, with the same step count and direction.
		for (int index = 0; index < playerNumber; index++) {
			int position = playerDatas[index].getPosition();
			if(mGameType == 3){
				seatOmahaMove(omahaPokerLayers[position], moveNumber, positive);
			}else{
				seatMove(pokerLayers[position], moveNumber, positive);
			}
		}
	}

	/**
	 * Layers whose view is not created yet keep position {0, 0}. Only seats with a player id other
	 * than -1 count toward seatNeedToChange.
	 */
	private void initSeatPosition() {
		// 初始化所有座位待移动的位数和已经移动的位数
		seatChanged = 0;
		seatNeedToChange = 0;
		moveNumber = 0;

		if (postionArray == null) {
			postionArray = new int[playerNumber][2];
			for (int i = 0; i < playerNumber; i++) {
				postionArray[i] = new int[2];
				if (mGameType == 3) {
					if (omahaPokerLayers[i].getView() != null) {
						omahaPokerLayers[i].getView().findViewById(R.id.omaha_player_head_pic)
								.getLocationOnScreen(postionArray[i]);
					}
				} else {
					if (pokerLayers[i].getView() != null) {
						pokerLayers[i].getView().findViewById(R.id.player_head_pic)
								.getLocationOnScreen(postionArray[i]);
					}
				}
			}
		}

		if (seatAnimationListener == null) {
			seatAnimationListener = new SeatAnimationListener();
		}
		// 需要动画的数量
		for (int index = 0; index < playerNumber; index++) {
			if (playerDatas[index].getPlayerID() != -1)
				seatNeedToChange++;
		}
	}

	/**
	 * 平滑移动
	 */
	private void seatMove(PokerLayer position, int index, boolean positive) {
		// 提取所有座位ID, id[0] 开始结束
		// 提取所有的位置
		int[] id = new int[index + 2];
		Point[] points = new Point[index + 2];
		id[0] = position.getPosition();

		if (positive) {
			for (int i = 1; i <= index + 1; i++) {
				id[i] = (id[0] + i + 2 * playerNumber) % playerNumber;
			}

		} else {
			for (int i = 1; i <= index + 1; i++) {
				id[i] = (id[0] - i + 2 * playerNumber) % playerNumber;
			}
		}
		for (int i = 0; i <= index + 1; i++) {
			// 加入开始结束的位置 id[0] id[index +1]
			points[i] = new Point(postionArray[id[i]][0], postionArray[id[i]][1]);
		}

		// 开始动画
		DeskCurveAnimation animation = new DeskCurveAnimation(points);
		if (reconnectWithNoSeatAnimation) {
			animation.setDuration(0);
		} else {
			// Duration grows with the step count, for example 3 × 200 = 600 ms.
			animation.setDuration(AnimationTime * index);
		}
		animation.setAnimationListener(seatAnimationListener);
		// The animation runs on the seat container, not the fragment view, so every layer inside
		// it moves together.
		this.getView().findViewById(seatsResId[id[0]]).startAnimation(animation);
	}

	/** 设置底池位置 */
	public void setPotLocation(int[] potLocation) {
		this.potLocation = potLocation;
	}

	/**
	 * Clearing the animations first puts the containers back at their layout places. The rebinding
	 * then shows each player at the rotated layer instead.
	 */
	public void seatAnimationEnd() {
		Log.d(TAG, "SeatAnimationEnd");
		// 清除所有View的动画效果
		for (int index = 0; index < playerNumber; index++) {
			this.getView().findViewById(seatsResId[index]).clearAnimation();
		}

		// 重新动态绑定每个View的数据
		for (int index = 0; index < playerNumber; index++) {
			// With offset 6 and 9 seats, server seat 3 goes to layer 0 and seat 0 goes to layer 6.
			int position = (offset + index) % playerNumber; // 获取需要改变位置

			playerDatas[index].setPosition(position);
			if(mGameType == 3){
				playerDatas[index].bindPlayerOmaha(omahaPokerLayers[position], true, true);
			}else{
				playerDatas[index].bindPlayer(pokerLayers[position], true, true);
			}
		}

		for (int index = 0; index < playerNumber; index++) {
			// The countdown resumes only for the saved player. A stopped countdown holds -1, which
			// never matches.
			if (playerDatas[index].getPlayerID() == this.countdownPlayerId && playerDatas[index].getPlayerID() != -1) {
				// 重新开始倒计时
				long currentTime = System.currentTimeMillis();
				Log.d(TAG, "currentTimeMillis:" + currentTime);
				// Whole seconds have passed since the countdown started. Example: a 15 s countdown
				// started 4.7 s ago gives 4, so it resumes at 11. Nothing is restarted if the
				// result is 0 or less.
				long mill = (currentTime - this.countdownSatrtTime) / 1000;
				int newCountdownTime = (int) (this.countdownTime - mill);

				Log.d(TAG, "SeatAnimationEnd,newCountdownTime:" + newCountdownTime + " countdownPlayerId:"
						+ this.countdownPlayerId);
				if (newCountdownTime > 0) {
					int position = playerDatas[index].getPosition();
					if(mGameType == 3){
						countDownOmaha(this.countdownPlayerId, newCountdownTime, omahaPokerLayers[position]);
					}else{
						LogUtil.i("startCountDownAnimation","seatAnimationEnd == >"+newCountdownTime);
						countDown(this.countdownPlayerId, newCountdownTime, pokerLayers[position]);
					}
					
					Log.d(TAG, "SeatAnimationEnd,position:" + position);
				}
			}

		}

		reconnectWithNoSeatAnimation = false;
		notifySeatAnimationEnd();
	}

	public void setCountDownView(final OperationCircleCountDown countDownView) {
		this.countDownView = countDownView;
	}

	/** 设置自己的头像上的 暗罩 */
	public void setCountDownMyCoverView(View countDownMyCoverView) {
		this.countDownMyCoverView = countDownMyCoverView;
	}

	/** 获取自己的头像上的 暗罩 相对屏幕的 坐标 */
	private Rect getMyCountDownCoverViewLocation(Rect rect) {
		if (rect == null) {
			rect = new Rect();
		}
		if (this.countDownMyCoverView != null) {
			int[] position = new int[] { 0, 0 };
			this.countDownMyCoverView.getLocationOnScreen(position);
			rect.left = position[0];
			rect.top = position[1];
			rect.right = rect.left + this.countDownMyCoverView.getWidth();
			rect.bottom = rect.top + this.countDownMyCoverView.getHeight();
		}
		return rect;
	}

	/**
	 * For the own player with a cover view, the ring has no stroke, shows no seconds and covers
	 * the cover's bounds. Otherwise it uses the coloured stroke, shows seconds and sits over the
	 * head rect. playerId must belong to a data entry, since the lookup result is used without a
	 * null check.
	 */
	public void updateCountDownViewPos(int palyerId, final PokerLayer position, boolean animate) {
		int[] bgLocation = new int[2];
		position.getBgLocation(bgLocation);
		Log.d(TAG, "pvh=" + (bgLocation[0] + ADJUST) + "pvw=" + (bgLocation[1] + ADJUST) + "height="
				+ (position.getPlayerbgHeight() - ADJUST * 2) + "width="
				+ (position.getPlayerbgWidth() - ADJUST * 2));
		Rect rect = position.getHeadLocation(null);

		// 判断是自己 且新的 布局上有自己的 头像上的 暗罩
		if (this.getPlayerByPlayerId(palyerId).isMySeat() && this.countDownMyCoverView != null) {
			countDownView.setStrokeColor(0);
			rect = getMyCountDownCoverViewLocation(rect);
			countDownView.setShowCountDownSeconds(false);
		} else {
			countDownView.setStrokeColor(this.getView().getResources().getColor(R.color.count_down_circle));
			countDownView.setShowCountDownSeconds(true);
		}

		countDownView.setXY(rect.left, rect.top, rect.height(), rect.width(), animate);
		countDownView.setFillColor(getResources().getColor(R.color.count_down_mask));
	}

	/**
	 * 开始玩家的倒计时， 并将Id 保存起来，延迟动画结束再次调用
	 * 
	 * @param playerId
	 * @param countdownTime
	 * @param position
	 */
	public void countDown(int playerId, int countdownTime, final PokerLayer position) {
		countDown(playerId, countdownTime, passedTime, position);
	}

	/** 开始玩家的倒计时， 并将Id 保存起来，延迟动画结束再次调用 */
	public void countDown(int playerId, int countdownTime, int passedTime, final PokerLayer position) {
		if (playerId < 0 || getActivity() == null) {
			return;
		}
		this.passedTime = passedTime;
		this.countdownPlayerId = playerId;
		this.countdownTime = countdownTime;
		this.countdownSatrtTime = System.currentTimeMillis();
		Log.d(TAG, "playerId:" + playerId + "  countDowntime:" + countdownTime + "  countdownSatrtTime:"
				+ this.countdownSatrtTime);
		clearDrawThread();
		updateCountDownViewPos(playerId, position, true);
		countDownView.startCountDown(countdownTime, passedTime);
		Rect rect = this.getPlayerPositionById(playerId);
		rect.top -= Function.dip2px(this.getActivity(), 15.0F);
		rect.bottom -= Function.dip2px(this.getActivity(), 15.0F);
		showLight(rect);
	}

	/** 玩家加时 */
	public void addCountDownTime(int playerId, int addTime) {
		if (playerId >= 0 && playerId == countdownPlayerId && countDownView != null) {
			this.countdownTime += addTime;
			countDownView.addCountDownTime(addTime);
		}
	}

	/** 停止某玩家的倒计时 */
	public void stopCountDown(int playerId) {
		if (playerId == this.countdownPlayerId) {
			this.stopCountDown();
			this.countdownPlayerId = -1; // 清空掉保存的countownId
		}
	}

	public void showGatherLightsBySeatId(int seatId){

	}
	
	/** 停止所有的倒计时 */
	public void stopCountDown() {
		this.countdownPlayerId = -1;
		clearDrawThread();
		closeLight();
	}

	/** 停止倒计时视图 */
	public void clearDrawThread() {
		if (this.countDownView != null) {
			countDownView.stopCountDown();
		}
	}

	/**
	 * 加注筹码动画
	 * 
	 * @param position
	 */
	public void raiseAnimation(int position) {
		int[] chipsPosition = new int[2];
		pokerLayers[position].getChipsLogoPosition(chipsPosition);
		int[] playerPosition = new int[2];
		pokerLayers[position].getPlayerPosition(playerPosition);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(chipsArray[position].getLayoutParams());
		params.setMargins(playerPosition[0], playerPosition[1], 0, 0);
		chipsArray[position].setLayoutParams(params);

		PropertyValuesHolder translationXByProValuesHolder = PropertyValuesHolder.ofFloat("translationX", 0f,
				chipsPosition[0] - playerPosition[0]);
		PropertyValuesHolder translationYByProValuesHolder = PropertyValuesHolder.ofFloat("translationY", 0f,
				chipsPosition[1] - playerPosition[1]);

		ObjectAnimator objectAnimator = ObjectAnimator
				.ofPropertyValuesHolder(chipsArray[position], translationXByProValuesHolder, translationYByProValuesHolder)
				.setDuration(CollectChipsDuration);
		objectAnimator.addListener(new CollectChipsListner(position, null));
		objectAnimator.start();
	}

	/**
	 * 回收筹码动画 玩家->底池
	 * 
	 * @param position
	 */
	public void chipsLogoAnimation(int position, final Animator.AnimatorListener listener) {

		int[] chipsPosition = new int[2];
		pokerLayers[position].getChipsLogoPosition(chipsPosition);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(chipsArray[position].getLayoutParams());
		params.setMargins(chipsPosition[0], chipsPosition[1], 0, 0);
		chipsArray[position].setLayoutParams(params);

		PropertyValuesHolder translationXByProValuesHolder = PropertyValuesHolder.ofFloat("translationX", 0f,
				potLocation[0] - chipsPosition[0]);
		PropertyValuesHolder translationYByProValuesHolder = PropertyValuesHolder.ofFloat("translationY", 0f,
				potLocation[1] - chipsPosition[1]);

		ObjectAnimator objectAnimator = ObjectAnimator
				.ofPropertyValuesHolder(chipsArray[position], translationXByProValuesHolder, translationYByProValuesHolder)
				.setDuration(CollectChipsDuration);
		objectAnimator.addListener(new CollectChipsListner(position, listener));
		objectAnimator.start();
	}

	/** 赢去筹码动画 底池->玩家 */
	public void chipsWinAnimation(int position, final Animator.AnimatorListener listener) {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(chipsArray[position].getLayoutParams());
		params.setMargins(potLocation[0], potLocation[1], 0, 0);
		chipsArray[position].setLayoutParams(params);

		int[] chipsPosition = new int[2];
		pokerLayers[position].getChipsLogoPosition(chipsPosition);

		PropertyValuesHolder translationXByProValuesHolder = PropertyValuesHolder.ofFloat("translationX", 0f,
				chipsPosition[0] - potLocation[0]);
		PropertyValuesHolder translationYByProValuesHolder = PropertyValuesHolder.ofFloat("translationY", 0f,
				chipsPosition[1] - potLocation[1]);

		ObjectAnimator objectAnimator = ObjectAnimator
				.ofPropertyValuesHolder(chipsArray[position], translationXByProValuesHolder, translationYByProValuesHolder)
				.setDuration(CollectChipsDuration);
		objectAnimator.addListener(new CollectChipsListner(position, listener));
		objectAnimator.start();
	}

	/** 结束该座位的筹码动画并隐藏赢牌界面 */
	public void clearWinAnimation(int position) {
		chipsArray[position].clearAnimation();
		winView.hide();
	}

	/**
	 * Shows the image when the animator starts and hides it when it ends, then passes every
	 * callback on to the optional listener. A cancelled ObjectAnimator also reports its end, so it
	 * gets hidden too.
	 */
	class CollectChipsListner implements Animator.AnimatorListener {
		private int position;
		Animator.AnimatorListener listener;

		public CollectChipsListner(int position, Animator.AnimatorListener listener) {
			this.position = position;
			this.listener = listener;
		}

		@Override
		public void onAnimationStart(Animator animation) {
			chipsArray[position].setVisibility(View.VISIBLE);
			if (listener != null) {
				listener.onAnimationStart(animation);
			}
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			chipsArray[position].setVisibility(View.INVISIBLE);
			if (listener != null) {
				listener.onAnimationEnd(animation);
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			if (listener != null) {
				listener.onAnimationCancel(animation);
			}
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			if (listener != null) {
				listener.onAnimationRepeat(animation);
			}
		}

	}

	/**
	 * 牌背从底池飞向玩家的动画
	 * 
	 * @param position
	 * @param listener
	 * @param addNumber
	 */
	public void cardsAnimation(int position, final Animator.AnimatorListener listener, int addNumber) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardsArray[position].getLayoutParams());
		params.setMargins(potLocation[0], potLocation[1], 0, 0);
		cardsArray[position].setLayoutParams(params);

		int[] point = new int[2];
		if(mGameType == 3){
			omahaPokerLayers[position].getBackCardsPosition(point);
		}else{
			pokerLayers[position].getBackCardsPosition(point);
		}

		
		// The translation keyframes are 0, d and d, so the card reaches the seat halfway through
		// each run and stays there while its alpha rises from 0.2 to 1.
		PropertyValuesHolder translationXByProValuesHolder = PropertyValuesHolder.ofFloat("translationX", 0f, point[0]
				- potLocation[0], point[0] - potLocation[0]);
		PropertyValuesHolder translationYByProValuesHolder = PropertyValuesHolder.ofFloat("translationY", 0f, point[1]
				- potLocation[1], point[1] - potLocation[1]);
		PropertyValuesHolder scaleXholder = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 0.5f);
		PropertyValuesHolder scaleYholder = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 0.5f);
		PropertyValuesHolder alphaholder = PropertyValuesHolder.ofFloat("alpha", 0.2f, 0.8f, 1f);

		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(cardsArray[position],
				translationXByProValuesHolder, translationYByProValuesHolder, scaleXholder, scaleYholder, alphaholder)
				.setDuration(CardsDuration / addNumber);
		objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		objectAnimator.addListener(new CardsAnimationListener(position, listener));
		// Each repeat reaches the listener through onAnimationRepeat, while start and end fire
		// once, so a caller can count the cards dealt.
		objectAnimator.setRepeatCount(addNumber - 1);
		objectAnimator.start();
	}

	/**
	 * Keeps the card back visible from the first start until the final end and passes every
	 * callback on to the optional listener.
	 */
	class CardsAnimationListener implements Animator.AnimatorListener {
		private int position;
		Animator.AnimatorListener listener;

		public CardsAnimationListener(int position, Animator.AnimatorListener listener) {
			this.position = position;
			this.listener = listener;
		}

		@Override
		public void onAnimationStart(Animator animation) {
			cardsArray[position].setVisibility(View.VISIBLE);
			if (listener != null) {
				listener.onAnimationStart(animation);
			}
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			cardsArray[position].setVisibility(View.INVISIBLE);

			if (listener != null) {
				listener.onAnimationEnd(animation);
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			if (listener != null) {
				listener.onAnimationCancel(animation);
			}
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			if (listener != null) {
				listener.onAnimationRepeat(animation);
			}
		}

	}

	/** 显示赢牌信息 seatId 是服务器座位号 */
	public boolean handleWin(int seatId, int money, int winCondition, final int[] cards, final byte[] realCardsId,
			final int[][] onlyBattleCardsPosition) {
		return handleWin(seatId,money,winCondition,cards,realCardsId,onlyBattleCardsPosition,null,null);
	}
	
	/** 显示赢牌信息 seatId 是服务器座位号 */
	public boolean handleWin(int seatId, int money, int winCondition, final int[] cards, final byte[] realCardsId,
			final int[][] onlyBattleCardsPosition, byte[] jackpotCardId, final int[] jackpotMoneyArray) {
		if (seatId == -1) {
			return false;
		}

		WinView.WinInfo info = new WinView.WinInfo();
		info.chips = money;
		info.winType = winCondition;
		PlayerBase player = getPlayerBySeatId(seatId);
		info.userName = player.getNickName();
		info.userHead = player.getHeadPic();
		info.winCards = cards;
		info.winCardsIndex = realCardsId;
		info.jackpotArray = jackpotCardId;
		info.jackpotMoneyArray = jackpotMoneyArray;

		int[][] albumPosition = new int[onlyBattleCardsPosition.length + 2][];
		System.arraycopy(onlyBattleCardsPosition, 0, albumPosition, 0, onlyBattleCardsPosition.length);
		albumPosition[onlyBattleCardsPosition.length] = new int[2];
		albumPosition[onlyBattleCardsPosition.length + 1] = new int[2];
		// This maps a server seat to a layer index. While offset is still -1 the layers are not
		// rotated, so seat 2 maps to layer 2. Seated at 3 with
		// offset 6, seat 3 maps to layer 0.
		int handPosition = (seatId + Math.max(offset, 0)) % playerNumber;
		pokerLayers[handPosition].getCardsLocation(0, albumPosition[onlyBattleCardsPosition.length]);
		pokerLayers[handPosition].getCardsLocation(1, albumPosition[onlyBattleCardsPosition.length + 1]);
		info.cardsOrgLocation = albumPosition;
		winView.setWinInfo(info);
		winView.show();

		return true;
	}

	/** 游戏结束: 是自己的座位时隐藏赢牌界面 */
	public boolean handleGameEnd(int seatId) {
		if (seatId == seatPosition && seatPosition != -1) {
			winView.hide();
			return true;
		}
		return false;
	}

	/** 游戏开始: 隐藏赢牌界面 */
	public void handleGameStart(int seatId) {
		winView.hide();
	}

	// -------------seatAnimationListener Class-----------------------------
	private class SeatAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {

			// 已经移动座位的个数
			seatChanged++;

			// 所有座位已经移动完毕
			if (seatChanged == Math.max(seatNeedToChange, 1)) {
				seatAnimationEnd();
			}

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}

	public void setSeatAnimationListener(PlayerLayerSeatAnimationListener playerLayerSeatAnimationListener) {
		this.playerLayerSeatAnimationListener = playerLayerSeatAnimationListener;
	}

	private void notifySeatAnimationStart() {
		if (this.playerLayerSeatAnimationListener != null) {
			playerLayerSeatAnimationListener.onSeatAnimationStart();
		}
	}

	private void notifySeatAnimationEnd() {
		if (this.playerLayerSeatAnimationListener != null) {
			playerLayerSeatAnimationListener.onSeatAnimationEnd();
		}
	}

	/**
	 * true pauses and hides the ring, false shows it again. Nothing happens before a ring is set.
	 */
	public void pauseGame(boolean stopCountDown){
		if(countDownView!=null){
			countDownView.pauseCountDown(stopCountDown);
			countDownView.setVisibility(stopCountDown?View.INVISIBLE:View.VISIBLE);
		}
	}

	public void setReconnectWithNoSeatAnimation(boolean reconnectWithNoSeatAnimation) {
		this.reconnectWithNoSeatAnimation = reconnectWithNoSeatAnimation;
	}

	/**
	 * Standard layers only. Omaha uses DissmissDialogOmaha.
	 */
	public void DissmissDialog() {
		for(PokerLayer position : pokerLayers){
			if(position!=null){
				position.DissmissDialog();
			}
		}
	}

	public void upadtePersonnalData(HttpRequestRecordStatistics.RecordPersonStatistics recordPersonStatistics) {
		for(PokerLayer position : pokerLayers){
			if(position!=null){
				position.upadtePersonnalData(recordPersonStatistics);
			}
		}
	}
	
	public void showOwnWinnerAnim(){
		animMeWinnerView.startAnim();
	}
	
	/**
	 *根据玩家的ID获取PlayerPosition所坐的位置，用于UI的起始点
	 * @param playerId
	 * @return
	 */
	public Rect getPlayerPositionById(int playerId) {
		Rect rect = null;
		for(int i=0;i<pokerLayers.length;i++){
			if(pokerLayers[i].getPlayerID() == playerId){
				rect = new Rect(0, 0, 0, 0);
				pokerLayers[i].getHeadLocation(rect);
			}
		}
		return rect;
	}

	/**
	 *根据玩家的seatId获取PlayerPosition所坐的位置，用于UI的起始点
	 * @param seatId
	 * @return
	 */
	public Rect getPlayerPositionBySeatId(int seatId) {
		return pokerLayers[seatId].getHeadLocation(null);
	}

	/**
	 * Layer position of the first layer showing playerID, or -1.
	 */
	public int getPositionById(int playerID){
		int position=-1;
		for(int i=0;i<pokerLayers.length;i++){
			if(pokerLayers[i].getPlayerID()==playerID){
				position = pokerLayers[i].getPosition();
				break;
			}
		}
		return position;
	}
	
	/**
	 * 设置动画消息回调
	 */
	public void setPlayAnimationActionCallback(ControlLayer.PlayActionCallback playerActionCallback){
		this.playActionCallback =  playerActionCallback;
	}

	/**
	 * The message is dropped when no callback has been set.
	 */
	public void sendAnimationMessage(int resIndex, int fromId, int toId){
		if(null != playActionCallback){
			playActionCallback.sendAnimationMessage(resIndex, fromId, toId);
		}
	}

	public void showLight(Rect rect) {

	}
	
	/**
	 * Omaha version of initPokerLayer: the same identity binding and one transaction, using
	 * bindPlayerOmaha.
	 */
	private void initOmahaPokerLayer() {
		FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
		int index = 0;

		omahaPokerLayers = new OmahaPokerLayer[playerNumber];
		for (index = 0; index < playerNumber; index++) {
			omahaPokerLayers[index] = new OmahaPokerLayer();
			omahaPokerLayers[index].setPosition(index);
			omahaPokerLayers[index].setRootView(rootView);
			ft.replace(seatsResId[index], omahaPokerLayers[index], String.valueOf(index));

			playerDatas[index] = new PokerPlayerData();
			playerDatas[index].setSeatID(index);
			playerDatas[index].setPosition(index);

			playerDatas[index].setPlayerLayer(this);

			playerDatas[index].bindPlayerOmaha(omahaPokerLayers[index], false, false);
		}
		ft.commit();
	}
	
	/** 设置接口监听器 */
	public void setOmahaOnPokerListenter(OmahaPokerLayer.OnPokerListenter listenter) {
		this.onOmahaPokerListenter = listenter;
		omahaPokerLayers[0].setPokerListenter(listenter);
	}
	
	/** 设置第一主池保险的参数 ， 也是总的Control layer的上的一个View */
	public void setOmahaMainInsuranceCountDownView(OperationTextCountDown mainInsuranceCountDownView) {
		if (omahaPokerLayers == null)
			return;
		for (OmahaPokerLayer layer : omahaPokerLayers) {
			layer.setMainInsuranceCountDownView(mainInsuranceCountDownView);
		}
	}
	
	/**
	 * Omaha version of resetSeatData. Every entry is rebound to the Omaha layer with its own
	 * index.
	 */
	public void resetOmahaData() {
		seatPosition = -1;
		offset = -1; // 与服务器位置数据做偏移数存储
		oldOffset = -1; // 保存上次偏移量

		playerDatas = new PokerPlayerData[playerNumber];
		for (int index = 0; index < playerNumber; index++) {
			playerDatas[index] = new PokerPlayerData();
			playerDatas[index].setSeatID(index);
			playerDatas[index].setPosition(index);

			playerDatas[index].setPlayerLayer(this);

			if (omahaPokerLayers != null)
				playerDatas[index].bindPlayerOmaha(omahaPokerLayers[index], true, false);
		}

	}
	
	
	/**
	 * Omaha version of seatMove: the same path, duration and container animation.
	 */
	private void seatOmahaMove(OmahaPokerLayer position, int index, boolean positive) {
		// 提取所有座位ID, id[0] 开始结束
		// 提取所有的位置
		int[] id = new int[index + 2];
		Point[] points = new Point[index + 2];
		id[0] = position.getPosition();

		if (positive) {
			for (int i = 1; i <= index + 1; i++) {
				id[i] = (id[0] + i + 2 * playerNumber) % playerNumber;
			}

		} else {
			for (int i = 1; i <= index + 1; i++) {
				id[i] = (id[0] - i + 2 * playerNumber) % playerNumber;
			}
		}
		for (int i = 0; i <= index + 1; i++) {
			// 加入开始结束的位置 id[0] id[index +1]
			points[i] = new Point(postionArray[id[i]][0], postionArray[id[i]][1]);
		}

		// 开始动画
		DeskCurveAnimation animation = new DeskCurveAnimation(points);
		if (reconnectWithNoSeatAnimation) {
			animation.setDuration(0);
		} else {
			animation.setDuration(AnimationTime * index);
		}
		animation.setAnimationListener(seatAnimationListener);
		this.getView().findViewById(seatsResId[id[0]]).startAnimation(animation);
	}
	
	/** 更新倒计时视图的位置 */
	public void updateOmahaCountDownViewPos(int palyerId, final OmahaPokerLayer position, boolean animate) {
		int[] bgLocation = new int[2];
		position.getBgLocation(bgLocation);
		Log.d(TAG, "pvh=" + (bgLocation[0] + ADJUST) + "pvw=" + (bgLocation[1] + ADJUST) + "height="
				+ (position.getPlayerbgHeight() - ADJUST * 2) + "width="
				+ (position.getPlayerbgWidth() - ADJUST * 2));
		Rect rect = position.getHeadLocation(null);

		// 判断是自己 且新的 布局上有自己的 头像上的 暗罩
		if (this.getPlayerByPlayerId(palyerId).isMySeat() && this.countDownMyCoverView != null) {
			countDownView.setStrokeColor(0);
			rect = getMyCountDownCoverViewLocation(rect);
			countDownView.setShowCountDownSeconds(false);
		} else {
			countDownView.setStrokeColor(this.getView().getResources().getColor(R.color.count_down_circle));
			countDownView.setShowCountDownSeconds(true);
		}

		countDownView.setXY(rect.left, rect.top, rect.height(), rect.width(), animate);
		countDownView.setFillColor(getResources().getColor(R.color.count_down_mask));
	}
	
	/**
	 * 开始玩家的倒计时， 并将Id 保存起来，延迟动画结束再次调用
	 * 
	 * @param playerId
	 * @param countdownTime
	 * @param omahaPokerLayer
	 */
	public void countDownOmaha(int playerId, int countdownTime, final OmahaPokerLayer omahaPokerLayer) {
		countDownOmaha(playerId, countdownTime, passedTime, omahaPokerLayer);
	}

	/** 开始玩家的倒计时， 并将Id 保存起来，延迟动画结束再次调用 */
	public void countDownOmaha(int playerId, int countdownTime, int passedTime, final OmahaPokerLayer omahaPokerLayer) {
		if (playerId < 0 || getActivity() == null) {
			return;
		}
		this.passedTime = passedTime;
		this.countdownPlayerId = playerId;
		this.countdownTime = countdownTime;
		this.countdownSatrtTime = System.currentTimeMillis();
		Log.d(TAG, "playerId:" + playerId + "  countDowntime:" + countdownTime + "  countdownSatrtTime:"
				+ this.countdownSatrtTime);
		clearDrawThread();
		updateOmahaCountDownViewPos(playerId, omahaPokerLayer, true);
		countDownView.startCountDown(countdownTime, passedTime);
		Rect rect = this.getPlayerPositionByIdOmaha(playerId);
		rect.top -= Function.dip2px(this.getActivity(), 15.0F);
		rect.bottom -= Function.dip2px(this.getActivity(), 15.0F);
		showLight(rect);
	}
	
	/**
	 * 加注筹码动画
	 * 
	 * @param position
	 */
	public void raiseAnimationOmaha(int position) {
		int[] chipsPosition = new int[2];
		omahaPokerLayers[position].getChipsLogoPosition(chipsPosition);
		int[] playerPosition = new int[2];
		omahaPokerLayers[position].getPlayerPosition(playerPosition);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(chipsArray[position].getLayoutParams());
		params.setMargins(playerPosition[0], playerPosition[1], 0, 0);
		chipsArray[position].setLayoutParams(params);

		PropertyValuesHolder translationXByProValuesHolder = PropertyValuesHolder.ofFloat("translationX", 0f,
				chipsPosition[0] - playerPosition[0]);
		PropertyValuesHolder translationYByProValuesHolder = PropertyValuesHolder.ofFloat("translationY", 0f,
				chipsPosition[1] - playerPosition[1]);

		ObjectAnimator objectAnimator = ObjectAnimator
				.ofPropertyValuesHolder(chipsArray[position], translationXByProValuesHolder, translationYByProValuesHolder)
				.setDuration(CollectChipsDuration);
		objectAnimator.addListener(new CollectChipsListner(position, null));
		objectAnimator.start();
	}
	
	/**
	 * 回收筹码动画 玩家->底池
	 * 
	 * @param position
	 */
	public void chipsLogoAnimationOmaha(int position, final Animator.AnimatorListener listener) {

		int[] chipsPosition = new int[2];
		omahaPokerLayers[position].getChipsLogoPosition(chipsPosition);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(chipsArray[position].getLayoutParams());
		params.setMargins(chipsPosition[0], chipsPosition[1], 0, 0);
		chipsArray[position].setLayoutParams(params);

		PropertyValuesHolder translationXByProValuesHolder = PropertyValuesHolder.ofFloat("translationX", 0f,
				potLocation[0] - chipsPosition[0]);
		PropertyValuesHolder translationYByProValuesHolder = PropertyValuesHolder.ofFloat("translationY", 0f,
				potLocation[1] - chipsPosition[1]);

		ObjectAnimator objectAnimator = ObjectAnimator
				.ofPropertyValuesHolder(chipsArray[position], translationXByProValuesHolder, translationYByProValuesHolder)
				.setDuration(CollectChipsDuration);
		objectAnimator.addListener(new CollectChipsListner(position, listener));
		objectAnimator.start();
	}
	
	/** 赢去筹码动画 底池->玩家 */
	public void chipsWinAnimationOmaha(int position, final Animator.AnimatorListener listener) {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(chipsArray[position].getLayoutParams());
		params.setMargins(potLocation[0], potLocation[1], 0, 0);
		chipsArray[position].setLayoutParams(params);

		int[] chipsPosition = new int[2];
		omahaPokerLayers[position].getChipsLogoPosition(chipsPosition);

		PropertyValuesHolder translationXByProValuesHolder = PropertyValuesHolder.ofFloat("translationX", 0f,
				chipsPosition[0] - potLocation[0]);
		PropertyValuesHolder translationYByProValuesHolder = PropertyValuesHolder.ofFloat("translationY", 0f,
				chipsPosition[1] - potLocation[1]);

		ObjectAnimator objectAnimator = ObjectAnimator
				.ofPropertyValuesHolder(chipsArray[position], translationXByProValuesHolder, translationYByProValuesHolder)
				.setDuration(CollectChipsDuration);
		objectAnimator.addListener(new CollectChipsListner(position, listener));
		objectAnimator.start();
	}
	
	/** 显示赢牌信息 seatId 是服务器座位号 */
	public boolean handleWinOmaha(int seatId, int money, int winCondition, final int[] cards, final byte[] realCardsId,
			final int[][] onlyBattleCardsPosition) {
		if (seatId == -1) {
			return false;
		}

		WinView.WinInfo info = new WinView.WinInfo();
		info.chips = money;
		info.winType = winCondition;
		PlayerBase player = getPlayerBySeatId(seatId);
		info.userName = player.getNickName();
		info.userHead = player.getHeadPic();
		info.winCards = cards;
		info.winCardsIndex = realCardsId;

		int[][] albumPosition = new int[onlyBattleCardsPosition.length + 2][];
		System.arraycopy(onlyBattleCardsPosition, 0, albumPosition, 0, onlyBattleCardsPosition.length);
		albumPosition[onlyBattleCardsPosition.length] = new int[2];
		albumPosition[onlyBattleCardsPosition.length + 1] = new int[2];
		// Same server-seat-to-layer mapping as in handleWin. Offset -1 before the own player
		// sits counts as no rotation.
		int handPosition = (seatId + Math.max(offset, 0)) % playerNumber;

		omahaPokerLayers[handPosition].getCardsLocation(0, albumPosition[onlyBattleCardsPosition.length]);
		omahaPokerLayers[handPosition].getCardsLocation(1, albumPosition[onlyBattleCardsPosition.length + 1]);

		info.cardsOrgLocation = albumPosition;
		winView.setWinInfo(info);
		winView.show();

		return true;
	}
	
	/**
	 * Omaha version of DissmissDialog; it calls each layer's dissmissDialog.
	 */
	public void DissmissDialogOmaha() {
		for(OmahaPokerLayer position : omahaPokerLayers){
			if(position!=null){
				position.dissmissDialog();
			}
		}
	}
	
	public void upadtePersonnalDataOmaha(HttpRequestRecordStatistics.RecordPersonStatistics recordPersonStatistics) {
		for(OmahaPokerLayer position : omahaPokerLayers){
			if(position!=null){
				position.upadtePersonnalData(recordPersonStatistics);
			}
		}
	}
	
	/**
	 *根据玩家的ID获取PlayerPosition所坐的位置，用于UI的起始点
	 * @param playerId
	 * @return
	 */
	public Rect getPlayerPositionByIdOmaha(int playerId) {
		Rect rect = null;
		for(int i=0;i<omahaPokerLayers.length;i++){
			if(omahaPokerLayers[i].getPlayerID() == playerId){
				rect = new Rect(0, 0, 0, 0);
				omahaPokerLayers[i].getHeadLocation(rect);
			}
		}
		return rect;
	}
	
	/**
	 * Layer position of the first Omaha layer showing playerID, or -1.
	 */
	public int getPositionByIdOmaha(int playerID){
		int position=-1;
		for(int i=0;i< omahaPokerLayers.length;i++){
			if(omahaPokerLayers[i].getPlayerID()==playerID){
				position = omahaPokerLayers[i].getPosition();
				break;
			}
		}
		return position;
	}
}
