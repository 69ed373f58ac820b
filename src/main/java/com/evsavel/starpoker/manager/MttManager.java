/*
 * Routes match-reminder pushes and shows the reminder. In the background a push becomes a system
 * notification. In the foreground the push is copied into the static mttRemindBean and posted on
 * the default EventBus, and showMttRemindView later turns that bean into a banner on an activity's
 * decor view, clearing the bean once it is dismissed or not needed. showWindow draws the same
 * layout as a system overlay, keeping the view and WindowManager in static fields so that
 * delRemindView and its buttons can remove it. A disband push produces only a notification.
 */
package com.evsavel.starpoker.manager;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.bd.mobogame.im.utils.ToolUtil;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.MttRemindBean;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.mtt.MttListActivity;
import com.evsavel.starpoker.ui.play.CreateGroupPendingMttActivity;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.util.AppUtils;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MttManager {
    public static final String MTT_ID = "mtt_id";
    public static final String MTT_NAME = "mtt_name";
    public static final String MTT_TYPE = "mtt_type";

    /**
     * Written by showRemindWindow, then read and cleared by showMttRemindView. Because it is
     * static, all activities share a single pending reminder, and a newer push overwrites an older
     * one.
     */
    public static MttRemindBean mttRemindBean;
    /**
     * volatile, so the double-checked lock in getInstance never hands out a partly built instance
     * to another thread.
     */
    private static volatile MttManager mttManager;
    private Context mContext;

    /**
     * Overlay state shared by showWindow, delRemindView and the button listeners. wm is assigned
     * in showWindow before mttRemindView becomes non-null, so a non-null view always has a manager
     * to remove it from.
     */
    private static View mttRemindView;
    private static WindowManager wm;

    /**
     * Stores the application context rather than the caller's, so the manager does not keep an
     * activity alive.
     */
    public MttManager(Context context){
        this.mContext = context.getApplicationContext();
    }

    /**
     * The first caller's context creates the instance; later calls return that instance and ignore
     * their argument.
     */
    public static MttManager getInstance(Context context) {
        if (mttManager == null) {
            synchronized (MttManager.class) {
                if (mttManager == null) {
                    mttManager = new MttManager(context);
                }
            }
        }
        return mttManager;
    }

    /**
     * Background gives a notification. In the foreground the reminder goes out through
     * showMttDialog, unless the top activity is CreateGroupPendingMttActivity, in which case
     * nothing is shown. An empty top-activity name is treated like any other foreground screen.
     */
    public void handlePushMessage(CommClasses.MttRemindCtrl mttRemindCtrl) {
        boolean isBackground = ToolUtil.isApplicationBroughtToBackground(mContext);
        if (isBackground) {
            showMttNotification(mttRemindCtrl);
            return;
        }
        String topActivityName = ToolUtil.topActivityName(mContext);
        if (TextUtils.isEmpty(topActivityName)) {
            showMttDialog(mttRemindCtrl);
            return;
        }
        if (topActivityName.equals(CreateGroupPendingMttActivity.class.getName())) {
            return;
        } else {
            showMttDialog(mttRemindCtrl);
            return;
        }
    }

    /**
     * Background gives a notification; every foreground branch returns, so a disband push while
     * the app is open produces no output from this class.
     */
    public void handlePushMessage(final CommClasses.DissmissMatchData dissmissMatchData) {
        boolean isBackground = ToolUtil.isApplicationBroughtToBackground(mContext);
        if (isBackground) {
            showMttNotification(dissmissMatchData);
            return;
        }
        String topActivityName = ToolUtil.topActivityName(mContext);
        if (TextUtils.isEmpty(topActivityName)) {
            return;
        }
        if (topActivityName.equals(CreateGroupPendingMttActivity.class.getName())) {
            return;
        } else {
            return;
        }
    }

    /**
     * A null message is dropped here, before showRemindWindow would read its fields.
     */
    private void showMttDialog(CommClasses.MttRemindCtrl mttRemindCtrl){
        if (null == mttRemindCtrl) {
            return;
        }
        Log.i("showMttDialog","showMttDialog");
        showRemindWindow(mttRemindCtrl);
    }

    /**
     * Builds a fresh bean from the push fields and posts it; the bean stays in the static field
     * afterwards, and that field is what showMttRemindView reads.
     */
    public void showRemindWindow(CommClasses.MttRemindCtrl mttRemindCtrl){
        mttRemindBean = new MttRemindBean();
        mttRemindBean.setIp(mttRemindCtrl.ip);
        mttRemindBean.setMttId(mttRemindCtrl.mttId);
        mttRemindBean.setMttName(mttRemindCtrl.mttName);
        mttRemindBean.setMttType(mttRemindCtrl.mttType);
        mttRemindBean.setStatus(mttRemindCtrl.status);
        EventBus.getDefault().post(mttRemindBean);
    }

    /**
     * Removes the overlay only when its tag, the mttId string set by showWindow, equals roomID;
     * any other id, or no overlay, leaves things unchanged.
     */
    public static void delRemindView(String roomID){
        if(mttRemindView!=null && mttRemindView.getTag()!=null && String.valueOf(mttRemindView.getTag()).equals(roomID)){
            wm.removeView(mttRemindView);
            mttRemindView = null;
        }
    }


    /**
     * Skips the overlay if the top task is already MttGameActivity for this same match, or if the
     * permission check fails. An existing overlay is removed first, so at most one is attached.
     * Both buttons remove it, and enter also sends the join request for mttId.
     */
    public void showWindow(final Context context,final String mttId, int mttType, final String mttName){
        Log.i("mttName",mttName);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> cn = am.getRunningTasks(1);
        // The match test compares mttId with the room_id from Data.getCreateRoomData() as text, so
        // both must use the same string form.
        if (cn!=null &&cn.get(0).topActivity.getClassName().equals(MttGameActivity.class.getName()) &&
                mttId.equals(Data.getCreateRoomData().get("room_id").toString())){
            return;
        }
        // A nonzero result shows a toast and no window is added.
        int op = AppUtils.checkOp(context, 24);
        if (op != AppOpsManager.MODE_ALLOWED) {
            ToastUtils.showToast(context.getString(R.string.tips_please_op_alert_premission));
            return;
        }
        Log.i("mttName1",mttName);
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if(mttRemindView!=null){
            wm.removeView(mttRemindView);
            mttRemindView = null;
        }
        // Full width with content height; not focusable and not touch-modal, so key input and
        // touches outside the banner still reach the app below.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.x = 0;
        params.y = 0;

        LayoutInflater inflater = LayoutInflater.from(context);
        mttRemindView = inflater.inflate(R.layout.activity_mtt_remind, null);
        TextView tvMessage = (TextView) mttRemindView.findViewById(R.id.tv_message);
        // This tag is the value that delRemindView compares against a room id.
        mttRemindView.setTag(mttId);
        tvMessage.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.remind_mtt_msg),mttName)));
        mttRemindView.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mttRemindView != null) {
                    wm.removeView(mttRemindView);
                    mttRemindView = null;
                }
            }
        });
        mttRemindView.findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mttId must parse as an int; otherwise Integer.valueOf throws before the overlay
                // is removed.
                PokerReq.requestAddMttMatch(context, new HttpRequestStatusListener(context), Data.room_path_mtt, Integer.valueOf(mttId));
                Log.i("mttName2","requestAddMttMatch");
                if (mttRemindView != null) {
                    wm.removeView(mttRemindView);
                    mttRemindView = null;
                }
            }
        });
        params.gravity = Gravity.TOP;
        // Gravity.TOP, with x and y at 0, pins the banner to the top edge.
        wm.addView(mttRemindView,params);
    }

    /**
     * 系统通知栏进行通知 进入MTT房间
     */
    public void showMttNotification(CommClasses.MttRemindCtrl mttRemindCtrl) {
        // Both notification methods post with id 0, so each new notification replaces the last one
        // shown by this class. Any failure while building or posting is caught and only printed.
        NotificationManager notifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // 定义Notification的各种属性
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
            String notifyContent = mContext.getResources().getString(R.string.notice_mtt_title, mttRemindCtrl.mttName);
            String notifyTitle = mContext.getResources().getString(R.string.notice_mtt_content);
            BitmapDrawable bmpDraw;
            bmpDraw=(BitmapDrawable)(mContext.getResources().getDrawable(R.mipmap.icon_normal));
            if (bmpDraw!= null) {
                builder.setLargeIcon(bmpDraw.getBitmap());
            }
            builder.setSmallIcon(R.drawable.ic_msg_notifcation);
            builder.setTicker(notifyContent);
            builder.setContentTitle(notifyContent);
            builder.setContentText(notifyTitle);
            builder.setAutoCancel(true);
            builder.setWhen(System.currentTimeMillis());
            builder.setDefaults(Notification.DEFAULT_SOUND);
            // Tapping opens MttGameActivity for this match through getContentIntent, and
            // auto-cancel removes the notification on tap.
            builder.setContentIntent(getContentIntent(mttRemindCtrl));
            builder.setVibrate(new long[0]);
            // 创建Notification对象
            Notification notification = builder.getNotification();
            // 0 -- 创建通知
            notifyManager.notify(0, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 系统通知栏进行通知 解散比赛
     */
    public void showMttNotification(CommClasses.DissmissMatchData dissmissMatchData) {
        NotificationManager notifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // 定义Notification的各种属性
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
            String notifyContent = mContext.getResources().getString(R.string.notice_mtt_title, dissmissMatchData.mttName);
            String notifyTitle = mContext.getResources().getString(R.string.notice_mtt_content);
            BitmapDrawable bmpDraw;
            bmpDraw=(BitmapDrawable)(mContext.getResources().getDrawable(R.mipmap.icon_normal));
            if (bmpDraw!= null) {
                builder.setLargeIcon(bmpDraw.getBitmap());
            }
            // Here the small icon reuses the same icon_normal image as the large icon.
            builder.setSmallIcon(R.mipmap.icon_normal);
            builder.setTicker(notifyContent);
            builder.setContentTitle(notifyContent);
            builder.setContentText(notifyTitle);
            builder.setAutoCancel(true);
            builder.setWhen(System.currentTimeMillis());
            builder.setDefaults(Notification.DEFAULT_SOUND);
            // Tapping opens MttListActivity rather than a game room.
            builder.setContentIntent(getContentIntent(dissmissMatchData));
            builder.setVibrate(new long[0]);
            // 创建Notification对象
            Notification notification = builder.getNotification();
            // 0 -- 创建通知
            notifyManager.notify(0, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通知栏点击事件 点通知 进入MTT房间
     */
    public PendingIntent getContentIntent(CommClasses.MttRemindCtrl mttRemindCtrl){
        Intent intent = new Intent(mContext,MttGameActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("roomPath",71);
        // The room id is sent as a string, while mttType keeps whatever type the push field has.
        intent.putExtra("roomID",String.valueOf(mttRemindCtrl.mttId));
        intent.putExtra("mttType",mttRemindCtrl.mttType);
        intent.putExtra("mttName",mttRemindCtrl.mttName);
        // FLAG_UPDATE_CURRENT rewrites the extras of a matching existing PendingIntent, so a newer
        // reminder's room id and name replace the older ones.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return contentIntent;
    }

    /**
     * 通知栏点击事件 点通知 解散比赛 回大厅
     */
    public PendingIntent getContentIntent(CommClasses.DissmissMatchData dissmissMatchData){
        Intent intent = new Intent(mContext,MttListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Shares request code 1 with the reminder intent, but the target activity differs, so the
        // two PendingIntents stay distinct.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 1,
                intent, 0);
        return contentIntent;
    }

    /**
     * 显示MTT提醒窗口
     */
    public static void showMttRemindView(final BaseActivity activity){
        if (activity == null){
            return;
        }
        final ViewGroup localViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        int topMargin = 0;
        layoutParams.topMargin = topMargin;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Any banner this activity already shows is removed first, so repeated calls keep one
        // banner per decor view.
        if (activity.getRemindView() != null) {
            localViewGroup.removeView(activity.getRemindView());
        }
        final View view = activity.getLayoutInflater().inflate(R.layout.activity_mtt_remind, null);
        // The new view is recorded before the checks below; on the early returns, removeRemindView
        // clears that record again.
        activity.setRemindView(view);
        if (mttRemindBean == null){
            removeRemindView(activity,localViewGroup,view);
            return;
        }
        // On the game screen for the reminder's own match, the reminder is consumed without a
        // banner; removeRemindView also nulls mttRemindBean, so no later activity shows it.
        if (activity instanceof  MttGameActivity){
            MttGameActivity mttGameActivity = (MttGameActivity) activity;
            if (mttGameActivity.getRoomId() == mttRemindBean.getMttId()){
                removeRemindView(activity,localViewGroup,mttGameActivity.getRemindView());
                return;
            }
        }
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        view.setTag(mttRemindBean.getMttId());
        tvMessage.setText(Html.fromHtml(String.format(activity.getResources().getString(R.string.remind_mtt_msg), mttRemindBean.getMttName())));
        // Added to the decor view at the top with full width, so the banner sits above the
        // activity content.
        localViewGroup.addView(view, layoutParams);
        view.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (view != null) {
                    removeRemindView(activity,localViewGroup,view);
                }
            }
        });
        view.findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the join request for the match in the shared bean, then removes the
                // banner, which also clears that bean.
                PokerReq.requestAddMttMatch(activity, new HttpRequestStatusListener(activity), Data.room_path_mtt, mttRemindBean.getMttId());
                if (view != null) {
                    removeRemindView(activity,localViewGroup,view);
                }
            }
        });
    }

    /**
     * Detaches the banner, clears the activity's record of it and drops the shared reminder, so
     * other activities will not show it again.
     */
    private  static void removeRemindView(BaseActivity activity,ViewGroup parentView,View view){
        parentView.removeView(view);
        activity.setRemindView(null);
        mttRemindBean = null;
    }
}
