/*
 * Renders one Omaha table seat as an Android fragment. It inflates a seat layout picked from the
 * seat index and the table size, then mirrors a bound PokerPlayerData object into the avatar,
 * nickname, chip count, bet chips, dealer marker, four hole-card views, a face-down stack and a
 * status label. Table code binds data with bindPlayerData and then drives the seat through action
 * methods such as play, raise, allin, fold, showDown, win and showWinTips; each one re-reads the
 * shared data and refreshes the views it affects. Clicks flow back out through the player and
 * poker listeners and through a record dialog that can send emoji gifts. Timed work (emoji and
 * gift gifs, and the insurance, keep-seat and bring-in countdowns) runs on a handler and
 * CountDownTimers that rewrite the status label. Data must be bound before onViewCreated, which
 * dereferences it without a check.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.utils.Callback1;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.utils.L;
import com.sunfusheng.marqueeview.MarqueeView;
import com.evsavel.starpoker.nanyang.IShowTextDialog;
import com.evsavel.starpoker.nanyang.ShowChatTextHelper;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.message.IMGameEmojiConfiguration;
import com.evsavel.starpoker.ui.pokertable.AllInAnimationView;
import com.evsavel.starpoker.ui.pokertable.OperationTextCountDown;
import com.evsavel.starpoker.ui.pokertable.PlayerAnte;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PokerPlayerData;
import com.evsavel.starpoker.ui.pokertable.RecordDataDialog;
import com.evsavel.starpoker.ui.pokertable.gif.Constants;
import com.evsavel.starpoker.ui.pokertable.gif.GifView;
import com.evsavel.starpoker.ui.widght.AnimOtherWinnerView;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.yswl.ypk.R;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IShowTextDialog so table code can push chat text into this seat's marquee and
 * single-line chat views.
 */
public class OmahaPokerLayer extends Fragment implements View.OnClickListener, IShowTextDialog {

    public static String TAG = "OmahaPokerLayer";
    /**
     * Delay in milliseconds before an emoji gif or an arrived gift gif is taken off screen; both
     * showEmoji and the MESSAGE_START_ANIMATION branch of MyHandler schedule their removal with
     * it.
     */
    public static final int MESSAGE_DELAY_MILLIS = 3 * 1000;
    private View sitDown;
    private TextView nickName;
    private TextView chips;
    private ImageView headPic;
    private ImageView bank;
    private ImageView topSeatGuide;
    private ImageView omahaPoker1;
    private ImageView omahaPoker2;
    private ImageView omahaPoker3;
    private ImageView omahaPoker4;
    private ImageView omahaPoker5;
    private AnimOtherWinnerView mAnimOtherWinnerView;
    private ImageView omahaPoker6;
    private ImageView omahaPoker7;
    private ImageView omahaPoker8;
    private ImageView omahaPoker9;
    private View playerUnit;
    private TextView msg;
    private MarqueeView msgChat;
    private TextView msgTv;
    private TextView winMsg;
    private TextView winAntes;
    private View imGameDialog;
    private PlayerBase.OnPlayerListener playerListener;
    private OnPokerListenter pokerListenter;
    private AllInAnimationView allInAnimationView;
    /**
     * Seat index on the table. It must be set before onCreateView, which uses it with the table
     * size to choose a layout. Index 0 picks the bottom layout and sets isPlayerButtop. The value
     * is also passed back through onSitDown and onBackSeat.
     */
    private int position = 1;
    /**
     * Overwritten from Data.getTablePeople in onCreateView, so the initial 9 only matters before
     * the view exists.
     */
    private int people = 9;
    private PlayerAnte ants;
    private PokerPlayerData data = null;
    /**
     * -1 means no all-in ring is registered. Any other value is the id returned by
     * allInAnimationView.addAnimation, and it is needed to remove that ring later.
     */
    private int allInAnimationId = -1;
    /**
     * Gates both card-click toggling in dealShownPoker and the showdown toast in updateShowdownUI;
     * table code flips it through enableShowDown.
     */
    private boolean showdownEnabled = true;
    private RecordDataDialog recordDataDialog;
    /**
     * Set after a card click has been passed to the poker listener. updateShowdownUI consumes it,
     * so exactly one toast follows each handled click.
     */
    private boolean bShowPokerFlag = false;
    /**
     * Created with the fragment; onDetach drops every queued message and runnable on it.
     */
    private MyHandler myHandler = new MyHandler(this);
    private FrameLayout playerRoot;
    private View outRootView;
    /**
     * True only for position 0. It decides whether hole cards are painted directly or flipped, and
     * whether chips text is blanked on a win.
     */
    private boolean isPlayerButtop = false;
    /**
     * External countdown view supplied by the table; addInsuranceTime extends it when this is the
     * local seated player.
     */
    private OperationTextCountDown insuranceCountDownView;
    /**
     * Each of these three timers is null while idle. The update method that owns a timer creates
     * it on first need, and the timer's onFinish or a cancel method sets it back to null.
     */
    private CountDownTimer insuranceCountDownTimer;
    private CountDownTimer keepSeatCountDownTimer;
    private CountDownTimer keepBringCountDownTimer;
    private RecordDataDialog.IHomeownersAction homeownerActionCallBack;
    private View winTipsView;

    //回到座位布局
    private View backSeatLayout;
    private TextView backSeatRemainTime;

    /**
     * These are Message.what codes for MyHandler, not durations, even though they are written as
     * multiples of 1000.
     */
    public static final int MESSAGE_CANCEL_EMOJI = 20 * 1000;
    public static final int MESSAGE_START_ANIMATION = 40 * 1000;
    public static final int MESSAGE_CANCEL_ANIMATION = 50 * 1000;
    public static final int MESSAGE_CANCEL_ROOT_ANIMATION = 80 * 1000;
    public static final int MESSAGE_SHOW_SPECIAL_RECV_MSG = 60 * 1000;

    /**
     * Pending emoji and gift messages keyed by message id, in arrival order. setRecvMessage adds
     * entries, and the handler removes them when the matching gif is taken down or when a gift
     * cannot be shown.
     */
    private Map<Long, RecvMessage> mMessageMap = new LinkedHashMap<>();//消息的map
    private ObjectAnimator seatGuideAnimator;
    /**
     * Flight time of a gift image from sender to receiver, and the delay before the arrival gif
     * replaces it.
     */
    public static final int MOVING_STATE_MILLIS = 500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can reach onMessage
        // before the views exist or after they are gone.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Every registered seat fragment gets the same EventBus Message on the main thread. Code 6666
     * repaints the four hole cards from data, and code 6668 re-applies the table-color seat guide
     * image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        if (msg.what == 6666) {
            // The card views are null until onViewCreated runs, and events can arrive earlier
            // because registration happens in onCreate.
            if (omahaPoker1 == null || omahaPoker2 == null || omahaPoker3 == null || omahaPoker4 == null) {
                return;
            }
            int[] pokers = data.getPoker();
            // Repainting happens only when the first two card indices are non-negative; elsewhere
            // in this class -1 and -2 mark absent and hidden cards.
            if (pokers[0] >= 0 && pokers[1] >= 0) {
                omahaPoker1.setImageResource(Data.cards[pokers[0]]);
                omahaPoker2.setImageResource(Data.cards[pokers[1]]);
                omahaPoker3.setImageResource(Data.cards[pokers[2]]);
                omahaPoker4.setImageResource(Data.cards[pokers[3]]);
            }
        } else if (msg.what == 6668) {
            setSiteColor();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The table size is read again each time the view is created, so a seat recreated after
        // the table size changes picks a matching layout.
        int people = Data.getTablePeople();
        this.people = people;
        isPlayerButtop = false;
        View v = null;
        // Picks the layout from seat index and table size. For example, seat 2 at a 4-seat table
        // gets omaha_player_top, seat 2 at a 9-seat table gets omaha_player_left_delar, and seat 4
        // at an 8-seat table gets omaha_player_top. Any index outside 0-8 returns a null view.
        switch (position) {
            case 0:
                v = inflater.inflate(R.layout.omaha_player_buttop, container,
                        false);
                // Only this branch marks the seat as the bottom one; every other branch leaves
                // isPlayerButtop false.
                isPlayerButtop = true;
                break;
            case 1:
                if (people == 2) {
                    v = inflater.inflate(R.layout.omaha_player_top, container,
                            false);
                } else {
                    v = inflater.inflate(R.layout.omaha_player_left, container,
                            false);
                }

                break;
            case 2:
                if (people == 3) {
                    v = inflater
                            .inflate(R.layout.omaha_player_right, container,
                                    false);

                } else if (people == 4) {
                    v = inflater.inflate(R.layout.omaha_player_top, container,
                            false);
                } else if (people == 5 || people == 6) {
                    v = inflater.inflate(R.layout.omaha_player_left, container,
                            false);
                } else {
                    v = inflater.inflate(R.layout.omaha_player_left_delar,
                            container, false);
                }
                break;
            case 3:
                if (people == 4 || people == 5) {
                    v = inflater
                            .inflate(R.layout.omaha_player_right, container,
                                    false);

                } else if (people == 6) {
                    v = inflater.inflate(R.layout.omaha_player_top, container,
                            false);
                } else {
                    v = inflater.inflate(R.layout.omaha_player_left, container,
                            false);
                }
                break;
            case 4:
                if (people == 8) {
                    v = inflater.inflate(R.layout.omaha_player_top, container,
                            false);
                } else if (people == 9) {
                    v = inflater.inflate(R.layout.omaha_player_top_left,
                            container, false);
                } else {
                    v = inflater
                            .inflate(R.layout.omaha_player_right, container,
                                    false);
                }
                break;
            case 5:
                if (people == 9) {
                    v = inflater.inflate(R.layout.omaha_player_top_right,
                            container, false);
                } else if (people == 7) {
                    v = inflater.inflate(R.layout.omaha_player_right_delar,
                            container, false);
                } else {
                    v = inflater
                            .inflate(R.layout.omaha_player_right, container,
                                    false);
                }

                break;
            case 6:
                if (people == 8) {
                    v = inflater.inflate(R.layout.omaha_player_right_delar,
                            container, false);

                } else {
                    v = inflater
                            .inflate(R.layout.omaha_player_right, container,
                                    false);
                }
                break;
            case 7:
                if (people == 9) {
                    v = inflater.inflate(R.layout.omaha_player_right_delar,
                            container, false);
                } else {
                    v = inflater
                            .inflate(R.layout.omaha_player_right, container,
                                    false);
                }
                break;
            case 8:
                v = inflater.inflate(R.layout.omaha_player_right, container,
                        false);
                break;
            default:
                break;
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        initListener();
        // Starts with all four per-card showdown flags cleared. The flag array's index matches the
        // hole card index used by dealShownPoker and updateShowdownUI.
        data.setShowDownStatesOmaha(new byte[]{0, 0, 0, 0});
    }

    /**
     * Looks up every seat view and hides most of them; they become visible only when updateUI or
     * the action methods find a player in data.
     */
    private void initUI() {
        // 棋牌桌选位置相关
        playerRoot = (FrameLayout) getView().findViewById(R.id.omaha_player_root);
        sitDown = getView().findViewById(R.id.omaha_player_sit_down);
        ((TextView) sitDown).setText(R.string.none);
        nickName = (TextView) getView().findViewById(R.id.omaha_player_nike_name);
        chips = (TextView) getView().findViewById(R.id.omaha_player_chips);
        chips.setVisibility(View.INVISIBLE);
        ants = (PlayerAnte) getView().findViewById(R.id.omaha_player_ante);
        ants.setVisibility(View.INVISIBLE);
        headPic = (ImageView) getView().findViewById(R.id.omaha_player_head_pic);
        headPic = (ImageView) getView().findViewById(R.id.omaha_player_head_pic);
        headPic.setOnClickListener(this);
        bank = (ImageView) getView().findViewById(R.id.omaha_player_bank);
        bank.setVisibility(View.GONE);
        topSeatGuide = (ImageView) getView().findViewById(R.id.iv_player_seat_top_guide);
        topSeatGuide.setVisibility(View.GONE);
        omahaPoker1 = (ImageView) getView().findViewById(R.id.omaha_player_poker_1);
        omahaPoker1.setVisibility(View.INVISIBLE);
        omahaPoker2 = (ImageView) getView().findViewById(R.id.omaha_player_poker_1_1);
        omahaPoker2.setVisibility(View.INVISIBLE);
        omahaPoker3 = (ImageView) getView().findViewById(R.id.omaha_player_poker_2);
        omahaPoker3.setVisibility(View.INVISIBLE);
        omahaPoker4 = (ImageView) getView().findViewById(R.id.omaha_player_poker_2_1);
        omahaPoker4.setVisibility(View.INVISIBLE);
        // omahaPoker5 is the face-down stack shown instead of the four faces when any card index
        // is -2.
        omahaPoker5 = (ImageView) getView().findViewById(R.id.omaha_player_poker_3);
        omahaPoker5.setVisibility(View.INVISIBLE);
        mAnimOtherWinnerView = (AnimOtherWinnerView) getView().findViewById(R.id.player_anim_win);
        // omahaPoker6 to omahaPoker9 are the markers for cards the player chose to show;
        // updateShowdownUI maps flag index 0-3 onto them in that order.
        omahaPoker6 = (ImageView) getView().findViewById(R.id.omaha_player_poker_4);
        omahaPoker7 = (ImageView) getView().findViewById(R.id.omaha_player_poker_4_1);
        omahaPoker8 = (ImageView) getView().findViewById(R.id.omaha_player_poker_5);
        omahaPoker9 = (ImageView) getView().findViewById(R.id.omaha_player_poker_5_1);
        playerUnit = getView().findViewById(R.id.omaha_player_unit);
        playerUnit.setVisibility(View.INVISIBLE);
        // 消息提示相关.
        msg = (TextView) getView().findViewById(R.id.omaha_player_talking);
        msg.setVisibility(View.INVISIBLE);
        msgChat = (MarqueeView) getView().findViewById(R.id.tv_chat_text);
        msgChat.setVisibility(View.INVISIBLE);
        msgTv = (TextView) getView().findViewById(R.id.tv_chat_single);
        msgTv.setVisibility(View.INVISIBLE);

        winTipsView = getView().findViewById(R.id.omaha_win_tips_msg);
        winTipsView.setVisibility(View.INVISIBLE);
        winMsg = (TextView) getView().findViewById(R.id.omaha_win_msg);
        winAntes = (TextView) getView().findViewById(R.id.omaha_win_antes);
        //聊天信息相关
        imGameDialog = getView().findViewById(R.id.omaha_im_game_player_voice_dialog);

        backSeatLayout = getView().findViewById(R.id.omaha_player_back_seat_layout);
        backSeatRemainTime = (TextView) getView().findViewById(R.id.omaha_player_back_seat_time);
        // The back-seat button sits inside backSeatLayout and is routed through onClick to
        // onBackSeat.
        backSeatLayout.findViewById(R.id.omaha_player_back_seat).setOnClickListener(this);
    }

    private void initListener() {
        // Only the first four card views take clicks, since only they have showdown flags.
        sitDown.setOnClickListener(this);
        omahaPoker1.setOnClickListener(this);
        omahaPoker2.setOnClickListener(this);
        omahaPoker3.setOnClickListener(this);
        omahaPoker4.setOnClickListener(this);
        playerUnit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        data.getPoker();

        // Dispatches by view id. Card ids map to flag indices 0-3, the avatar opens the record
        // dialog, and the sit and back-seat ids report this seat's position to the player
        // listener.
        switch (v.getId()) {
            case R.id.omaha_player_sit_down:
                if (playerListener != null) {
                    playerListener.onSitDown(this.position);
                }
                break;
            case R.id.omaha_player_poker_1:
                dealShownPoker(0);
                break;
            case R.id.omaha_player_poker_1_1:
                dealShownPoker(1);
                break;
            case R.id.omaha_player_poker_2:
                dealShownPoker(2);
                break;
            case R.id.omaha_player_poker_2_1:
                dealShownPoker(3);
                break;
            case R.id.omaha_player_head_pic:
                if (data != null) {

                    int userID = data.getPlayerID();

                    if (userID != -1) {
                        // A player layer with seat position -1 counts as seatless; that value
                        // feeds the dialog's constructor and the emoji page setting.
                        boolean seatless = data.getPlayerLayer().getSeatPosition() == -1;
                        if (this.position >= 0 || seatless) {// 自己也可以点击显示记录。
                            // Both requests run asynchronously. upadtePersonnalData later forwards
                            // statistics into this dialog when the returned userid matches the
                            // bound player.
                            PokerReq.requestPersonStatistics(getActivity(),//请求历史的记录
                                    new HttpRequestStatusListener(getActivity()), data.getPlayerID(), 1);

                            PokerReq.requestPersonData(getActivity(), data.getPlayerID(), true,//请求个人信息
                                    new HttpRequestStatusListener(getActivity()));

                            // The dialog is built once and reused until it is dismissed. The
                            // dismiss listener nulls it, so the next avatar click builds a fresh
                            // one with the current seatless value.
                            if (recordDataDialog == null) {//创建dialog
                                recordDataDialog = new RecordDataDialog(getActivity(), R.style.no_brackground_dialog, seatless, this.nickName, data);
                            }
                            // The emoji page is turned off only for seat index 0 while the viewer
                            // holds a seat; every other case enables it.
                            if (this.position == 0 && !seatless) {
                                this.recordDataDialog.setEmojiPageState(false);
                            } else {
                                this.recordDataDialog.setEmojiPageState(true);
                            }
                            this.recordDataDialog.setmPortraitHeadPic(this.data.getHeadPic());
                            this.recordDataDialog.setmNickname(this.data.getNickName());
                            this.recordDataDialog.setPlayerID(this.data.getPlayerID());
                            this.recordDataDialog.setSex(this.data.getSex());
                            this.recordDataDialog.setSeatIndex(this.data.getSeatID());
                            this.recordDataDialog.setCallback(animationSendCallback);
                            this.recordDataDialog.show();

                            //房主对其他玩家的操作回调
                            boolean isRoomMaster = ((Data.getCreateRoomData().get("room_master_id") == null ? -1
                                    : (Integer) (Data.getCreateRoomData().get("room_master_id")))
                                    == Data.getUserId());
                            // isRoomMaster compares room_master_id from the create-room map (taken
                            // as -1 when absent) with the local user id. The homeowner action
                            // callback is attached only when the local user is room master, the
                            // clicked player is someone else, and a callback was supplied.
                            if (isRoomMaster && Data.getUserId() != data.getPlayerID()) {
                                if (this.homeownerActionCallBack != null) {
                                    this.recordDataDialog.setHomeownersActionCallBak(this.homeownerActionCallBack);
                                }
                            }

                            // Clearing the field on dismiss keeps dissmissDialog and the emoji
                            // callback from acting on a closed dialog.
                            this.recordDataDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    recordDataDialog = null;
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.omaha_player_back_seat:
                if (playerListener != null) {

                    playerListener.onBackSeat(this.position);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Receives the resource id picked in the record dialog and finds its index in
     * Constants.EMOJI_RES_ID; that index is what is sent and charged. An id missing from the array
     * does nothing. The loop stops at the first match.
     */
    private final Callback1<Integer> animationSendCallback = new Callback1<Integer>() {
        @Override
        public void callback(Integer item) {
            int resId = item.intValue();
            for (int i = 0; i < Constants.EMOJI_RES_ID.length; i++) {
                if (resId == Constants.EMOJI_RES_ID[i]) {
                    //检查发送者的携带量
                    int myChips = (Integer.valueOf(Data.getMydata().get("chips").toString()));
                    // Senders holding 50 chips or fewer cannot send. For example, a chips value of
                    // "50" closes the dialog and returns, while "51" goes on to send.
                    if (myChips <= 50) {
                        recordDataDialog.dismiss();
                        recordDataDialog = null;
                        return;
                    }
                    //发送者id；
                    int fromId = Integer.valueOf(IMManager.getInstance().getUserId());

                    int toId = data.getPlayerID();

                    if (fromId != -1 && toId != -1) {

                        // The animation message goes out first, and the chip deduction request for
                        // the same index follows only while the fragment is still attached to an
                        // activity.
                        data.sendAnimationMessage(i, fromId, toId);
                        if (OmahaPokerLayer.this.getActivity() != null) {
                            PokerReq.requestDeductionChips(OmahaPokerLayer.this.getActivity(), 0, i);
                        }

                    } else {
                        Log.d(TAG, "error fromUid or toUid");
                    }
                    break;
                }
            }
        }
    };

    public void setHomeownerActionCallBack(RecordDataDialog.IHomeownersAction homeownersActionCallBack) {
        this.homeownerActionCallBack = homeownersActionCallBack;
    }

    /**
     * Toggles the showdown flag for one hole card. It does nothing unless showdown is enabled, all
     * four card indices are known, and the flag array has that index. For example, flags {0,1,0,0}
     * with a click on index 1 become {0,0,0,0}. The changed array is handed to the poker listener.
     */
    private void dealShownPoker(int pokerIndex) {
        int[] pokers = data.getPoker();
        if (!showdownEnabled || pokers[0] < 0 || pokers[1] < 0 || pokers[2] < 0 || pokers[3] < 0) {
            return;
        }
        byte[] showdownStates = data.getShowDownStatesOmaha();
        if (showdownStates == null || showdownStates.length <= pokerIndex) {
            return;
        }
        if (showdownStates[pokerIndex] == 0) {
            showdownStates[pokerIndex] = 1;
        } else {
            showdownStates[pokerIndex] = 0;
        }

        if (pokerListenter != null) {
            pokerListenter.onPokerClick(showdownStates);
            // The toast flag is set only when a listener received the click, so clicks without a
            // listener never produce a toast.
            bShowPokerFlag = true;
        }
    }

    public void setAllInAnimationView(AllInAnimationView view) {
        allInAnimationView = view;
    }

    public void setMainInsuranceCountDownView(OperationTextCountDown view) {
        insuranceCountDownView = view;
    }

    public void setPlayerListener(PlayerBase.OnPlayerListener listener) {
        this.playerListener = listener;
    }

    public void setPokerListenter(OnPokerListenter pokerListenter) {
        this.pokerListenter = pokerListenter;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * Receives the four-entry showdown flag array after each card click.
     */
    public interface OnPokerListenter {
        public void onPokerClick(byte[] showDownStates);
    }

    /**
     * Resets the seat to an empty, non-clickable sit-down spot. It then calls updateUI(false),
     * which frees the seat when data has no player and repaints from data otherwise. Bound data is
     * required, because updateShowdownUI and msgTipInvisible read it.
     */
    public void standUp() {
        Log.d(TAG, "standup");
        ((TextView) sitDown).setText(R.string.none);
        playerUnit.setVisibility(View.INVISIBLE);
        headPic.setVisibility(View.INVISIBLE);
        nickName.setVisibility(View.INVISIBLE);
        sitDown.setVisibility(View.VISIBLE);
        sitDown.setClickable(false);
        playerUnit.setVisibility(View.INVISIBLE);
        chips.setVisibility(View.INVISIBLE);
        bank.setVisibility(View.GONE);
        ants.setVisibility(View.INVISIBLE);
        omahaPoker1.setVisibility(View.INVISIBLE);
        omahaPoker2.setVisibility(View.INVISIBLE);
        omahaPoker3.setVisibility(View.INVISIBLE);
        omahaPoker4.setVisibility(View.INVISIBLE);
        omahaPoker5.setVisibility(View.INVISIBLE);
        updateShowdownUI();
        msgTipInvisible();
        winTipsView.setVisibility(View.INVISIBLE);
        updateUI(false);
    }

    /**
     * Updates the bet chips and stack when data is bound. updateCurRoundAntesUI then reads data
     * without its own null check.
     */
    public void follow() {
        Log.d(TAG, "follow");
        // 找发注者的状态信息
        if (data != null) {

            ants.setAnte(data.getCurRoundAnt());
            updateChips();
        }
        updateCurRoundAntesUI();
        updateMsgText();
    }

    /**
     * 更新玩家头像
     */
    public void updateHeadPic() {
        headPic.setImageBitmap(data.getHeadPic());
    }

    /**
     * The message is stored even when an id is -1; only the dispatch is skipped and an error is
     * logged. The handler later looks the entry up by the id carried as the message's obj.
     */
    public void setRecvMessage(long messageID, int fromID, int toID, int resIndex, int msgType) {
        RecvMessage rMessage = new RecvMessage(messageID, fromID, toID, resIndex, msgType);
        mMessageMap.put(messageID, rMessage);
        Message msg = myHandler.obtainMessage(MESSAGE_SHOW_SPECIAL_RECV_MSG, 0, 0, messageID);
        if (fromID != -1 && toID != -1) {
            myHandler.sendMessage(msg);
        } else {
            Log.d(TAG, "error recvice message");
        }
    }

    public void setRootView(View View) {
        this.outRootView = View;
    }

    /**
     * Maps the saved table background style to the matching seat-guide image. A style outside the
     * three listed cases leaves the current image.
     */
    public void setSiteColor() {
        DialogUtils.BG_STYLE style = MySharedPreferences.getTableSettingBgColor(topSeatGuide.getContext());
        switch (style) {
            case green:
                topSeatGuide.setImageResource(R.mipmap.the_game_green_site);
                break;
            case blue:
                topSeatGuide.setImageResource(R.mipmap.the_game_blue_site);
                break;
            case purple:
                topSeatGuide.setImageResource(R.mipmap.the_game_purple_site);
                break;
        }
    }

    /**
     * Shows the bobbing seat guide only while the bound player is unseated. The work is posted to
     * the view's queue so it runs on a laid-out view, and any earlier animator is cancelled so two
     * never run at once.
     */
    public void startSeatGuideAnim(final int duration, final float distance) {
        if (topSeatGuide == null) {
            return;
        }
        if (data.seated()) {
            topSeatGuide.setVisibility(View.GONE);
            return;
        }
        setSiteColor();
        topSeatGuide.post(new Runnable() {
            @Override
            public void run() {

                if (topSeatGuide.getVisibility() == View.GONE) {
                    topSeatGuide.setVisibility(View.VISIBLE);
                }
                if (seatGuideAnimator != null) {
                    seatGuideAnimator.cancel();
                }
                // With CycleInterpolator(1f) the fraction is sin(2πt), so translationY = -d +
                // sin(2πt)·2d. For distance 10 it swings -10, 10, -10, -30 and back to -10 in each
                // period, repeating forever.
                ObjectAnimator animator = ObjectAnimator.ofFloat(topSeatGuide, "translationY", -distance, distance);
                seatGuideAnimator = animator;
                animator.setInterpolator(new CycleInterpolator(1f));
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setDuration(duration);
                animator.start();
            }
        });
    }

    /**
     * Cancels both a view Animation and the property animator, then hides the guide;
     * startSeatGuideAnim can start it again later.
     */
    public void stopSeatGuideAnim() {
        if (topSeatGuide != null) {
            if (topSeatGuide.getAnimation() != null) {
                topSeatGuide.getAnimation().cancel();
            }
            if (seatGuideAnimator != null) {
                seatGuideAnimator.cancel();
                seatGuideAnimator = null;
            }
            topSeatGuide.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTextMsgDialog(String text) {
        // A new helper is made on each call, but every helper wraps the same two chat views, so
        // state lives in the views.
        ShowChatTextHelper helper = new ShowChatTextHelper(msgChat, msgTv);
        helper.showTextMsgDialog(text);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marquee flipping follows the fragment's visible lifetime and resumes in onStart.
        msgChat.stopFlipping();
    }

    @Override
    public void onStart() {
        super.onStart();
        msgChat.startFlipping();
    }

    @Override
    public void hideTextMsgDialog() {
        ShowChatTextHelper helper = new ShowChatTextHelper(msgChat, msgTv);
        helper.hideTextMsgDialog();
    }

    /**
     * Shows an emoji gif over the avatar. Any child with id id1 is removed first, and nothing
     * happens when the index has no gif (-1) or the fragment is detached. The gif is removed after
     * MESSAGE_DELAY_MILLIS through MESSAGE_CANCEL_EMOJI.
     */
    private void showEmoji(int index, long messagID) {
        Log.d(TAG, "showEmoji: called, position = " + position);
        int res = IMGameEmojiConfiguration.getEmojiGifResIdByIndex(index);

        if (res != -1 && playerRoot != null) {
            View tag = playerRoot.findViewById(R.id.id1);
            if (tag != null) {
                playerRoot.removeView(tag);
            }
            if (getActivity() == null) {
                return;
            }
            GifView gifView = new GifView(getActivity());
            int emote_width = (int) (getResources().getDimension(R.dimen.emoji_width) + 10);
            FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams(
                    emote_width, emote_width);
            int heaPic[] = {0, 0};
            int rootPic[] = {0, 0};
            headPic.getLocationOnScreen(heaPic);
            playerRoot.getLocationOnScreen(rootPic);
            // Centers the gif on the avatar. For example, a gif 110 wide over an avatar 90 wide
            // gives dwidth 10, so the gif starts 10 px above and left of the avatar's offset
            // within playerRoot.
            int dwidth = (emote_width - headPic.getWidth()) / 2;
            localLayoutParams1.setMargins(heaPic[0] - rootPic[0] - dwidth, heaPic[1] - rootPic[1] - dwidth, 0, 0);

            gifView.setLayoutParams(localLayoutParams1);
            gifView.setShowDimension(emote_width, emote_width);
            gifView.setGifImage(res);
            // The message id in the tag lets the handler drop the matching mMessageMap entry when
            // it removes the gif.
            gifView.setTag(messagID);
            playerRoot.addView(gifView);
            Message msg = myHandler.obtainMessage(MESSAGE_CANCEL_EMOJI, 0, 0, gifView);
            myHandler.sendMessageDelayed(msg, MESSAGE_DELAY_MILLIS);
        }
    }

    /**
     * Always stores the data reference. With bind set, it repaints everything and hides the status
     * label for a player waiting for the next game; physical is passed on to updateUI's empty-seat
     * branch.
     */
    public void bindPlayerData(PokerPlayerData data, boolean bind, boolean physical) {
        this.data = data;
        if (bind) {

            updateUI(physical);

            if (data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME) {
                this.setWaitFlagStatus(false);
            }
        }
    }

    /**
     * -1 for an unbound seat, matching the player id used for an empty seat.
     */
    public int getPlayerID() {
        if (data == null) {
            return -1;
        }
        return data.getPlayerID();
    }

    /**
     * Full repaint from data for a hand in progress. Unlike updateUI, it does not free the seat
     * when the player id is -1; it returns only when no data is bound.
     */
    public void play() {
        if (data == null) {
            return;
        }
        updateUserUI();
        updateCardsUI();
        updateCurRoundAntesUI();
        updateBankUI();
        updateSeatUI();
        updateMsgText();
        updateAllInAnimation();
        updateShowdownUI();
    }

    /**
     * Returns true in every case.
     */
    public boolean raise() {
        Log.d(TAG, "raise");
        updateChips();
        updateCurRoundAntesUI();
        updateMsgText();
        return true;
    }

    public void allin() {
        Log.d(TAG, "allin");
        updateChips();
        updateCurRoundAntesUI();
        updateMsgText();
        updateAllInAnimation();
    }

    public void call() {
        Log.d(TAG, "call");
        updateMsgText();
    }

    public void fold() {
        Log.d(TAG, "fold");
        updateMsgText();
        updateUserUI();
    }

    public void trust() {
        Log.d(TAG, "trust");
        updateMsgText();
    }

    public void muck() {
        Log.d(TAG, "muck");
        updateMsgText();
        updateUserUI();
    }

    /**
     * Same reset as standUp, but the sit-down view gets the sit label and becomes clickable, so
     * onClick can report onSitDown.
     */
    public void waitforPlayer() {
        Log.d(TAG, "waitforPlayer");
        ((TextView) sitDown).setText(R.string.sit);
        headPic.setVisibility(View.INVISIBLE);
        nickName.setVisibility(View.INVISIBLE);
        sitDown.setVisibility(View.VISIBLE);
        sitDown.setClickable(true);
        playerUnit.setVisibility(View.INVISIBLE);
        chips.setVisibility(View.INVISIBLE);
        bank.setVisibility(View.GONE);
        ants.setVisibility(View.INVISIBLE);
        omahaPoker1.setVisibility(View.INVISIBLE);
        omahaPoker2.setVisibility(View.INVISIBLE);
        omahaPoker3.setVisibility(View.INVISIBLE);
        omahaPoker4.setVisibility(View.INVISIBLE);
        updateShowdownUI();
        msgTipInvisible();
    }

    /**
     * Full reset of an empty seat, including alpha, the back-seat layout, the win tips and the
     * all-in ring. Only the insurance timer is cancelled here; the keep-seat and bring-in timers
     * are left to their own update methods.
     */
    public void free() {
        playerRoot.setAlpha(1.0f);
        ((TextView) sitDown).setText(R.string.none);
        headPic.setVisibility(View.INVISIBLE);
        nickName.setVisibility(View.INVISIBLE);
        sitDown.setVisibility(View.VISIBLE);
        sitDown.setClickable(false);
        playerUnit.setVisibility(View.INVISIBLE);
        backSeatLayout.setVisibility(View.INVISIBLE);
        chips.setVisibility(View.INVISIBLE);
        bank.setVisibility(View.GONE);
        ants.setVisibility(View.INVISIBLE);
        omahaPoker1.setVisibility(View.INVISIBLE);
        omahaPoker2.setVisibility(View.INVISIBLE);
        omahaPoker3.setVisibility(View.INVISIBLE);
        omahaPoker4.setVisibility(View.INVISIBLE);
        omahaPoker5.setVisibility(View.INVISIBLE);
        updateShowdownUI();
        msgTipInvisible();
        winTipsView.setVisibility(View.INVISIBLE);
        updateAllInAnimation();
        cancelInsuranceUpdateTimer();
    }

    /**
     * Function.getCarry formats the raw chip count for display.
     */
    public void updateChips() {
        if (data != null) {

            chips.setText(Function.getCarry(data.getChips()));
        }
    }

    public void updateNickName() {
        if (data != null) {
            nickName.setText(data.getNickName());
        }
    }

    /**
     * With no player bound, this frees the seat, and physic re-applies the empty sit-down state.
     * Otherwise it runs the same repaint steps as play, with the dealer marker updated before the
     * bet chips.
     */
    private void updateUI(boolean physic) {
        if (data == null || data.getPlayerID() == -1) {
            free();
            if (physic) {
                ((TextView) sitDown).setText(R.string.none);
                sitDown.setVisibility(View.VISIBLE);
                sitDown.setClickable(false);
                playerUnit.setVisibility(View.INVISIBLE);
                headPic.setVisibility(View.INVISIBLE);
                nickName.setVisibility(View.INVISIBLE);
            }
        } else {
            updateUserUI();
            updateCardsUI();
            updateBankUI();
            updateCurRoundAntesUI();
            updateSeatUI();
            updateMsgText();
            updateAllInAnimation();
            updateShowdownUI();
        }
    }

    public void updateStatus() {
        Log.d(TAG, "updateStatus");
        updateUI(false);
    }

    public void updatePoker() {
        Log.d(TAG, "updatePoker");
        updateCardsUI();
    }

    public void enableShowDown(boolean enable) {
        this.showdownEnabled = enable;
    }

    /**
     * Reveals hole cards at hand end. A bottom seat that folded or mucked with no cards flagged
     * for showing gets its known faces painted at once. An all-in player is left untouched while
     * the all-in animation runs. A positive winTypes flips every known card. Otherwise only cards
     * flagged 1 are flipped.
     */
    public void showMasterPokerAnimate(int winTypes) {
        int[] pokers = data.getPoker();
        Log.d(TAG, "showMasterPokerAnimate=" + isPlayerButtop + data.getStatus());
        byte[] showdownStates = data.getShowDownStatesOmaha();
        byte pokerState01 = 0, pokerState02 = 0, pokerState03 = 0, pokerState04 = 0;
        // Flags default to 0 when the array is missing or shorter than four, so only the winTypes
        // branch can flip cards then.
        if (showdownStates != null && showdownStates.length > 3) {
            pokerState01 = showdownStates[0];
            pokerState02 = showdownStates[1];
            pokerState03 = showdownStates[2];
            pokerState04 = showdownStates[3];
        }
        if (isPlayerButtop
                && (data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FOLD
                || data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_MUCK)
                && pokerState01 == 0 && pokerState02 == 0 && pokerState03 == 0 && pokerState04 == 0) {
            if (pokers[0] >= 0) {
                omahaPoker1.setImageResource(Data.cards[pokers[0]]);
                omahaPoker1.setVisibility(View.VISIBLE);
            }
            if (pokers[1] >= 0) {
                omahaPoker2.setImageResource(Data.cards[pokers[1]]);
                omahaPoker2.setVisibility(View.VISIBLE);
            }
            if (pokers[2] >= 0) {
                omahaPoker3.setImageResource(Data.cards[pokers[2]]);
                omahaPoker3.setVisibility(View.VISIBLE);
            }
            if (pokers[3] >= 0) {
                omahaPoker4.setImageResource(Data.cards[pokers[3]]);
                omahaPoker4.setVisibility(View.VISIBLE);
            }

        } else if (data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_ALL_IN) {
            //do nothing, keep silent during all-in animates.
        } else if (winTypes > 0) {
            if (pokers[0] >= 0)
                showMasterCardWithAnimation(Data.cards[pokers[0]], omahaPoker1);
            if (pokers[1] >= 0)
                showMasterCardWithAnimation(Data.cards[pokers[1]], omahaPoker2);
            if (pokers[2] >= 0)
                showMasterCardWithAnimation(Data.cards[pokers[2]], omahaPoker3);
            if (pokers[3] >= 0)
                showMasterCardWithAnimation(Data.cards[pokers[3]], omahaPoker4);

        } else {
            if (pokerState01 == 1 && pokers[0] >= 0) {
                showMasterCardWithAnimation(Data.cards[pokers[0]], omahaPoker1);
            }
            if (pokerState02 == 1 && pokers[1] >= 0) {
                showMasterCardWithAnimation(Data.cards[pokers[1]], omahaPoker2);
            }
            if (pokerState03 == 1 && pokers[2] >= 0) {
                showMasterCardWithAnimation(Data.cards[pokers[2]], omahaPoker3);
            }
            if (pokerState04 == 1 && pokers[3] >= 0) {
                showMasterCardWithAnimation(Data.cards[pokers[3]], omahaPoker4);
            }
        }
    }

    /**
     * Flips each known card and hides each unknown one, restoring full opacity whenever a card is
     * shown; the face-down stack is hidden because faces are now on display.
     */
    public void showDown() {
        Log.d(TAG, "showDown=" + isPlayerButtop);
        int[] pokers = data.getPoker();
        if (pokers[0] >= 0) {
            playerRoot.setAlpha(1.0f);
            showCardWithAnimation(Data.cards[pokers[0]], omahaPoker1);

        } else {
            omahaPoker1.setVisibility(View.INVISIBLE);
        }
        if (pokers[1] >= 0) {
            playerRoot.setAlpha(1.0f);
            showCardWithAnimation(Data.cards[pokers[1]], omahaPoker2);
        } else {
            omahaPoker2.setVisibility(View.INVISIBLE);
        }
        if (pokers[2] >= 0) {
            playerRoot.setAlpha(1.0f);
            showCardWithAnimation(Data.cards[pokers[2]], omahaPoker3);
        } else {
            omahaPoker3.setVisibility(View.INVISIBLE);
        }
        if (pokers[3] >= 0) {
            playerRoot.setAlpha(1.0f);
            showCardWithAnimation(Data.cards[pokers[3]], omahaPoker4);
        } else {
            omahaPoker4.setVisibility(View.INVISIBLE);
        }
        omahaPoker5.setVisibility(View.INVISIBLE);
    }

    public void updateShowDownStates() {
        Log.d(TAG, "updateShowDownStates=" + isPlayerButtop);
        updateShowdownUI();
    }

    /**
     * Clears every showdown flag first. For a winner, each card with id ≥ 0 is dimmed with a black
     * overlay of alpha 125/255 (about 49%) when its result is 0, or has its overlay cleared when
     * the result is 1. Any other result keeps the current filter.
     */
    public void win(boolean isWin, int pokerId1, int pokerId2, int pokerId3, int pokerId4, int pokerResId1, int pokerResId2, int pokerResId3, int pokerResId4) {

        data.setShowDownStatesOmaha(new byte[]{0, 0, 0, 0});
        Log.d(TAG, "win=" + isPlayerButtop + isWin);
        if (isWin) {
            if (pokerId1 >= 0) {
                if (pokerResId1 == 0) {
                    omahaPoker1.setColorFilter(Color.argb(125, 0, 0, 0));
                } else if (pokerResId1 == 1) {
                    omahaPoker1.clearColorFilter();
                }
            }
            if (pokerId2 >= 0) {
                if (pokerResId2 == 0) {
                    omahaPoker2.setColorFilter(Color.argb(125, 0, 0, 0));
                } else if (pokerResId2 == 1) {
                    omahaPoker2.clearColorFilter();
                }
            }
            if (pokerId3 >= 0) {
                if (pokerResId3 == 0) {
                    omahaPoker3.setColorFilter(Color.argb(125, 0, 0, 0));
                } else if (pokerResId3 == 1) {
                    omahaPoker3.clearColorFilter();
                }
            }
            if (pokerId4 >= 0) {
                if (pokerResId4 == 0) {
                    omahaPoker4.setColorFilter(Color.argb(125, 0, 0, 0));
                } else if (pokerResId4 == 1) {
                    omahaPoker4.clearColorFilter();
                }
            }

            // A -2 id means the cards stay hidden, so the faces are swapped for the face-down
            // stack.
            if (pokerId1 == -2 || pokerId2 == -2 || pokerId3 == -2 || pokerId4 == -2) {
                omahaPoker1.setVisibility(View.INVISIBLE);
                omahaPoker2.setVisibility(View.INVISIBLE);
                omahaPoker3.setVisibility(View.INVISIBLE);
                omahaPoker4.setVisibility(View.INVISIBLE);
                omahaPoker5.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the win banner for a winning player. A positive win amount appears as "+N"; for
     * example, 1200 shows "+1200". The hand-type text and the winner animation are shown only for
     * other players' seats.
     */
    public void showWinTips() {
        Log.d(TAG, "showWinTips=" + isPlayerButtop);
        updateChips();
        if (data.isWin()) {
            if (data.getWinAntes() > 0) {
                winAntes.setText("+" + data.getWinAntes());
                winAntes.setVisibility(View.VISIBLE);
            } else {
                winAntes.setText("");
                winAntes.setVisibility(View.INVISIBLE);
            }
            // Win types are 1-based while win_tips is 0-based. For example, type 4 gives index 3,
            // full_house; type 0 or below hides the text.
            int winTypes = data.getWinType() -1;
            if (winTypes  >= 0  && !data.isMySeat()) {
                winMsg.setText(win_tips[winTypes ]);
                winMsg.setVisibility(View.VISIBLE);
                // Seats other than the bottom one blank their chip text while the hand-type text
                // is shown.
                if (!isPlayerButtop) {
                    chips.setText("");
                }
            } else {
                winMsg.setText("");
                winMsg.setVisibility(View.INVISIBLE);
            }
            winTipsView.setVisibility(View.VISIBLE);
            if (!data.isMySeat()) {
                mAnimOtherWinnerView.startAnim();
            }
        }
    }

    /**
     * Ten hand-type strings indexed by win type minus one; showWinTips reads it.
     */
    private static final int[] win_tips = new int[]{R.string.win_type_1,
            R.string.win_type_2, R.string.win_type_3,
            R.string.full_house,//4 葫芦
            R.string.flush,
            R.string.straight,
            R.string.win_type_7,
            R.string.win_type_8,
            R.string.win_type_9,
            R.string.win_type_10,};


    /**
     * Repaints the hole cards. Any -2 shows only the face-down stack, and any -1 hides everything.
     * With four known cards, a seated, non-all-in bottom seat paints them directly; every other
     * case goes through showCardWithAnimation. The check for -2 comes first, so a mix of -2 and -1
     * shows the stack.
     */
    private void updateCardsUI() {
        int[] pokers = data.getPoker();
        if (pokers[0] == -2 || pokers[1] == -2 || pokers[2] == -2 || pokers[3] == -2) { //暗牌
            omahaPoker1.setVisibility(View.INVISIBLE);
            omahaPoker2.setVisibility(View.INVISIBLE);
            omahaPoker3.setVisibility(View.INVISIBLE);
            omahaPoker4.setVisibility(View.INVISIBLE);

            omahaPoker5.setVisibility(View.VISIBLE);
        } else if (pokers[0] == -1 || pokers[1] == -1 || pokers[2] == -1 || pokers[3] == -1) {
            omahaPoker1.setVisibility(View.INVISIBLE);
            omahaPoker2.setVisibility(View.INVISIBLE);
            omahaPoker3.setVisibility(View.INVISIBLE);
            omahaPoker4.setVisibility(View.INVISIBLE);
            omahaPoker5.setVisibility(View.INVISIBLE);
        } else {
            if (isPlayerButtop
                    && data.getPlayerLayer().getSeatPosition() != -1 && data.getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_ALL_IN) {
                omahaPoker1.setImageResource(Data.cards[pokers[0]]);
                omahaPoker1.setVisibility(View.VISIBLE);
                omahaPoker2.setImageResource(Data.cards[pokers[1]]);
                omahaPoker2.setVisibility(View.VISIBLE);
                omahaPoker3.setImageResource(Data.cards[pokers[2]]);
                omahaPoker3.setVisibility(View.VISIBLE);
                omahaPoker4.setImageResource(Data.cards[pokers[3]]);
                omahaPoker4.setVisibility(View.VISIBLE);

            } else {
                showCardWithAnimation(Data.cards[pokers[0]], omahaPoker1);
                showCardWithAnimation(Data.cards[pokers[1]], omahaPoker2);
                showCardWithAnimation(Data.cards[pokers[2]], omahaPoker3);
                showCardWithAnimation(Data.cards[pokers[3]], omahaPoker4);
            }
            omahaPoker5.setVisibility(View.INVISIBLE);
        }

        // Overlays left from a previous win are cleared unless this player is currently a winner,
        // so the dimming set by win survives repaints.
        if (!data.isWin()) {
            omahaPoker1.clearColorFilter();
            omahaPoker2.clearColorFilter();
            omahaPoker3.clearColorFilter();
            omahaPoker4.clearColorFilter();
        }

        // For the local player's seat, the nickname is hidden while all four cards are known and
        // shown otherwise; the avatar stays visible in both cases.
        if (data.isMySeat()) {
            if (pokers.length >= 4 && pokers[0] >= 0 && pokers[1] >= 0 && pokers[2] >= 0 && pokers[3] >= 0) {
                headPic.setVisibility(View.VISIBLE);
                nickName.setVisibility(View.INVISIBLE);
            } else {
                headPic.setVisibility(View.VISIBLE);
                nickName.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * data is read without a null check after the ants check; bet chips appear only for a positive
     * current-round amount.
     */
    public void updateCurRoundAntesUI() {
        if (ants == null) {
            return;
        }
        int antes = data.getCurRoundAnt();
        if (antes <= 0) {
            ants.setVisibility(View.INVISIBLE);
        } else {
            ants.setVisibility(View.VISIBLE);
            ants.setAnte(antes);

        }
    }

    public void updateBankUI() {
        if (data == null) {
            return;
        }
        if (data.isBanker()) {
            bank.setVisibility(View.VISIBLE);
        } else {
            bank.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all four show markers, then shows one for each flagged card and appends that card's
     * name to the tip. For example, flags {1,0,0,1} show markers 6 and 9 and give tip_2 plus the
     * names of cards 0 and 3. With no flags the tip becomes tip_1.
     */
    private void updateShowdownUI() {
        if (omahaPoker6 == null || omahaPoker7 == null || omahaPoker8 == null || omahaPoker9 == null || getActivity() == null) {
            return;
        }
        omahaPoker6.setVisibility(View.INVISIBLE);
        omahaPoker7.setVisibility(View.INVISIBLE);
        omahaPoker8.setVisibility(View.INVISIBLE);
        omahaPoker9.setVisibility(View.INVISIBLE);
        String str = getResources().getString(R.string.showpoker_tip_2);

        int[] pokers = data.getPoker();
        byte[] showdownStates = data.getShowDownStatesOmaha();
        boolean bShowdown = false;
        if (showdownStates != null && showdownStates.length > 3) {
            for (int i = 0; i < showdownStates.length; i++) {
                if (showdownStates[i] == 1) {
                    bShowdown = true;
                    str = str + " " + getResources().getString(Data.cardsNumber[pokers[i]]);
                    if (i == 0) {
                        omahaPoker6.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        omahaPoker7.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        omahaPoker8.setVisibility(View.VISIBLE);
                    } else if (i == 3) {
                        omahaPoker9.setVisibility(View.VISIBLE);
                    }

                }

            }
        }

        if (!bShowdown) {
            str = getResources().getString(R.string.showpoker_tip_1);
        }

        // The toast appears once per handled card click, and only while showdown is enabled and
        // all four cards are known.
        if (bShowPokerFlag && showdownEnabled && pokers[0] >= 0
                && pokers[1] >= 0 && pokers[2] >= 0 && pokers[3] >= 0) {
            setShowPokerToast(str);
            bShowPokerFlag = false;
        }

    }

    private void setShowPokerToast(String str) {
        if (getActivity() != null) {
            Toast mToast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    /**
     * Refreshes the avatar area from status. Waiting, folded, mucked, bring-in and keep-seat
     * players with a real id are drawn at 40% opacity. The player unit is shown for statuses in
     * the enum range between BEGIN and WAIT_FOR_NEXT_GAME, for insurance-triggered or muck, and
     * for other players in keep-seat or bring-in.
     */
    private void updateUserUI() {


        if ((data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME
                || data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FOLD
                || data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_MUCK
                || data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN
                || data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT)
                && data.getPlayerID() != -1) {
            playerRoot.setAlpha(0.4f);
        } else {
            playerRoot.setAlpha(1.0f);
        }

        if (data.getNickName() != null) {
            nickName.setText(data.getNickName());
        }
        if (data.getHeadPic() != null) {
            this.updateHeadPic();
        }
        if (data.getChips() >= 0) {
            this.updateChips();
        }
        backSeatLayout.setVisibility(data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && data.isMySeat() ? View.VISIBLE : View.INVISIBLE);
        // This range check relies on the declaration order of PLAYER_STATUS: any status declared
        // after BEGIN, up to and including WAIT_FOR_NEXT_GAME, counts as on the table.
        if (data.getStatus().ordinal() > PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BEGIN.ordinal() && data.getStatus().ordinal() <= PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME.ordinal()
                || data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_INSURANCE_TRIGGERED
                || data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_MUCK
                || 
                ((data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT || data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) && !data.isMySeat())) {
            playerUnit.setVisibility(View.VISIBLE);
            chips.setVisibility(View.VISIBLE);
            headPic.setVisibility(View.VISIBLE);
            nickName.setVisibility(View.VISIBLE);
            if (data.getPoker()[0] < 0) {
                headPic.setVisibility(View.VISIBLE);
                nickName.setVisibility(View.VISIBLE);

            }
        } else if (data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && data.isMySeat()) {
            playerUnit.setVisibility(View.INVISIBLE);
            chips.setVisibility(View.INVISIBLE);
            headPic.setVisibility(View.INVISIBLE);
            nickName.setVisibility(View.INVISIBLE);
        } else {
            playerUnit.setVisibility(View.INVISIBLE);
            chips.setVisibility(View.INVISIBLE);
            headPic.setVisibility(View.INVISIBLE);
            nickName.setVisibility(View.INVISIBLE);

        }


        // The win banner is refreshed through showWinTips for other players; any other case hides
        // it, which clears a banner from the previous hand.
        if (data.isWin() && !data.isMySeat()) {
            this.showWinTips();
            winTipsView.setVisibility(View.VISIBLE);
        } else {
            winTipsView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses the status label text. The insurance and keep-seat texts take priority and are both
     * evaluated, so each can start or cancel its own timer even when the other already handled the
     * label. Only when neither applies does the plain status text for the player's status code
     * show.
     */
    public void updateMsgText() {
        if (!isInUse()) {
            return;
        }
        if (data == null || msg == null) {
            return;
        }
        boolean handled = false;
        if (this.updateInsuranceText()) {
            handled = true;
        }
        if (updateKeepSeatUpdateText()) {
            handled = true;
        }
        if (handled) {
            return;
        }
        // The label background is a leveled drawable. The status code is used as its level here,
        // and other branches pick explicit levels.
        msg.getBackground().setLevel(data.getStatus().getCode());
        if (getActivity() != null) {
            // All-in uses white text and every other status uses black, to go with the
            // level-selected background.
            msg.setTextColor(getResources()
                    .getColor(
                            data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_ALL_IN ? R.color.white
                                    : R.color.black));
        }
        switch (data.getStatus().getCode()) {
            case 13:
                // straddle
                msg.setText(R.string.straddle_btn_text);
                msg.setVisibility(View.VISIBLE);
                break;
            case 2:
                // follow
                msg.setText(R.string.follow_tips);
                msg.setVisibility(View.VISIBLE);
                break;
            case 3:
                // raise
                msg.setText(R.string.raise_tips);
                msg.setVisibility(View.VISIBLE);
                break;
            case 4:
                // allin
                msg.setText(R.string.allin_tips);
                msg.setVisibility(View.VISIBLE);
                break;
            case 5:
                // check
                msg.setText(R.string.check_tips);
                msg.setVisibility(View.VISIBLE);
                break;
            case 6:
                // fold
                msg.setText(R.string.fold_tips);
                msg.setVisibility(View.VISIBLE);
                break;
            case 7:
                // trust
                msg.setText(R.string.trust_tips);
                msg.setVisibility(View.VISIBLE);
                break;
            case 8:
                // 等待
                msg.setText(R.string.wait_tips);
                msg.setVisibility(View.VISIBLE);
                break;
            case 14:
                msg.setText(getString(R.string.game_muck));
                msg.setVisibility(View.VISIBLE);
                break;
            // Code 20 first shows the applying text on background level 8. updateBringKeepTime
            // then replaces it with a countdown when the status is BRING_IN.
            case 20:
                msg.setText(R.string.applying);
                msg.setVisibility(View.VISIBLE);
                msg.getBackground().setLevel(8);

                this.updateBringKeepTime();
                break;
            // Unmapped codes clear the text and hide the label, except for the four statuses
            // msgTipInvisible keeps visible.
            default:
                msg.setText("");
                msgTipInvisible();
                break;
        }
    }

    private void cancelKeepBringTimer() {
        if (keepBringCountDownTimer != null) {
            Log.d(TAG, "cancelKeepSeatUpdateTimer: stop timer");
            keepBringCountDownTimer.cancel();
            keepBringCountDownTimer = null;
        }
    }

    /**
     * Shows the bring-in countdown in whole seconds, truncated; for example, 12,800 ms remaining
     * shows 12. A 500 ms timer calls back into this method, and the timer is created only once.
     * Leaving BRING_IN cancels it and returns false.
     */
    private boolean updateBringKeepTime() {
        if (data == null || !isAdded()) {
            return false;
        }
        if (data.getStatus() != PlayerBase.PLAYER_STATUS .PLAYER_STATUS_BRING_IN) {
            cancelKeepBringTimer();
            return false;
        }
        long lefts = data.getKeepBringEndRemainTime() / 1000;

        msg.setText(getString(R.string.bring_sit_out, lefts));
        msg.setVisibility(View.VISIBLE);
        msg.setTextColor(getResources().getColor(R.color.black));
        if (keepBringCountDownTimer == null) {
            keepBringCountDownTimer = new CountDownTimer(data.getKeepBringEndRemainTime(),
                    500) {

                @Override
                public void onTick(long millisUntilFinished) {
                    updateBringKeepTime();
                }

                @Override
                public void onFinish() {
                    updateBringKeepTime();
                    // Cleared after the final update so a later bring-in can create a new timer.
                    keepBringCountDownTimer = null;
                }
            };
            keepBringCountDownTimer.start();
        }
        return true;
    }

    private void cancelInsuranceUpdateTimer() {
        if (insuranceCountDownTimer != null) {
            Log.d(TAG, "cancelInsuranceUpdateTimer: stop timer!");
            insuranceCountDownTimer.cancel();
            insuranceCountDownTimer = null;
        }
    }

    private void cancelKeepSeatUpdateTimer() {
        if (keepSeatCountDownTimer != null) {
            Log.d(TAG, "cancelKeepSeatUpdateTimer: stop timer");
            keepSeatCountDownTimer.cancel();
            keepSeatCountDownTimer = null;
        }
    }

    /**
     * Drives the label from the insurance status. -1 hides the label and returns false. 0 shows
     * the remaining buy time and runs a 500 ms countdown. 1, 2 and 9 show the bought, given-up and
     * paid texts. Any other value returns false and leaves the label alone.
     */
    public boolean updateInsuranceText() {
        if (data == null || !isAdded()) {
            return false;
        }
        int insuranceStatus = data.getInsuranceStatus();
        // Any status other than 0 stops a running countdown, so the timer lives only while the
        // status is 0.
        if (insuranceStatus != 0 && insuranceCountDownTimer != null) {
            cancelInsuranceUpdateTimer();
        }
        if (insuranceStatus == -1) {
            msgTipInvisible();
            return false;
        }
        String txt;
        int backgroundLevel;
        switch (insuranceStatus) {
            case 0:
                // Each handled status picks its own background level; the text color is shared by
                // all of them.
                backgroundLevel = 16;
                txt = getResources().getString(R.string.insurance_remain_time,
                        data.getInsuranceBuyMillisRemain() / 1000);
                break;
            case 1:
                backgroundLevel = 17;
                txt = getResources().getString(R.string.insurance_bought, data.
                        getInsuranceCost());
                break;
            case 2:
                backgroundLevel = 6;
                txt = getResources().getString(R.string.insurance_give_up);
                break;
            case 9:
                backgroundLevel = 2;

                txt = getResources().getString(R.string.insurance_paid,
                        data.getInsurancePaid());
                break;
            default:
                return false;
        }

        msg.getBackground().setLevel(backgroundLevel);
        msg.setText(txt);
        msg.setVisibility(View.VISIBLE);
        msg.setTextColor(getResources()
                .getColor(R.color.table_player_message_normal));
        // 0: 正在购买保险，需要倒计时
        if (insuranceCountDownTimer == null
                && insuranceStatus == 0) {
            Log.d(TAG, "updateInsuranceText: create insurance countdown.");
            insuranceCountDownTimer = new CountDownTimer(data.getInsuranceBuyMillisRemain(),
                    500) {

                @Override
                public void onTick(long millisUntilFinished) {
                    updateInsuranceText();
                }

                @Override
                public void onFinish() {
                    updateInsuranceText();
                    insuranceCountDownTimer = null;
                }
            };
            insuranceCountDownTimer.start();
        }
        return true;
    }

    /**
     * Shows the keep-seat countdown. The local player gets "Ns" in the back-seat layout, for
     * example 45,900 ms remaining gives "45s"; other players get it in the status label. A 500 ms
     * timer repeats the update, and leaving keep-seat cancels it and returns false.
     */
    private boolean updateKeepSeatUpdateText() {

        if (data == null || !isAdded()) {
            return false;
        }
        PlayerBase.PLAYER_STATUS status = data.getStatus();

        if (status != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
            if (keepSeatCountDownTimer != null) {
                cancelKeepSeatUpdateTimer();
            }
            return false;
        }

        long lefts = data.getKeepSeatEndRemainTime() / 1000;

        if (data.isMySeat()) {
            // 倒计时显示
            backSeatRemainTime.setText(String.format(Locale.US, "%ds", lefts));
        } else {
            msg.getBackground().setLevel(status.getCode());
            msg.setText(getString(R.string.game_sit_out, lefts));
            msg.setVisibility(View.VISIBLE);
            msg.setTextColor(getResources().getColor(R.color.black));
        }
        if (keepSeatCountDownTimer == null) {
            Log.d(TAG, "updateKeepSeatUpdateText: create keep seat countdown.");
            keepSeatCountDownTimer = new CountDownTimer(data.getKeepSeatEndRemainTime(),
                    500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateKeepSeatUpdateText();
                }

                @Override
                public void onFinish() {
                    updateKeepSeatUpdateText();
                    keepSeatCountDownTimer = null;
                }
            };
            keepSeatCountDownTimer.start();
        }
        return true;
    }

    /**
     * Keeps at most one all-in ring per seat. It is added once when a seated player is all-in and
     * removed when that stops. The ring is centered on the avatar's screen rect, with a diameter
     * of the avatar width minus 2 dp.
     */
    private void updateAllInAnimation() {
        if (allInAnimationView == null) {
            return;
        }

        if (headPic == null) {
            return;
        }
        if (data == null
                || !data.seated()
                || data.getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_ALL_IN) {
            // 取消掉allin动画
            if (allInAnimationId != -1) {
                allInAnimationView.removeAnimation(allInAnimationId);
                allInAnimationId = -1;
            }

        } else if (allInAnimationId == -1) {
            // 添加allin动画
            Rect headPicPosition = new Rect();
            getHeadLocation(headPicPosition);// 得到动画中心的位置
            allInAnimationId = allInAnimationView.addAnimation(
                    headPicPosition.centerX(), headPicPosition.centerY(),
                    headPicPosition.width()
                            - Function.dip2px(getView().getContext(), 2.0f));
        }
    }

    /**
     * The sit label and a clickable view go with WAIT_FOR_PLAYER. Keep-seat hides the view. Any
     * other status shows an empty, non-clickable spot only when no player is bound.
     */
    private void updateSeatUI() {
        if (data.getStatus().getCode() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER
                .getCode()) {
            // "坐下"标记
            ((TextView) sitDown).setText(R.string.sit);
            sitDown.setVisibility(View.VISIBLE);
            sitDown.setClickable(true);
        } else if (data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
            sitDown.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) sitDown).setText(R.string.none);
            if (data.getPlayerID() == -1) {
                sitDown.setVisibility(View.VISIBLE);
                sitDown.setClickable(false);
            } else {
                sitDown.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setAlpha(int i) {

    }

    public void update0SeatUI() {
        sitDown.setVisibility(View.INVISIBLE);
    }

    public void updateRole() {

    }
    /**
     * Fills and returns the caller's array with the player unit's screen position.
     */
    public int[] getBgLocation(int[] allPic) {
        playerUnit.getLocationOnScreen(allPic);
        return allPic;
    }

    /**
     * Fills the array with one hole card's screen position; an index outside 0-3 returns the array
     * unchanged.
     */
    public int[] getCardsLocation(int pos, int[] allPic) {
        switch (pos) {
            case 0: //第一张牌位置
                omahaPoker1.getLocationOnScreen(allPic);
                break;
            case 1:
                omahaPoker2.getLocationOnScreen(allPic);
                break;
            case 2:
                omahaPoker3.getLocationOnScreen(allPic);
                break;
            case 3:
                omahaPoker4.getLocationOnScreen(allPic);
                break;
        }
        return allPic;
    }

    /**
     * Builds the avatar's screen rect. A null argument gets a new Rect, so callers can pass null
     * and use the return value.
     */
    public Rect getHeadLocation(Rect outRect) {

        if (outRect == null)
            outRect = new Rect();
        int location[] = {0, 0};
        headPic.getLocationOnScreen(location);
        outRect.left = location[0];
        outRect.top = location[1];
        outRect.right = outRect.left + headPic.getWidth();
        outRect.bottom = outRect.top + headPic.getHeight();
        return outRect;
    }

    public int getPlayerbgHeight() {
        return playerUnit.getHeight();
    }

    public int getPlayerbgWidth() {
        return playerUnit.getWidth();
    }

    public void getPlayerPosition(int[] position) {
        playerUnit.getLocationOnScreen(position);
    }

    public void getChipsLogoPosition(int[] position) {
        ants.getLocationOnScreen(position);
    }

    public void getBackCardsPosition(int[] position) {
        omahaPoker5.getLocationOnScreen(position);
    }

    /**
     * At round end the label is cleared only when no insurance status is active (-1) and the
     * player has not folded, so fold and insurance texts stay up.
     */
    public void onOneRoundEnd() {
        Log.d(TAG, "onOneRoundEnd");
        if (data.getInsuranceStatus() == -1
                && data.getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FOLD) {
            msgTipInvisible();
        }
    }

    /**
     * 显示聊天框
     */
    public void showVoiceMessageDialog() {
        if (imGameDialog == null) {
            return;
        }
        imGameDialog.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏聊天框
     */
    public void hideVoiceMessageDialog() {
        if (imGameDialog == null) {
            return;
        }
        imGameDialog.setVisibility(View.GONE);
    }

    public void dissmissDialog() {
        if (recordDataDialog != null) {
            recordDataDialog.dismiss();
            recordDataDialog = null;
        }
    }

    /**
     * Statistics for any other user are ignored, because the request is shared by every seat.
     */
    public void upadtePersonnalData(HttpRequestRecordStatistics.RecordPersonStatistics data) {
        if (data.userid != this.data.getPlayerID()) return;
        if (recordDataDialog != null) {
            recordDataDialog.updatePersonnalData(data);
        }
    }


    /**
     * 显示动画
     */
    public boolean showAnimation(int resIndex, int fromId, int toId, long messageID) {

        // Plays a gift from one player to another. It returns false when either seat rect is
        // missing or empty, when the receiver has no position, or when detached; the handler then
        // drops the message. Five gifts have dedicated sequences. Any other gift flies an image
        // across and hands off to MESSAGE_START_ANIMATION for the arrival gif.
        Rect fromRect = data.getPlayerPositionByIdOmaha(fromId);
        Rect toRect = data.getPlayerPositionByIdOmaha(toId);

        if (fromRect == null || toRect == null || fromRect.isEmpty() || toRect.isEmpty()) return false;


        //处理匹配的消息.

        int fromPos = data.getPositionByIdOmaha(fromId);

        int toPos = data.getPositionByIdOmaha(toId);

        if (toPos < 0) {

            return false;
        }
        int gifResId = Constants.GIF_RES_IDS[0];
        int imageResId = Constants.IMAGE_RES_IDS[0];
        // An index of 0 or below, or past the table, falls back to entry 0, so every request shows
        // some gift.
        if (resIndex > 0 && resIndex < Constants.GIF_RES_IDS.length) {
            gifResId = Constants.GIF_RES_IDS[resIndex];
            imageResId = Constants.IMAGE_RES_IDS[resIndex];
        }


        if (getActivity() == null) return false;

        if (gifResId == R.drawable.gif_godgambler) {
            showGodGambler(messageID, fromRect, toRect, fromPos, toPos, imageResId);
        } else if (gifResId == R.drawable.gif_thanks) {
            showThanksGif(messageID, fromRect, toRect, toPos, imageResId);
        } else if (gifResId == R.drawable.gif_cannon) {
            showCannonGif(messageID, fromRect, toRect, fromPos, toPos, imageResId);
        } else if (gifResId == R.drawable.gif_fish_touch) {
            showTouchGif(messageID, fromRect, toRect, toPos, imageResId);
        } else if (gifResId == R.drawable.gif_flower_fish_spring) {
            showFlowerFishGif(messageID, fromRect, toRect, toPos, imageResId);
        } else {
            //播放图片
            View imageView = new View(getActivity());
            int emote_width = (int) (getResources().getDimension(
                    R.dimen.player_unit_width) + 0.5f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(emote_width, emote_width);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(imageResId);
            // The flying view goes into the activity's shared player layer so it can cross seat
            // boundaries; if that layer is not a FrameLayout, the view is never attached.
            View view = getActivity().findViewById(R.id.fragment_player_layer);
            if (view != null && view instanceof FrameLayout) {
                FrameLayout root = (FrameLayout) view;
                root.addView(imageView);
            }
            TranslateAnimation translateAnimation = new TranslateAnimation(fromRect.left,
                    toRect.left, fromRect.top, toRect.top);
            translateAnimation.setDuration(MOVING_STATE_MILLIS);
            translateAnimation.setInterpolator(getActivity(),
                    android.R.anim.linear_interpolator);
            translateAnimation.setFillAfter(true);
            imageView.startAnimation(translateAnimation);
            imageView.setTag(messageID);
            // arg1 carries the arrival gif resource, arg2 the receiver's seat and obj the flying
            // view; the handler removes the view and adds the gif once the flight ends.
            Message msg = myHandler.obtainMessage(MESSAGE_START_ANIMATION, gifResId, toPos, imageView);//移动结束后播放动画
            myHandler.sendMessageDelayed(msg, MOVING_STATE_MILLIS);
        }
        // The listener is told the gif resource for every gift that gets this far, including the
        // five special ones.
        if (this.playerListener != null) {
            playerListener.onRevcEmojiSonde(gifResId);
        }
        return true;
    }

    /**
     * Aims the cannon. fromX is the vertical gap and fromY the horizontal one, so atan gives the
     * angle of the line, with 180 added when the sender is left of the receiver and 30 subtracted
     * for the sprite's drawn angle. For example, sender (100,300) and receiver (400,300) give
     * 180-30 = 150. Equal lefts divide by zero into ±90 degrees rather than throwing.
     */
    private float getCannonRotation(Rect from, Rect to, int startPos, int toPos) {

        double degressNum;

        double fromX = from.top - to.top;
        double fromY = from.left - to.left;

        double tanValue = Math.atan(fromX / fromY);
        if (from.top - to.top >= 0) {
            if (from.left - to.left >= 0) {
                degressNum = getDegreeByRadians(tanValue);
            } else {
                degressNum = getDegreeByRadians(tanValue) + 180;
            }
        } else {

            if (from.left - to.left >= 0) {
                degressNum = getDegreeByRadians(tanValue);
            } else {
                degressNum = getDegreeByRadians(tanValue) + 180;
            }
        }
        degressNum = degressNum - 30;
        L.e("degressNum----" + degressNum);

        return (float) degressNum;
    }


    /**
     * Converts radians to degrees; π gives 180.
     */
    private double getDegreeByRadians(double tanValue) {

        return tanValue * 180 / Math.PI;
    }


    /**
     * Cannon gift. A sprite twice the player width fires from the sender and is removed after 1000
     * ms. After 500 ms an explosion 2.5 times the width, shifted a further 0.2 widths up and left,
     * plays at the receiver and is removed after 1200 ms. Both are added only when a root view was
     * supplied.
     */
    private void showCannonGif(final long messagID, Rect from, final Rect to, int startPos, final int toPos, int res) {

        int emote_width = (int) (getResources().getDimension(
                R.dimen.player_unit_width) + 0.5f);
        final int size = emote_width;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(emote_width * 2,
                emote_width * 2);//发射大炮的起始位置
        int heaPic[] = {0, 0};
        int rootPic[] = {0, 0};
        headPic.getLocationOnScreen(heaPic);
        playerRoot.getLocationOnScreen(rootPic);
        params.setMargins(from.left - headPic.getWidth() / 2, from.top - headPic.getWidth() / 2, 0, 0);
        final GifView fromGifView = new GifView(getActivity());
        fromGifView.setLayoutParams(params);
        fromGifView.setShowDimension(size * 2, size * 2);
        fromGifView.setGifImage(R.drawable.gif_cannon_sender);
        fromGifView.setRotation(getCannonRotation(from, to, startPos, toPos));
        fromGifView.setGifImageType(GifView.GifImageType.COVER);
        fromGifView.setTag(messagID);
        if (outRootView != null) {
            FrameLayout root = (FrameLayout) outRootView;
            root.addView(fromGifView);
        }
        Message msg = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION, startPos, 0, fromGifView);
        myHandler.sendMessageDelayed(msg, 1000);

        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (size * 2.5), (int) (size * 2.5));

                params.setMargins((int) ((to.left - headPic.getWidth() / 2) - 0.2 * size),
                        (int) (to.top - headPic.getWidth() / 2 - 0.2 * size), 0, 0);
                Activity parentActivity = getActivity();
                GifView toGifView = new GifView(parentActivity);
                toGifView.setLayoutParams(params);
                toGifView.setShowDimension((int) (size * 2.5), (int) (size * 2.5));
                toGifView.setGifImage(R.drawable.gif_cannon_reveice);
                toGifView.setGifImageType(GifView.GifImageType.COVER);
                toGifView.setTag(messagID);
                if (outRootView != null) {
                    FrameLayout root = (FrameLayout) outRootView;
                    root.addView(toGifView);
                }
                Message msg = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION, toPos, 0, toGifView);
                myHandler.sendMessageDelayed(msg, 1200);
            }
        }, 500);

    }


    /**
     * 显示大神类的动画
     */
    private void showGodGambler(long messagID, Rect from, final Rect to, int startPos, final int endPos, int res) {
        // Plays a single sprite three times the player width at the sender, offset by half the
        // avatar width, and removes it after 3500 ms; nothing is drawn at the receiver.
        int emote_width = (int) (getResources().getDimension(
                R.dimen.player_unit_width) + 0.5f);
        int size = emote_width;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(emote_width * 3, emote_width * 3);
        int heaPic[] = {0, 0};
        int rootPic[] = {0, 0};
        headPic.getLocationOnScreen(heaPic);
        playerRoot.getLocationOnScreen(rootPic);
        params.setMargins(from.left - headPic.getWidth() / 2, from.top - headPic.getWidth() / 2, 0, 0);
        GifView fromGifView = new GifView(getActivity());
        fromGifView.setLayoutParams(params);
        fromGifView.setShowDimension(3 * size, 3 * size);
        fromGifView.setGifImage(R.drawable.gif_godgambler);
        fromGifView.setGifImageType(GifView.GifImageType.COVER);
        fromGifView.setTag(messagID);
        if (outRootView != null) {
            FrameLayout root = (FrameLayout) outRootView;
            root.addView(fromGifView);
        }
        Message msg = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION, startPos, 0,
                fromGifView);
        myHandler.sendMessageDelayed(msg, 3500);
    }


    /**
     * 显示仙女给大鱼洒鲜花效果.
     *
     * @param messageID 消息id.
     * @param from      发送者位置.
     * @param to        接收者位置.
     * @param endPos    接收者座位.
     * @param res       起始动画资源.
     */
    private void showFlowerFishGif(final long messageID, Rect from, final Rect to, final int endPos, int res) {
        // Seats above 4 get the right-facing sprite and seats 0-4 the left-facing one. For
        // example, receiver seat 6 gets the right sprite, shifted one player width further left.
        boolean isShowLeft = true;
        final int gifResID;
        if (endPos > 4) {
            gifResID = R.drawable.gif_flower_fish_spring_right;
            isShowLeft = false;
        } else {
            gifResID = R.drawable.gif_flower_fish_spring_left;
            isShowLeft = true;
        }
        final View animationView = new View(getActivity());
        int emote_width = (int) (getResources().getDimension(
                R.dimen.player_unit_width) + 0.5f);
        final int size = emote_width;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(emote_width, emote_width);
        animationView.setLayoutParams(params);
        animationView.setBackgroundResource(res);
        View view = getActivity().findViewById(R.id.fragment_player_layer);
        if (view != null && view instanceof FrameLayout) {
            FrameLayout root = (FrameLayout) view;
            root.addView(animationView);
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(from.left,
                to.left, from.top, to.top);
        translateAnimation.setDuration(MOVING_STATE_MILLIS);
        translateAnimation.setInterpolator(getActivity(),
                android.R.anim.linear_interpolator);
        translateAnimation.setFillAfter(true);
        animationView.startAnimation(translateAnimation);
        animationView.setTag(messageID);
        final boolean finalIsShowLeft = isShowLeft;

        // Runnables posted on myHandler are discarded in onDetach, so this swap runs only while
        // the fragment is attached.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animationView != null) {
                    View view = getActivity().findViewById(R.id.fragment_player_layer);
                    if (view != null && view instanceof FrameLayout) {
                        FrameLayout root = (FrameLayout) view;
                        root.removeView(animationView);
                    }
                }
                int emote_width = size;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(emote_width * 3, emote_width * 3);
                // Both variants sit a full avatar width above the receiver's top; the right one is
                // moved a further player width to the left.
                if (finalIsShowLeft) {
                    params.setMargins(to.left - headPic.getWidth() / 2,
                            to.top - headPic.getWidth(), 0, 0);
                } else {
                    params.setMargins(to.left - headPic.getWidth() / 2 - size,
                            to.top - headPic.getWidth(), 0, 0);
                }

                GifView toGifView = new GifView(getActivity());
                toGifView.setLayoutParams(params);
                toGifView.setShowDimension(emote_width * 3, emote_width * 3);
                toGifView.setGifImage(gifResID);
                toGifView.setGifImageType(GifView.GifImageType.COVER);
                toGifView.setTag(messageID);
                if (outRootView != null) {
                    FrameLayout root = (FrameLayout) outRootView;
                    root.addView(toGifView);
                }
                Message msg = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION, endPos, 0, toGifView);
                myHandler.sendMessageDelayed(msg, 3000);
            }
        }, MOVING_STATE_MILLIS);
    }

    /**
     * 显示鱼儿拥抱美女
     *
     * @param messageID 消息id.
     * @param from      发送者位置.
     * @param to        接收者位置.
     * @param endPos    接收者座位.
     * @param res       起始动画资源.
     */
    private void showTouchGif(final long messageID, Rect from, final Rect to, final int endPos, int res) {
        // Same flight-then-swap sequence as the flower gift, with an arrival gif three widths wide
        // and two tall; the left variant is nudged 20 px right and the right variant half a width
        // further left.
        boolean isShowLeft = true;
        final int gifResID;
        if (endPos > 4) {
            gifResID = R.drawable.gif_fish_touch_right;
            isShowLeft = false;
        } else {
            gifResID = R.drawable.gif_fish_touch_left;
            isShowLeft = true;
        }
        final View animationView = new View(getActivity());
        int emote_width = (int) (getResources().getDimension(
                R.dimen.player_unit_width) + 0.5f);
        final int size = emote_width;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(emote_width, emote_width);
        animationView.setLayoutParams(params);
        animationView.setBackgroundResource(res);
        View view = getActivity().findViewById(R.id.fragment_player_layer);
        if (view != null && view instanceof FrameLayout) {
            FrameLayout root = (FrameLayout) view;
            root.addView(animationView);
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(from.left,
                to.left, from.top, to.top);
        translateAnimation.setDuration(MOVING_STATE_MILLIS);
        translateAnimation.setInterpolator(getActivity(),
                android.R.anim.linear_interpolator);
        translateAnimation.setFillAfter(true);
        animationView.startAnimation(translateAnimation);
        animationView.setTag(messageID);
        final boolean finalIsShowLeft = isShowLeft;
        myHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (animationView != null) {
                    View view = getActivity().findViewById(R.id.fragment_player_layer);
                    if (view != null && view instanceof FrameLayout) {
                        FrameLayout root = (FrameLayout) view;
                        root.removeView(animationView);
                    }
                }
                int emote_width = size;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(emote_width * 3, emote_width * 2);
                if (finalIsShowLeft) {
                    params.setMargins(to.left - headPic.getWidth() / 2 + 20,
                            to.top - headPic.getWidth() / 2, 0, 0);
                } else {
                    params.setMargins(to.left - headPic.getWidth() - size / 2,
                            to.top - headPic.getWidth() / 2, 0, 0);
                }
                GifView toGifView = new GifView(getActivity());
                toGifView.setLayoutParams(params);
                toGifView.setShowDimension(emote_width * 3, emote_width * 2);
                toGifView.setGifImage(gifResID);
                toGifView.setGifImageType(GifView.GifImageType.COVER);
                toGifView.setTag(messageID);
                if (outRootView != null) {
                    FrameLayout root = (FrameLayout) outRootView;
                    root.addView(toGifView);
                }
                Message msg = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION, endPos, 0, toGifView);
                myHandler.sendMessageDelayed(msg, 3000);
            }
        }, MOVING_STATE_MILLIS);
    }

    /**
     * 显示玉女动画.
     *
     * @param messageID 消息id.
     * @param from      发送者位置.
     * @param to        接收者位置.
     * @param endPos    接收者座位.
     * @param res       开始动画资源.
     */
    private void showThanksGif(final long messageID, Rect from, final Rect to, final int endPos, int res) {
        // The flight ends 100 px to the right of the receiver for seats 0-4 and 100 px to the left
        // for higher seats, and the arrival gif two widths square uses the same 100 px shift plus
        // 50 px down.
        boolean isShowLeft = true;
        final int gifResID;
        if (endPos > 4) {
            gifResID = R.drawable.gif_thanks_right;
            isShowLeft = false;
        } else {
            gifResID = R.drawable.gif_thanks_left;
            isShowLeft = true;
        }
        final View animationView = new View(getActivity());
        int emote_width = (int) (getResources().getDimension(
                R.dimen.player_unit_width) + 0.5f);
        final int size = emote_width;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(emote_width, emote_width);
        animationView.setLayoutParams(params);
        animationView.setBackgroundResource(res);
        View view = getActivity().findViewById(R.id.fragment_player_layer);
        if (view != null && view instanceof FrameLayout) {
            FrameLayout root = (FrameLayout) view;
            root.addView(animationView);
        }
        final TranslateAnimation translateAnimation;
        if (isShowLeft) {
            translateAnimation = new TranslateAnimation(from.left,
                    to.left + 100, from.top, to.top);
        } else {
            translateAnimation = new TranslateAnimation(from.left,
                    to.left - 100, from.top, to.top);
        }
        translateAnimation.setDuration(MOVING_STATE_MILLIS);
        translateAnimation.setInterpolator(getActivity(),
                android.R.anim.linear_interpolator);
        translateAnimation.setFillAfter(true);
        animationView.startAnimation(translateAnimation);
        animationView.setTag(messageID);
        final boolean finalIsShowLeft = isShowLeft;

        myHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (animationView != null) {
                    View view = getActivity().findViewById(R.id.fragment_player_layer);
                    if (view != null && view instanceof FrameLayout) {
                        FrameLayout root = (FrameLayout) view;
                        root.removeView(animationView);
                    }
                }
                int emote_width = size;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(emote_width * 2, emote_width * 2);
                if (finalIsShowLeft) {
                    params.setMargins(to.left - headPic.getWidth() / 2 + 100,
                            to.top - headPic.getWidth() / 2 + 50, 0, 0);
                } else {
                    params.setMargins(to.left - headPic.getWidth() / 2 - 100,
                            to.top - headPic.getWidth() / 2 + 50, 0, 0);
                }
                GifView toGifView = new GifView(getActivity());
                toGifView.setLayoutParams(params);
                toGifView.setShowDimension(emote_width * 2, emote_width * 2);
                toGifView.setGifImage(gifResID);
                toGifView.setGifImageType(GifView.GifImageType.COVER);
                toGifView.setTag(messageID);
                if (outRootView != null) {
                    FrameLayout root = (FrameLayout) outRootView;
                    root.addView(toGifView);
                }
                Message msg = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION, endPos, 0, toGifView);
                myHandler.sendMessageDelayed(msg, 3000);
            }
        }, MOVING_STATE_MILLIS);
    }

    /**
     * Pausing cancels the keep-seat timer. Resuming re-reads the remaining time from data and
     * builds a new timer, so any time that passed during the pause is taken from data, not from
     * the old timer.
     */
    public void pauseSeatKeepTime(boolean pause) {
        if (pause) {
            cancelKeepSeatUpdateTimer();
        } else {
            updateKeepSeatUpdateText();
        }
    }

    /**
     * Works like pauseSeatKeepTime, for the insurance countdown.
     */
    public void pauseInsuranceTime(boolean pause) {
        if (pause) {
            cancelInsuranceUpdateTimer();
        } else {
            updateInsuranceText();
        }
    }

    /**
     * Adds seconds to the insurance countdown. For the local seated player the shared countdown
     * view gets seconds×1000 ms; for example 15 gives 15,000. Other seats rebuild their label
     * timer from the remaining time in data.
     */
    public void addInsuranceTime(int seconds) {
        if (data.getPlayerLayer().getSeatPosition() != -1 && data.isMySeat()) {
            insuranceCountDownView.addTime(seconds * 1000);
        } else {
            cancelInsuranceUpdateTimer();
            updateInsuranceText();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds one incoming message until the handler shows it. msgType 0 is an emoji over this seat
     * and 1 is a gift between two players; the handler ignores other types.
     */
    private static class RecvMessage {
        long msgId;
        int fromId;
        int toId;
        int mResIndex;
        int msgType;

        RecvMessage(long msgId, int fromId, int toId, int resIndex, int msgType) {
            this.msgId = msgId;
            this.fromId = fromId;
            this.toId = toId;
            this.mResIndex = resIndex;
            this.msgType = msgType;
        }
    }


    /**
     * Dispatches the MESSAGE_* codes declared above on the fragment's handler; each branch returns
     * after its own code, and unknown codes fall through with no effect.
     */
    private class MyHandler extends Handler {

        private final WeakReference<OmahaPokerLayer> refFragment;

        private MyHandler(OmahaPokerLayer fragment) {
            refFragment = new WeakReference<OmahaPokerLayer>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            OmahaPokerLayer fragment = refFragment.get();
            if (fragment == null) {
                return;
            }

            // The id in obj is looked up in mMessageMap. An emoji stays in the map until its
            // removal message. A gift that cannot be shown is dropped at once, while a shown gift
            // is dropped when its last gif is removed.
            if (msg.what == MESSAGE_SHOW_SPECIAL_RECV_MSG) {//处理接收者消息

                long messageID = (long) msg.obj;
                RecvMessage recvMessage = mMessageMap.get(messageID);
                if (recvMessage.msgType == 0) {
                    showEmoji(recvMessage.mResIndex, recvMessage.msgId);

                } else if (recvMessage.msgType == 1) {
                    boolean flag = showAnimation(recvMessage.mResIndex, recvMessage.fromId, recvMessage.toId, recvMessage.msgId);
                    if (!flag) {
                        mMessageMap.remove(messageID);
                    }
                }
                return;
            }
            // Removes an arrival gif from the seat fragment tagged with the receiver's position
            // and drops its message. When the fragment or its FrameLayout view is missing, the id
            // stays -1 and the remove call changes nothing unless some entry has that key.
            if (msg.what == MESSAGE_CANCEL_ANIMATION) {
                int toPos = msg.arg1;
                //和ROOt动画一样处理。
                Fragment playerFragment = getActivity().getFragmentManager().findFragmentByTag(String.valueOf(toPos));
                long messageId = -1;
                if (playerFragment != null) {
                    View rootView = playerFragment.getView();
                    if (rootView != null && rootView instanceof FrameLayout) {

                        if (msg.obj instanceof View) {
                            messageId = (Long) ((View) msg.obj).getTag();
                            FrameLayout root = (FrameLayout) rootView;
                            root.removeView((View) msg.obj);
                        }
                    }
                }
                mMessageMap.remove(messageId);
                return;
            }
            // The map entry is dropped even when no root view was supplied; the view itself is
            // removed only from outRootView.
            if (msg.what == MESSAGE_CANCEL_ROOT_ANIMATION) {//移除根动画
                if (msg.obj instanceof View) {
                    mMessageMap.remove((Long) ((View) msg.obj).getTag());
                }
                if (outRootView != null) {
                    if (msg.obj instanceof View) {
                        FrameLayout root = (FrameLayout) outRootView;
                        root.removeView((View) msg.obj);
                    }
                }
                return;
            }
            // Only GifView objects are handled, matching what showEmoji schedules; the gif is
            // removed from this seat's playerRoot.
            if (msg.what == MESSAGE_CANCEL_EMOJI) {//移除表情动画

                if (msg.obj == null || !(msg.obj instanceof GifView)) {
                    return;
                }
                View gifView = (View) msg.obj;
                long tag = (long) gifView.getTag();
                mMessageMap.remove(tag);
                playerRoot.removeView(gifView);
                return;
            }

            // Runs when a gift flight ends. The flying view is removed from the shared layer, and
            // a gif of the resource in arg1 is built at this seat's avatar offset and added to the
            // fragment tagged with the target seat in arg2.
            if (msg.what == MESSAGE_START_ANIMATION) {//开始启动动画
                long messageId = -1;
                if (msg.obj != null && (msg.obj instanceof View)) {
                    View oldView = (View) msg.obj;
                    messageId = (long) oldView.getTag();
                    View view = getActivity().findViewById(R.id.fragment_player_layer);
                    if (view != null && view instanceof FrameLayout) {
                        FrameLayout root = (FrameLayout) view;
                        root.removeView(oldView);
                    }
                }

                // This check comes after the removal, so the flying view is still taken down when
                // the fragment is detaching.
                if (getActivity() == null || isDetached()) {
                    return;
                }
                GifView gifView = new GifView(getActivity());


                int emote_width = (int) (getResources().getDimension(R.dimen.emoji_width) + 0.5f);
                FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams(
                        emote_width, emote_width);
                int heaPic[] = {0, 0};
                int rootPic[] = {0, 0};
                headPic.getLocationOnScreen(heaPic);
                playerRoot.getLocationOnScreen(rootPic);
                int dwidth = (emote_width - headPic.getWidth()) / 2;
                localLayoutParams1.setMargins(heaPic[0] - rootPic[0] - dwidth, heaPic[1] - rootPic[1] - dwidth, 0, 0);

                gifView.setLayoutParams(localLayoutParams1);
                gifView.setShowDimension(emote_width, emote_width);
                gifView.setGifImage(msg.arg1);
                gifView.setGifImageType(GifView.GifImageType.COVER);
                gifView.setTag(messageId);

                int toPos = msg.arg2;
                Fragment fragment1 = getActivity().getFragmentManager().findFragmentByTag(String.valueOf(toPos));
                // When the target fragment is found but its view is not a FrameLayout, the method
                // returns before scheduling removal and the message stays in the map. When no
                // fragment is found, the gif is not added but its removal is still scheduled.
                if (fragment1 != null) {
                    View view = fragment1.getView();
                    if (view != null && view instanceof FrameLayout) {
                        FrameLayout root = (FrameLayout) view;
                        root.addView(gifView);

                    } else {

                        return;
                    }
                }
                // The arrival gif is removed after MESSAGE_DELAY_MILLIS through
                // MESSAGE_CANCEL_ANIMATION, which also clears the message entry.
                Message msg1 = obtainMessage(MESSAGE_CANCEL_ANIMATION, toPos, 0, gifView);
                sendMessageDelayed(msg1, MESSAGE_DELAY_MILLIS);
            }
        }
    }

    /**
     * A seat is in use when data is bound with a real player id; label and card animations do
     * nothing otherwise.
     */
    private boolean isInUse() {
        return data != null && data.getPlayerID() != -1;
    }

    /**
     * Other seats flip only cards not yet visible, so repeated repaints do not flip a shown card
     * again. The bottom seat flips on every call.
     */
    public void showCardWithAnimation(int resId, ImageView pokerView) {
        if (!isPlayerButtop) {
            Log.d(TAG, "showCardWithAnimation=" + resId);
            if (pokerView.getVisibility() != View.VISIBLE) {
                showCardAnimate(resId, pokerView);
            }
        } else {
            Log.d(TAG, "showMasterCardWithAnimation=" + resId);
            showMasterCardWithAnimation(resId, pokerView);
        }
    }

    public void showMasterCardWithAnimation(int iResId, final ImageView iCurView) {
        showCardAnimate(iResId, iCurView);
    }

    /**
     * Card flip. It shows the card back, turns the view edge-on over 200 ms, swaps in the face,
     * and turns it back over 200 ms, taking 400 ms in all. The runnable is posted with no delay to
     * a new Handler on the calling thread's looper.
     */
    private void showCardAnimate(final int iResId, final ImageView curCardView) {
        if (!isInUse()) {
            return;
        }
        Log.d(TAG, "showCardAnimate=" + iResId);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                playerRoot.setAlpha(1.0f);
                curCardView.setImageResource(R.drawable.poker_b_n_02);
                curCardView.setVisibility(View.VISIBLE);

                ObjectAnimator a = ObjectAnimator.ofFloat(curCardView,
                        "rotationY", 0.0f, 90);
                a.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The face is re-read from data at the edge-on moment, so a card updated
                        // during the first half shows its latest value. Only indices above 0
                        // replace the passed id, so card index 0 keeps iResId.
                        int resId = iResId;
                        if (curCardView.getId() == omahaPoker1.getId()) {
                            int[] pokers = data.getPoker();
                            if (pokers[0] > 0) {
                                resId = Data.cards[pokers[0]];
                            }
                        } else if (curCardView.getId() == omahaPoker2.getId()) {
                            int[] pokers = data.getPoker();
                            if (pokers[1] > 0) {
                                resId = Data.cards[pokers[1]];
                            }
                        } else if (curCardView.getId() == omahaPoker3.getId()) {
                            int[] pokers = data.getPoker();
                            if (pokers[2] > 0) {
                                resId = Data.cards[pokers[2]];
                            }
                        } else if (curCardView.getId() == omahaPoker4.getId()) {
                            int[] pokers = data.getPoker();
                            if (pokers[3] > 0) {
                                resId = Data.cards[pokers[3]];
                            }
                        }
                        Log.d(TAG, "showCardAnimate onAnimationEnd" + resId);
                        curCardView.setImageResource(resId);
                        ObjectAnimator a1 = ObjectAnimator.ofFloat(curCardView,
                                "rotationY", -90, 0.0f);
                        a1.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // Each finished flip clears all four showdown flags, so one flip
                                // resets flags for the whole hand.
                                data.setShowDownStatesOmaha(new byte[]{0, 0, 0, 0});
                            }
                        });
                        a1.setDuration(200).start();
                    }
                });
                a.setDuration(200).start();
            }
        }, 0);
    }

    /**
     * true rebuilds the label from status, timers included; false just hides it.
     */
    public void setWaitFlagStatus(boolean show) {
        if (show) {
            this.updateMsgText();
        } else {
            msg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The label is kept on screen for waiting, muck, bring-in and keep-seat players, because those
     * texts must persist between actions. It reads data, so data must be bound.
     */
    private void msgTipInvisible() {
        if (data.getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME
                && data.getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_MUCK
                && data.getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN
                && data.getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
            msg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Level 13 and this text match the straddle case in updateMsgText, so a later status repaint
     * shows the same label.
     */
    public void setStraddleMsgTip() {
        if (!isInUse()) {
            return;
        }
        if (data != null && msg != null) {
            msg.getBackground().setLevel(13);
            if (getActivity() != null) {
                msg.setTextColor(getResources().getColor(R.color.black));
            }

            msg.setText(R.string.straddle_btn_text);
            msg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks the view up on each call, so it needs the fragment's view to exist.
     */
    public void setTrustBgLabel(boolean visible) {
        getView().findViewById(R.id.omaha_trust_label).setVisibility(
                visible ? View.VISIBLE : View.INVISIBLE);
    }
}
