/*
 * Shows a banner inside the activity's content frame with one of three request messages, and hides
 * it 3000 ms later or as soon as it is tapped. initViews must run once before any show call,
 * because show uses the view and text field that initViews creates. The mHide runnable is used
 * both by the tap handler and by the delayed hide, so a new show cancels the pending hide and
 * restarts the countdown.
 */
package com.bd.mobogame.im;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The banner over the top of an activity telling of a new buy-in, club or tribe request; it hides
 * itself after a few seconds or when tapped.
 */
public class BaseNotifyView implements IBaseNotifyView {

    private static final long SHOW_TIME = 3000;
    private final Activity mActivity;
    private View mView;
    private TextView mText;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            mView.setVisibility(View.GONE);
        }
    };

    public BaseNotifyView(Activity activity) {
        mActivity = activity;
    }

    public void initViews() {
        ViewGroup content = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The banner is inflated with attachToRoot false so that it can be hidden first and then
        // added to the content frame by hand at the end of initViews.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.apply_base_notification, content, false);
        mText = (TextView) mView.findViewById(R.id.tv_apply_notify);
        mView.setVisibility(View.GONE);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHide.run();
            }
        });
        content.addView(mView);
    }

    private void show(int text) {
        mText.setText(text);
        // Moving the banner to the front keeps it above content views that were added to the frame
        // after initViews ran.
        mView.bringToFront();
        mView.setVisibility(View.VISIBLE);
        // Without this removal, a second request 2 seconds after the first would be hidden by the
        // first timer 1 second later instead of after a full 3000 ms.
        mView.removeCallbacks(mHide);
        mView.postDelayed(mHide, SHOW_TIME);
    }

    @Override
    public void showControlView() {
        show(R.string.club_control_chips_request_message_subtitle);
    }

    @Override
    public void showClubView() {
        show(R.string.title_club_request);
    }

    @Override
    public void showTribeView() {
        show(R.string.tribe_request_message);
    }
}
