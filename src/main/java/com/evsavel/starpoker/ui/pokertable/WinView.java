/*
 * Shows a hand's winner panel. On the first show it inflates a ViewStub and caches its child
 * views, then fills in the winner's head image, name, signed chip change and hand label from a
 * WinInfo. After a short post delay, showPokers copies the winning cards into PokerInfo objects,
 * orders them with sortPokers, and animates a temporary card image from each card's earlier screen
 * location into one of five slots. If a jackpot flag is set, the jackpot frame is shown and
 * showJackpot runs its star and scaling animations. setWinInfo must be called before show, because
 * show reads winInfo directly.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Function;
import com.yswl.ypk.R;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class WinView {
    TextView winChipsView;
    TextView winTypeView;
    TextView winUserName;
    ImageView winUserHead;

    /**
     * These are five card slots in display order. Sorted card i is placed in slot i, so showPokers
     * expects at most five winning cards.
     */
    ImageView[] cardsView;
    WinInfo winInfo;
    /**
     * Holds the ViewStub until the first show and the inflated layout after it; show and hide tell
     * the two states apart with instanceof.
     */
    View mainView;
    private View fl_jackpot_win;
    private ImageView iv_jackpot_win_stars;
    private ImageView iv_jackpot_win;
    /**
     * Set by show from winInfo and read later by showJackpot through the posted runnable.
     */
    private boolean isJackpot;
    private int jackpotMoney;
    private TextView tv_jackpot_win_amount;

    public WinView(ViewStub viewStubWin) {
        mainView = viewStubWin;
    }

    public void setWinInfo(WinInfo info) {
        winInfo = info;
    }

    public void show() {
        // Inflation happens once: the stub is replaced by the inflated view, so every later call
        // only makes the panel visible again.
        if (mainView instanceof ViewStub) {
            mainView = ((ViewStub) mainView).inflate();
            mainView.requestLayout();

            winChipsView = (TextView) mainView.findViewById(R.id.textViewWinChips);
            winTypeView = (TextView) mainView.findViewById(R.id.textViewWinCardType);
            winUserName = (TextView) mainView.findViewById(R.id.textViewWinName);
            winUserHead = (ImageView) mainView.findViewById(R.id.game_win_head);
            int[] imageViewCardIds = {R.id.imageViewCard1, R.id.imageViewCard2, R.id.imageViewCard3,
                R.id.imageViewCard4, R.id.imageViewCard5};

            cardsView = new ImageView[5];

            for (int i = 0; i < imageViewCardIds.length; i++) {
                cardsView[i] = (ImageView) mainView.findViewById(imageViewCardIds[i]);
                cardsView[i].setVisibility(View.INVISIBLE);
            }

            // 奖池
            fl_jackpot_win = mainView.findViewById(R.id.fl_jackpot_win);
            iv_jackpot_win_stars = (ImageView) mainView.findViewById(R.id.iv_jackpot_win_stars);
            iv_jackpot_win = (ImageView) mainView.findViewById(R.id.iv_jackpot_win);
            tv_jackpot_win_amount = (TextView) mainView.findViewById(R.id.tv_jackpot_win_amount);

            fl_jackpot_win.setVisibility(View.GONE); // 默认隐藏

        } else {
            mainView.setVisibility(View.VISIBLE);
        }

        winUserHead.setImageBitmap(winInfo.userHead);
        winUserName.setText(winInfo.userName);

        // The sign is always shown: 150 becomes "+150" and -20 stays "-20".
        winChipsView.setText(String.format(Locale.US, "%+d", winInfo.chips));

        // winType 1 maps to the first entry of Data.win_tips; a winType of 0 or less clears the
        // label.
        int key = winInfo.winType - 1;
        if (key >= 0)
            winTypeView.setText(Data.win_tips[key]);
        else winTypeView.setText("");

        // 显示牌
        mainView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay lets the newly requested layout run first, since showPoker reads each
                // slot's on-screen position and size.
                showPokers();
            }
        }, 50);
        
        // 奖池
        isJackpot = false;
        jackpotMoney = 0;
        // Only the first entry equal to 0x01 counts, and its index picks the amount from
        // jackpotMoneyArray. Example: flags {0,1,1} with amounts {0,500,300} give 500.
        if (winInfo.jackpotArray != null) {
            for (int i = 0; i < winInfo.jackpotArray.length; i++) {
                if (winInfo.jackpotArray[i] == 0x01) {
                    isJackpot = true;
                    jackpotMoney = winInfo.jackpotMoneyArray[i];
                    break;
                }
            }
        }
        if (isJackpot) {
            fl_jackpot_win.setVisibility(View.VISIBLE);
            mainView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showJackpot();
                }
            }, 50);
        } else {
            // The frame is hidden again on each show without a jackpot, since a reused panel may
            // still show an earlier one.
            fl_jackpot_win.setVisibility(View.GONE);
        }
    }

    public void hide() {
        // Before the first show there is nothing inflated to hide; INVISIBLE keeps the panel's
        // space in the layout.
        if (!(mainView instanceof ViewStub))
            mainView.setVisibility(View.INVISIBLE);
    }

    /**
     * 返回第一个点数变化的位置, 没有则返回 -1
     */
    private int findBreakIndex(PokerInfo[] winCards) {
        if (winCards == null)
            return -1;

        // The cards are already in rank order, so the first change splits the hand into two
        // groups. For example, ranks 9,9,4,4,4 give 2, and all-equal ranks give -1.
        for (int i = 1; i < winCards.length; i++) {
            if (winCards[i].getPokerNumber() != winCards[i - 1].getPokerNumber()) {
                return i;
            }
        }
        return -1;
    }

    private void sortPokers(PokerInfo[] winCards) {
        if (winCards == null)
            return;

        // 列出所有排下序
        Arrays.sort(winCards, PokerInfo.sPokerNumberComparator);

        // The comparator sorts in ascending order, so this reverse leaves the highest rank first.
        Function.reverseArray(winCards);

        if (winInfo.winType == 4 || winInfo.winType == 3 || winInfo.winType == 7) {
            // 先找出分隔处
            int breakIndex = findBreakIndex(winCards);

            // With five cards, a leading group of two or fewer triggers a reverse so the larger
            // group leads. Descending 9,9,4,4,4 breaks at 2 and becomes 4,4,4,9,9, while 5,5,5,2,2
            // breaks at 3 and stays. A result of -1 also reverses.
            if (breakIndex <= winCards.length / 2) {
                Function.reverseArray(winCards);
            }
        } else if (winInfo.winType == 6 || winInfo.winType == 2) {
            // A 后面不是 K 时, 将 A 放到最后
            if (winCards[0].getPokerNumber() == 12 && winCards[1].getPokerNumber() != 11) {
                // Rank 12 is the top value of pokerFace % 13. The check reads winCards[1], so it
                // needs at least two cards. The left rotation moves that card last: 12,3,2,1,0
                // becomes 3,2,1,0,12.
                PokerInfo p = winCards[0];
                for (int i = 0; i < winCards.length - 1; i++)
                    winCards[i] = winCards[i + 1];
                winCards[winCards.length - 1] = p;
            }
        }
    }

    /**
     * Pairs a card face with its original position index, so sorting keeps track of where each
     * card came from.
     */
    private static class PokerInfo {
        public int pokerFace; // 牌面
        public int pokerOrgIndex; // 原有位置索引

        public static Comparator<PokerInfo> sPokerNumberComparator = new Comparator<PokerInfo>() {
            @Override
            public int compare(PokerInfo lhs, PokerInfo rhs) {
                // For non-negative faces, ranks lie in 0..12, so this subtraction cannot overflow.
                return lhs.getPokerNumber() - rhs.getPokerNumber();
            }
        };

        public int getPokerNumber() {
            // The suit is ignored: face 25 gives rank 12 and face 13 gives rank 0.
            return pokerFace % 13;
        }
    }

    private void showPokers() {
        final PokerInfo[] winCards;
        // winCardsIndex is read at the same indices, so it must be at least as long as winCards.
        winCards = new PokerInfo[winInfo.winCards.length];
        for (int i = 0; i < winInfo.winCards.length; i++) {
            winCards[i] = new PokerInfo();
            winCards[i].pokerFace = winInfo.winCards[i];
            winCards[i].pokerOrgIndex = winInfo.winCardsIndex[i];
        }
        sortPokers(winCards);

        // Every slot is hidden first, so a slot left without a card stays empty and each card
        // appears only when its flight ends.
        for (ImageView v : cardsView)
            v.setVisibility(View.INVISIBLE);

        // 将牌对应显示出来
        for (int i = 0; i < winCards.length; i++) {
            // A negative original index skips the card and leaves its slot hidden. Otherwise that
            // index picks the start point from cardsOrgLocation.
            if (winCards[i].pokerOrgIndex >= 0) {
                showPoker(cardsView[i], winInfo.cardsOrgLocation[winCards[i].pokerOrgIndex],
                                winCards[i].pokerFace);
            }
        }
    }

    /**
     * 奖池
     */
    private void showJackpot() {
        // 显示奖池中奖总额
        tv_jackpot_win_amount.setText("+" + jackpotMoney);
        // 播放星星闪动
        ((AnimationDrawable) iv_jackpot_win_stars.getDrawable()).start();
        // 缩放动画
        PropertyValuesHolder vh1 = PropertyValuesHolder.ofFloat("scaleX", 0.2f, 1.8f, 1.0f);
        PropertyValuesHolder vh2 = PropertyValuesHolder.ofFloat("scaleY", 0.2f, 1.8f, 1.0f);
        PropertyValuesHolder vh3 = PropertyValuesHolder.ofFloat("alpha", 0.1f, 1.0f);
        // All three holders run together on the jackpot image for 1000 ms: it grows from 0.2 past
        // 1.8, settles back to 1.0, and fades in from 0.1.
        ObjectAnimator.ofPropertyValuesHolder(iv_jackpot_win, vh1, vh2, vh3).setDuration(1000)
                .start();
    }

    /**
     * Flies one card from target_location to pokerView's slot using a temporary copy in the root
     * view, then reveals the real slot when the flight ends. A negative face is ignored.
     */
    private void showPoker(final ImageView pokerView, int[] target_location, int cardFace) {
        if (cardFace < 0)
            return;
        pokerView.setImageResource(Data.cards[cardFace]);

        int[] poker_location = new int[2];
        pokerView.getLocationOnScreen(poker_location);

        pokerView.setVisibility(View.INVISIBLE);
        // The copy shares the slot's drawable and sits in the root view, so it can move across the
        // whole screen rather than only inside the panel.
        final ImageView tmpCardView = new ImageView(pokerView.getContext());
        tmpCardView.setImageDrawable(pokerView.getDrawable());

        ((ViewGroup) pokerView.getRootView()).addView(tmpCardView);

        // The cast relies on the root view giving out margin-capable layout params. The left and
        // top margins place the copy exactly over the slot, at the slot's size.
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) tmpCardView.getLayoutParams();
        margin.setMargins(poker_location[0], poker_location[1], 0, 0);
        margin.width = pokerView.getWidth();
        margin.height = pokerView.getHeight();
        tmpCardView.setLayoutParams(margin);

        // Translation starts at the offset from the slot to the card's original location and ends
        // at 0, so the copy travels onto the slot. For example, target (100,800) and slot
        // (300,200) start at (-200,600).
        PropertyValuesHolder tx = PropertyValuesHolder.ofFloat("translationX",
                        target_location[0] - poker_location[0], 0);
        PropertyValuesHolder ty = PropertyValuesHolder.ofFloat("translationY",
                        target_location[1] - poker_location[1], 0);

        ObjectAnimator pokerAnimtor2 = ObjectAnimator.ofPropertyValuesHolder(tmpCardView, tx, ty)
                        .setDuration(1000);

        pokerAnimtor2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the flight ends, the real card takes over and the copy is removed from the
                // root view, so no image is left behind.
                pokerView.setVisibility(View.VISIBLE);
                ((ViewGroup) tmpCardView.getRootView()).removeView(tmpCardView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        pokerAnimtor2.start();
    }

    public static class WinInfo {
        public Bitmap userHead;
        public String userName;
        public int chips;
        public int winType;
        public int[] winCards;
        public byte[] winCardsIndex; // 对应下标的原来的位置
        /**
         * Indexed by original position, each entry is an x,y screen point measured the same way as
         * getLocationOnScreen.
         */
        public int[][] cardsOrgLocation; // 原来牌值所对应面的位置

        // 奖池
        public byte[] jackpotArray;
        /**
         * Runs parallel to jackpotArray; only the amount at the index of the first 0x01 flag is
         * shown.
         */
        public int[] jackpotMoneyArray;
    }
}
