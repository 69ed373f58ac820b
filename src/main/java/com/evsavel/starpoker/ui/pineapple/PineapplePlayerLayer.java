/*
 * Hosts the per-seat poker layers of a two- or three-player pineapple table and drives the
 * table-wide pieces around them. onAttach reads the player count and onCreateView inflates the
 * matching layout, creates one PineapplePokerLayer per seat container and binds each
 * PokerPlayerData to the layer at its display position. When the local player sits down, every
 * seat container is animated along a curved path, then the data is rebound so that seat shows at
 * position 0, and any running turn countdown is restarted there. The fragment also runs the
 * three-slot card pick area, the fold row and the start-next button. Card image views carry their
 * card index as a tag, with -1 for an empty slot showing a card back.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PokerPlayerData;
import com.evsavel.starpoker.ui.pokertable.RecordDataDialog;
import com.evsavel.starpoker.util.DeskCurveAnimation;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives clicks on the confirm and start-next buttons and touches on the three card slots; most
 * player actions are forwarded to playerEx[0], the layer at display position 0.
 */
public class PineapplePlayerLayer extends Fragment implements  View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "PineapplePlayerLayer";
    private final int seatGuideDuration = 800;
    private final int seatGuideDistance = 5;
    private final int adJust = 2;
    private final int animationTime = 200;
    /**
     * Seat index the local player chose, or -1 before setAsMySeat has been called.
     */
    private int seatPosition = -1;
    /**
     * Number of positions every seat is shifted so the chosen seat lands on position 0; oldOffset
     * keeps the previous value so seatAnimation can compute the move between them.
     */
    private int offset = -1;
    private int oldOffset = -1;
    /**
     * Screen coordinates of each position's head picture, indexed by position and captured once on
     * the first seat animation; seatMove builds its curve points from them.
     */
    private int[][] postionArray;
    private int moveNumber;
    private OperationCircleCountDown countDownView = null;
    /**
     * countdownPlayerId, countdownTime and countdownSatrtTime describe the running turn countdown
     * so seatAnimationEnd can restart it with the time left after the rotation; -1 in
     * countdownPlayerId means none is running.
     */
    private int countdownPlayerId = 0;//用于记录倒计时的玩家id
    private int countdownTime = 0;//倒计时的时间
    private long countdownSatrtTime = 0;//倒计时的开始时间
    private Timer timerCountdown;
    /**
     * seatChanged counts finished seat animations and seatNeedToChange is the number expected;
     * both are reset by initSeatPosition.
     */
    private int seatChanged;
    private int seatNeedToChange;
    /**
     * Seat container ids indexed by position; the array has three entries, so playerNumber must
     * not exceed 3.
     */
    private int[] seatsResId = new int[]{R.id.pa_table_seat_1,R.id.pa_table_seat_2,R.id.pa_table_seat_3};
    private PokerPlayerData[] playerDatas;
    private PineapplePokerLayer[] playerEx;

    private SimpleDraweeView mGodGamblerView;//大神牌手 庄家标识
    private boolean reconnectWithNoSeatAnimation = false;
    private TextView mWaitNextTextView;
    View rootView;
    private int playerNumber = 3;
    private Context mContext;
    private ImageView mMyFantesyView;
    /************ poker config 选牌处理 *********/
    private View optionBgLayout;
    private View optionConfirmBtn;
    private LinearLayout optionFoldLayout;
    private volatile ImageView[] cardBgViews = new ImageView[3];
    private ImageView[] cardFold = new ImageView[4];
    private  volatile ImageView mMoveCardImageView;
    /**
     * Card indexes dealt into the three slots by setCardsToTable; they stay set while a card is
     * dragged out of its slot and are cleared only by dealCardVisible.
     */
    private volatile int[] mHandCards = new int[]{-1,-1,-1};
    private int[] potLocation;
    private RelativeLayout playerLayout;
    /**
     * Created with the fragment, so its Handler binds to the thread that constructs the fragment.
     */
    private MyHandler myHandler = new MyHandler(this);

    private boolean handsHavaCard = true;
    /************ poker config 结束 *********/
    private View startNextBtn;
    private TextView startNextTimeText;
    private boolean isPauseGame = false;
    private int mPauseTimeCount;//暂停倒计时的时间
    /**
     * Seconds shown by the start-next countdown; it is set to 8 in initOptionView and replaced
     * whenever setStartBtnVisible makes the button visible.
     */
    private int mTimeCount ;//开始下一局倒计时的时间
    private DialogUtils.BG_STYLE isPokerBlueType = DialogUtils.BG_STYLE.blue;
    private PineapplePokerLayer.OnPokerListenter onPokerListenter;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration here is paired with the unregister in onDestroy.
        mContext = getActivity();
        EventBus.getDefault().register(this);

    }

    @Override
    public void  onAttach(Activity activity){
        super.onAttach(activity);
        // Reads the seat count from the launching intent, defaulting to 3; it must be set before
        // onCreateView sizes the arrays and picks the layout.
        playerNumber = Integer.valueOf(activity.getIntent().getIntExtra("player_count",3));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        // 6666: refresh the card images
        if (msg.what == 6666){
            // Redraws the faces of the filled slot and fold views, for example after the images in
            // Data.paCards change.
            getAddViewCountAndUpdateViews(cardBgViews);
            getAddViewCountAndUpdateViews(cardFold);
        }
    }

    /**
     * Counts the views whose tag holds a card index and redraws them only when at least one is
     * filled.
     */
    private void getAddViewCountAndUpdateViews(ImageView[] mCardDeskView) {
        int count = 0;
        for (int i = 0; i < mCardDeskView.length; i++) {
            // Filled views are counted. updateViews redraws every filled view and skips empty ones.
            if ((Integer) mCardDeskView[i].getTag() > -1) count++;
        }
        if (count >0) updateViews(count,mCardDeskView);
    }
    /**
     * Sets each filled view to the image at Data.paCards[tag]; views tagged -1 keep whatever back
     * image they show.
     */
    private void updateViews(int count,ImageView[] mCardDeskView){
        if(count ==0) return;
        for (int i = 0; i < mCardDeskView.length; i++) {
            if ((Integer) mCardDeskView[i].getTag() > -1)
                mCardDeskView[i].setImageResource(Data.paCards[(Integer) mCardDeskView[i].getTag()]);
        }
    }

    /**
     * No bounds check: position must be between 0 and playerNumber - 1, and onCreateView must have
     * run.
     */
    public PineapplePokerLayer getPokerLayerByPosition(int position){
        return playerEx[position];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated first because initPokerLayer hands rootView to each layer, and
        // playerDatas is allocated before initPokerLayer fills it.
        rootView = initView(inflater,container);
        playerDatas = new PokerPlayerData[playerNumber];
        initPokerLayer();
        playerLayout = (RelativeLayout) rootView.findViewById(R.id.pa_seat_layout);
        initOptionView(rootView);
        return rootView;
    }
    /**
     * Replaces each seat container with a new layer tagged by its index in a single transaction.
     * commit only schedules the transaction, so a layer's getView can still be null right after
     * this returns.
     */
    private void initPokerLayer() {
        FragmentTransaction fragmentTransaction
                = this.getActivity().getFragmentManager().beginTransaction();
        playerEx = new PineapplePokerLayer[playerNumber];

        for (int i = 0; i < playerNumber; i++) {
            playerEx[i] = new PineapplePokerLayer();
            playerEx[i].setPosition(i);
            playerEx[i].setRootView(rootView);
            fragmentTransaction.replace(seatsResId[i],playerEx[i],
                    String.valueOf(i));
            playerDatas[i] = new PokerPlayerData();
            playerDatas[i].setSeatID(i);
            playerDatas[i].setPosition(i);
            playerDatas[i].setPaPlayerLayer(this);
            // Each data object starts on its own seat with position equal to seat id; the false
            // argument differs from the true passed by resetData and seatAnimationEnd.
            playerDatas[i].paBindPlayer(playerEx[i],false);
        }
        fragmentTransaction.commit();
    }
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Any count other than 2 falls back to the three-player layout.
        int root = R.layout.pa_fragment_player_3;
       switch (playerNumber){
           case 2:
               root = R.layout.pa_fragment_player_2;
               break;
           case 3:
               root = R.layout.pa_fragment_player_3;
               break;
       }
       return inflater.inflate(root ,container,false);
    }

    /**
     * Rebuilds all player data and binds it to the layer of the same index, discarding any seat
     * rotation. Resetting seatPosition to -1 makes the next setAsMySeat act as a first sit-down;
     * the cached postionArray is kept.
     */
    public void resetData() {

        Log.d(TAG, "resetSeatData");
        seatPosition = -1;
        offset = -1;
        oldOffset = -1;

        playerDatas = new PokerPlayerData[playerNumber];

        for (int i = 0; i < playerNumber; i++) {
            playerDatas[i] = new PokerPlayerData();
            playerDatas[i].setSeatID(i);
            playerDatas[i].setPosition(i);
            playerDatas[i].setPaPlayerLayer(this);
            if(playerEx != null)
                playerDatas[i].paBindPlayer(playerEx[i],true);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag lets setOptionBtnEnable honour its argument again.
        isMyFantasy = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if(timerCountdown != null){
            // Cancels the start-next timer so its task stops posting to myHandler once the
            // fragment is gone.
            timerCountdown.cancel();
            timerCountdown = null;
        }

    }

    /**
     * Linear search over the seat data; null when the array is empty or no seat holds that id.
     */
    public PlayerBase getPlayerByPlayerId(int playerId) {

        if(playerDatas == null || playerDatas.length == 0)
            return null;

        for (PlayerBase temp : playerDatas) {
            if (temp != null && temp.getPlayerID() == playerId)
                return temp;
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pa_option_confirm:
                // Confirm only proceeds when checkConfirmIsEnableClick passes; any card still in a
                // slot is then moved to the fold row and the button is disabled until it is
                // enabled again.
                boolean isEnableflag = checkConfirmIsEnableClick();
                if(isEnableflag){
                    playerEx[0].onClickConfirmCard();
                    dealCardVisible(true);
                    setOptionBtnEnable(false);
                }
                break;
            case R.id.pa_start_next:
                // Starting the next hand shows the waiting text, hides the button and zeroes its
                // countdown, so a later pause will not save any remaining time.
                setWaitNextViewVisiable(true);
                playerEx[0].onClickStartNextHand();
                setStartBtnVisible(View.GONE,0);
                mTimeCount = 0;
                break;
        }
    }

    @Override
    public boolean getAllowEnterTransitionOverlap() {
        return super.getAllowEnterTransitionOverlap();
    }

    /**
     * Assumes the data array index equals the seat id; posId outside 0..playerNumber-1 throws, and
     * a mismatch returns null.
     */
    public PlayerBase getPlayerBySeatId(int posId) {

        if(playerDatas[posId].getSeatID() == posId)
            return playerDatas[posId];

        return null;

    }

    public void setOnPokerListenter(PineapplePokerLayer.OnPokerListenter callBack) {
        this.onPokerListenter = callBack;
        // Only the layer at position 0 receives the poker listener; playerEx must already exist,
        // so call after onCreateView.
        playerEx[0].setPokerListenter(this.onPokerListenter);
    }

    public void onClickConfirmCard(){
        playerEx[0].onClickConfirmCard();
    }
    public void startSeatGuideAnim() {
    }



    /**
     * Positions in playerDatas form a permutation of 0..playerNumber-1, so each layer is stopped
     * exactly once.
     */
    public void stopSeatGuideAnim() {

        Log.d("XS", "stopSeatGuideAnim");

        for (int i = 0; i < playerNumber; i++) {

            int pos = playerDatas[i].getPosition();

            PineapplePokerLayer pokerLayer = playerEx[pos];

            seatGuideStop(pokerLayer);
        }

    }

    public void seatGuideStop(PineapplePokerLayer pokerLayer) {
        pokerLayer.stopSeatGuideAnim();
    }

    /**
     * Returns true when a rotation was started. With three seats, sitting in seat 1 gives offset
     * (3 - 1) % 3 = 2 and animates; sitting in seat 0 gives offset 0, so nothing moves and false
     * is returned. A later call animates only when the new offset differs from the current one.
     */
    public boolean setAsMySeat(int position) {

        stopSeatGuideAnim();

        if (seatPosition == -1) {
            seatPosition = position;
            offset = (playerNumber - seatPosition) % playerNumber;
            oldOffset = 0;
            if (offset > 0) {
                seatAnimation();
                return true;
            }
        } else {
            seatPosition = position;
            oldOffset = offset;
            offset = (playerNumber - seatPosition) % playerNumber;
            if (offset != oldOffset) {
                seatAnimation();
                return true;
            }
        }
        return false;
    }

    public int getSeatPosition() {
        for(int i = 0; i < playerNumber; i++){
            if(playerDatas[i].isMySeat())
                return i;
        }
        return -1;
    }

    /**
     * The running countdown is stopped before the seats move; seatAnimationEnd restarts it on the
     * player's new position.
     */
    public void seatAnimation(){

        notifySeatAnimationStart();
        clearDrawThread();
        initSeatPosition();

        // With three seats playerNumber / 2 is 1, so only a move of 2 takes the counterclockwise
        // branch. Example: offset 2, oldOffset 0 gives 2, which becomes 1 step counterclockwise.
        moveNumber = (offset - oldOffset + playerNumber) % playerNumber;

        boolean clockwise = true;

        if (moveNumber > playerNumber / 2) {
            moveNumber = playerNumber - moveNumber;
            clockwise = false;
        }

        for (int i= 0; i<playerNumber; i++){
            int pos = playerDatas[i].getPosition();

            PineapplePokerLayer player = playerEx[pos];
            seatMove(player, moveNumber, clockwise);
        }

    }

    /**
     * Head positions are read from screen coordinates only once, while postionArray is null; a
     * layer whose view does not exist yet leaves its entry at 0,0.
     */
    private void initSeatPosition() {
        seatNeedToChange = 0;
        seatChanged = 0;
        moveNumber = 0;

        if (postionArray == null) {
            postionArray = new int[playerNumber][2];
            for (int i = 0; i < playerNumber; i++) {

                postionArray[i] = new int[2];

                View temp = playerEx[i].getView();

                if (temp != null) {
                    View headView = temp.findViewById(
                            R.id.pa_player_head_pic);
                    headView.getLocationOnScreen(postionArray[i]);
                }
            }
        }

        // One shared listener counts end events from all seat animations.
        if (seatAnimationListener == null) {
            seatAnimationListener = new SeatAnimationListener();
        }

        // seatAnimation animates every seat, so every seat is counted as an animation to wait for.
        for (int i = 0; i < playerNumber; i++) {
            seatNeedToChange++;
        }

    }

    private class SeatAnimationListener implements Animation.AnimationListener {


        @Override
        public void onAnimationEnd(Animation animation) {

            // One end event is expected per seat. The last end event finishes the rotation.
            seatChanged++;
            if (seatChanged < seatNeedToChange)
                return;

            seatAnimationEnd();

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

    }

    private Animation.AnimationListener seatAnimationListener;

    /**
     * Builds a path from the seat's current position through the following positions. Example with
     * three seats, position 0, one step clockwise: seatArray is [0, 1, 2]. Adding playerNumber * 2
     * keeps the counterclockwise subtraction non-negative, so position 0 going back one gives (0 -
     * 1 + 6) % 3 = 2.
     */
    private void seatMove(PineapplePokerLayer pokerLayer, int moveSteps,
                          boolean clockwise) {

        int steps;

        int[] seatArray;

        steps = moveSteps;
        seatArray = new int[steps+ 2];
        seatArray[0] = pokerLayer.getPosition();

        if (clockwise) {
            for (int i = 1; i <= steps + 1; i++) {
                seatArray[i] = (seatArray[0] + i + playerNumber * 2)
                        % playerNumber;
            }
        } else {

            for (int i = 1; i <= steps + 1; i++) {
                seatArray[i] = (seatArray[0] - i + playerNumber * 2)
                        % playerNumber;
            }
        }

        Point[] pointArray = new Point[seatArray.length];
        for (int i = 0; i <= steps + 1; i++) {
            pointArray[i] = new Point(postionArray[seatArray[i]][0],
                    postionArray[seatArray[i]][1]);
        }

        // The curve uses the head-picture coordinates of each position along the path, but it is
        // applied to the whole seat container.
        DeskCurveAnimation seatAnim = new DeskCurveAnimation(pointArray);

        // On reconnect the animation runs with zero duration, so the seats jump at once but the
        // end listener still fires.
        if (reconnectWithNoSeatAnimation) {
            seatAnim.setDuration(0);
        } else {
            // 200 ms per step; one step gives 200 ms.
            seatAnim.setDuration(animationTime * steps);
        }

        seatAnim.setAnimationListener(seatAnimationListener);

        int index = seatArray[0];
        getView().findViewById(seatsResId[index])
                .startAnimation(seatAnim);

    }

    public void setPotLocation(int[] potLocation) {
        this.potLocation = potLocation;
    }

    /**
     * Runs after every seat animation has reported its end. Clearing the animations first puts the
     * containers back in their layout places before the data is rebound.
     */
    public void seatAnimationEnd() {

        Log.d(TAG, "SeatAnimationEnd");

        for (int i = 0; i < playerNumber; i++) {
            getView().findViewById(seatsResId[i]).clearAnimation();
        }

        for (int i = 0; i < playerNumber; i++) {
            // Example with three seats and offset 2: seat 0 moves to position 2, seat 1 to 0 and
            // seat 2 to 1, so the chosen seat 1 now shows at position 0.
            int newPosition = (i + offset) % playerNumber;
            playerDatas[i].setPosition(newPosition);
            playerDatas[i].paBindPlayer(playerEx[newPosition],true);
        }

        //restart count down
        for (int i = 0; i < playerNumber; i++) {
            if (playerDatas[i].getPlayerID() == countdownPlayerId && playerDatas[i].getPlayerID() != -1) {
                long currentTimeMillis = System.currentTimeMillis();
                Log.d(TAG,"currentTimeMillis:"+ currentTimeMillis);
                // Elapsed time is truncated to whole seconds. A 15 s countdown started 4.6 s ago
                // gives 4, so it restarts with 11 s; when nothing is left it is not restarted.
                long cur_countdowntime = (currentTimeMillis - countdownSatrtTime)/1000;
                int newCountdownTime = (int)(countdownTime - cur_countdowntime);
                Log.d(TAG, "SeatAnimationEnd,newCountdownTime:" + newCountdownTime + " countdownPlayerId:" + countdownPlayerId);
                if ( newCountdownTime > 0) {
                    int pos = playerDatas[i].getPosition();
                    countDown(countdownPlayerId,newCountdownTime,playerEx[pos]);
                    Log.d(TAG, "SeatAnimationEnd,position:" + pos);
                }
            }
        }

        // The no-animation mode lasts for a single rotation.
        reconnectWithNoSeatAnimation = false;

        notifySeatAnimationEnd();
    }

    /* 倒计时相关代码段 */

    public void setCountDownView(OperationCircleCountDown countDownView) {
        this.countDownView = countDownView;
    }

    private View countDownMyCoverView;

    /**
     * Fills loc with the screen rectangle of countDownMyCoverView, allocating a Rect when null;
     * when no cover view is set, loc is returned unchanged.
     */
    private Rect getMyCountDownCoverViewLocation(Rect loc) {

        if(loc == null)
            loc = new Rect();

        if(countDownMyCoverView != null) {

            int[] location = new int[] { 0, 0 };
            countDownMyCoverView.getLocationOnScreen(location);
            loc.left = location[0];
            loc.top = location[1];
            loc.right = loc.left + countDownMyCoverView.getWidth();
            loc.bottom = loc.top + countDownMyCoverView.getHeight();
        }

        return loc;

    }

    /**
     * Positions the countdown overlay over the player's head. For the local player's seat, when a
     * cover view is set, the overlay uses that view's rectangle, no stroke and no seconds text;
     * otherwise it uses the head rectangle with the countdown stroke colour and visible seconds.
     */
    public void updateCountDownViewPos(int playerId, PineapplePokerLayer paPlayerLayer, boolean restart){
        int[] bgLocation = new int[2];
        paPlayerLayer.getBgLocation(bgLocation);
        Log.d(TAG, "pvh=" + (bgLocation[0] + 2) + "pvw=" + (bgLocation[1] + 2) + "height=" + (paPlayerLayer.getPlayerbgHeight() - 4) + "width=" + (paPlayerLayer.getPlayerbgWidth() - 4));
        Rect loc = paPlayerLayer.getHeadLocation(null);
        if(getPlayerByPlayerId(playerId) != null
                && getPlayerByPlayerId(playerId).isMySeat()
                && countDownMyCoverView != null) {
            countDownView.setStrokeColor(0);
            loc = getMyCountDownCoverViewLocation(loc);
            countDownView.setShowCountDownSeconds(false);
        }else{
            countDownView.setStrokeColor(getView().getResources().getColor(R.color.count_down_circle));
            countDownView.setShowCountDownSeconds(true);
        }
        countDownView.setXY(loc.left,loc.top,loc.height(),loc.width(),restart);
        countDownView.setFillColor(getResources().getColor(R.color.count_down_mask));
    }
    /**
     * 倒计时，偏移时间为0.
     * @param playerId
     * @param downTime
     * @param paPlayerLayer
     */
    public void countDown(int playerId, int downTime,PineapplePokerLayer paPlayerLayer){
        countDown(playerId,downTime,0,paPlayerLayer);
    }
    /**
     * 倒计时.
     * @param playerId 玩家ID，小于0的时候不倒计时
     * @param downTime 开始倒计时秒数
     * @param offSetTime 进入时，减少过去的时间，调整画的圆形最开始角度，比如30 , 则-> downTime 前进30
     */
    public void countDown(int playerId, int downTime,int offSetTime,PineapplePokerLayer paPlayerLayer){
        // Nothing is done once the fragment is detached, because the view colours come from its
        // resources.
        if(playerId < 0) return;
        if(getActivity() == null) return;

        // The countdown state is recorded before the early return below, so seatAnimationEnd can
        // still restart it for this player after a rotation.
        countdownPlayerId = playerId;
        countdownTime = downTime;
        countdownSatrtTime = System.currentTimeMillis();
        Log.d(TAG, "playerId:"+  playerId + "  countDowntime:" + downTime+ "  countdownSatrtTime:" + countdownSatrtTime);

        // When the local player's layer already holds every card, no circle is drawn for them.
        if (playerId == Data.getUserId() && isAllCradHave(paPlayerLayer.getCardArray()))return;

            // Only one countdown is drawn at a time; starting a new one stops the previous
            // drawing.
            clearDrawThread();

            updateCountDownViewPos(playerId, paPlayerLayer,true);
            countDownView.startCountDown(downTime,offSetTime);
            if(!paPlayerLayer.getPokerPlayerData().isMySeat())
                paPlayerLayer.setPlayerPlayingStatusVisiable(true);
            countDownView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false as soon as any entry is -1; a null array counts as holding every card.
     */
    private boolean isAllCradHave(int[] cardArray) {
        if(cardArray !=null){
            for(int a:cardArray){
                if(a==-1)
                    return false;
            }
        }else return true;
        return true;
    }

    /**
     * The extra seconds are added to the stored total as well as the view, so a countdown
     * restarted after a seat rotation keeps them.
     */
    public void addCountDownTime(int playerId, int downTime){
        if(playerId < 0) return;

        if(playerId == countdownPlayerId)
            if(countDownView != null){
                countdownTime += downTime;
                countDownView.addCountDownTime(downTime);
            }
    }

    /**
     * Stops only when the id matches the running countdown, so a late stop for another player
     * leaves the current one alone.
     */
    public void stopCountDown(int playerId){
        if( playerId == countdownPlayerId) {
            stopCountDown();
            countdownPlayerId = -1;
        }
    }

    /**
     * Hides every layer's playing status and stops the overlay drawing.
     */
    public void stopCountDown(){
        for(PineapplePokerLayer i:playerEx){
            i.setPlayerPlayingStatusVisiable(false);
        }

        countdownPlayerId = -1;
        clearDrawThread();


    }
    public void clearDrawThread(){
        if(countDownView != null)
            countDownView.stopCountDown();
    }
    private PlayerLayerSeatAnimationListener playerLayerSeatAnimationListener;

    /**
     * Lets the caller know when a seat rotation begins and when seatAnimationEnd has rebound the
     * seats.
     */
    public interface PlayerLayerSeatAnimationListener {

        public void onSeatAnimationStart();
        public void onSeatAnimationEnd();
    }

    public void setSeatAnimationListener(PlayerLayerSeatAnimationListener listener) {

        playerLayerSeatAnimationListener = listener;
    }

    private void notifySeatAnimationStart() {
        if (playerLayerSeatAnimationListener != null) {
            playerLayerSeatAnimationListener.onSeatAnimationStart();
        }
    }

    private void notifySeatAnimationEnd() {
        if (playerLayerSeatAnimationListener != null) {
            playerLayerSeatAnimationListener.onSeatAnimationEnd();
        }
    }

    private void setPauseGameLayer(boolean isPause){
        for (PineapplePokerLayer layer:playerEx){
            layer.setPauseGame(isPause);
        }
    }
    /**
     * Pausing pauses and hides the countdown overlay, passes the state to the layers only when the
     * local player is seated, and saves the start-next countdown only if its button is visible.
     * Resuming shows the confirm button and shows start-next again when the saved count is not
     * zero, then clears the saved count.
     */
    public void pauseGame(boolean isPause){
        this.isPauseGame = isPause;

        if (countDownView != null) {

            countDownView.pauseCountDown(isPause);
            countDownView.setVisibility(isPause?View.INVISIBLE:View.VISIBLE);
        }
        if(getSeatPosition() != -1)
            setPauseGameLayer(isPauseGame);

        if(isPause){
            mPauseTimeCount = startNextBtn.getVisibility() == View.VISIBLE ? mTimeCount : 0;
            setStartBtnVisible(View.GONE,0);
            setOptionBtnVisible(View.GONE);
        }else{
            setOptionBtnVisible(View.VISIBLE);

            if (mPauseTimeCount > 0 || mPauseTimeCount < 0){
                setStartBtnVisible(View.VISIBLE, mPauseTimeCount);
            } else {
                setStartBtnVisible(View.GONE, mPauseTimeCount);
            }
            mPauseTimeCount = 0;
        }
    }

    public void setReconnectWithNoSeatAnimation(boolean reconnectWithNoSeatAnimation) {
        this.reconnectWithNoSeatAnimation = reconnectWithNoSeatAnimation;
    }

    public void dissmissDialog(){
        for(PineapplePokerLayer i:playerEx){
            if (i!= null)
                i.dissmissDialog();
        }
    }

    /**
     * Gives the statistics to every existing layer; null entries are skipped.
     */
    public void upadtePersonnalData(HttpRequestRecordStatistics.RecordPersonStatistics personStatistics){
        for(PineapplePokerLayer i:playerEx){
            if(i != null)
                i.upadtePersonnalData(personStatistics);
        }
    }

    /**
     * Changes the card-back colour. Only views tagged -1 are repainted, so slots showing a face
     * keep it; every layer is told whether the blue style is active and the fold row background is
     * switched.
     */
    public void setPokerBlankView(DialogUtils.BG_STYLE bgStyle) {
        isPokerBlueType = bgStyle;
        for (int i =0;i<cardBgViews.length;i++){
            setPockerBlankBack(cardBgViews[i]);
        }
        setPockerBlankBack(mMoveCardImageView);
        for(PineapplePokerLayer i:playerEx){
            i.setPokerBlankView(isPokerBlueType == DialogUtils.BG_STYLE.blue);
        }
        optionFoldLayout.setBackgroundDrawable(isPokerBlueType == DialogUtils.BG_STYLE.blue ? mContext.getResources().getDrawable(R.drawable.pa_fold_bg_blue):
                mContext.getResources().getDrawable(R.drawable.pa_fold_bg_green));
    }

    /**
     * Views without a tag or holding a card index are left alone.
     */
    private void setPockerBlankBack(ImageView imageView){
        if (imageView != null && imageView.getTag()!=null && (int)imageView.getTag() == -1)
                    imageView.setImageResource(isPokerBlueType == DialogUtils.BG_STYLE.blue ?
                            R.drawable.pa_poker_big_bg_blue : R.drawable.pa_poker_big_bg_green);
    }

    private boolean isMyFantasy = false;
    /**
     * While set, setOptionBtnEnable always disables the confirm button; onPause clears it.
     */
    public void setIsMyFantasy(boolean isMyFantasy) {
        this.isMyFantasy = isMyFantasy;
    }

    private RecordDataDialog.IHomeownersAction homeownerActionCallBack;

    /**
     * The callback is stored and passed to every existing layer.
     */
    public void setHomeownerActionCallBack(RecordDataDialog.IHomeownersAction actionCallBack){
        homeownerActionCallBack = actionCallBack;
        if(playerEx != null && playerEx.length > 0) {
            for (int i = 0; i < playerEx.length; i++) {
                playerEx[i].setHomeownerActionCallBack(actionCallBack);
            }
        }
    }

    /**
     * Returns the head rectangle of the last layer whose player id matches, or null when none
     * does.
     */
    public Rect getPlayerPositionById(int id) {
        Rect rect=null;
        for (int i = 0; i < playerEx.length; i++) {
            if(playerEx[i].getPlayerID() == id) {
                rect = new Rect(0, 0, 0, 0);
                playerEx[i].getHeadLocation(rect);
            }
        }
        return  rect;
    }

    /**
     * Returns the position of the first layer with that player id, or -1.
     */
    public int getPositionById(int id){
       int position=-1;
        for (int i = 0; i <playerEx.length ; i++) {
            if(playerEx[i].getPlayerID() == id) {
                position = playerEx[i].getPosition();
                break;
            }
        }
        return position;
    }

    private PineappleControlLayer.PlayActionCallback playActionCallback;
    public void setPlayActionCallback(PineappleControlLayer.PlayActionCallback callback){
        playActionCallback  = callback;
    }

    /**
     * Dropped silently when no play action callback has been set.
     */
    public void sendAnimationMessage(int type, int position,int targetPosition) {
        if (playActionCallback != null){
            playActionCallback.sendAnimationMessage(type,position,targetPosition);
        }
    }

    public RelativeLayout getPlayerLayoutView(){
        return playerLayout;
    }
    /**
     *return the moving card image view
     */
    public ImageView getMoveCardImage(){
        return mMoveCardImageView;
    }

    /******************* poker config start*********************/
    private void initOptionView(View view) {
        // Each slot, fold and moving-card view starts invisible with tag -1, the empty marker the
        // rest of the card code tests for.
        mMyFantesyView = (ImageView) view.findViewById(R.id.pa_my_fantasy_view);
        mGodGamblerView = (SimpleDraweeView) view.findViewById(R.id.pa_god_gamler_view);
        mWaitNextTextView = (TextView) view.findViewById(R.id.pa_table_wait_next);
        optionBgLayout = view.findViewById(R.id.pa_option_bg);
        optionConfirmBtn = view.findViewById(R.id.pa_option_confirm);
        optionConfirmBtn.setOnClickListener(this);

        optionFoldLayout = (LinearLayout) view.findViewById(R.id.pa_poker_fold);
        // The fold row is drawn at 40% opacity.
        optionFoldLayout.setAlpha(0.4f);

        int[] pokerBgIds = new int[]{R.id.pa_poker_bg_1,R.id.pa_poker_bg_2,R.id.pa_poker_bg_3};
        for(int i =0;i<cardBgViews.length;i++){
            cardBgViews[i] = (ImageView) view.findViewById(pokerBgIds[i]);
            cardBgViews[i].setOnTouchListener(this);
            cardBgViews[i].setTag(-1);
            cardBgViews[i].setVisibility(View.INVISIBLE);
        }

        int[] cardFoldIds = new int[]{R.id.pa_fold_card_1,R.id.pa_fold_card_2,R.id.pa_fold_card_3,R.id.pa_fold_card_4};
        for (int i =0;i<cardFold.length;i++){
            cardFold[i] = (ImageView) view.findViewById(cardFoldIds[i]);
            cardFold[i].setTag(-1);
            cardFold[i].setVisibility(View.INVISIBLE);
        }

        mMoveCardImageView = (ImageView) view.findViewById(R.id.pa_move_card);
        mMoveCardImageView.setVisibility(View.INVISIBLE);
        mMoveCardImageView.setTag(-1);

        startNextBtn = view.findViewById(R.id.pa_start_next);
        startNextBtn.setOnClickListener(this);
        startNextTimeText = (TextView)view.findViewById(R.id.pa_start_next_time);

        mTimeCount = 8;
    }

    public void setOptionBtnVisible(int show) {
        optionConfirmBtn.setVisibility(show);
    }

    public void setOptionBtnEnable(boolean enable){
        if (isMyFantasy){
            optionConfirmBtn.setEnabled(false);
        }else {
            optionConfirmBtn.setEnabled(enable);
        }
    }

    public boolean isOptionBtnEnable(){
        return optionConfirmBtn.isEnabled();
    }

    public void showMySeatFantesy(){
        mMyFantesyView.setVisibility(View.VISIBLE);
        // Starts the frame animation and hides the view again after 2600 ms.
        if (mMyFantesyView.getDrawable() != null)
            ((AnimationDrawable)mMyFantesyView.getDrawable()).start();
        mMyFantesyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMyFantesyView.getDrawable() != null)
                    ((AnimationDrawable)mMyFantesyView.getDrawable()).stop();
                mMyFantesyView.setVisibility(View.INVISIBLE);
            }
        },2600);
    }
    public void setWaitNextViewVisiable(boolean visible){
        mWaitNextTextView.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public void setOptionLayoutVisible(int vis){
        optionBgLayout.setVisibility(vis);
    }

    /**
     * Fills the slots in order with the given card indexes and records them in mHandCards. Each
     * string must parse as an integer, and at most three cards fit in the slots.
     */
    public void setCardsToTable(String[] flopCard) {

        Log.d(TAG, "setCardsToTable cards=" + Arrays.toString(flopCard));

        setOptionLayoutVisible(View.VISIBLE);
        setOptionBtnVisible(View.VISIBLE);//set confirm btn visible
        // The moving card is reset to an empty back before the new cards appear.
        setImageToDefault(mMoveCardImageView);
        for (int i = 0; i < flopCard.length; i++) {
            int position = Integer.valueOf(flopCard[i]);

            cardBgViews[i].setImageResource(Data.paCards[position]);
            cardBgViews[i].setTag(position);
            cardBgViews[i].setVisibility(View.VISIBLE);

            mHandCards[i] = position;
        }
    }

    private void setImageToDefault(ImageView imageView){
        imageView.setImageResource(isPokerBlueType == DialogUtils.BG_STYLE.blue ?
                R.drawable.pa_poker_big_bg_blue : R.drawable.pa_poker_big_bg_green);
        imageView.setTag(-1);
    }
    /**
     *return true when fewer than two of the three poker slots are empty
     */
    public boolean isRandomSetCard(){
        // Example: one empty slot gives true; two or three empty slots give false.
        int count = 0;
        for (ImageView imageView :cardBgViews){
            if ((Integer)imageView.getTag() == -1) count++;
        }
        if (count < 2) return true;
        else return false;
    }
    /**
     * Skipped only when the option area is INVISIBLE; GONE does not stop it. Every slot ends up
     * showing a back with tag -1, and mHandCards is cleared.
     */
    public void dealCardVisible(boolean toFold){
        if(optionBgLayout.getVisibility() == View.INVISIBLE) return;

        for(int i=0;i<cardBgViews.length;i++){
                // With toFold true, every card still in a slot is moved to the fold row before the
                // slots are reset to backs.
                if (toFold && (Integer) cardBgViews[i].getTag() > -1)setFoldCard((Integer)cardBgViews[i].getTag());
            cardBgViews[i].setImageResource(isPokerBlueType == DialogUtils.BG_STYLE.blue ?
                    R.drawable.pa_poker_big_bg_blue : R.drawable.pa_poker_big_bg_green);
            cardBgViews[i].setTag(-1);
            mHandCards[i] = -1;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case R.id.pa_poker_bg_1:
            case R.id.pa_poker_bg_2:
            case R.id.pa_poker_bg_3:
                if(!isPauseGame){
                    boolean isCanClick = true;
                    int currentCardCount  = getSHowCardCount();
                    // With all three cards still in the slots, or none, the layer gets the touch
                    // but not as a card pick.
                    if (currentCardCount == 3) isCanClick = false;

                    if (currentCardCount == 0) {
                        if(event.getAction() == MotionEvent.ACTION_UP) {
                            // When the slots are empty but mHandCards still holds a dealt card,
                            // lifting a finger shows a tip.
                            if (getHandsHaveCardView()){
                                //show tip to user
                                ToastUtils.showToast(R.string.pa_confirm_error_tip2);
                            }
                        }
                        isCanClick = false;
                    }
                    playerEx[0].locationTouchMessage(v,event,isCanClick,-1);
                }
                break;
        }
        return true;
    }

    /**
     * When the option area is visible, confirm is allowed only with at most one card left in the
     * slots and the moving card empty and hidden; otherwise a toast is shown formatted with count
     * - 1, so three cards left gives 2. With the area not visible only the moving-card check
     * applies and no toast is shown.
     */
    private boolean checkConfirmIsEnableClick(){
        if(optionBgLayout.getVisibility() == View.VISIBLE){
            int count = getSHowCardCount();
            if((count == 1 && (int)getMoveCardImage().getTag() == -1 && getMoveCardImage().getVisibility() == View.INVISIBLE) ||
                    (count == 0 && (int)getMoveCardImage().getTag() == -1 && getMoveCardImage().getVisibility() == View.INVISIBLE)){
                return true;
            }else{
                String tipMsg = getActivity().getString(R.string.pa_confirm_error_tip1,count-1);
                Toast.makeText(getActivity(), tipMsg, Toast.LENGTH_LONG).show();
                return false;
            }
        }else if((int)getMoveCardImage().getTag() == -1 && getMoveCardImage().getVisibility() == View.INVISIBLE)
            return true;
        else return false;

    }

    /**
     * Number of slots whose tag holds a card index.
     */
    private int getSHowCardCount(){
        int count = 0;
        for (int i =0;i<cardBgViews.length;i++){
            if ((Integer)cardBgViews[i].getTag() > -1) count++;
        }
        return count;
    }

    private boolean getHandsHaveCardView(){
        for (int i =0;i<mHandCards.length;i++){
            if (mHandCards[i] > -1)
                return true;
        }
        return false;
    }

    /**
     * Shows the fold row even when card is -1. The card goes into the first hidden fold view; it
     * is skipped when an earlier view already holds it, and dropped when all four views are in
     * use.
     */
    public void setFoldCard(int card){
        optionFoldLayout.setVisibility(View.VISIBLE);
        if ( cardFold == null || card == -1)return;
        for (int i = 0; i < cardFold.length; i++) {
            if (card == (Integer)cardFold[i].getTag())
                break;
            if (cardFold[i].getVisibility() == View.INVISIBLE){
                cardFold[i].setImageResource(Data.paCards[card]);
                cardFold[i].setTag(card);
                cardFold[i].setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Empties the fold views but leaves the fold row itself visible.
     */
    public void clearFoldCard(){
        if (cardFold == null)return;
        for (int i = 0; i < cardFold.length; i++) {
            cardFold[i].setVisibility(View.INVISIBLE);
            cardFold[i].setTag(-1);
        }
    }

    /**
     * if the point is inside the three poker area, puts the moving card back
     * into the slot it came from and returns true; otherwise returns false
     */
    public boolean calcThreeCardsLocal(int x,int y){
        // The hit area starts at the first slot and is three slot widths wide and one slot high,
        // with inclusive edges. Example: first slot at 100,500 and sized 80 by 120 covers x 100 to
        // 340 and y 500 to 620.
        int[] item = new int[2];
        cardBgViews[0].getLocationOnScreen(item);
        int pw = item[0] + cardBgViews[0].getWidth() * 3;
        int ph = item[1] + cardBgViews[0].getHeight();

        if (item[0] <= x && pw >= x && item[1] <= y && ph >= y){
            for (int i=0;i<cardBgViews.length;i++){
                // The card returns to the slot whose dealt card matches the moving card's tag;
                // when none matches, false is returned even inside the area.
                if (mHandCards[i] == (int)mMoveCardImageView.getTag()){
                    cardBgViews[i].setImageDrawable(mMoveCardImageView.getDrawable());
                    cardBgViews[i].setTag(mMoveCardImageView.getTag());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否在三张牌的范围内
     */
    public boolean isInThreeCardsLocal(int x,int y){
        int[] item = new int[2];
        cardBgViews[0].getLocationOnScreen(item);
        int pw = item[0] + cardBgViews[0].getWidth() * 3;
        int ph = item[1] + cardBgViews[0].getHeight();

        if (item[0] <= x && pw >= x && item[1] <= y && ph >= y){
            return true;
        }
        return false;
    }
    /**
     * Hides the fold row, slots and confirm button and hides start-next.
     */
    public void dealNextHandView(){
        clearFoldCard();
        optionFoldLayout.setVisibility(View.INVISIBLE);
        for (int i=0;i<cardBgViews.length;i++){
            cardBgViews[i].setVisibility(View.INVISIBLE);
        }
        setOptionBtnVisible(View.INVISIBLE);
        setStartBtnVisible(View.GONE,8);
    }
    /**
     * as new hand
     */
    public void cleanHandView(){
        clearFoldCard();
        for (int i=0;i<cardBgViews.length;i++){
            cardBgViews[i].setTag(-1);
            cardBgViews[i].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The time argument is used only when the button becomes visible. The daemon timer is created
     * only once, so later calls reuse it and its schedule.
     */
    public void setStartBtnVisible(int vis,int time){
        startNextBtn.setVisibility(vis);
        if (vis == View.VISIBLE){
            if(timerCountdown == null) {
                timerCountdown = new Timer(true);
                timerCountdown.schedule(task, 1000, 1000); //延时1000ms后执行，1000ms执行一次
            }
            mTimeCount = time;
        }
    }
    TimerTask task = new MyTimeTask();
    class MyTimeTask extends TimerTask{

        @Override
        public void run() {
            // Runs on the timer's background thread and posts message 10000 to myHandler, which
            // handles it on the handler's own thread.
            Message message = myHandler.obtainMessage(10000);
            myHandler.sendMessage(message);

        }
    }
    private class MyHandler extends Handler{
        /**
         * Reaches the fragment only through a weak reference, so pending messages do not keep it
         * reachable.
         */
        private final WeakReference<PineapplePlayerLayer> layerRef;

        private MyHandler(PineapplePlayerLayer paPlayerLayer) {

            layerRef = new WeakReference<>(paPlayerLayer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PineapplePlayerLayer layer = layerRef.get();
            if(layer == null) return;
        }
    }

    private void setCountDownText(){
        // Example: mTimeCount 8 gives "(8s)".
        String timeStr = "("+ String.format("%ds", mTimeCount)+")";
        startNextTimeText.setText(timeStr);
    }

    /**
     * Resets the moving card to a hidden empty back at its original place; with tag -1 and
     * INVISIBLE it no longer blocks checkConfirmIsEnableClick.
     */
    public void dealTimeoutCard(){
        mMoveCardImageView.setVisibility(View.INVISIBLE);
        mMoveCardImageView.setTranslationX(0);
        mMoveCardImageView.setTranslationY(0);
        mMoveCardImageView.setImageResource(isPokerBlueType == DialogUtils.BG_STYLE.blue ?
                R.drawable.pa_poker_big_bg_blue : R.drawable.pa_poker_big_bg_green);
        mMoveCardImageView.setTag(-1);
    }
    /******************* poker config end *********************/

}
