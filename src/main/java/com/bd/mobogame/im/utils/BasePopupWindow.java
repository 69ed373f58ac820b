/*
 * Base for popups: a subclass supplies the layout id. The constructor inflates that layout, binds
 * ButterKnife views to the subclass, calls the initView hook and wraps the result in a focusable
 * PopupWindow that an outside touch dismisses. The show methods all anchor on v and first close a
 * popup that is already showing, and some also dim the activity window. Every dismissal restores
 * the window alpha to 1 and then calls onCloose. The dismiss listener and the dimming variants
 * cast context to Activity, so it must be an Activity.
 */
package com.bd.mobogame.im.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bd.mobogame.im.R;

/**
 *  封装popupWindow
 */
public abstract class BasePopupWindow {
	protected Context context;
	protected PopupWindow popoWindow;
	protected int width;
	protected  int height;
	protected View view;
	/**
	 * Anchor view for every show method; it is not part of the popup content, which is view.
	 */
	protected View v;
	protected LayoutInflater inflater;
	Unbinder mUnbinder;
	public boolean isShowing() {
		if (popoWindow != null) {
			return popoWindow.isShowing();
		}
		return false;
	}
	protected abstract int getContentViewLayoutRes();
	public BasePopupWindow(Context ctx, View v) {
		this(ctx, v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	public BasePopupWindow(Context ctx, View v, int width, int height) {
		this.context = ctx;
		inflater = LayoutInflater.from(context);
		this.v = v;
		this.width = width;
		this.height = height;
		// initPop runs inside this constructor, so a subclass's getContentViewLayoutRes and
		// initView are called before that subclass's own fields are initialised or its constructor
		// body runs.
		initPop();
	}

	protected void initView(View v) {
	}

	private void initPop() {
		int layoutRes = getContentViewLayoutRes();
		// Inflated with no parent, so the root's layout_ size attributes are ignored; the popup
		// size comes from width and height.
		view = inflater.inflate(layoutRes, null);
		mUnbinder = ButterKnife.bind(this, view);
		initView(view);
		popoWindow = new PopupWindow(view, width, height, true);
		popoWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popoWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popoWindow.setFocusable(true);
		popoWindow.setOutsideTouchable(true);
		// An empty BitmapDrawable gives the popup a background without drawing anything visible,
		// so outside touches and the back key can dismiss it.
		popoWindow.setBackgroundDrawable(new BitmapDrawable());
		popoWindow.setOnDismissListener(new poponDismissListener());
	}

	public void showPopupDownWindow() {
		showPopupDownWindow(0, 0);
	}

	public void showPopupDownWindow(int xoff, int yoff) {
		// Every show method first dismisses a popup that is already showing. That dismissal also
		// rebinds the ButterKnife views.
		closePopupWindow();
		popoWindow.setAnimationStyle(R.anim.abc_popup_enter);
		// setBackgroundAttr has an empty body, so this call changes nothing on screen.
		setBackgroundAttr(0.7f);
		popoWindow.showAsDropDown(v, xoff, yoff);
	}

	public void showPopupGravityWindow(int gravity, int offsetX, int offsetY) {
		closePopupWindow();
		popoWindow.setAnimationStyle(R.anim.abc_popup_enter);
		setBackgroundAttr(0.7f);
		popoWindow.showAtLocation(v, gravity, offsetX, offsetY);
	}

	public void showPopupCenterWindow(){
		closePopupWindow();
		popoWindow.setAnimationStyle(R.anim.abc_popup_enter);
		setBackgroundAttr(0.7f);
		// Skips showing when the activity is finishing, because its window can no longer host a
		// popup.
		if (context != null && !((Activity) context).isFinishing()) {
			popoWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}

	public void showPopupBlack(){
		closePopupWindow();
		popoWindow.setAnimationStyle(R.anim.abc_popup_enter);
		// Dims the whole activity window to 0.6 alpha; the dismiss listener sets it back to 1.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = 0.6f;
		((Activity) context).getWindow().setAttributes(lp);
		if (context != null && !((Activity) context).isFinishing()) {
			popoWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}

	public void showPopupCenterWindowBlack(){
		closePopupWindow();
		popoWindow.setAnimationStyle(R.anim.abc_popup_enter);
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		// Same as showPopupBlack but darker, at 0.4 alpha.
		lp.alpha = 0.4f;
		((Activity) context).getWindow().setAttributes(lp);
		if (context != null && !((Activity) context).isFinishing()) {
			popoWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}

	private void setBackgroundAttr(float alpha) {
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			setBackgroundAttr(1f);
			// Undoes the alpha set by showPopupBlack or showPopupCenterWindowBlack, and runs for
			// any dismissal, including outside touches.
			WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			lp.alpha = 1f;
			((Activity) context).getWindow().setAttributes(lp);
			onCloose();
		}
	}

	protected void onCloose() {
	}

	public void closePopupWindow() {
		// Does nothing when no popup is showing, so each show method can call it unconditionally.
		if (popoWindow != null && popoWindow.isShowing()) {
			popoWindow.setAnimationStyle(R.anim.abc_popup_exit);
			mUnbinder.unbind();
			mUnbinder = ButterKnife.bind(this, view);
			popoWindow.dismiss();
		}
	}

	public void showPopupAtLocation(int xoff, int yoff){
		closePopupWindow();
		popoWindow.setAnimationStyle(R.anim.abc_popup_enter);
		setBackgroundAttr(0.7f);
		// With NO_GRAVITY, the offsets are measured from the top-left of the anchor's window.
		popoWindow.showAtLocation(v, Gravity.NO_GRAVITY,
				xoff, yoff);
	}

	public int getHeight(){
		// Returns the content view's laid-out height, which stays 0 until the view has been laid
		// out after a show.
		return view.getHeight();
	}

}
