/*
 * Holds the in-game control overlay. It has situation, chat, emoji and add-time buttons, a
 * press-and-hold voice recorder, a countdown view, and a pause overlay with a resume button. Every
 * action goes out through the UserActionCallback set by the host, and with a null callback most
 * controls do nothing. Voice recording is driven by touch events on the mic icon: a DialogVoice
 * shows progress, and vertical drags switch between sending and discarding. gamePause drives the
 * pause overlay and a one-second CountDownTimer that prints the time left as mm:ss; the timer is
 * cancelled on resume or when the view is destroyed.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.starpoker.commonview.AddTimeView;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.message.IMGameEmojiGridViewAdapter;
import com.evsavel.starpoker.ui.pokertable.DialogVoice;
import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;
import com.yswl.ypk.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class PineappleControlLayer extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Implemented by the host. onAddTime returns whether the time was granted, which decides
     * whether the cost label is refreshed. startRecordVoice returns whether recording began, which
     * decides whether the progress dialog appears.
     */
    public interface UserActionCallback {
        int getAddTimeCostChip();

        int getAddTimeConstantlyClickCount();

        int getBigBlindAntes();

        int getPlayerChipsInHand();

        boolean onAddTime(int addTimeSeconds, int needTimeChips);

        void onMessageClick(View view);

        int getMicStatus();

        boolean startRecordVoice();

        void stopRecordVoice(boolean toSend);

        void onSituation();

        void onResumeGame();

        void sendEmojiMessage(int selectedIndex);

        boolean showBBRates();
    }

    public interface PlayActionCallback {
        void sendAnimationMessage(int code, int position, int targetPosition);
    }

    private static final String TAG = "PineappleControlLayer";
    /**
     * Seconds requested by each add-time click.
     */
    private static final int ADD_TIME = 20;

    private UserActionCallback callback = null;
    private AddTimeView addTimeView;
    private ImageView voiceRecord;
    private ImageView emoji;
    private DialogVoice voiceDialog;
    private Dialog emojiSelDialog;
    private View mPauseView;
    private TextView mPauseTime;
    private Button mResumeBtn;
    /**
     * While true, add-time clicks never reach the callback.
     */
    private boolean mPauseed = false;
    private int mCountDownTine;
    private SimpleDateFormat formatter;
    public CountDownTimer residueTimer;
    private OperationCircleCountDown countDownView;
    private View btnSituation;
    /**
     * Y where the current drag segment began; moved after each step of more than 80 pixels and
     * zeroed by hideVoiceRecordProgress.
     */
    private float currentPosY = 0.0f;
    /**
     * Whether releasing should discard the recording; set by upward drags and cleared by
     * hideVoiceRecordProgress.
     */
    private boolean cancelVoice = false;
    private TextView visitorVoiceNickname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pa_fragment_control, container, false);
        btnSituation = rootView.findViewById(R.id.pa_situation_btn);
        btnSituation.setOnClickListener(this);

        rootView.findViewById(R.id.im_game_chat_msg).setOnClickListener(this);
        addTimeView = (AddTimeView) rootView.findViewById(R.id.pa_add_time_unit);
        addTimeView.setOnClickListener(this);
        voiceRecord = (ImageView) rootView.findViewById(R.id.pa_im_game_voice_record);
        voiceRecord.setClickable(true);
        // A touch listener rather than a click listener, so press and release can start and stop
        // recording. Being clickable makes the view's own handling claim the gesture, so the later
        // move and up events still arrive.
        voiceRecord.setOnTouchListener(this);

        visitorVoiceNickname = (TextView) rootView.findViewById(R.id.pa_im_game_visitor_voice_dialog_nickname);

        emoji = (ImageView) rootView.findViewById(R.id.pa_im_game_emoji);
        emoji.setOnClickListener(this);

        mPauseView = rootView.findViewById(R.id.pa_game_pause);
        mPauseTime = (TextView) rootView.findViewById(R.id.pa_pause_time);
        mResumeBtn = (Button) rootView.findViewById(R.id.pa_resume_game);
        mResumeBtn.setOnClickListener(this);
        countDownView = (OperationCircleCountDown) rootView.findViewById(R.id.pa_count_down);
        return rootView;
    }

    public OperationCircleCountDown getCountDownView() {
        return countDownView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void showAddTimeLayer(boolean show) {
        addTimeView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            updateAddTimeCost();
        }
    }

    @Override
    public void onClick(View clicked) {
        switch (clicked.getId()) {
            case R.id.pa_situation_btn:
                if (callback != null) {
                    callback.onSituation();
                }
                break;
            case R.id.pa_add_time_unit:
                // Checked left to right: with no callback or while paused, onAddTime is never
                // called. The cost label is refreshed only when the host grants the time.
                if (callback != null && !mPauseed && callback.onAddTime(ADD_TIME, getNeedChipsToAddTime())) {
                    updateAddTimeCost();
                }
                break;
            case R.id.im_game_chat_msg:
                if (callback != null) {
                    callback.onMessageClick(clicked);
                }
                break;
            case R.id.pa_im_game_emoji:
                showEmojiSelectDialog();
                break;
            case R.id.pa_resume_game:
                if (callback != null) {
                    callback.onResumeGame();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The price doubles with the host's consecutive-click count: 50 × 2^count, so 0 gives 50, 1
     * gives 100 and 3 gives 400. The double-to-int cast clamps large results; count 26 gives
     * 2147483647. With no callback the price is a fixed 99999999.
     */
    private int getNeedChipsToAddTime() {
        if (callback == null) {
            return 99999999;
        } else {
            int count=callback.getAddTimeConstantlyClickCount();
            double times=Math.pow(2, count);//翻倍递增 50,100,200...
            double rate=times*50.0;
            return (int)rate;
        }
    }

    public void updateAddTimeCost() {
        int chips = 0;
        // Chips are read from the shared user data map; while the map is empty, 0 is shown.
        if(Data.getMydata().size()!=0) {
            chips = Integer.valueOf(Data.getMydata().get("chips").toString());
        }
        addTimeView.setChipsAndCost(chips, getNeedChipsToAddTime());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.pa_im_game_voice_record) {
            if (callback == null) {
                return false;
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                startRecordVoice();
                currentPosY = motionEvent.getY();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // Release sends unless an upward drag has already set cancelVoice, and a system
                // ACTION_CANCEL always discards. stopRecordVoice then clears the flag through
                // hideVoiceRecordProgress.
                boolean flag = cancelVoice ? true : (motionEvent.getAction() == MotionEvent.ACTION_CANCEL);
                cancelVoice = flag;
                stopRecordVoice(flag);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // Distance is measured from the last anchor, and only a step beyond 80 pixels
                // counts. Example: down at y=300, then y=190 gives space -110, so state 1 and
                // discard; from the new anchor 190, y=280 gives 90, so state 0 and send again.
                int space = (int) (motionEvent.getY() - currentPosY);
                int move = Math.abs(space);
                boolean flag = false;
                if (move > 80) {
                    if (space >= 0) {
                        if (voiceDialog != null && move > 5) {
                            voiceDialog.setState(0);
                        }
                        flag = false;
                    } else {
                        if (voiceDialog != null && move > 5) {
                            voiceDialog.setState(1);
                        }
                        flag = true;
                    }
                    currentPosY = motionEvent.getY();
                    cancelVoice = flag;
                }
            }
        }
        // Always false, so the view's own touch handling still runs.
        return false;
    }

    public void setCallback(UserActionCallback callback) {
        this.callback = callback;
    }

    private void startRecordVoice() {
        // The progress dialog appears only if the host started recording, but release still calls
        // stopRecordVoice either way.
        boolean flag = callback.startRecordVoice();
        if (flag) {
            showVoiceRecordProgress();
        }
    }

    /**
     * Hiding first detaches the dialog's dismiss listener, so the host gets exactly one stop call.
     */
    private void stopRecordVoice(boolean remove) {
        hideVoiceRecordProgress();
        callback.stopRecordVoice(remove);
    }

    public int getMicStatus() {
        if (callback == null) {
            return 0;
        }
        return callback.getMicStatus();
    }

    public void showVoiceRecordProgress() {
        // The dialog is reused only while still held; hideVoiceRecordProgress drops it, so each
        // recording normally builds a new one.
        if (voiceDialog == null) {
            voiceDialog = new DialogVoice(this, getActivity(), R.style.no_brackground_dialog);
        }
        // Any dismissal other than the one in hideVoiceRecordProgress leads to
        // stopRecordVoice(false).
        voiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                stopRecordVoice(false);
            }
        });
        voiceDialog.show();
    }

    public void hideVoiceRecordProgress() {
        if (voiceDialog != null) {
            // Without removing the listener first, this dismiss would re-enter
            // stopRecordVoice(false) from inside stopRecordVoice.
            voiceDialog.setOnDismissListener(null);
            voiceDialog.dismiss();
            voiceDialog = null;
        }
        currentPosY = 0.0f;
        cancelVoice = false;
    }

    public void showVisitorVoiceDialog(String nickname) {
        visitorVoiceNickname.setVisibility(View.VISIBLE);
        visitorVoiceNickname.setText(nickname);
    }

    public void hideVisitorVoiceDialog() {
        visitorVoiceNickname.setVisibility(View.GONE);
        visitorVoiceNickname.setText("");
    }

    /**
     * countDownTine is in seconds. Pausing hides and disables the add-time view. Resuming hides
     * the overlay, stops the timer and re-enables add-time clicks, leaving add-time hidden.
     */
    public void gamePause(boolean pause, boolean canResume, int countDownTine) {
        mPauseed = pause;
        mCountDownTine = countDownTine;
        if (pause) {
            mPauseView.setVisibility(View.VISIBLE);
            if (canResume) {
                mResumeBtn.setVisibility(View.VISIBLE);
            } else {
                mResumeBtn.setVisibility(View.GONE);
            }
            showAddTimeLayer(false);
            addTimeView.setClickable(false);
            // Created once. The GMT zone makes a millisecond count print as minutes and seconds
            // with no local offset: 95000 ms shows 01:35. mm wraps at an hour, so 3700 s shows
            // 01:40.
            if (formatter == null) {
                formatter = new SimpleDateFormat("mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            }
            // An existing timer is kept, so calling pause again while paused does not restart the
            // countdown with the new time.
            setPauseTimer(mCountDownTine);
        } else {
            mPauseView.setVisibility(View.INVISIBLE);
            addTimeView.setClickable(true);
            if (residueTimer != null) {
                residueTimer.cancel();
                residueTimer = null;
            }
        }
    }

    private void setPauseTimer(long time) {
        if (residueTimer == null) {
            // Counts down the given seconds in one-second ticks; onFinish does nothing, so the
            // label keeps its last tick's text.
            residueTimer = new CountDownTimer(time * 1000L, 1000L) {
                public void onTick(long millisUntilFinished) {
                    if (mPauseTime != null) {
                        mPauseTime.setText(formatter.format(millisUntilFinished));
                    }
                }

                public void onFinish() {

                }
            }.start();
        }
    }


    @Override
    public void onDestroyView() {
        // Cancelled here so ticks stop writing to the label of a destroyed view.
        if (residueTimer != null) {
            residueTimer.cancel();
            residueTimer = null;
        }
        super.onDestroyView();
    }

    public void setVoiceViewVisible(int visibility) {
        voiceRecord.setVisibility(visibility);
    }

    public int getVoiceViewVisibel() {
        return voiceRecord.getVisibility();
    }

    /**
     * The emoji and voice buttons are always shown and hidden together.
     */
    public void setEmojiButtonVisibility(int visibility) {
        emoji.setVisibility(visibility);
        setVoiceViewVisible(visibility);
    }

    public boolean getEmojiDialogVisibility() {
        return emojiSelDialog != null && emojiSelDialog.isShowing();
    }

    public void showEmojiSelectDialog() {
        // Built once and reused until dismissEmojiDialog clears the reference.
        if (emojiSelDialog == null && getActivity() != null) {
            emojiSelDialog = new Dialog(getActivity(), R.style.no_brackground_dialog);
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.emoji_selection_dialog, null);
            GridView gridView = (GridView) v.findViewById(R.id.im_game_emoji_grid_view);
            gridView.setAdapter(new IMGameEmojiGridViewAdapter(this, 1));
            emojiSelDialog.setContentView(v);

            Window dlgwin = emojiSelDialog.getWindow();
            WindowManager.LayoutParams lp = dlgwin.getAttributes();
            dlgwin.setGravity(Gravity.BOTTOM);
            // Stretches the dialog to the full display width and, with the bottom gravity, pins it
            // to the bottom edge.
            lp.width = dlgwin.getWindowManager().getDefaultDisplay().getWidth();
            dlgwin.setAttributes(lp);
        }
        // 未附着到Activity时对话框无法创建
        if (emojiSelDialog != null) {
            emojiSelDialog.show();
        }
    }

    public void dismissEmojiDialog() {
        // Clearing the reference makes the next show build a fresh dialog.
        if (emojiSelDialog != null) {
            emojiSelDialog.dismiss();
            emojiSelDialog = null;
        }
    }

    /**
     * The picker closes before forwarding, so it goes away even when no callback is set.
     */
    public void sendEmojiMessage(int selectedIndex) {
        dismissEmojiDialog();
        if (callback != null) {
            callback.sendEmojiMessage(selectedIndex);
        }
    }


}
