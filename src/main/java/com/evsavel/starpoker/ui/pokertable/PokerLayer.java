/*
 * Drives one seat of the poker table. onCreateView picks a layout from the seat position and the
 * table size, and bindPlayerData attaches a PokerPlayerData. The game-action methods (play,
 * follow, raise, fold, win, free and the rest) then redraw name, chips, hole cards, banker badge,
 * bet stack and the status bubble from that data. The status bubble is shared by three
 * CountDownTimers for insurance, keep-seat and bring-in; each timer re-enters its own update
 * method every 500 ms and nulls itself when it finishes. Emoji and gift animations from other
 * players are stored in mMessageMap by message id and played through MyHandler, whose delayed
 * messages later remove the added views and the map entry. setPosition must run before the view is
 * created, and data must be bound before onViewCreated.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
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
import com.bd.mobogame.im.utils.LogUtil;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.utils.L;
import com.sunfusheng.marqueeview.MarqueeView;
import com.evsavel.starpoker.nanyang.IShowTextDialog;
import com.evsavel.starpoker.nanyang.ShowChatTextHelper;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.message.IMGameEmojiConfiguration;
import com.evsavel.starpoker.ui.pokertable.PlayerBase.PLAYER_STATUS;
import com.evsavel.starpoker.ui.pokertable.gif.Constants;
import com.evsavel.starpoker.ui.pokertable.gif.GifView;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.ui.pokertable.sng.SngGameActivity;
import com.evsavel.starpoker.ui.widght.AnimOtherWinnerView;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.GifLayerUtils;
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
 * Handles its own clicks for the sit-down label, the back-seat button, the head picture and the
 * two hole cards. It implements IShowTextDialog so that chat text for this seat appears in its own
 * marquee and single-line text view.
 */
public class PokerLayer extends Fragment implements View.OnClickListener, IShowTextDialog {
    /**
     * Created lazily on the first head tap and reused while it stays open; the dismiss listener
     * sets it back to null, so a later tap builds a new dialog for whatever player then sits here.
     */
    private RecordDataDialog recordDataDialog;
    /**
     * Set in onAttach: 0 for GameActivity, 1 for SngGameActivity, 2 for MttGameActivity, and left
     * at 0 for any other activity. The value 2 turns off the insurance, keep-seat and bring-in
     * texts and the waiting tip; the value 1 enables the SNG loser mapping in setSngLostrStatus.
     */
    private int mGameType;
    /**
     * Handed to the record dialog only when the viewing user is the room master and the tapped
     * seat belongs to someone else.
     */
    private RecordDataDialog.IHomeownersAction homeownerActionCallBack;

    //发送动画表情的回调
    private Callback1<Integer> animationSendCallback = new Callback1<Integer>() {
        @Override
        public void callback(Integer resId) {
            // Searches Constants.EMOJI_RES_ID for the chosen resource. Its index i, not the
            // resource id, is what gets sent and charged. A resource id that is not in the table
            // falls through the loop and does nothing.
            int animationResId = resId;
            for (int i = 0; i < Constants.EMOJI_RES_ID.length; i++) {
                if (animationResId == Constants.EMOJI_RES_ID[i]) {
                    // The user's chips are read from the Data.getMydata map as a string and
                    // parsed. At 50 or fewer the dialog is closed and nothing is sent; for
                    // example, 50 chips blocks sending while 51 allows it.
                    if (Integer.valueOf(Data.getMydata().get("chips").toString()) <= 50) {
                        recordDataDialog.dismiss();
                        recordDataDialog = null;
                        return;
                    }
                    // The sender id comes from the IM manager and the receiver is the player bound
                    // to this seat. Both must differ from -1, otherwise only a log line is
                    // written.
                    int fromUid = Integer.valueOf(IMManager.getInstance().getUserId());
                    int toUid = data.getPlayerID();
                    if (fromUid != -1 && toUid != -1) {
                        // The animation message goes out first. The chip deduction for emoji index
                        // i is requested only while the fragment still has an activity.
                        data.sendAnimationMessage(i, fromUid, toUid);
                        if (getActivity() != null) {
                            PokerReq.requestDeductionChips(getActivity(), 0, i);
                        }
                        return;
                    }
                    Log.d(TAG, "error fromUid or toUid");
                    return;
                }
            }
        }
    };

    @Override
    public void onStop() {
        // The chat marquee flips only while the fragment is started; onStart restarts it. Both
        // rely on msgChat having been found in initUI.
        super.onStop();
        msgChat.stopFlipping();
    }

    @Override
    public void onStart() {
        super.onStart();
        msgChat.startFlipping();
    }

    /** 显示对应位置的引导标记 */
    public void startSeatGuideAnim(int animDuring,float distance) {
        // The guide view exists only in layouts that contain iv_player_seat_top_guide. For every
        // other layout this method does nothing.
        if (topSeatGuide == null) return;
        // A seated player never sees the sit-down guide, so it is hidden instead of animated.
        if (data.seated()) {
            topSeatGuide.setVisibility(View.GONE);
            return;
        }
        // The guide image is matched to the saved table colour before the guide is shown.
        setSiteColor();
        // Posted to the view's queue so it runs after pending layout. Each call replaces the
        // previous infinite animator with a new one.
        topSeatGuide.post(new Runnable() {
            @Override
            public void run() {
                if (topSeatGuide.getVisibility() == View.GONE) {
                    topSeatGuide.setVisibility(View.VISIBLE);
                }
                if (seatGuideAnimator != null) seatGuideAnimator.cancel();
                // With CycleInterpolator(1f) the fraction follows sin(2πt), so a distance of 10
                // moves the view through -10, 10, -30 and back to -10 during each duration.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(topSeatGuide, "translationY", -distance, distance);
                seatGuideAnimator = objectAnimator;
                objectAnimator.setInterpolator(new CycleInterpolator(1f));
                // The animation repeats forever; stopSeatGuideAnim cancels it and sets the view
                // GONE.
                objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                objectAnimator.setDuration(animDuring);
                objectAnimator.start();
            }
        });
    }

    /**
     * Reads the saved table background style and picks the matching seat-guide image. Styles other
     * than blue, purple and green leave the current image in place. It uses topSeatGuide's
     * context, so the guide view must exist.
     */
    public void setSiteColor(){
        DialogUtils.BG_STYLE tableSettingBgColor = MySharedPreferences.getTableSettingBgColor(this.topSeatGuide.getContext());
        switch (tableSettingBgColor){
            case blue:
            this.topSeatGuide.setImageResource(R.mipmap.the_game_blue_site);
                break;
            case purple:
                this.topSeatGuide.setImageResource(R.mipmap.the_game_purple_site);
                break;
            case green:
                this.topSeatGuide.setImageResource(R.mipmap.the_game_green_site);
                break;
        }
    }
    /** 结束状态提示动画 */
    public void stopSeatGuideAnim() {
        // Cancels both a view Animation and the ObjectAnimator, then hides the guide. Each step
        // checks for null, so the method can be called when the layout has no guide view or no
        // animation is running.
        if (topSeatGuide != null && topSeatGuide.getAnimation() !=null) {
            topSeatGuide.getAnimation().cancel();
        }
        if (seatGuideAnimator != null) {
            seatGuideAnimator.cancel();
            seatGuideAnimator = null;
        }
        if (topSeatGuide != null) {
            topSeatGuide.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with onDestroy. The isRegistered check there avoids
        // unregistering a subscriber that is not registered.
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
     * Delivered on the main thread. Code 6666 reloads the two hole-card faces when both card
     * indices are 0 or more. Code 6668 reapplies the seat-guide colour. Any other code is only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message){
        Log.d(TAG, "onMessage: "+message.what);
        if (message.what == 6666) {
            if (poker1 != null && poker2 != null) {
                int[] p = data.getPoker();
                if (p[0] >= 0 && p[1] >= 0) {
                    poker1.setImageResource(Data.cards[p[0]]);
                    poker2.setImageResource(Data.cards[p[1]]);
                }
            }
        } else if (message.what == 6668 ) {
            setSiteColor();
        }
    }
    /**
     * Message codes handled by MyHandler. The what value alone selects the branch, so each code
     * must stay distinct from the others.
     */
    public static final int MESSAGE_START_ANIMATION = 40000;
    public static final int MESSAGE_CANCEL_ANIMATION = 50000;
    public static final int MESSAGE_CANCEL_ROOT_ANIMATION = 80000;
    public static final int MESSAGE_CANCEL_EMOJI = 20000;
    public static final int MESSAGE_SHOW_SPECIAL_RECV_MSG = 60000;
    /**
     * Lifetime of a seat emoji, and of a gift gif on its target seat, before the handler removes
     * it: 3000 ms.
     */
    public static final int MESSAGE_DELAY_MILLIS = 3*1000;
    /**
     * Delay before the cannon's receiving gif appears, matching the 500 ms length of the other
     * flight animations.
     */
    public static final int MOVING_STATE_MILLIS = 500;

    /**
     * Receives the new show-down state (0 to 3) computed when a hole card is tapped; the listener
     * decides what to do with it.
     */
    public interface OnPokerListenter {
        void onPokerClick(int btn);
    }
    private OnPokerListenter pokerListenter;

    // UI
    private View rootView;

    private FrameLayout playerRoot;
    private View sitDown;
    private TextView nickName;
    private TextView chips;
    private PlayerAnte ants;
    private ImageView headPic;
    private ImageView bank;
    private ImageView poker1;
    private ImageView poker2;
    private ImageView poker3;
    private AnimOtherWinnerView mOtherWinnerView;
    private ImageView poker4;
    private ImageView poker5;
    private ImageView topSeatGuide;//坐下的引导标记
    /**
     * Holds the currently running infinite guide animator. It is cancelled and replaced on every
     * start, and set to null by stopSeatGuideAnim.
     */
    private ObjectAnimator seatGuideAnimator;
    private TextView msg;
    private MarqueeView msgChat;
    private TextView msgTv;
    private PlayerBase.OnPlayerListener playerListener;
    private View playerUnit;

    private AllInAnimationView allInAnimationView;
    /**
     * -1 means no all-in effect is registered for this seat. Any other value is the id returned by
     * AllInAnimationView.addAnimation and is needed to remove that effect again.
     */
    private int allInAnimationId = -1;

    private TextView win_msg;
    private TextView win_antes;
    private View win_tips_view;

    private View sngRankLabel;

    /**
     * Indexed by data.getWinType() - 1, so win type 1 maps to index 0 and type 4 maps to
     * full_house; types 1 to 10 have entries.
     */
    private static int[] win_tips = { R.string.win_type_1, R.string.win_type_2,
            R.string.win_type_3, R.string.full_house, R.string.flush,
            R.string.straight, R.string.win_type_7, R.string.win_type_8,
            R.string.win_type_9, R.string.win_type_10 };
    //返回座位布局
    private View backSeatLayout;
    private TextView backSeatRemainTime;

    /**
     * Each timer is null while it is not running. Cancel methods and onFinish reset it to null so
     * the next update creates a fresh one.
     */
    private CountDownTimer keepSeatCountDownTimer;
    private CountDownTimer insuranceCountDownTimer;
    private CountDownTimer keepBringCountDownTimer;
    /**
     * Main countdown view of the own seat, set from outside. addInsuranceTime extends it only when
     * this seat is the user's own and seated.
     */
    private OperationTextCountDown insuranceCountDownView;

    private View im_game_player_voice_dialog;

    //table
    private int position = 1;
    /**
     * Table size copied from Data in onCreateView.
     */
    private int people = 9;
    private PokerPlayerData data = null;

    public static String TAG = "PokerLayer";

    /**
     * showdownEnabled only gates the card-reveal toast. bShowPokerFlag is set after a card tap
     * reaches the listener and cleared once the toast has been shown, so each tap yields at most
     * one toast.
     */
    private boolean showdownEnabled = true;
    private boolean bShowPokerFlag = false;
    /**
     * Runs the delayed emoji and gift steps; onDetach clears its queue.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Root FrameLayout that holds the large gift gifs (cannon, god gambler, thanks, touch and
     * flower). While it is null those gifs are not added.
     */
    private View outRootView;

    /**
     * Reset in every onCreateView and set to true only when the bottom layout is inflated. Many
     * methods use it to choose direct card display over the flip animation.
     */
    private boolean isPlayerButtop = false;

    /**
     * Pending received emojis and gifts keyed by message id; a LinkedHashMap keeps arrival order.
     * Entries are added in setRecvMessage and removed when their view is taken down or the
     * animation cannot start.
     */
    private Map<Long,RecvMessage> mMessageMap = new LinkedHashMap<>();

    /**
     * One received item: msg_type 0 is an emoji shown on this seat, and 1 is a gift that travels
     * from fromId to toId; resIndex selects the resource.
     */
    private static class RecvMessage {
        long msg_id;
        int fromId;
        int toId;
        int resIndex;
        int msg_type;

        RecvMessage(long msgID,int fromID ,int toID, int resIndex, int type) {
            this.msg_id = msgID;
            this.fromId = fromID;
            this.toId = toID;
            this.resIndex=resIndex;
            this.msg_type = type;
        }
    }

    /**
     * Chooses the layout from position and table size. For example, position 5 at a 9-seat table
     * gives player_top_right, and position 2 at an 8-seat table gives player_left_delar.
     * Combinations that hit a break, such as position 6 at a 6-seat table, or positions outside 0
     * to 8, return null, so the fragment gets no view.
     */
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        int size = Data.getTablePeople();
        people=size;
        isPlayerButtop=false;
        switch (position) {
            case 0:
                isPlayerButtop=true;
                return inflater.inflate(R.layout.player_buttop, container, false);
            case 6:
                if(size==7)
                    return inflater.inflate(R.layout.player_right, container, false);
                else if(size==8)
                    return inflater.inflate(R.layout.player_right_delar, container, false);
                else if(size==9)
                    return inflater.inflate(R.layout.player_right, container, false);
                else
                    break;
            case 5:
                if(size==6)
                    return inflater.inflate(R.layout.player_right, container, false);
                else if(size==7)
                    return inflater.inflate(R.layout.player_right_delar, container, false);
                else if(size==8)
                    return inflater.inflate(R.layout.player_right, container, false);
                else if(size==9)
                    return inflater.inflate(R.layout.player_top_right, container, false);
                else
                    break;
            case 4:
                if(size==5)
                    return inflater.inflate(R.layout.player_right, container, false);
                else if(size==6)
                    return inflater.inflate(R.layout.player_right, container, false);
                else if(size==7)
                    return inflater.inflate(R.layout.player_right, container, false);
                else if(size==8)
                    return inflater.inflate(R.layout.player_top, container, false);
                else if(size==9)
                    return inflater.inflate(R.layout.player_top_left, container, false);
                else
                    break;
            case 3:
                if(size==3)
                    return inflater.inflate(R.layout.player_left, container, false);
                else if(size==4)
                    return inflater.inflate(R.layout.player_right, container, false);
                else if(size==5)
                    return inflater.inflate(R.layout.player_right, container, false);
                else if(size==6)
                    return inflater.inflate(R.layout.player_top, container, false);
                else
                    return inflater.inflate(R.layout.player_left, container, false);
            case 2:
                if(size==3) {
                    return inflater.inflate(R.layout.player_right, container, false);
                } else if(size==4) {
                    return inflater.inflate(R.layout.player_top, container, false);
                } else if(size==5){
                    return inflater.inflate(R.layout.player_left, container, false);
                } else if(size==6){
                    return inflater.inflate(R.layout.player_left, container, false);
                } else {
                    return inflater.inflate(R.layout.player_left_delar, container, false);
                }
            case 1:
                if(size==2)
                    return inflater.inflate(R.layout.player_top, container, false);
                else
                    return inflater.inflate(R.layout.player_left, container, false);
            case 7:
                if(size==8)
                    return inflater.inflate(R.layout.player_right, container, false);
                else if(size==9)
                    return inflater.inflate(R.layout.player_right_delar, container, false);
                else
                    break;
            case 8:
                return inflater.inflate(R.layout.player_right, container, false);
        }
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checks are ordered, and an activity matching none of them keeps mGameType at its default
        // of 0.
        if(activity instanceof GameActivity) {
            mGameType = 0;
        }else if(activity instanceof SngGameActivity) {
            mGameType = 1;
        }else if(activity instanceof MttGameActivity){
            mGameType = 2;
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI must run before initListener, which sets listeners on the views it finds.
        // setShowDownStates(0) then needs data already bound; a null data throws
        // NullPointerException here.
        initUI();
        initListener();
        data.setShowDownStates(0);
    }

    /**
     * Finds every seat view and hides most of them; the state methods reveal them later.
     * topSeatGuide is null-checked because not every layout contains it, and poker4 and poker5 are
     * left as found because updateShowdownUI checks them for null.
     */
    private void initUI() {
        playerRoot = (FrameLayout)getView().findViewById(R.id.player_root);

        sitDown = getView().findViewById(R.id.player_sit_down);
        ((TextView) sitDown).setText(R.string.none);

        nickName = (TextView) getView().findViewById(R.id.player_nike_name);

        chips = (TextView) getView().findViewById(R.id.player_chips);
        chips.setVisibility(View.INVISIBLE);

        ants = (PlayerAnte) getView().findViewById(R.id.player_ante);
        ants.setVisibility(View.INVISIBLE);

        headPic = (ImageView) getView().findViewById(R.id.player_head_pic);
        headPic.setOnClickListener(this);

        topSeatGuide = ((ImageView) getView().findViewById(R.id.iv_player_seat_top_guide));
        if (topSeatGuide != null){
            topSeatGuide.setVisibility(View.GONE);
        }

        bank = (ImageView) getView().findViewById(R.id.player_bank);
        bank.setVisibility(View.GONE);

        poker1 = (ImageView) getView().findViewById(R.id.player_poker_1);
        poker1.setVisibility(View.INVISIBLE);

        poker2 = (ImageView) getView().findViewById(R.id.player_poker_2);
        poker2.setVisibility(View.INVISIBLE);

        poker3 = (ImageView) getView().findViewById(R.id.player_poker_3);
        poker3.setVisibility(View.INVISIBLE);

        poker4 = (ImageView) getView().findViewById(R.id.player_poker_4);
        poker5 = (ImageView) getView().findViewById(R.id.player_poker_5);

        mOtherWinnerView = (AnimOtherWinnerView) getView().findViewById(
                R.id.player_anim_win);

        playerUnit = getView().findViewById(R.id.player_unit);
        playerUnit.setVisibility(View.INVISIBLE);

        msg = (TextView) getView().findViewById(R.id.player_talking);
        msg.setVisibility(View.INVISIBLE);

        msgChat = (MarqueeView) getView().findViewById(R.id.tv_chat_text);
        msgChat.setVisibility(View.INVISIBLE);
        msgTv = (TextView) getView().findViewById(R.id.tv_chat_single);
        msgTv.setVisibility(View.INVISIBLE);

        win_tips_view = getView().findViewById(R.id.win_tips_msg);
        win_tips_view.setVisibility(View.INVISIBLE);
        win_msg = (TextView) getView().findViewById(R.id.win_msg);
        win_antes = (TextView) getView().findViewById(R.id.win_antes);
        im_game_player_voice_dialog=getView().findViewById(R.id.im_game_player_voice_dialog);
        backSeatLayout = getView().findViewById(R.id.player_back_seat_layout);
        backSeatRemainTime = (TextView) getView().findViewById(R.id.player_back_seat_time);
        // The back-seat button is looked up inside backSeatLayout rather than the whole view, and
        // its click reaches onClick like the others.
        backSeatLayout.findViewById(R.id.player_back_seat).setOnClickListener(this);
        sngRankLabel = getView().findViewById(R.id.sng_rank_label);
        sngRankLabel.setVisibility(View.INVISIBLE);
    }

    private void initListener() {
        // The head picture and back-seat clicks are already set in initUI; these four complete the
        // set handled by onClick.
        sitDown.setOnClickListener(this);
        poker1.setOnClickListener(this);
        poker2.setOnClickListener(this);
        playerUnit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Hole cards are read up front for the two card cases, so data must be bound before any
        // click arrives.
        int[] p = data.getPoker();
        switch (v.getId()) {
            case R.id.player_back_seat:
                if(playerListener != null){
                    playerListener.onBackSeat(position);
                }
                break;
            case R.id.player_head_pic:
                // The head tap does nothing on an empty seat (player id -1). The dialog opens when
                // position is 0 or more, or when the player's layer has no seat position.
                if(data!=null&&data.getPlayerID()!=-1){
                    boolean isNotSeated = data.getPlayerLayer().getSeatPosition() == -1;
                    if(position>=0 || isNotSeated){
                        // Statistics and personal data are requested here; statistics for this
                        // player reach the open dialog through upadtePersonnalData.
                        PokerReq.requestPersonStatistics(getActivity(),new HttpRequestStatusListener(getActivity()),data.getPlayerID(),0);
                        PokerReq.requestPersonData(getActivity(),data.getPlayerID(),true,new HttpRequestStatusListener(getActivity()));
                        if(recordDataDialog == null) {
                            recordDataDialog = new RecordDataDialog(getActivity(), R.style.no_brackground_dialog, isNotSeated, nickName,data);
                        }
                        // The emoji page is turned off only for the bottom seat when that player
                        // is seated; every other case turns it on.
                        if(position == 0 && !isNotSeated){
                            recordDataDialog.setEmojiPageState(false);
                        }else{
                            recordDataDialog.setEmojiPageState(true);
                        }

                        recordDataDialog.setmPortraitHeadPic(data.getHeadPic());
                        recordDataDialog.setmNickname(data.getNickName());
                        recordDataDialog.setPlayerID(data.getPlayerID());
                        recordDataDialog.setSeatIndex(data.getSeatID());
                        recordDataDialog.setSex(data.getSex());
                        recordDataDialog.setCallback(animationSendCallback);
                        recordDataDialog.show();

                        // room_master_id comes from the create-room data, with -1 when it is
                        // absent. Homeowner actions are attached only when the viewer is that
                        // master and the tapped player is someone else.
                        int homeownerUserId = (int) (Data.getCreateRoomData().get("room_master_id")!=null?Data.getCreateRoomData().get("room_master_id"):-1) ;
                        if (homeownerUserId == Data.getUserId() && Data.getUserId()!= data.getPlayerID() && homeownerActionCallBack !=null) {
                            recordDataDialog.setHomeownersActionCallBak(homeownerActionCallBack);
                        }
                        // Clearing the field on dismiss lets the next tap build a new dialog
                        // instead of reusing a closed one.
                        recordDataDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                recordDataDialog = null;
                            }
                        });

                    }
                }
                break;
            case R.id.player_poker_1:
                Log.d("ShowPoker", "poker__1,showdownEnabled:" + showdownEnabled);
                if (p[0] >= 0 && p[1] >= 0) {
                    //切换第一张牌的亮牌状态
                    int showDownStates = 0;
                    // The state works like two bits: 1 means the first card is shown and 2 means
                    // the second. Tapping card one flips the 1 bit (0↔1, 2↔3). Any unknown state
                    // gives 0. data is not changed here; only the listener receives the new value.
                    switch (data.getShowDownStates()) {
                        case 0:
                            showDownStates = 1;
                            break;
                        case 1:
                            showDownStates = 0;
                            break;
                        case 2:
                            showDownStates = 3;
                            break;
                        case 3:
                            showDownStates = 2;
                            break;
                    }
                    if (pokerListenter != null) {
                        pokerListenter.onPokerClick(showDownStates);
                        bShowPokerFlag=true;
                    }
                }

                break;
            case R.id.player_poker_2:
                Log.d("ShowPoker", "poker__2,showdownEnabled:" + showdownEnabled);
                if (p[0] >= 0 && p[1] >= 0)  {
                    //切换第二张牌的亮牌状态
                    int showDownStates = 0;
                    // Tapping card two flips the 2 bit (0↔2, 1↔3). For example, a current state of
                    // 1 (first card shown) becomes 3, both cards shown.
                    switch (data.getShowDownStates()) {
                        case 0:
                            showDownStates = 2;
                            break;
                        case 1:
                            showDownStates = 3;
                            break;
                        case 2:
                            showDownStates = 0;
                            break;
                        case 3:
                            showDownStates = 1;
                            break;
                    }
                    if (pokerListenter != null) {
                        pokerListenter.onPokerClick(showDownStates);
                        bShowPokerFlag=true;
                    }
                }
                break;

            case R.id.player_sit_down:
                if (playerListener != null) {
                    playerListener.onSitDown(position);
                }
                break;

            default:
                break;
        }
    }

    //房主对玩家操作的回调
    public void setHomeownerActionCallBack(RecordDataDialog.IHomeownersAction homeownerActionCallBack) {
        this.homeownerActionCallBack = homeownerActionCallBack;
    }
    public void setAllInAnimationView(AllInAnimationView allInView) {
        allInAnimationView = allInView;
    }

    public void setMainInsuranceCountDownView(OperationTextCountDown operationCountDownView) {
        this.insuranceCountDownView = operationCountDownView;
    }

    public void setPlayerListener(PlayerBase.OnPlayerListener listener) {
        playerListener = listener;
    }

    public void setPokerListenter(OnPokerListenter listenter) {
        this.pokerListenter = listenter;
    }

    /**
     * Package-private so other classes in this package can read the seat index.
     */
    int getPosition() {
        return position;
    }

    public void setPosition(int p) {
        position = p;
    }

    public void standUp() {
        Log.d(TAG, "standup");
        // SNG seats that are free or waiting count as losers. Those keep their avatar and name on
        // screen, and only chips, cards and tips are cleared.
        PLAYER_STATUS status = setSngLostrStatus();
        if (status != PLAYER_STATUS.PLAYER_STATUS_SNG_LOSER){
            ((TextView) sitDown).setText(R.string.none);
            sitDown.setVisibility(View.VISIBLE);
            sitDown.setClickable(false);
            playerUnit.setVisibility(View.INVISIBLE);
            headPic.setVisibility(View.INVISIBLE);
            nickName.setVisibility(View.INVISIBLE);
        }

        chips.setVisibility(View.INVISIBLE);
        bank.setVisibility(View.GONE);
        ants.setVisibility(View.INVISIBLE);

        poker1.setVisibility(View.INVISIBLE);
        poker2.setVisibility(View.INVISIBLE);
        poker3.setVisibility(View.INVISIBLE);

        updateShowdownUI();

        msgTipInvisible();

        win_tips_view.setVisibility(View.INVISIBLE);
        win_antes.setVisibility(View.INVISIBLE);

        // The final repaint from data decides the seat's final look; for an empty seat it falls
        // through to free().
        updateUI(false);
    }
    public void follow() {//跟注
        Log.d(TAG, "follow");
        if (data != null) {
            // Sets the bet amount directly; updateCurRoundAntesUI below still hides the stack when
            // that amount is 0 or less.
            ants.setAnte(data.getCurRoundAnt());
            updateChips();
        }

        updateCurRoundAntesUI();

        updateMsgText();
    }
    public void updateHeadPic() {
        headPic.setImageBitmap(data.getHeadPic());
    }
    /**
     * The record is stored before dispatch, and display runs through the handler queue. When
     * either player id is -1 the message is not posted and only a log line is written.
     */
    public void setRecvMessage(long msgId, int fromId, int toId, int resIndex, int type) {
        RecvMessage record = new RecvMessage(msgId,fromId,toId,resIndex,type);
        mMessageMap.put(msgId,record);
        Message message=myHandler.obtainMessage(MESSAGE_SHOW_SPECIAL_RECV_MSG,0,0,msgId);
        if(fromId != -1 && toId != -1){
            myHandler.sendMessage(message);
        }else {
            Log.d(TAG,"error recvice message");
        }
    }

    public void setRootView(View root) {
        this.outRootView = root;
    }

    /**
     * Shows an emoji gif over this seat's head for MESSAGE_DELAY_MILLIS. An index with no
     * configured gif (-1) does nothing, and so does a missing playerRoot or activity.
     */
    private void showEmoji(int resIndex,long msgID) {
        Log.d(TAG, "showEmoji: called, position = "+position);
//      单张贴图
        int resId = IMGameEmojiConfiguration.getEmojiGifResIdByIndex(resIndex);
        if (resId != -1){
            if(playerRoot != null){
                //判断是否已经显示过当前显示
                View isPlaying = playerRoot.findViewById(R.id.id1);
                if(isPlaying != null){//正在显示
                    playerRoot.removeView(isPlaying);//先移除之前的
                }
            }else {
                return;
            }
            if(getActivity() ==null){
                return;
            }
            GifView currentEmojiGifView = new GifView(getActivity());

            // The gif is 10 px wider than the emoji dimension. leftMargin centres it on the head:
            // with size 90 and a 70 px head the offset is 10, so the gif starts 10 px above and
            // left of the head's corner.
            int size = (int) (getResources().getDimension(R.dimen.emoji_width)+10);

            FrameLayout.LayoutParams emojiParams = new FrameLayout.LayoutParams(size,size);
            int[] headPicLocation =new int[]{0,0};
            int[] playerRootLocation = new int[]{0,0};
            headPic.getLocationOnScreen(headPicLocation);
            if(playerRoot != null){
                playerRoot.getLocationOnScreen(playerRootLocation);
            }
            int leftMargin = (size - headPic.getWidth()) / 2;
            // Screen coordinates of head and root are subtracted to turn the head position into
            // margins local to playerRoot.
            emojiParams.setMargins(headPicLocation[0] - playerRootLocation[0] -leftMargin, headPicLocation[1]-playerRootLocation[1] -leftMargin, 0, 0);
            currentEmojiGifView.setLayoutParams(emojiParams);
            currentEmojiGifView.setShowDimension(size,size);
            currentEmojiGifView.setGifImage(resId);
            // The message id is kept as the tag so the MESSAGE_CANCEL_EMOJI branch can remove the
            // matching map entry along with the view.
            currentEmojiGifView.setTag(msgID);
            playerRoot.addView(currentEmojiGifView);
            Message message = myHandler.obtainMessage(MESSAGE_CANCEL_EMOJI, 0, 0, currentEmojiGifView);
            myHandler.sendMessageDelayed(message, MESSAGE_DELAY_MILLIS);
        }

    }

    public void bindPlayerData(final PokerPlayerData data,
                               boolean isUIUpdated, boolean showSitDown) {
        // data is always replaced, but the seat is redrawn only when isUIUpdated is true. Callers
        // that pass false must trigger a redraw themselves.
        this.data = data;
        if (isUIUpdated){
            updateUI(showSitDown);
            // After a redraw, a player waiting for the next game gets setWaitFlagStatus(false),
            // which goes through msgTipInvisible.
            if(data.getStatus()==PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME){
                setWaitFlagStatus(false);
            }
        }

    }

    public int getPlayerID() {
        // -1 doubles as the empty-seat id, both here and in data.
        if (data != null) {
            return data.getPlayerID();
        }
        return -1;
    }

    /**
     * Full redraw from data in the same order as updateUI's seated branch. Unlike updateUI it
     * never falls back to free(), and it does nothing while data is null.
     */
    public void play() {
        if (data != null) {
            updateUserUI();
            updateCardsUI();
            updateCurRoundAntesUI();
            updateBankUI();
            updateSeatUI();
            updateMsgText();
            updateAllInAnimation();
            updateShowdownUI();
        }
    }

    public boolean raise() {
        Log.d(TAG, "raise");
        updateChips();
        updateCurRoundAntesUI();
        updateMsgText();
        // Always returns true.
        return true;
    }

    public void allin() {
        Log.d(TAG, "allin");
        updateChips();
        updateCurRoundAntesUI();
        updateMsgText();
        // Adds the all-in effect around the head if the data now reports all-in.
        updateAllInAnimation();
    }

    public void call() {
        Log.d(TAG, "call");
        updateMsgText();
    }

    public void fold() {
        Log.d(TAG, "fold");
        updateMsgText();
        // Refreshing the user UI makes a folded or mucked seat dim to 0.4 alpha.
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

    public void waitforPlayer() {
        // Except for SNG losers, the empty seat offers a clickable sit label. In MTT games the
        // label is not set up, since seating there is not done by tapping.
        PLAYER_STATUS status = setSngLostrStatus();
        if (status != PLAYER_STATUS.PLAYER_STATUS_SNG_LOSER){
            if(!(getActivity() instanceof MttGameActivity)){
                ((TextView) sitDown).setText(R.string.sit);
                sitDown.setVisibility(View.VISIBLE);
                sitDown.setClickable(true);
            }
            playerUnit.setVisibility(View.INVISIBLE);
            headPic.setVisibility(View.INVISIBLE);
            poker3.setVisibility(View.INVISIBLE);
            nickName.setVisibility(View.INVISIBLE);
        }
        chips.setVisibility(View.INVISIBLE);
        bank.setVisibility(View.GONE);
        ants.setVisibility(View.INVISIBLE);
        poker1.setVisibility(View.INVISIBLE);
        poker2.setVisibility(View.INVISIBLE);

        updateShowdownUI();

        msgTipInvisible();
    }

    public void free() {
        // Alpha is reset first because fold, muck, waiting, keep-seat and bring-in states dim the
        // seat to 0.4.
        playerRoot.setAlpha(1.0f);
        PLAYER_STATUS status = setSngLostrStatus();
        if (status != PLAYER_STATUS.PLAYER_STATUS_SNG_LOSER){
            ((TextView) sitDown).setText(R.string.none);
            sitDown.setVisibility(View.VISIBLE);
            sitDown.setClickable(false);
            playerUnit.setVisibility(View.INVISIBLE);
            headPic.setVisibility(View.INVISIBLE);
            poker3.setVisibility(View.INVISIBLE);
            nickName.setVisibility(View.INVISIBLE);
        }
        // Unlike standUp, this also hides the back-seat layout, drops the all-in effect and stops
        // the insurance countdown. The keep-seat and bring-in timers are not touched.
        backSeatLayout.setVisibility(View.INVISIBLE);
        chips.setVisibility(View.INVISIBLE);
        bank.setVisibility(View.GONE);
        ants.setVisibility(View.INVISIBLE);

        poker1.setVisibility(View.INVISIBLE);
        poker2.setVisibility(View.INVISIBLE);
        poker3.setVisibility(View.INVISIBLE);

        updateShowdownUI();

        msgTipInvisible();

        win_tips_view.setVisibility(View.INVISIBLE);
        win_antes.setVisibility(View.INVISIBLE);

        updateAllInAnimation();
        cancelInsuranceUpdateTimer();
    }

    public void updateChips() {// 当玩家筹码变更时,更新筹码显示
        if (data!=null) {
            // Function.getCarry turns the chip count into the displayed text.
            chips.setText(Function.getCarry(data.getChips()));
        }

    }

    public void updateNickName(){
        if (data!=null) {
            nickName.setText(data.getNickName());
        }
    }

    private void updateUI(boolean showSitDown) {
        // A seat counts as occupied only when data exists and its player id is not -1; anything
        // else goes through free().
        if (data != null && data.getPlayerID() != -1) {//有人坐下
            updateUserUI();
            updateCardsUI();
            updateBankUI();
            updateCurRoundAntesUI();
            updateSeatUI();
            updateMsgText();
            updateAllInAnimation();
            updateShowdownUI();
        } else {
            free();
            // This block hides avatar and name even for SNG loser seats, where free() itself
            // leaves them visible.
            if (showSitDown) {
                ((TextView) sitDown).setText(R.string.none);
                sitDown.setVisibility(View.VISIBLE);
                sitDown.setClickable(false);
                playerUnit.setVisibility(View.INVISIBLE);
                headPic.setVisibility(View.INVISIBLE);
                poker3.setVisibility(View.INVISIBLE);
                nickName.setVisibility(View.INVISIBLE);
            }
        }

    }

    public void updateStatus() {
        updateUI(false);
    }

    public void updatePoker() {
        updateCardsUI();
    }

    /**
     * Has no effect; the banker badge is handled by updateBankUI.
     */
    public void updateRole() {
    }

    public void enableShowDown(boolean enable) {
        // Affects only whether the card-reveal toast appears, not whether cards can be tapped.
        showdownEnabled = enable;
    }

    /**
     * Three cases. The bottom seat that folded or mucked with nothing revealed gets both faces set
     * directly. An all-in seat gets nothing. Any other seat flips both known cards when showType
     * is above 0, otherwise only the cards selected by the state bits (1 or 3 for the first, 2 or
     * 3 for the second).
     */
    public void showMasterPokerAnimate(int showType) {
        int[] p = data.getPoker();



        Log.d(TAG, "showMasterPokerAnimate="+isPlayerButtop+data.getShowDownStates()+data.getStatus());
        if(isPlayerButtop &&
                (data.getStatus()==PLAYER_STATUS.PLAYER_STATUS_FOLD ||data.getStatus()==PLAYER_STATUS.PLAYER_STATUS_MUCK )
                &&data.getShowDownStates()==0)
        {
            if (p[0] >= 0) {
                poker1.setImageResource(Data.cards[p[0]]);
                poker1.setVisibility(View.VISIBLE);
            }

            if (p[1] >= 0) {
                poker2.setImageResource(Data.cards[p[1]]);
                poker2.setVisibility(View.VISIBLE);
            }
        }else if(data.getStatus() != PLAYER_STATUS.PLAYER_STATUS_ALL_IN)
        {

            if (showType > 0) {
                if (p[0] >= 0) {
                    showMasterCardWithAnimation(Data.cards[p[0]],poker1);
                }

                if (p[1] >= 0) {
                    showMasterCardWithAnimation(Data.cards[p[1]],poker2);
                }

            } else {
                if ((data.getShowDownStates() == 1 ||data.getShowDownStates() == 3)  &&  p[0] >= 0) {
                    showMasterCardWithAnimation(Data.cards[p[0]],poker1);
                }

                if ((data.getShowDownStates() == 2||data.getShowDownStates() == 3)  &&  p[1] >= 0) {
                    showMasterCardWithAnimation(Data.cards[p[1]],poker2);
                }

            }
        }
    }
    /**
     * Both card views are made visible before the flip call. On non-bottom seats
     * showCardWithAnimation only flips hidden cards, so there the face appears at once; the bottom
     * seat still flips. A card index below 0 hides that card.
     */
    public void showDown() {
        Log.d(TAG, "showDown="+isPlayerButtop);
        int[] p = data.getPoker();
        if (p[0] >= 0) {
            playerRoot.setAlpha(1.0f);
            poker1.setImageResource(Data.cards[p[0]]);
            poker1.setVisibility(View.VISIBLE);
            showCardWithAnimation(Data.cards[p[0]],poker1);

        } else {
            poker1.setVisibility(View.INVISIBLE);
        }

        if (p[1] >= 0) {
            playerRoot.setAlpha(1.0f);
            poker2.setImageResource(Data.cards[p[1]]);
            poker2.setVisibility(View.VISIBLE);
            showCardWithAnimation(Data.cards[p[1]],poker2);
        } else {
            poker2.setVisibility(View.INVISIBLE);
        }

        poker3.setVisibility(View.INVISIBLE);
    }

    public void updateShowDownStates() {
        Log.d(TAG, "updateShowDownStates="+isPlayerButtop);
        updateShowdownUI();
    }
    //显示所有的牌;2个牌都需要设置 poker1 和poker2
    public void win(boolean is_me, int part1, int part2, int poker1Part, int poker2Part) {
        // The show-down state is reset at the start of the win display.
        data.setShowDownStates(0);
        Log.d(TAG, "win="+isPlayerButtop+is_me);

        LogUtil.d("setColorFilter", "winner: " + is_me);

        // part values of 0 or more mean the card is known. A pokerPart of 0 darkens the card with
        // black at alpha 125 of 255 (about 49 %), and 1 clears the tint. Card one is tinted only
        // for the user's own result; card two is tinted for every seat.
        if (is_me) {
                if (part1 >= 0) {
                    if (poker1Part == 0) {
                        LogUtil.d("setColorFilter", "poker1 setColorFilter");
                        poker1.setColorFilter(Color.argb(125, 0, 0, 0));
                    } else if (poker1Part == 1) {
                        LogUtil.d("setColorFilter", "poker1 clearColorFilter");
                        poker1.clearColorFilter();
                    }
                }
        }
        if (part2 >= 0) {
            if (poker2Part == 0) {
                LogUtil.d("setColorFilter", "poker2 setColorFilter");
                poker2.setColorFilter(Color.argb(125, 0, 0, 0));
            } else if(poker2Part == 1){
                LogUtil.d("setColorFilter", "poker2 clearColorFilter");
                poker2.clearColorFilter();
            }

            // Inside this block part2 is at least 0, so only part1 == -2 can switch the seat to
            // the card back.
            if(part1== -2||part2== -2) {
                poker1.setVisibility(View.INVISIBLE);
                poker2.setVisibility(View.INVISIBLE);
                poker3.setVisibility(View.VISIBLE);
            }
        }
    }

    //显示赢取奖励
    public void showWinTips() {
        Log.d(TAG, "showWinTips="+isPlayerButtop);
        updateChips();

        // Nothing is shown for a non-winner. Win antes above 0 appear as "+N" (for example, 300
        // gives "+300"); 0 or less clears and hides the amount.
        if (data.isWin()) {
            if (data.getWinAntes() > 0) {
                win_antes.setText("+" + data.getWinAntes());
                win_antes.setVisibility(View.VISIBLE);
            }else{
                win_antes.setText("");
                win_antes.setVisibility(View.INVISIBLE);
            }
            // The hand label appears only on other players' seats and for win types of 1 or more.
            // For example, a win type of 4 selects index 3, full_house. Non-bottom seats then
            // clear their chip text.
            int winPeriodOrder = data.getWinType() - 1;
            if (winPeriodOrder >= 0 && !data.isMySeat()) {
                win_msg.setText(win_tips[winPeriodOrder]);
                win_msg.setVisibility(View.VISIBLE);

                if(!isPlayerButtop ){
                    chips.setText("");
                }
            }else{
                win_msg.setText("");
                win_msg.setVisibility(View.INVISIBLE);
            }

            win_tips_view.setVisibility(View.VISIBLE);

            // The winner animation runs only on other players' seats, matching the label rule
            // above.
            if (!data.isMySeat()){
                mOtherWinnerView.startAnim();
            }

        }
    }

    private void updateCardsUI() {//显示底牌
        int[] p = data.getPoker();
        // -2 in either slot shows the card back poker3. Otherwise -1 in either slot hides all
        // three card views. Only two indices of 0 or more show faces; for example, {12, -1} hides
        // everything.
        if (p[0] == -2 || p[1] == -2) {
            poker1.setVisibility(View.INVISIBLE);
            poker2.setVisibility(View.INVISIBLE);
            poker3.setVisibility(View.VISIBLE);
        } else if (p[0] == -1 || p[1] == -1) {
            poker1.setVisibility(View.INVISIBLE);
            poker2.setVisibility(View.INVISIBLE);
            poker3.setVisibility(View.INVISIBLE);
        } else {
            // The seated bottom player who is not all-in sees faces set directly. Every other case
            // goes through showCardWithAnimation, which on non-bottom seats skips cards that are
            // already visible.
            if(isPlayerButtop && data.getPlayerLayer().getSeatPosition() != -1
                    &&data.getStatus()!=PLAYER_STATUS.PLAYER_STATUS_ALL_IN){//最底部为自己显示底牌

                poker1.setImageResource(Data.cards[p[0]]);
                poker1.setVisibility(View.VISIBLE);

                poker2.setImageResource(Data.cards[p[1]]);
                poker2.setVisibility(View.VISIBLE);
            }else {
                showCardWithAnimation(Data.cards[p[0]],poker1);
                showCardWithAnimation(Data.cards[p[1]],poker2);
            }





            poker3.setVisibility(View.INVISIBLE);
        }

        // Win tints from win() stay only while the data reports a win; otherwise both cards are
        // cleared.
        if (!data.isWin()) {
            poker1.clearColorFilter();
            poker2.clearColorFilter();
        }

        // On the user's own seat the head stays visible; the name is hidden while both cards are
        // known and shown again otherwise.
        if (data.isMySeat()) {
            if (p.length >= 2 && p[0] >= 0 && p[1] >= 0) {
                headPic.setVisibility(View.VISIBLE);
                nickName.setVisibility(View.INVISIBLE);
            }else {
                headPic.setVisibility(View.VISIBLE);
                nickName.setVisibility(View.VISIBLE);
            }

        }
    }

    //更新本轮下注数量
    public void updateCurRoundAntesUI() {
        // A chip-stack amount of 0 or less hides the stack instead of showing zero.
        if(ants == null){return;}
        int curRoundAnt = data.getCurRoundAnt();
        if (curRoundAnt <= 0) {
            ants.setVisibility(View.INVISIBLE);
        } else {
            ants.setVisibility(View.VISIBLE);
            ants.setAnte(curRoundAnt);
        }
    }

    //更新庄家标示
    public void updateBankUI() {//判断是否更新庄家位置
        // While data is null the badge keeps whatever state it had.
        if(data != null){
            if (data.isBanker()){
                bank.setVisibility(View.VISIBLE);
            }else {
                bank.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the reveal markers poker4 and poker5 for the current show-down state and builds the
     * toast text from the card names. Layouts without the markers, or a detached fragment, skip
     * the update entirely.
     */
    private void updateShowdownUI() {
        if (poker4 == null || poker5 == null ) {
            return;
        }
        if(getActivity() == null){
            return;
        }
        int[] p = data.getPoker();
        String tip = "";
        // State 0 shows no marker and the generic tip. States 1 to 3 show markers for each
        // revealed card and append its name; for example, state 3 lists both card names after the
        // tip prefix.
        switch (data.getShowDownStates()) {
            case 0:
                poker4.setVisibility(View.INVISIBLE);
                poker5.setVisibility(View.INVISIBLE);
                tip = getResources().getString(R.string.showpoker_tip_1);
                break;
            case 1:
                poker4.setVisibility(View.VISIBLE);
                poker5.setVisibility(View.INVISIBLE);
                // A tip is given for any known card, index 0 included.
                if ( p[0] >= 0 ) {
                    tip = getResources().getString(R.string.showpoker_tip_2) + " " + getResources().getString(Data.cardsNumber[p[0]]);
                }
                break;
            case 2:
                poker4.setVisibility(View.INVISIBLE);
                poker5.setVisibility(View.VISIBLE);
                if (p[1] >= 0) {
                    tip = getResources().getString(R.string.showpoker_tip_2) + " " + getResources().getString(Data.cardsNumber[p[1]]);
                }
                break;
            case 3:
                poker4.setVisibility(View.VISIBLE);
                poker5.setVisibility(View.VISIBLE);
                if(p[0] >= 0 && p[1] >= 0) {
                    tip = getResources().getString(R.string.showpoker_tip_2) + " " + getResources().getString(Data.cardsNumber[p[0]])+" "+getResources().getString(Data.cardsNumber[p[1]]) ;
                }
                break;
            default:
                break;
        }
        // The toast shows once per card tap, and only when showdown is enabled and both card
        // indices are 0 or more.
        if(bShowPokerFlag && showdownEnabled) {
            if (p[0] >= 0 && p[1] >= 0) {
                setShowPokerToast(tip);
                bShowPokerFlag=false;
            }
        }
    }

    private void setShowPokerToast(String text) {
        if(getActivity()  == null){return;}
        Toast toast = Toast.makeText(getActivity(),
                text, Toast.LENGTH_SHORT);
        // Centred on screen, with a short duration.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void updateUserUI() {//更新用户状态
        // Occupied seats that are waiting, folded, mucked, keeping the seat or bringing in chips
        // are drawn at 0.4 alpha; everything else is drawn at full opacity.
        if ((data.getStatus() == PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME
                || data.getStatus() == PLAYER_STATUS.PLAYER_STATUS_FOLD
                || data.getStatus() == PLAYER_STATUS.PLAYER_STATUS_MUCK
                || data.getStatus() == PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT)
                && data.getPlayerID() != -1) {
            playerRoot.setAlpha(0.4f);
        } else if(data.getStatus()==PLAYER_STATUS.PLAYER_STATUS_BRING_IN && data.getPlayerID() != -1){
            playerRoot.setAlpha(0.4f);
        }else{
            playerRoot.setAlpha(1.0f);
        }

        if (data.getNickName() != null) {
            nickName.setText(data.getNickName());
        }
        if (data.getHeadPic() != null) {
            updateHeadPic();
        }
        // A chip count below 0 leaves the previous chip text unchanged.
        if (data.getChips() >= 0) {
            updateChips();
        }
        // Only the user's own seat in keep-seat state shows the back-seat button; other seats in
        // that state still show the player.
        backSeatLayout.setVisibility(data.getStatus() == PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && data.isMySeat() ? View.VISIBLE : View.INVISIBLE);
        // The ordinal range covers the statuses declared after BEGIN up to and including
        // WAIT_FOR_NEXT_GAME, so reordering PLAYER_STATUS changes which statuses count as playing.
        if ((data.getStatus().ordinal() > PLAYER_STATUS.PLAYER_STATUS_BEGIN.ordinal()
                && data.getStatus().ordinal() <= PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME.ordinal())/*在游戏中，或者准备下一轮游戏*/
                || data.getStatus() == PLAYER_STATUS.PLAYER_STATUS_INSURANCE_TRIGGERED
                || data.getStatus() == PLAYER_STATUS.PLAYER_STATUS_MUCK
                || data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN
                || (data.getStatus() == PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && !data.isMySeat())//保留椅子的是我的座位上,将各种信息隐藏
        ) {
            playerUnit.setVisibility(View.VISIBLE);
            headPic.setVisibility(View.VISIBLE);
            poker3.setVisibility(View.VISIBLE);
            nickName.setVisibility(View.VISIBLE);
            chips.setVisibility(View.VISIBLE);
            if(data.getPoker()[0] < 0) {
                headPic.setVisibility(View.VISIBLE);
                nickName.setVisibility(View.VISIBLE);
            }
        } else if(data.getStatus() == PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && data.isMySeat()){//进入保留椅子将个人消息头像都隐藏
            playerUnit.setVisibility(View.INVISIBLE);
            headPic.setVisibility(View.INVISIBLE);
            poker3.setVisibility(View.INVISIBLE);
            nickName.setVisibility(View.INVISIBLE);
            chips.setVisibility(View.INVISIBLE);
        }else{
            playerUnit.setVisibility(View.INVISIBLE);
            headPic.setVisibility(View.INVISIBLE);
            poker3.setVisibility(View.INVISIBLE);
            nickName.setVisibility(View.INVISIBLE);
            chips.setVisibility(View.INVISIBLE);
        }
        // Other players' winning seats show the win tips here. The user's own win is hidden,
        // together with its amount.
        if(data.isWin()&&!data.isMySeat()){
            showWinTips();
            win_tips_view.setVisibility(View.VISIBLE);
        }else {
            win_tips_view.setVisibility(View.INVISIBLE);
            win_antes.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新玩家状态提示,包括保险和保留座位信息
     */
    public void updateMsgText(){
        // Empty seats never show a status bubble.
        if(!isInUse()){return;}
        if (data!=null&&msg != null) {
            boolean updated = updateInsuranceText();

            // The keep-seat update is called before the OR, so it always runs and keeps its
            // countdown alive even when the insurance text has already taken the bubble.
            updated = updateKeepSeatUpdateText()||updated;

            // Insurance or keep-seat text takes priority, so the plain status text below is
            // skipped when either one is shown.
            if(updated){
                return;
            }
            if (getActivity()!=null)
            {
                // White text is used only for all-in; every other status uses black, matching its
                // background level.
                msg.setTextColor(getResources().getColor(data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_ALL_IN?R.color.white:R.color.black));//背景设置不同,字颜色改变
            }
            // The background drawable level is set to the status code, so each status can select
            // its own bubble image.
            msg.getBackground().setLevel(data.getStatus().getCode());//设置背景
            switch (data.getStatus().getCode()){
                case 13:
                    msg.setText(R.string.straddle_btn_text);
                    msg.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    msg.setText(R.string.follow_tips);
                    msg.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    msg.setText(R.string.raise_tips);
                    msg.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    msg.setText(R.string.allin_tips);
                    msg.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    msg.setText(R.string.check_tips);
                    msg.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    msg.setText(R.string.fold_tips);
                    msg.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    msg.setText(R.string.trust_tips);
                    msg.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    // In MTT games (type 2) the waiting text is not set, and the bubble keeps its
                    // previous content.
                    if(mGameType != 2){
                        msg.setText(R.string.wait_tips);
                        msg.setVisibility(View.VISIBLE);
                    }
                    break;
                case 14:
                    msg.setText(getString(R.string.game_muck));
                    msg.setVisibility(View.VISIBLE);
                    break;
                // Bring-in status uses background level 8 and starts or refreshes the bring-in
                // countdown text.
                case 20:
                    msg.setText(R.string.applying);
                    msg.setVisibility(View.VISIBLE);
                    msg.getBackground().setLevel(8);
                    updateBringKeepTime();
                    break;
                // Unhandled codes clear the text. msgTipInvisible then hides the bubble unless the
                // status is waiting, muck, bring-in or keep-seat.
                default:
                    msg.setText("");
                    msgTipInvisible();
                    break;
            }
        }
    }

    /**
     * 取消定时器
     */
    private void cancelInsuranceUpdateTimer(){
        // The field is set to null after cancelling so the next insurance update can create a new
        // timer.
        if(insuranceCountDownTimer != null){
            Log.d(TAG, "cancelInsuranceUpdateTimer: stop timer!");
            insuranceCountDownTimer.cancel();
            insuranceCountDownTimer = null;
        }
    }

    //取消保留座位定时器
    private void cancelKeepSeatUpdateTimer(){
        // Same pattern for the keep-seat countdown; pauseSeatKeepTime uses it to freeze the
        // display.
        if(keepSeatCountDownTimer != null){
            Log.d(TAG, "cancelKeepSeatUpdateTimer: stop timer");
            keepSeatCountDownTimer.cancel();
            keepSeatCountDownTimer = null;
        }
    }
    //取消带入定时器
    private void cancelKeepBringTimer(){
        // Stops the bring-in countdown when the status leaves bring-in.
        if(keepBringCountDownTimer != null){
            Log.d(TAG, "cancelKeepSeatUpdateTimer: stop timer");
            keepBringCountDownTimer.cancel();
            keepBringCountDownTimer = null;
        }
    }

    /**
     * UI显示保险文案
     * @return  true 更新成功.
     */
    public boolean updateInsuranceText(){
        // MTT games never show insurance text.
        if(mGameType == 2){
            return false;
        }
        if (data != null && isAdded()) {//满足更新保险条件,更新UI.
            int insuranceState = data.getInsuranceStatus();
            // A running countdown belongs only to state 0, so any other state stops it first.
            if(insuranceState != 0 && insuranceCountDownTimer != null){
                cancelInsuranceUpdateTimer();
            }
            int levelCode;
            String text = "";
            // -1 hides the bubble and reports false. 0 shows the remaining seconds, for example
            // 14500 ms gives 14. 2, 1 and 9 show fixed texts on background levels 6, 17 and 2. Any
            // other state reports false and leaves the bubble as it was.
            switch (insuranceState){
                case -1:
                    msgTipInvisible();
                    return false;
                case 0:
                    levelCode = 16;
                    text = getResources().getString(R.string.insurance_remain_time,data.getInsuranceBuyMillisRemain()/1000);
                    break;
                case 2:
                    levelCode = 6;
                    text = getResources().getString(R.string.insurance_give_up);
                    break;
                case 1:
                    levelCode = 17;
                    text = getResources().getString(R.string.insurance_bought,data.getInsuranceCost());
                    break;
                case 9:
                    levelCode = 2;
                    text = getResources().getString(R.string.insurance_paid,data.getInsurancePaid());
                    break;
                default:
                    return false;
            }
            msg.getBackground().setLevel(levelCode);//设置背景
            msg.setText(text);
            msg.setVisibility(View.VISIBLE);
            msg.setTextColor(getResources().getColor(R.color.table_player_message_normal));//背景设置不同,字颜色改变
            // The timer exists only to refresh: every 500 ms it re-enters this method, and the
            // text is recomputed from data's remaining time, not from millisUntilFinished.
            if(insuranceCountDownTimer == null && insuranceState == 0){//保险记时器
                Log.d(TAG, "updateInsuranceText: create insurance countdown.");
                insuranceCountDownTimer = new CountDownTimer(data.getInsuranceBuyMillisRemain(),500){
                    @Override
                    public void onTick(long millisUntilFinished) {
                        updateInsuranceText();
                    }
                    @Override
                    public void onFinish() {
                        updateInsuranceText();
                        insuranceCountDownTimer = null;
                    }
                }.start();
            }
            return true;
        }
        return false;
    }

    /**
     * 更新带入倒计时文本
     */
    private boolean updateBringKeepTime(){
        // MTT games never show the bring-in countdown.
        if(mGameType == 2){
            return false;
        }
        if(data != null && isAdded()){
            PLAYER_STATUS playerStatus = data.getStatus();
            // Leaving bring-in status stops the timer and leaves the text to updateMsgText.
            if(playerStatus != PLAYER_STATUS.PLAYER_STATUS_BRING_IN){
                cancelKeepBringTimer();
                return false;
            }
            // Integer seconds, truncated; for example, 9800 ms shows 9.
            long endTime = data.getKeepBringEndRemainTime()/1000;
            String keepSeatStr = getString(R.string.bring_sit_out,endTime);
            msg.setText(keepSeatStr);
            msg.setVisibility(View.VISIBLE);
            msg.setTextColor(getResources().getColor(R.color.black));
            // Created once per bring-in phase. Each tick calls back into this method, which stops
            // the timer once the status changes.
            if(keepBringCountDownTimer == null){
                keepBringCountDownTimer = new CountDownTimer(data.getKeepBringEndRemainTime(),500){
                    @Override
                    public void onTick(long millisUntilFinished) {
                        updateBringKeepTime();
                    }

                    @Override
                    public void onFinish() {
                        updateBringKeepTime();
                        keepBringCountDownTimer=null;
                    }
                }.start();
            }
            return true;
        }
        return false;
    }


    /**
     * 更新保留座位文案
     * @return  true 更新成功.
     */
    private boolean updateKeepSeatUpdateText (){
        // MTT games never show the keep-seat countdown.
        if(mGameType == 2){
            return false;
        }
        if (data != null && isAdded()) {//满足更新条件,更新UI.
            PLAYER_STATUS playerStatus = data.getStatus();
            // Any status other than keep-seat stops the countdown and reports false, so
            // updateMsgText falls back to the plain status text.
            if(playerStatus != PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                if(keepSeatCountDownTimer != null){
                    cancelKeepSeatUpdateTimer();
                }
                return false;
            }
            long keepSecond = data.getKeepSeatEndRemainTime()/1000;
            String keepSeatTimeText;
            // The user's own seat writes the time into the back-seat button, for example 30500 ms
            // gives "30s"; Locale.US keeps the digits ASCII. Other seats use the status bubble.
            if(data.isMySeat() ){//设置自己座位定时器
                keepSeatTimeText = String.format(Locale.US,"%ds",keepSecond);
                backSeatRemainTime.setText(keepSeatTimeText);
            } else{//设置其它座位定时器
                msg.getBackground().setLevel(playerStatus.getCode());//设置背景
                String keepSeatStr = getString(R.string.game_sit_out,keepSecond);
                msg.setText(keepSeatStr);
                msg.setVisibility(View.VISIBLE);
                msg.setTextColor(getResources().getColor(R.color.black));
            }
            // Like the other two timers, this one only triggers refreshes every 500 ms; the
            // displayed seconds come from data.
            if(keepSeatCountDownTimer == null){//保留座位记时器
                Log.d(TAG, "updateKeepSeatUpdateText: create keep seat countdown.");
                keepSeatCountDownTimer = new CountDownTimer(data.getKeepSeatEndRemainTime(),500){
                    @Override
                    public void onTick(long millisUntilFinished) {
                        updateKeepSeatUpdateText();
                    }
                    @Override
                    public void onFinish() {
                        updateKeepSeatUpdateText();
                        keepSeatCountDownTimer = null;
                    }
                }.start();
            }
            return true;
        }
        return false;
    }

    private void updateAllInAnimation() {
        // The effect is placed over the head, so without the effect view or a head view there is
        // nothing to do.
        if (allInAnimationView == null || headPic == null) {//allin 特效显示以头像信息显示
            return;
        }

        if (data != null && data.seated()
                && data.getStatus() == PLAYER_STATUS.PLAYER_STATUS_ALL_IN) {
            // Added only once per all-in. The returned id is kept so later calls neither duplicate
            // nor lose the effect.
            if (allInAnimationId == -1) {
                Rect rect = new Rect();
                getHeadLocation(rect);

                // Centred on the head with a diameter 2 dp smaller than the head width; for
                // example, a 60 px head at density 2 gives 56.
                allInAnimationId = allInAnimationView.addAnimation(
                        rect.centerX(), rect.centerY(),
                        rect.width() - Function.dip2px(getView().getContext(), 2));
            }
        } else {
            // Any status other than all-in, an unseated player or missing data removes an existing
            // effect.
            if (allInAnimationId != -1) {
                allInAnimationView.removeAnimation(allInAnimationId);
                allInAnimationId = -1;
            }
        }
    }

    private void updateSeatUI() {
        // Waiting seats offer a clickable sit label, except in MTT games where the label is left
        // as it was.
        if(data.getStatus().getCode() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER.getCode()) {
            if(!(getActivity() instanceof MttGameActivity)){
                ((TextView) sitDown).setText(R.string.sit);
                sitDown.setVisibility(View.VISIBLE);
                sitDown.setClickable(true);
            }
        } else if (data.getStatus() == PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
            sitDown.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) sitDown).setText(R.string.none);
            // For statuses other than waiting and keep-seat, the label shows the none text,
            // visible only while the seat has no player.
            if (data.getPlayerID() == -1) {
                sitDown.setVisibility(View.VISIBLE);
                sitDown.setClickable(false);
            } else {
                sitDown.setVisibility(View.INVISIBLE);
            }

        }
    }

    public void update0SeatUI() {
        sitDown.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills the caller's array with the screen position and returns that same array.
     */
    public int[] getBgLocation(int[] p) {
        playerUnit.getLocationOnScreen(p);
        return p;
    }

    /**
     * Index 0 or 1 selects a card; any other index leaves p untouched.
     */
    public int[] getCardsLocation(int index, int[] p) {
        if (index == 0) {
            poker1.getLocationOnScreen(p);
        } else if(index==1){
            poker2.getLocationOnScreen(p);
        }
        return p;
    }

    /**
     * Screen coordinates of the head; a null argument gets a new Rect, otherwise the given one is
     * filled and returned.
     */
    public Rect getHeadLocation(Rect rect) {
        if (rect ==null) {
            rect = new Rect();
        }

        int[] p = new int[]{0,0};
        headPic.getLocationOnScreen(p);
        rect.left = p[0];
        rect.top = p[1];
        rect.right = rect.left + headPic.getWidth();
        rect.bottom = rect.top + headPic.getHeight();

        return rect;
    }

    public int getPlayerbgHeight() {
        return playerUnit.getHeight();
    }

    public int getPlayerbgWidth() {
        return playerUnit.getWidth();
    }
    public void getPlayerPosition(int[] location) {
        playerUnit.getLocationOnScreen(location);
    }
    public void getChipsLogoPosition(int[] location) {
        ants.getLocationOnScreen(location);
    }
    public void getBackCardsPosition(int[] location){
        poker3.getLocationOnScreen(location);
    }

    /**
     * 当本轮结束时,UI需要根据要求显示后续内容
     */
    public void onOneRoundEnd() {
        // Clears the bubble at round end only when no insurance state is active and the player is
        // not folded, keeping the seat or bringing in chips.
        if(data.getInsuranceStatus() == -1
                && data.getStatus() != PLAYER_STATUS.PLAYER_STATUS_FOLD
                && data.getStatus() != PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT
                && data.getStatus()!= PLAYER_STATUS.PLAYER_STATUS_BRING_IN
                ){
            msgTipInvisible();
        }
    }

    public void showVoiceMessageDialog() {
        if (im_game_player_voice_dialog == null) {
            return;
        }
        im_game_player_voice_dialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTextMsgDialog(String message) {
        // A new helper is built for each call, wrapping the same marquee and single-line views.
        ShowChatTextHelper showChatTextHelper = new ShowChatTextHelper(msgChat, msgTv);
        showChatTextHelper.showTextMsgDialog(message);
    }

    @Override
    public void hideTextMsgDialog() {
        ShowChatTextHelper showChatTextHelper = new ShowChatTextHelper(msgChat, msgTv);
        showChatTextHelper.hideTextMsgDialog();
    }

    public void hideVoiceMessageDialog() {
        if (im_game_player_voice_dialog == null) {
            return;
        }
        im_game_player_voice_dialog.setVisibility(View.GONE);
    }

    public void DissmissDialog() {
        // Closing here also lets the next head tap create a new dialog.
        if (recordDataDialog !=null) {
            recordDataDialog.dismiss();
            recordDataDialog=null;
        }

    }

    public void upadtePersonnalData(HttpRequestRecordStatistics.RecordPersonStatistics record) {
        // Statistics for any other player are ignored, and they reach the dialog only while it is
        // open.
        if (record.userid != data.getPlayerID()) {
            return;
        }

        if (recordDataDialog !=null) {
            recordDataDialog.updatePersonnalData(record);
        }
    }

    /**
     * Starts a gift animation from fromId's seat to toId's seat. Both seat rects must be non-empty
     * and the target position must be 0 or more. Returns true once display has started; a false
     * return lets the handler drop the message record.
     */
    public boolean showAnimation(int resIndex, int fromId, int toId,long msgID) {
        Rect fromRect = data.getPlayerPositionById(fromId);
        Rect toRect = data.getPlayerPositionById(toId);
        L.e("fromId--"+fromId+"--toId--"+toId);
        if(fromRect != null && toRect != null && !fromRect.isEmpty() && !toRect.isEmpty()){//相应的座位不是为空而且位置也没有问题
            int startPosition = data.getPositionById(fromId);
            int endPosition = data.getPositionById(toId);
            L.e("endPosition--"+endPosition);
            if(endPosition < 0){
                return false;
            }
            // Index 0, or any index outside the table, uses the first gif and image. Five gif ids
            // have their own routines; all others use the generic flight below.
            int gifResId = Constants.GIF_RES_IDS[0];
            int imageId = Constants.IMAGE_RES_IDS[0];
            if(resIndex >0 && resIndex < Constants.GIF_RES_IDS.length){
                gifResId = Constants.GIF_RES_IDS[resIndex];
                imageId = Constants.IMAGE_RES_IDS[resIndex];
            }
            if(getActivity() == null){return false;}
            //根据不同的类型处理不同的动画
            if(gifResId == R.drawable.gif_godgambler){//开启gif 特效
                showGodGambler(msgID,fromRect,toRect,startPosition,endPosition,imageId);
            }else if(gifResId == R.drawable.gif_thanks){//开启特定gif特效
                showThanksGif(msgID,fromRect,toRect,endPosition,imageId);
            }else if(gifResId == R.drawable.gif_cannon){
                showCannonGif(msgID,fromRect,toRect,startPosition,endPosition,imageId);
            }else if(gifResId == R.drawable.gif_fish_touch){//摸头条鱼
                showTouchGif(msgID,fromRect,toRect,endPosition,imageId);
            }else if(gifResId == R.drawable.gif_flower_fish_spring){
                showFlowerFishGif(msgID,fromRect,toRect,endPosition,imageId);
            }else{
                // Generic gift: a static image flies for 500 ms in fragment_player_layer. The view
                // has no margins, so the translation values act as positions from the container's
                // top-left.
                View childView = new View(getActivity());
                float size = getResources().getDimension(R.dimen.player_unit_width);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(size+0.5f),(int)(size+0.5f));//送礼物的view的位置
                childView.setLayoutParams(params);
                childView.setBackgroundResource(imageId);
                View fragment = getActivity().findViewById(R.id.fragment_player_layer);
               if(fragment != null && fragment instanceof FrameLayout){
                   ((FrameLayout)fragment).addView(childView);
               }
                TranslateAnimation animation = new TranslateAnimation(fromRect.left,toRect.left,fromRect.top,toRect.top);
                animation.setDuration(500);
                animation.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
                animation.setFillAfter(true);
                childView.startAnimation(animation);
                childView.setTag(msgID);
                // After the 500 ms flight the handler removes the flying image and plays the gif
                // on the target seat; arg1 carries the gif id and arg2 the target position.
                Message message = myHandler.obtainMessage(MESSAGE_START_ANIMATION,gifResId,endPosition,childView);
                myHandler.sendMessageDelayed(message, 500);
            }
            // The listener learns which gif was sent for every gift that starts, whichever routine
            // plays it.
            if(playerListener != null){
                playerListener.onRevcEmojiSonde(gifResId);
            }
            return true;
        }
        return false;
    }

    /**
     * 计算大炮需要旋转的角度
     */
    private float getCannonRotation(Rect sendRect,Rect recvRect,int startPosition,int endPosition){//设置大炮旋转角度
        // The angle from receiver to sender is computed in radians. If the two seats share the
        // same x, the division yields an infinite value and atan returns ±90°.
        double tan = Math.atan((double)(sendRect.top - recvRect.top)/(sendRect.left-recvRect.left));//先计算需要旋转的角度
        double degressNum;
        // Both vertical branches do the same thing, so only the sign of the horizontal difference
        // matters. For example, a sender at (300,200) and a receiver at (100,200) give 0°, minus
        // 30 = -30; the mirrored pair gives 180 - 30 = 150.
        if(sendRect.top-recvRect.top>=0){
            if(sendRect.left-recvRect.left >=0){
                degressNum = getDegreeByRadians(tan);
            }else{
                degressNum = 180+getDegreeByRadians(tan);
            }
        }else{
            if(sendRect.left-recvRect.left >=0){
                degressNum = getDegreeByRadians(tan);
            }else{
                degressNum = 180+getDegreeByRadians(tan);
            }
        }
        degressNum =degressNum-30;
        L.e("degressNum----"+degressNum);
        return (float) (degressNum );
    }

    /**
     * 显示大炮gif 动画
     */
    private void showCannonGif(long id,Rect sendRect, Rect recvRect,int startPosition,int endPosition, int backGroundRes) {
        final long animationId = id;
        final Rect sendRectFinal = sendRect;
        final Rect recvRectFinal = recvRect;
        final int startPositionFinal = startPosition;
        final int endPositionFinal = endPosition;

        // The sender gif is twice the player-unit width and sits at the sender's rect, pulled back
        // by half a head width.
        final int size = (int) (getResources().getDimension(R.dimen.player_unit_width) + 0.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size*2, size*2);
        int[] headPicLocation =new int[]{0,0};
        headPic.getLocationOnScreen(headPicLocation);
        int[] playerRootLocation = new int[]{0,0};
        playerRoot.getLocationOnScreen(playerRootLocation);
        params.setMargins(sendRectFinal.left-headPic.getWidth()/2, sendRectFinal.top-headPic.getWidth()/2,0, 0);
        GifView showView = new GifView(getActivity());
        showView.setLayoutParams(params);
        showView.setShowDimension(size*2, size*2);
        showView.setGifImage(R.drawable.gif_cannon_sender);
        // The rotation points the cannon from sender toward receiver.
        showView.setRotation(getCannonRotation(sendRectFinal,recvRectFinal,startPositionFinal,endPositionFinal));
        showView.setGifImageType(GifView.GifImageType.COVER);
        showView.setTag(animationId);
        if(outRootView != null){
            ((FrameLayout)outRootView).addView(showView);
        }
        // The sender gif is removed after 1000 ms; arg1 carries the start position.
        android.os.Message message = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION,startPositionFinal,0,showView);
        myHandler.sendMessageDelayed(message,new Long(1000));
        // After 500 ms a receiver gif 2.5 times the unit width appears at the target, pulled back
        // by half a head width plus 0.2 units, and it is removed after 1500 ms. Both gifs share
        // the message id as tag.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(size*2.5), (int)(size*2.5));
                params.setMargins((int)(recvRectFinal.left-headPic.getWidth()/2-size*0.2),(int)(recvRectFinal.top-headPic.getWidth()/2-size*0.2) , 0, 0);
                Activity activity = getActivity();
                GifView receiveView = new GifView(activity);
                receiveView.setLayoutParams(params);
                receiveView.setShowDimension((int)(size*2.5), (int)(size*2.5));
                receiveView.setGifImage(R.drawable.gif_cannon_reveice);
                receiveView.setGifImageType(GifView.GifImageType.COVER);
                receiveView.setTag(animationId);
                if(outRootView != null){
                    ((FrameLayout)outRootView).addView(receiveView);
                }
                android.os.Message message = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION,endPositionFinal,0,receiveView);
                myHandler.sendMessageDelayed(message,new Long(1500));
            }
        },MOVING_STATE_MILLIS);
    }

    /**
     * 显示上帝赌徒动画
     */
    private void showGodGambler(long messageID,Rect recvRect, Rect sendRect,int startPosition,int endPosition, int backGroundRes) {//动画开启
        int size = (int) (getResources().getDimension(R.dimen.player_unit_width) + 0.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size*3, size*3);
        int[] headPicLocation =new int[]{0,0};
        headPic.getLocationOnScreen(headPicLocation);
        int[] playerRootLocation = new int[]{0,0};
        playerRoot.getLocationOnScreen(playerRootLocation);
        params.setMargins(recvRect.left-headPic.getWidth()/2, recvRect.top-headPic.getWidth()/2,0, 0);
        GifView view = new GifView(getActivity());
        view.setLayoutParams(params);
        view.setShowDimension(size*3, size*3);
        view.setGifImage(R.drawable.gif_godgambler);
        view.setGifImageType(GifView.GifImageType.COVER);
        view.setTag(messageID);
        if(outRootView != null){
            ((FrameLayout)outRootView).addView(view);
        }

        android.os.Message message = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION,startPosition,0,view);
        myHandler.sendMessageDelayed(message,new Long(3500));
    }

    /**
     * 显示花开富贵动画
     * @param messageID  消息id
     */
    private void showFlowerFishGif(long messageID,Rect sendRect, Rect recvRect,int endPosition, int backGroundRes) {//动画开启
        final boolean isShowLeft;
        final int gifResId;
        // Target positions above 4 use the right-facing gif; 4 and below use the left-facing one.
        if(endPosition > 4){
            gifResId = R.drawable.gif_flower_fish_spring_right;//右边gif资源
            isShowLeft=false;
        }else{
            gifResId = R.drawable.gif_flower_fish_spring_left;//左边gif资源
            isShowLeft=true;
        }

        View childView = new View(getActivity());
        int size = (int) (getResources().getDimension(R.dimen.player_unit_width) + 0.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);//送礼物的view的位置
        childView.setLayoutParams(params);
        childView.setBackgroundResource(backGroundRes);
        View fragment = getActivity().findViewById(R.id.fragment_player_layer);
        if (fragment != null && fragment instanceof FrameLayout) {
            ((FrameLayout) fragment).addView(childView);
        }
        TranslateAnimation animation = new TranslateAnimation(sendRect.left, recvRect.left, sendRect.top, recvRect.top);
        animation.setDuration(500);
        animation.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
        animation.setFillAfter(true);
        childView.startAnimation(animation);
        childView.setTag(messageID);
        final long animationId = messageID;
        final View animationView = childView;
        // After the 500 ms flight the flying image is removed and a gif three units square appears
        // above the receiver. On right-hand seats it is shifted left by one unit width so it stays
        // beside the head. It is removed after 3000 ms.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(animationView != null){
                    View fragment = getActivity().findViewById(R.id.fragment_player_layer);
                    if(fragment != null && fragment instanceof FrameLayout){
                        ((FrameLayout)fragment).removeView(animationView);
                    }
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size*3, size*3);
                if (isShowLeft) {
                    params.setMargins(recvRect.left-headPic.getWidth()/2, recvRect.top-headPic.getWidth(),0, 0);
                } else {
                    params.setMargins(recvRect.left-headPic.getWidth()/2-size, recvRect.top-headPic.getWidth(),0, 0);
                }
                GifView secondView = new GifView(getActivity());
                secondView.setLayoutParams(params);
                secondView.setShowDimension(size*3, size*3);
                secondView.setGifImage(gifResId);
                secondView.setGifImageType(GifView.GifImageType.COVER);
                secondView.setTag(animationId);
                if(outRootView != null){
                    ((FrameLayout)outRootView).addView(secondView);
                }
                android.os.Message message = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION,endPosition,0,secondView);
                myHandler.sendMessageDelayed(message,new Long(3000));
            }
        },500);
    }

    /**
     * 显示摸头动画
     * @param messageID  消息id
     */
    private void showTouchGif(long messageID,Rect sendRect, Rect recvRect, int endPosition, int backGroundRes) {//动画开启
        final boolean isShowLeft;
        final int gifResId;
        // Same left/right split as the flower gift: target positions above 4 face right.
        if(endPosition > 4){
            gifResId = R.drawable.gif_fish_touch_right;//右边gif资源
            isShowLeft=false;
        }else{
            gifResId = R.drawable.gif_fish_touch_left;//左边gif资源
            isShowLeft=true;
        }

        View childView = new View(getActivity());
        int size = (int) (getResources().getDimension(R.dimen.player_unit_width) + 0.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);//送礼物的view的位置
        childView.setLayoutParams(params);
        childView.setBackgroundResource(backGroundRes);
        View fragment = getActivity().findViewById(R.id.fragment_player_layer);
        if (fragment != null && fragment instanceof FrameLayout) {
            ((FrameLayout) fragment).addView(childView);
        }
        TranslateAnimation animation = new TranslateAnimation(sendRect.left, recvRect.left, sendRect.top, recvRect.top);
        animation.setDuration(500);
        animation.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
        animation.setFillAfter(true);
        childView.startAnimation(animation);
        childView.setTag(messageID);
        final long animationId = messageID;
        final View animationView = childView;
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(animationView != null){
                    View fragment = getActivity().findViewById(R.id.fragment_player_layer);
                    if(fragment != null && fragment instanceof FrameLayout){
                        ((FrameLayout)fragment).removeView(animationView);
                    }
                }
                // The gif is three units wide and two tall. On left seats it is nudged 20 px
                // right; on right seats it is shifted left by a head width plus half a unit. It is
                // removed after 3000 ms.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size*3, size*2);
                if (isShowLeft) {
                    params.setMargins(recvRect.left-headPic.getWidth()/2+20, recvRect.top-headPic.getWidth()/2,0, 0);
                } else {
                    params.setMargins(recvRect.left-headPic.getWidth()-size/2, recvRect.top-headPic.getWidth()/2,0, 0);
                }
                GifView secondView = new GifView(getActivity());
                secondView.setLayoutParams(params);
                secondView.setShowDimension(size*3, size*2);
                secondView.setGifImage(gifResId);
                secondView.setGifImageType(GifView.GifImageType.COVER);
                secondView.setTag(animationId);
                if(outRootView != null){
                    ((FrameLayout)outRootView).addView(secondView);
                }
                android.os.Message message = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION,endPosition,0,secondView);
                myHandler.sendMessageDelayed(message,new Long(3000));
            }
        },500);
    }

    /**
     * 显示感谢动画
     * @param messageId 消息id
     */
    private void showThanksGif(long messageId,Rect startRect, Rect endRect, int endPosition, int backGroundRes) {//动画开启
        final int gifResId;
        final boolean isShowLeft;
        final long messageID=messageId;
        // Target positions above 4 use the right-facing thanks gif.
        if(endPosition > 4){
            gifResId = R.drawable.gif_thanks_right;//右边gif资源
            isShowLeft=false;
        }else{
            gifResId = R.drawable.gif_thanks_left;//左边gif资源
            isShowLeft=true;
        }
        View childView = new View(getActivity());
        int size = (int) (getResources().getDimension(R.dimen.player_unit_width) + 0.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);//送礼物的view的位置
        childView.setLayoutParams(params);
        childView.setBackgroundResource(backGroundRes);
        View fragment = getActivity().findViewById(R.id.fragment_player_layer);
        if(fragment != null && fragment instanceof FrameLayout){
            ((FrameLayout)fragment).addView(childView);
        }
        TranslateAnimation animation ;
        // The flight stops 100 px beside the receiver (to the right for left seats, to the left
        // for right seats) instead of on top of it.
        if(isShowLeft){
                    animation = new TranslateAnimation(startRect.left,endRect.left+100,startRect.top,endRect.top);
        }else {
                    animation = new TranslateAnimation(startRect.left,endRect.left-100,startRect.top,endRect.top);
        }
        animation.setDuration(500);
        animation.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
        animation.setFillAfter(true);
        childView.startAnimation(animation);
        childView.setTag(messageID);
        final View animationView = childView;
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(animationView != null){
                    View fragment = getActivity().findViewById(R.id.fragment_player_layer);
                    if(fragment != null && fragment instanceof FrameLayout){
                        ((FrameLayout)fragment).removeView(animationView);
                    }
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size*2, size*2);
                if(isShowLeft){
                    // The gif is two units square, offset 100 px horizontally like the flight and
                    // 50 px down, and is removed after 3000 ms.
                    params.setMargins(endRect.left-headPic.getWidth()/2+100, endRect.top-headPic.getWidth()/2+50,0, 0);
                }else {
                    params.setMargins(endRect.left-headPic.getWidth()/2-100, endRect.top-headPic.getWidth()/2+50,0, 0);
                }
                GifView secondView = new GifView(getActivity());
                secondView.setLayoutParams(params);
                secondView.setShowDimension(size*2, size*2);
                secondView.setGifImage(gifResId);
                secondView.setGifImageType(GifView.GifImageType.COVER);
                secondView.setTag(messageID);
                if(outRootView != null){
                    ((FrameLayout)outRootView).addView(secondView);
                }
                android.os.Message message = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION,endPosition,0,secondView);
                myHandler.sendMessageDelayed(message,new Long(3000));
            }
        },500);
    }

    private double getDegreeByRadians(double radian) {
        // Radians to degrees; for example, π/4 gives 45.
        return radian*180/Math.PI;
    }

    /**
     * Has no effect.
     */
    public void setAlpha(int alpha) {
    }

    public void pauseSeatKeepTime(boolean isPause){
        // Pausing stops the keep-seat countdown. Resuming rebuilds it from data's remaining time
        // through the update method.
        if(isPause){
            cancelKeepSeatUpdateTimer();
        }else {
            updateKeepSeatUpdateText();
        }
    }
    public void pauseInsuranceTime(boolean isPause){
        // Same pause and resume pattern for the insurance countdown.
        if(isPause){
            cancelInsuranceUpdateTimer();
        }else {
            updateInsuranceText();
        }
    }

    public void addInsuranceTime(int milliSecond) {
        // The argument is multiplied by 1000 before reaching the countdown view; for example, 15
        // gives 15000. Only the user's own seated seat extends that view. Everyone else restarts
        // the insurance timer from data.
        if(data.getPlayerLayer().getSeatPosition() != -1&&data.isMySeat()){
            insuranceCountDownView.addTime(milliSecond*1000);
        }else{//当时观战的情况下,也更新时间
            cancelInsuranceUpdateTimer();
            updateInsuranceText();
        }
    }

    /**
     * Holds the fragment through a WeakReference and stops when it is gone. The branches
     * themselves use the enclosing fragment's fields and methods.
     */
    private class MyHandler extends Handler {
        private final WeakReference<PokerLayer> refFragment;
        private MyHandler(PokerLayer pokerLayer){
            refFragment=new WeakReference<>(pokerLayer);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            PokerLayer layer = refFragment.get();
            if (layer == null) return;

            // Looks up the stored record by id. Type 0 shows an emoji; type 1 starts a gift. A
            // gift that fails to start is removed at once, while emoji records stay until their
            // cancel message arrives.
            if(msg.what == MESSAGE_SHOW_SPECIAL_RECV_MSG){
                long recvID = (long)msg.obj;
                RecvMessage recvMessage = mMessageMap.get(recvID);
                if(recvMessage.msg_type == 0){
                    showEmoji(recvMessage.resIndex,recvMessage.msg_id);
                }else if(recvMessage.msg_type == 1){
                    if(!showAnimation(recvMessage.resIndex, recvMessage.fromId, recvMessage.toId,recvMessage.msg_id)){
                        mMessageMap.remove(recvID);
                    }
                }
            }else if(msg.what == MESSAGE_CANCEL_EMOJI) {//取消表情显示。需要在队列中移除表情显示
                if (msg.obj != null && msg.obj instanceof GifView) {
                    View removeView = (View) msg.obj;
                    // The tag holds the message id set in showEmoji, so the record and the view
                    // leave together.
                    long messageID = (long)removeView.getTag();
                    mMessageMap.remove(messageID);
                    playerRoot.removeView(removeView);
                }
            }else if(msg.what == MESSAGE_START_ANIMATION){//开启相应动画
                // The flying image is removed first. messageID stays -1 if no view came with the
                // message.
                long messageID = -1;
                if(msg.obj != null && msg.obj instanceof View){
                    View childView = (View) msg.obj;
                    messageID = (long)childView.getTag();
                    View fragment = getActivity().findViewById(R.id.fragment_player_layer);
                    if(fragment != null && fragment instanceof FrameLayout){
                        ((FrameLayout)fragment).removeView(childView);
                    }
                }
                if(getActivity() == null || isDetached()){
                    return;
                }
                // Plays gif arg1 near this seat. The response callback adds the gif to the
                // fragment tagged with the target position, so seat fragments must be registered
                // under String.valueOf(position).
                GifLayerUtils.playNormalGif(getActivity(), headPic, playerRoot, msg.arg1, messageID, new GifLayerUtils.GifPlayEndResponse() {
                    @Override
                    public void response(GifView gifView) {
                        int fragmentIndex = msg.arg2;
                        Fragment targetFragment = getActivity().getFragmentManager().findFragmentByTag(String.valueOf(fragmentIndex));
                        if(targetFragment != null){
                            View rootView = targetFragment.getView();
                            if(rootView == null || !(rootView instanceof FrameLayout)){
                                return;
                            }
                            ((FrameLayout)rootView).addView(gifView);
                        }
                        // Removal is scheduled 3000 ms later, carrying the target position so the
                        // cancel branch can find the same fragment.
                        android.os.Message msg = myHandler.obtainMessage(MESSAGE_CANCEL_ANIMATION,fragmentIndex,0,gifView);
                        myHandler.sendMessageDelayed(msg,MESSAGE_DELAY_MILLIS);
                    }
                });
            }else if(msg.what == MESSAGE_CANCEL_ANIMATION){
                // Removes the gif from the seat fragment named by arg1. The map entry is removed
                // using the view's tag, or -1 when no view was found.
                long messageID = -1;
                int fragmentIndex = msg.arg1;
                Fragment targetFragment = getActivity().getFragmentManager().findFragmentByTag(String.valueOf(fragmentIndex));
                if(targetFragment != null){
                    View rootView = targetFragment.getView();
                    if(rootView != null && rootView  instanceof FrameLayout){
                        if(msg.obj instanceof View){
                            messageID =(long)((View)msg.obj).getTag();
                            ((FrameLayout)rootView).removeView((View)msg.obj);
                        }
                    }
                }
                mMessageMap.remove(messageID);
            }else if(msg.what == MESSAGE_CANCEL_ROOT_ANIMATION){//取消react root 上面加上的动画
                // Removes root-level gift gifs and their map entries. arg1, the seat position, is
                // not needed here.
                if(outRootView != null) {
                    if(msg.obj instanceof View){
                        mMessageMap.remove((long)((View)msg.obj).getTag());
                        ((FrameLayout)outRootView).removeView((View)msg.obj);
                    }
                }
             }

        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        if(myHandler != null){
            // Clearing with a null token drops every pending message and runnable, so no delayed
            // emoji or gift step runs after detach.
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 显示牌的动画集合,如果是自己的位置显示直接开启动画,如果是别人的位置并且没有显示牌的情况
     */
    public void showCardWithAnimation(int imageRes, ImageView curCardView) {
        // Other seats flip a card only while it is still hidden, so repeated calls do not replay
        // the flip. The bottom seat always flips.
        if(!isPlayerButtop){
            Log.d(TAG, "showCardWithAnimation="+imageRes);
            if(curCardView.getVisibility()!=View.VISIBLE){
                showCardAnimate(imageRes,curCardView);
            }
        }else {
            Log.d(TAG, "showMasterCardWithAnimation="+imageRes);
            showMasterCardWithAnimation(imageRes,curCardView);
        }
    }
    /**
     * 自己的位置显示牌动画
     */
    public void showMasterCardWithAnimation(final int imageRes, final ImageView curCardView) {
            // Flips without checking visibility.
            showCardAnimate(imageRes,curCardView);
    }

    private boolean isInUse(){
        // A seat is in use when data is bound and the player id is not -1.
        return data!=null && data.getPlayerID() != -1;
    }
    /**
     * 显示牌的动画
     */
    private void showCardAnimate(final int imageRes,final ImageView curCardView) {
        // Empty seats never animate.
        if (!isInUse()) return;
        Log.d(TAG, "showCardAnimate="+imageRes);
        // The Handler uses the calling thread's Looper, and a 0 ms delay runs the flip on its next
        // pass.
        Handler mHandler=new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playerRoot.setAlpha(1.0f);
                curCardView.setImageResource(R.drawable.poker_b_n_02);
                curCardView.setVisibility(View.VISIBLE);
                // The first 200 ms half turns the card edge-on while it shows the back image; the
                // second half turns the face back in from -90°, 400 ms in all.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(curCardView, "rotationY", 0f, 90);
                animator1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        int cur = imageRes;
                        int tempPoker = -1;
                        // The face is re-read from data at the midpoint so the latest card is
                        // shown. Indices of 0 or below keep the image passed in.
                        if(curCardView.getId() == poker1.getId()){
                            int[] p = data.getPoker();
                            tempPoker = p[0];
                            if(tempPoker > 0){
                                cur = Data.cards[p[0]];
                            }
                        }else if(curCardView.getId() == poker2.getId()){
                            int[] p = data.getPoker();
                            tempPoker = p[1];
                            if(tempPoker > 0){
                                cur = Data.cards[p[1]];
                            }
                        }
                        Log.d(TAG, "showCardAnimate onAnimationEnd" +cur);
                        curCardView.setImageResource(cur);
                        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(curCardView, "rotationY", -90,0f);
                        animator2.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                /** 翻牌结束 */
                                data.setShowDownStates(0);
                            }
                        });
                        animator2.setDuration(200).start();
                    }
                });
                animator1.setDuration(200).start();
            }
        },0);
    }

    public void setWaitFlagStatus(boolean waitFlag) {
        // true rebuilds the bubble from the current status. false hides it through
        // msgTipInvisible, which keeps it for the statuses listed there.
        if(waitFlag){
            updateMsgText();
        }else{
            msgTipInvisible();
        }
    }

    /**
     * msg控件不可见
     */
    private void msgTipInvisible() {
        // Waiting-for-next-game, muck, bring-in and keep-seat statuses keep their bubble visible;
        // all others hide it.
        if(data.getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME&&
               data.getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_MUCK&&data.getStatus()!= PLAYER_STATUS.PLAYER_STATUS_BRING_IN
        &&data.getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) //等待下一轮或muck状态下,文字可见
        {
            msg.setVisibility(View.INVISIBLE);
        }
    }

    public void setStraddleMsgTip() {
        if(!isInUse()) return;
        if(data!=null&&msg!=null){
            // Level 13 is the same background that updateMsgText uses for the straddle status.
            msg.getBackground().setLevel(13);
            if(getActivity()!=null)
            {
                msg.setTextColor(getResources().getColor(R.color.black));//straddle状态一样要加上
            }
            msg.setText(R.string.straddle_btn_text);
            msg.setVisibility(View.VISIBLE);
        }
    }

    public void setTrustBgLabel(boolean show) {
        // The trust label is looked up on every call, and the method needs the fragment's view to
        // exist.
        getView().findViewById(R.id.trust_label).setVisibility(show?View.VISIBLE:View.INVISIBLE);
    }

    public void sngSetEndRanking(int data) {
        // The int parameter shadows the data field. It is used only as the background level of the
        // rank label, so each rank value picks its own image.
        sitDown.setVisibility(View.INVISIBLE);
        playerUnit.setVisibility(View.VISIBLE);
        headPic.setVisibility(View.VISIBLE);
        nickName.setVisibility(View.VISIBLE);
        chips.setVisibility(View.INVISIBLE);
        poker3.setVisibility(View.INVISIBLE);

        sngRankLabel.setVisibility(View.VISIBLE);
        sngRankLabel.getBackground().setLevel(data);
    }

    private PLAYER_STATUS setSngLostrStatus() {
        // Only SNG games (type 1) turn free or waiting seats into losers. The converted status is
        // returned to the caller, and data itself is not changed.
        PLAYER_STATUS status = data.getStatus();
//        sng需要将选择的未配桌。和等待玩家状态转换为失败状态
        if(mGameType == 1&&
                (data.getStatus() == PLAYER_STATUS.PLAYER_STATUS_FREE
                || data.getStatus() == PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER)){
            status = PLAYER_STATUS.PLAYER_STATUS_SNG_LOSER;
        }
        return status;
    }
}
