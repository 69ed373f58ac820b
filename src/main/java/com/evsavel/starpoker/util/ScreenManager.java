/*
 * Keeps a static stack of activities that callers push themselves onto; popping removes an
 * activity and finishes it. popActivitiesUntil closes from the top down and uses the bottom entry
 * to restart the target when no instance is left.
 */
package com.evsavel.starpoker.util;

import android.app.Activity;
import android.content.Intent;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class ScreenManager {
    private static final Stack<Activity> activityStack = new Stack<Activity>();

    public static void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 出栈并关闭
     */
    public static void popActivity(Activity activity) {
        if (activity == null) return;
        activityStack.remove(activity);
        // An activity already finishing is only removed from the stack.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void popAllActivity() {
        while (!activityStack.isEmpty()) {
            // Each pop removes the top entry, so the loop ends once the stack is empty.
            popActivity(activityStack.peek());
        }
    }

    /**
     * 关闭栈顶直到 cls 的界面；栈中没有 cls 时全部关闭并启动 cls
     */
    public static void popActivitiesUntil(Class<? extends Activity> cls) {
        // The bottom activity is saved first because the stack may be empty by the time cls must
        // be started; the topmost cls instance, if any, is kept open.
        Activity context = activityStack.isEmpty() ? null : activityStack.firstElement();
        while (!activityStack.isEmpty() && !cls.isInstance(activityStack.peek())) {
            popActivity(activityStack.peek());
        }
        if (activityStack.isEmpty() && context != null) {
            context.startActivity(new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static boolean stackIsEmpty() {
        return activityStack.isEmpty();
    }
}
