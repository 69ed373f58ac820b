/*
 * Produces a lasting per-device id. It prefers a value saved in system settings, then one saved in
 * an encrypted file on external storage and matched to the IMEI, and finally generates an MD5 of
 * IMEI, Android ID and a random UUID; each found or new value is written back to the stores it was
 * missing from. IMEIInfo supplies the IMEI, caches it in system settings and reports whether
 * settings access worked; without that access the id is just an MD5 of a fixed prefix plus the
 * Android ID and nothing is stored.
 */
package com.evsavel.starpoker.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.UUID;

/**
 * 获取设备ID工具类
 */
public final class DeviceId {

	private DeviceId(){}

	/**
	 * 获取设备的id， 由IMEI或androidId组成的MD5加密字符串
	 * 
	 * @param ctx
	 *            调用者的context
	 * @return String 设备id
	 */
	public static String getDeviceID(Context ctx) {

		// These checks only log a stack trace when a permission is missing; execution continues
		// either way.
		checkPermission(ctx, "android.permission.WRITE_SETTINGS");
		checkPermission(ctx, "android.permission.READ_PHONE_STATE");
		checkPermission(ctx, "android.permission.WRITE_EXTERNAL_STORAGE");

		IMEIInfo imeiInfo = IMEIInfo.getIMEIInfo(ctx);
		String imei = imeiInfo.mIMEI;
		boolean canReadAndWriteSystemSettings = imeiInfo.canReadAndWriteSystemSettings;
		String androidId = getAndroidId(ctx);
		String deviceID = null, md5Key = null;

		// Without settings access the id depends only on the Android ID, so it is the same on
		// every call but is never saved.
		if (!canReadAndWriteSystemSettings) {
			md5Key = "com.yuyou.poker" + androidId;
			return MD5Util.toMd5(md5Key.getBytes(), true);
		}

		// ================================//
		// 1.在Settings中获取
		deviceID = Settings.System.getString(ctx.getContentResolver(),
				"com.yuyou.poker.deviceid");

		// md5Key is assigned here and used as a settings key below; the later branches run only if
		// this one ran, so it is non-null there.
		if (TextUtils.isEmpty(deviceID)) {
			md5Key = "com.yuyou.poker" + imei + androidId;
			deviceID = Settings.System.getString(ctx.getContentResolver(),
					md5Key);

			// A value found under the IMEI-based key is copied to the fixed key and the external
			// file so later calls find it in the first lookup.
			if (!TextUtils.isEmpty(deviceID)) {
				Settings.System.putString(ctx.getContentResolver(),
						"com.yuyou.poker.deviceid", deviceID);
				setExternalDeviceId(imei, deviceID);
			}
		}
		// ================================//
		// 2.在外部缓存中取
		if (TextUtils.isEmpty(deviceID)) {
			// Returns "" when the IMEI is empty, the file is missing or unreadable, or the stored
			// IMEI differs from the current one.
			deviceID = getExternalDeviceId(imei);
			if (!TextUtils.isEmpty(deviceID)) {
				Settings.System.putString(ctx.getContentResolver(), md5Key,
						deviceID);
				Settings.System.putString(ctx.getContentResolver(),
						"com.yuyou.poker.deviceid", deviceID);
			}

		}
		// =================================//
		// 3.都没获取到，重新生成

		if (TextUtils.isEmpty(deviceID)) {
			// A random UUID makes the new id unique even when IMEI and Android ID are empty.
			deviceID = MD5Util.toMd5((imei + androidId + UUID.randomUUID().toString())
					.getBytes(), true);

			Settings.System.putString(ctx.getContentResolver(), md5Key,
					deviceID);
			Settings.System.putString(ctx.getContentResolver(),
					"com.yuyou.poker.deviceid", deviceID);
			setExternalDeviceId(imei, deviceID);
		}
		return deviceID;
	}

	/**
	 * 返回IMEI号
	 * 
	 * 需要权限 ：android.permission.READ_PHONE_STATE
	 */
	public static String getIMEI(Context ctx) {
		return IMEIInfo.getIMEIInfo(ctx).mIMEI;
	}

	/**
	 * 获取AndroidId
	 * 
	 * @param ctx
	 *            调用者的context
	 * @return String AndroidId
	 */
	public static String getAndroidId(Context ctx) {
		String androidId = Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// A null or empty Android ID is returned as "", so callers that concatenate it never get
		// the text "null".
		if (TextUtils.isEmpty(androidId)) {
			androidId = "";
		}
		return androidId;
	}

	/**
	 * 检查权限，缺少权限时打印异常
	 * 
	 * @param context
	 * @param permiss
	 */
	private static void checkPermission(Context context, String permiss) {
		// The exception is thrown and caught right away only to print a stack trace naming the
		// missing permission.
		boolean hasPermission = (context.checkCallingOrSelfPermission(permiss) == PackageManager.PERMISSION_GRANTED);
		if (!hasPermission) {
			try {
				throw new SecurityException("Permission Denial: "
						+ "requires permission " + permiss);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
     * 获取外部扩展卡片存储的设备ID
     */
    private static String getExternalDeviceId(String imei) {
        // Without an IMEI the file cannot be matched, so "" is returned and the caller moves on to
        // the next source.
        if (TextUtils.isEmpty(imei)) {
            return "";
        }

        String deviceId = "";
        File file = new File(Environment.getExternalStorageDirectory(),
                "MMTexasPoker/.cuid");
        try {
            FileReader fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                // Lines are rejoined with CRLF before Base64 decoding, since readLine drops the
                // line ends.
                sb.append(line).append("\r\n");
            }
            br.close();

            String[] arr = new String(AESUtil.decrypt(
                   "AES_KEY_16_BYTES","AES_KEY_16_BYTES",
                    Base64.decode(sb.toString().getBytes()))).split("=");
            // The decrypted text must split on '=' into exactly two parts, the saved IMEI and the
            // id; any other shape or any exception leaves deviceId as "".
            if (arr != null && arr.length == 2) {
                String old_imei = arr[0];
                if (imei.equals(old_imei)) {
                    deviceId = arr[1];
                }
            }
            return deviceId;
        } catch (Exception e) {
            return deviceId;
        }
    }

    private static void setExternalDeviceId(String imei, String deviceId) {
        if (TextUtils.isEmpty(imei)) {
            return;
        }

        // Written as "imei=deviceId" and overwritten in full; any failure, including a failed
        // mkdirs, is ignored and the id is simply not cached on disk.
        String content = imei + "=" + deviceId;
        File file = new File(Environment.getExternalStorageDirectory(),
                "MMTexasPoker/.cuid");
        try {
            file.getParentFile().mkdirs();
            FileWriter fw = new FileWriter(file, false);
            try {
                fw.write(Base64.encode(AESUtil.encrypt("AES_KEY_16_BYTES",
                                "AES_KEY_16_BYTES"
                                , content.getBytes()), "utf-8"));
                fw.flush();
            } finally {
                fw.close();
            }
        } catch (Exception e) {
        }
    }
    
    
    /** 手机IMEI、系统设置读写权限 */
    static final class IMEIInfo {
        /** IMEI */
        public final String mIMEI;

        /** 是否有读写系统设置权限 */
        public final boolean canReadAndWriteSystemSettings;

        /** 无IMEI */
        public static final String DEFAULT_TM_DEVICEID = "";

        /** 保存在系统设置里的imei key */
        private static final String KEY_IMEI = "bd_setting_i";

        /**
         * @param IMEI imei
         */
        private IMEIInfo(String IMEI, boolean canReadAndWriteSystemSettings) {
            super();
            mIMEI = IMEI;
            this.canReadAndWriteSystemSettings = canReadAndWriteSystemSettings;
        }

        private static String getIMEI(Context ctx, String IMEI) {

            TelephonyManager tm;

            // Stays "" if the telephony service is missing or getDeviceId throws.
            String tmDevice = DEFAULT_TM_DEVICEID;
            try {
                tm = (TelephonyManager) ctx
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    tmDevice = tm.getDeviceId();
                }
            } catch (Exception ex) {
                Log.e("DeviceId", "Read IMEI failed", ex);
            }

            // imeiCheck blanks a value containing ':'; a null or empty result keeps the IMEI
            // argument as the fallback.
            String deviceId = imeiCheck(tmDevice);
            if (!TextUtils.isEmpty(deviceId)) {
                IMEI = deviceId;
            }
            return IMEI;
        }

        /*
         * 读取IMEI
         */
        static IMEIInfo getIMEIInfo(Context ctx) {
            String IMEI = "";
            boolean canReadAndWriteSystemSettings = true;
            try {

                // The IMEI cached in settings is used first and written back every time; if any
                // settings call throws, the IMEI is read from telephony when still empty and the
                // result is marked as having no settings access.
                IMEI = Settings.System.getString(ctx.getContentResolver(),
                        KEY_IMEI);
                if (TextUtils.isEmpty(IMEI)) {

                    IMEI = getIMEI(ctx, "");
                }

                Settings.System.putString(ctx.getContentResolver(), KEY_IMEI,
                        IMEI);
            } catch (Exception ex) {
                canReadAndWriteSystemSettings = false;
                Log.e("DeviceId", "Settings.System.getString or putString failed",
                        ex);
                if (TextUtils.isEmpty(IMEI)) {

                    IMEI = getIMEI(ctx, "");
                }
            }
            return new IMEIInfo(IMEI, canReadAndWriteSystemSettings);

        }

        private static String imeiCheck(String imei) {
            // A null value passes through unchanged; only a non-null value containing ':' becomes
            // "".
            return (imei != null && imei.contains(":")) ? "" : imei;
        }

    }
}
