/*
 * Runs a timed card-arranging screen for pineapple poker. A hand of up to 16 cards is dealt into a
 * bottom row, and the player moves cards into three upper rows of 3, 5 and 5 slots. Cards move by
 * tap-select plus drag, by per-row submit and cancel buttons, by sort checkboxes, or by hand-type
 * recommendation buttons that cycle through matching card groups. Each card slot is an ImageView
 * whose tag holds its Poker, and a slot with a null tag is empty. The OK button reports the placed
 * and leftover card indices through OnOperationCallback, and only once every upper row is full.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennebex.utils.L;
import com.evsavel.starpoker.algorithm.CardInfo;
import com.evsavel.starpoker.algorithm.FlushTypeChecker;
import com.evsavel.starpoker.algorithm.FullHouseTypeChecker;
import com.evsavel.starpoker.algorithm.NOfAKindChecker;
import com.evsavel.starpoker.algorithm.RoyalFlushTypeChecker;
import com.evsavel.starpoker.algorithm.StraightFlushTypeChecker;
import com.evsavel.starpoker.algorithm.StraightTypeChecker;
import com.evsavel.starpoker.algorithm.TwoPairsTypeChecker;
import com.evsavel.starpoker.ui.base.Data;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The table is modelled as four ImageViewRow objects, and the last one is always the hand. Much of
 * the code relies on that order by reading tableRows[tableRows.length - 1].
 */
public class PineappleFantasyLayer extends Fragment implements View.OnClickListener {
    private static final String TAG = "PineappleFantasyLayer";
    /**
     * Slot ids for the hand, 16 in all. These are the same ids as the fourth entry of
     * imageViewResForTableArr, so imageViewInHands and the hand row's imgViews hold the same view
     * objects.
     */
    private static final int[] imageViewResForHandArr = new int[]{
            R.id.fantasy_poker_all_0_0,
            R.id.fantasy_poker_all_0_1,
            R.id.fantasy_poker_all_0_2,
            R.id.fantasy_poker_all_0_3,
            R.id.fantasy_poker_all_0_4,
            R.id.fantasy_poker_all_0_5,
            R.id.fantasy_poker_all_0_6,
            R.id.fantasy_poker_all_1_0,
            R.id.fantasy_poker_all_1_1,
            R.id.fantasy_poker_all_1_2,
            R.id.fantasy_poker_all_1_3,
            R.id.fantasy_poker_all_1_4,
            R.id.fantasy_poker_all_1_5,
            R.id.fantasy_poker_all_1_6,
            R.id.fantasy_poker_all_2_0,
            R.id.fantasy_poker_all_2_1
    };

    /**
     * Slot ids per row, indexed like hilightImageViewIds, cancelImageViewIds, submitImageViewIds
     * and allowSelect: rows 0 to 2 have 3, 5 and 5 slots, and row 3 is the hand.
     */
    private static final int[][] imageViewResForTableArr = new int[][]{
            new int[]{
                    R.id.fantasy_poker_0_0,
                    R.id.fantasy_poker_0_1,
                    R.id.fantasy_poker_0_2,

            },
            new int[]{
                    R.id.fantasy_poker_1_0,
                    R.id.fantasy_poker_1_1,
                    R.id.fantasy_poker_1_2,
                    R.id.fantasy_poker_1_3,
                    R.id.fantasy_poker_1_4
            },
            new int[]{
                    R.id.fantasy_poker_2_0,
                    R.id.fantasy_poker_2_1,
                    R.id.fantasy_poker_2_2,
                    R.id.fantasy_poker_2_3,
                    R.id.fantasy_poker_2_4
            }, new int[]{
            R.id.fantasy_poker_all_0_0,
            R.id.fantasy_poker_all_0_1,
            R.id.fantasy_poker_all_0_2,
            R.id.fantasy_poker_all_0_3,
            R.id.fantasy_poker_all_0_4,
            R.id.fantasy_poker_all_0_5,
            R.id.fantasy_poker_all_0_6,
            R.id.fantasy_poker_all_1_0,
            R.id.fantasy_poker_all_1_1,
            R.id.fantasy_poker_all_1_2,
            R.id.fantasy_poker_all_1_3,
            R.id.fantasy_poker_all_1_4,
            R.id.fantasy_poker_all_1_5,
            R.id.fantasy_poker_all_1_6,
            R.id.fantasy_poker_all_2_0,
            R.id.fantasy_poker_all_2_1
    }
    };
    private static final int[] hilightImageViewIds = {
            R.id.fantasy_card_group_hilight_0,
            R.id.fantasy_card_group_hilight_1,
            R.id.fantasy_card_group_hilight_2,
            R.id.fantasy_card_group_hilight_hand,
    };
    /**
     * A 0 entry means the row has no such button, and ImageViewRow.initImageViews then binds
     * nothing. The hand row uses 0 for both cancel and submit.
     */
    private static final int[] cancelImageViewIds = {
            R.id.fantasy_cancel_0,
            R.id.fantasy_cancel_1,
            R.id.fantasy_cancel_2,
            0
    };
    private static final int[] submitImageViewIds = {
            R.id.fantasy_submit_0,
            R.id.fantasy_submit_1,
            R.id.fantasy_submit_2,
            0
    };

    /**
     * Stored in each slot's R.id.card_allow_select tag; only hand cards can be toggled into the
     * selected state by a tap.
     */
    private static final boolean[] allowSelect = {
            false,
            false,
            false,
            true
    };
    /**
     * Parallel to CARD_TYPES: the button at index i requests the card type at index i, so both
     * arrays must keep the same order.
     */
    private static final int[] cardRecommendsMenuIds = {
            R.id.card_type_royal_flush,
            R.id.card_type_straight_flush,
            R.id.card_type_same_four,
            R.id.card_type_full_house,
            R.id.card_type_flush,
            R.id.card_type_straight,
            R.id.card_type_same_three,
            R.id.card_type_two_pair,
            R.id.card_type_one_pair
    };
    public static final CardSelectionManager.CardType CARD_TYPES[] = {
            CardSelectionManager.CardType.RoyalStraightFlush,
            CardSelectionManager.CardType.StraightFlush,
            CardSelectionManager.CardType.FourOfAKind,
            CardSelectionManager.CardType.FullHouse,
            CardSelectionManager.CardType.Flush,
            CardSelectionManager.CardType.Straight,
            CardSelectionManager.CardType.ThreeOfAKind,
            CardSelectionManager.CardType.TwoPair,
            CardSelectionManager.CardType.OnePair,
    };

    private ViewGroup viewRoot;
    /**
     * Filled by initImageViews in onCreateView; every other method assumes that has already run.
     */
    private ImageViewRow tableRows[] = new ImageViewRow[imageViewResForTableArr.length];
    private ImageView[] imageViewInHands = new ImageView[imageViewResForHandArr.length];
    private TextView countDownText;
    /**
     * Replaced on each startCountDown call and cancelled on pause, hide, timeout, finish and view
     * destruction, so that onTimeOut cannot fire after the layer has gone.
     */
    private CountDownTimer countDownTimer;
    private ProgressBar countDownProgress;
    private CheckBox chkBoxByNumber;
    private CheckBox chkBoxByColor;
    private OnOperationCallback callback;
    /**
     * Denominator for the progress percentage in onTick and numerator source in pauseGame; a zero
     * value would make onTick divide by zero, so callers pass a positive total.
     */
    private long totalCountDownSecs;
    private CardSelectionManager cardRecommendManager;
    private ViewBatchMovingManager viewBatchMovingManager;
    private ArrayList<Poker> pokersInHand = new ArrayList<>(16);

    //是否暂停游戏
    private boolean isPauseGame = false;

    private long lastHaveTime = 0;
    /**
     * While paused, onClick, the row buttons and onTouch all ignore input, and the sort checkboxes
     * are disabled as well, so the layout cannot change while the timer is stopped.
     */
    public void pauseGame(boolean pauseGame){
        isPauseGame = pauseGame;
        if(isPauseGame){
            chkBoxByColor.setEnabled(false);
            chkBoxByNumber.setEnabled(false);
            if(countDownTimer != null){
                countDownTimer.cancel();
            }
            // The seconds left, from the progress percentage of the total: progress 50 of 60
            // seconds keeps 30. Resuming restarts the countdown only while the layer is shown.
            lastHaveTime = countDownProgress.getProgress() * totalCountDownSecs / 100;
        }else {
            chkBoxByColor.setEnabled(true);
            chkBoxByNumber.setEnabled(true);
            if(viewRoot.getVisibility() == View.VISIBLE){
                startCountDown(totalCountDownSecs, lastHaveTime);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up and the recommendation checkers registered before any click or touch
        // listener is attached, because those listeners read both.
        viewRoot = (ViewGroup) inflater.inflate(R.layout.pa_fragment_fantasy, container, false);
        initImageViews(viewRoot);
        initCardRecommendManager();
        viewBatchMovingManager = new ViewBatchMovingManager(viewRoot);
        viewRoot.setOnTouchListener(new LayoutTouchListener());
        for (int viewId : cardRecommendsMenuIds) {
            View view = viewRoot.findViewById(viewId);
            view.setOnClickListener(this);
        }
        viewRoot.findViewById(R.id.btn_ok).setOnClickListener(this);
        // The layer starts invisible and stays so until the owner calls show(). If a callback is
        // already set, hide() reports onHide here.
        hide();
        return viewRoot;
    }

    @Override
    public void onDestroyView() {
        // Stops the timer before the views go away, so onFinish cannot call back into a destroyed
        // layout.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * 设置手牌
     * @param cardIds 牌的索引
     */
    public void setCards(int[] cardIds) {
        // Every row is emptied first, including the hand row, whose slots are then refilled below
        // with fresh Poker tags.
        for (ImageViewRow row : tableRows) {
            row.clearCards();
        }
        pokersInHand.clear();
        // Ids beyond the 16 hand slots are dropped; with 10 ids, slots 0 to 9 get cards and the
        // loop below blanks slots 10 to 15.
        for (int i = 0; i < Math.min(cardIds.length, imageViewInHands.length); i++) {
            imageViewInHands[i].setImageResource(Data.paCards[cardIds[i]]);
            imageViewInHands[i].setVisibility(View.VISIBLE);
            Poker poker = new Poker(cardIds[i]);
            pokersInHand.add(poker);
            imageViewInHands[i].setTag(poker);
        }

        for (int i = cardIds.length; i < imageViewInHands.length; i++) {
            imageViewInHands[i].setImageDrawable(null);
            imageViewInHands[i].setVisibility(View.INVISIBLE);
        }
        // Neither sort box stays checked, because the new hand is in deal order. Counts and
        // recommendations are then rebuilt from the new tags.
        switchSortTypeBtnCheckStates(null);
        recalcRowLength();
        //计算牌型
        calcCardRecommends();
    }


    /**
     * 设置倒计时时间
     * @param totalSecs 总秒数
     * @param haveSecs 剩余秒数
     */
    public void startCountDown(long totalSecs, long haveSecs){
        // Only one timer runs at a time; calling this again restarts the countdown from haveSecs.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        totalCountDownSecs = totalSecs;
        // Ticks every 500 ms, counting down haveSecs, while totalSecs is kept only to scale the
        // progress bar.
        countDownTimer = new CountDownTimer(haveSecs * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Long integer maths on a 0 to 100 scale: 30000 ms left of 60 total gives
                // 100*30000/1000/60 = 50, and the text shows "30S".
                countDownProgress.setProgress((int) (100 * millisUntilFinished / 1000 / totalCountDownSecs));
                countDownText.setText(String.format(Locale.US, "%dS", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                onTimeOut();
            }
        };
        countDownTimer.start();
    }

    /**
     * Only makes the layer visible and notifies the callback; the countdown has to be started
     * separately with startCountDown.
     */
    public void show() {
        viewRoot.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.onShow();
        }
    }

    /**
     * Hiding also stops the countdown, so resuming from a pause while hidden does not restart it
     * (see pauseGame).
     */
    public void hide() {
        viewRoot.setVisibility(View.INVISIBLE);
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        if (callback != null) {
            callback.onHide();
        }
    }

    @Override
    public void onClick(View v) {
        // A view id matches at most one of the three switch cases or one recommendation button, so
        // each click does one action.
        if(!isPauseGame) {
            switch (v.getId()) {
                case R.id.btn_sort_by_type: {
                    // Sorting is refused while a batch move is running, since sortPokers clears
                    // the shared ViewBatchMovingManager and reads slot tags that the running move
                    // may still be changing.
                    if (!viewBatchMovingManager.isMoving()) {
                        switchSortTypeBtnCheckStates(chkBoxByColor);
                        sortPokers(new CardInfo.ComparatorByIndex());
                    }
                    break;
                }
                case R.id.btn_sort_by_number: {
                    if (!viewBatchMovingManager.isMoving()) {
                        switchSortTypeBtnCheckStates(chkBoxByNumber);
                        sortPokers(new CardInfo.ComparatorByNumber());
                    }
                    break;
                }
                case R.id.btn_ok: {
                    checkSelectionAndFinish();
                    break;
                }
            }
            // Runs for every click; only the type buttons match, and index i maps the button to
            // CARD_TYPES[i].
            for (int i = 0; i < cardRecommendsMenuIds.length; i++) {
                if (v.getId() == cardRecommendsMenuIds[i]) {
                    recommendCards(CARD_TYPES[i]);
                    break;
                }
            }
        }
    }

    public void setOnOperationCallback(OnOperationCallback callback) {
        this.callback = callback;
    }

    /**
     * Recounts occupied slots in every row from the tags; this is needed after any step that
     * changes tags outside dropCard.
     */
    public void recalcRowLength() {
        for (ImageViewRow row : tableRows) {
            row.recalcCardCount();
        }
    }

    /**
     * Moves the given row views back into the hand, starting at the first empty hand slot and
     * filling the slots after it in order.
     */
    public void appendCards(ImageView[] imgViews) {
        // Finds the first slot with a null tag; with hand cards in slots 0 to 7, the views go to
        // slots 8, 9 and onward.
        int posToInsert = imageViewInHands.length;
        for (int i = 0; i < imageViewInHands.length; i++) {
            if (imageViewInHands[i].getTag() == null) {
                posToInsert = i;
                break;
            }
        }
        // The batch is cleared so that only these moves are started here, with no completion
        // action.
        viewBatchMovingManager.clear();
        for (int i = 0; i < imgViews.length; i++) {
            viewBatchMovingManager.addViewMovingMsg(imgViews[i], imageViewInHands[posToInsert + i]);
        }
        viewBatchMovingManager.startMoving(null);
        switchSortTypeBtnCheckStates(null);
        calcCardRecommends();
    }

    /**
     * Implemented by the owner of the layer. layoutCards receives the upper-row indices in row
     * order (3, then 5, then 5) and the hand cards left over.
     */
    public interface OnOperationCallback {
        void onShow();

        void onTimeOut();

        void onHide();

        void layoutCards(int[] layoutIndexs,int[] foldIndexs);
    }

    /**
     * One row of card slots plus its highlight, and for the upper rows the cancel and submit
     * buttons. curPokerCount counts tagged slots, and dropCard and postCards fill from that index,
     * so they assume filled slots sit at the front.
     */
    private class ImageViewRow implements View.OnClickListener {
        ImageView[] imgViews;
        ImageView imageViewHilight;
        ImageView imageViewCancel;
        ImageView imageViewSubmit;
        /**
         * Reused buffer for screen coordinates in hitTest, so no array is allocated per touch
         * move.
         */
        int[] tmpLocation = new int[2];
        int curPokerCount = 0;
        boolean isHandRow;

        ImageView[] getImgViews() {
            return imgViews;
        }

        /**
         * Also records whether the row is the hand: only the hand gets allowSelect true, so
         * isHandRow follows from that flag.
         */
        void initImageViews(View viewRoot, int[] ids, int hilightId, int cancelId, int submitId, boolean allowSelect) {
            imageViewHilight = (ImageView) viewRoot.findViewById(hilightId);
            if (cancelId != 0) {
                imageViewCancel = (ImageView) viewRoot.findViewById(cancelId);
                imageViewCancel.setOnClickListener(this);
            }
            if (submitId != 0) {
                imageViewSubmit = (ImageView) viewRoot.findViewById(submitId);
                imageViewSubmit.setOnClickListener(this);
            }
            imgViews = new ImageView[ids.length];
            for (int i = 0; i < ids.length; i++) {
                imgViews[i] = (ImageView) viewRoot.findViewById(ids[i]);
                // Each slot keeps the row's allowSelect flag as a Boolean tag, which
                // CardView.switchCardSelectionMode reads when the slot is tapped.
                imgViews[i].setTag(R.id.card_allow_select, allowSelect);
            }
            isHandRow = allowSelect;
        }

        boolean isHandRow() {
            return isHandRow;
        }
        //行是否可拖动
        private boolean enabled = true;
        void setEnabled(boolean en) {
            enabled = en;
        }

        boolean isEnabled() {
            return enabled;
        }

        //判断坐标是否落在该行的高亮区域内
        boolean hitTest(float x, float y) {
            // A disabled row is mid-animation after compaction and refuses drops until
            // EnableImageRow switches it back on.
            if (!enabled)
                return false;
            boolean ret = false;
            // The test uses raw screen coordinates, with bounds inclusive on all four edges,
            // against the highlight image rather than the card slots.
            imageViewHilight.getLocationOnScreen(tmpLocation);
            if (x >= tmpLocation[0] && x <= tmpLocation[0] + imageViewHilight.getWidth()) {
                if (y >= tmpLocation[1] && y <= tmpLocation[1] + imageViewHilight.getHeight()) {
                    ret = true;
                }
            }
            return ret;
        }
        //清除该行所有牌的选中状态
        void clearSelection() {
            for (ImageView imgView : imgViews) {
                CardView.clearSelectMode(imgView);
            }
        }
        //选中与给定牌相同的牌
        void selectCards(List<CardInfo> cards) {
            if (cards == null) {
                return;
            }
            // Cards are matched by index, and each slot whose Poker has the same index is lifted
            // into the selected state.
            for (CardInfo card : cards) {
                for (ImageView imgView : imgViews) {
                    Poker cardInfo = (Poker) imgView.getTag();
                    if (cardInfo != null && cardInfo.getIndex() == card.getIndex()) {
                        CardView.setSelect(imgView);
                    }
                }
            }
        }

        void setHilight(boolean hilight) {
            imageViewHilight.setVisibility(hilight ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * A row of 5 holding 3 can take 2 more; a drop of 3 would make 6 and is refused.
         */
        boolean canDropCards(int cnt) {
            return curPokerCount + cnt <= imgViews.length;
        }

        /**
         * The content of the floating drag copies is written into the first free slots, and then
         * the copies are removed from the root view. On the refusal path the copies are removed
         * too, and the method returns false.
         */
        boolean dropCard(CardView[] cards) {
            setHilight(false);
            if (curPokerCount + cards.length > imgViews.length) {
                removeViewsFromRoot(cards);
                return false;
            }
            // Each slot takes the drawable and Poker tag of its floating copy, so the copy can be
            // discarded afterwards.
            for (int i = 0; i < cards.length; i++) {
                if (curPokerCount < imgViews.length) {
                    ImageView imgView = imgViews[curPokerCount++];
                    ImageView dragCard = cards[i].getImgView();
                    imgView.setImageDrawable(dragCard.getDrawable());
                    imgView.setTag(dragCard.getTag());
                }
            }
            removeViewsFromRoot(cards);
            recalcRowLength();
            return true;
        }

        void removeViewsFromRoot(CardView[] cardViews) {
            for (CardView imgView : cardViews) {
                viewRoot.removeView(imgView.getImgView());
            }
        }

        /**
         * Counts tags rather than trusting the running counter, because animations and cancel can
         * change tags behind it.
         */
        void recalcCardCount() {
            curPokerCount = 0;
            for (ImageView imgView : imgViews) {
                if (imgView.getTag() != null) {
                    curPokerCount++;
                }
            }
        }

        /**
         * Re-enables the row as well, so a row left disabled by an unfinished animation accepts
         * cards again after a new deal.
         */
        void clearCards() {
            setEnabled(true);
            curPokerCount = 0;
            for (ImageView imgView : imgViews) {
                imgView.setTag(null);
                imgView.setImageDrawable(null);
            }
        }
        //自动整理
        void putCardsTogether() {
            // Compacts cards to the front: with tags in slots 0, 2 and 3, slot 2 moves to 1 and
            // slot 3 moves to 2, and the lift of every slot is cleared.
            viewBatchMovingManager.clear();
            int curValidPos = 0;
            int movedCnt = 0;
            for (int i = 0; i < imgViews.length; i++) {
                if (imgViews[i].getTag() != null) {
                    if (i != curValidPos) {
                        ++movedCnt;
                        viewBatchMovingManager.addViewMovingMsg(imgViews[i], imgViews[curValidPos]);
                    }
                    ++curValidPos;
                }
                CardView.clearSelectMode(imgViews[i]);
            }
            // The row is disabled only when something actually moves; EnableImageRow turns it back
            // on when the mover runs it.
            if (movedCnt > 0) {
                setEnabled(false);
                viewBatchMovingManager.startMoving(new EnableImageRow(this));
            }
            recalcCardCount();
        }

        /**
         * Unlike putCardsTogether, this does not clear the batch, so moves already queued by
         * postCards start in the same batch. It always disables the row and leaves recounting to
         * the caller.
         */
        void putCardsTogether2() {
            int curValidPos = 0;
            for (int i = 0; i < imgViews.length; i++) {
                if (imgViews[i].getTag() != null) {
                    if (i != curValidPos) {
                        viewBatchMovingManager.addViewMovingMsg(imgViews[i], imgViews[curValidPos]);
                    }
                    ++curValidPos;
                }
                CardView.clearSelectMode(imgViews[i]);

            }
            setEnabled(false);
            viewBatchMovingManager.startMoving(new EnableImageRow(this));
        }

        /**
         * With nothing selected, only the touched card is used. In the upper rows nothing can be
         * selected, so a drag there always moves a single card.
         */
        CardView[] getSelectedCards(CardView selectedCard) {
            ArrayList<CardView> cards = new ArrayList<>();
            for (ImageView imageView : imgViews) {
                CardView view = new CardView(imageView);
                if (view.isCardSelected()) {
                    cards.add(view);
                }
            }
            if (cards.size() == 0) {
                cards.add(selectedCard);
            }
            return cards.toArray(new CardView[0]);
        }

        CardView[] getSelectedCards() {
            ArrayList<CardView> cards = new ArrayList<>();
            for (ImageView imageView : imgViews) {
                CardView view = new CardView(imageView);
                if (view.isCardSelected()) {
                    cards.add(view);
                }
            }
            return cards.toArray(new CardView[0]);
        }

        /**
         * Returns the Poker of every occupied slot in slot order; empty slots are skipped, so the
         * length equals the card count.
         */
        Poker[] getPokers() {
            ArrayList<Poker> pokers = new ArrayList<>();
            for (ImageView imageView : imgViews) {
                if (imageView.getTag() != null) {
                    Poker poker = (Poker) imageView.getTag();
                    pokers.add(poker);
                }
            }
            return pokers.toArray(new Poker[0]);
        }

        @Override
        public void onClick(View v) {
            // Cancel sends every card in this row back to the hand; appendCards moves the views,
            // and the counter is then zeroed for the emptied row.
            if (v.getId() == imageViewCancel.getId() && !isPauseGame) {
                ArrayList<ImageView> cards = new ArrayList<>(imgViews.length);
                for (ImageView view : imgViews) {
                    if (view.getTag() != null) {//收集该行中有牌的view
                        cards.add(view);
                    }
                }
                appendCards(cards.toArray(new ImageView[0]));
                curPokerCount = 0;
            }
            // Submit takes the hand's selected cards and places them in this row, only if at least
            // one card is selected and all of them fit.
            if (v.getId() == imageViewSubmit.getId() && !isPauseGame) {
                CardView[] cardViews = tableRows[tableRows.length - 1].getSelectedCards();
                recalcCardCount();
                if (cardViews.length > 0 && canDropCards(cardViews.length)) {
                    postCards(cardViews);
                    recalcCardCount();
                }
            }
        }

        //上部分3行的submit
        public void postCards(CardView[] cardViews) {
            // The batch is cleared, so the moves queued here and the hand compaction added by
            // putCardsTogether2 start together as one batch.
            viewBatchMovingManager.clear();
            // Saved because the loop below advances curPokerCount to queue the targets, and the
            // second loop needs the starting slot again to write the cards.
            int originPokerCnt = curPokerCount;
            Object tags[] = new Object[cardViews.length];
            for (int i = 0; i < cardViews.length; i++) {
                if (curPokerCount < imgViews.length) {
                    viewBatchMovingManager.addViewMovingMsg(cardViews[i].imgView, imgViews[curPokerCount++]);
                    CardView.clearSelectMode(cardViews[i].imgView);
                    // Tags are saved before the hand slots are cleared. With null tags,
                    // putCardsTogether2 treats those slots as empty and slides the remaining hand
                    // cards over them.
                    tags[i] = cardViews[i].getImgView().getTag();
                    cardViews[i].setCardInfo(null);
                }
            }
            tableRows[tableRows.length - 1].putCardsTogether2();
            // Rewinds to the first free slot so the second loop fills the same slots the moves
            // target: with 2 cards already in a 5-slot row, posting 3 writes slots 2, 3 and 4.
            curPokerCount = originPokerCnt;
            for (int i = 0; i < cardViews.length; i++) {
                if (curPokerCount < imgViews.length) {
                    ImageView imgView = imgViews[curPokerCount++];
                    imgView.setImageDrawable(cardViews[i].getImgView().getDrawable());
                    imgView.setTag(tags[i]);
                }
            }
            recalcRowLength();
            switchSortTypeBtnCheckStates(null);
            calcCardRecommends();
        }
    }

    /**
     * Result of a touch hit test: the slot under the finger and the row that owns it.
     */
    private class ImageViewHitTestInfo {
        ImageView imgView;
        ImageViewRow tableRow;
    }

    /**
     * Wraps a slot view. Selection is kept only as the view's Y translation, and the card itself
     * is kept as the view's tag.
     */
    private static class CardView {
        ImageView imgView;

        CardView(ImageView imgView) {

            this.imgView = imgView;
        }

        public ImageView getImgView() {
            return imgView;
        }

        /**
         * Returns the new selection state. Slots whose allow-select tag is false (upper rows)
         * never change and report false.
         */
        boolean switchCardSelectionMode() {
            if (!(Boolean) imgView.getTag(R.id.card_allow_select))
                return false;
            if (isCardSelected()) {
                clearSelectMode(imgView);
                return false;
            } else {
                setSelect(imgView);
                return true;
            }
        }

        /**
         * Lifts the card by 20 pixels; any non-zero Y translation counts as selected in
         * isCardSelected.
         */
        static void setSelect(ImageView imgView) {
            imgView.setTranslationY(-20);
        }

        static void clearSelectMode(ImageView imgView) {
            imgView.setTranslationY(0);
        }

        boolean isCardSelected() {
            return imgView.getTranslationY() != 0;
        }

        /**
         * Hiding clears only the image and keeps the tag, so a cancelled drag can show the same
         * card again; showing needs a non-null tag to find its image.
         */
        void showCard(boolean show) {
            if (show) {
                imgView.setImageResource(Data.paCards[getCardInfo().getIndex()]);
            } else {
                imgView.setImageDrawable(null);
            }
        }

        void clearCardInfo() {
            setCardInfo(null);
            imgView.setImageDrawable(null);
        }

        void clearCardTag() {
            setCardInfo(null);
        }

        void setCardInfo(Poker cardInfo) {
            imgView.setTag(cardInfo);
        }

        Poker getCardInfo() {
            return (Poker) imgView.getTag();
        }

        /**
         * Copies both the Poker tag and the drawable, so a floating drag view looks like, and
         * carries the same card as, its source.
         */
        void copyCardInfo(CardView other) {
            setCardInfo(other.getCardInfo());
            getImgView().setImageDrawable(other.getImgView().getDrawable());
        }

        void getLocationOnScreen(int[] location) {
            imgView.getLocationOnScreen(location);
        }

        void setTranslationX(float translationX) {
            imgView.setTranslationX(translationX);
        }

        void setTranslationY(float translationY) {
            imgView.setTranslationY(translationY);
        }
    }

    /**
     * Completion action for a row compaction; it re-enables the row so it can be hit-tested and
     * accept drops again.
     */
    private static class EnableImageRow implements Runnable {
        private ImageViewRow row;

        EnableImageRow(ImageViewRow row) {
            this.row = row;
        }

        @Override
        public void run() {
            row.setEnabled(true);
        }
    }

    /**
     * Reports timeout and stops the timer; the layout is not validated or sent here.
     */
    private void onTimeOut() {
        if (callback != null) {
            callback.onTimeOut();
        }
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Collects the card indices from the top row down and stops quietly if any upper row has an
     * empty slot, so a full board gives 13 indices.
     */
    private void checkSelectionAndFinish() {
        ArrayList<Integer> layoutIndexs = new ArrayList<>();
        ArrayList<Integer> foldIndexs = new ArrayList<>();
        for (int i = 0; i < tableRows.length - 1; i++) {//上部三行的牌
            Poker[] pokers = tableRows[i].getPokers();
            // An incomplete row leaves the timer running and sends nothing to the callback.
            if (pokers.length != tableRows[i].getImgViews().length) {
                return;
            } else {
                for (Poker p : pokers) {
                    layoutIndexs.add(p.getIndex());
                }
            }
        }
        //停止倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //布局成功回调接口
        if (callback != null) {

            // Upper-row indices are flattened in row order, which layoutCards relies on to tell
            // the rows apart: positions 0 to 2, 3 to 7 and 8 to 12.
            int[] layoutCards = new int[layoutIndexs.size()];
            for (int i = 0; i < layoutIndexs.size(); i++) {
                layoutCards[i] = layoutIndexs.get(i);
            }

            // Cards still in the hand are the ones not placed, reported as the fold list.
            Poker[] foldPokers = tableRows[tableRows.length - 1].getPokers();//不摆放的牌列表也就是fold的牌
            for (Poker poker : foldPokers) {
                foldIndexs.add(poker.getIndex());
            }
            int[] foldCards = new int[foldIndexs.size()];
            for (int i = 0; i < foldIndexs.size(); i++) {
                foldCards[i] = foldIndexs.get(i);
            }
            L.e("foldCards--" + Arrays.toString(foldCards));
            callback.layoutCards(layoutCards, foldCards);
        }
    }

    //判断上部三行是否都已摆满
    public boolean isCardArrayComplete() {
        // Same fullness test as checkSelectionAndFinish, without side effects; the hand row, being
        // last, is excluded by the loop bound.
        for (int i = 0; i < tableRows.length - 1; i++) {
            Poker[] pokers = tableRows[i].getPokers();
            if (pokers.length != tableRows[i].getImgViews().length) {
                return false;
            }
        }
        return true;
    }

    /**
     * One checker per CardType in CARD_TYPES; NOfAKindChecker is reused with 4, 3 and 2 for four
     * of a kind, three of a kind and one pair.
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

    /**
     * Recommendations consider only the cards still in the hand row, so this runs after every
     * change to hand contents.
     */
    private void calcCardRecommends() {
        ImageViewRow row = tableRows[tableRows.length - 1];
        cardRecommendManager.initChecker(row.getPokers());
        initCardRecommendsMenu();
    }

    /**
     * Each type button is enabled only if its checker has a group to offer for the current hand.
     */
    private void initCardRecommendsMenu() {
        for (int i = 0; i < cardRecommendsMenuIds.length; i++) {
            boolean enabled = cardRecommendManager.hasNext(CARD_TYPES[i]);
            viewRoot.findViewById(cardRecommendsMenuIds[i]).setEnabled(enabled);
        }
    }

    private void initImageViews(View viewRoot) {
        for (int i = 0; i < tableRows.length; i++) {
            tableRows[i] = new ImageViewRow();
            tableRows[i].initImageViews(viewRoot, imageViewResForTableArr[i], hilightImageViewIds[i], cancelImageViewIds[i], submitImageViewIds[i], allowSelect[i]);
            tableRows[i].setHilight(false);
        }
        for (int i = 0; i < imageViewResForHandArr.length; i++) {
            imageViewInHands[i] = (ImageView) viewRoot.findViewById(imageViewResForHandArr[i]);
        }
        chkBoxByColor = (CheckBox) viewRoot.findViewById(R.id.btn_sort_by_type);
        chkBoxByColor.setOnClickListener(this);
        chkBoxByNumber = (CheckBox) viewRoot.findViewById(R.id.btn_sort_by_number);
        chkBoxByNumber.setOnClickListener(this);
        countDownProgress = (ProgressBar) viewRoot.findViewById(R.id.count_down_progress);

        countDownText = (TextView) viewRoot.findViewById(R.id.count_down_text);
    }

    //按牌型推荐并选中手牌
    private void recommendCards(CardSelectionManager.CardType cardType) {
        // An exhausted type wraps around, so repeated clicks cycle through every matching group of
        // cards.
        if (!cardRecommendManager.hasNext(cardType)) {
            cardRecommendManager.resetIterator(cardType);
        }
        if (cardRecommendManager.hasNext(cardType)) {//依次选中该牌型的下一组牌
            List<CardInfo> nextCard = cardRecommendManager.next(cardType);
            selectCards(nextCard);
        }
        // Other types are rewound, so switching to another button starts from that type's first
        // group.
        cardRecommendManager.resetIteratorsExcept(cardType);
    }

    /**
     * Replaces the hand's current selection with the recommended cards, which can then be dragged
     * or submitted as a group.
     */
    private void selectCards(List<CardInfo> cards) {
        ImageViewRow row = tableRows[tableRows.length - 1];
        row.clearSelection();
        row.selectCards(cards);
    }

    /**
     * Passing null unchecks both boxes, which callers do after any change that leaves the hand
     * unsorted.
     */
    private void switchSortTypeBtnCheckStates(CheckBox activeBox) {//确认下面菜单哪个选中
        chkBoxByNumber.setChecked(chkBoxByNumber == activeBox);
        chkBoxByColor.setChecked(chkBoxByColor == activeBox);
    }

    /**
     * Reorders hand cards by the comparator and moves each view whose position changes; cards are
     * packed to the front, so tags in slots 0, 2 and 5 end in slots 0, 1 and 2.
     */
    private void sortPokers(Comparator<CardInfo> comparator) {//按比较器重新排列手牌
        ArrayList<Poker> imgViews = new ArrayList<>();
        for (int i = 0; i < imageViewInHands.length; i++) {
            ImageView imgView = imageViewInHands[i];
            CardView.clearSelectMode(imgView);
            Poker cardInfo = (Poker) imgView.getTag();
            if (cardInfo != null) {
                // Each card records its current slot before sorting, so after sorting the move
                // source for target slot i is known.
                cardInfo.oldPosition = i;
                imgViews.add(cardInfo);
            }
        }

        if (comparator != null) {
            Collections.sort(imgViews, comparator);
        }

        viewBatchMovingManager.clear();
        for (int i = 0; i < imgViews.size(); i++) {
            if (imgViews.get(i).oldPosition != i) {//位置不同的依次更换
                ImageView fromView = imageViewInHands[imgViews.get(i).oldPosition];
                ImageView toView = imageViewInHands[i];
                viewBatchMovingManager.addViewMovingMsg(fromView, toView);
            }
        }
        viewBatchMovingManager.startMoving(null);
        // Recounts the row from the tags; the moves themselves are not awaited.
        recalcRowLength();
    }

    /**
     * Handles the whole drag gesture. On ACTION_DOWN it finds the touched card, a tap toggles its
     * selection, and scrolling creates floating copies that follow the finger. ACTION_UP drops
     * them into a highlighted row or puts them back. The drag state fields are cleared at the end
     * of every gesture.
     */
    private class LayoutTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {
        CardView cardViewProcessing;
        ImageViewRow imageRowProcessing;
        private GestureDetector gestureDetector;
        private int[] tmpLocation = new int[2];
        private CardView[] cardViewCaches;
        private int[] imageViewCacheLocation = new int[2];
        private CardView[] cardsSelected;

        /**
         * Returns the first slot whose screen bounds contain the raw point, or null when the point
         * is between slots.
         */
        ImageView hitTest(ImageView[] imgViews, int x, int y) {
            ImageView hitView = null;
            for (ImageView imgView : imgViews) {
                imgView.getLocationOnScreen(tmpLocation);
                if (tmpLocation[0] <= x && x <= tmpLocation[0] + imgView.getWidth()) {
                    if (tmpLocation[1] <= y && y <= tmpLocation[1] + imgView.getHeight()) {
                        hitView = imgView;
                        break;
                    }
                }
            }
            return hitView;
        }

        ImageViewHitTestInfo hitTest(int x, int y) {
            ImageViewHitTestInfo info = null;
            for (ImageViewRow row : tableRows) {
                ImageView imgView = hitTest(row.getImgViews(), x, y);
                // A disabled row is skipped, and the search goes on to the remaining rows.
                if (imgView != null && row.isEnabled()) {//只响应可用的行
                    info = new ImageViewHitTestInfo();
                    info.imgView = imgView;
                    info.tableRow = row;
                    break;
                }
            }
            return info;
        }

        /**
         * The source slots are emptied only if the target row accepted the cards; otherwise they
         * keep their tags.
         */
        void dropCardsToRow(ImageViewRow row) {
            boolean succ = row.dropCard(cardViewCaches);
            if (succ) {
                for (CardView cardView : cardsSelected) {
                    cardView.clearCardInfo();
                }
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(!isPauseGame) {
                // Returning false on ACTION_DOWN when no card is under the finger declines the
                // gesture, so Android sends no further events of it to this listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ImageViewHitTestInfo info = hitTest((int) event.getRawX(), (int) event.getRawY());
                    if (info != null) {
                        if (info.imgView.getTag() != null) {

                            cardViewProcessing = new CardView(info.imgView);//拖动牌的info可能是空的
                            if (cardViewProcessing.getCardInfo() == null) {
                                cardViewProcessing = null;
                                return false;
                            }
                            imageRowProcessing = info.tableRow;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                    // Created on first use because the root view's context is needed; later
                    // gestures reuse it.
                    if (gestureDetector == null) {
                        gestureDetector = new GestureDetector(viewRoot.getContext(), this);
                    }
                }
                // Every event of an accepted gesture goes to the detector, which calls
                // onSingleTapUp and onScroll below.
                gestureDetector.onTouchEvent(event);

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    clearRowHilightStates();
                    ImageViewRow dropRow = null;
                    // cardsSelected is set only once onScroll has run, so a plain tap never looks
                    // for a drop row.
                    if (cardsSelected != null) {
                        dropRow = hitTestRowAndSetState(event.getRawX(), event.getRawY(), cardsSelected.length, imageRowProcessing);
                    }
                    if (dropRow != null) {
                        dropCardsToRow(dropRow);
                        // After a successful drop the source row is compacted, so its remaining
                        // cards stay packed at the front as dropCard assumes.
                        imageRowProcessing.putCardsTogether();
                        if (dropRow.isHandRow()) {
                            switchSortTypeBtnCheckStates(null);
                        }
                        calcCardRecommends();
                    } else if (cardViewCaches != null) {
                        for (CardView cardView : cardViewCaches) {
                            viewRoot.removeView(cardView.getImgView());
                        }
                        if (cardsSelected != null) {
                            for (CardView cardView : cardsSelected) {
                                cardView.showCard(true);
                            }
                        }
                    }
                    // The drag state is reset so the next ACTION_DOWN starts clean.
                    cardViewCaches = null;
                    cardViewProcessing = null;
                    cardsSelected = null;
                }
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Only toggles; hand slots switch between lifted and resting, and upper-row slots do
            // not change.
            if (cardViewProcessing != null) {
                cardViewProcessing.switchCardSelectionMode();
            }
            return false;
        }

        //响应滑动事件
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The floating copies are built once, on the first scroll of a gesture, and later
            // scrolls only move them.
            if (cardViewCaches == null) {
                cardsSelected = imageRowProcessing.getSelectedCards(cardViewProcessing);
                cardViewCaches = new CardView[cardsSelected.length];
                for (int i = 0; i < cardViewCaches.length; i++) {
                    cardViewCaches[i] = new CardView(new ImageView(viewRoot.getContext()));
                    cardViewCaches[i].copyCardInfo(cardsSelected[i]);
                    // The originals are blanked but keep their tags, so a cancelled drop can
                    // restore them with showCard(true).
                    cardsSelected[i].showCard(false);
                    viewRoot.addView(cardViewCaches[i].getImgView());
                }
                // The root's screen position converts screen coordinates into translations inside
                // the root, where the copies were added.
                viewRoot.getLocationOnScreen(imageViewCacheLocation);
            }

            for (int i = 0; i < cardViewCaches.length; i++) {
                cardsSelected[i].getLocationOnScreen(tmpLocation);
                // Each copy sits over its original, offset by the finger movement: original at
                // screen x 300, root at 0 and finger moved 40 gives translation 340.
                cardViewCaches[i].setTranslationX(e2.getX() - e1.getX() + tmpLocation[0] - imageViewCacheLocation[0]);
                cardViewCaches[i].setTranslationY(e2.getY() - e1.getY() + tmpLocation[1] - imageViewCacheLocation[1]);
            }

            // The row under the finger is highlighted while dragging; the same test decides the
            // drop on ACTION_UP.
            hitTestRowAndSetState(e2.getRawX(), e2.getRawY(), cardsSelected.length, imageRowProcessing);

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    /**
     * Every row is re-highlighted in one pass. If rows overlap at the point, the last qualifying
     * row wins. Null means no row qualifies.
     */
    private ImageViewRow hitTestRowAndSetState(float x, float y, int len, ImageViewRow ignoreRow) {
        ImageViewRow dropRow = null;
        for (ImageViewRow row : tableRows) {
            // The source row is excluded, so dropping cards back onto their own row cancels the
            // drag.
            if (row.hitTest(x, y) && row != ignoreRow && row.canDropCards(len)) {
                row.setHilight(true);
                dropRow = row;
            } else {
                row.setHilight(false);
            }
        }
        return dropRow;
    }

    private void clearRowHilightStates() {
        for (ImageViewRow row : tableRows) {
            row.setHilight(false);
        }
    }

    /**
     * Card value with the hand slot it held before a sort; oldPosition is meaningful only during
     * sortPokers.
     */
    private static class Poker extends CardInfo {
        int oldPosition;

        Poker(int index) {
            // Indices below 52 are stored as ordinary cards, and higher ones through the joker
            // setter.
            if (index < 52)
                setIndex(index);
            else
                setJokerIndex(index);
        }
    }
}
