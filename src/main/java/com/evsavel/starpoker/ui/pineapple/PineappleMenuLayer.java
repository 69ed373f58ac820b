/*
 * Drives the menu overlay of the Pineapple poker table. It inflates the menu layout and sends each
 * menu entry either to a BaseMenuCLickListener callback or to its own side panels (situation, card
 * types, wait guide, table messages, chat), which are shown and hidden with slide animations
 * through the activity's FragmentManager. A CountDownTimer keeps the room's remaining time in
 * mResidueTime; the situation panel and the getters read it, formatted by a UTC HH:mm:ss formatter
 * that exists only after setRoomValidTime. An AddInRequestObserver, started in onCreateView and
 * stopped in onDestroyView, feeds the table-message adapter and the unread badge. The host must
 * forward onKeyDown so Back closes open panels, and the view setters need the view to exist.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bd.mobogame.im.chat.IMChat;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.play.ShareActivity;
import com.evsavel.starpoker.ui.pokertable.CountDownCircleWithTextView;
import com.evsavel.starpoker.ui.pokertable.MessageContentFragment;
import com.evsavel.starpoker.ui.pokertable.SituationFragment;
import com.evsavel.starpoker.ui.pokertable.SituationItem;
import com.evsavel.starpoker.ui.pokertable.WatcherItem;
import com.evsavel.starpoker.ui.pokertable.menu.BaseMenuCLickListener;
import com.evsavel.starpoker.ui.pokertable.takeincontrol.AddInRequestObserver;
import com.evsavel.starpoker.ui.pokertable.takeincontrol.RequestAdapter;
import com.evsavel.starpoker.ui.pokertable.takeincontrol.TableMessageFragment;
import com.evsavel.starpoker.ui.widght.PineNoteCardView;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.ThreadUtil;
import com.telnero.testapp.libs.utils.ScreenUtils;
import com.yswl.ypk.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

public class PineappleMenuLayer extends Fragment implements View.OnClickListener {
	private static final String TAG = "PineappleMenuLayer";
	/**
	 * Request code passed with the ShareActivity launch in onClick.
	 */
	private static final int REQUEST_SHARE_ACTIVITY = 100;
	/**
	 * Run when the add-in permit count-down view reaches zero, after that view has hidden itself.
	 */
	private Runnable onCountDownDoneRunnable;
	/**
	 * Set once setGameTimer starts a real count-down; while it is false, showSituation shows the
	 * room's total valid time instead of the remaining time.
	 */
	private boolean bTimerFlag = false;
	private boolean bSortPlayerByScore = true;			//要不要按积分排名
	/**
	 * Set by setGameTimer(-2) and passed on to a SituationFragment that showSituation creates
	 * later.
	 */
	private boolean bRoomTimeUnlimited = false;
	/**
	 * Timestamps for the one-second throttles. mTimeLastShowSituation is shared by showSituation
	 * and showMessageContent, so opening either panel blocks both for a second.
	 */
	private long mTimeLastShowMsg;
	private long mTimeLastShowSituation;
	private TextView mBuyin;
	private TextView mShare;
	private TextView mStandUp;
	private TextView mLeaveRoom;
	private TextView mOwnerOption;
	private TextView mOptionTip;
	private ImageView menuImageView;
	private View menuPopup;
	private View mNewMsgLayout;
	private View mSelftSetting;
	private boolean isSoundClose;
	private BaseMenuCLickListener listener;
	public CountDownCircleWithTextView countDownAddInPermitView;
	public PineappleCardTypeFragment cardTypeFragment;
	public PineAppleWaitGuideFragment waitGuideFragment;
	public SituationFragment situationFragment;
	public TableMessageFragment tableMessageFragment;
	/**
	 * Only one timer runs at a time, because setGameTimer cancels any previous one before it
	 * starts a new one.
	 */
	public CountDownTimer residueTimer;
	private IMChat chat;

	private MessageContentFragment chatFragment;
	/**
	 * Whole seconds left, truncated, so 59,999 ms left gives 59.
	 */
	public int getPokerResidueTimeInt ()
	{
		return (int)(mResidueTime / 1000);
	}
	/**
	 * Formats the remaining milliseconds as a UTC time of day, so 3,725,000 ms reads "01:02:05".
	 * Until setRoomValidTime creates the formatter, it returns the fixed zero string.
	 */
	public String getPokerResidueTimeString ()
	{
		if (formatter != null)
			return formatter.format(mResidueTime);
		else
			return "00:00:00";
	}
	private AddInRequestObserver addInRequestObserver;
	private RequestAdapter tableMessageAdapter;
	
	/**
	 * Room identifiers sent with the situation request in showSituation.
	 */
	public void setRoomId (int roomid, int roompath)
	{
		mRoomId = roomid;
		mRoomPath = roompath;
	}

	public void setOnCountDownDoneRunnable(Runnable onCountDownDoneRunnable) {
		this.onCountDownDoneRunnable = onCountDownDoneRunnable;
	}
	/**
	 * Stores the room's valid time in seconds and creates the shared formatter only once. The GMT
	 * zone stops the device's time zone from shifting the formatted durations.
	 */
	public void setRoomValidTime(int nRoomTimer)
	{
		mRoomTimer = nRoomTimer;
		if (formatter == null)
		{
			formatter = new java.text.SimpleDateFormat("HH:mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		}
	}
	public void updateNoteCard(int [] arrCardValue, int[] arrCardSuit,  int arrOldCard)
	{
		mPineNoteCardView.updateNoteCard(arrCardValue,arrCardSuit, arrOldCard);
	}
	/**
	 * Converts server card strings to ints for the note-card view, using -1 for empty or null
	 * entries: {"12","","3"} becomes {12,-1,3}. A non-numeric entry makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public void updateNoteCard(String[] arrCards)
	{
		int[]arrOldCard=new int[arrCards.length];
		Arrays.fill(arrOldCard, -1);
		for (int i = 0; i < arrCards.length; i++)
			if (!TextUtils.isEmpty(arrCards[i]))
				arrOldCard[i] = Integer.valueOf(arrCards[i]);
		mPineNoteCardView.updateNoteCard(arrOldCard);
	}
	/**
	 *cleanCard本轮结束时，清理缓存的牌
	 */
	public void cleanNoteCard()
	{
		mPineNoteCardView.cleanData();
	}
	/**
	 *setNoteCardViewShow 显示/隐藏记牌器
	 */
	public void setNoteCardViewShow(boolean isShow)
	{
		// Hiding the view also collapses its right-hand panel.
		mPineNoteCardView.setVisibility(isShow?View.VISIBLE:View.GONE);
		if(!isShow) mPineNoteCardView.setRightLayoutShow(false);
	}

	/**
	 * Also kept in isFourColorType so that onCreateView can apply it to a newly inflated view. The
	 * view must already exist here, since mPineNoteCardView is used directly.
	 */
	public void setPokerFourType(boolean bIsFour)
	{
		isFourColorType=bIsFour;
		mPineNoteCardView.setPokerFourType(bIsFour);
	}

	private boolean isFourColorType;

	/**
	 * Either way the timer is rebuilt from mResidueTime in whole seconds. When paused,
	 * setGameTimer only paints the static remaining time, for example 90,500 ms left paints
	 * "00:01:30" on a visible situation panel.
	 */
	public void setTimerContinue(boolean timerContinue) {
		isTimerContinue = timerContinue;
		if (!isTimerContinue) {
			cancelGameTimer();
			setGameTimer(mResidueTime / 1000);
		} else setGameTimer(mResidueTime / 1000);
	}

	private boolean isTimerContinue = true;


	/**
	 * A chat panel that already exists gets the chat at once; otherwise the field holds it.
	 */
	public void setChat(IMChat chat) {
		this.chat = chat;
		if (chatFragment != null) {
			chatFragment.setmGroupChat(chat);
		}
	}

	public MessageContentFragment getChatFragment() {
		return chatFragment;
	}
	/**
	 * Needs chatFragment, which initMessageMenu creates during onCreateView.
	 */
	public void showMessageContent() {
		long nTimeNow = System.currentTimeMillis();
		if (nTimeNow - mTimeLastShowSituation < 1000)
			return ;
		mTimeLastShowSituation = nTimeNow;
		FragmentTransaction ft = this.getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
		ft.show(chatFragment);
		ft.commit();
	}

	public interface PalySoundListener {
		void palySound();
	}

	/**
	 * 用来处理菜单事件
	 * @param listener
	 */
	public void setMenuOnClickListener(BaseMenuCLickListener listener){
		this.listener = listener;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	private PalySoundListener soundListener;
	public void setPalySoundListener (PalySoundListener listener) {
		soundListener = listener;
	}
	private int mRoomId;
	private int mRoomPath;
	private int mRoomTimer;	//有效期
	/**
	 * Builds the menu view and picks up side panels already declared in the layout. Each one found
	 * is hidden in its own transaction and gets its close listener; a panel the layout lacks is
	 * created the first time it is shown.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.pa_fragment_menu, container, false);
		menuImageView = (ImageView)root.findViewById(R.id.pa_menu);
		menuImageView.setOnClickListener(this);
		mShare=(TextView) root.findViewById(R.id.pa_textShare);
		mShare.setOnClickListener(this);
		root.findViewById(R.id.pa_textCardType).setOnClickListener(this);
		mOptionTip = (TextView) root.findViewById(R.id.pa_textoptiontip);
		mOptionTip.setOnClickListener(this);
		
		mBuyin = (TextView)root.findViewById(R.id.pa_textViewMenuReBuyIn);
		mBuyin.setOnClickListener(this);
		mLeaveRoom = (TextView)root.findViewById(R.id.pa_textViewMenuLeave);
		mLeaveRoom.setOnClickListener(this);
		mStandUp = (TextView)root.findViewById(R.id.pa_textViewMenuStandUp);
		mStandUp.setOnClickListener(this);
		mOwnerOption = (TextView)root.findViewById(R.id.pa_textViewOwnerOption);
		mOwnerOption.setOnClickListener(this);
		mPineNoteCardView=(PineNoteCardView) root.findViewById(R.id.pa_fragment_note_card);

		// Places the note-card view at half the screen height against the right edge. The negative
		// right margin of 2 dp pushes it slightly past that edge.
		RelativeLayout.LayoutParams rlp=(RelativeLayout.LayoutParams) mPineNoteCardView.getLayoutParams();
		rlp.setMargins(0, ScreenUtils.getScreenHeight()/2, -Function.dip2px(getActivity(), 2), 0);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		mPineNoteCardView.setLayoutParams(rlp);
		// Applies a four-color choice made through setPokerFourType before this view existed.
		mPineNoteCardView.setPokerFourType(isFourColorType);


		menuPopup = root.findViewById(R.id.pa_layout_menu);
		menuPopup.setVisibility(View.GONE);
		// A touch that reaches the menu layout itself closes the menu; returning false leaves the
		// event unconsumed.
		menuPopup.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				menuPopup.setVisibility(View.GONE);
				return false;
			}
		});
		mNewMsgLayout = root.findViewById(R.id.pa_table_new_msg);
		mNewMsgLayout.setOnClickListener(this);
		mNewMsgLayout.setVisibility(View.GONE);
		countDownAddInPermitView = (CountDownCircleWithTextView) root.findViewById(R.id.pa_count_down);
		// Starts invisible; startAddInCountDown shows it and the done listener hides it again.
		countDownAddInPermitView.setVisibility(View.INVISIBLE);
		countDownAddInPermitView.setCountDownDoneListener(new CountDownCircleWithTextView.CountDownDoneListener() {

			@Override
			public void onCountDownDone() {
				countDownAddInPermitView.setVisibility(View.INVISIBLE);
				if (onCountDownDoneRunnable != null) onCountDownDoneRunnable.run();
			}
		});
		mSelftSetting=root.findViewById(R.id.pa_textViewSelfSetting);
		mSelftSetting.setOnClickListener(this);
		// The sound state starts from the global volume, where a volume of 0 counts as closed.
		isSoundClose=(Data.soundVolume==0);
		initCommonMenu();
		initMessageMenu();
		cardTypeFragment=(PineappleCardTypeFragment) getFragmentManager().findFragmentById(R.id.pa_fragment_cardtype);
		if (cardTypeFragment != null) {
			getFragmentManager().beginTransaction().hide(cardTypeFragment).commit();
			addCardTypeFragmentListener();
		}
		waitGuideFragment = (PineAppleWaitGuideFragment) getFragmentManager().findFragmentById(R.id.pa_fragment_option_des);
		if (waitGuideFragment != null) {
			getFragmentManager().beginTransaction().hide(waitGuideFragment).commit();
			addWaitGuideFragmentListener();
		}
		// The adapter is created before the table-message panel is looked up, so
		// addTableMessageFragmentListener can hand it over.
		tableMessageAdapter = new RequestAdapter(inflater);
		tableMessageFragment = (TableMessageFragment) getFragmentManager().findFragmentById(R.id.pa_fragment_table_msg);
		if (tableMessageFragment != null) {
			getFragmentManager().beginTransaction().hide(tableMessageFragment).commit();
			addTableMessageFragmentListener();
		}
		// Listening starts here and ends in onDestroyView. New messages play the sound through
		// soundListener, and count changes refresh the badge.
		addInRequestObserver = new AddInRequestObserver(tableMessageAdapter);
		addInRequestObserver.startListen();
		addInRequestObserver.setOnNewMessageComeListener(new AddInRequestObserver.OnNewMessageComeListener() {
			@Override
			public void onNewMessage() {
				if (soundListener!=null) soundListener.palySound();
			}

			@Override
			public void onMessageCountChange(AddInRequestObserver observer) {
				updateTableMessageCount();
			}
		});
		// 点击其他区域时收起记牌器右侧面板
		root.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mPineNoteCardView.getRightLayoutShow()) mPineNoteCardView.setRightLayoutShow(false);
				return false;
			}
		});
		return root;
	}

	/**
	 * Shows the pending add-in request count on the badge, capped as text: 7 shows "7" and 150
	 * shows "99+". A count of 0 makes the badge INVISIBLE, so it keeps its space. Does nothing
	 * while no view exists.
	 */
	private void updateTableMessageCount() {
		if (getView() == null) return;
		int count = addInRequestObserver.getMessageCount();
		String countString = count < 100 ? String.valueOf(count) : "99+";
		TextView countView = (TextView)getView().findViewById(R.id.pa_table_new_msg_count);
		countView.setText(countString);
		mNewMsgLayout.setVisibility(count != 0 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Reuses a chat panel already attached to the container or adds a new one. It then hides the
	 * panel in a separate transaction, so the panel starts hidden in both cases.
	 */
	private void initMessageMenu() {
		chatFragment = (MessageContentFragment) getFragmentManager().findFragmentById(R.id.fragment_chat_message);
		if (chatFragment == null) {
			chatFragment = new MessageContentFragment();
			FragmentTransaction ft = this.getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
			ft.replace(R.id.fragment_chat_message, chatFragment);
			ft.commit();
		}
		getFragmentManager().beginTransaction().hide(chatFragment).commit();
		addChatMessageClickListener();
	}

	private void addChatMessageClickListener() {
		chatFragment.setmListener(new SituationFragment.SituationListener() {

			@Override
			public void onClicked(View v) {
				hideFragment(chatFragment, true);
			}
		});
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the add-in observer started in onCreateView.
		addInRequestObserver.stopListen();
	}

	/**
	 * Closes the first visible panel in a fixed order: situation, card type, wait guide, table
	 * messages, chat. Returns true when a panel was closed so the caller stops handling Back, and
	 * false for other keys or when no panel is open.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (situationFragment != null && situationFragment.isVisible()) {
					hideFragment(situationFragment, true);
					return true;
				}
				if (cardTypeFragment != null && cardTypeFragment.isVisible()) {
					hideFragment(cardTypeFragment, true);
					return true;
				}
				if (waitGuideFragment != null && waitGuideFragment.isVisible()) {
					hideFragment(waitGuideFragment, false);
					return true;
				}
				if (tableMessageFragment != null && tableMessageFragment.isVisible()) {
					hideFragment(tableMessageFragment, false);
					return true;
				}

				if (chatFragment != null && chatFragment.isVisible()) {
					hideFragment(chatFragment, true);
					return true;
				}
				break;

		}
		return false;
	}
	/**
	 * Uses the same pattern as the other panels: the panel is hidden at start and gets its
	 * listener only if the layout declares it.
	 */
	private void initCommonMenu() {
		situationFragment = (SituationFragment) getFragmentManager().findFragmentById(R.id.pa_fragment_situation);
		if (situationFragment != null) {
			getFragmentManager().beginTransaction().hide(situationFragment).commit();
			addSituationClickListener();
		}
	}
	private void addCardTypeFragmentListener() {
		cardTypeFragment.setListener(new PineappleCardTypeFragment.CardTypeListener() {
			
			@Override
			public void onClicked() {
				hideFragment(cardTypeFragment, true);
				
			}
		});
		
	}

	private void addWaitGuideFragmentListener () {
		waitGuideFragment.setListener(new PineAppleWaitGuideFragment.WaitGuideListener() {
			@Override
			public void onClicked() {
				hideFragment(waitGuideFragment,false);
			}
		});
	}

	private void addSituationClickListener() {
		situationFragment.setmListener(new SituationFragment.SituationListener() {
			
			@Override
			public void onClicked(View v) {
				hideFragment(situationFragment,true);
			}
		});
	}

	private void addTableMessageFragmentListener() {
		tableMessageFragment.setBackArrowPressClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideFragment(tableMessageFragment, false);
				updateTableMessageCount();
			}
		});
		tableMessageFragment.setRequestAdapter(tableMessageAdapter);
	}
	/**
	 * Picks the exit animation pair from isRight: true uses the slide_left pair and false the
	 * slide_right pair, matching how each panel is shown. Hiding the table-message panel also
	 * marks the newest request as read on a background thread and drops expired requests from the
	 * observer.
	 */
	private void hideFragment(Fragment fragment,boolean isRight) {
		getFragmentManager().beginTransaction().setCustomAnimations(isRight ? R.animator.slide_left_in : R.animator.slide_right_in, isRight ? R.animator.slide_left_out : R.animator.slide_right_out).hide(fragment).commit();
		if (fragment != null && fragment == tableMessageFragment) {
			// Read into a final local, so the background runnable sends the UID that was current
			// when the panel was hidden.
			final String uid = tableMessageAdapter.getLastRequestUID();
			if (uid != null)
				ThreadUtil.async(new Runnable() {
					@Override
					public void run() {
						PokerReq.setMessageRead(uid);
					}
				});
			addInRequestObserver.clearExpiredMessage();
		}
	}

	public void clearAllAddInRequests() {
		addInRequestObserver.clearAllMessage();
	}

	private PineNoteCardView mPineNoteCardView;

	@Override
	public void onClick(View v) {
		// Most entries hide the popup before acting; the menu button opens it and the badge opens
		// the message panel.
		switch(v.getId()){
		case R.id.pa_menu:
			if (listener!=null) listener.onPreMenuShow();
			showRoomMenu();
			break;
		case R.id.pa_table_new_msg:
			showTableMsg();
			break;
		case R.id.pa_textCardType:
			menuPopup.setVisibility(View.GONE);
			showPokerType();
			break;
		case R.id.pa_textShare:
			Data.getCreateRoomData().get("room_id").toString();
			Intent intent = new Intent(getActivity(), ShareActivity.class);
			intent.putExtra("TYPE", 1);//表示自建房
			intent.putExtra("ROOM_TYPE", 4);  //拼花房间
			startActivityForResult(intent, REQUEST_SHARE_ACTIVITY);
			getActivity().overridePendingTransition(R.anim.in, R.anim.out);
			menuPopup.setVisibility(View.GONE);
			break;
		case R.id.pa_textViewMenuReBuyIn:
			menuPopup.setVisibility(View.GONE);
			if(listener!=null){
				listener.onRequestReBuyIn();
			}
			break;
		case R.id.pa_textViewMenuStandUp:
			menuPopup.setVisibility(View.GONE);
			if(listener!=null){
				listener.onRequestStandUp();
			}
			break;
		case R.id.pa_textViewMenuLeave:
			menuPopup.setVisibility(View.GONE);
			if(listener!=null){
				listener.onRequestLeave();
			}
			break;
		case R.id.pa_textViewOwnerOption:
			menuPopup.setVisibility(View.GONE);
			if(listener!=null){
				listener.onOwnerOption();
			}
			break;
		case R.id.pa_textViewSelfSetting:
			menuPopup.setVisibility(View.GONE);
			if(listener!=null){
				// The dialog opens only when a listener exists, because every change it reports
				// goes through that listener. Four-color and background choices are compared with
				// the stored preferences and sound with isSoundClose; only a difference triggers a
				// callback.
				DialogUtils.showSelfSettingDialog(getActivity(),isSoundClose, MySharedPreferences.getTableSettingFourDeck(getActivity()),MySharedPreferences.getTableSettingBgColor(getActivity()),new DialogUtils.ClickResponse() {
					@Override
					public void click(boolean isVolumnClosed, boolean bFourType, DialogUtils.BG_STYLE bgStyle) {
						if(MySharedPreferences.getTableSettingFourDeck(getActivity())!=bFourType) {
							listener.onSetting();
							EventBus.getDefault().post(Message.obtain(null, 6666, 0, 0));
						}
						// The new background is saved here, then applied to the host, which must
						// be a BaseActivity, and then reported to the listener.
						if(MySharedPreferences.getTableSettingBgColor(getActivity())!=bgStyle) {
							MySharedPreferences.setTableSettingBgColor(getActivity(),bgStyle);
							((BaseActivity) getActivity()).setBackgroundStyle(bgStyle);
							listener.onChangeBackground(bgStyle);
							EventBus.getDefault().post(Message.obtain(null, 6668, 0, 0));
						}
						// isSoundClose itself is not changed here; setSoundClose or
						// switchSoundView change it.
						if(isSoundClose!=isVolumnClosed&&listener!=null) listener.onDealSound();
					}
				},false);
			}
			break;
		case R.id.pa_textoptiontip:
			menuPopup.setVisibility(View.GONE);
			showWaitOptionTip();
			break;
		}
	}
	
	public void setSoundClose(boolean isclosed){
		isSoundClose=isclosed;
	}

	public void setStandUpViewVisiable(boolean visiable) {
		mStandUp.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	public void enableStandUp(boolean enabled) {
		mStandUp.setEnabled(enabled);
	}

	
	/**
	 * The view takes the total first and the remaining seconds second, the reverse of this
	 * method's parameter order.
	 */
	public void startAddInCountDown(int seconds, int totalSeconds) {
		countDownAddInPermitView.startCountDown(totalSeconds, seconds);
		countDownAddInPermitView.setVisibility(View.VISIBLE);
	}

	public void cancelAddInCountDown() {
		countDownAddInPermitView.cancelCountDown();
		countDownAddInPermitView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Returns the view's center in screen pixels: a view at (100, 200) with size 60×40 gives {130,
	 * 220}.
	 */
	public int[] getAddInCountDownViewCenter() {
		int[] coordinate = { 0, 0 };
		countDownAddInPermitView.getLocationOnScreen(coordinate);
		coordinate[0] += countDownAddInPermitView.getWidth() / 2;
		coordinate[1] += countDownAddInPermitView.getHeight() / 2;
		return coordinate;
	}
	
	/**
	 * Does nothing before the view exists.
	 */
	public void setRoomOwner(boolean isOwner) {
		if(this.getView()==null) return;
		mOwnerOption.setVisibility(isOwner ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Only room type 1 hides the share entry; any other type leaves its visibility as it is.
	 */
	public void setRoomType(int roomType) {
		if(this.getView()==null) return;
		if (roomType == 1) mShare.setVisibility(View.GONE);
	}

	
	public void showRoomMenu(){
		menuPopup.setVisibility(View.VISIBLE);
	}

	private SimpleDateFormat formatter;
	/**
	 * Requests fresh situation data on a background thread, then creates or shows the panel. If
	 * the panel already existed, its watcher list is refreshed after a 1,000 ms delay through a
	 * Handler on the calling thread's looper.
	 */
	public void showSituation()	//	形势战况
	{
		long nTimeNow = System.currentTimeMillis();
		if (nTimeNow - mTimeLastShowSituation < 1000)
			return ;
		mTimeLastShowSituation = nTimeNow;
		//发送请求到服务器 请求形势战况数据
		ThreadUtil.async(new Runnable() {
			
			@Override
			public void run() {
				PokerReq.getSituation(mRoomId, mRoomPath);
				
			}
		});						
		if (situationFragment == null) {
			situationFragment = new SituationFragment();
			situationFragment.setTimeUnlimited(bRoomTimeUnlimited);
			addSituationClickListener();
			FragmentTransaction ft = this.getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
			ft.replace(R.id.pa_fragment_situation,situationFragment);
			ft.commit();
		}
		else {
			FragmentTransaction ft = this.getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
			ft.show(situationFragment);
			ft.commit();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (situationFragment != null) situationFragment.refreshWatcherAdapter();
				}
			}, 1000);
		}
		// Before any count-down has started, the panel shows the room's total valid time, so an
		// mRoomTimer of 7,200 seconds formats as "02:00:00".
		if (bTimerFlag == false && situationFragment != null && formatter != null){
			situationFragment.setTotalTimeValue(formatter.format(mRoomTimer*1000));
		}
	}
	/**
	 * Sorting follows bSortPlayerByScore, which turns off once the room is unlimited, and hand
	 * counts are hidden on every call.
	 */
	public void updateSituationInfo(Vector<SituationItem> arrPlayers, Vector<WatcherItem> arrWatchers) {
		if (situationFragment != null) {
			situationFragment.setData(arrPlayers, arrWatchers, bSortPlayerByScore);
			situationFragment.setListItemHandsShow(false);
		}
	}
	public void updateWatcherHeadPic(int uid, Bitmap bmp) {
		if (situationFragment != null) {
			situationFragment.updateWatcherHeadPic(uid, bmp);
		}
	}
	/**
	 * The first flag sets visibility and the second sets whether the entry can be tapped. Ignored
	 * when there is no view.
	 */
	public void showReBuyInMenu(boolean bRebuyinvisiable,boolean bRebuyin) {
		
		View root=getView();
		if(root!=null){
			View menuBuyIn=root.findViewById(R.id.pa_textViewMenuReBuyIn);
			menuBuyIn.setVisibility(bRebuyinvisiable?View.VISIBLE:View.GONE);
			menuBuyIn.setEnabled(bRebuyin);
		}
	}
	private long mResidueTime;
	/**
	 * Handles three cases by seconds. A positive value starts a count-down that ticks every 500
	 * ms, or, when paused, paints the value once. A value of -2 marks the room as time-unlimited,
	 * and any other value does nothing.
	 */
	public void setGameTimer(final long seconds) {
		if (seconds > 0) {
			if (isTimerContinue) {
				long millis = seconds * 1000;
				bTimerFlag = true;
				if (residueTimer != null) {
					residueTimer.cancel();
					residueTimer = null;
				}
				// Each tick stores the remaining milliseconds, so a pause through setTimerContinue
				// restarts from the last tick. mResidueTime changes only on ticks.
				residueTimer = new CountDownTimer(millis, 500) {
					@Override
					public void onTick(long millisUntilFinished) {
						if (situationFragment != null && situationFragment.isVisible()) {
							if (formatter != null)
								situationFragment.setCountdownText(formatter.format(millisUntilFinished));
						}
						mResidueTime = millisUntilFinished;
					}
					@Override
					public void onFinish() {
						if (situationFragment != null) {
							situationFragment.setCountdownText("00:00:00");
						}
					}
				};
				residueTimer.start();
			} else {
				long millis = seconds * 1000;
				if (situationFragment != null && situationFragment.isVisible()) {
					if (formatter != null)
						situationFragment.setCountdownText(formatter.format(millis));
				}

			}
		}
		else if (seconds == -2)
		{
			// Unlimited rooms stop sorting players by score for later updateSituationInfo calls.
			bSortPlayerByScore=false;
			bRoomTimeUnlimited = true;
			if (situationFragment != null)
				situationFragment.setCountdownText(getString(R.string.game_time_unlimited));
		}
	}

	public void cancelGameTimer() {
		// Stops the ticks; mResidueTime keeps the last ticked value.
		if (residueTimer != null) {
			residueTimer.cancel();
			residueTimer = null;
		}
	}
	
	public void cancelWaitingAddInTimer() {
		countDownAddInPermitView.cancelCountDown();
	}

	/**
	 * While paused, buy-in, stand-up and owner options are disabled, but leaving stays available.
	 */
	public void pauseGame(boolean isPause) {
		mBuyin.setEnabled(!isPause);
		enableStandUp(!isPause);
		mStandUp.setEnabled(!isPause);
		mOwnerOption.setEnabled(!isPause);
	}

	public void enableLeaveRoom(boolean isShow) {
		mLeaveRoom.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * showPokerType
	 * 显示牌型说明
	 */
	private void showPokerType() {
		// Creates the card-type panel on first use with its close listener attached before the
		// commit; after that it only shows the existing panel.
		if (cardTypeFragment==null){
			cardTypeFragment=new PineappleCardTypeFragment();
			addCardTypeFragmentListener();
			FragmentTransaction ft = this.getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
			ft.replace(R.id.pa_fragment_cardtype, cardTypeFragment);
			ft.commit();
		}else{
			FragmentTransaction ft=getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
			ft.show(cardTypeFragment);
			ft.commit();
		}
	}
	/**
	 * Same create-or-show pattern, sliding in from the right to match hideFragment(…, false).
	 */
	private void showWaitOptionTip() {
		if(waitGuideFragment==null) {
			waitGuideFragment = new PineAppleWaitGuideFragment();
			addWaitGuideFragmentListener();
			FragmentTransaction ft = this.getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out);
			ft.replace(R.id.pa_fragment_option_des, waitGuideFragment);
			ft.commit();
		}else{
			FragmentTransaction ft=getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out);
			ft.show(waitGuideFragment);
			ft.commit();
		}
	}

	/**
	 * Throttled to once a second by its own timestamp. Opening the panel calls checkAll(true) on
	 * the adapter and asks the server for pending add-in requests on a background thread.
	 */
	public void showTableMsg() {
		long nTimeNow = System.currentTimeMillis();
		if (nTimeNow - mTimeLastShowMsg < 1000)
			return ;
		mTimeLastShowMsg = nTimeNow;
		if (tableMessageFragment == null) {
			tableMessageFragment = new TableMessageFragment();
			addTableMessageFragmentListener();
			FragmentTransaction ft = this.getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out);
			ft.replace(R.id.pa_fragment_table_msg, tableMessageFragment);
			ft.commit();
		}
		else {
			FragmentTransaction ft = this.getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out);
			ft.show(tableMessageFragment);
			ft.commit();
		}
		tableMessageAdapter.checkAll(true);
		ThreadUtil.async(new Runnable() {
			
			@Override
			public void run() {
				PokerReq.queryPendingAddInRequest(null);
			}
		});
	}

	/**
	 * Sets the same flag as setSoundClose, but with the opposite meaning.
	 */
	public void switchSoundView(boolean isOpened) {
		isSoundClose = !isOpened;
	}
}
