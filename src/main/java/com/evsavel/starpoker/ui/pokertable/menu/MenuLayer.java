/*
 * Builds the in-game menu overlay for a poker table: a popup of room actions, buttons that slide
 * side panels (situation, rules, last hand, wait guide, chat, add-in requests) in and out, and a
 * countdown circle for add-in permits. The host activity's class, read in onAttach, sets
 * mGameType, which decides in onCreateView whether the common, MTT or SNG buttons and situation
 * panel are prepared, so setRoomId and setIsShort must come before the view is built to reach
 * those panels. Menu clicks go to a MenuOnClickListener, server requests go through PokerReq on a
 * background thread via ThreadUtil, and results come back through the update and set methods,
 * which drop data when the target panel does not exist. Several panel openers ignore repeat taps
 * within one second, and each show or hide is its own committed fragment transaction.
 */
package com.evsavel.starpoker.ui.pokertable.menu;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bd.mobogame.im.chat.IMChat;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.ui.aof.AofGameActivity;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pineapple.PineappleGameActivity;
import com.evsavel.starpoker.ui.play.ShareActivity;
import com.evsavel.starpoker.ui.pokertable.CountDownCircleWithTextView;
import com.evsavel.starpoker.ui.pokertable.GameActivity;
import com.evsavel.starpoker.ui.pokertable.GameRuleFragment;
import com.evsavel.starpoker.ui.pokertable.LastCardFragment;
import com.evsavel.starpoker.ui.pokertable.MessageContentFragment;
import com.evsavel.starpoker.ui.pokertable.SituationFragment;
import com.evsavel.starpoker.ui.pokertable.SituationItem;
import com.evsavel.starpoker.ui.pokertable.WaitGuideFragment;
import com.evsavel.starpoker.ui.pokertable.WatcherItem;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.ui.pokertable.mtt.SituationBlindFragment;
import com.evsavel.starpoker.ui.pokertable.mtt.SituationFragmentMtt;
import com.evsavel.starpoker.ui.pokertable.mtt.SituationRankingFragment;
import com.evsavel.starpoker.ui.pokertable.mtt.SituationRewardFragment;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import com.evsavel.starpoker.ui.pokertable.sng.SituationBlindFragmentSng;
import com.evsavel.starpoker.ui.pokertable.sng.SituationFragmentSng;
import com.evsavel.starpoker.ui.pokertable.sng.SituationRankingFragmentSng;
import com.evsavel.starpoker.ui.pokertable.sng.SngGameActivity;
import com.evsavel.starpoker.ui.pokertable.takeincontrol.AddInRequestObserver;
import com.evsavel.starpoker.ui.pokertable.takeincontrol.RequestAdapter;
import com.evsavel.starpoker.ui.pokertable.takeincontrol.TableMessageFragment;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.ThreadUtil;
import com.telnero.testapp.libs.utils.LogUtil;
import com.yswl.ypk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the one click listener for every menu button, and onClick dispatches on the view id.
 * Most popup items hide the popup first, because only touches that reach the popup layout itself
 * close it.
 */
public class MenuLayer extends Fragment implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult when the share screen is opened.
     */
    public static final int REQUEST_SHARE_ACTIVITY = 100;
    /**
     * Running countdown of the remaining game time. Each positive setGameTimer call replaces it
     * and cancelGameTimer stops it. It is public, so the host can reach it too.
     */
    public CountDownTimer residueTimer;
    private View take_out_view;
    private IMChat chat;
    private TextView mLeaveRoom, mKeepSeat, mBuyin, mStandUp, tv_dismiss_room,
            mTusteeship, mOwnerOption;
    /**
     * Time in milliseconds of the last accepted open of each panel, used to ignore taps within one
     * second of it. showSituation and showMessageContent both use mTimeLastShowSituation, so
     * opening either one blocks the other for that second.
     */
    private long mTimeLastShowSituation, mTimeLastShowMsg, mTimeLastShowCard,
            mTimeLastShowSituationMtt, mTimeLastShowSituationSng;
    public CountDownCircleWithTextView countDownAddInPermitView;
    private TextView mShare, mManager;
    private boolean bEnableRoomTakeInControl = false;
    public SituationFragment situationFragment;
    public GameRuleFragment gameRuleFragment;
    private boolean isShort;  //长短牌

    private MessageContentFragment chatFragment;
    public WaitGuideFragment waitGuideFragment;
    /**
     * Formats millisecond durations as HH:mm:ss. setRoomValidTime or showSituationSng creates it
     * when first needed, so most users check it for null. setSngGameTime uses it only while the
     * SNG panel is visible, and showSituationSng creates it before showing that panel.
     */
    private SimpleDateFormat formatter;
    /**
     * Set once setGameTimer gets a positive remaining time. From then on showSituation stops
     * overwriting the panel's total-time text with the room's valid time.
     */
    private boolean bTimerFlag = false;
    /**
     * Milliseconds left at the last timer tick. It keeps that value after the timer finishes or is
     * cancelled.
     */
    private long mResidueTime;
    private View default_raise;

    /**
     * Table variant taken from the host activity in onAttach: 0 GameActivity, 1 MttGameActivity, 2
     * SngGameActivity, 3 OmahaGameActivity, 4 PineappleGameActivity, 5 AofGameActivity. It picks
     * the menu set in onCreateView, blocks stand-up changes for 1 and 2, sets the settings dialog
     * flag for 2, and is sent as ROOM_TYPE when sharing.
     */
    private int mGameType = 0;
    //是否按照玩家分数排序
    private boolean bSortPlayerByScore = true;
    //牌局是否为无限时间
    private boolean bRoomTimeUnlimited = false;
    public LastCardFragment lastCardFragment;
    private LastCardFragment.LastCardCallBack lastCardCallBack;

    /**
     * Room id and path sent with situation requests and handed to the MTT and SNG panels.
     * setRoomId sets them.
     */
    private int mRoomId;
    private int mRoomPath;

    private boolean isSoundClose;
    private MenuOnClickListener listener;
    private TextView mOptionTip;
    private PalySoundListener soundListener;


    // room timer, begin
    private int mRoomTimer;

    private View btnLastCard;
    /**
     * Runs after the add-in permit countdown reaches zero, once the circle has been hidden.
     */
    private Runnable onCountDownDoneRunnable;
    /**
     * Call this before onCreateView when the MTT or SNG panel is already in the layout. Their room
     * info is copied when their listeners are attached during view creation.
     */
    public void setRoomId(int roomId, int path) {
        mRoomId = roomId;
        mRoomPath = path;
    }

    public void setOnCountDownDoneRunnable(Runnable onCountDownDoneRunnable) {
        this.onCountDownDoneRunnable = onCountDownDoneRunnable;
    }

    /**
     * validtime is the room length in minutes, since showSituation multiplies it by 60 000 to get
     * milliseconds. The formatter uses GMT so a millisecond count prints as a duration and is not
     * shifted by the device time zone. HH is hour of day, so lengths of 24 hours or more wrap:
     * 1500 minutes prints as 01:00:00.
     */
    public void setRoomValidTime(int validtime) {
        mRoomTimer = validtime;
        if (formatter == null) {
            formatter = new SimpleDateFormat("HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
    }

    // room timer, end

    public void setChat(IMChat chat) {
        // Stored so initMessageMenu can hand it to a chat panel created later. If the panel
        // already exists, it gets it at once.
        this.chat = chat;
        if (chatFragment != null) {
            chatFragment.setmGroupChat(chat);
        }
    }

    public MessageContentFragment getChatFragment() {
        return chatFragment;
    }

    public void setMenuOnClickListener(MenuOnClickListener listener) {
        this.listener = listener;
    }

    public void setPalySoundListener(PalySoundListener listener) {
        this.soundListener = listener;
    }

    private View menuPopup;


    /**
     * Called back when the add-in request observer reports a new message, so the host can play an
     * alert.
     */
    public interface PalySoundListener {
        void palySound();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // AOF is tested first and returns, so an AofGameActivity gets 5 even if it would also pass
        // a later test. An activity that matches none keeps the previous value, which starts at 0.
        if (activity instanceof AofGameActivity) {
            mGameType = 5;
            return;
        }
        if (activity instanceof GameActivity) {
            mGameType = 0;
        } else if (activity instanceof MttGameActivity) {
            mGameType = 1;
        } else if (activity instanceof SngGameActivity) {
            mGameType = 2;
        } else if (activity instanceof OmahaGameActivity) {
            this.mGameType = 3;
        } else if (activity instanceof PineappleGameActivity) {
            this.mGameType = 4;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fragment lifecycle runs onAttach first, so mGameType is already set when the switch
        // below picks the menu set.
        View v = inflater.inflate(R.layout.fragment_menu, container, false);
        v.findViewById(R.id.menu).setOnClickListener(this);
        mShare = (TextView) v.findViewById(R.id.textShare);
        tv_dismiss_room = (TextView) v.findViewById(R.id.tv_dismiss_room);

        mShare.setOnClickListener(this);
        btnLastCard = v.findViewById(R.id.lastCard);
        btnLastCard.setOnClickListener(this); // 上局牌型

        v.findViewById(R.id.textCardType).setOnClickListener(this);
        mOptionTip = (TextView) v.findViewById(R.id.textoptiontip);
        mOptionTip.setOnClickListener(this);
        v.findViewById(R.id.table_new_msg).setOnClickListener(this);
        mBuyin = (TextView) v.findViewById(R.id.textViewMenuReBuyIn);
        mBuyin.setOnClickListener(this);
        mLeaveRoom = (TextView) v.findViewById(R.id.textViewMenuLeave);
        mLeaveRoom.setOnClickListener(this);
        mTusteeship = (TextView) v.findViewById(R.id.textViewTusteeship);
        mTusteeship.setOnClickListener(this);
        mLeaveRoom.setOnClickListener(this);
        mStandUp = (TextView) v.findViewById(R.id.textViewMenuStandUp);
        mStandUp.setOnClickListener(this);
        mKeepSeat = (TextView) v.findViewById(R.id.textViewMenuKeepSeat);
        mKeepSeat.setOnClickListener(this);
        take_out_view = v.findViewById(R.id.take_out);
        take_out_view.setOnClickListener(this);
        default_raise = v.findViewById(R.id.default_raise);
        default_raise.setOnClickListener(this);
        v.findViewById(R.id.textViewSetting).setOnClickListener(this);
        mOwnerOption = (TextView) v.findViewById(R.id.textViewOwnerOption);
        mOwnerOption.setOnClickListener(this);

        tv_dismiss_room.setOnClickListener(this);
        menuPopup = v.findViewById(R.id.layout_menu);

        // The popup starts hidden. Any touch that reaches the popup layout itself hides it again.
        // Returning false leaves the event unconsumed.
        menuPopup.setVisibility(View.GONE);
        menuPopup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                menuPopup.setVisibility(View.GONE);
                return false;
            }
        });

        // The add-in request badge stays hidden until updateTableMessageCount finds at least one
        // message.
        v.findViewById(R.id.table_new_msg).setVisibility(View.GONE);

        countDownAddInPermitView = (CountDownCircleWithTextView) v
                .findViewById(R.id.count_down);

        // Hidden until startAddInCountDown shows it. When the countdown ends, the listener hides
        // it again and then runs onCountDownDoneRunnable if one is set.
        countDownAddInPermitView.setVisibility(View.INVISIBLE);

        countDownAddInPermitView
                .setCountDownDoneListener(new CountDownCircleWithTextView.CountDownDoneListener() {
                    @Override
                    public void onCountDownDone() {
                        countDownAddInPermitView
                                .setVisibility(View.INVISIBLE);
                        if (onCountDownDoneRunnable != null)
                            onCountDownDoneRunnable.run();
                    }
                });
        mManager = (TextView) v.findViewById(R.id.textViewManager);
        mManager.setOnClickListener(this);
        // Sound counts as off only when the shared volume is exactly 0. This value presets the
        // settings dialog.
        isSoundClose = Data.soundVolume == 0;
        // Only types 1 and 2 get their own menu set. Types 0, 3, 4 and 5 all use the common one.
        switch (mGameType) {
            case 0:
                initCommonMenu();
                break;
            case 1:
                initMttMenu();
                break;
            case 2:
                initSngMenu();
                break;
            default:
                initCommonMenu();
                break;
        }
        // Chat is set up for every game type, after the type-specific menu.
        initMessageMenu();

        // Panels already in the layout are hidden at once and get their close listeners. When a
        // lookup returns null, the matching show method creates that panel the first time it is
        // opened.
        FragmentManager fm = getFragmentManager();
        lastCardFragment = (LastCardFragment) fm
                .findFragmentById(R.id.fragment_lastcard);
        if (lastCardFragment != null) {
            getFragmentManager().beginTransaction()
                    .hide(lastCardFragment).commit();
            addLastCardFragmentListener();
        }
        gameRuleFragment = (GameRuleFragment) fm
                .findFragmentById(R.id.fragment_cardtype);
        if (gameRuleFragment != null) {
            getFragmentManager().beginTransaction()
                    .hide(gameRuleFragment).commit();
            addgameRuleFragmentListener();
            // Passes on isShort as it is now. setIsShort forwards later changes.
            gameRuleFragment.setIsShortType(isShort);
        }
        waitGuideFragment = (WaitGuideFragment) fm.findFragmentById(R.id.fragment_waitguide);
        if (waitGuideFragment != null) {
            getFragmentManager().beginTransaction().hide(waitGuideFragment).commit();
            addWaitGuideFragmentListener();
        }
        // The adapter must exist before addTableMessageFragmentListener hands it to the table
        // message panel, and before the observer below fills it.
        tableMessageAdapter = new RequestAdapter(inflater);
        tableMessageFragment = (TableMessageFragment) fm
                .findFragmentById(R.id.fragment_table_msg);
        if (tableMessageFragment != null) {
            getFragmentManager().beginTransaction()
                    .hide(tableMessageFragment).commit();
            addTableMessageFragmentListener();
        }

        // Listening starts here and stops in onDestroyView, so each built view has one active
        // observer. Count changes refresh the badge, and each new message asks soundListener, if
        // set, to play a sound.
        addInRequestObserver = new AddInRequestObserver(tableMessageAdapter);
        addInRequestObserver.startListen();
        addInRequestObserver
                .setOnNewMessageComeListener(new AddInRequestObserver.OnNewMessageComeListener() {
                    @Override
                    public void onMessageCountChange(AddInRequestObserver observer) {
                        updateTableMessageCount();
                    }

                    @Override
                    public void onNewMessage() {
                        if (soundListener != null) {
                            soundListener.palySound();
                        }
                    }
                });
        return v;
    }

    /**
     * initCommonMenu also reads this to show the take-out button, so only a call made before
     * onCreateView affects that button. Afterwards, use setIsTakeOut.
     */
    public void setIsShort(boolean is) {
        LogUtil.d("setIsShort", is);
        this.isShort = is;
        if (gameRuleFragment != null) {
            LogUtil.d("setIsShort", is);
            gameRuleFragment.setIsShortType(is);
        }
    }


    /**
     * Touches take_out_view directly, so call it only after onCreateView.
     */
    public void setIsTakeOut(boolean check) {
        if (check) {
            take_out_view.setVisibility(View.VISIBLE);
        } else {
            take_out_view.setVisibility(View.GONE);
        }
    }

    private AddInRequestObserver addInRequestObserver;

    /**
     * Nothing to update without a view. Counts of 100 or more show as 99+: 150 gives 99+, 42 gives
     * 42. A count of 0 makes the badge invisible but keeps its space.
     */
    private void updateTableMessageCount() {
        if (getView() == null) {
            return;
        }
        int count = addInRequestObserver.getMessageCount();
        String countString = count < 100 ? String.valueOf(count) : "99+";
        ((TextView) (getView().findViewById(R.id.table_new_msg_count)))
                .setText(countString);
        getView()
                .findViewById(R.id.table_new_msg)
                .setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with startListen in onCreateView.
        addInRequestObserver.stopListen();
    }

    /**
     * Not a Fragment callback, so it works only when back-key events are passed to it. Each press
     * closes at most one panel, checking from the last-hand panel down to chat. It returns true
     * only when it closed one, so the caller can handle the key otherwise. Every other key returns
     * false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(lastCardFragment != null && lastCardFragment.isVisible()){
                    hideFragment(lastCardFragment, false);
                } else if (situationFragment != null
                        && situationFragment.isVisible()) {
                    hideFragment(situationFragment, true);
                } else if (gameRuleFragment != null
                        && gameRuleFragment.isVisible()) {
                    hideFragment(gameRuleFragment, true);
                } else if(waitGuideFragment != null && waitGuideFragment.isVisible()) {
                    hideFragment(waitGuideFragment, false);
                } else if (tableMessageFragment != null
                        && tableMessageFragment.isVisible()) {
                    hideFragment(tableMessageFragment, false);
                } else if (chatFragment != null && chatFragment.isVisible()) {
                    hideFragment(chatFragment, true);
                } else {
                    return false;
                }
                return true;
        }
        return false;
    }

    /**
     * Common tables start with the manager button hidden, and setMarchManager can show it later.
     * The take-out button shows only if isShort is already true at this point.
     */
    private void initCommonMenu() {
        mManager.setVisibility(View.GONE);
        FragmentManager fm = getFragmentManager();
        situationFragment = (SituationFragment) fm
                .findFragmentById(R.id.fragment_situation);
        if (situationFragment != null) {
            getFragmentManager().beginTransaction()
                    .hide(situationFragment).commit();
            addSituationClickListener();
        }
        take_out_view.setVisibility(View.GONE);
        if (isShort) {
            take_out_view.setVisibility(View.VISIBLE);
        }
    }

    private RequestAdapter tableMessageAdapter;
    public TableMessageFragment tableMessageFragment;

    /**
     * If the layout has no chat panel, a new one is put into its container with replace. Either
     * way it is then hidden, so chat stays closed until showMessageContent.
     */
    private void initMessageMenu() {
        FragmentManager fm = getFragmentManager();
        chatFragment = (MessageContentFragment) fm
                .findFragmentById(R.id.fragment_chat_message);
        if (chatFragment == null) {
            chatFragment = new MessageContentFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.animator.slide_left_in, R.animator.slide_left_out);
            transaction.replace(R.id.fragment_chat_message, chatFragment);
            transaction.commit();
        }
        if (chat != null) {
            chatFragment.setmGroupChat(chat);
        }
        // This hide is a separate transaction committed after the replace, so a new panel is added
        // first and then hidden.
        getFragmentManager().beginTransaction().hide(chatFragment).commit();

        addChatMessageClickListener();
    }

    private void addgameRuleFragmentListener() {
        gameRuleFragment.setListener(new GameRuleFragment.GameRuleListener() {

            @Override
            public void onClicked() {
                hideFragment(gameRuleFragment, true);
            }
        });
    }

    private void addWaitGuideFragmentListener() {
        waitGuideFragment.setListener(new WaitGuideFragment.WaitGuideListener() {
            @Override
            public void onClicked() {
                hideFragment(waitGuideFragment, false);
            }
        });
    }

    private void addLastCardFragmentListener() {
        lastCardFragment.setListener(new LastCardFragment.LastCardListener() {
            @Override
            public void onClicked() {
                // The panel is hidden first and then told with onHide. Closing through the back
                // key calls only hideFragment, so onHide does not run on that path.
                hideFragment(lastCardFragment, false);
                lastCardFragment.onHide();
            }
        });
    }

    private void addSituationClickListener() {
        situationFragment
                .setmListener(new SituationFragment.SituationListener() {

                    @Override
                    public void onClicked(View v) {
                        hideFragment(situationFragment, true);
                    }
                });
    }

    private void addChatMessageClickListener() {
        // The chat panel reuses the situation panel's listener type for its close click.
        chatFragment.setmListener(new SituationFragment.SituationListener() {

            @Override
            public void onClicked(View v) {
                hideFragment(chatFragment, true);
            }
        });
    }

    private void addTableMessageFragmentListener() {
        tableMessageFragment
                .setBackArrowPressClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing with the back arrow also refreshes the badge, after hideFragment
                        // has marked messages read and cleared expired ones.
                        hideFragment(tableMessageFragment, false);
                        updateTableMessageCount();
                    }
                });
        tableMessageFragment.setRequestAdapter(tableMessageAdapter);
    }

    /**
     * true plays the slide-left animations used to open the situation, rules and chat panels.
     * false plays the slide-right ones used for the last-hand, wait guide and table message
     * panels, so each panel leaves the way it came in.
     */
    private void hideFragment(Fragment f, boolean isFromRight) {
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        isFromRight ? R.animator.slide_left_in
                                : R.animator.slide_right_in,
                        isFromRight ? R.animator.slide_left_out
                                : R.animator.slide_right_out).hide(f).commit();
        // Closing the add-in request panel reports the newest request as read, on a background
        // thread like the other PokerReq calls here, and drops expired requests from the observer.
        // No report is sent when the adapter has no request id.
        if (f != null && f == tableMessageFragment) {
            final String lastRequestUID = tableMessageAdapter
                    .getLastRequestUID();
            if (lastRequestUID != null) {
                ThreadUtil.async(new Runnable() {
                    @Override
                    public void run() {
                        PokerReq.setMessageRead(lastRequestUID);
                    }
                });
            }
            addInRequestObserver.clearExpiredMessage();
        }
    }

    /**
     * The observer is created in onCreateView, so call this only after that.
     */
    public void clearAllAddInRequests() {
        addInRequestObserver.clearAllMessage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lastCard:
                showLastCard();
                break;
             case R.id.textCardType:
                menuPopup.setVisibility(View.GONE);
                showPokerType();
                break;
            case R.id.table_new_msg:
                showTableMsg();
                break;
            // The listener gets to prepare before the popup becomes visible.
            case R.id.menu:
                if (listener != null) {
                    listener.onPreMenuShow();
                }
                showRoomMenu();
                break;
            case R.id.default_raise:
                raiseSetting();
                break;
            case R.id.textViewMenuReBuyIn:
                menuPopup.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onRequestReBuyIn();
                }
                break;
            case R.id.take_out:
                menuPopup.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onTakeOut();
                }
                break;
            case R.id.textViewMenuLeave:
                menuPopup.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onRequestLeave();
                }
                break;
            case R.id.textViewMenuKeepSeat:
                menuPopup.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onRequestKeepSeat();
                }
                break;
            case R.id.textViewMenuStandUp:
                menuPopup.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onRequestStandUp();
                }
                break;
            case R.id.textViewTusteeship:
                menuPopup.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onTustShip();
                }
                break;
            case R.id.textViewOwnerOption:
                menuPopup.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onOwnerOption();
                }
                break;
            case R.id.textViewSetting:
                menuPopup.setVisibility(View.GONE);
                // The dialog opens only when a listener exists, because its result is reported
                // through that listener.
                if (listener != null) {
                    // The current sound, four-colour and background settings preset the dialog.
                    // The last argument is true only for SNG tables (type 2).
                    DialogUtils.showSelfSettingDialog(
                            getActivity(),
                            isSoundClose,
                            MySharedPreferences
                                    .getTableSettingFourDeck(getActivity()),
                            MySharedPreferences
                                    .getTableSettingBgColor(getActivity()),
                            new DialogUtils.ClickResponse() {
                                @Override
                                public void click(boolean isSoundEnable,
                                                  boolean isSoundFourColor, DialogUtils.BG_STYLE bgStyle) {
                                    // A changed four-colour choice goes to the listener and is
                                    // posted on EventBus as message code 6666. This method does
                                    // not save it to preferences.
                                    if (MySharedPreferences
                                            .getTableSettingFourDeck(getActivity()) != isSoundFourColor) {
                                        listener.onSetting();
                                        EventBus.getDefault().post(Message.obtain(null, 6666, 0, 0));
                                    }
                                    if (MySharedPreferences
                                            .getTableSettingBgColor(getActivity()) != bgStyle) {
                                        // A changed background is saved, applied to the host
                                        // activity (which must be a BaseActivity for the cast),
                                        // and posted as message code 6668.
                                        MySharedPreferences
                                                .setTableSettingBgColor(
                                                        getActivity(), bgStyle);
                                        ((BaseActivity) getActivity()).setBackgroundStyle(bgStyle);
                                        EventBus.getDefault().post(Message.obtain(null, 6668, 0, 0));
                                    }
                                    // onDealSound runs only when the dialog's isSoundEnable
                                    // differs from the stored isSoundClose. isSoundClose itself is
                                    // not changed here.
                                    if (isSoundClose != isSoundEnable) {
                                        if (listener != null) {
                                            listener.onDealSound();
                                        }
                                    }
                                }
                            }, mGameType == 2 ? true : false);
                }
                break;
            case R.id.textoptiontip:
                menuPopup.setVisibility(View.GONE);
                showWaitOptionTip();
                break;
            case R.id.textShare:
                String roomid = Data.getCreateRoomData().get("room_id").toString();

                // The share screen learns the table variant through ROOM_TYPE. Its result returns
                // under REQUEST_SHARE_ACTIVITY, and the custom transition is applied right after
                // starting it.
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                intent.putExtra("TYPE", 1);
                intent.putExtra("ROOM_TYPE", mGameType);
                startActivityForResult(intent, REQUEST_SHARE_ACTIVITY);
                getActivity().overridePendingTransition(R.anim.in, R.anim.out);
                menuPopup.setVisibility(View.GONE);
                break;
            case R.id.tv_dismiss_room:
                menuPopup.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onDismissRoom();
                }
                break;
            case R.id.textViewManager:
                menuPopup.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onMarchManager();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern as the other popup items: close the popup, then hand off to the listener if one
     * is set.
     */
    private void raiseSetting() {
        menuPopup.setVisibility(View.GONE);
        if (listener != null) {
            listener.onRaiseSetting();
        }
    }

    public void enableKeepSeat(boolean enable) {
        mKeepSeat.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 可以托管
     */
    public void enableTusteeship(boolean enable) {
        mTusteeship.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 可以站起
     */
    public void setEnableStandUp(boolean enable) {
        // MTT and SNG tables hide stand-up during init and keep it hidden, so this call is ignored
        // for them.
        if (mGameType != 1
                && mGameType != 2)
            mStandUp.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * The view takes the duration first and gsuid second. The circle becomes visible after it
     * starts and hides itself on completion through the listener set in onCreateView.
     */
    public void startAddInCountDown(int gsuid, int expiredMillisSeconds) {
        countDownAddInPermitView.startCountDown(expiredMillisSeconds, gsuid);
        countDownAddInPermitView.setVisibility(View.VISIBLE);
    }

    /**
     * Stops and hides the circle. cancelWaitingAddInTimer stops it but leaves it visible.
     */
    public void cancelAddInCountDown() {
        countDownAddInPermitView.cancelCountDown();
        countDownAddInPermitView.setVisibility(View.INVISIBLE);
    }

    /**
     * Adds half the width and half the height to the top-left screen position: an 80 by 60 view at
     * (100, 200) gives (140, 230). Before layout, width and height are 0, so the result is just
     * the position.
     */
    public int[] getAddInCountDownViewCenter() {
        int[] location = new int[]{0, 0};
        countDownAddInPermitView.getLocationOnScreen(location);
        location[0] += countDownAddInPermitView.getWidth() / 2;
        location[1] += countDownAddInPermitView.getHeight() / 2;
        return location;
    }

    public void setEnableTakeInControl(boolean enable) {
        bEnableRoomTakeInControl = enable;
    }

    /**
     * Does nothing until the view exists.
     */
    public void setRoomOwner(boolean isOwner) {
        View v = getView();
        if (v != null) {
            mOwnerOption.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Follows the same owner flag and the same rule of doing nothing before the view exists.
     */
    public void setDismissRoom(boolean isOwner) {
        View v = getView();
        if (v != null) {
            tv_dismiss_room.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        }
    }

    public void setRoomType(int roomType) {
        View v = getView();
        // The share button is hidden whatever the room type.
        mShare.setVisibility(View.GONE);
    }

    public void showRoomMenu() {
        // Only shows the popup. The menu case in onClick calls onPreMenuShow before this.
        menuPopup.setVisibility(View.VISIBLE);
    }

    public void showMessageContent(View anchor) {
        // Uses the same one-second guard and timestamp as showSituation. It shows the chat panel
        // set up in initMessageMenu, so onCreateView must have run.
        long time = System.currentTimeMillis();
        if (time - mTimeLastShowSituation < 1000L) {
            return;
        }
        mTimeLastShowSituation = time;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.slide_left_in,
                R.animator.slide_left_out);
        transaction.show(chatFragment);
        transaction.commit();
    }

    public void showSituation() {
        long time = System.currentTimeMillis();
        if (time - mTimeLastShowSituation < 1000L) {
            return;
        }
        mTimeLastShowSituation = time;
        // Asks for fresh situation data off the UI thread, then shows the panel. The results come
        // back through updateSituationInfo.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.getSituation(mRoomId, mRoomPath);
            }
        });
        // A new panel gets the unlimited-time flag and close listener before it is added. An
        // existing panel is shown, and its watcher list is refreshed one second later through a
        // Handler on the calling thread's looper.
        if (situationFragment == null) {
            situationFragment = new SituationFragment();
            // 设置时间是否无限
            situationFragment.setTimeUnlimited(bRoomTimeUnlimited);
            addSituationClickListener();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.animator.slide_left_in, R.animator.slide_left_out);
            transaction.replace(R.id.fragment_situation, situationFragment);
            transaction.commit();
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.animator.slide_left_in, R.animator.slide_left_out);
            transaction.show(situationFragment);
            transaction.commit();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (situationFragment != null) {
                        situationFragment.refreshWatcherAdapter();
                    }
                }
            }, 1000);
        }
        // Until a game countdown has started, the total-time text shows the room length:
        // mRoomTimer 90 gives 5 400 000 ms, printed as 01:30:00. The product uses int arithmetic,
        // so it holds only up to 35 791 minutes.
        if (!bTimerFlag && situationFragment != null && formatter != null) {
            situationFragment.setTotalTimeValue(formatter
                    .format(mRoomTimer * 60 * 1000));
        }
    }

    public void updateLastCardInfo() {
        // Has no effect until a last-hand panel exists.
        if(lastCardFragment != null) {
            lastCardFragment.loadLatestRound();
        }
    }

    public void updateSituationInfo(
            Vector<SituationItem> situation_items,
            Vector<WatcherItem> watcher_items) {
        // Data is dropped when no panel exists yet. Players are sorted by score unless
        // setGameTimer has received -2.
        if (situationFragment != null) {
            situationFragment.setData(situation_items, watcher_items,
                    bSortPlayerByScore);
        }
    }

    public void setSituationInfoHandsShow(boolean isShow) {
        // Forwarded only when the situation panel exists.
        if (situationFragment != null) {
            situationFragment.setListItemHandsShow(isShow);
        }
    }

    public void updateWatcherHeadPic(int actor_id, Bitmap head) {
        // Forwarded only when the situation panel exists.
        if (situationFragment != null) {
            situationFragment.updateWatcherHeadPic(actor_id, head);
        }
    }

    public void updateWatcherHeadPicSng(int actor_id, Bitmap head) {
        // SNG counterpart of updateWatcherHeadPic, forwarded only when the SNG panel exists.
        if (situationFragmentSng != null) {
            situationFragmentSng.updateWatcherHeadPicSng(actor_id, head);
        }
    }

    public void showReBuyInMenu(boolean visible, boolean enabled) {
        // Looks the button up by id on each call and does nothing before the view exists. When
        // enabled is false the button stays visible but no longer receives clicks.
        View v = getView();
        if (v != null) {
            View button = v.findViewById(R.id.textViewMenuReBuyIn);
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
            button.setEnabled(enabled);
        }
    }

    public void setLastCardCallBack(LastCardFragment.LastCardCallBack callBack) {
        // Stored so a last-hand panel created later in showLastCard gets it too.
        this.lastCardCallBack = callBack;
        if (lastCardFragment != null) {
            lastCardFragment.setLastCardCallBack(callBack);
        }
    }


    public void setGameTimer(long residueTime) {
        // residueTime is in seconds. A positive value replaces any running timer with one that
        // ticks every 500 ms: 5400 gives 5 400 000 ms, and the first tick shows about 01:30:00.
        // Ticks update the panel only while it is visible and a formatter exists, but they always
        // record mResidueTime. -2 marks an unlimited game. 0 and any other negative value change
        // nothing.
        if (residueTime > 0) {
            bTimerFlag = true;
            if (residueTimer != null) {
                residueTimer.cancel();
                residueTimer = null;
            }
            residueTimer = new CountDownTimer(residueTime * 1000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (situationFragment != null
                            && situationFragment.isVisible()
                            && formatter != null) {
                        situationFragment.setCountdownText(formatter
                                .format(millisUntilFinished));
                    }
                    mResidueTime = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    // When the time runs out the panel shows zero even if hidden. mResidueTime
                    // keeps the last tick's value.
                    if (situationFragment != null) {
                        situationFragment.setCountdownText("00:00:00");
                    }
                }
            };
            residueTimer.start();
        } else if (residueTime == -2) {
            // 无限时间：不再按分数排序
            bSortPlayerByScore = false;
            bRoomTimeUnlimited = true;
            if (situationFragment != null) {
                situationFragment.setCountdownText(getString(R.string.game_time_unlimited));
            }
        }
    }

    public void cancelGameTimer() {
        // mResidueTime is left at its last value.
        if (residueTimer != null) {
            residueTimer.cancel();
            residueTimer = null;
        }
    }

    public int getPokerResidueTimeInt() {
        // Whole seconds, truncated: 61 499 ms gives 61.
        return (int) (mResidueTime / 1000);
    }

    public String getPokerResidueTimeString() {
        // Falls back to 00:00:00 only when no formatter exists. Otherwise it formats the last
        // tick, which is 0 ms if no timer has run.
        return null == formatter ? "00:00:00" : formatter.format(mResidueTime);
    }

    public void cancelWaitingAddInTimer() {
        // Unlike cancelAddInCountDown, this leaves the circle visible.
        countDownAddInPermitView.cancelCountDown();
    }

    public void pauseGame(boolean isPause) {
        // Pausing disables rebuy, stand-up and owner option, and the other menu items are not
        // touched here. enableStandUp and the line after it set the same enabled state.
        mBuyin.setEnabled(!isPause);
        enableStandUp(!isPause);
        mStandUp.setEnabled(!isPause);
        this.mOwnerOption.setEnabled(!isPause);
    }

    public void enableStandUp(boolean enable) {
        mStandUp.setEnabled(enable);
    }

    public void enableLeaveRoom(boolean enable) {
        // Uses INVISIBLE rather than GONE, so the menu layout keeps the button's space.
        mLeaveRoom.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    private void showPokerType() {
        // Unlike the situation and last-hand panels, this has no one-second guard. A panel created
        // on first use gets the current isShort.
        if (gameRuleFragment == null) {
            gameRuleFragment = new GameRuleFragment();
            gameRuleFragment.setIsShortType(isShort);
            addgameRuleFragmentListener();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.animator.slide_left_in, R.animator.slide_left_out);
            transaction.replace(R.id.fragment_cardtype, gameRuleFragment);
            transaction.commit();
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.animator.slide_left_in, R.animator.slide_left_out);
            transaction.show(gameRuleFragment);
            transaction.commit();
        }
    }

    private void showWaitOptionTip() {
        // Slides in from the right, matching the false flag hideFragment uses for this panel.
        if (waitGuideFragment == null) {
            waitGuideFragment = new WaitGuideFragment();
            addWaitGuideFragmentListener();
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out)
                    .replace(R.id.fragment_waitguide, waitGuideFragment).commit();
        } else {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out)
                    .show(waitGuideFragment).commit();
        }
    }

    public void showLastCard() {
        long time = System.currentTimeMillis();
        if (time - mTimeLastShowCard < 1000L)
            return;
        mTimeLastShowCard = time;

        // A new panel is told onShow right after its transaction is committed. An existing panel
        // is shown and reloads with loadCurrentData instead.
        if (lastCardFragment == null) {
            lastCardFragment = new LastCardFragment();
            lastCardFragment.setLastCardCallBack(lastCardCallBack);
            addLastCardFragmentListener();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.animator.slide_right_in, R.animator.slide_right_out);
            transaction.replace(R.id.fragment_lastcard, lastCardFragment);
            transaction.commit();
            lastCardFragment.onShow();
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.animator.slide_right_in, R.animator.slide_right_out);
            transaction.show(lastCardFragment);
            transaction.commit();
            lastCardFragment.loadCurrentData();
        }
    }

    public void showTableMsg() {
        long time = System.currentTimeMillis();
        if (time - mTimeLastShowMsg < 1000L) {
            return;
        }
        mTimeLastShowMsg = time;
        if (tableMessageFragment == null) {
            tableMessageFragment = new TableMessageFragment();
            addTableMessageFragmentListener();
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.slide_right_in,
                            R.animator.slide_right_out)
                    .replace(R.id.fragment_table_msg, tableMessageFragment)
                    .commit();
        } else {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.slide_right_in,
                            R.animator.slide_right_out)
                    .show(tableMessageFragment).commit();
        }
        // After showing, every entry in the adapter is checked, and pending add-in requests are
        // queried off the UI thread.
        tableMessageAdapter.checkAll(true);
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.queryPendingAddInRequest(null);
            }
        });
    }

    /**
     * Filled from the layout in initMttMenu or created in showSituationMtt. Stays null for other
     * table types unless set from outside.
     */
    public SituationFragmentMtt situationFragmentMtt;

    private void initMttMenu() {
        // MTT tables hide share, rebuy, stand-up and owner option. If the MTT situation panel is
        // in the layout, it is hidden and wired up.
        mShare.setVisibility(View.GONE);
        mBuyin.setVisibility(View.GONE);
        mStandUp.setVisibility(View.GONE);
        mOwnerOption.setVisibility(View.GONE);

        FragmentManager fm = getFragmentManager();
        situationFragmentMtt = (SituationFragmentMtt) fm
                .findFragmentById(R.id.fragment_situation_mtt);
        if (situationFragmentMtt != null) {
            getFragmentManager().beginTransaction()
                    .hide(situationFragmentMtt).commit();
            addMttSituationClickListener();
        }
    }

    private void addMttSituationClickListener() {
        // Copies mRoomId and mRoomPath as they are at this moment, so setRoomId must come first.
        // Closing slides the panel out to the left.
        situationFragmentMtt.setRoomInfo(mRoomId, mRoomPath);
        situationFragmentMtt
                .setmListener(new SituationFragmentMtt.MttSituationListener() {

                    @Override
                    public void onClicked(View v) {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(
                                R.animator.slide_left_in,
                                R.animator.slide_left_out);
                        transaction.hide(situationFragmentMtt);
                        transaction.commit();
                    }
                });
    }

    public void setMarchManager(boolean show) {
        View v = getView();
        // Does nothing until the view exists.
        if (v != null) {
            mManager.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void switchSoundView(boolean isClose) {
    }

    public void showSituationMtt(ArrayList<SituationBlindFragment.BlindModel> model) {
        long time = System.currentTimeMillis();
        if (time - mTimeLastShowSituationMtt < 1000L) {
            return;
        }
        mTimeLastShowSituationMtt = time;
        // The blind list reaches the panel only through the arguments of a newly created one, and
        // an existing panel keeps what it already had. The background request then asks for
        // ranking data when the panel's current tab is 0 and for blind data otherwise, reading the
        // tab off the UI thread.
        if (situationFragmentMtt == null) {
            situationFragmentMtt = new SituationFragmentMtt();
            Bundle b = new Bundle();
            b.putSerializable("mBlindListData", model);
            situationFragmentMtt.setArguments(b);
            addMttSituationClickListener();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.animator.slide_left_in, R.animator.slide_left_out);
            transaction.replace(R.id.fragment_situation_mtt, situationFragmentMtt);
            transaction.commit();
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.animator.slide_left_in, R.animator.slide_left_out);
            transaction.show(situationFragmentMtt);
            transaction.commit();
        }
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                if (situationFragmentMtt.getCurrentTab() == 0) {
                    PokerReq.getMttRankingSituation(mRoomId, mRoomPath);
                } else {
                    PokerReq.getMttBlindSituation(mRoomId, mRoomPath);
                }
            }
        });
    }

    public void setMttSituationRankingData(ArrayList<SituationRankingFragment.RankingModel> model, int rank, int people, int average,
                                           int best, String prize, String nextCount, String remainCount, String addCount,
                                           int page, int pageSize, int cur) {
        // Dropped when no MTT panel exists.
        if (situationFragmentMtt != null) {
            situationFragmentMtt.setSituationRankingData(model, rank, people,
                    average, best, prize, nextCount, remainCount, addCount,
                    page, pageSize, cur);
        }
    }

    public void setMttSituationBlindData(int currentBlind) {
        // Dropped when no MTT panel exists.
        if (situationFragmentMtt != null) {
            situationFragmentMtt.setSituationBlindData(currentBlind);
        }
    }

    public void setMttSituationRewardData(ArrayList<SituationRewardFragment.RewardModel> model, int playerCount) {
    }

    public SituationFragmentSng situationFragmentSng;

    private void initSngMenu() {
        // SNG tables hide share, rebuy, stand-up, the wait tip and manager. Unlike MTT, the owner
        // option stays.
        mShare.setVisibility(View.GONE);
        mBuyin.setVisibility(View.GONE);
        mStandUp.setVisibility(View.GONE);
        mOptionTip.setVisibility(View.GONE);
        mManager.setVisibility(View.GONE);
        FragmentManager fm = getFragmentManager();
        situationFragmentSng = (SituationFragmentSng) fm
                .findFragmentById(R.id.fragment_situation_sng);
        if (situationFragmentSng != null) {
            getFragmentManager().beginTransaction()
                    .hide(situationFragmentSng).commit();
            addSngSituationClickListener();
        }
    }

    private void addSngSituationClickListener() {
        // The SNG panel gets only the room id, not the path. As with MTT, setRoomId must come
        // first.
        situationFragmentSng.setRoomInfo(mRoomId);
        situationFragmentSng
                .setmListener(new SituationFragmentSng.SngSituationListener() {

                    @Override
                    public void onClicked(View v) {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(
                                R.animator.slide_left_in,
                                R.animator.slide_left_out);
                        transaction.hide(situationFragmentSng);
                        transaction.commit();
                    }
                });
    }

    public void showSituationSng() {
        // The formatter is created before the one-second check, so even a skipped call leaves it
        // ready for setSngGameTime. Ranking data is requested off the UI thread and arrives
        // through setSngSituationData.
        if (formatter == null) {
            formatter = new SimpleDateFormat("HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        long time = System.currentTimeMillis();
        if (time - mTimeLastShowSituationSng < 1000L) {
            return;
        }
        mTimeLastShowSituationSng = time;
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.getSngRankingSituation(mRoomId);
            }
        });
        if (situationFragmentSng == null) {
            situationFragmentSng = new SituationFragmentSng();
            addSngSituationClickListener();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.animator.slide_left_in, R.animator.slide_left_out);
            transaction.replace(R.id.fragment_situation_sng, situationFragmentSng);
            transaction.commit();
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.animator.slide_left_in, R.animator.slide_left_out);
            transaction.show(situationFragmentSng);
            transaction.commit();
        }
    }

    public void setSngSituationData(ArrayList<SituationRankingFragmentSng.RankingModel> rankingModel,
                                    Vector<WatcherItem> watcher,
                                    ArrayList<SituationBlindFragmentSng.BlindModel> blindModel, int rank,
                                    int people, int average, int best) {
        // Dropped when no SNG panel exists.
        if (situationFragmentSng != null) {
            situationFragmentSng.setSituationData(rankingModel, watcher,
                    blindModel, rank, people, average, best);
        }
    }

    public void setSngGameTime(int time) {
        // time is in seconds, so 125 prints as 00:02:05. Nothing is shown while the panel is
        // hidden.
        if (situationFragmentSng != null && situationFragmentSng.isVisible()) {
            situationFragmentSng.setSngGameTime(formatter.format(time * 1000));
        }
    }

}
