/*
 * Shows a straddle prompt with a three-second countdown and reports the player's choice through
 * IStraddleBtnCallback. onCreate looks up the views and starts a daemon Timer whose task posts
 * message 10000 to MyHandler once a second. The handler decrements the count, redraws it and
 * dismisses the dialog when the count falls below zero. setStraddleShowType switches between the
 * info layout and the button layout and must run after onCreate, because the views it touches are
 * looked up there; onStop cancels the timer.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yswl.ypk.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class DialogStraddle extends Dialog implements View.OnClickListener {
    /**
     * Starting value of the countdown, in seconds.
     */
    private static final int totalTime = 3;
    private IStraddleBtnCallback btnCallback;
    /**
     * Created on the thread that builds the dialog and bound to that thread's looper, so the
     * timer's messages are handled there and may touch views.
     */
    private MyHandler myHandler = new MyHandler(this);

    private Timer timer;
    /**
     * A single TimerTask can be scheduled only once, so each dialog instance runs one countdown.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message msg = myHandler.obtainMessage(10000);
            myHandler.sendMessage(msg);
        }
    };

    private int mTimeCount;
    private int mType;
    private int mUtg;
    private TextView textCountDown;
    private TextView textCostChip;
    private TextView textTitle;
    private TextView textDes;
    private Button btnCancel;
    private LinearLayout layoutType1;
    private LinearLayout layoutType2;
    private View straddleBtnLayout;


    public DialogStraddle(Context context, int theme, IStraddleBtnCallback callback) {
        super(context, theme);
        btnCallback = callback;
    }

    /**
     * @param type     0-只显示提示信息,有时间倒计时.；1-还需要显示straddle按钮；2,3-未被选中的玩家
     * @param costText 1的情况才需要显示盲注值.
     */
    public void setStraddleShowType(int type, String costText, int utg) {
        // Types other than 0 to 3 only store mType. mUtg is updated only for types 0 and 1, so
        // types 2 and 3 keep the earlier value when choosing the description text.
        mType = type;
        if (type == 0) {
            mUtg = utg;
            setLayoutTypeVisible(true);
        } else if (type == 1) {
            mUtg = utg;
            setLayoutTypeVisible(false);
            setStraddleBtnVisible(true);
            setCostText(costText);
        } else if (type == 2 || type == 3) {
            setLayoutTypeVisible(false);
            setStraddleBtnVisible(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_straddle_tip);
        // The count is reset before the first draw, so the label starts at 3.
        mTimeCount = totalTime;
        textCountDown = findViewById(R.id.straddle_count_down);
        setCountDownTime();

        textTitle = findViewById(R.id.straddle_title);
        layoutType1 = findViewById(R.id.straddle_type1);
        layoutType2 = findViewById(R.id.straddle_type2);
        textCostChip = findViewById(R.id.straddle_chip_count);
        findViewById(R.id.straddle_button).setOnClickListener(this);
        btnCancel = findViewById(R.id.straddle_cancel);
        btnCancel.setOnClickListener(this);
        // Cancel stays hidden until setStraddleBtnVisible(true) runs while mUtg equals 1.
        btnCancel.setVisibility(View.GONE);
        straddleBtnLayout = findViewById(R.id.straddle_option);
        textDes = findViewById(R.id.straddle_des);

        timer = new Timer(true);
        // The first tick comes one second after onCreate, then one every second; the task runs on
        // the timer thread, which is why it hands off to the handler.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.straddle_button:
                // Code 0 confirms the straddle. Hiding the buttons also keeps the timeout from
                // later reporting 1, but the dialog stays open until the countdown ends.
                if (btnCallback != null) {
                    btnCallback.straddleConfirm(0);//下注
                }
                setStraddleBtnVisible(false);
                break;
            case R.id.straddle_cancel:
                // Code 2 declines, and the dialog closes at once instead of waiting for the
                // countdown.
                if (btnCallback != null) {
                    btnCallback.straddleConfirm(2);//主动过
                }
                setStraddleBtnVisible(false);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新count down的值
     */
    private void setCountDownTime() {
        textCountDown.setText(String.valueOf(mTimeCount));
    }

    private void setLayoutTypeVisible(boolean isType1) {
        layoutType1.setVisibility(isType1 ? View.VISIBLE : View.GONE);
        layoutType2.setVisibility(isType1 ? View.GONE : View.VISIBLE);
        if (isType1) {
            textTitle.setText(R.string.straddle_tips_text1);
        } else {
            textTitle.setText(R.string.straddle_tips_text2);
        }
    }

    private void setStraddleBtnVisible(boolean isVisible) {
        straddleBtnLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        textDes.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        // Type 3 always gets text7; otherwise an mUtg of 1 picks text6 and any other value picks
        // text5.
        if (!isVisible) {
            if (mType == 3) {
                textDes.setText(R.string.straddle_tips_text7);
            } else if (mUtg == 1) {
                textDes.setText(R.string.straddle_tips_text6);
            } else {
                textDes.setText(R.string.straddle_tips_text5);
            }
        } else {//根据utg是否已选中来设置
            if (mUtg == 1) {
                btnCancel.setVisibility(View.VISIBLE);
            } else {
                btnCancel.setVisibility(View.GONE);
            }
        }
    }

    private void setCostText(String cost) {
        // cost must be non-null; an empty string leaves the previously shown cost in place.
        if (!cost.isEmpty()) {
            textCostChip.setText(cost);
        }
    }


    /**
     * 结果回调接口
     */
    public interface IStraddleBtnCallback {
        void straddleConfirm(int betRet);
    }

    private static class MyHandler extends Handler {
        /**
         * The weak reference lets a dismissed dialog be collected while messages are still queued;
         * any message that arrives after that does nothing.
         */
        private final WeakReference<DialogStraddle> dialog;

        private MyHandler(DialogStraddle obj) {
            dialog = new WeakReference<DialogStraddle>(obj);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            DialogStraddle it = dialog.get();
            if (it == null) {
                return;
            }

            switch (msg.what) {
                case 10000:
                    it.mTimeCount--;
                    it.setCountDownTime();
                    // Counting 3, 2, 1, 0, -1 means the dialog closes on the fourth tick, about
                    // four seconds after onCreate, right after showing -1. Only type 1 reports the
                    // timeout, and only while the straddle buttons are still shown.
                    if (it.mTimeCount < 0) {
                        it.dismiss();
                        if (it.mType == 1 && it.btnCallback != null
                                && it.straddleBtnLayout.getVisibility() == View.VISIBLE) {//倒计时结束
                            it.btnCallback.straddleConfirm(1);
                        }
                    }
                    break;
            }
        }
    }
}
