/*
 * Loads avatar images through the shared Universal Image Loader singleton, turning an avatar ID
 * into a URL by appending it to a configured base, with "-1" mapped to an empty string that every
 * display path treats as "show the fallback drawable". The setHeadImage overloads funnel down: the
 * Context versions fetch the bundled avatar drawable, the ImageView version picks a plain or
 * tag-checking ImageViewAware, and the ImageAware version builds cached display options and starts
 * the display. downloadImage fetches a bitmap with no view and reports through
 * HeadPicDownloadListener, while getHeadFromDiskCache reads synchronously from the loader's memory
 * cache, then its disk cache. The view tag under R.id.head_img_tag_id is shared state: the
 * verifying wrapper writes it and only paints while it still matches, and the empty-URL path
 * clears it.
 */
package com.evsavel.starpoker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zennebex.net.Config;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.yswl.ypk.R;

import java.io.File;
import java.util.List;

/**
 * <p>头像图片下载工具类</p>
 * <p>支持头像ID下载、Tag一致性校验、ImageView绑定下载</p>
 * <p>支持下载回调</p>
 * <p>支持使用默认图片</p>
 */
public class HeadImgLoader {
    // ---------- constant for HeadImgLoader
    public static final String TAG = "HeadImgLoader";

    // ---------- inner class
    /**
     * <p>支持校验Tag一致性再设置图片防止混乱的ImageViewAware</p>
     */
    public static class ImageViewAwareWithVerification extends ImageViewAware {
        /**
         * Compared against the view's tag at paint time; if it is null nothing is ever painted
         * through this wrapper.
         */
        private String uri; // 当前ImageView所需要下载或使用的图片URI

        /**
         * Writing the tag here means the newest wrapper for a view wins: if a recycled row asks
         * for URI A and then URI B, A's late result finds tag B and is dropped.
         */
        public ImageViewAwareWithVerification(ImageView imageView, String imgUri) {
            super(imageView);
            uri = imgUri;
            //将当前的uri作为Tag存入ImageView
            imageView.setTag(R.id.head_img_tag_id, imgUri);
        }

        /**
         * Also used for drawables such as the loading placeholder, so the placeholder of a stale
         * request cannot replace a newer image either.
         */
        @Override
        protected void setImageDrawableInto(Drawable drawable, View view) {
            //判断Tag是否一致，一致才允许设置图片
            if (uri != null && uri.equals(view.getTag(R.id.head_img_tag_id))) {
                super.setImageDrawableInto(drawable, view);
            }
        }

        /**
         * Same tag check as the drawable path, applied to the decoded result bitmap.
         */
        @Override
        protected void setImageBitmapInto(Bitmap bitmap, View view) {
            //判断Tag是否一致，一致才允许设置图片
            if (uri != null && uri.equals(view.getTag(R.id.head_img_tag_id))) {
                super.setImageBitmapInto(bitmap, view);
            }
        }
    }

    /**
     * 支持图片下载回调的ImageLoadListener
     */
    public static class DownloadListener implements ImageLoadingListener {
        /**
         * May be null; every callback checks before forwarding.
         */
        private HeadPicDownloadListener listener;

        public DownloadListener(HeadPicDownloadListener l) {
            listener = l;
        }

        /**
         * Start and cancel are ignored, so a cancelled load reports neither success nor failure to
         * the HeadPicDownloadListener.
         */
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (listener != null) {
                listener.onHeadPicDownloadFailed();
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (listener != null) {
                listener.onHeadPicDownloaded(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }

    /**
     * An abstract class rather than an interface, so callers must implement only the success
     * callback; failure defaults to doing nothing.
     */
    public static abstract class HeadPicDownloadListener {
        /**
         * 当头像下载完成的时候调用
         */
        public abstract void onHeadPicDownloaded(Bitmap head);

        /**
         * 当头像下载失败的时候调用
         */
        public void onHeadPicDownloadFailed() {
        }

    }

    // ---------- tag ops
    /**
     * 清空ImageView的tag下载关联性
     * @param imageView  ImageView
     */
    public static void clearImageViewDownloadAssociate(ImageView imageView) {
        // Once cleared, any pending verified load for this view no longer matches the tag and is
        // discarded.
        imageView.setTag(R.id.head_img_tag_id, null);
    }

    /**
     * 生成头像下载URL
     *
     * @param pic 头像图片唯一的ID
     * @return 头像的全路径，ID为"-1"时返回空字符串
     */
    public static String generateHeadURL(String pic) {
        // Only "-1" yields the empty string; any other value is appended as-is, and string
        // concatenation turns null into the text "null".
        if ("-1".equals(pic)) {
            return "";
        } else {
            return Config.HeadPicDownloadURL + pic;
        }
    }

    /**
     * <p>下载头像图片</p>
     * <p>为null、0、1、-1时直接回调失败，不进行后续操作</p>
     *
     * @param headPic  要下载的头像ID，字符形式
     * @param listener 下载完毕后的回调函数
     */
    public static void downloadImage(String headPic, HeadPicDownloadListener listener) {
        // 校验合法性，判断是否需要进行下载
        if (headPic == null || headPic.equals("0") || headPic.equals("1") || headPic.equals("-1")) {
            // IDs null, "0", "1" and "-1" fail at once on the caller's thread and never reach the
            // network.
            if (listener != null) {
                listener.onHeadPicDownloadFailed();
            }
        } else {
            // No display options are passed here; the bitmap comes back asynchronously through
            // DownloadListener.
            ImageLoader.getInstance().loadImage(generateHeadURL(headPic), new DownloadListener(listener));
        }
    }

    /**
     * <p>下载头像图片（优化性能），并设置给ImageView</p>
     * <p>不进行Tag的校验</p>
     *
     * @param bitmap    位图对象
     * @param headPic   要下载的头像ID，字符形式，传"-1"为直接使用bitmap
     * @param imageView ImageView
     */
    public static void setHeadImage(Bitmap bitmap, String headPic, ImageView imageView) {
        // Wrapped as a drawable so it can reuse the drawable path; verification is turned off.
        Drawable drawable = new BitmapDrawable(bitmap);
        //不做校验
        setHeadImage(drawable, headPic, imageView, false);
    }

    /**
     * <p>下载头像图片（优化性能），并设置给ImageView</p>
     *
     * @param drawable   当没有下载到目标图片的时候显示的图片
     * @param headPic    要下载的头像ID，字符形式，传"-1"为直接使用drawable
     * @param imageView  ImageView
     * @param needVerify ImageView中是否需要进行Tag一致性核对
     */
    public static void setHeadImage(Drawable drawable, String headPic, ImageView imageView, boolean needVerify) {
        String tmpUri = generateHeadURL(headPic);
        // Empty URL means ID "-1": the fallback is set directly and the tag cleared, so a pending
        // verified load for this view cannot overwrite it.
        if (tmpUri == null || tmpUri.isEmpty()) {
            clearImageViewDownloadAssociate(imageView);
            imageView.setImageDrawable(drawable);
        } else if (needVerify) {
            // The verifying wrapper stamps the tag before the display starts.
            setHeadImage(drawable, headPic, new ImageViewAwareWithVerification(imageView, tmpUri));
        } else {
            // No tag is written or checked, so whichever load finishes last paints the view.
            setHeadImage(drawable, headPic, new ImageViewAware(imageView));
        }
    }

    /**
     * <p>下载头像图片（优化性能），并设置给ImageAware</p>
     *
     * @param drawable  当没有下载到目标图片的时候显示的图片
     * @param headPic   要下载的头像ID，字符形式，传"-1"为直接使用drawable
     * @param imageView ImageLoader中定义的ImageAware，可以绑定ImageView
     */
    public static void setHeadImage(Drawable drawable, String headPic, ImageAware imageView) {
        // The fallback drawable shows while loading, and the result is kept in both caches, which
        // is what lets getHeadFromDiskCache find it later.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
        String tmpUri = generateHeadURL(headPic);
        // This path leaves the tag alone, since the ImageAware need not wrap an ImageView.
        if (tmpUri == null || tmpUri.isEmpty()) {
            imageView.setImageDrawable(drawable);
        } else {
            // Runs asynchronously; the ImageAware receives the placeholder first and the image
            // when it is ready.
            ImageLoader.getInstance().displayImage(tmpUri, imageView, options);
        }
    }

    /**
     * <p>下载头像图片（优化性能），并设置给ImageView</p>
     * <p>使用默认的头像图片，不进行校验，用于初始化</p>
     *
     * @param context   当前的Context，用于定位默认的图片位置
     * @param id        用户ID（未使用）
     * @param headPic   要下载的头像ID，字符形式，传"-1"为使用默认图
     * @param imageView ImageView
     */
    public static void setHeadImage(Context context, String id, String headPic, ImageView imageView) {
        // The bundled avatar drawable is the fallback, and verification is off.
        setHeadImage(context.getResources().getDrawable(R.drawable.avatar), headPic, imageView, false);
    }

    /**
     * <p>下载头像图片（优化性能），并设置给ImageView</p>
     * <p>使用默认的头像图片，不进行校验，用于初始化</p>
     *
     * @param context   当前的Context，用于定位默认的图片位置
     * @param id        用户ID（未使用）
     * @param headPic   要下载的头像ID，字符形式，传"-1"为使用默认图
     * @param imageView ImageView
     */
    public static void setHeadImage(Context context, int id, String headPic, ImageView imageView) {
        // The int id is turned into text and passed to the String overload.
        setHeadImage(context, String.valueOf(id), headPic, imageView);
    }

    /**
     * 获取默认的头像
     *
     * @param context Context
     * @param isQQ    未使用，总是返回同一张默认图
     * @return Bitmap或者null
     */
    public static Bitmap getDefaultHead(Context context, boolean isQQ) {
        // A null result covers resources that are not bitmap-backed, such as shape or vector
        // drawables.
        Drawable drawable = context.getResources().getDrawable(R.drawable.avatar);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * 获取默认的头像
     *
     * @param context Context
     * @param iconId  未使用，总是返回同一张默认图
     * @return Bitmap或者null
     */
    public static Bitmap getDefaultHead(Context context, byte iconId) {
        // Any iconId other than 1 maps to true; both flag values lead to the same image.
        return getDefaultHead(context, iconId != 1);
    }

    public static Bitmap getDefaultHead(Context context, int sex) {
        // The cast keeps only the low 8 bits, so sex 257 becomes byte 1.
        return getDefaultHead(context, (byte) sex);
    }

    /**
     * 获取默认的头像
     *
     * @param context Context
     * @param iconId  未使用，总是返回同一张默认图
     * @return Bitmap或者null
     */
    public static Bitmap getDefaultHead(Context context, String iconId) {
        // A null iconId or any text other than "1" maps to true.
        return getDefaultHead(context, iconId == null || !iconId.equals("1"));
    }

    /**
     * 从内存cache或磁盘cache中获取图片位图对象
     *
     * @param headPic 头像的ID
     * @return Bitmap或者null
     */
    public static Bitmap getHeadFromDiskCache(String headPic) {
        // For "-1" it returns null without touching either cache.
        if ("-1".equals(headPic)) {
            return null;
        }
        String tmpUrl = generateHeadURL(headPic);
        Log.d("headURL", tmpUrl);

        MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
        // The memory cache can hold several bitmaps for one URI at different sizes; the first one
        // found is returned.
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(tmpUrl, memoryCache);
        if (bitmaps.size() > 0) {
            return bitmaps.get(0);
        }

        ImageLoader loader = ImageLoader.getInstance();
        File imageFile = loader.getDiskCache().get(tmpUrl);
        // A missing or zero-length file is skipped and the method returns null.
        if (imageFile != null && imageFile.exists() && imageFile.length() > 0) {
            BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            decodingOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), decodingOptions);

            // A zero dimension means the file could not be decoded, so it returns null.
            if (decodingOptions.outWidth != 0 && decodingOptions.outHeight != 0) {
                decodingOptions.inJustDecodeBounds = false;
                // 大于256像素时按比例缩小采样
                if (decodingOptions.outWidth > 256 || decodingOptions.outHeight > 256) {
                    // Scales are taken against 256 and the smaller is rounded to the nearest int;
                    // for 1024x600, the scales are 4.0 and 2.34, so the sample size is
                    // (int)(2.34+0.5) = 2 and the image decodes at 512x300.
                    float widthScale = decodingOptions.outWidth / (float) 256;
                    float heightScale = decodingOptions.outHeight / (float) 256;
                    float scale = Math.min(widthScale, heightScale);
                    decodingOptions.inScaled = true;
                    decodingOptions.inSampleSize = (int) (scale + 0.5f);
                }

                // Running out of memory is logged and the method falls through to return null
                // instead of crashing.
                try {
                    return BitmapFactory.decodeFile(imageFile.getAbsolutePath(), decodingOptions);
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "getHeadFromDiskCache: OutOfMemory!");
                }
            }
        }
        return null;
    }
}
