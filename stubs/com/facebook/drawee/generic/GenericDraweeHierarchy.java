// Stand-in for Fresco's GenericDraweeHierarchy: the placeholder and failure images and the rounding that a
// SimpleDraweeView applies while and after it loads its image.
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class GenericDraweeHierarchy {
    private final Resources mResources;
    private Drawable mPlaceholder;
    private Drawable mFailure;
    private RoundingParams mRoundingParams;

    GenericDraweeHierarchy(Resources resources) {
        mResources = resources;
    }

    public void setPlaceholderImage(int resourceId) {
        mPlaceholder = mResources.getDrawable(resourceId);
    }

    public void setFailureImage(Drawable drawable) {
        mFailure = drawable;
    }

    public void setRoundingParams(RoundingParams roundingParams) {
        mRoundingParams = roundingParams;
    }

    public Drawable getPlaceholderImage() {
        return mPlaceholder;
    }

    public Drawable getFailureImage() {
        return mFailure;
    }

    public RoundingParams getRoundingParams() {
        return mRoundingParams;
    }
}
