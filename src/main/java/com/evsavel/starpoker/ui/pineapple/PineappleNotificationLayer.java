/*
 * Shows three kinds of table notices on top of the game screen. Short generic messages go into two
 * slots, and each slot hides itself after a delay set by the caller. A single waiting banner
 * either shrinks toward a screen point given by the caller after 4 seconds, or is replaced by a
 * message that hides after 2 seconds. A room-expiry banner is removed by a delayed handler
 * message. The views and the handler are created in onCreateView, so the show and hide methods
 * depend on it having run first.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yswl.ypk.R;

import java.lang.ref.WeakReference;

public class PineappleNotificationLayer extends Fragment {

    /**
     * String resource shown by showOwnerNotResponseNotification; each
     * showWaitingForOwnerAgreeNotification call switches it to the seat or non-seat variant of the
     * request it just displayed.
     */
    private int notfOwnerNotResponseResId = R.string.take_in_no_response;
    /**
     * Message code used both to post and to remove the delayed room-expiry dismissal, so a newer
     * show replaces an older pending dismissal.
     */
    private final static int DISMISS_ROOM_EXPIRE_NOTIFICATION = 100;
    private TextView waitingForOwnerAgreeNotification;
    private TextView roomExpireNotification;
    private InnerHandler handler = null;
    /**
     * Screen coordinates {x, y} that the waiting banner shrinks toward; null or fewer than two
     * entries makes the collapse runnable do nothing.
     */
    private int[] waitingAddInCollapsePoint;
    /**
     * Last collapse animation started, kept so the reset can cancel it before restoring scale,
     * pivot and alpha.
     */
    private ObjectAnimator collapseAnimator;
    private TextView[] generalNotification;

    public PineappleNotificationLayer() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The handler keeps only a weak reference to this fragment, so a delayed dismissal still
        // queued does not keep the fragment reachable.
        handler = new InnerHandler(this);
        View v = inflater.inflate(R.layout.pa_fragment_notification, container, false);
        waitingForOwnerAgreeNotification = (TextView) v.findViewById(R.id.pa_textViewWaitForOwnerNotification);
        roomExpireNotification = (TextView) v.findViewById(R.id.pa_textViewRoomExpire);

        // Banners start GONE and take no layout space; the generic slots below start INVISIBLE, so
        // they keep their space and showing one does not shift the layout.
        waitingForOwnerAgreeNotification.setVisibility(View.GONE);
        roomExpireNotification.setVisibility(View.GONE);
        int[] ids = {R.id.pa_table_notification_0, R.id.pa_table_notification_1};
        generalNotification = new TextView[ids.length];
        for (int i = 0; i < generalNotification.length; ++i) {
            generalNotification[i] = (TextView) v.findViewById(ids[i]);
            generalNotification[i].setVisibility(View.INVISIBLE);
        }
        return v;
    }

    /**
     * Picks the first slot that is not VISIBLE; for example, if slot 0 is showing, the text goes
     * to slot 1. When both slots are showing, the text is dropped. dismissDuration is in
     * milliseconds, as postDelayed expects.
     */
    public void showGenericNotification(String text, int dismissDuration) {
        for (TextView notificationView: generalNotification) {
            if (notificationView.getVisibility() != View.VISIBLE) {
                notificationView.setText(text);
                notificationView.setVisibility(View.VISIBLE);
                // The hide task holds the view weakly; if the view has been collected by the time
                // the task runs, it does nothing.
                notificationView.postDelayed(new SetWeakViewInvisible(notificationView), dismissDuration);
                break;
            }
        }
    }

    private static class SetWeakViewInvisible implements Runnable {

        WeakReference<View> viewRef;
        SetWeakViewInvisible(View view) {
            viewRef = new WeakReference<View>(view);
        }

        @Override
        public void run() {
            View view = viewRef.get();
            if (view ==  null) {
                return;
            }
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Cancels a pending collapse, undoes any scaling or fading, and removes the banner from
     * layout. It is also what the 2-second hide runnable runs.
     */
    public void hideWaitingForOwnerAgreeNotification() {
        waitingForOwnerAgreeNotification.removeCallbacks(collapseWaitingForAgreeNtfc);
        resetWaitingForOwnerAgreeNotification();
        waitingForOwnerAgreeNotification.setVisibility(View.GONE);
    }

    /**
     * Cancelling first stops a running collapse animator from overwriting the values restored
     * below; the pivot returns to the top-left corner and the banner is at full size and opaque
     * again.
     */
    private void resetWaitingForOwnerAgreeNotification() {
        if (collapseAnimator != null) {
            collapseAnimator.cancel();
        }
        waitingForOwnerAgreeNotification.setScaleX(1.0f);
        waitingForOwnerAgreeNotification.setScaleY(1.0f);
        waitingForOwnerAgreeNotification.setPivotX(0.0f);
        waitingForOwnerAgreeNotification.setPivotY(0.0f);
        waitingForOwnerAgreeNotification.setAlpha(1.0f);
    }

    /**
     * Shrinks the waiting banner toward waitingAddInCollapsePoint while fading it out. The view
     * stays VISIBLE, only scaled to zero and transparent, until a reset or hide.
     */
    private Runnable collapseWaitingForAgreeNtfc = new Runnable() {
        @Override
        public void run() {
            if (waitingAddInCollapsePoint == null || waitingAddInCollapsePoint.length < 2) {
                return;
            }
            int[] notificationLocation = new int[]{0, 0};
            waitingForOwnerAgreeNotification.getLocationOnScreen(notificationLocation);
            // Pivot is the collapse point in the banner's own coordinates; for example, banner at
            // (100, 50) on screen and point (300, 80) give pivot (200, 30).
            waitingForOwnerAgreeNotification.setPivotX(waitingAddInCollapsePoint[0] - notificationLocation[0]);
            waitingForOwnerAgreeNotification.setPivotY(waitingAddInCollapsePoint[1] - notificationLocation[1]);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(waitingForOwnerAgreeNotification, scaleX, scaleY, alpha);
            animator.setDuration(1000);
            collapseAnimator = animator;
            animator.start();
        }
    };

    /**
     * Shows the countdown text for a seat request or a plain request and schedules the collapse.
     * Both pending runnables are removed first, so an earlier collapse or 2-second hide cannot act
     * on the new banner.
     */
    public void showWaitingForOwnerAgreeNotification(int[] collapsePoint, boolean seatAdd) {
        resetWaitingForOwnerAgreeNotification();
        waitingForOwnerAgreeNotification.setVisibility(View.VISIBLE);
        waitingForOwnerAgreeNotification.setText(seatAdd ? R.string.seat_take_in_countdown : R.string.take_in_countdown);
        notfOwnerNotResponseResId = seatAdd ? R.string.seat_take_in_no_response : R.string.take_in_no_response;
        this.waitingAddInCollapsePoint = collapsePoint;
        waitingForOwnerAgreeNotification.removeCallbacks(hideOwnerNotResponseNotification);
        waitingForOwnerAgreeNotification.removeCallbacks(collapseWaitingForAgreeNtfc);
        // The banner stays fully visible for 4000 ms before the 1000 ms collapse starts.
        waitingForOwnerAgreeNotification.postDelayed(collapseWaitingForAgreeNtfc, 4000);
    }

    private Runnable hideOwnerNotResponseNotification = new Runnable() {
        @Override
        public void run() {
            hideWaitingForOwnerAgreeNotification();
        }
    };

    /**
     * Uses the no-response text chosen by the latest showWaitingForOwnerAgreeNotification, or the
     * non-seat text if that was never called.
     */
    public void showOwnerNotResponseNotification() {
        showAddChipsNotification(notfOwnerNotResponseResId);
    }

    /**
     * Replaces whatever the waiting banner shows with resId at full size. It cancels a pending
     * collapse and restarts the 2000 ms timer that hides the banner through
     * hideWaitingForOwnerAgreeNotification.
     */
    public void showAddChipsNotification(int resId) {
        resetWaitingForOwnerAgreeNotification();
        waitingForOwnerAgreeNotification.setVisibility(View.VISIBLE);
        waitingForOwnerAgreeNotification.setText(resId);
        waitingForOwnerAgreeNotification.removeCallbacks(collapseWaitingForAgreeNtfc);
        waitingForOwnerAgreeNotification.removeCallbacks(hideOwnerNotResponseNotification);
        waitingForOwnerAgreeNotification.postDelayed(hideOwnerNotResponseNotification, 2000);
    }

    public void showRoomExpireNotification(boolean autoRestart, int timeout) {
        roomExpireNotification.setText(autoRestart ? R.string.room_close_at_5_minutes_restart : R.string.room_close_at_5_minutes);
        roomExpireNotification.setVisibility(View.VISIBLE);
        handler.removeMessages(DISMISS_ROOM_EXPIRE_NOTIFICATION);
        // timeout is in seconds; for example, 5 becomes a 5000 ms delay.
        handler.sendEmptyMessageDelayed(DISMISS_ROOM_EXPIRE_NOTIFICATION, timeout * 1000);
    }

    /**
     * Handler that hides the room-expiry banner. It holds the fragment weakly and ignores messages
     * that arrive after the fragment has been collected.
     */
    private static class InnerHandler extends Handler {

        private WeakReference<PineappleNotificationLayer> layer;
        public InnerHandler(PineappleNotificationLayer layer) {
            this.layer = new WeakReference<PineappleNotificationLayer>(layer);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs first; the dismissal is then applied here, in dispatchMessage
            // itself.
            super.dispatchMessage(msg);
            PineappleNotificationLayer theLayer = layer.get();
            if (theLayer == null) {
                return;
            }
            if (msg.what == DISMISS_ROOM_EXPIRE_NOTIFICATION) {
                theLayer.roomExpireNotification.setVisibility(View.GONE);
            }
        }
    }

}
