package com.evsavel.starpoker.ui.pineapple;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.utils.Callback1;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.utils.L;
import com.sunfusheng.marqueeview.MarqueeView;
import com.evsavel.starpoker.algorithm.FlushTypeChecker;
import com.evsavel.starpoker.algorithm.FullHouseTypeChecker;
import com.evsavel.starpoker.algorithm.NOfAKindChecker;
import com.evsavel.starpoker.algorithm.RoyalFlushTypeChecker;
import com.evsavel.starpoker.algorithm.StraightFlushTypeChecker;
import com.evsavel.starpoker.algorithm.StraightTypeChecker;
import com.evsavel.starpoker.algorithm.TwoPairsTypeChecker;
import com.evsavel.starpoker.nanyang.IShowTextDialog;
import com.evsavel.starpoker.nanyang.ShowChatTextHelper;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.message.IMGameEmojiConfiguration;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PokerPlayerData;
import com.evsavel.starpoker.ui.pokertable.RecordDataDialog;
import com.evsavel.starpoker.ui.pokertable.gif.Constants;
import com.evsavel.starpoker.ui.pokertable.gif.GifView;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.UiUtil;
import com.yswl.ypk.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One object serves as click listener for the sit-down label, head picture, back-seat button,
 * player unit and the three row layouts, as touch listener for all 13 card slots, and as the chat
 * text target through IShowTextDialog; only the sit-down, head picture and back-seat ids have a
 * branch in onClick.
 */
public class PineapplePokerLayer extends Fragment implements View.OnClickListener, View.OnTouchListener, IShowTextDialog {
    /**
     * Raw screen coordinates of the ACTION_DOWN that started the current drag. They are not
     * updated on ACTION_MOVE, so each move offset is measured from the first touch, and ACTION_UP
     * also checks them to see whether the drag began inside the three-card area.
     */
    private int lastX;
    private int lastY;

    /**
     * Reset to 0 on ACTION_DOWN; each ACTION_MOVE subtracts that event's offset from the down
     * point. moveReturnOrigin passes them as the start translation of a zero-length animation that
     * ends at 0.
     */
    private int distanceX;
    private int distanceY;

    private View outRootView; //外层根控件用于GIF动画

    /**
     * The running bounce animator for topSeatGuide, kept so a later start cancels it before
     * creating a new one and stopSeatGuideAnim can end it.
     */
    private ObjectAnimator seatGuideAnimator;

    public void setRootView(View view) {
        this.outRootView = view;
    }
    /**
     * y is the length of one bounce cycle in milliseconds and value its amplitude in pixels.
     * CycleInterpolator(1) turns progress into a sine fraction from -1 to 1, and the animator maps
     * that fraction onto the -value to value range, so with value 10 the guide starts at -10,
     * reaches +10 at a quarter cycle and -30 at three quarters. A seat that is already taken only
     * hides the guide.
     */
    public void startSeatGuideAnim(int y, float value) {
        if (topSeatGuide == null) {
            return;
        }
        if (data.seated()) {
            topSeatGuide.setVisibility(View.GONE);
            return;
        }

        // The work is posted to the view's queue, so visibility and the old animator are checked
        // again when the runnable actually runs.
        topSeatGuide.post(new Runnable() {
            @Override
            public void run() {
                if (topSeatGuide.getVisibility() == View.GONE) {
                    topSeatGuide.setVisibility(View.VISIBLE);
                }
                // Cancelling first keeps two infinite animators from writing translationY on the
                // same view at once.
                if (seatGuideAnimator != null) {
                    seatGuideAnimator.cancel();
                }
                ObjectAnimator animator = ObjectAnimator.ofFloat(topSeatGuide,
                        "translationY", -value, value);
                seatGuideAnimator = animator;
                animator.setInterpolator(new CycleInterpolator(1));
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setDuration(y);
                animator.start();
            }
        });
    }

    /**
     * Both a view Animation and the ObjectAnimator are cancelled, because the guide may be moved
     * by either kind; the field is cleared so a later start does not cancel a dead animator.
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

    /**
     * Returns the object set by bindPlayerData, or null before the first bind.
     */
    public PokerPlayerData getPokerPlayerData() {
        return data;
    }

    /**
     * A pending incoming effect. msgType 0 is an emoji shown over this seat's head, and msgType 1
     * is an animation sent from fromId to toId; resIndex indexes the emoji or animation tables.
     */
    private static class RecvMessage {
        RecvMessage(long msgId, int fromId, int toId, int resIndex, int type) {
            this.msgId = msgId;
            this.fromId = fromId;
            this.toId = toId;
            this.resIndex = resIndex;
            msgType = type;
        }

        long msgId;
        int fromId;
        int toId;
        int resIndex;
        int msgType;
    }

    /**
     * How long an emoji GIF or the receiving part of most animations stays on screen before the
     * handler removes it.
     */
    public static final int MESSAGE_DELAY_MILLIS = 3_000;

    /**
     * Handler message codes, each with its own payload: CANCEL_EMOJI carries the GifView added to
     * playerRoot, START_ANIMATION carries the GIF resource in arg1, the receiving seat in arg2 and
     * the flying view in obj, CANCEL_ANIMATION carries the seat in arg1 and the GifView in obj,
     * and CANCEL_ROOT_ANIMATION carries a GifView added to outRootView.
     */
    public static final int MESSAGE_CANCEL_EMOJI = 20_000;
    public static final int MESSAGE_START_ANIMATION = 40_000;
    public static final int MESSAGE_CANCEL_ANIMATION = 50_000;
    public static final int MESSAGE_CANCEL_ROOT_ANIMATION = 80_000;

    /**
     * Carries the boxed message id in obj; the handler looks the RecvMessage up in mMessageMap
     * with it.
     */
    public static final int MESSAGE_SHOW_SPECIAL_RECV_MSG = 60_000;

    /**
     * Tick interval of the keep-seat countdown, so the remaining-seconds label is refreshed twice
     * a second.
     */
    public static final int MOVING_STATE_MILLIS = 500;

    /**
     * An inner class, so besides the weak reference it reads the outer fragment's fields directly:
     * mMessageMap, playerRoot, headPic and getActivity. The reference is only checked once at the
     * top of handleMessage and used for showEmoji.
     */
    private class MyHandler extends Handler {

        private final WeakReference<PineapplePokerLayer> refFragment;

        private MyHandler(PineapplePokerLayer baselayer) {
            refFragment = new WeakReference<>(baselayer);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PineapplePokerLayer fragment = refFragment.get();
            if (fragment == null) {
                return;
            }

            // The entry stored by setRecvMessage is expected here. Emojis keep their entry until
            // CANCEL_EMOJI removes it; an animation that cannot be shown drops its entry at once,
            // otherwise a cancel message removes it when the GIF goes away.
            if(msg.what == MESSAGE_SHOW_SPECIAL_RECV_MSG){
                final long msgId = (long) msg.obj;
                final RecvMessage message = mMessageMap.get(msgId);
                if(message.msgType == 0){
                    fragment.showEmoji(message.resIndex, message.msgId);
                }else if(message.msgType == 1){
                    if(!showAnimation(message.resIndex, message.fromId, message.toId, message.msgId)){
                        mMessageMap.remove(msgId);
                    }


                }



            }else if (msg.what == MESSAGE_CANCEL_EMOJI) {
                if (msg.obj != null && msg.obj instanceof GifView) {
                    GifView gifView = (GifView) msg.obj;
                    long tag = (long)gifView.getTag();
                    mMessageMap.remove(tag);
                    playerRoot.removeView(gifView);
                }
            }else if(msg.what == MESSAGE_START_ANIMATION){
                // Stays -1 when no view was passed, so the final removal then uses key -1.
                long tag = -1;
                if (msg.obj != null && msg.obj instanceof View) {
                    View animView = (View) msg.obj;
                    tag = (Long) animView.getTag();
                    View view = getActivity().findViewById(R.id.pa_fragment_player_layer);
                    if (view != null && view instanceof FrameLayout) {
                        ((FrameLayout) view).removeView(animView);
                    }
                }
                // Checked before any resource or view work, since a detached fragment has no
                // activity to build the GIF in.
                if(getActivity() == null || isDetached()){
                    return;
                }
                GifView gifView = new GifView(getActivity());
                // Adding 0.5f before the int cast rounds the dimension to the nearest pixel; 47.6
                // becomes 48.
                int width = (int) (getResources().getDimension(R.dimen.emoji_width) + 0.5f);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        width, width);

                int[] point = {0,0};
                int[] rootPoint = {0,0};
                headPic.getLocationOnScreen(point);
                playerRoot.getLocationOnScreen(rootPoint);

                // Centres the square GIF on this fragment's head picture. Example: width 60 and
                // head width 50 give gap 5, so the margins move the GIF 5 px up and left and it
                // overhangs the head by 5 px on each side.
                int gap = (width - headPic.getWidth())/2;

                // The head's screen position minus playerRoot's screen position gives the head's
                // position inside playerRoot, which the margins need.
                params.setMargins(point[0] - rootPoint[0] - gap , point[1] - rootPoint[1] - gap, 0,0);
                gifView.setLayoutParams(params);
                gifView.setShowDimension(width, width);

                gifView.setGifImage(msg.arg1);
                gifView.setGifImageType(GifView.GifImageType.COVER);
                gifView.setTag(tag);

                int position = msg.arg2;

                // Seat fragments are looked up by the seat position written as a string. When none
                // is found the GIF is not attached, yet the cancel message below is still sent and
                // removes the map entry.
                Fragment animFragment = getActivity().getFragmentManager().findFragmentByTag(String.valueOf(position));
                if(animFragment != null){
                    View view = animFragment.getView();
                    if(view != null && view instanceof FrameLayout){
                        ((FrameLayout) view).addView(gifView);
                    }else{
                        return;
                    }
                }

                // arg2 is passed on so the cancel step finds the same seat fragment again.
                Message message = this.obtainMessage(MESSAGE_CANCEL_ANIMATION, msg.arg2, 0, gifView);
                this.sendMessageDelayed(message, MESSAGE_DELAY_MILLIS);

            }else if (msg.what == MESSAGE_CANCEL_ANIMATION) {
                long tag = -1;
                Fragment animFragment = getActivity().getFragmentManager().findFragmentByTag(String.valueOf(msg.arg1));
                if(animFragment != null){
                    View view = animFragment.getView();
                    if(view != null && view instanceof FrameLayout){
                        if (msg.obj != null && msg.obj instanceof View) {
                            tag = (long)((View) msg.obj).getTag();
                            ((FrameLayout) view).removeView((View) msg.obj);
                        }


                    }
                }
                mMessageMap.remove(tag);
            }else if (msg.what == MESSAGE_CANCEL_ROOT_ANIMATION){
                if (msg.obj != null && msg.obj instanceof View) {
                    mMessageMap.remove((long) ((View) msg.obj).getTag());
                }
                if(outRootView != null){
                    if (msg.obj != null && msg.obj instanceof View) {
                        ((FrameLayout)outRootView).removeView((View) msg.obj);
                    }
                }
            }
        }
    }

    /**
     * Effects waiting to play or still on screen, keyed by message id in insertion order. A second
     * message with the same id replaces the first entry, and entries leave when their view is
     * removed or the animation cannot be shown.
     */
    private Map<Long, RecvMessage> mMessageMap = new LinkedHashMap<>();


    public static String TAG = "PineapplePokerLayer";

    /**
     * Also picks the layout in onCreateView and the score colours in calcDataDetailScore and
     * calcAllKillScore, so it has to be set before the view is created.
     */
    private int position = 1; //座位 ，0----表示自己
    /**
     * Overwritten from Data.getTablePeople() in onCreateView; it only decides the layout for
     * position 1.
     */
    private int people = 3; //指的是桌子上游戏人数总数

    private PokerPlayerData data = null;
    private LinearLayout pokerHeadLayout;
    private LinearLayout pokerMiddleLayout;
    private LinearLayout pokerEndLayout;

    /**
     * Card slot views per row. A tag of -1 marks an empty slot, any other tag is an index into
     * Data.paCards; head slots map to mCardArray indices 0 to 2, middle to 3 to 7, end to 8 to 12.
     */
    private ImageView[] headViews = new ImageView[3];
    private ImageView[] middleViews = new ImageView[5];
    private ImageView[] endViews = new ImageView[5];
    /**
     * Slot containers: these get the hover highlight during a drag and are resized by
     * updatePokerBgView.
     */
    private FrameLayout[] headBgViews = new FrameLayout[3];
    private FrameLayout[] middleBgViews = new FrameLayout[5];
    private FrameLayout[] endBgViews = new FrameLayout[5];
    /**
     * Overlay views shown over every slot by addCardsShadow once results are in, and hidden again
     * by clearCards.
     */
    private ImageView[] headFrontViews = new ImageView[3];
    private ImageView[] middleFrontViews = new ImageView[5];
    private ImageView[] endFrontViews = new ImageView[5];

    /**
     * Confirmed card values by slot index, -1 for empty. updateCardUI replaces the array with a
     * new sorted one, so callers holding the old reference from getCardArray do not see that
     * change.
     */
    private int[] mCardArray = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Per slot, 1 when the card was placed in the last confirm or update, 0 otherwise;
     * updateCardUI uses it to flip only those cards when animation is requested.
     */
    private int[] mLocalArray = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private TextView sitDown;

    private TextView nickName;
    private TextView chips;
    private ImageView headPic;
    private ImageView bank;
    private ImageView topSeatGuide;

    private MarqueeView msgChat;
    private RecordDataDialog.IHomeownersAction homeownerActionCallBack;
    private TextView msgTv;
    private ImageView playerPlayingStatus;

    private View imVoiceDialog;

    private PlayerBase.OnPlayerListener playerListener;
    private CountDownTimer keepSeatCountDownTimer;

    private View backSeatLayout;
    private TextView backSeatRemainTime;
    private FrameLayout playerRoot;
    private View playerUnit;

    private RelativeLayout pokerBgLayout;
    private View pokerBackView;
    private BombAnimationView mBombView;
    private ImageView mFanstasyView;

    /**
     * Two score labels per row, head, middle and end, filled from mScoreOne and mScoreTwo in
     * calcDataDetailScore.
     */
    private TextView[] scoreTextView0;
    private TextView[] scoreTextView1;
    /**
     * One hand-type icon per row, set from the checkers while cards are placed and from server
     * values at the end of a round.
     */
    private ImageView[] cardTypeTextView = new ImageView[3];

    /**
     * Built in initUI, so showEveryLineCardType needs the view to have been created.
     */
    private CardSelectionManager cardRecommendManager;

    private boolean showdownEnabled = true;

    private MyHandler myHandler = new MyHandler(this);

    /**
     * Whether this view's slots were already switched to big cards for the own seat; reset in
     * onCreateView so a recreated view is resized again on the first deal.
     */
    private boolean mInitCreateCard;
    /**
     * True only when position is 0; updatePokerBgView then also moves the score layouts.
     */
    private boolean isPlayerButtop = false;

    private RecordDataDialog recordDataDialog;


    private OnPokerListenter pokerListenter;

    /**
     * While true, onTouch consumes touches on card slots without starting a drag.
     */
    private boolean isPauseGame = false;
    /**
     * Picks blue or green card backs in every place that resets a slot to empty.
     */
    private boolean isPokerBlueType;
    private Context mContext;

    /**
     * Registration here and removal in onDestroy define the span in which EventBus can call
     * onMessage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Delivered on the main thread. Code 6666 redraws every occupied slot from its tag and 6668
     * reloads the seat guide image; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        if (msg.what == 6666) {
            getAddViewCountAndUpdateViews(headViews);
            getAddViewCountAndUpdateViews(middleViews);
            getAddViewCountAndUpdateViews(endViews);
        } else if(msg.what == 6668){
            setSiteColor();
        }
    }


    /**
     * Only green, blue and purple have a branch; any other setting leaves the current image.
     */
    public void setSiteColor() {
        switch (MySharedPreferences.getTableSettingBgColor(topSeatGuide.getContext())) {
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
     * Counts the occupied slots and redraws them only when there is at least one. Example: head
     * tags {5, -1, 12} give count 2, and slots 0 and 2 are redrawn.
     */
    private void getAddViewCountAndUpdateViews(ImageView[] views) {
        int count = 0;
        for (int j = 0; j < views.length; j++) {
            //标签大于-1表示该位置已有牌
            if ((Integer)views[j].getTag() > -1) {
                count++;
            }
        }
        if (count > 0) {
            updateViews(count, views);
        }
    }

    /**
     * Redraws each occupied slot from its tag through Data.paCards, so a changed card image set
     * takes effect without touching the stored values.
     */
    private void updateViews(int count, ImageView[] views) {
        if (count == 0) {
            return;
        }
        for (int i = 0; i < views.length; i++) {
            if ((int)views[i].getTag() > -1)
                views[i].setImageResource(Data.paCards[(int)views[i].getTag()]);
        }
    }

    /**
     * Position 0 uses the watcher layout and marks the bottom player; position 1 uses the same
     * layout at a two-player table and the _l layout otherwise; position 2 uses the _l layout. Any
     * other position returns null, and Android then skips onViewCreated, so none of the views are
     * looked up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        people = Data.getTablePeople();
        isPlayerButtop = false;
        mInitCreateCard = false;

        View view = null;
        switch (position) {
            case 0:
                view = inflater.inflate(R.layout.pa_player_watcher, container, false);
                isPlayerButtop = true;
                break;
            case 1:
                if (people == 2) {
                    view = inflater.inflate(R.layout.pa_player_watcher, container, false);
                } else {
                    view = inflater.inflate(R.layout.pa_player_watcher_l, container, false);
                }
                break;
            case 2:
                view = inflater.inflate(R.layout.pa_player_watcher_l, container, false);
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * initUI has to run first because initListener attaches listeners to views that initUI finds.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        initListener();
    }

    /**
     * Finds every view of the seat and sets its starting state: blank label, hidden unit, guide,
     * chips, banker, chat and playing status. The slot arrays are filled by initPlayerBg before
     * the score views and the checkers.
     */
    private void initUI() {

        playerRoot = (FrameLayout) getView().findViewById(R.id.pa_player_root);
        sitDown = (TextView) getView().findViewById(R.id.pa_player_sit_down);
        sitDown.setText(R.string.none);
        playerUnit = getView().findViewById(R.id.pa_player_unit);
        updatePlayUnit(View.INVISIBLE);
        topSeatGuide = (ImageView) getView().findViewById(R.id.iv_player_seat_top_guide);
        topSeatGuide.setVisibility(View.GONE);
        headPic = (ImageView) getView().findViewById(R.id.pa_player_head_pic);
        headPic.setOnClickListener(this);
        nickName = (TextView) getView().findViewById(R.id.pa_player_nike_name);
        chips = (TextView) getView().findViewById(R.id.pa_player_chips);
        chips.setVisibility(View.INVISIBLE);
        bank = (ImageView) getView().findViewById(R.id.pa_player_bank);
        bank.setVisibility(View.GONE);
        msgChat = (MarqueeView)getView().findViewById(R.id.tv_chat_text);
        msgChat.setVisibility(View.INVISIBLE);
        msgTv = (TextView)getView().findViewById(R.id.tv_chat_single);
        msgTv.setVisibility(View.INVISIBLE);
        imVoiceDialog = getView().findViewById(R.id.pa_im_game_player_voice_dialog);
        playerPlayingStatus = (ImageView)getView().findViewById(R.id.pa_player_playing_img);
        playerPlayingStatus.setVisibility(View.GONE);
        backSeatLayout = getView().findViewById(R.id.pa_player_back_seat_layout);
        backSeatRemainTime = (TextView)getView().findViewById(R.id.pa_player_back_seat_time);
        backSeatLayout.findViewById(R.id.pa_player_back_seat).setOnClickListener(this);

        initPlayerBg();

        pokerBgLayout = (RelativeLayout) getView().findViewById(R.id.pa_poker_layout);
        pokerHeadLayout = (LinearLayout) getView().findViewById(R.id.pa_head_layout);
        pokerHeadLayout.setOnClickListener(this);

        pokerMiddleLayout = (LinearLayout) getView().findViewById(R.id.pa_middle_layout);
        pokerMiddleLayout.setOnClickListener(this);

        pokerEndLayout = (LinearLayout) getView().findViewById(R.id.pa_end_layout);
        pokerEndLayout.setOnClickListener(this);

        pokerBackView = getView().findViewById(R.id.pa_card_back);
        mBombView = (BombAnimationView) getView().findViewById(R.id.pa_bomb_animation_view);
        mFanstasyView = (ImageView) getView().findViewById(R.id.pa_fantasy_view);

        initScoreTextView();

        initCardRecommendManager();
    }

    /**
     * Registers one checker per hand type, from royal flush down to one pair; NOfAKindChecker is
     * reused with 4, 3 and 2 for four of a kind, three of a kind and a pair.
     */
    private void initCardRecommendManager() {
        cardRecommendManager = new CardSelectionManager();
        cardRecommendManager.addCardChecker(CardSelectionManager.CardType.RoyalStraightFlush, new RoyalFlushTypeChecker());
        cardRecommendManager.addCardChecker(CardSelectionManager.CardType.StraightFlush, new StraightFlushTypeChecker());
        cardRecommendManager.addCardChecker(CardSelectionManager.CardType.FourOfAKind, new NOfAKindChecker(4));

        cardRecommendManager.addCardChecker(CardSelectionManager.CardType.FullHouse, new FullHouseTypeChecker());
        cardRecommendManager.addCardChecker(CardSelectionManager.CardType.Flush, new FlushTypeChecker());
        cardRecommendManager.addCardChecker(CardSelectionManager.CardType.Straight, new StraightTypeChecker());
        cardRecommendManager.addCardChecker(CardSelectionManager.CardType.ThreeOfAKind, new NOfAKindChecker(3));
        cardRecommendManager.addCardChecker(CardSelectionManager.CardType.TwoPair, new TwoPairsTypeChecker());
        cardRecommendManager.addCardChecker(CardSelectionManager.CardType.OnePair, new NOfAKindChecker(2));



    }

    private void initListener() {
        sitDown.setOnClickListener(this);
        playerUnit.setOnClickListener(this);
    }

    /**
     * Each slot gets the touch listener and a tag of -1. The tag must be set here, because later
     * code unboxes getTag() to int and a null tag would throw.
     */
    private void initPlayerBg() {
        int[] headIDs = {
                R.id.pa_head_1,
                R.id.pa_head_2,
                R.id.pa_head_3,
        };

        for (int i = 0; i < headViews.length; ++i) {
            headViews[i] = (ImageView) getView().findViewById(headIDs[i]);
            headViews[i].setOnTouchListener(this);
            headViews[i].setTag(-1);
        }

        int[] headBgIDs = {
                R.id.pa_head_1_layout,
                R.id.pa_head_2_layout,
                R.id.pa_head_3_layout,
        };

        for (int i = 0; i < headBgViews.length; ++i) {
            headBgViews[i] = (FrameLayout) getView().findViewById(headBgIDs[i]);
        }
        int[] headFrontIDs = {
                R.id.pa_head_1_front,
                R.id.pa_head_2_front,
                R.id.pa_head_3_front,
        };

        for (int i = 0; i < headFrontViews.length; ++i) {
            headFrontViews[i] = (ImageView) getView().findViewById(headFrontIDs[i]);
        }

        //牌显示
        int[] middleIDs = {
                R.id.pa_middle_1,
                R.id.pa_middle_2,
                R.id.pa_middle_3,
                R.id.pa_middle_4,
                R.id.pa_middle_5,
        };

        for (int i = 0; i < middleViews.length; ++i) {
            middleViews[i] = (ImageView) getView().findViewById(middleIDs[i]);
            middleViews[i].setOnTouchListener(this);
            middleViews[i].setTag(-1);
        }

        int[] middleBgIDs = {
                R.id.pa_middle_1_layout,
                R.id.pa_middle_2_layout,
                R.id.pa_middle_3_layout,
                R.id.pa_middle_4_layout,
                R.id.pa_middle_5_layout,
        };

        for (int i = 0; i < middleBgViews.length; ++i) {
            middleBgViews[i] = (FrameLayout) getView().findViewById(middleBgIDs[i]);
        }
        int[] middleFrontIDs = {
                R.id.pa_middle_1_front,
                R.id.pa_middle_2_front,
                R.id.pa_middle_3_front,
                R.id.pa_middle_4_front,
                R.id.pa_middle_5_front,
        };

        for (int i = 0; i < middleFrontViews.length; ++i) {
            middleFrontViews[i] = (ImageView) getView().findViewById(middleFrontIDs[i]);
        }

        //牌显示
        int[] endIDs = {
                R.id.pa_end_1,
                R.id.pa_end_2,
                R.id.pa_end_3,
                R.id.pa_end_4,
                R.id.pa_end_5,
        };

        for (int i = 0; i < endViews.length; ++i) {
            endViews[i] = (ImageView) getView().findViewById(endIDs[i]);
            endViews[i].setOnTouchListener(this);
            endViews[i].setTag(-1);
        }

        int[] endBgIDs = {
                R.id.pa_end_1_layout,
                R.id.pa_end_2_layout,
                R.id.pa_end_3_layout,
                R.id.pa_end_4_layout,
                R.id.pa_end_5_layout,
        };

        for (int i = 0; i < endBgViews.length; ++i) {
            endBgViews[i] = (FrameLayout) getView().findViewById(endBgIDs[i]);
        }
        int[] endFrontIDs = {
                R.id.pa_end_1_front,
                R.id.pa_end_2_front,
                R.id.pa_end_3_front,
                R.id.pa_end_4_front,
                R.id.pa_end_5_front,
        };
        for (int i = 0; i < endFrontViews.length; ++i) {
            endFrontViews[i] = (ImageView) getView().findViewById(endFrontIDs[i]);
        }
    }

    /**
     * Three rows of two score labels and one type icon each, all hidden until calcAllData or the
     * checkers show them.
     */
    private void initScoreTextView() {

        int[] scoreID0 = {
                R.id.pa_score_head_0,
                R.id.pa_score_middle_0,
                R.id.pa_score_end_0,
        };
        int[] scoreID1 = {
                R.id.pa_score_head_1,
                R.id.pa_score_middle_1,
                R.id.pa_score_end_1,
        };

        scoreTextView0 = new TextView[3];
        scoreTextView1 = new TextView[3];

        for (int i = 0; i < scoreTextView0.length; ++i) {
            scoreTextView0[i] = (TextView) getView().findViewById(scoreID0[i]);
            scoreTextView0[i].setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < scoreTextView1.length; ++i) {
            scoreTextView1[i] = (TextView) getView().findViewById(scoreID1[i]);
            scoreTextView1[i].setVisibility(View.INVISIBLE);
        }

        int[] cardRecommendTextId = {
                R.id.pa_head_card_type,
                R.id.pa_middle_card_type,
                R.id.pa_end_card_type,
        };

        for (int i = 0; i < cardTypeTextView.length; ++i) {
            cardTypeTextView[i] = (ImageView) getView().findViewById(cardRecommendTextId[i]);
            cardTypeTextView[i].setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pa_player_sit_down:
                if (playerListener != null) {
                    playerListener.onSitDown(position);
                }
                break;
            case R.id.pa_player_head_pic:
            {
                // Only a bound seat with a real player id opens the player dialog.
                if (data != null && data.getPlayerID() != -1) {
                    boolean isEmptySeat = data.getPaPlayerLayer().getSeatPosition() == -1;
                    // isEmptySeat reads the seat position kept by the player layer, while
                    // canEmojiAnimation holds for any non-negative position here.
                    boolean canEmojiAnimation = position >= 0 || isEmptySeat;
                    if (canEmojiAnimation) {
                        // Two requests go out, one for statistics and one for personal data; their
                        // results come back elsewhere, and upadtePersonnalData passes the
                        // statistics into the open dialog.
                        PokerReq.requestPersonStatistics(getActivity(), new HttpRequestStatusListener(getActivity()), data.getPlayerID(), 0);
                        //请求当前玩家个人数据
                        PokerReq.requestPersonData(getActivity(), data.getPlayerID(), true, new HttpRequestStatusListener(getActivity()));
                        // The open dialog is reused; the dismiss listener below clears the field,
                        // so the next click builds a new one.
                        if (recordDataDialog == null) {
                            recordDataDialog = new RecordDataDialog(getActivity(),
                                    R.style.no_brackground_dialog,
                                    isEmptySeat,
                                    nickName,
                                    data);
                        }
                        // The emoji page is turned on for other seats and for an empty seat, and
                        // off for the own seat at position 0.
                        if (position != 0 || isEmptySeat) {
                            recordDataDialog.setEmojiPageState(true);
                        } else {
                            recordDataDialog.setEmojiPageState(false);
                        }
                        recordDataDialog.setmPortraitHeadPic(data.getHeadPic());
                        recordDataDialog.setmNickname(data.getNickName());
                        recordDataDialog.setPlayerID(data.getPlayerID());
                        recordDataDialog.setSex(data.getSex());
                        recordDataDialog.setSeatIndex(data.getSeatID());
                        recordDataDialog.setCallback(animationSendCallback);
                        recordDataDialog.show();

                        // The room master id comes from the create-room map, -1 when absent. Host
                        // actions are offered only when the current user is the room master and
                        // the dialog shows somebody else.
                        int roomMasterId = Data.getCreateRoomData().get("room_master_id") != null? (int) Data.getCreateRoomData().get("room_master_id"):-1;
                        if(roomMasterId == Data.getUserId() && Data.getUserId() != data.getPlayerID()){

                            if(homeownerActionCallBack != null){
                                recordDataDialog.setHomeownersActionCallBak(homeownerActionCallBack);
                            }
                        }

                        recordDataDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                recordDataDialog = null;
                            }
                        });
                    }
                }
            }
                break;

                case R.id.pa_player_back_seat:
                    if(playerListener != null){
                        playerListener.onBackSeat(position);
                    }
                    break;

            default:
                break;
        }
    }

    public void setHomeownerActionCallBack(RecordDataDialog.IHomeownersAction homeownerActionCallBak){
        this.homeownerActionCallBack = homeownerActionCallBak;
    }

    public void setPlayerListener(PlayerBase.OnPlayerListener listener) {
        playerListener = listener;
    }

    public void setPokerListenter(OnPokerListenter listenter) {
        pokerListenter = listenter;
    }

    /**
     * Package-private, so only classes in this package read the seat position.
     */
    int getPosition() {
        return position;
    }

    /**
     * Has to be called before onCreateView, which picks the layout from this value.
     */
    public void setPosition(int pos) {
        position = pos;
    }

    /**
     * Resets the seat to a blank, non-clickable label, then runs updateUI, which calls free() when
     * no player is bound, and clears the board with small card backs.
     */
    public void standUp() {
        sitDown.setText(R.string.none);
        sitDown.setVisibility(View.VISIBLE);
        sitDown.setClickable(false);
        updatePlayUnit(View.INVISIBLE);
        chips.setVisibility(View.INVISIBLE);
        bank.setVisibility(View.GONE);
        updateUI();
        L.e( "onMessage-----clearLastData-----2---");
        clearLastData(false);
    }

    /**
     * Shows or hides the player block and the score block together.
     */
    private void updatePlayUnit(int visible){
        updatePlayUnit(visible,visible);
    }

    /**
     * The two blocks can differ: a player keeping their own seat sees the score block while the
     * player block is hidden.
     */
    private void updatePlayUnit(int visible, int scoreVisible) {
        playerUnit.findViewById(R.id.pa_player_unit_lly).setVisibility(visible);
        playerUnit.findViewById(R.id.pa_score_lly).setVisibility(scoreVisible);
    }

    /**
     * Needs bound data with a head picture; updateUserUI calls it only when getHeadPic() is not
     * null.
     */
    public void updateHeadPic() {
        headPic.setImageBitmap(data.getHeadPic());
    }

    /**
     * The entry is stored under msgId before anything is sent, and the handler looks it up by that
     * key. The message is dispatched only when both the sender id and the receiver id are not -1.
     */
    public void setRecvMessage(long msgId, int fromId, int toId, int resIndex, int type) {
        RecvMessage message = new RecvMessage(msgId, fromId, toId, resIndex, type);
        mMessageMap.put(msgId, message);
        Message msgGif = myHandler.obtainMessage(MESSAGE_SHOW_SPECIAL_RECV_MSG, 0, 0, msgId);
        if(fromId != -1 && toId != -1){
            myHandler.sendMessage(msgGif);
        }else{
            // Nothing is posted in this branch, so this path does not remove the stored entry.
            Log.d(TAG,"error recvice message");
        }
    }

    public void setPlayerPlayingStatusVisiable(boolean isShow){
        playerPlayingStatus.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    public void setPauseGame(boolean isPauseGame){
        this.isPauseGame = isPauseGame;
    }

    /**
     * Stores the card-back colour, then repaints only empty slots (tag -1) so placed cards keep
     * their faces. Name and chip text turn white; it needs bound data and the context set in
     * onCreateView.
     */
    public void setPokerBlankView(boolean isPokerBlueType) {
        this.isPokerBlueType = isPokerBlueType;
        for (ImageView v_card:headViews) {
            setPockerBlankBack(v_card);
        }

        for (ImageView v_card:middleViews) {
            setPockerBlankBack(v_card);
        }

        for (ImageView v_card:endViews) {
            setPockerBlankBack(v_card);
        }

        if(nickName != null){
            nickName.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        if(chips != null){
            chips.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    /**
     * The own seat gets big backs and other seats small ones, matching the slot sizes set by
     * updatePokerBgView.
     */
    private void setPockerBlankBack(ImageView v_card) {
        if(v_card != null && v_card.getTag() != null && (int) v_card.getTag() == -1){
            if(getPokerPlayerData().isMySeat()){
                v_card.setImageResource(isPokerBlueType?R.drawable.pa_poker_big_bg_blue:R.drawable.pa_poker_big_bg_green);
            }else{
                v_card.setImageResource(isPokerBlueType?R.drawable.pa_poker_small_bg_blue:R.drawable.pa_poker_small_bg_green);
            }

        }
    }

    @Override
    public void showTextMsgDialog(String text) {
        // A new helper is made on each call around the same two views, so the text state lives in
        // the views and not in the helper.
        ShowChatTextHelper showChatTextHelper = new ShowChatTextHelper(msgChat,msgTv);
        showChatTextHelper.showTextMsgDialog(text);
    }

    @Override
    public void hideTextMsgDialog() {
        ShowChatTextHelper showChatTextHelper = new ShowChatTextHelper(msgChat,msgTv);
        showChatTextHelper.hideTextMsgDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marquee flipping is paused while the fragment is stopped and resumed in onStart.
        msgChat.stopFlipping();
    }

    @Override
    public void onStart() {
        super.onStart();
        msgChat.startFlipping();
    }

    /**
     * Shows the emoji GIF over this seat's head for MESSAGE_DELAY_MILLIS. An index without a GIF
     * maps to -1 and shows nothing, which leaves the map entry in place.
     */
    private void showEmoji(int imageIndex, long msgId) {
        Log.d(TAG, "showEmoji: called, position = " + position);
        int resourceId = IMGameEmojiConfiguration.getEmojiGifResIdByIndex(imageIndex);
        if (resourceId != -1 && playerRoot!=null) {
            // Any child with the id R.id.id1 is removed before the new GIF is added.
            View oldView = playerRoot.findViewById(R.id.id1);
            if (oldView != null) {
                playerRoot.removeView(oldView);
            }

            if(getActivity() == null){
                return;
            }
            GifView gifView = new GifView(getActivity());

            // Here 10 px are added to the dimension, so a 48.0 px emoji dimension gives a 58 px
            // square, larger than the 0.5f-rounded GIF in the animation path.
            int width = (int) (getResources().getDimension(R.dimen.emoji_width) + 10f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                      width,width);

            int[] point = {0,0};
            int[] rootPoint = {0,0};
            headPic.getLocationOnScreen(point);
            playerRoot.getLocationOnScreen(rootPoint);

            // Same centring as the animation path: width 58 and head width 50 give gap 4, so the
            // GIF starts 4 px above and left of the head.
            int gap = (width - headPic.getWidth())/2;

            params.setMargins(point[0] - rootPoint[0] - gap , point[1] - rootPoint[1] - gap, 0,0);
            gifView.setLayoutParams(params);
            gifView.setShowDimension(width, width);

            gifView.setGifImage(resourceId);
            // The message id as tag lets the CANCEL_EMOJI branch remove the map entry together
            // with the view.
            gifView.setTag(msgId);

            playerRoot.addView(gifView);

            Message msg = myHandler.obtainMessage(MESSAGE_CANCEL_EMOJI, 0, 0, gifView);
            myHandler.sendMessageDelayed(msg, MESSAGE_DELAY_MILLIS);
        }
    }

    /**
     * Stores the new data and, when visible, refreshes the seat and consumes pending card strings.
     * Both strings are lists of integers joined by "@%", so "3@%17@%-1" becomes [3, 17, -1]; a
     * token that is not a number throws NumberFormatException.
     */
    public void bindPlayerData(PokerPlayerData newdata, boolean visible) {
        data = newdata;

        if (visible) {
            updateUI();
            // The board string must hold at least 13 values, because updateCardUI splits it into
            // rows by index. Own seats pass visible true so the slots switch to big cards; others
            // keep small ones.
            if(data.getPokerPineapple() != null && !data.getPokerPineapple().isEmpty() && data.getPokerPineapple().length() > 1){
                String[] cards = data.getPokerPineapple().split("@%");
                int[] iCards = new int[cards.length];
                for (int i = 0; i < cards.length; i++) {
                    iCards[i] = Integer.valueOf(cards[i]);
                }

                if(data.isMySeat()){
                    updateCardUI(iCards,null,false,true); //不需要动画
                }else{
                    updateCardUI(iCards,null,false,false); //不需要动画
                }

                // Cleared after use, so a later bind with the same object does not draw the board
                // again.
                data.setPokerPineapple(null);
            }

            // Cards from the deal are placed in the end row only on the own seat; other seats just
            // clear the string.
            if(data.getInitCardPineapple() != null && !data.getInitCardPineapple().isEmpty() && data.getInitCardPineapple().length() > 1){
                String[] cards = data.getInitCardPineapple().split("@%");
                if(data.isMySeat()){
                    dealCards(cards,true);
                }

                data.setInitCardPineapple(null);
            }
        }
    }

    /**
     * Returns -1 when nothing is bound.
     */
    public int getPlayerID() {
        return data == null ? -1 : data.getPlayerID();
    }

    // 玩家入座
    public void play() {
        // Like updateUI without the free() branch; it does nothing when data is null.
        if (data != null) {
            updateUserUI();
            updateBankUI();
            updateSeatUI();
        }
    }

    /**
     * 玩家等待入座
     */
    public void waitforPlayer() {
        // Turns the label into a clickable sit button, whose click reaches
        // playerListener.onSitDown with this position.
        sitDown.setText(R.string.sit);
        sitDown.setVisibility(View.VISIBLE);
        sitDown.setClickable(true);
        bank.setVisibility(View.GONE);
        playerPlayingStatus.setVisibility(View.GONE);
    }

    /**
     * Resets the seat to empty: full opacity, a blank non-clickable label, no unit, back-seat
     * button, chips, banker mark or playing status, and a board of small card backs.
     */
    public void free() {
        playerRoot.setAlpha(1f);
        sitDown.setText(R.string.none);
        sitDown.setVisibility(View.VISIBLE);
        sitDown.setClickable(false);
        updatePlayUnit(View.INVISIBLE);
        backSeatLayout.setVisibility(View.INVISIBLE);
        chips.setVisibility(View.INVISIBLE);
        bank.setVisibility(View.GONE);
        playerPlayingStatus.setVisibility(View.GONE);
        L.e( "onMessage-----clearLastData-----1---");
        clearLastData(false);
    }

    /**
     * 更新玩家筹码
     */
    public void updateChips() {
        if (data != null) {
            // Formats the chip count through Function.getCarry before showing it.
            chips.setText(Function.getCarry(data.getChips()));
        }
    }

    public void updateNickName() {
        if (data != null) {
            nickName.setText(data.getNickName());
        }
    }

    /**
     * Chooses between free() for an unbound seat or one with player id -1 and the three refresh
     * steps for a seated player.
     */
    private void updateUI() {
        if (data == null || data.getPlayerID() == -1) {
            free();
        } else {
            updateUserUI();
            updateBankUI();
            updateSeatUI();
        }
    }

    public void updateStatus() {
        updateUI();
    }

    /**
     * Shows the banker mark for the banker and hides it otherwise; with no data the mark is left
     * as it is.
     */
    public void updateBankUI() {
        if (data != null) {
            if (data.isBanker()) {
                bank.setVisibility(View.VISIBLE);
            } else {
                bank.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A waiting seat shows a clickable sit label and a kept seat hides the label. Other states
     * show a blank label, visible but not clickable only when the seat has no player.
     */
    private void updateSeatUI() {
        if (data.getStatus().getCode() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER.getCode()) {
            sitDown.setText(R.string.sit);
            sitDown.setVisibility(View.VISIBLE);
            sitDown.setClickable(true);
        } else if(data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
            sitDown.setVisibility(View.INVISIBLE);
        } else {
            sitDown.setText(R.string.none);
            if (data.getPlayerID() == -1) {
                sitDown.setVisibility(View.VISIBLE);
                sitDown.setClickable(false);
            } else {
                sitDown.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Dims the seat to 40 % for a player waiting for the next game or keeping a seat, fills name,
     * picture and chips, and shows the back-seat button only on the own kept seat.
     */
    private void updateUserUI() {
        if ((data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME || data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) && data.getPlayerID() != -1) {
            playerRoot.setAlpha(0.4f);
        } else {
            playerRoot.setAlpha(1f);
        }

        if (data.getNickName() != null) {
            nickName.setText(data.getNickName());
        }
        if (data.getHeadPic() != null) {
            updateHeadPic();
        }

        if (data.getChips() >= 0) {
            updateChips();
        }
        backSeatLayout.setVisibility(data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && data.isMySeat() ? View.VISIBLE : View.INVISIBLE);
        // Statuses after PLAYER_STATUS_BEGIN up to PLAYER_STATUS_WAIT_FOR_NEXT_GAME count as in
        // play through their ordinals, so reordering that enum changes which seats show the unit
        // and chips. A seat kept by someone else is shown the same way.
        if ((data.getStatus().ordinal() > PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BEGIN.ordinal() && data.getStatus().ordinal() <= PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME.ordinal()) || (data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && !data.isMySeat())) {
            updatePlayUnit(View.VISIBLE); //游戏玩家显示
            chips.setVisibility(View.VISIBLE);

            // A first card value below 0 means no card has been dealt, so the head picture and
            // name are made visible.
            if (data.getPoker()[0] < 0) {
                headPic.setVisibility(View.VISIBLE);
                nickName.setVisibility(View.VISIBLE);
            }
        } else {
            // The own kept seat shows only the score block, leaving room for the back-seat
            // countdown.
            if(data.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && data.isMySeat()){
                updatePlayUnit(View.INVISIBLE,View.VISIBLE);
            }else{
                updatePlayUnit(View.INVISIBLE);
                chips.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Cancels and forgets the countdown, so the next updateKeepSeatUpdateText call builds a fresh
     * one.
     */
    private void cancelKeepSeatUpdateTimer() {
        if (keepSeatCountDownTimer != null) {
            Log.d(TAG, "cancelKeepSeatUpdateTimer: stop timer");
            keepSeatCountDownTimer.cancel();
            keepSeatCountDownTimer = null;
        }
    }

    /**
     * Returns false unless a bound, added fragment is in the keep-seat state. Integer division
     * turns 12500 ms remaining into "12s". The first call builds a countdown over the remaining
     * time that ticks every 500 ms and calls back into this method, which reads the time from data
     * again instead of using the tick value.
     */
    private boolean updateKeepSeatUpdateText() {
        if ( data == null || !isAdded() || data.getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
            return false;
        }

        long restSeconds = data.getKeepSeatEndRemainTime() / 1000;
        if (data.isMySeat()) {
            backSeatRemainTime.setText(String.format(Locale.US, "%ds", restSeconds));
        }
        if (keepSeatCountDownTimer == null) {
            // 新建定时器
            Log.d(TAG, "updateKeepSeatUpdateText: create keep seat countdown.");
            keepSeatCountDownTimer = new CountDownTimer(data.getKeepSeatEndRemainTime(), MOVING_STATE_MILLIS) {
                @Override
                public void onTick(long l) {
                    updateKeepSeatUpdateText();
                }

                @Override
                public void onFinish() {
                    // The field is still set while this last refresh runs, so no second timer is
                    // created; clearing it afterwards lets a later call start a new one.
                    updateKeepSeatUpdateText();
                    keepSeatCountDownTimer = null;
                }
            };
            keepSeatCountDownTimer.start();
        }
        return true;
    }

    /**
     * Fills and returns the same array with the player unit's screen position; it must hold at
     * least two ints.
     */
    public int[] getBgLocation(int[] location) {
        playerUnit.getLocationOnScreen(location);

        return location;
    }

    /**
     * Reuses the given rect or makes a new one, then sets it to the head picture's screen bounds.
     * Example: a 60 by 60 head at (200, 300) gives left 200, top 300, right 260, bottom 360.
     */
    public Rect getHeadLocation(Rect rect) {
        if(rect == null){
            rect = new Rect();
        }
        int location[] = {0,0};
        headPic.getLocationOnScreen(location);
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + headPic.getWidth();
        rect.bottom = rect.top + headPic.getHeight();
        return  rect;
    }

    public int getPlayerbgHeight() {
        return playerUnit.getHeight();
    }

    public int getPlayerbgWidth() {
        return playerUnit.getWidth();
    }

    /**
     * Writes the player unit's screen x and y into location, which must hold at least two ints.
     */
    public void getPlayerPosition(int[] location) {
        playerUnit.getLocationOnScreen(location);

    }

    public void showVoiceMessageDialog() {
        if (imVoiceDialog == null)
            return;
        imVoiceDialog.setVisibility(View.VISIBLE);
    }

    public void hideVoiceMessageDialog() {
        if (imVoiceDialog == null)
            return;
        imVoiceDialog.setVisibility(View.GONE);
    }

    /**
     * Clearing the field lets the next head click build a new dialog.
     */
    public void dissmissDialog(){
        if(recordDataDialog != null){
            recordDataDialog.dismiss();
            recordDataDialog = null;
        }
    }

    public void upadtePersonnalData(HttpRequestRecordStatistics.RecordPersonStatistics personStatistics) {
        // Statistics for other user ids are ignored, so only the player shown on this seat reaches
        // the dialog; data must be bound.
        if(personStatistics.userid != data.getPlayerID()){
            return;
        }

        if(recordDataDialog != null){
            recordDataDialog.updatePersonnalData(personStatistics);
        }
    }

    /**
     * Called by the dialog with the image resource the user picked. The resource is matched
     * against Constants.EMOJI_RES_ID to get its index, and a resource not found there does
     * nothing.
     */
    private Callback1<Integer> animationSendCallback = new Callback1<Integer>() {



        @Override
        public void callback(Integer imageResourceId) {

            for (int i = 0;i<Constants.EMOJI_RES_ID.length;i++){
                if(imageResourceId == Constants.EMOJI_RES_ID[i]){
                    //动画牌只有50以上的时候才能发送
                    if(Integer.valueOf(Data.getMydata().get("chips").toString()) <= 50){
                        recordDataDialog.dismiss();
                        recordDataDialog = null;
                        return;
                    }

                    // The sender id is parsed from the IM manager's user id string; either id
                    // being -1 stops the send.
                    final int fromUid = Integer.valueOf(IMManager.getInstance().getUserId());
                    final int toUid =data.getPlayerID();
                    if(fromUid == -1 || toUid == -1){
                        Log.d(TAG,"error fromUid or toUid");
                        return;
                    }

                    // Sends the animation index through the bound data, then asks the server to
                    // deduct chips for the same index while an activity is present.
                    data.sendAnimationMessage(i,fromUid,toUid);
                    if(getActivity() != null){
                        PokerReq.requestDeductionChips(getActivity(),0, i);
                    }
                    return;
                }
            }
        }
    };


    /**
     * Returns false when either seat has no rect or an empty one, when the receiver's position is
     * negative, or when the activity is gone; the handler then drops the map entry. Five GIF
     * resources have their own sequences, and every other index flies a still image to the
     * receiver before START_ANIMATION plays the GIF there.
     */
    public boolean showAnimation(int imageIndex,int fromUId,int toUid, long msgId) {
        final Rect fromRect = data.getPlayerPositionById(fromUId);
        final Rect rcRecv = data.getPlayerPositionById(toUid);

        if(fromRect == null || rcRecv == null  || fromRect.isEmpty() || rcRecv.isEmpty()){
            return false;
        }

        final int fromPostion = data.getPositionById(fromUId);
        final int endPostion = data.getPositionById(toUid);
        if(endPostion < 0){
            return false;
        }

        int resourceId = Constants.GIF_RES_IDS[0];
        int imageRes = Constants.IMAGE_RES_IDS[0];

        // Index 0 is the default already, and a negative or too large index also falls back to
        // entry 0 of both tables.
        if(imageIndex > 0 && imageIndex < Constants.GIF_RES_IDS.length){
            resourceId = Constants.GIF_RES_IDS[imageIndex];
            imageRes = Constants.IMAGE_RES_IDS[imageIndex];
        }

        if(getActivity() == null){
            return false;
        }

        if(resourceId == R.drawable.gif_godgambler){
           showGodGambler(msgId,fromRect,rcRecv,fromPostion,endPostion,imageRes);
        }else if(resourceId == R.drawable.gif_thanks){
            showThanksGif(msgId,fromRect,rcRecv,endPostion,imageRes);
        }else if(resourceId == R.drawable.gif_cannon){
            showCannonGif(msgId,fromRect,rcRecv,fromPostion,endPostion,imageRes);
        }else if(resourceId == R.drawable.gif_fish_touch){
            showTouchGif(msgId,fromRect,rcRecv,endPostion,imageRes);
        }else if(resourceId == R.drawable.gif_flower_fish_spring){
            showFlowerFishGif(msgId,fromRect,rcRecv,endPostion,imageRes);
        } else{
            // The still image is a player-unit-sized View added with no margins, so it sits at the
            // top-left of the activity's player layer and the translate values act as positions in
            // it.
            View imageView = new View(getActivity());
            int width = (int) (getResources().getDimension(R.dimen.player_unit_width) + 0.5f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    width, width);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(imageRes);
            View view = getActivity().findViewById(R.id.pa_fragment_player_layer);
            if (view != null && view instanceof FrameLayout) {
                ((FrameLayout) view).addView(imageView);
            }

            TranslateAnimation animation = new TranslateAnimation(fromRect.left, rcRecv.left,
                    fromRect.top, rcRecv.top);
            animation.setDuration(500);
            animation.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
            // fillAfter keeps the image at the receiver until START_ANIMATION removes it, posted
            // with the same 500 ms as the animation.
            animation.setFillAfter(true);
            imageView.startAnimation(animation);
            imageView.setTag(msgId);

            // arg1 carries the GIF to play and arg2 the receiving position whose fragment gets it.
            Message msg = myHandler.obtainMessage(MESSAGE_START_ANIMATION, resourceId, endPostion,imageView);
            myHandler.sendMessageDelayed(msg, 500);
        }

        // The sound callback runs for every path that returns true, including the dedicated
        // sequences.
        if(playerListener != null){
            playerListener.onRevcEmojiSonde(resourceId);
        }
        return true;
    }

    /**
     * Plays one GIF three unit widths square at the sender's seat in outRootView, removed after
     * 3500 ms; the receiver is not used in this sequence.
     */
    private void showGodGambler(long msgId, Rect fromRect, Rect rcRecv, int fromPostion, int endPostion, int imageRes) {
        int width = (int) (getResources().getDimension(R.dimen.player_unit_width) + 0.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width * 3, width * 3);

        int[] point = {0,0};
        int[] rootPoint = {0,0};
        headPic.getLocationOnScreen(point);
        playerRoot.getLocationOnScreen(rootPoint);

        // Offsets by half the head width: a sender rect at left 400 with a 60 px head gives a left
        // margin of 370.
        params.setMargins(fromRect.left - headPic.getWidth()/2 , fromRect.top - headPic.getWidth()/2, 0,0);
        GifView gifView = new GifView(getActivity());
        gifView.setLayoutParams(params);
        gifView.setShowDimension(width * 3, width * 3);

        gifView.setGifImage(R.drawable.gif_godgambler);
        gifView.setGifImageType(GifView.GifImageType.COVER);
        gifView.setTag(msgId);

        if (outRootView != null) {
            ((FrameLayout)outRootView).addView(gifView);
        }

        Message msg = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION, fromPostion, 0,gifView);
        myHandler.sendMessageDelayed(msg, MESSAGE_DELAY_MILLIS +500);
    }

    /**
     * Two phases: a still image flies to the receiver in 500 ms, then a GIF three units square
     * plays there for MESSAGE_DELAY_MILLIS. Receiver positions above 4 use the right-facing GIF,
     * placed one unit width further left.
     */
    private void showFlowerFishGif(final long messageID, Rect fromRect, final Rect rcRecv, final int endPostion, int imageRes) {
        final int gifResID;

        final boolean isShowLeft;
        if (endPostion > 4) {
            isShowLeft = false;
            gifResID = R.drawable.gif_flower_fish_spring_right;
        } else {
            isShowLeft = true;
            gifResID = R.drawable.gif_flower_fish_spring_left;
        }

        View imageView = new View(getActivity());
        final int width = (int) (getResources().getDimension(R.dimen.player_unit_width) + 0.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width, width);
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(imageRes);
        View view = getActivity().findViewById(R.id.pa_fragment_player_layer);
        if (view != null && view instanceof FrameLayout) {
            ((FrameLayout) view).addView(imageView);
        }

        TranslateAnimation animation = new TranslateAnimation(fromRect.left, rcRecv.left,
                fromRect.top, rcRecv.top);
        animation.setDuration(500);
        animation.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
        animation.setFillAfter(true);
        imageView.startAnimation(animation);
        imageView.setTag(messageID);

        // Posted on myHandler, so onDetach's removeCallbacksAndMessages(null) also drops this
        // second phase.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imageView != null) {
                    View view = getActivity().findViewById(R.id.pa_fragment_player_layer);
                    if (view != null && view instanceof FrameLayout) {
                        ((FrameLayout) view).removeView(imageView);
                    }
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        width * 3, width * 3);
                if (isShowLeft) {
                    // Example: receiver at (500, 200) with a 60 px head gives margins (470, 140)
                    // on the left side; the right side with a 100 px unit gives (370, 140).
                    params.setMargins(rcRecv.left - headPic.getWidth() / 2, rcRecv.top - headPic.getWidth(), 0, 0);
                } else {
                    params.setMargins(rcRecv.left - headPic.getWidth() / 2 - width, rcRecv.top - headPic.getWidth(), 0, 0);
                }
                GifView gifView = new GifView(getActivity());
                gifView.setLayoutParams(params);
                gifView.setShowDimension(width * 3, width * 3);
                gifView.setGifImage(gifResID);
                gifView.setGifImageType(GifView.GifImageType.COVER);
                gifView.setTag(messageID);

                if (outRootView != null) {
                    ((FrameLayout)outRootView).addView(gifView);
                }
                Message msg = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION, endPostion, 0,gifView);
                myHandler.sendMessageDelayed(msg, MESSAGE_DELAY_MILLIS);
            }
        }, 500);
    }

    /**
     * Same two phases as the flower animation, but the GIF is three units wide and two tall. The
     * left variant sits 20 px right of the half-head offset, and the right variant moves a full
     * head width plus half a unit width to the left.
     */
    private void showTouchGif(final long messageID, Rect fromRect, final Rect rcRecv, final int endPostion, int imageRes) {
        final int gifResID;

        final boolean isShowLeft;
        if (endPostion > 4) {
            isShowLeft = false;
            gifResID = R.drawable.gif_fish_touch_right;
        } else {
            isShowLeft = true;
            gifResID = R.drawable.gif_fish_touch_left;
        }

        View imageView = new View(getActivity());
        final int width = (int) (getResources().getDimension(R.dimen.player_unit_width) + 0.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width, width);
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(imageRes);
        View view = getActivity().findViewById(R.id.pa_fragment_player_layer);
        if (view != null && view instanceof FrameLayout) {
            ((FrameLayout) view).addView(imageView);
        }

        TranslateAnimation animation = new TranslateAnimation(fromRect.left, rcRecv.left,
                fromRect.top, rcRecv.top);
        animation.setDuration(500);
        animation.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
        animation.setFillAfter(true);
        imageView.startAnimation(animation);
        imageView.setTag(messageID);

        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imageView != null) {
                    View view = getActivity().findViewById(R.id.pa_fragment_player_layer);
                    if (view != null && view instanceof FrameLayout) {
                        ((FrameLayout) view).removeView(imageView);
                    }
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        width * 3, width * 2);
                if (isShowLeft) {
                    params.setMargins(rcRecv.left - headPic.getWidth() / 2 + 20, rcRecv.top - headPic.getWidth() / 2, 0, 0);
                } else {
                    // Example: receiver left 500, head 60, unit 100 gives a left margin of 390 for
                    // the right-facing GIF.
                    params.setMargins(rcRecv.left - headPic.getWidth() - width / 2, rcRecv.top - headPic.getWidth() / 2, 0, 0);
                }
                GifView gifView = new GifView(getActivity());
                gifView.setLayoutParams(params);
                gifView.setShowDimension(width * 3, width * 2);
                gifView.setGifImage(gifResID);
                gifView.setGifImageType(GifView.GifImageType.COVER);
                gifView.setTag(messageID);

                if (outRootView != null) {
                    ((FrameLayout)outRootView).addView(gifView);
                }
                Message msg = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION, endPostion, 0,gifView);
                myHandler.sendMessageDelayed(msg, MESSAGE_DELAY_MILLIS);
            }
        }, 500);
    }

    /**
     * The still image stops 100 px beside the receiver rather than on it: to the right for
     * positions up to 4 and to the left for positions above 4. The two-unit-square GIF then
     * appears with the same 100 px horizontal shift and 50 px lower.
     */
    private void showThanksGif(final long messageID, Rect fromRect, final Rect rcRecv, final int endPostion, int imageRes) {
        final int gifResID;

        final boolean isShowLeft;
        if (endPostion > 4) {
            isShowLeft = false;
            gifResID = R.drawable.gif_thanks_right;
        } else {
            isShowLeft = true;
            gifResID = R.drawable.gif_thanks_left;
        }

        View imageView = new View(getActivity());
        final int width = (int) (getResources().getDimension(R.dimen.player_unit_width) + 0.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width, width);
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(imageRes);
        View view = getActivity().findViewById(R.id.pa_fragment_player_layer);
        if (view != null && view instanceof FrameLayout) {
            ((FrameLayout) view).addView(imageView);
        }

        TranslateAnimation animation;
        if (isShowLeft) {
            animation = new TranslateAnimation(fromRect.left, rcRecv.left + 100,
                    fromRect.top, rcRecv.top);
        } else {
            animation = new TranslateAnimation(fromRect.left, rcRecv.left - 100,
                    fromRect.top, rcRecv.top);
        }

        animation.setDuration(500);
        animation.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
        animation.setFillAfter(true);
        imageView.startAnimation(animation);
        imageView.setTag(messageID);

        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imageView != null) {
                    View view = getActivity().findViewById(R.id.pa_fragment_player_layer);
                    if (view != null && view instanceof FrameLayout) {
                        ((FrameLayout) view).removeView(imageView);
                    }
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        width * 2, width * 2);
                if (isShowLeft) {
                    params.setMargins(rcRecv.left - headPic.getWidth() / 2 + 100, rcRecv.top - headPic.getWidth() / 2 + 50, 0, 0);
                } else {
                    params.setMargins(rcRecv.left - headPic.getWidth() / 2 - 100, rcRecv.top - headPic.getWidth() / 2 + 50, 0, 0);
                }
                GifView gifView = new GifView(getActivity());
                gifView.setLayoutParams(params);
                gifView.setShowDimension(width * 2, width * 2);
                gifView.setGifImage(gifResID);
                gifView.setGifImageType(GifView.GifImageType.COVER);
                gifView.setTag(messageID);

                if (outRootView != null) {
                    ((FrameLayout)outRootView).addView(gifView);
                }
                Message msg = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION, endPostion, 0,gifView);
                myHandler.sendMessageDelayed(msg, MESSAGE_DELAY_MILLIS);
            }
        }, 500);
    }

    /**
     * No flying image here. A sender GIF turned toward the receiver is shown for 1000 ms, and 500
     * ms after the start a receiver GIF 2.5 units square appears for 1500 ms, so the whole effect
     * ends after 2000 ms.
     */
    private void showCannonGif(final long messageID, Rect fromRect, final Rect rcRecv,final int fromPostion,  final int endPostion,int imageRes) {
        final int width = (int) (getResources().getDimension(R.dimen.player_unit_width) + 0.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width * 2, width * 2);

        int[] point = {0,0};
        int[] rootPoint = {0,0};
        headPic.getLocationOnScreen(point);
        playerRoot.getLocationOnScreen(rootPoint);

        params.setMargins(fromRect.left - headPic.getWidth()/2 , fromRect.top - headPic.getWidth()/2, 0,0);
        GifView gifView = new GifView(getActivity());
        gifView.setLayoutParams(params);
        gifView.setShowDimension(width * 2, width * 2);

        gifView.setGifImage(R.drawable.gif_cannon_sender);
        // The rotation depends only on the two rects; see getCannonRotation.
        gifView.setRotation(getCannonRotation(fromRect,rcRecv,fromPostion,endPostion));
        gifView.setGifImageType(GifView.GifImageType.COVER);
        gifView.setTag(messageID);

        if (outRootView != null) {
            ((FrameLayout)outRootView).addView(gifView);
        }
        Message msg = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION, fromPostion, 0,gifView);
        myHandler.sendMessageDelayed(msg, 1000);

        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (int)(width * 2.5), (int)(width * 2.5));
                // Example: unit 100, head 60 and a receiver at (500, 200) give margins (450, 150),
                // 20 px further up and left than the plain half-head offset, for a 250 px square.
                params.setMargins((int)(rcRecv.left - headPic.getWidth() / 2 - width*0.2),
                        (int)(rcRecv.top - headPic.getWidth() / 2 - width*0.2), 0, 0);
                GifView gifView = new GifView(getActivity());
                gifView.setLayoutParams(params);
                gifView.setShowDimension((int)(width * 2.5), (int)(width * 2.5));
                gifView.setGifImage(R.drawable.gif_cannon_reveice);
                gifView.setGifImageType(GifView.GifImageType.COVER);
                gifView.setTag(messageID);

                if (outRootView != null) {
                    ((FrameLayout)outRootView).addView(gifView);
                }
                Message msg = myHandler.obtainMessage(MESSAGE_CANCEL_ROOT_ANIMATION, endPostion, 0,gifView);
                myHandler.sendMessageDelayed(msg, 1500);
            }
        }, 500);


    }

    /**
     * atan of the vertical over the horizontal offset gives an angle between -90 and 90 degrees,
     * and 180 is added when the sender is left of the receiver; both branches on the vertical
     * offset give the same result. A fixed 30 degrees is then subtracted. Example: sender (100,
     * 100), receiver (300, 300): atan(1) is 45, plus 180 gives 225, minus 30 gives 195.
     */
    private float getCannonRotation(Rect fromRect, Rect rcRecv, int fromPostion, int endPostion) {
      // The division is done in double, so equal left edges give an infinite ratio instead of an
      // exception; a sender 200 px below gives atan of +infinity, 90 degrees, then 60 after the
      // offset.
      double radians =  Math.atan((double) (fromRect.top - rcRecv.top) / (fromRect.left - rcRecv.left));
        double degressNum ;
      if(fromRect.top - rcRecv.top >= 0){
          if(fromRect.left - rcRecv.left >= 0){
              degressNum = getDegreeByRadians(radians);
          }else{
              degressNum = getDegreeByRadians(radians) + 180;
          }
      }else{
          if(fromRect.left - rcRecv.left >= 0){
              degressNum = getDegreeByRadians(radians);
          }else{
              degressNum = getDegreeByRadians(radians) + 180;
          }
      }

        degressNum = degressNum - 30;
        L.e("degressNum----"+degressNum);

        return (float) degressNum;
    }

    /**
     * Converts radians to degrees: π/4 gives 45.
     */
    private double getDegreeByRadians(double radians){
         return radians * 180 / Math.PI;
    }

    /**
     * Pausing cancels the countdown; resuming calls updateKeepSeatUpdateText, which builds a new
     * timer from the time left in data.
     */
    public void pauseSeatKeepTime(boolean isPause){
        if(isPause){
            cancelKeepSeatUpdateTimer();
        }else {
            updateKeepSeatUpdateText();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if(myHandler != null){
            // Drops every pending message and runnable on myHandler, including delayed removals
            // and second animation phases; showCardAnimate and showCardResAnimate use their own
            // Handler and are not affected.
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    private boolean isInUse() {
        return (data != null && data.getPlayerID() != -1);
    }



    /**
     * onClickConfirm receives the 13 card values and the placement flags; onClickStartNextHand is
     * forwarded from onClickStartNextHand below.
     */
    public interface OnPokerListenter {
        void onClickConfirm(int[] cardData, int[] localData);
        void onClickStartNextHand();
        void onAutoStandUp();
    }

    /**
     * Records the newly placed cards and sends the live field arrays to the listener, not copies.
     * The board is then redrawn from a clone sorted within each row, while mCardArray itself stays
     * in slot order.
     */
    public void onClickConfirmCard() {
        dealConfirmCardLocal();

        if(pokerListenter!= null){
            pokerListenter.onClickConfirm(mCardArray,mLocalArray);
        }

        //对底牌进行排序
        int[] tempData = mCardArray.clone();
        tempData = sortCardsArrays(tempData);

        //放入本地
        setShowCardValue(tempData);
    }

    /**
     * Indices 0 to 2 go to the head row, 3 to 7 to the middle and 8 to 12 to the end; -1 resets
     * the slot to an empty back.
     */
    private void setShowCardValue(int[] tempData) {
        for (int i = 0; i < tempData.length; i++) {
            if (i < 3) {
                if (tempData[i] != -1) {
                    showCardShown(headViews[i], tempData[i]);
                } else {
                    setImageToDefault(headViews[i]);
                }
            } else if (i > 2 && i < 8) {
                if (tempData[i] != -1) {
                    showCardShown(middleViews[i - 3], tempData[i]);
                } else {
                    setImageToDefault(middleViews[i - 3]);
                }
            } else if (i > 7) {
                if (tempData[i] != -1) {
                    showCardShown(endViews[i - 8], tempData[i]);
                } else {
                    setImageToDefault(endViews[i - 8]);
                }
            }
        }
    }

    /**
     * Splits a 13-value board into its three rows, sorts each one alone and joins them in a new
     * array. Example: a head row {4, 30, -1} comes back as {30, 4, -1}, since rank 4 beats rank 4
     * only by raw value and -1 goes last.
     */
    private int[] sortCardsArrays(int[] tempData) {
        int[] tempData1 = new int[3];
        int[] tempData2 = new int[5];
        int[] tempData3 = new int[5];
        int[] sortData = new int[13];
        for (int i = 0; i < 3; i++) {
            tempData1[i] = tempData[i];
        }
        for (int i = 0; i < 5; i++) {
            tempData2[i] = tempData[i + 3];
        }
        for (int i = 0; i < 5; i++) {
            tempData3[i] = tempData[i + 8];
        }
        tempData1 = sortCards(tempData1);
        tempData2 = sortCards(tempData2);
        tempData3 = sortCards(tempData3);

        for (int i = 0; i < tempData1.length; i++) {
            sortData[i] = tempData1[i];
        }
        for (int i = 0; i < tempData2.length; i++) {
            sortData[i + 3] = tempData2[i];
        }

        for (int i = 0; i < tempData3.length; i++) {
            sortData[i + 8] = tempData3[i];
        }
        return sortData;
    }

    /**
     * Sorts the array in place and returns it. The rank is value % 13, highest first; equal ranks
     * order by higher raw value, and -1 goes last. Example: {5, 18, -1, 12} has ranks 5, 5 and 12,
     * so it becomes {12, 18, 5, -1}.
     */
    private int[] sortCards(int array[]) {
        int length = array.length;
        Integer[] array_int = new Integer[length];
        for (int i = 0; i < array.length; i++) {
            array_int[i] = array[i];
        }
        Arrays.sort(array_int, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                // 按点数从大到小排序，点数相同时按牌值从大到小，-1排在最后
                Integer int1 = (Integer)o1;
                Integer int2 = (Integer)o2;
                int value1 = int1 % 13;
                int value2 = int2 % 13;

                if (int1 == -1 || int2 == -1) {
                    return -(int1.compareTo(int2));
                } else {
                    return value1 != value2 ? (value1 <= value2 ? 1 : -1) : -(int1.compareTo(int2));
                }
            }
        });
        for(int i = 0; i < length; i++) {
            array[i] = array_int[i];
        }
        return array;
    }

    public void onClickStartNextHand() {
        if(pokerListenter != null){
            pokerListenter.onClickStartNextHand();
        }
    }

    /**
     * Returns true for every view, so all touches are consumed. Only slots whose confirmed value
     * is still -1 can be dragged, which fixes cards sent in an earlier confirm; while the game is
     * paused no drag starts.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.pa_head_1:
            case R.id.pa_head_2:
            case R.id.pa_head_3:
            case R.id.pa_middle_1:
            case R.id.pa_middle_2:
            case R.id.pa_middle_3:
            case R.id.pa_middle_4:
            case R.id.pa_middle_5:
            case R.id.pa_end_1:
            case R.id.pa_end_2:
            case R.id.pa_end_3:
            case R.id.pa_end_4:
            case R.id.pa_end_5:
                if(isPauseGame){
                    return true;
                }
                //变更数值到数组上
                int number = changeViewToNumber(view.getId());
                if(mCardArray[number] == -1){
                    locationTouchMessage(view, event, true,number);
                }
                break;
        }

        return true;
    }

    /**
     * ACTION_DOWN lifts the card into the floating image; ACTION_MOVE moves that image by the
     * offset from the first touch and highlights the empty slots of the row under the finger;
     * ACTION_UP clears the highlight and decides where the card ends up. onTouch passes isTransfer
     * as true; false sends the card back to its slot.
     */
    public void locationTouchMessage(View view, MotionEvent event, boolean isTransfer, int number) {
        //获取到手指处的横坐标和 纵坐标
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        int resultValue = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                distanceX = 0;
                distanceY = 0;

                setMoveImageLocation(view);
                break;
            case MotionEvent.ACTION_MOVE:
                int dX = (int) event.getRawX() - lastX;
                int dY = (int) event.getRawY() - lastY;

                distanceX -= dX;
                distanceY -= dY;

                data.getPaPlayerLayer().getMoveCardImage().setTranslationX(dX);
                data.getPaPlayerLayer().getMoveCardImage().setTranslationY(dY);
                resultValue = calcFixLocation(rawX, rawY);
                showHoverVisible(resultValue);  //显示点击位置是否可用动画
                break;
            case MotionEvent.ACTION_UP:
                showHoverVisible(0); //隐藏显示动画
                //判断当前位置是否可以放下牌
                if (isTransfer) {
                    // A drop on a row goes to its first free slot. A drop in the three-card area
                    // returns the card when the drag began there; otherwise the source row is
                    // packed left and the floating image is cleared without drawing the card in
                    // this fragment. Any other drop returns the card.
                    resultValue = calcFixLocation(rawX, rawY);
                    if(resultValue == 1){ //判断为头部
                        moveLocationFunction(view, data.getPaPlayerLayer().getMoveCardImage(), headViews, rawX, rawY);
                    }else if(resultValue == 2){
                        moveLocationFunction(view, data.getPaPlayerLayer().getMoveCardImage(), middleViews, rawX, rawY);
                    }else if(resultValue == 3){
                        moveLocationFunction(view, data.getPaPlayerLayer().getMoveCardImage(), endViews, rawX, rawY);

                    }else if(data.getPaPlayerLayer().calcThreeCardsLocal(rawX,rawY)){
                        //计算三张公共牌的位置
                        if(data.getPaPlayerLayer().isInThreeCardsLocal(lastX, lastY)) {
                            moveReturnOrigin(view,data.getPaPlayerLayer().getMoveCardImage());
                        }else{
                            setCardToLeft(view);
                            data.getPaPlayerLayer().getMoveCardImage().setVisibility(View.INVISIBLE);
                            data.getPaPlayerLayer().getMoveCardImage().setTranslationX(0);
                            data.getPaPlayerLayer().getMoveCardImage().setTranslationY(0);
                            setImageToDefault(data.getPaPlayerLayer().getMoveCardImage());
                        }
                    }else{
                        moveReturnOrigin(view,data.getPaPlayerLayer().getMoveCardImage());
                    }
                } else {
                    moveReturnOrigin(view,data.getPaPlayerLayer().getMoveCardImage());
                }
                break;
        }
    }

    /**
     * Only an occupied slot is lifted: the floating image is moved over the slot's screen
     * position, takes its drawable and tag, and the slot becomes empty. For an empty slot nothing
     * changes, and the floating image keeps tag -1.
     */
    private void setMoveImageLocation(View view) {
        L.e("MotionEvent-----------------"+(int)view.getTag());
        if ((int)view.getTag() > -1) {
            int[] tempLocation = new int[2];
            view.getLocationOnScreen(tempLocation);
            FrameLayout.LayoutParams tempParams = (FrameLayout.LayoutParams)data.getPaPlayerLayer().getMoveCardImage().getLayoutParams();
            tempParams.setMargins(tempLocation[0], tempLocation[1], 0, 0);
            data.getPaPlayerLayer().getMoveCardImage().setLayoutParams(tempParams);
            data.getPaPlayerLayer().getMoveCardImage().setVisibility(View.VISIBLE);
            //改变指示牌背景图
            setImageToDrawable(data.getPaPlayerLayer().getMoveCardImage(), ((ImageView)view).getDrawable(), view.getTag());
            setImageToDefault((ImageView) view);
        }
    }

    /**
     * Hit test for the drop point: 1 is head, 2 middle, 3 end, 0 none. A row covers its layout's
     * width, slot gaps included. Example: a head row at x=100 with three 35 px slots covers x from
     * 100 to 205.
     */
    private int calcFixLocation(int curX, int curY) {
        int[] location = new int[2];
        pokerHeadLayout.getLocationOnScreen(location);
        int rangeX = location[0] + pokerHeadLayout.getWidth();
        // The height is taken from the first slot rather than the row layout, so each row's hit
        // area is one card tall.
        int rangeY = location[1] + headViews[0].getHeight();
        if (location[0] <= curX && rangeX >= curX && location[1] <= curY && rangeY >= curY) {
            return 1;
        }
        pokerMiddleLayout.getLocationOnScreen(location);
        rangeX = location[0] + pokerMiddleLayout.getWidth();
        rangeY = location[1] + middleViews[0].getHeight();
        if (location[0] <= curX && rangeX >= curX && location[1] <= curY && rangeY >= curY) {
            return 2;
        }
        pokerEndLayout.getLocationOnScreen(location);
        rangeX = location[0] + pokerEndLayout.getWidth();
        rangeY = location[1] + endViews[0].getHeight();
        if (location[0] <= curX && rangeX >= curX && location[1] <= curY && rangeY >= curY) {
            return 3;
        }
        return 0;
    }

    /**
     * Removes the highlight from every slot container in all three rows.
     */
    private void cleanAllHover(){
        for (int i = 0; i < headBgViews.length; i++) {
            headBgViews[i].setBackgroundDrawable(null);
        }
        for (int i = 0; i < middleBgViews.length; i++) {
            middleBgViews[i].setBackgroundDrawable(null);
        }
        for (int i = 0; i < endBgViews.length; i++) {
            endBgViews[i].setBackgroundDrawable(null);
        }
    }

    private void showHoverView(FrameLayout view){
        view.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.pa_layout_hover));
    }

    /**
     * Clears all highlights, then marks the empty slots of the hovered row. Example: a middle row
     * holding 2 cards highlights slots 2 to 4; 0 leaves nothing highlighted.
     */
    private void showHoverVisible(int location){
        cleanAllHover();

        if(location == 1){
            for (int i = 0; i < headViews.length; i++) {
                //空位显示可放置提示
                if((int)headViews[i].getTag() == -1){
                    showHoverView(headBgViews[i]);
                }
            }
        }else if(location == 2){
            for (int i = 0; i < middleViews.length; i++) {
                //空位显示可放置提示
                if((int)middleViews[i].getTag() == -1){
                    showHoverView(middleBgViews[i]);
                }
            }
        }else if(location == 3){
            for (int i = 0; i < endViews.length; i++) {
                //空位显示可放置提示
                if((int)endViews[i].getTag() == -1){
                    showHoverView(endBgViews[i]);
                }
            }
        }else{
            cleanAllHover();
        }
    }


    /**
     * Counts slots with a tag above -1. Rows stay packed from the left, so the count is also the
     * index of the first free slot.
     */
    private int getLineCardCount(ImageView[] cardLineList) {
        int num = 0;
        for (int j = 0; j < cardLineList.length; j++) {
            //标签大于-1表示该位置已有牌
            if ((int)cardLineList[j].getTag() > -1) {
                num++;
            }
        }
        return num;
    }

    private void moveLocationFunction(View view, ImageView moveCardImage, ImageView[] cardLineList, int rawX, int rawY) {
        //判断当前这一行已有几张牌
        int cardCount = getLineCardCount(cardLineList);
        //该行已满，返回原本的位置
        if (cardCount < 0 || cardCount >= cardLineList.length) {
            Log.e(TAG, "moveLocationFunction flag = " + cardCount);
            moveReturnOrigin(view, moveCardImage);
        } else {
            // The count was taken before this repack. The repack still leaves exactly that many
            // cards packed at the left, so slot cardCount is still the first free one, even when the
            // card is dropped back into its own row.
            setCardToLeft(view);
            int[] tempLocation = new int[2];
            cardLineList[cardCount].getLocationOnScreen(tempLocation);
            //这是判断最新的值和原来的值之间的间距
            int tempDx = tempLocation[0] - rawX;
            int tempDy = tempLocation[1] - rawY;
            moveCardImage.setVisibility(View.INVISIBLE);
            moveCardImage.setTranslationX(0);
            moveCardImage.setTranslationY(0);
            // The target slot is filled only when the floating image holds a card, then the
            // floating image is reset to an empty back.
            if ((int)moveCardImage.getTag() > -1) {
                if(moveCardImage.getDrawable() != null){
                    setImageToDrawable(cardLineList[cardCount], moveCardImage.getDrawable(), moveCardImage.getTag());
                }

            }
            setImageToDefault(moveCardImage);
            setTranslationAcimator(view, tempDx, 0, tempDy, 0);
        }
    }

    /**
     * Puts the lifted card back into the view it came from; the row is not repacked, so the slot
     * order is unchanged.
     */
    private void moveReturnOrigin(View view, ImageView moveCardImage) {
        moveCardImage.setVisibility(View.INVISIBLE);
        moveCardImage.setTranslationX(0);
        moveCardImage.setTranslationY(0);
        if ((int)moveCardImage.getTag() > -1 && moveCardImage.getDrawable() != null) {
            setImageToDrawable((ImageView) view, moveCardImage.getDrawable(), moveCardImage.getTag());
        }
        setImageToDefault(moveCardImage);
        setTranslationAcimator(view, distanceX, 0, distanceY, 0);
    }

    /**
     * With a duration of 0 each animator jumps straight to its end value, tX and ty.
     */
    private void setTranslationAcimator(View view, int x, int tX, int y, int ty) {
        Log.d(TAG, "x= " + x + "tx= " + tX +
                "y= " + y + "tY= " + ty);
        //初始化动画
        ObjectAnimator translationX =
                ObjectAnimator.ofFloat(view, "translationX", x, tX);
        ObjectAnimator translationY =
                ObjectAnimator.ofFloat(view, "translationY", y, ty);
        AnimatorSet animatorSet = new AnimatorSet();
        //设置一起播放
        animatorSet.playTogether(translationX, translationY);
        //设置时间
        animatorSet.setDuration(0);
        //开始动画
        animatorSet.start();
    }

    /**
     * Called after the lifted slot was emptied, so count + 1 is the row size before the lift, and
     * every card right of the lifted slot moves one place left. Example: a full head row with its
     * first card lifted gives count 2 and size 3; slots 1 and 2 shift to 0 and 1 and slot 2 is
     * emptied. The last slot of each row has no case because nothing lies to its right.
     */
    private void setCardToLeft(View view) {
        switch (view.getId()) {
            case R.id.pa_head_1:
                int headRowSize1 = getLineCardCount(headViews) + 1;
                if (headRowSize1 == 2) {
                    setImageToDrawable(headViews[0], headViews[1].getDrawable(), headViews[1].getTag());
                    setImageToDefault(headViews[1]);
                } else if (headRowSize1 == 3) {
                    setImageToDrawable(headViews[0], headViews[1].getDrawable(), headViews[1].getTag());
                    setImageToDrawable(headViews[1], headViews[2].getDrawable(), headViews[2].getTag());
                    setImageToDefault(headViews[2]);
                }
                break;
            case R.id.pa_head_2:
                int headRowSize2 = getLineCardCount(headViews) + 1;
                if (headRowSize2 == 3) {
                    setImageToDrawable(headViews[1], headViews[2].getDrawable(), headViews[2].getTag());
                    setImageToDefault(headViews[2]);
                }
                break;
            // Example: the middle row held 4 cards and the first one is dragged out. The count is
            // 3 and middleRowSize1 is 4, so slots 1 to 3 each move one to the left and slot 3 is reset to
            // empty.
            case R.id.pa_middle_1:
                int middleRowSize1 = getLineCardCount(middleViews) + 1;
                if (middleRowSize1 == 2) {
                    setImageToDrawable(middleViews[0], middleViews[1].getDrawable(), middleViews[1].getTag());
                    setImageToDefault(middleViews[1]);
                } else if (middleRowSize1 == 3) {
                    setImageToDrawable(middleViews[0], middleViews[1].getDrawable(), middleViews[1].getTag());
                    setImageToDrawable(middleViews[1], middleViews[2].getDrawable(), middleViews[2].getTag());
                    setImageToDefault(middleViews[2]);
                } else if (middleRowSize1 == 4) {
                    setImageToDrawable(middleViews[0], middleViews[1].getDrawable(), middleViews[1].getTag());
                    setImageToDrawable(middleViews[1], middleViews[2].getDrawable(), middleViews[2].getTag());
                    setImageToDrawable(middleViews[2], middleViews[3].getDrawable(), middleViews[3].getTag());
                    setImageToDefault(middleViews[3]);
                } else if (middleRowSize1 == 5) {
                    setImageToDrawable(middleViews[0], middleViews[1].getDrawable(), middleViews[1].getTag());
                    setImageToDrawable(middleViews[1], middleViews[2].getDrawable(), middleViews[2].getTag());
                    setImageToDrawable(middleViews[2], middleViews[3].getDrawable(), middleViews[3].getTag());
                    setImageToDrawable(middleViews[3], middleViews[4].getDrawable(), middleViews[4].getTag());
                    setImageToDefault(middleViews[4]);
                }
                break;
            case R.id.pa_middle_2:
                int middleRowSize2 = getLineCardCount(middleViews) + 1;
                if (middleRowSize2 == 3) {
                    setImageToDrawable(middleViews[1], middleViews[2].getDrawable(), middleViews[2].getTag());
                    setImageToDefault(middleViews[2]);
                } else if (middleRowSize2 == 4) {
                    setImageToDrawable(middleViews[1], middleViews[2].getDrawable(), middleViews[2].getTag());
                    setImageToDrawable(middleViews[2], middleViews[3].getDrawable(), middleViews[3].getTag());
                    setImageToDefault(middleViews[3]);
                } else if (middleRowSize2 == 5) {
                    setImageToDrawable(middleViews[1], middleViews[2].getDrawable(), middleViews[2].getTag());
                    setImageToDrawable(middleViews[2], middleViews[3].getDrawable(), middleViews[3].getTag());
                    setImageToDrawable(middleViews[3], middleViews[4].getDrawable(), middleViews[4].getTag());
                    setImageToDefault(middleViews[4]);
                }
                break;
            case R.id.pa_middle_3:
                int middleRowSize3 = getLineCardCount(middleViews) + 1;
                if (middleRowSize3 == 4) {
                    setImageToDrawable(middleViews[2], middleViews[3].getDrawable(), middleViews[3].getTag());
                    setImageToDefault(middleViews[3]);
                } else if (middleRowSize3 == 5) {
                    setImageToDrawable(middleViews[2], middleViews[3].getDrawable(), middleViews[3].getTag());
                    setImageToDrawable(middleViews[3], middleViews[4].getDrawable(), middleViews[4].getTag());
                    setImageToDefault(middleViews[4]);
                }
                break;
            case R.id.pa_middle_4:
                int middleRowSize4 = getLineCardCount(middleViews) + 1;
                if (middleRowSize4 == 5) {
                    setImageToDrawable(middleViews[3], middleViews[4].getDrawable(), middleViews[4].getTag());
                    setImageToDefault(middleViews[4]);
                }
                break;
            case R.id.pa_end_1:
                int endRowSize1 = getLineCardCount(endViews) + 1;
                if (endRowSize1 == 2) {
                    setImageToDrawable(endViews[0], endViews[1].getDrawable(), endViews[1].getTag());
                    setImageToDefault(endViews[1]);
                } else if (endRowSize1 == 3) {
                    setImageToDrawable(endViews[0], endViews[1].getDrawable(), endViews[1].getTag());
                    setImageToDrawable(endViews[1], endViews[2].getDrawable(), endViews[2].getTag());
                    setImageToDefault(endViews[2]);
                } else if (endRowSize1 == 4) {
                    setImageToDrawable(endViews[0], endViews[1].getDrawable(), endViews[1].getTag());
                    setImageToDrawable(endViews[1], endViews[2].getDrawable(), endViews[2].getTag());
                    setImageToDrawable(endViews[2], endViews[3].getDrawable(), endViews[3].getTag());
                    setImageToDefault(endViews[3]);
                } else if (endRowSize1 == 5) {
                    setImageToDrawable(endViews[0], endViews[1].getDrawable(), endViews[1].getTag());
                    setImageToDrawable(endViews[1], endViews[2].getDrawable(), endViews[2].getTag());
                    setImageToDrawable(endViews[2], endViews[3].getDrawable(), endViews[3].getTag());
                    setImageToDrawable(endViews[3], endViews[4].getDrawable(), endViews[4].getTag());
                    setImageToDefault(endViews[4]);
                }
                break;
            case R.id.pa_end_2:
                int endRowSize2 = getLineCardCount(endViews) + 1;
                if (endRowSize2 == 3) {
                    setImageToDrawable(endViews[1], endViews[2].getDrawable(), endViews[2].getTag());
                    setImageToDefault(endViews[2]);
                } else if (endRowSize2 == 4) {
                    setImageToDrawable(endViews[1], endViews[2].getDrawable(), endViews[2].getTag());
                    setImageToDrawable(endViews[2], endViews[3].getDrawable(), endViews[3].getTag());
                    setImageToDefault(endViews[3]);
                } else if (endRowSize2 == 5) {
                    setImageToDrawable(endViews[1], endViews[2].getDrawable(), endViews[2].getTag());
                    setImageToDrawable(endViews[2], endViews[3].getDrawable(), endViews[3].getTag());
                    setImageToDrawable(endViews[3], endViews[4].getDrawable(), endViews[4].getTag());
                    setImageToDefault(endViews[4]);
                }
                break;
            case R.id.pa_end_3:
                int endRowSize3 = getLineCardCount(endViews) + 1;
                if (endRowSize3 == 4) {
                    setImageToDrawable(endViews[2], endViews[3].getDrawable(), endViews[3].getTag());
                    setImageToDefault(endViews[3]);
                } else if (endRowSize3 == 5) {
                    setImageToDrawable(endViews[2], endViews[3].getDrawable(), endViews[3].getTag());
                    setImageToDrawable(endViews[3], endViews[4].getDrawable(), endViews[4].getTag());
                    setImageToDefault(endViews[4]);
                }
                break;
            case R.id.pa_end_4:
                int endRowSize4 = getLineCardCount(endViews) + 1;
                if (endRowSize4 == 5) {
                    setImageToDrawable(endViews[3], endViews[4].getDrawable(), endViews[4].getTag());
                    setImageToDefault(endViews[4]);
                }
                break;
            case R.id.pa_poker_bg_1:
            case R.id.pa_poker_bg_2:
            case R.id.pa_poker_bg_3:
                // Views with these ids only get their tag reset to -1.
                view.setTag(-1);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the big back regardless of seat and marks the view empty with tag -1.
     */
    private void setImageToDefault(ImageView moveCardImage) {
        moveCardImage.setImageResource(isPokerBlueType?R.drawable.pa_poker_big_bg_blue : R.drawable.pa_poker_big_bg_green);
        moveCardImage.setTag(-1);
    }

    /**
     * The same Drawable object is set on the new view together with the card tag.
     */
    private void setImageToDrawable(ImageView moveCardImage, Drawable drawable,Object tag) {
        moveCardImage.setImageDrawable(drawable);
        moveCardImage.setTag(tag);
    }

    /**
     * Maps a slot id to its mCardArray index. Example: pa_end_2 gives 9; pa_head_1 and any id
     * without a case give 0.
     */
    private int changeViewToNumber(int id) {
        int num = 0;
        switch (id) {
            case R.id.pa_head_2:
                num = 1;
                break;
            case R.id.pa_head_3:
                num = 2;
                break;
            case R.id.pa_middle_1:
                num = 3;
                break;
            case R.id.pa_middle_2:
                num = 4;
                break;
            case R.id.pa_middle_3:
                num = 5;
                break;
            case R.id.pa_middle_4:
                num = 6;
                break;
            case R.id.pa_middle_5:
                num = 7;
                break;
            case R.id.pa_end_1:
                num = 8;
                break;
            case R.id.pa_end_2:
                num = 9;
                break;
            case R.id.pa_end_3:
                num = 10;
                break;
            case R.id.pa_end_4:
                num = 11;
                break;
            case R.id.pa_end_5:
                num = 12;
                break;
        }
        return num;
    }

    /**
     * When visible, the first call on the own seat switches the slots to big cards, then the dealt
     * cards fill end slots from 0; values past the fifth are skipped. Example: {"10", "25", "40"}
     * puts tags 10, 25 and 40 in end slots 0 to 2. When not visible, only the card back view is
     * shown.
     */
    public void dealCards(String cards[],boolean visible) {
        if (visible) {
            Log.d(TAG, "dealCards cards =" + Arrays.toString(cards));
            if(!mInitCreateCard){
                mInitCreateCard = true;
                if(getPokerPlayerData().isMySeat()){
                    updatePokerBgView(true);
                }
            }

            for (int i = 0; i < cards.length; i++) {
                int value = Integer.valueOf(cards[i]);
                if(i < endViews.length){
                    endViews[i].setImageResource(Data.paCards[value]);
                    endViews[i].setTag(value);
                }
            }
        } else {
            updatePokerBackVisible(View.VISIBLE);
        }
    }

    /**
     * Resizes every slot and resets it to an empty back with tag -1, so it has to run before cards
     * are drawn. Big means 35 by 47 dp and score margin 0; small uses the small card dimensions
     * and a 90 px margin, applied to the score layouts only for the bottom player.
     */
    private void updatePokerBgView(boolean isBig) {
        int id = isPokerBlueType?R.drawable.pa_poker_small_bg_blue : R.drawable.pa_poker_small_bg_green;
        int width = getResources().getDimensionPixelSize(R.dimen.pa_small_card_width);
        int height = getResources().getDimensionPixelSize(R.dimen.pa_small_card_height);
        int margin = 90;
        if(isBig){
            id = isPokerBlueType?R.drawable.pa_poker_big_bg_blue : R.drawable.pa_poker_big_bg_green;
            width = (int) UiUtil.dp2px(getResources(),35);
            height = (int) UiUtil.dp2px(getResources(),47);
            margin = 0;
        }

        for (int i = 0; i < headViews.length; i++) {
            updatePokerBgFunction(headBgViews[i],headViews[i],width,height,id);
        }

        for (int i = 0; i < middleViews.length; i++) {
            updatePokerBgFunction(middleBgViews[i],middleViews[i],width,height,id);
        }

        for (int i = 0; i < endViews.length; i++) {
            updatePokerBgFunction(endBgViews[i],endViews[i],width,height,id);
        }

        if(isPlayerButtop){
            setScoreLayoutRight(R.id.pa_score_head_layout,margin);
            setScoreLayoutRight(R.id.pa_score_middle_layout,margin);
            setScoreLayoutRight(R.id.pa_score_end_layout,margin);
        }
    }

    private void setScoreLayoutRight(int id, int margin) {
        LinearLayout head_scroe_layout = (LinearLayout) getView().findViewById(id);
        // The score layouts must sit in a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams scoreLayoutParams = (RelativeLayout.LayoutParams) head_scroe_layout.getLayoutParams();
        scoreLayoutParams.rightMargin = margin;
        head_scroe_layout.setLayoutParams(scoreLayoutParams);
    }

    private void updatePokerBgFunction(FrameLayout view, ImageView cardView, int width, int height, int id) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        cardView.setImageResource(id);
        cardView.setTag(-1);
    }

    /**
     * A slot holding a card whose index is still -1 in mCardArray is recorded with flag 1; every
     * other slot gets flag 0, including cards confirmed before. Example: middle slot 2 holding 30
     * with mCardArray[5] at -1 sets mCardArray[5] to 30 and mLocalArray[5] to 1. All slots are
     * then made visible and the row types refreshed.
     */
    public void dealConfirmCardLocal() {
        for (int i = 0; i < headViews.length; i++) {
            int value = (int) headViews[i].getTag();
            if (value != -1 && mCardArray[i] == -1) {
                mCardArray[i] = value;
                mLocalArray[i] = 1;
            } else {
                mLocalArray[i] = 0;
            }
            headViews[i].setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < middleViews.length; i++) {
            int value = (int) middleViews[i].getTag();
            if (value != -1 && mCardArray[i+3] == -1) {
                mCardArray[i+3] = value;
                mLocalArray[i+3] = 1;
            } else {
                mLocalArray[i+3] = 0;
            }
            middleViews[i].setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < endViews.length; i++) {
            int value = (int) endViews[i].getTag();
            if (value != -1 && mCardArray[i+8] == -1) {
                mCardArray[i+8] = value;
                mLocalArray[i+8] = 1;
            } else {
                mLocalArray[i+8] = 0;
            }
            endViews[i].setVisibility(View.VISIBLE);
        }

        Log.d(TAG, "mCardArray =" + Arrays.toString(mCardArray));
        Log.d(TAG, "mLocalArray =" + Arrays.toString(mLocalArray));
        showEveryLineCardType(mCardArray);
    }

    /**
     * Returns the live array; it is replaced, not changed, by updateCardUI.
     */
    public int[] getCardArray() {
        return mCardArray;
    }

    public int[] getLocalArray() {
        return mLocalArray;
    }

    public void updatePokerBackVisible(int isVisible) {
        pokerBackView.setVisibility(isVisible);
    }

    public int getPokerBackVisible() {
        return pokerBackView.getVisibility();
    }

    /**
     * Only the values are cleared; flags and slot views keep their state.
     */
    public void cleanCardArray() {
        Arrays.fill(mCardArray, -1);
    }

    /**
     * Replaces mCardArray with a sorted copy of cardArray. A null localArray resets the flags to
     * 0; otherwise the caller's array becomes the flags array without a copy. With cardAnim, slots
     * flagged 1 flip to their card; the rest are drawn at once, and -1 slots show an empty back.
     */
    public void updateCardUI(int[] cardArray, int[] localArray, boolean cardAnim, boolean visible) {
        Log.d(TAG, "mCardArray =" + Arrays.toString(cardArray));
        if(localArray != null){
            Log.d(TAG, "mLocalArray =" + Arrays.toString(localArray));
        }

        // Resizing comes before drawing, because updatePokerBgView resets every slot to empty.
        if(!mInitCreateCard && visible){
            mInitCreateCard = true;
            if(getPokerPlayerData().isMySeat()){
                updatePokerBgView(true);
            }
        }

        int[] tempData = cardArray.clone();
        mCardArray = sortCardsArrays(tempData);
        if (localArray == null) {
            for (int i = 0; i < mLocalArray.length; i++) {
                mLocalArray[i] = 0;
            }
        } else {
            mLocalArray = localArray;
        }

        for (int i = 0; i < mCardArray.length; i++) {
            if (i < 3) {
                if (mCardArray[i] != -1) {
                    if (mLocalArray[i] == 1 && cardAnim) {
                        showCardAnimate(headViews[i], mCardArray[i]);
                    } else {
                        showCardShown(headViews[i], mCardArray[i]);
                    }
                } else {
                    setImageToDefault(headViews[i]);
                }
            } else if (i > 2 && i < 8) {
                if (mCardArray[i] != -1) {
                    if (mLocalArray[i] == 1 && cardAnim) {
                        showCardAnimate(middleViews[i - 3], mCardArray[i]);
                    } else {
                        showCardShown(middleViews[i - 3], mCardArray[i]);
                    }
                } else {
                    setImageToDefault(middleViews[i - 3]);
                }
            } else if (i > 7) {
                if (mCardArray[i] != -1) {
                    if (mLocalArray[i] == 1 && cardAnim) {
                        showCardAnimate(endViews[i - 8], mCardArray[i]);
                    } else {
                        showCardShown(endViews[i - 8], mCardArray[i]);
                    }
                } else {
                    setImageToDefault(endViews[i - 8]);
                }
            }
        }
        showEveryLineCardType(mCardArray);
    }

    public void showJokerCards(int line, int position, int value) {
        switch (line) {
            case 0:
                showCardResAnimate(headViews[position], value);
                break;
            case 1:
                showCardResAnimate(middleViews[position], value);
                break;
            case 2:
                showCardResAnimate(endViews[position], value);
                break;
            default:
                break;
        }
    }

    /**
     * iResId is a card index into Data.paCards, and the same index is stored as the tag.
     */
    private void showCardShown(ImageView curCardView, int iResId) {
        curCardView.setImageResource(Data.paCards[iResId]);
        curCardView.setTag(iResId);
    }

    /**
     * A new Handler posts with no delay, so the flip runs on a later turn of the loop. The card
     * shows its back and turns 0 to 90 degrees in 200 ms; edge-on it gets its face and tag, then
     * turns from -90 to 0 in another 200 ms. Until that point the slot keeps its old tag.
     */
    public void showCardAnimate(final ImageView curCardView, final int iResId) {
        Handler mMainHandler = new Handler();
        mMainHandler.postDelayed(new Runnable() {
            public void run() {
                playerRoot.setAlpha(1f);
                curCardView.setImageResource(R.drawable.pine_poker_back);
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(curCardView, "rotationY", 0.0F, 90.0F);
                anim1.addListener(new AnimatorListenerAdapter() {

                    public void onAnimationEnd(Animator animation) {
                        curCardView.setImageResource(Data.paCards[iResId]);
                        curCardView.setTag(iResId);
                        ObjectAnimator anim2 = ObjectAnimator.ofFloat(curCardView, "rotationY", -90.0F, 0.0F);
                        anim2.setDuration(200);
                        anim2.start();
                    }
                });
                anim1.setDuration(200).start();
            }
        }, 0);
    }

    /**
     * Same 400 ms flip as showCardAnimate, but iResId is set directly as the image resource.
     */
    public void showCardResAnimate(final ImageView curCardView,final int iResId) {
        Handler mMainHandler = new Handler();
        mMainHandler.postDelayed(new Runnable() {
            public void run() {
                playerRoot.setAlpha(1f);
                curCardView.setImageResource(R.drawable.pine_poker_back);
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(curCardView, "rotationY", 0.0F, 90.0F);
                anim1.addListener(new AnimatorListenerAdapter() {

                    public void onAnimationEnd(Animator animation) {
                        curCardView.setImageResource(iResId);
                        curCardView.setTag(iResId);
                        ObjectAnimator anim2 = ObjectAnimator.ofFloat(curCardView, "rotationY", -90.0F, 0.0F);
                        anim2.setDuration(200);
                        anim2.start();
                    }
                });
                anim1.setDuration(200).start();
            }
        }, 0);
    }

    /**
     * Clears cards, type icons, total and detail scores, then hides the bomb and fantasy effects;
     * isBig picks big or small empty backs.
     */
    public void clearLastData(boolean isBig) {
        if(headViews == null){
            return;
        }
        clearCards(isBig);

        clearCardType();

        clearTotalScore();

        clearDetailScore();


        mBombView.setVisibility(View.INVISIBLE);
        mFanstasyView.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets every value to -1 and every flag to 0, draws the chosen back in each slot with tag -1
     * and hides the shadow overlays.
     */
    public void clearCards(boolean isBig) {
        int backResId = isPokerBlueType?R.drawable.pa_poker_small_bg_blue:R.drawable.pa_poker_small_bg_green;
        if(isBig){
            backResId = isPokerBlueType?R.drawable.pa_poker_big_bg_blue : R.drawable.pa_poker_big_bg_green;
        }

        for (int i = 0; i < mCardArray.length; i++) {
            mCardArray[i] = -1;
            mLocalArray[i] = 0;
            if (i >= 0 && i < 3) {
                if (headViews[i] != null) {
                    clearDataFunction(headViews[i],headFrontViews[i], backResId);
                }
            } else if (i >= 3 && i < 8) {
                if (middleViews[i - 3] != null) {
                     clearDataFunction (middleViews[i - 3], middleFrontViews[i - 3], backResId);
                }
            } else if (i >= 8 && i < 13) {
                if (endViews[i - 8] != null) {
                   clearDataFunction(endViews[i - 8], endFrontViews[i - 8], backResId);
                }
            }
        }
    }

    private void clearDataFunction(ImageView view, ImageView frontView, int backResId) {

        view.setImageResource(backResId);
        view.setTag(-1);
        frontView.setVisibility(View.INVISIBLE);
    }

    private void clearCardType() {
        for (int i = 0; i < cardTypeTextView.length; i++) {
            cardTypeTextView[i].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the total, chip and description labels and both all-kill labels shown by calcAllData.
     */
    private void clearTotalScore() {
        getView().findViewById(R.id.pa_score_total_text).setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.pa_score_chip_text).setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.pa_score_text_dec).setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.pa_score_head_all).setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.pa_score_head_all_1).setVisibility(View.INVISIBLE);
    }

    /**
     * Both loops run over the length of scoreTextView0, which is 3 like scoreTextView1.
     */
    private void clearDetailScore() {
        for (int i = 0; i < scoreTextView0.length; i++) {
            if (scoreTextView0 != null) {
                scoreTextView0[i].setVisibility(View.INVISIBLE);
            }
        }

        for (int i = 0; i < scoreTextView0.length; i++) {
            if (scoreTextView1 != null) {
                scoreTextView1[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hides the card back, then shows the total, chip, row and all-kill scores. Effect 1 plays the
     * bomb and 2 the fantasy animation. Shadows go over every card and each row gets its server
     * hand-type icon. mIsOne equal to 2 colours the labels blue; other values colour them by seat
     * position.
     */
    public void calcAllData(int mIsCardAnim, int mBankerScore, int mPlayerScore, int[] mScoreOne, int[] mScoreTwo, int mDScoreOne, int mDScoreTwo, int[] mCardType, int mIsOne) {
        updatePokerBackVisible(View.INVISIBLE);
        calcTotalScore(mBankerScore);

        calcChipScore(mPlayerScore);

        calcDataDetailScore(mScoreOne, mScoreTwo,mIsOne);

        calcAllKillScore(mDScoreOne, mDScoreTwo,mIsOne);

        if(mIsCardAnim == 1){ //炸弹牌
            cardBlowModel();
        }else if(mIsCardAnim == 2){ //幻影牌
            cardFantasyModel();
        }

        addCardsShadow();
        everyLineCardType(mCardType);
    }

    /**
     * Non-negative scores get a plus sign: 15 shows "+15", 0 shows "+0" and -7 shows "-7".
     */
    private void calcTotalScore(int mBankerScore) {
        TextView tempTextView = (TextView)getView().findViewById(R.id.pa_score_total_text);
        tempTextView.setVisibility(View.VISIBLE);
        if (mBankerScore >= 0) {
            tempTextView.setText("+" + mBankerScore);
        } else {
            tempTextView.setText(mBankerScore + "");
        }
    }

    private void calcChipScore(int mPlayerScore) {
        TextView tempTextView = (TextView)getView().findViewById(R.id.pa_score_chip_text);
        tempTextView.setVisibility(View.VISIBLE);
        if (mPlayerScore >= 0) {
            tempTextView.setText("+" + mPlayerScore);
        } else {
            tempTextView.setText(mPlayerScore + "");
        }
        TextView tempTextView1 = (TextView)getView().findViewById(R.id.pa_score_text_dec);
        tempTextView1.setVisibility(View.VISIBLE);
    }

    /**
     * Each array, when not null, must hold at least three scores, one per row. Positions 0, 1 and
     * 2 each have a colour; any other position keeps the previous background.
     */
    private void calcDataDetailScore(int[] mScoreOne, int[] mScoreTwo,int mIsOne) {

        if (mScoreOne != null) {
            for (int i = 0; i < scoreTextView0.length; i++) {
                scoreTextView0[i].setVisibility(View.VISIBLE);
                String score = "0";
                if (mScoreOne[i] >= 0) {
                    score = "+" + String.valueOf(mScoreOne[i]);
                } else {
                    score = String.valueOf(mScoreOne[i]);
                }
                scoreTextView0[i].setText(score);
                if(mIsOne == 2){
                    scoreTextView0[i].setBackgroundResource(R.drawable.pa_score_blue);
                }else{
                    if(position == 0){
                        scoreTextView0[i].setBackgroundResource(R.drawable.pa_score_blue);
                    }else if(position == 1){
                        scoreTextView0[i].setBackgroundResource(R.drawable.pa_score_yellow);
                    }else if (position == 2){
                        scoreTextView0[i].setBackgroundResource(R.drawable.pa_score_yellow);
                    }
                }

            }
        }
        if (mScoreTwo != null) {
            for (int i = 0; i < scoreTextView0.length; i++) {
                if (scoreTextView1 != null) {
                    scoreTextView1[i].setVisibility(View.VISIBLE);
                    String score = "0";
                    if (mScoreTwo[i] >= 0) {
                        score = "+" + String.valueOf(mScoreTwo[i]);
                    } else {
                        score = String.valueOf(mScoreTwo[i]);
                    }
                    scoreTextView1[i].setText(score);

                    if(mIsOne == 2){
                        scoreTextView1[i].setBackgroundResource(R.drawable.pa_score_blue);
                    }else{
                        if(position == 0){
                            scoreTextView1[i].setBackgroundResource(R.drawable.pa_score_green);
                        }else if(position == 1){
                            scoreTextView1[i].setBackgroundResource(R.drawable.pa_score_blue);
                        }else if(position == 2){
                            scoreTextView1[i].setBackgroundResource(R.drawable.pa_score_green);
                        }
                    }
                }
            }
        }
    }

    /**
     * A zero value leaves its label hidden as clearTotalScore left it. With mIsOne equal to 2 only
     * the first label is recoloured.
     */
    private void calcAllKillScore(int mDScoreOne, int mDScoreTwo,int mIsOne) {
        TextView tempTextView = (TextView) getView().findViewById(R.id.pa_score_head_all);
        TextView tempTextView1 = (TextView) getView().findViewById(R.id.pa_score_head_all_1);

        if(mIsOne == 2){
            tempTextView.setBackgroundResource(R.drawable.pa_score_blue);
        }else{
            if(position == 0){
                tempTextView.setBackgroundResource(R.drawable.pa_score_blue);
                tempTextView1.setBackgroundResource(R.drawable.pa_score_green);
            }else if(position == 1){
                tempTextView.setBackgroundResource(R.drawable.pa_score_yellow);
                tempTextView1.setBackgroundResource(R.drawable.pa_score_blue);
            }else if (position == 2){
                tempTextView.setBackgroundResource(R.drawable.pa_score_yellow);
                tempTextView1.setBackgroundResource(R.drawable.pa_score_green);
            }
        }


        if (mDScoreOne != 0) {
            tempTextView.setVisibility(View.VISIBLE);
            tempTextView.setText("" + mDScoreOne);
        }
        if (mDScoreTwo != 0) {
            tempTextView1.setVisibility(View.VISIBLE);
            tempTextView1.setText("" + mDScoreTwo);
        }
    }

    /**
     * Starts the bomb animation on a view kept hidden again by clearLastData.
     */
    private void cardBlowModel() {
        mBombView.setVisibility(View.VISIBLE);
        mBombView.startAnimation();
    }

    /**
     * The fantasy frames play for 2600 ms, then stop and hide. The image's drawable must be an
     * AnimationDrawable or null, and the stop runnable on myHandler is dropped by onDetach.
     */
    public void cardFantasyModel(){
        if(getPokerPlayerData().isMySeat()){ //玩家自己不播放此动画
            return;
        }
        mFanstasyView.setVisibility(View.VISIBLE);
        AnimationDrawable frameAnimation1 = (AnimationDrawable) mFanstasyView.getDrawable();
        if(frameAnimation1 != null){
            frameAnimation1.start();
        }
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable frameAnimation = (AnimationDrawable) mFanstasyView.getDrawable();
                if(frameAnimation != null){
                    frameAnimation.stop();
                }
                mFanstasyView.setVisibility(View.INVISIBLE);
            }
        },2600);
    }

    /**
     * Server types are 1-based: type 1 shows Data.win_icons[0]. mCardType needs three values of at
     * least 1.
     */
    private void everyLineCardType(int[] mCardType) {
        for (int i = 0; i < cardTypeTextView.length; i++) {
            cardTypeTextView[i].setVisibility(View.VISIBLE);
            cardTypeTextView[i].setImageResource(Data.win_icons[mCardType[i] - 1]);
        }
    }

    /**
     * A row is evaluated only when every card in it is a real card from 0 to 51; any -1 or higher
     * value leaves that row's icon as it was. Example: a head row {3, 16, -1} is skipped until its
     * last slot is filled.
     */
    private void showEveryLineCardType(int[] mCardResult) {
            int[] mCard0 = new int[3];
            int[] mCard1 = new int[5];
            int[] mCard2 = new int[5];
            int mJoker0 = 1, mJoker1 = 1, mJoker2 = 1;
            for (int i = 0; i < mCardArray.length; i++) {
                if (i >= 0 && i < 3) {
                    if (mCardResult[i] == -1 || mCardResult[i] > 51) {
                        mJoker0 = 0;
                    }
                    mCard0[i] = mCardResult[i];
                } else if (i >= 3 && i < 8) {
                    if (mCardResult[i] == -1 || mCardResult[i] > 51) {
                        mJoker1 = 0;
                    }
                    mCard1[i - 3] = mCardResult[i];
                } else if (i >= 8 && i < 13) {
                    if (mCardResult[i] == -1 || mCardResult[i] > 51) {
                        mJoker2 = 0;
                    }
                    mCard2[i - 8] = mCardResult[i];
                }
            }
            if (mJoker0 != 0) {
                setCardType(0, cardRecommendManager.getCardType(mCard0));
            }
            if (mJoker1 != 0) {
                setCardType(1, cardRecommendManager.getCardType(mCard1));
            }
            if (mJoker2 != 0) {
                setCardType(2, cardRecommendManager.getCardType(mCard2));
            }
    }

    /**
     * Maps hand types to icons from Data.win_icons[8] for one pair up to win_icons[0] for a royal
     * straight flush; any other result, including no match, shows win_icons[9].
     */
    private void setCardType(int group, CardSelectionManager.CardType type) {
        if (group < cardTypeTextView.length) {
            cardTypeTextView[group].setVisibility(View.VISIBLE);
            if (type == CardSelectionManager.CardType.OnePair) {
                cardTypeTextView[group].setImageResource(Data.win_icons[8]);
            } else if (type == CardSelectionManager.CardType.TwoPair) {
                cardTypeTextView[group].setImageResource(Data.win_icons[7]);
            } else if (type == CardSelectionManager.CardType.ThreeOfAKind) {
                cardTypeTextView[group].setImageResource(Data.win_icons[6]);
            } else if (type == CardSelectionManager.CardType.Straight) {
                cardTypeTextView[group].setImageResource(Data.win_icons[5]);
            } else if (type == CardSelectionManager.CardType.Flush) {
                cardTypeTextView[group].setImageResource(Data.win_icons[4]);
            } else if (type == CardSelectionManager.CardType.FullHouse) {
                cardTypeTextView[group].setImageResource(Data.win_icons[3]);
            } else if (type == CardSelectionManager.CardType.FourOfAKind) {
                cardTypeTextView[group].setImageResource(Data.win_icons[2]);
            } else if (type == CardSelectionManager.CardType.StraightFlush) {
                cardTypeTextView[group].setImageResource(Data.win_icons[1]);
            } else if (type == CardSelectionManager.CardType.RoyalStraightFlush) {
                cardTypeTextView[group].setImageResource(Data.win_icons[0]);
            } else {
                cardTypeTextView[group].setImageResource(Data.win_icons[9]);
            }
        }
    }

    /**
     * Shows the overlay over every slot, empty or not, until clearCards hides them again.
     */
    private void addCardsShadow(){
        for (int i = 0; i < headFrontViews.length; i++) {
            headFrontViews[i].setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < middleFrontViews.length; i++) {
            middleFrontViews[i].setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < endFrontViews.length; i++) {
            endFrontViews[i].setVisibility(View.VISIBLE);
        }
    }

    private void changeMiddleCardView(int i) {

    }
}
