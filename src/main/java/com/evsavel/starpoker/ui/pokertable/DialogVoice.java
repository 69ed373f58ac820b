/*
 * Shows a voice recording dialog with a ten-second budget, a volume icon and a shrinking progress
 * bar. A daemon Timer posts a message to MyHandler every 200 ms, starting 100 ms after onCreate.
 * Each message reads the host's mic level, shrinks the bar by one fiftieth of its background width
 * and advances timeCount. When the ten seconds are used up, resultCode becomes 0 and the dialog
 * dismisses itself; setState switches panels between the two states, and onStop cancels the timer.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.starpoker.ui.pineapple.PineappleControlLayer;
import com.evsavel.starpoker.ui.widght.CircleView;
import com.yswl.ypk.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class DialogVoice extends Dialog {
    /**
     * Recording budget in milliseconds; it also serves as the message code that the timer task
     * posts.
     */
    private static final int TOTAL_TIME = 10000;
    private static final int PERIOD = 200;
    public static final int STATE_CANCEL_SEND = 0;
    public static final int STATE_CONFIRM_SEND = 1;
    private View cancelPannel;
    private View volumePannel;
    private View voiceProgress;
    private View voiceProgressBg;
    private TextView tvTipsSend;
    private TextView tvTipsCancel;
    private CircleView mCircleView;
    private ImageView ivVolume;

    private ControlLayer host;
    private PineappleControlLayer hostPineapple;
    private int mType;//0:ControlLayer；1:PineappleControlLayer
    private MyHandler myHandler = new MyHandler(this);
    private Timer timer;
    /**
     * Stays -1 unless the countdown runs out; getResult reads it after dismissal.
     */
    private int resultCode = -1;//0-cancel

    private int timeCount = 0;
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message msg = myHandler.obtainMessage(TOTAL_TIME);
            myHandler.sendMessage(msg);
        }
    };

    /**
     * @param host  调用相关类,现在只支持ControlLayer，PineappleControlLayer
     * @param theme 样式
     */
    public DialogVoice(Fragment host, Context context, int theme) {
        super(context, theme);
        // A host of any other type leaves both host fields null and mType at 0.
        if (host instanceof ControlLayer) {
            this.host = (ControlLayer) host;
            this.mType = 0;
        } else if (host instanceof PineappleControlLayer) {
            this.hostPineapple = (PineappleControlLayer) host;
            this.mType = 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_voice);
        tvTipsSend = (TextView) findViewById(R.id.tv_tips);
        tvTipsCancel = (TextView) findViewById(R.id.tv_tips_cacel);
        cancelPannel = findViewById(R.id.cancel_voice);
        volumePannel = findViewById(R.id.voice_normal);
        voiceProgress = findViewById(R.id.voice_progress);
        voiceProgressBg = findViewById(R.id.voice_progress_bg);
        mCircleView = findViewById(R.id.voice_anim);
        // The circle animates from 0 to 100 over the same ten seconds as the handler countdown.
        mCircleView.animateProgress(0, 100, TOTAL_TIME);
        ivVolume = findViewById(R.id.iv_volume);
        timer = new Timer(true);
        timer.schedule(task, PERIOD / 2, PERIOD);
    }

    public int getResult() {
        return resultCode;
    }

    public void setState(int viewState) {
        // STATE_CANCEL_SEND shows the volume panel with the recording tip, and STATE_CONFIRM_SEND
        // shows the cancel panel with its own tip; any other value changes nothing.
        if (viewState == STATE_CANCEL_SEND) {
            tvTipsSend.setText(R.string.im_game_voice_record_progress_tip);
            cancelPannel.setVisibility(View.GONE);
            volumePannel.setVisibility(View.VISIBLE);
        } else if (viewState == STATE_CONFIRM_SEND) {
            tvTipsCancel.setText(R.string.im_game_voice_record_progress_tip2);
            cancelPannel.setVisibility(View.VISIBLE);
            volumePannel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    private static class MyHandler extends Handler {
        private final WeakReference<DialogVoice> dialog;

        private MyHandler(DialogVoice obj) {
            dialog = new WeakReference<DialogVoice>(obj);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            DialogVoice it = dialog.get();
            if (it == null) {
                return;
            }

            switch (msg.what) {
                case TOTAL_TIME:
                    int volumeLevel = 0;
                    if (it.mType == 0) {
                        // The mic level is divided by 30 and capped at 4: 95 gives level 3, and
                        // 150 gives 5, which is clamped to 4.
                        volumeLevel = it.host.getMicStatus() / 30;
                    } else if (it.mType == 1) {
                        volumeLevel = it.hostPineapple.getMicStatus() / 30;
                    }
                    volumeLevel = volumeLevel > 4 ? 4 : volumeLevel;
                    it.ivVolume.setImageLevel(volumeLevel);
                    ViewGroup.LayoutParams lp = it.voiceProgress.getLayoutParams();
                    // The step is the background width divided over 50 ticks (10000 / 200); for
                    // example, a 500 px background shrinks the bar by 10 px per tick, and integer
                    // division drops any remainder.
                    lp.width -= it.voiceProgressBg.getWidth() / (TOTAL_TIME / PERIOD);
                    it.timeCount += PERIOD;
                    if (it.timeCount >= TOTAL_TIME) {
                        lp.width = 0;
                        it.voiceProgress.setLayoutParams(lp);

                        it.resultCode = 0;
                        it.dismiss();
                    } else if (lp.width >= 0) {
                        it.voiceProgress.setLayoutParams(lp);
                    }
                    break;
            }
        }
    }
}
