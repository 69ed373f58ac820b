/*
 * Sizes an image memory cache from the device heap, and loads images into ImageViews through
 * Universal Image Loader. Each load method builds a fresh DisplayImageOptions and passes the path
 * through ToolUtil.completeImageUrl. It then hands both to the shared ImageLoader singleton, which
 * must already be initialised. The variants differ in their placeholder drawables, their scaling,
 * and whether the bitmap is drawn plain or rounded.
 */
package com.bd.mobogame.im.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 加载图片库的工具类
 */
public class ImageLoaderUtil {
	// 计算缓存占用的空间
	public static int calculateMemoryCacheSize(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The large memory class is used only when the manifest requests largeHeap and the API
		// level is 11 or higher.
		boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
		int memoryClass = am.getMemoryClass();
		if (largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			memoryClass = ActivityManagerHoneycomb.getLargeMemoryClass(am);
		}
		// Use 1/7th of the available memory for this memory cache.
		return 1024 * 1024 * memoryClass / 7;
	}

	/**
	 * Keeps the API 11 getLargeMemoryClass call in its own class, reached only after the SDK check
	 * above.
	 */
	private static class ActivityManagerHoneycomb {
		static int getLargeMemoryClass(ActivityManager activityManager) {
			return activityManager.getLargeMemoryClass();
		}
	}

	/**
	 * 默认加载图片
	 *
	 * @param path    	:图片路径
	 * @param palceHolderId	:加载时显示图片
	 * @param imageView
	 */
	public static void load(String path, int palceHolderId,ImageView imageView) {
		// One drawable serves as the loading, empty-URI and failure image. RGB_565 uses 2 bytes
		// per pixel, and IN_SAMPLE_POWER_OF_2 decodes at 1/2, 1/4 and so on of full size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(palceHolderId).showImageForEmptyUri(palceHolderId)
				.showImageOnFail(palceHolderId).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.displayer(new SimpleBitmapDisplayer()).build();
		ImageLoader.getInstance().displayImage(ToolUtil.completeImageUrl(path), imageView, options);
	}

	/**
	 * loadRoundedImage 加载圆角头像
	 *
	 * @param path 头像url
	 * @param imageView
	 */
	public static void loadRoundedImage(String path, int placeHolderId, ImageView imageView) {
		// A 360-pixel corner radius turns a square image up to 720 pixels wide into a circle. No
		// scale type or EXIF setting is given here, so the library defaults apply.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(placeHolderId).showImageForEmptyUri(placeHolderId)
				.showImageOnFail(placeHolderId).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(360)).build();
		ImageLoader.getInstance().displayImage(ToolUtil.completeImageUrl(path), imageView, options);

	}

	/**
	 * loadImage 加载正常显示的图片
	 *
	 * @param path 图片url
	 * @param imageView
	 */
	public static void load(String path, int defaultDrawable, int errorDrawable,
			ImageView imageView) {
		// Unlike the three-argument load, a failed load shows errorDrawable, while loading and
		// empty URIs show defaultDrawable.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultDrawable).showImageForEmptyUri(defaultDrawable)
				.showImageOnFail(errorDrawable).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.displayer(new SimpleBitmapDisplayer()).build();
		ImageLoader.getInstance().displayImage(ToolUtil.completeImageUrl(path), imageView, options);
	}
}
