/*
 * Collects standalone helpers for dialogs, sharing, SMS, image addresses, time text and the
 * running task, with no shared state. Several read system services from the given context. The
 * task helpers look only at the single top task.
 */
package com.bd.mobogame.im.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.widget.dialog.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ToolUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false. The network must be connected,
        // not just connecting.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A one-button dialog. */
    public static void showDialog(Context context, int title, int message, int button,
                                  DialogInterface.OnClickListener listener) {
        // Both dialog variants build through CustomDialog's builder with the same
        // common_dialog_layout and show at once.
        new CustomDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, listener)
                .create(R.layout.common_dialog_layout).show();
    }

    /** A confirm/cancel dialog. */
    public static void showDialog(Context context, int title, int message, int positive, int negative,
                                  DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener) {
        new CustomDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, positiveListener).setNegativeButton(negative, negativeListener)
                .create(R.layout.common_dialog_layout).show();
    }

    public static void showContextMenu(Context context, String[] items, DialogInterface.OnClickListener listener) {
        // The listener receives the index of the tapped entry in items.
        new AlertDialog.Builder(context).setItems(items, listener).show();
    }

    /** A bare picture name gets the image base in front; full addresses stay as they are. */
    public static String completeImageUrl(String path) {
        // Null or empty paths and any path containing "://" pass through unchanged; for example,
        // "a/b.png" gets the image base in front.
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        // Plain concatenation: no slash is added between the base and the path.
        return UrlConstant.IMGAE_BASE_URL + path;
    }

    public static void shareText(Context context, int title, int text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Title and text are string resource ids, resolved here.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(text));
        Intent chooser = Intent.createChooser(intent, context.getString(title));
        // NEW_TASK lets a context that is not an activity start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void sendSms(Context context, String text, String phone) {
        // smsto: addresses the message to phone, and sms_body pre-fills the text; the user still
        // sends it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", text);
        context.startActivity(intent);
    }

    /** Makes a dialog 80% of the screen wide. */
    public static void setScreenAdapter(Context context, Dialog dialog) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Integer math: a screen 1080 px wide gives 1080 * 4 / 5 = 864. Multiplying first keeps
        // the rounding loss under one pixel.
        lp.width = dm.widthPixels * 4 / 5;
        dialog.getWindow().setAttributes(lp);
    }

    public static String getCurrentTime(String format) {
        // Makes a new formatter on each call, in the device locale. An invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    public static String removeAllSpace(String text) {
        // \\s matches every whitespace character, tabs and line breaks included; for example, " a
        // b\n" becomes "ab".
        return text == null ? null : text.replaceAll("\\s", "");
    }

    /** Class name of the activity on top of this app's task, or "" when unknown. */
    public static String topActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for the top task only. On newer platform levels this call reports only the caller's
        // own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        // The full class name, package included.
        return tasks.get(0).topActivity.getClassName();
    }

    public static String getRunningActivityName(Context context) {
        // Gives the same result as topActivityName.
        return topActivityName(context);
    }

    /** True when the top task belongs to another app. */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // A missing or empty task list gives false, so unknown cases count as not in the
        // background.
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }
}
