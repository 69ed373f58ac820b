/*
 * Plays a frame-by-frame bomb animation. Each constructor inflates the bomb layout into this frame
 * and keeps its image view, and startAnimation starts that image's drawable, which it expects to
 * be an AnimationDrawable.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yswl.ypk.R;

/**
 * 引爆的动画
 */
public class BombAnimationView extends FrameLayout {

    /**
     * Set once in init from the inflated layout; its drawable holds the animation frames.
     */
    private ImageView bombBgView;

    public BombAnimationView(Context context) {
        super(context);
        init(context);
    }

    public BombAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BombAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BombAnimationView(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here, so the image view exists before startAnimation can run; passing
     * this as the root attaches the layout directly as children.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_bomb_animation, this);
        bombBgView = (ImageView) findViewById(R.id.bomb_bg_view);
    }

    public void startAnimation() {
        Drawable drawable = bombBgView.getDrawable();
        // With no drawable nothing plays; otherwise the drawable is cast to AnimationDrawable, so
        // a plain image would throw ClassCastException.
        if (bombBgView.getDrawable() != null) {
            ((AnimationDrawable)drawable).start();
        }
    }

}
