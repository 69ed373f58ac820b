/*
 * Overlays any number of copies of a frame animation, each centred at a given point and sized by a
 * percentage. Each copy can be removed by the id addAnimation returns, which keys it in a
 * SparseArray whose entries onDraw paints. Frames advance because the shared drawable callback
 * posts each animation's scheduled steps on a Handler and invalidates just that copy's bounds. The
 * view shows itself when a copy is added and hides when none remain.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.yswl.ypk.R;

import java.lang.ref.WeakReference;

public class AllInAnimationView extends View {
    public AllInAnimationView(Context context) {
        super(context);
        setVisibility(View.INVISIBLE);
    }

    public AllInAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllInAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < animationDrawableList.size(); ++i) {
            AnimationDrawableWrapper wrapper = animationDrawableList.valueAt(i);
            wrapper.drawable.draw(canvas);
        }
    }

    /**
     * Each call loads the drawable from the resource and raises its centre by 15 dp. The id is
     * returned and incremented even when the drawable is null, in which case nothing is stored.
     */
    public int addAnimation(float centerX, float centerY, int scalePercent) {
        AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.all_in_animation);
        if (drawable != null) {
            centerY -= dp2px(getContext(), 15);
            animationDrawableList.append(nextUseId, new AnimationDrawableWrapper(drawable, drawableCallback, centerX, centerY, scalePercent));
            drawable.start();
        }
        setVisibility(View.VISIBLE);
        invalidate();
        return nextUseId++;
    }

    /**
     * An unknown id finds no entry, so only the empty check runs.
     */
    public void removeAnimation(int id) {
        AnimationDrawableWrapper wrapper = animationDrawableList.get(id);
        animationDrawableList.remove(id);
        if (wrapper != null) {
            wrapper.drawable.stop();
        }
        if (animationDrawableList.size() == 0) {
            setVisibility(View.INVISIBLE);
        }
    }

    public void clearAllAnimation() {
        for (int i = 0; i < animationDrawableList.size(); ++i) {
            AnimationDrawableWrapper wrapper = animationDrawableList.valueAt(i);
            wrapper.drawable.stop();
        }
        animationDrawableList.clear();
        setVisibility(View.INVISIBLE);
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 15 dp gives 22.5 + 0.5, truncated to 23.
     */
    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private static class AnimationDrawableWrapper {
        AnimationDrawable drawable;
        AnimationDrawableWrapper(AnimationDrawable drawable, Drawable.Callback callback, float centerX, float centerY, int scalePercent) {
            this.drawable = drawable;
            drawable.setCallback(callback);
            setCenter(centerX, centerY, scalePercent);
        }
        public void setCenter(float centerX, float centerY, int scalePercent) {
            if (drawable != null) {
                // Scaled width is intrinsic width times scale, which reduces to scalePercent × 183
                // / 119 pixels whatever the image size. Height uses the same factor, so the aspect
                // ratio is kept. Example: scalePercent 119 gives 183 px wide.
                float scale = scalePercent * 183.0f / drawable.getIntrinsicWidth() / 119.0f;
                float halfWidth = drawable.getIntrinsicWidth() * 0.5f * scale;
                float halfHeight = drawable.getIntrinsicHeight() * 0.5f * scale;
                drawable.setBounds((int) (centerX - halfWidth), (int) (centerY - halfHeight),
                        (int) (centerX + halfWidth), (int) (centerY + halfHeight));
            }
        }
    }

    private SparseArray<AnimationDrawableWrapper> animationDrawableList = new SparseArray<>();
    /**
     * Ids only increase, so a removed id is not handed out again.
     */
    private int nextUseId = 0;
    private InnerHandler innerHandler = new InnerHandler(this);

    /**
     * Holds the view weakly, and handleMessage ignores messages once the view is gone. Runnables
     * posted by scheduleDrawable are run directly by Handler.dispatchMessage and never pass
     * through handleMessage.
     */
    private static class InnerHandler extends Handler {
        private WeakReference<AllInAnimationView> weakReference;
        InnerHandler(AllInAnimationView view) {
            this.weakReference = new WeakReference<>(view);
        }
        @Override
        public void handleMessage(Message msg) {
            AllInAnimationView allInAnimationView = weakReference.get();
            if (allInAnimationView == null) {
                return;
            }
            super.handleMessage(msg);
        }
    }

    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            // Repaints only the area this frame occupies.
            Rect rect = who.getBounds();
            invalidate(rect);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // when is an uptimeMillis time, the same clock postAtTime expects.
            innerHandler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            innerHandler.removeCallbacks(what);
        }
    };
}
