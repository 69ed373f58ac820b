/*
 * Runs this image view's frame animation for one second, then stops it and hides the view with
 * INVISIBLE. INVISIBLE keeps the view's layout space, so neighbouring views do not shift when it
 * disappears.
 */
package com.evsavel.starpoker.ui.widght;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AnimOtherWinnerView extends ImageView {
    private Context mContext;

    public AnimOtherWinnerView(Context context) {
        super(context);
        mContext = context;
    }

    public AnimOtherWinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AnimOtherWinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public AnimOtherWinnerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    public void startAnim(){
        setVisibility(View.VISIBLE);
        // The drawable must be an AnimationDrawable or the cast throws ClassCastException.
        if (getDrawable()!=null){
            AnimationDrawable anim = (AnimationDrawable) getDrawable();
            anim.start();
        }
        // Each call posts its own runnable. With two calls 500 ms apart, the first runnable hides
        // the view at 1000 ms, cutting the second run short.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getDrawable()!=null) {
                    AnimationDrawable anim = (AnimationDrawable) getDrawable();
                    anim.stop();
                }
                setVisibility(View.INVISIBLE);
            }
        }, 1000);
    }
}
