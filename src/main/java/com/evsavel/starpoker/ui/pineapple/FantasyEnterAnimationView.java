/*
 * Plays an entry effect over four stacked views inflated from one layout: circleView, fuzzyView,
 * haloView and logoView. All four start fully transparent. startAnimation hides them again, then
 * runs three property animators together in one AnimatorSet. circleView fades in and out while
 * growing. fuzzyView grows past its final size and settles, then its end handler swaps it for
 * logoView. haloView fades and turns, starting after a half-second delay.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.yswl.ypk.R;

/**
 * 进入Fantasy模式的动画
 */
public class FantasyEnterAnimationView extends FrameLayout {

    /**
     * Set once in init; every method assumes the layout provides all four ids.
     */
    View circleView;
    View logoView;
    View haloView;
    View fuzzyView;

    public FantasyEnterAnimationView(Context context) {
        super(context);
        init(context);
    }

    public FantasyEnterAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FantasyEnterAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FantasyEnterAnimationView(Context context, AttributeSet attrs, int defStyleAttr,
                                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * hideAll first clears any alpha left from an earlier run, such as the logo that the last
     * run's end handler made visible.
     */
    public void startAnimation() {
        hideAll();
        PropertyValuesHolder circleScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f);
        PropertyValuesHolder circleScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f);
        PropertyValuesHolder circleAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 0f);

        ObjectAnimator circleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                circleView, circleAlpha, circleScaleX, circleScaleY);
        // One repeat makes the 500 ms pass (alpha 0→1→0, scale 0.5→1) play twice, 1000 ms in
        // total. Under the default RESTART mode the circle snaps back to half size for the second
        // pass.
        circleAnimator.setRepeatCount(1);
        circleAnimator.setDuration(500);

        // fuzzyView's alpha is not animated, so it is made opaque here and only its scale moves:
        // 0.5 to 2 to 1.5 over 750 ms, about 375 ms per segment.
        fuzzyView.setAlpha(1.0f);
        PropertyValuesHolder fuzzyScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 2f, 1.5f);
        PropertyValuesHolder fuzzyScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 2f, 1.5f);
        ObjectAnimator fuzzyAnimator = ObjectAnimator.ofPropertyValuesHolder(fuzzyView, fuzzyScaleX, fuzzyScaleY);
        fuzzyAnimator.setDuration(750);
        fuzzyAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // No animator touches logoView, so this handler is the only place it becomes
                // visible; it appears in the same frame that fuzzyView vanishes.
                fuzzyView.setAlpha(0f);
                logoView.setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // Each 1000 ms pass turns the halo 36 degrees while alpha rises to 0.3 and falls. Three
        // repeats give four passes, so after the 500 ms delay the halo ends at 4500 ms, and its
        // rotation jumps back to 0 at each pass.
        PropertyValuesHolder haloRotation = PropertyValuesHolder.ofFloat("rotation", 0, 36);
        PropertyValuesHolder haloAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 0.3f, 0f);
        ObjectAnimator haloAnimator = ObjectAnimator.ofPropertyValuesHolder(
                haloView, haloAlpha, haloRotation);
        haloAnimator.setDuration(1000);
        haloAnimator.setRepeatCount(3);
        haloAnimator.setStartDelay(500);


        AnimatorSet set = new AnimatorSet();
        // All three start together; the halo still waits its own 500 ms start delay inside the
        // set.
        set.play(circleAnimator).with(fuzzyAnimator).with(haloAnimator);
        set.start();

    }

    /**
     * Every constructor calls this; hideAll here keeps all four views invisible until
     * startAnimation runs.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_fantasy_enter_animation, this);

        haloView = findViewById(R.id.fantasy_enter_animation_halo);
        circleView = findViewById(R.id.fantasy_enter_animation_circle);
        logoView = findViewById(R.id.fantasy_enter_animation_logo);
        fuzzyView = findViewById(R.id.fantasy_enter_animation_fuzzy);

        hideAll();
    }

    private void hideAll() {
        haloView.setAlpha(0.0f);
        circleView.setAlpha(0.0f);
        logoView.setAlpha(0.0f);
        fuzzyView.setAlpha(0.0f);
    }

}
