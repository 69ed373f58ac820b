/*
 * Shows short-lived notices over a poker table: generic messages in two slots, a take-in notice
 * that shrinks toward a given screen point, a banner for room expiry and tournament system
 * messages, insurance banners and animation, an in-the-money animation, and loading toasts that
 * repeat with cycling dots. Most show methods make a view visible and schedule its own hide,
 * either by posting on the view or through an InnerHandler that holds this fragment weakly.
 * onCreateView must run first, because it creates the handler and finds every view the show
 * methods touch. One TextView serves the take-in countdown and the no-response text, so each path
 * cancels the other's pending runnables and resets scale, pivot and alpha before it shows
 * anything.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.starpoker.ui.mtt.MttShareWinDialog;
import com.evsavel.starpoker.util.CustomToastUtils;
import com.yswl.ypk.R;

import java.lang.ref.WeakReference;

public class NotificationLayer extends Fragment {
    private static final String TAG = "NotificationLayer";
    /**
     * Message code InnerHandler reacts to by hiding roomExpireNotification; both the expiry banner
     * and the system-notice banner schedule it.
     */
    private static final int DISMISS_ROOM_EXPIRE_NOTIFICATION = 100;

    private TextView waitingForOwnerAgreeNotification;
    private TextView roomExpireNotification;
    private ImageView mInTheMoneyImageView;
    private MttShareWinDialog shareWinDialog;
    private boolean isWaitSitDownLoading;
    /**
     * Text shown by showOwnerNotResponseNotification. showWaitingForOwnerAgreeNotification picks
     * it from isAfterSeat; until then the plain take-in text is used.
     */
    private int notfOwnerNotResponseResId = R.string.take_in_no_response;

    /**
     * Two notice slots, filled in onCreateView; a message goes to the first slot not currently
     * visible.
     */
    private TextView[] generalNotification;

    private InnerHandler handler = null;
    private WinView winView;

    /**
     * Screen x and y the collapse shrinks toward. Null or fewer than two entries skips the
     * collapse, and the notice stays at full size.
     */
    private int[] waitingAddInCollapsePoint;
    /**
     * Kept so resetWaitingForOwnerAgreeNotification can cancel a collapse that is still running.
     */
    private ObjectAnimator collapseAnimator;
    private Runnable collapseWaitingForAgreeNtfc = new Runnable() {

        @Override
        public void run() {
            if (waitingAddInCollapsePoint != null
                    && waitingAddInCollapsePoint.length >= 2) {
                // The pivot is relative to the view, so the view's own screen position is
                // subtracted; for example, a point at (500, 900) and a view at (100, 800) give a
                // pivot of (400, 100).
                int[] location = new int[]{0, 0};
                waitingForOwnerAgreeNotification
                        .getLocationOnScreen(location);
                waitingForOwnerAgreeNotification
                        .setPivotX(waitingAddInCollapsePoint[0] - location[0]);
                waitingForOwnerAgreeNotification
                        .setPivotY(waitingAddInCollapsePoint[1] - location[1]);

                PropertyValuesHolder scaleOffX = PropertyValuesHolder
                        .ofFloat("scaleX", 1.0f, 0.0f);
                PropertyValuesHolder scaleOffY = PropertyValuesHolder
                        .ofFloat("scaleY", 1.0f, 0.0f);
                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(
                        "alpha", 1.0f, 0.0f);
                // Over 1000 ms the view shrinks on both axes and fades from 1 to 0. It stays
                // VISIBLE at zero size until a hide or a reset restores it.
                ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(
                        waitingForOwnerAgreeNotification, scaleOffX, scaleOffY,
                        alpha);
                scaleAnim.setDuration(1000);
                collapseAnimator = scaleAnim;
                scaleAnim.start();
            }

        }
    };
    /**
     * Posted by showAddChipsNotification so the no-response text hides, with a reset, 2000 ms
     * later.
     */
    private Runnable hideOwnerNotResponseNotification = new Runnable() {

        @Override
        public void run() {
            hideWaitingForOwnerAgreeNotification();
        }
    };
    /**
     * Loading-toast flags. The repeating toast loop keeps running while either this flag or
     * isWaitSitDownLoading is true.
     */
    private boolean isShowSwitchRoomLoading = false;
    private View insuranceModeNotification;
    private TextView insuranceNotification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created on each view creation; every method that posts through handler relies on this
        // having run.
        handler = new InnerHandler(this);
        View v = inflater.inflate(R.layout.fragment_notification, container, false);
        waitingForOwnerAgreeNotification = (TextView) v.findViewById(R.id.textViewWaitForOwnerNotification);
        roomExpireNotification = (TextView) v.findViewById(R.id.textViewRoomExpire);
        mInTheMoneyImageView = (ImageView) v.findViewById(R.id.table_mtt_in_the_money);
        waitingForOwnerAgreeNotification.setVisibility(View.GONE);
        roomExpireNotification.setVisibility(View.GONE);
        winView = new WinView((ViewStub) v.findViewById(R.id.win_view));
        insuranceModeNotification = v.findViewById(R.id.insurance_mode);
        insuranceModeNotification.setVisibility(View.INVISIBLE);
        insuranceNotification = (TextView) v.findViewById(R.id.insurance_trigger_fail);
        insuranceNotification.setVisibility(View.GONE);

        // Add an id here to get another rotating notice slot; the array length follows this list.
        int[] notifyTextViewID = new int[]{R.id.table_notification_0, R.id.table_notification_1};
        generalNotification = new TextView[notifyTextViewID.length];

        for (int i = 0; i < notifyTextViewID.length; i++) {
            generalNotification[i] = (TextView) v.findViewById(notifyTextViewID[i]);
            generalNotification[i].setVisibility(View.INVISIBLE);
        }
        return v;
    }


    public WinView getWinView() {
        return winView;
    }

    public void showGenericNotification(String msg, int durationMilliSecond) {
        // Takes the first slot that is not VISIBLE. With slot 0 busy and slot 1 free, slot 1 is
        // used; when both are visible the message is dropped.
        for (TextView textView : this.generalNotification) {
            if (textView.getVisibility() != View.VISIBLE) {
                textView.setText(msg);
                textView.setVisibility(View.VISIBLE);
                // The hide holds the TextView only weakly, so the pending post does not keep the
                // view alive.
                textView.postDelayed(new SetWeakViewInvisible(textView), durationMilliSecond);
                return;
            }
        }
    }

    public void hideWaitingForOwnerAgreeNotification() {
        // The pending collapse is cancelled before the reset, so it cannot start again on a hidden
        // notice.
        waitingForOwnerAgreeNotification.removeCallbacks(collapseWaitingForAgreeNtfc);
        resetWaitingForOwnerAgreeNotification();
        waitingForOwnerAgreeNotification.setVisibility(View.GONE);
    }

    private void resetWaitingForOwnerAgreeNotification() {
        // Cancelling the animator and restoring scale, pivot and alpha lets a half-collapsed
        // notice appear again at full size.
        if (collapseAnimator != null) {
            collapseAnimator.cancel();
        }
        waitingForOwnerAgreeNotification.setScaleX(1f);
        waitingForOwnerAgreeNotification.setScaleY(1f);
        waitingForOwnerAgreeNotification.setPivotX(0f);
        waitingForOwnerAgreeNotification.setPivotY(0f);
        waitingForOwnerAgreeNotification.setAlpha(1.0f);
    }

    /**
     * turn on notification
     *
     * @param addInPoint  the screen point the notification collapses towards
     * @param isAfterSeat true: seat take-in texts, false: take-in texts
     */
    public void showWaitingForOwnerAgreeNotification(int[] addInPoint, boolean isAfterSeat) {
        // Both pending runnables are removed so that an older no-response hide or collapse cannot
        // act on this new notice; the collapse then starts 4000 ms after the call.
        resetWaitingForOwnerAgreeNotification();
        waitingForOwnerAgreeNotification.setVisibility(View.VISIBLE);
        waitingForOwnerAgreeNotification.setText(isAfterSeat ? R.string.seat_take_in_countdown : R.string.take_in_countdown);
        notfOwnerNotResponseResId = isAfterSeat ? R.string.seat_take_in_no_response : R.string.take_in_no_response;
        // The array is stored as given and is read only when the collapse runs.
        waitingAddInCollapsePoint = addInPoint;
        waitingForOwnerAgreeNotification
                .removeCallbacks(hideOwnerNotResponseNotification);
        waitingForOwnerAgreeNotification
                .removeCallbacks(collapseWaitingForAgreeNtfc);
        waitingForOwnerAgreeNotification.postDelayed(collapseWaitingForAgreeNtfc,
                4000);
    }

    public void showOwnerNotResponseNotification() {
        // Uses the text chosen by the last showWaitingForOwnerAgreeNotification call, or the
        // default.
        showAddChipsNotification(notfOwnerNotResponseResId);
    }

    public void showAddChipsNotification(int textResID) {
        // The same TextView is reused: a pending collapse is cancelled and the notice hides itself
        // after 2000 ms.
        resetWaitingForOwnerAgreeNotification();
        waitingForOwnerAgreeNotification.setVisibility(View.VISIBLE);
        waitingForOwnerAgreeNotification.setText(textResID);
        waitingForOwnerAgreeNotification
                .removeCallbacks(collapseWaitingForAgreeNtfc);
        waitingForOwnerAgreeNotification
                .removeCallbacks(hideOwnerNotResponseNotification);
        waitingForOwnerAgreeNotification.postDelayed(
                hideOwnerNotResponseNotification, 2000);
    }

    public void showRoomExpireNotification(boolean isMttMatch, int expireSeconds) {
        roomExpireNotification.setText(isMttMatch ? R.string.room_close_at_5_minutes_restart : R.string.room_close_at_5_minutes);
        roomExpireNotification.setVisibility(View.VISIBLE);
        // hide after expireSeconds
        handler.removeMessages(DISMISS_ROOM_EXPIRE_NOTIFICATION);
        // Dropping any queued hide restarts the timer, so an older message cannot hide the new
        // banner early; for example, expireSeconds 5 gives 5000 ms.
        handler.sendEmptyMessageDelayed(DISMISS_ROOM_EXPIRE_NOTIFICATION, expireSeconds * 1000);
    }

    /**
     * The background grows from zero height to full height around its middle, with an overshoot,
     * over 500 ms. The text fades in from 400 to 600 ms and the whole panel fades out from 1500 to
     * 1700 ms. At 2000 ms the panel becomes INVISIBLE and the callback runs, so
     * animationDoneRunnable must not be null. Alpha is set back to 1 because the previous run left
     * it at 0.
     */
    public void showInsuranceMode(final Runnable animationDoneRunnable) {
        insuranceModeNotification.setVisibility(View.VISIBLE);
        insuranceModeNotification.setAlpha(1);
        View background = insuranceModeNotification.findViewById(R.id.insurance_mode_background);
        background.setPivotY(background.getHeight() / 2);
        background.setScaleY(0);
        background.animate().scaleY(1f)
                .setDuration(500)
                .setInterpolator(new OvershootInterpolator())
                .start();

        View text = insuranceModeNotification.findViewById(R.id.insurance_mode_text);
        text.setAlpha(0);
        text.animate().alpha(1f).setDuration(200).setStartDelay(400).start();

        insuranceModeNotification.animate().alpha(0).setDuration(200).setStartDelay(1500).start();
        insuranceModeNotification.postDelayed(new Runnable() {
            @Override
            public void run() {
                insuranceModeNotification.setVisibility(View.INVISIBLE);
                animationDoneRunnable.run();
            }
        }, 2000);
    }

    public void showInsuranceTriggerFailNotification() {
        showInsuranceNotification(getString(R.string.insurance_trigger_fail));
    }

    public void showForceInsuranceNotification(int insuranceLevel) {
        // The insurance level is formatted into the string resource.
        String message = getString(R.string.insurance_force, insuranceLevel);
        showInsuranceNotification(message);
    }

    private void showInsuranceNotification(String message) {
        insuranceNotification.setText(message);
        insuranceNotification.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                insuranceNotification.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Loading Toast
     *
     * @param index  dot count
     * @param resMsg string resource of the message
     */
    private synchronized void showLoadingToast(final int index, final int resMsg) {
        // Shows the message with 0 to 3 trailing dots, then reposts itself every 500 ms with the
        // next index (0, 1, 2, 3, 0 and so on). At the first tick where both flags are false it
        // cancels the toast and stops. Any exception, such as after the fragment detaches, is
        // caught and logged.
        try {
            // Returning here also ends the loop, since nothing is reposted.
            if (getActivity() == null || getActivity().getResources() == null) {
                return;
            }
            String text = getActivity().getResources().getString(resMsg);
            // An index of 3 or more gives three dots; for example, index 1 shows the text followed
            // by one dot.
            String msg = index == 0 ? "" : index == 1 ? "." : index == 2 ? ".." : "...";
            CustomToastUtils.INSTANCE.showToast(getActivity(), text + msg);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isShowSwitchRoomLoading && !isWaitSitDownLoading) {
                        closeWaittingSitDownLoadingToast();
                        closeSwitchRoomLoadingToast();
                        return;
                    }
                    // Index 3 wraps back to 0.
                    showLoadingToast(index + 1 > 3 ? 0 : index + 1, resMsg);
                }
            }, 500);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.d(TAG, "showLoadingToast: is destory");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "showLoadingToast: is destory");
        }
    }

    public void showSwitchRoomLoadingToast(int index) {
        // Setting one flag and clearing the other records which loading message is active.
        isShowSwitchRoomLoading = true;
        isWaitSitDownLoading = false;
        showLoadingToast(index, R.string.mtt_switch_room_loading_toast);
    }

    public void closeSwitchRoomLoadingToast() {
        isShowSwitchRoomLoading = false;
        isShowSwitchRoomLoading = false;
        // Cancels the current toast. A running loop stops at its next tick only if both flags are
        // false by then.
        CustomToastUtils.INSTANCE.cancelToast();
    }

    public void showWaittingSitDownLoadingToast(int index) {
        isWaitSitDownLoading = true;
        isShowSwitchRoomLoading = false;
        showLoadingToast(index, R.string.mtt_re_buy_success_wait_for_sit_dwon);
    }

    public void closeWaittingSitDownLoadingToast() {
        isWaitSitDownLoading = false;
        isShowSwitchRoomLoading = false;
        CustomToastUtils.INSTANCE.cancelToast();
    }

    /**
     * Type 1 starts the switch-room loading toast at index 1. Types 2 to 6 show banner text built
     * from different templates and skip an empty text. Type 7 plays the in-the-money animation for
     * 1500 ms. Other types are ignored. For types 2 to 6, text must not be null.
     */
    public void setMttSystemNotify(int notify_type, String text) {
        if (notify_type == 1) {
            showSwitchRoomLoadingToast(1);
        } else if (notify_type == 2) {
            if (!text.isEmpty()){
                setMttSystemNotifyText(text);
            }
        } else if (notify_type == 3) {
            if (!text.isEmpty()){
                setMttSystemNotifyText(getString(R.string.mtt_system_notify_3) + text);
            }
        } else if (notify_type == 4) {
            if (!text.isEmpty()){
                // Type 4 text carries two integers separated by "@%"; for example, "3@%10" is
                // formatted with 3 and 10. Any other number of parts is ignored, and a non-numeric
                // part makes Integer.valueOf throw NumberFormatException.
                String[] content = text.split("@%");
                if (content.length == 2) {
                    setMttSystemNotifyText(getString(R.string.mtt_system_notify_4, Integer.valueOf(content[0]), Integer.valueOf(content[1])));
                }
            }
        } else if (notify_type == 5) {
            if (!text.isEmpty()){
                setMttSystemNotifyText(getString(R.string.mtt_system_notify_5, text));
            }
        } else if (notify_type == 6) {
            if (!text.isEmpty()){
                setMttSystemNotifyText(getString(R.string.mtt_system_notify_6, text));
            }
        } else if (notify_type == 7) {
            // The animation is skipped when the activity is gone or finishing.
            if (getActivity() != null && !getActivity().isFinishing()){
                mInTheMoneyImageView.setVisibility(View.VISIBLE);
                // The cast requires the image's drawable to be an AnimationDrawable.
                if (mInTheMoneyImageView.getDrawable() != null){
                    ((AnimationDrawable) mInTheMoneyImageView.getDrawable()).start();
                }
                mInTheMoneyImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mInTheMoneyImageView.getDrawable() != null){
                            ((AnimationDrawable) mInTheMoneyImageView.getDrawable()).stop();
                        }
                        mInTheMoneyImageView.setVisibility(View.INVISIBLE);
                    }
                },1500);
            }
        }
    }

    public void setMttSystemNotifyText(String msg) {
        // Reuses the room-expiry banner and its hide message. Pending hide messages are left in
        // place, so the banner hides when the earliest one fires.
        if (roomExpireNotification != null) {
            roomExpireNotification.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(DISMISS_ROOM_EXPIRE_NOTIFICATION, 4 * 1000);
            roomExpireNotification.setText(msg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shareWinDialog != null) {
            shareWinDialog.dismiss();
            shareWinDialog = null;
        }
    }

    /**
     * Hides a view through a weak reference; if the view has already been collected, nothing
     * happens.
     */
    private static class SetWeakViewInvisible implements Runnable {

        WeakReference<View> viewRef;

        SetWeakViewInvisible(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            View view = viewRef.get();
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    //内部 Handler 避免内存泄露
    private static class InnerHandler extends Handler {

        /**
         * When the fragment has been collected, any message that arrives afterwards is dropped.
         */
        private WeakReference<NotificationLayer> layer;

        public InnerHandler(NotificationLayer notificationLayer) {
            layer = new WeakReference<>(notificationLayer);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // super runs posted Runnables, such as the insurance hide, and handleMessage first.
            // Those posted messages carry what 0, so they match no case below.
            super.dispatchMessage(msg);
            NotificationLayer bLayer = layer.get();
            if (bLayer == null) {
                return;
            }
            switch (msg.what) {
                case DISMISS_ROOM_EXPIRE_NOTIFICATION:
                    // Reads the fragment's view directly, so it depends on onCreateView having set
                    // it.
                    bLayer.roomExpireNotification.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
