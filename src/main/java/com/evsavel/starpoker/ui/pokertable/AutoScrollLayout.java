/*
 * Scrolls one line of white text across the layout in a single linear pass, then hides the whole
 * layout. The caller sets the text and duration first and calls startAnimation once the layout has
 * a width; only the text view's horizontal translation moves, while the layout itself stays in
 * place.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A one-line ticker: the text runs from the right edge out to the left once, then the layout hides.
 */
public class AutoScrollLayout extends FrameLayout {

    private final TextView textView;
    /**
     * Length of one full pass in milliseconds; setTime changes it for the next startAnimation.
     */
    private long time = 5000;

    public AutoScrollLayout(Context context) {
        this(context, null);
    }

    public AutoScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine();
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public void setContent(String content) {
        textView.setText(content);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void startAnimation() {
        // Measuring with no limit gives the full text width even when the text is wider than the
        // layout, so the end value carries the last character past the left edge.
        textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Starts just past the right edge and ends just past the left: a 1080 px layout and 400 px
        // text travel 1480 px, about 0.3 px per ms over 5000 ms; before layout getWidth is 0, so
        // the run would start at the left edge.
        ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "translationX", getWidth(), -textView.getMeasuredWidth());
        animator.setDuration(time);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
            }
        });
        animator.start();
    }
}
