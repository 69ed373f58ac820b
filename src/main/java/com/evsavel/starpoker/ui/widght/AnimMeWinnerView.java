/*
 * Shows this image view, runs its frame animation, then after two seconds stops it and hides the
 * view with GONE, so the view gives up its layout space. The view is made visible before the
 * animation starts. A runnable posted to the view's own message queue undoes both steps on the UI
 * thread.
 */
package com.evsavel.starpoker.ui.widght;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AnimMeWinnerView extends ImageView {
    private Context mContext;

    public AnimMeWinnerView(Context context) {
        super(context);
        mContext = context;
    }

    public AnimMeWinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AnimMeWinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public AnimMeWinnerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    public void startAnim(){
        setVisibility(View.VISIBLE);
        // The drawable must be an AnimationDrawable or the cast throws ClassCastException. With no
        // drawable at all, the view is still shown and then hidden.
        if (getDrawable()!=null){
            AnimationDrawable anim = (AnimationDrawable) getDrawable();
            anim.start();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getDrawable()!=null) {
                    AnimationDrawable anim = (AnimationDrawable) getDrawable();
                    anim.stop();
                }
                setVisibility(View.GONE);
            }
        }, 2000);
    }
}
