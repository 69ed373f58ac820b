/*
 * Static helpers for camera permission checks, an external storage free-space check, bitmap
 * scaling, square cropping and JPEG saving, copying a content URI into a file, text validation,
 * date formatting and parsing, and short chip-count labels. The camera helpers are built from
 * isPermissionInManifest and isPermissionGranted. Several methods report trouble through return
 * values such as false, null, an empty string, "0" or a negative code, and print caught exceptions
 * instead of throwing them.
 */
package com.bd.mobogame.im.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 工具类
 *
 */

public class BaseFucUtil {
	/**
	 * Return codes of isContainInvalidChar: -2 for rejected content, -1 for empty input, 0 for
	 * accepted input.
	 */
	public final static int CONTAIN_INVALID_CHAR = -2;
	public final static int NULL_STRING = -1;
	public final static int VAILD_STRING = 0;
	/**
	 * 返回对|context|的Permission状态,用来动态权限检测
	 *
	 * @param context
	 *            需要检测的context
	 * @param permission
	 *            需要检测的权限
	 * @return true 表示已授权
	 */
	public static boolean isPermissionGranted(final Context context, final String permission) {
		return (ContextCompat.checkSelfPermission(context, permission) ==
				PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * 判断android Manifest权限
	 */
	public static boolean isPermissionInManifest(final Context context, final String permission) {
		final String packageName = context.getPackageName();
		try {
			final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_PERMISSIONS);
			final String[] declaredPermissions = packageInfo.requestedPermissions;
			// A package that requests no permissions has a null or empty array, which counts as
			// not declared.
			if (declaredPermissions == null || declaredPermissions.length <= 0) {
				return false;
			}
			for (String p : declaredPermissions) {
				if (p.equals(permission)) {
					return true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断是否有相机权限
	 */
	public static boolean isCameraPermissionDeclaredInManifest(Context context) {
		return isPermissionInManifest(context, Manifest.permission.CAMERA);
	}

	/**
	 * 判断是否具备所需的权限,通过PackageManager来判断
	 */
	public static boolean ableToStartImageCaptureIntent(Context context) {
		// Android requires an app that declares CAMERA to hold that permission before it launches
		// the image-capture intent. An app that does not declare it needs no grant, so only the
		// declared-but-not-granted case returns false.
		if (isCameraPermissionDeclaredInManifest(context) &&
				!isPermissionGranted(context, Manifest.permission.CAMERA)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 *  请求权限,当需要权限没有全部授予时调用,所需权限在AndroidManifest.xml中获得
	 */
	public static void requestStartImageCapturePermissions(
			final Activity activity, final int req) {
		final ArrayList<String> permissionsToRequest = new ArrayList<String>(2);
		// When the permission is still missing this branch is empty; otherwise only a stack trace
		// is printed. In both cases the CAMERA request below is made.
		if(isCameraPermissionDeclaredInManifest(activity) &&
				!isPermissionGranted(activity, Manifest.permission.CAMERA)){
		} else {
			try {
				throw new RuntimeException("All permissions have been granted!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The user's answer comes back through the activity's onRequestPermissionsResult, with req
		// as the request code.
		ActivityCompat.requestPermissions(
				activity, new String[] {Manifest.permission.CAMERA}, req);
	}

	/**
	 * 判断SD可用大小是否小于所需大小,通过Environment获取
	 *
	 * @param size mb为单位
	 */
	public static boolean judgeSDCardSize(int size) {
		File path = Environment.getExternalStorageDirectory();
		StatFs statFs = new StatFs(path.getPath());
		long blocksize = statFs.getBlockSize();
		long blocks = statFs.getAvailableBlocks();
		// blocksize is a long, so the product is computed without int overflow before bytes are
		// converted to megabytes. Example: 4096-byte blocks and 262144 available blocks give
		// 1073741824 bytes, which is 1024 MB, so judgeSDCardSize(2048) returns true, meaning there
		// is too little space.
		long availableSize = blocksize * blocks /1024 /1024;
		return availableSize < size;

	}

	public static Bitmap zoomBitmap(Bitmap origin, int newWidth, int newHeight) {
		int width = origin.getWidth();
		int height = origin.getHeight();
		Matrix matrix = new Matrix();
		// Each axis is scaled on its own, so the aspect ratio is not kept: a 200x100 bitmap zoomed
		// to 100x100 uses factors 0.5 and 1.0. Passing true turns on filtering for smoother
		// output.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight)/ height;
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0,
				width, height, matrix, true);
		return newBitmap;
	}

	/**
	 *  读取uri并保存到file
	 */
	public static boolean readContentUriToFile(
			Context context, Uri uri, File outFile) {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = context.getContentResolver().openInputStream(uri);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (inputStream == null) {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
		try {
			// An existing outFile is truncated and overwritten.
			outputStream = new FileOutputStream(outFile);
			byte[] buffer = new byte[1024];
			int length = -1;
			// read returns -1 at the end of the stream; each chunk of up to 1024 bytes is written
			// as soon as it is read.
			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}finally{
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null)
					outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * 获取正方形图片
	 */
	public static Bitmap getCenterBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w == 0 || h == 0) {
			return null;
		}
		// The side is the shorter dimension and the crop is centred: a 300x200 bitmap gives a
		// 200x200 square starting at x 50, y 0.
		int lengh = w > h ? h : w;
		return Bitmap.createBitmap(bitmap, (w - lengh) / 2, (h - lengh) / 2, lengh, lengh);
	}

	/**
	 * 保存图像到文件，用于头像保存
	 * @param bitmap
	 * @param photoName 保存文件的名字
	 * @return 返回图像保存的路径
	 */
	public static String saveHeadPic(Context context,
									Bitmap bitmap, String photoName) {
		// getExternalCacheDir returns null when external storage is unavailable, so the internal
		// cache is used instead.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		File file = new File(dir, photoName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// This check comes after the stream is opened, so a null bitmap still leaves an empty
			// file behind while the method returns an empty string.
			if (bitmap == null) {
				return "";
			}
			// Saved as JPEG at quality 60. The path is returned only when compress reports
			// success; otherwise the result is an empty string.
			boolean compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
			fos.flush();
			fos.close();
			if(compress){
				return file.getAbsolutePath();
			}else{
				return "";
			}
		} catch (FileNotFoundException e) {
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 验证是否包含非法字符
	 */
	public static int isContainInvalidChar(String str) {
		// A null str throws NullPointerException here; only an empty string yields NULL_STRING.
		if (str.isEmpty()) {
			return NULL_STRING;
		}
		//对于@符号直接进行判断
		if (str.contains("@%")) {
			// Only the two-character sequence "@%" is rejected here; a lone "@" or "%" passes.
			return CONTAIN_INVALID_CHAR;
		}
		//对于emoji表情抛异常
		try {
			byte[] bytes = str.getBytes("UTF-8");
			for (byte b : bytes) {
				// In UTF-8, bytes 0xF0 to 0xF4 lead four-byte sequences, which encode code points
				// above U+FFFF, where most emoji sit. Continuation bytes are 0x80 to 0xBF and
				// never match. For example, U+1F600 encodes as F0 9F 98 80 and is caught on its
				// first byte, while three-byte symbols such as U+2600 pass.
				if (((b & 0xf0) == 0xf0)) {
					return CONTAIN_INVALID_CHAR;
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Java platforms always support UTF-8, so in practice this branch does not run.
			return CONTAIN_INVALID_CHAR;
		}
		return VAILD_STRING;
	}

	/**
	 * 获得给定时间的字符串
	 * @param sec 毫秒为单位
	 * @param format 时间的格式，如:"yyyy-MM-dd HH:mm:ss"
	 * @return 格式字符串
	 */
	public static String dateFormat(long sec, String format) {
		Date date = new Date(sec);
		// A new SimpleDateFormat per call means threads never share this non-thread-safe class. It
		// formats in the device's default time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String ret = sdf.format(date);
		return  ret;
	}

	/**
	 * 解析时间字符串，返回秒级时间戳，解析失败返回"0"
	 */
	public static String dateParse(String date, String formatter) {
		SimpleDateFormat sdf = new SimpleDateFormat(formatter);
		try {
			// getTime is in milliseconds, and dividing by 1000 truncates to whole seconds. The
			// default time zone applies to formats that carry no zone.
			return String.valueOf(sdf.parse(date).getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "0";
	}

	/**
	 * 将筹码的显示转换成K，如12000转换成12k
	 * @param chip 筹码
	 */
	public static String changeChipToThousand(int chip){
		String result = "";
		if (chip > 10000) {
			// remain is the hundreds digit, giving one truncated decimal place: 12345 gives 345
			// and then 3, so the label is "12.3k", while 12050 gives 0, so the label is "12k".
			// Exactly 10000 gives "10k", and any lower value, including a negative one, is printed
			// as is.
			int remain = chip % 1000 / 100;
			if (remain > 0) {
				result = (chip / 1000) + "." + remain + "k";
			} else {
				result = (chip / 1000) + "k";
			}
		} else if (chip == 10000) {
			result = "10k";
		} else {
			result = "" + chip;
		}
		return result;
	}

	/**
	 * 将筹码的显示转换成K（可用于显示筹码负数）
	 * @param chip 筹码
	 * @param isDouble true代表带正负号
	 */
	public static String changeChipToThousand(int chip, boolean isDouble) {
		String result = "";
		int absVal = Math.abs(chip);
		// Formats the absolute value, so negatives get the same k formatting as positives.
		if (absVal > 10000) {
			int remain = absVal % 1000 / 100;
			if (remain > 0) {
				result = (absVal / 1000) + "." + remain + "k";
			} else {
				result = (absVal / 1000) + "k";
			}
		} else if (absVal == 10000) {
			result = "10k";
		} else {
			result = "" + absVal;
		}
		// Zero gets no sign. With isDouble false the sign is dropped, so -15200 prints as "15.2k";
		// with true it prints as "-15.2k".
		if (isDouble) {
			if (chip > 0) {
				result = "+" + result;
			} else if (chip < 0) {
				result = "-" + result;
			}
		}
		return result;
	}
}
