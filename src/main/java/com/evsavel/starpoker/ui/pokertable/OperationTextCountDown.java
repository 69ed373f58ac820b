/*
 * Shows a countdown as text, refreshing by posting a runnable to its own queue every 500 ms. The
 * end point is an elapsedRealtime timestamp, so pause saves the remaining milliseconds and resume
 * builds a new end point from them. The callback formats each remaining value and is told once
 * when it reaches zero, which also ends the loop.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

public class OperationTextCountDown extends TextView {

    private CountDownCallBack countDownCallBack;
    private long timeRemainWhenStopped = 0;
    private long timeEnd = 0;
    private boolean mRunning = false;

    public OperationTextCountDown(Context context) {
        super(context);
    }

    public OperationTextCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OperationTextCountDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OperationTextCountDown(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCountDownCallBack(CountDownCallBack countDownCallBack) {
        this.countDownCallBack = countDownCallBack;
    }

    public void start() {
        timeRemainWhenStopped = 0;
        mRunning = true;
        // keep a single update loop running
        removeCallbacks(updateCountDownTextRunnable);
        post(updateCountDownTextRunnable);// 开始启动runnable
    }

    public void stop() {
        timeRemainWhenStopped = 0;
        mRunning = false;
    }

    public void countDown(int countDownMillis) {
        timeEnd = SystemClock.elapsedRealtime() + countDownMillis;
        start();
    }

    public void pause() {
        // Time is measured only while running; when stopped it saves 0, so a later resume does
        // nothing.
        long remain = mRunning ? timeEnd - SystemClock.elapsedRealtime() : 0;
        stop();
        timeRemainWhenStopped = remain;
    }

    public void resume() {
        if (timeRemainWhenStopped > 0) {
            timeEnd = SystemClock.elapsedRealtime() + timeRemainWhenStopped;
            start();
        }
    }

    public void addTime(long ms) {
        timeEnd += ms;
        // Restarts the loop if it had stopped, for example after finishing, and the new end lies
        // in the future.
        if (!mRunning && timeEnd > SystemClock.elapsedRealtime()) {
            start();
        }
    }

    private Runnable updateCountDownTextRunnable = new Runnable() {
        @Override
        public void run() {
            long ms = timeEnd - SystemClock.elapsedRealtime();// 剩余的毫秒
            // Clamped so the callback never gets a negative value.
            if (ms < 0) {
                ms = 0;
            }
            if (countDownCallBack != null) {
                setText(countDownCallBack.getRemainString(ms));
            }
            if (ms <= 0) {
                if (countDownCallBack != null) {
                    countDownCallBack.onCountDownDone();
                }
                stop();
            }
            // Checked after the possible stop above, so the final pass posts nothing; an outside
            // stop ends the loop on its next run.
            if (mRunning) {
                postDelayed(this, 500);
            }
        }
    };

    public interface CountDownCallBack {
        String getRemainString(long ms);

        void onCountDownDone();
    }
}
