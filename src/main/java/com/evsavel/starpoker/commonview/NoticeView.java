/*
 * Shows a temporary text banner in an activity's root layout. setNotice creates the TextView on
 * first use and sets its text. startAnimationIn slides the banner down from above and starts a
 * Timer. When the Timer fires it posts a message to the handler, which slides the banner back up
 * and hides it once that animation ends. setNotice must be called before either startAnimationIn,
 * because the TextView exists only after it.
 */
package com.evsavel.starpoker.commonview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.yswl.ypk.R;

import java.util.Timer;
import java.util.TimerTask;

public class NoticeView {

	private Context con;
	private LinearLayout root;
	private TextView tv;
	/**
	 * Pending hide. It is cancelled whenever new text is set or a new show starts, so an earlier
	 * schedule cannot hide the banner early.
	 */
	private Timer timer;
	private boolean uiInitialized;
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the NoticeView. The Timer's background thread posts to it, so the slide-out runs there and
	 * not on the timer thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				timer = null;
				startAnimationOut();
			}
		}

	};

	public NoticeView(Activity con) {
		this.con = con;
		this.root = (LinearLayout) con.findViewById(R.id.root);
	}

	private void initUI() {
		tv = new TextView(con);

		tv.setBackgroundResource(R.drawable.notice);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(16);
		tv.setTextColor(Color.WHITE);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		root.addView(tv, lp);
		// Added invisible, so it takes its place in the layout but stays hidden until
		// startAnimationIn.
		tv.setVisibility(View.INVISIBLE);
		Log.e("notice", "height==" + tv.getHeight());
		uiInitialized = true;
	}

	public void setNotice(Spanned notice) {
		if (!uiInitialized)
			initUI();
		// Cancelling without rescheduling leaves the banner showing until startAnimationIn is
		// called again.
		if (timer != null)
			timer.cancel();
		tv.setText(notice);
	}

	public void setNotice(String notice) {
		if (!uiInitialized)
			initUI();
		if (timer != null)
			timer.cancel();
		tv.setText(notice);
	}

	public void startAnimationIn() {
		if (timer != null)
			timer.cancel();
		// Clears a running slide before the new one starts.
		tv.clearAnimation();
		tv.setVisibility(View.VISIBLE);
		// Slides the banner from one banner height above its place down to it over one second.
		Animation am = new TranslateAnimation(0, 0, -tv.getHeight(), 0);
		am.setDuration(1000);
		tv.startAnimation(am);
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}, 4000);
	}

	/**
	 * @param time
	 *            显示时间 毫秒
	 */
	public void startAnimationIn(int time) {
		if (timer != null)
			timer.cancel();
		tv.clearAnimation();
		tv.setVisibility(View.VISIBLE);
		Animation am = new TranslateAnimation(0, 0, -tv.getHeight(), 0);
		am.setDuration(1000);
		tv.startAnimation(am);
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}, time);
	}

	private void startAnimationOut() {
		Animation am = new TranslateAnimation(0, 0, 0, -tv.getHeight());
		am.setDuration(1000);
		am.setAnimationListener(new NoticeAnimationListener(1));
		tv.startAnimation(am);
	}

	class NoticeAnimationListener implements AnimationListener {
		private int type;

		public NoticeAnimationListener(int type) {
			this.type = type;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Only the slide-out uses type 1. The view is hidden afterwards so it is not drawn
			// back at its original place once the animation ends.
			if (type == 1) {
				tv.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}
}
