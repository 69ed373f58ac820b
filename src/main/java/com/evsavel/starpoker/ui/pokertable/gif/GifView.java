/*
 * Shows a drawable resource stretched to fill the view and starts it when it can animate, so
 * animated drawables play and plain ones stay still. setShowDimension fixes the measured size
 * regardless of what the parent's measure specs ask for.
 */
package com.evsavel.starpoker.ui.pokertable.gif;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a gif drawable at a fixed size and starts it when it can animate.
 */
public class GifView extends ImageView {

    public enum GifImageType {
        WAIT_FINISH, SYNC_DECODER, COVER
    }

    /**
     * -1 means no fixed size; both fields are set together and only to positive values, so
     * onMeasure only needs to check showWidth.
     */
    private int showWidth = -1;
    private int showHeight = -1;
    private GifImageType imageType = GifImageType.SYNC_DECODER;

    public GifView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setGifImage(int resId) {
        // The drawable is started right after it is set; a resource that cannot animate is just
        // shown.
        setImageResource(resId);
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    public void setShowDimension(int width, int height) {
        if (width > 0 && height > 0) {
            showWidth = width;
            showHeight = height;
            requestLayout();
        }
    }

    public void setGifImageType(GifImageType type) {
        imageType = type;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showWidth > 0) {
            setMeasuredDimension(showWidth, showHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
