/*
 * Shows a jackpot amount as a row of digit images in a LinearLayout whose children are
 * FrameLayouts, each with a back ImageView at index 0 and a front one at index 1. The constructor
 * only stores the amount and layout; showPoolNum zero-pads the amount and starts a coin animation
 * on each front image before the digit image replaces it. changeToAmount compares the old and new
 * padded strings and slides a new digit down over the old one at each changed position. The stored
 * amount is shared state: changeToAmount reads it for the old digits and replaces it, with
 * reallyAmount, only after the comparison.
 */
package com.evsavel.starpoker.ui.club;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yswl.ypk.R;

/**
 * jackpot动画
 */
public class JackpotNum {
    /**
     * Drawable for each digit, indexed by the digit's value from 0 to 9.
     */
    int[] res;
    LinearLayout layout;
    int jackpot_money;
    String reallyAmount;
    public JackpotNum(int jackpot_money,LinearLayout layout){
        res = new int[]{R.drawable.jackpot0,R.drawable.jackpot1,
                R.drawable.jackpot2,R.drawable.jackpot3,R.drawable.jackpot4,
                R.drawable.jackpot5,R.drawable.jackpot6,R.drawable.jackpot7,
                R.drawable.jackpot8,R.drawable.jackpot9};
        this.layout = layout;
        this.jackpot_money = jackpot_money;
    }
    public void showPoolNum(){
        // Child i reads character i of this string, so the string needs at least as many
        // characters as the layout has children.
        reallyAmount = get7LengthAmount(jackpot_money);
        for (int i = 0;i < layout.getChildCount();i++){
            FrameLayout frameLayout = (FrameLayout) layout.getChildAt(i);
            ((ImageView)frameLayout.getChildAt(0)).setVisibility(View.GONE);
            startAnimation(((ImageView)frameLayout.getChildAt(1)), getRes(i));
        }
    }
    /**
     * Left-pads with zeros to seven characters: 1234 gives "0001234", while 12345678 is returned
     * unchanged with eight.
     */
    private String get7LengthAmount(int jackpot_money){
        String money = Integer.toString(jackpot_money);
        if (money.length() >= 7){
            return money;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0;i < 7-money.length();i++){
            sb.append("0");
        }
        sb.append(money);
        return sb.toString();
    }
    private int getRes(int index){
        // A non-digit character, such as the '-' of a negative amount padded to "00000-5", makes
        // parseInt throw and falls back to the zero image.
        try {
            String valueString = reallyAmount.charAt(index)+"";
            int value = Integer.parseInt(valueString);
            return res[value];
        }catch (NumberFormatException e){
            return res[0];
        }

    }
    /**
     * Starts the coin frame animation and replaces it with the digit image 2000 ms later; nothing
     * is posted if the resource yields no drawable.
     */
    public void startAnimation(final ImageView bombBgView, final int res){
        bombBgView.setImageResource(R.drawable.jackpot_coin_animation);
        if(bombBgView.getDrawable()!=null){
            ((AnimationDrawable) bombBgView.getDrawable()).start();
            bombBgView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bombBgView.setImageResource(res);
                }
            }, 2000);
        }
    }

    /**
     * Only positions whose digits differ are animated: going from 1234 to 1240 compares "0001234"
     * with "0001240" and animates indexes 5 and 6.
     */
    public void changeToAmount(int jackpot_money){
        String newAmount = get7LengthAmount(jackpot_money);
        String oldAmount = get7LengthAmount(this.jackpot_money);
        for (int i = 0;i < layout.getChildCount();i++){
            if (newAmount.charAt(i) != oldAmount.charAt(i)){
                showDownAnimation(oldAmount.charAt(i),newAmount.charAt(i),i);
            }
        }
        // State is replaced only after the loop, because the comparison needs the previous amount.
        this.jackpot_money = jackpot_money;
        this.reallyAmount = newAmount;

    }
    /**
     * backChar is the old digit and preChar the new one; both must be digits, since
     * Integer.valueOf throws otherwise.
     */
    private void showDownAnimation(char backChar,char preChar, int index){
        FrameLayout frameLayout = (FrameLayout) layout.getChildAt(index);
        final ImageView back = (ImageView) frameLayout.getChildAt(0);
        final ImageView pre = (ImageView) frameLayout.getChildAt(1);
        back.setVisibility(View.VISIBLE);
        int backRes = Integer.valueOf(backChar+""); //此字符对应的数字
        back.setImageResource(res[backRes]);
        final int preRes = Integer.valueOf(preChar+"");
        pre.setImageResource(res[preRes]);
        int height = layout.getHeight();
        //实现数字向下滑动的动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(pre,"translationY",new float[]{-height,0});
        animator.setDuration(1000);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pre.setImageResource(res[preRes]);
                back.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        //数字向下滑动的背景动画，和pre滑动做相反动作
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(back,"translationY",new float[]{0,height});
        animator1.setDuration(1000);
        animator1.start();

    }
}
