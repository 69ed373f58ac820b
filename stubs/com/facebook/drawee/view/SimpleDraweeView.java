// Stand-in for Fresco's SimpleDraweeView: an ImageView that loads its URI through Universal Image Loader,
// showing its hierarchy's placeholder while loading and its failure image on error, round if asked.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class SimpleDraweeView extends ImageView {
    private GenericDraweeHierarchy mHierarchy;
    private Uri mUri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GenericDraweeHierarchy getHierarchy() {
        if (mHierarchy == null) {
            mHierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
        }
        return mHierarchy;
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        mHierarchy = hierarchy;
        load();
    }

    @Override
    public void setImageURI(Uri uri) {
        mUri = uri;
        load();
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    private void load() {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        // Unlike Fresco, where a SimpleDraweeView needs Fresco.initialize first, an uninitialised
        // loader here only shows the placeholder.
        if (mUri == null || !ImageLoader.getInstance().isInited()) {
            setImageDrawable(hierarchy.getPlaceholderImage());
            return;
        }
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(hierarchy.getPlaceholderImage())
                .showImageForEmptyUri(hierarchy.getFailureImage())
                .showImageOnFail(hierarchy.getFailureImage());
        if (hierarchy.getRoundingParams() != null && hierarchy.getRoundingParams().getRoundAsCircle()) {
            options.displayer(new CircleBitmapDisplayer());
        }
        ImageLoader.getInstance().displayImage(mUri.toString(), this, options.build());
    }
}
