/*
 * Watches whether a server connection keeps receiving updates: start schedules a check on the main
 * looper every five seconds, callers report activity through setUpdateTime, and each check
 * compares the current time with that last update. When the gap exceeds the timeout it posts a
 * NetworkErrorInfo event on EventBus carrying a running count of consecutive timeouts.
 */
package com.zennebex.net;

import android.os.Looper;
import android.util.Log;

import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.SafeHandler;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class CheckOnlineTask {
    private static final String TAG = "ChkOnlineTask";

    private volatile long           preTime;
    private volatile AtomicBoolean runningFlag = new AtomicBoolean();
    private int                    type;

    private int     timeOutInterval = 10000;// 检测超时的最大时间间隔
    private int     offLineTime     = 0;// 超时次数
    private int     waitInterval    = 5000;
    private SafeHandler safeHandler     = new SafeHandler(Looper.getMainLooper(), SafeHandler.EMPTY_MESSAGE_PROCESSOR);
    private Runnable checkOnlineRunnable = new Runnable() {
        @Override
        public void run() {
            if (!runningFlag.get()) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Example: with a 10000 ms timeout, preTime at 0 and a check at 15000, the 15000 ms
            // gap counts as a timeout and raises offLineTime.
            if ((currentTime - preTime) > timeOutInterval) {
                ++offLineTime;
                Log.w(TAG, "send offline message! server type:" + type + " time:" + ((currentTime - preTime) * 0.001f) + "s count:" + offLineTime);
                EventBus.getDefault().post(
                        new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, type, offLineTime));
            } else {
                offLineTime = 0;
            }

            if (runningFlag.get()) {
                // The fifth consecutive timeout ends the chain, so no further events are posted
                // until start is called again.
                if (offLineTime < 5) {
                    safeHandler.postDelayed(this, waitInterval);
                }
            }
        }
    };

    public CheckOnlineTask(int type) {
        this.type = type;
        // Resource servers get 60000 ms; every other type keeps the 10000 ms default.
        if (type == Registration.SERVER_TYPE_RES) {
            timeOutInterval = 60000;
        } else if (type == Registration.SERVER_TYPE_GAME) {
            timeOutInterval = 10000;
        }

    }

    public synchronized void start() {
        // Cancels any pending check first so repeated starts never leave two chains running.
        stop();
        Log.d(TAG, "type:" + type + " start!");
        offLineTime = 0;
        runningFlag.set(true);
        // Resetting preTime gives a fresh connection a full timeout before the first event.
        preTime = System.currentTimeMillis();
        safeHandler.postDelayed(checkOnlineRunnable, waitInterval);
    }

    public void setUpdateTime(long updateTime) {
        preTime = updateTime;
    }

    public void stop() {
        if (runningFlag.get()) {
            runningFlag.set(false);
            Log.i(TAG, "type:" + type + " stop!");
        }
        safeHandler.removeCallbacks(checkOnlineRunnable);
    }
}
