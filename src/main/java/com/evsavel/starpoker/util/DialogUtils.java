/*
 * Builds and shows the app's dialogs and popup tips. Most methods inflate a layout, fill its views
 * from the arguments, wire click listeners and show a Dialog styled MYdialog. The exceptions are
 * createListDialog, which returns its dialog without showing it, showOneButtonHaveView, which
 * wraps a view the caller supplies, and the two tip methods, which use a PopupWindow. Button
 * handlers pass the result to the caller's listener or to one of the nested response interfaces,
 * and they dismiss the dialog either before or after that call. The static fields hold the pending
 * choices of the settings dialog between its click handlers.
 */
package com.evsavel.starpoker.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.starpoker.inter.GameBgStyle;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.yswl.ypk.R;

/**
 * Only static helpers; each call builds its own views and dialog, so several dialogs can be open
 * at once.
 */
public class DialogUtils {

	/**
	 * Pending mute and deck choices of the settings dialog; reset on each showSelfSettingDialog
	 * call, changed by its click handlers, and read when the set button is pressed.
	 */
	private static boolean oldIsMuteClose,oldIsFourDeck;
	/**
	 * Pending background choice; stays blue until the settings dialog is first opened, which
	 * reloads it from the stored preference.
	 */
	private static BG_STYLE oldIsNormalbg=BG_STYLE.blue;
	/**
	 * 编辑备注名称
	 */
	public static void showEditRemarkNameDialog(Context mContext, String content, final OnClickListener leftOnClickListener,
			final OnClickListener rightOnClickListener) {
		// Inflating with a null parent means the layout's root params are not applied until the
		// dialog sets it as content.
		View view = LayoutInflater.from(mContext).inflate(R.layout.game_info_edit_remark_name, null);
		final Button mDialog_cancel = (Button) view.findViewById(R.id.cancel);
		final Button mDialog_confirm = (Button) view.findViewById(R.id.confirm);
		final EditText dispristionTextView = (EditText) view.findViewById(R.id.ed_edit_remark_name);
		// With null or empty content the field stays empty and shows the remark hint; otherwise it
		// starts prefilled with the current value.
		if (TextUtils.isEmpty(content)) {
			dispristionTextView.setHint(R.string.game_info_edit_remark_play_mark);
		} else {
			dispristionTextView.setText(content);
		}
		final Dialog alertDialog = new Dialog(mContext, R.style.MYdialog);
		alertDialog.setContentView(view);
		mDialog_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回内容
				v.setTag(dispristionTextView.getText().toString());
				// Both listeners are called without a null check, so callers must pass non-null
				// ones; the callback runs before the dialog closes.
				rightOnClickListener.onClick(v);
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			}
		});
		mDialog_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				leftOnClickListener.onClick(v);
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			}
		});
		alertDialog.show();
	}
	
	/**
	 * 编辑昵称
	 */
	public static void showEditNameDialog(Context mContext, String content, final OnClickListener leftOnClickListener,
			final OnClickListener rightOnClickListener) {
		// Same layout and flow as the remark-name dialog; only the hint shown for empty content
		// differs.
		View view = LayoutInflater.from(mContext).inflate(R.layout.game_info_edit_remark_name, null);
		final Button mDialog_cancel = (Button) view.findViewById(R.id.cancel);
		final Button mDialog_confirm = (Button) view.findViewById(R.id.confirm);
		final EditText dispristionTextView = (EditText) view.findViewById(R.id.ed_edit_remark_name);
		if (TextUtils.isEmpty(content)) {
			dispristionTextView.setHint(R.string.edit_name);
		} else {
			dispristionTextView.setText(content);
		}
		final Dialog alertDialog = new Dialog(mContext, R.style.MYdialog);
		alertDialog.setContentView(view);
		mDialog_confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 返回内容
				v.setTag(dispristionTextView.getText().toString());
				rightOnClickListener.onClick(v);
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			}
		});
		mDialog_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				leftOnClickListener.onClick(v);
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			}
		});
		alertDialog.show();
	}

	/**
	 * 创建带按钮（两个按钮）的Dialog
	 */
	public static void showTwoBtnDialog(Context mContext, String leftTvStr, String rightTvStr, String leftBtnStr,
			String rightBtnStr, boolean isCanceledOn, final OnClickListener leftOnClickListener,
			final OnClickListener rightOnClickListener) {

		// leftTvStr becomes the title and rightTvStr the chips line, so the left/right names refer
		// to argument order, not screen position.
		View view = LayoutInflater.from(mContext).inflate(R.layout.idou_to_chips, null);

		final Button mDialog_cancel = (Button) view.findViewById(R.id.cancel);
		final Button mDialog_confirm = (Button) view.findViewById(R.id.confirm);

		TextView title = (TextView) view.findViewById(R.id.convert_dialog_title);
		TextView chipsTextView = (TextView) view.findViewById(R.id.chips);

		chipsTextView.setText(rightTvStr);

		title.setText(leftTvStr);
		mDialog_cancel.setText(leftBtnStr);
		mDialog_confirm.setText(rightBtnStr);

		final Dialog alertDialog = new Dialog(mContext, R.style.MYdialog);

		alertDialog.setContentView(view);
		// False means back-press cannot close the dialog, leaving only the two buttons to close
		// it.
		alertDialog.setCancelable(isCanceledOn);
		mDialog_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				rightOnClickListener.onClick(v);
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			}
		});
		mDialog_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				leftOnClickListener.onClick(v);
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			}
		});
		alertDialog.show();
	}

	/**
	 * 创建带按钮（一个按钮）的Dialog
	 */
	public static void showOneBtnDialog(Context mContext, String leftTvStr, String rightTvStr, String leftBtnStr,
			boolean isCanceledOn, final OnClickListener sureOnClickListener) {
		// Single-button variant: title, content text and the button label come from the three
		// strings.
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert_content_sure, null);

		final Button mDialog_confirm = (Button) view.findViewById(R.id.confirm);

		TextView title = (TextView) view.findViewById(R.id.dialog_alert_content_title);
		TextView contentTextView = (TextView) view.findViewById(R.id.dialog_alert_content_content);

		contentTextView.setText(rightTvStr);
		title.setText(leftTvStr);
		mDialog_confirm.setText(leftBtnStr);

		final Dialog alertDialog = new Dialog(mContext, R.style.MYdialog);

		alertDialog.setContentView(view);
		alertDialog.setCancelable(isCanceledOn);

		mDialog_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The listener is called unconditionally, so it must be non-null.
				sureOnClickListener.onClick(v);
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			}
		});
		alertDialog.show();
	}

	/**
	 * ListDialog
	 */
	public static Dialog createListDialog(Context mContext, String title, RecyclerView.LayoutManager manager,
			BaseRecyclerAdapter adapter) {
		// The dialog is returned unshown, so the caller decides when to call show() and dismiss(),
		// for example from an adapter item click.
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_type_choose, null);
		TextView text = (TextView) view.findViewById(R.id.tv_pay_title);
		// A null or empty title keeps whatever text the layout defines.
		if (!TextUtils.isEmpty(title)) {
			text.setText(title);
		}
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_pay_content);
		// The layout manager must be set before the adapter so the RecyclerView can lay out items.
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(adapter);
		final Dialog alertDialog = new Dialog(mContext, R.style.MYdialog);
		alertDialog.setContentView(view);
		return alertDialog;
	}

	/**
	 * Receives the final mute, four-deck and background choices when the settings dialog is
	 * confirmed.
	 */
	public interface ClickResponse {
		public void click(boolean isMuteClose,boolean isFourDeck,BG_STYLE isNormalBg);
	}
	/**
	 * Settings dialog whose toggles edit the static pending fields and redraw their images; only
	 * the set button reports the choices, while the close button discards them.
	 */
	public static void showSelfSettingDialog(final Context mContext,boolean isMuteClose,boolean isFourDeck,final BG_STYLE isNormalBg, final ClickResponse mClickResponse, final boolean isSngRoom) {
		oldIsMuteClose=isMuteClose;
		oldIsFourDeck=isFourDeck;
		// The pending background starts from the stored preference, while the check marks drawn
		// below come from the isNormalBg argument.
		oldIsNormalbg=MySharedPreferences.getTableSettingBgColor(mContext);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_self_setting_option, null);
		View self_setting_close = (View) view.findViewById(R.id.self_setting_close);
		final Button self_setting_set = (Button) view.findViewById(R.id.self_setting_set);
		final ImageView mSelfMuteControlswitch=(ImageView) view.findViewById(R.id.self_mute_control_switch);
		View setDefaultDeck= (View) view.findViewById(R.id.self_default_deck_layout);
		View setFourDeck=(View)view.findViewById(R.id.self_four_deck_layout);
		final ImageView defaultDeckImg=(ImageView) view.findViewById(R.id.self_default_deck_img);
		final ImageView fourDeckImg=(ImageView) view.findViewById(R.id.self_four_deck_img);
		
		View setBlueBg= (View) view.findViewById(R.id.self_blue_bg_layout);
		View setGreenBg=(View)view.findViewById(R.id.self_green_bg_layout);
		View setPurpleBg=(View)view.findViewById(R.id.self_purple_bg_layout);
		final ImageView blueBgImg=(ImageView) view.findViewById(R.id.self_blue_bg_img);
		final ImageView greenBgImg=(ImageView) view.findViewById(R.id.self_green_bg_img);
		final ImageView purpleBgImg=(ImageView) view.findViewById(R.id.self_purple_bg_img);
		
		// The switch image shows switch_on when isMuteClose is true.
		if(isMuteClose){
			mSelfMuteControlswitch.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switch_on));
		}else{
			mSelfMuteControlswitch.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switch_off));
		}
		
		// The two deck options act as a radio pair: exactly one of the two images shows the
		// current check box.
		if(isFourDeck){
			defaultDeckImg.setImageResource(R.drawable.icon_the_game_check_box_normal);
			fourDeckImg.setImageResource(R.drawable.icon_the_game_check_box_current);
		}else{
			defaultDeckImg.setImageResource(R.drawable.icon_the_game_check_box_current);
			fourDeckImg.setImageResource(R.drawable.icon_the_game_check_box_normal);
		}
		// Each background image gets the resource GameBgStyle picks for whether that style equals
		// isNormalBg, so only the matching one is drawn as checked.
		GameBgStyle gbs = new GameBgStyle();
		blueBgImg.setImageResource(gbs.getResForCheckedStyle(isNormalBg==BG_STYLE.blue));
		greenBgImg.setImageResource(gbs.getResForCheckedStyle(isNormalBg==BG_STYLE.green));
		purpleBgImg.setImageResource(gbs.getResForCheckedStyle(isNormalBg==BG_STYLE.purple));
		
		mSelfMuteControlswitch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each tap flips the pending mute flag and swaps the switch image to match.
				if(oldIsMuteClose){		
					oldIsMuteClose=false;								
					mSelfMuteControlswitch.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switch_off));
				}else{						
					oldIsMuteClose=true;	
					mSelfMuteControlswitch.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switch_on));					
				}
			}
		});
		setDefaultDeck.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the already selected deck does nothing; only a change redraws the pair.
				if(oldIsFourDeck){
					oldIsFourDeck=false;
					defaultDeckImg.setImageResource(R.drawable.icon_the_game_check_box_current);
					fourDeckImg.setImageResource(R.drawable.icon_the_game_check_box_normal);
				}			
			}
		});
		setFourDeck.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Mirror of the default-deck handler: it switches to four decks only when not
				// already selected.
				if(!oldIsFourDeck){
					oldIsFourDeck=true;
					defaultDeckImg.setImageResource(R.drawable.icon_the_game_check_box_normal);
					fourDeckImg.setImageResource(R.drawable.icon_the_game_check_box_current);
				}				
			}
		});
		setBlueBg.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Outside SNG rooms a tap on the current background is ignored; in SNG rooms every
				// tap reselects and redraws all three marks.
				if(isSngRoom || oldIsNormalbg != BG_STYLE.blue){
					oldIsNormalbg=BG_STYLE.blue;
					blueBgImg.setImageResource(R.drawable.icon_the_game_check_box_current);
					greenBgImg.setImageResource(R.drawable.icon_the_game_check_box_normal);
					purpleBgImg.setImageResource(R.drawable.icon_the_game_check_box_normal);
				}				
			}
		});
		setGreenBg.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(isSngRoom || oldIsNormalbg != BG_STYLE.green){
					oldIsNormalbg=BG_STYLE.green;
					blueBgImg.setImageResource(R.drawable.icon_the_game_check_box_normal);
					greenBgImg.setImageResource(R.drawable.icon_the_game_check_box_current);
					purpleBgImg.setImageResource(R.drawable.icon_the_game_check_box_normal);
				}								
			}
		});
		setPurpleBg.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Same rule as blue and green; the three handlers differ only in which style and
				// image they mark.
				if(isSngRoom || oldIsNormalbg != BG_STYLE.purple){					
					oldIsNormalbg=BG_STYLE.purple;
					purpleBgImg.setImageResource(R.drawable.icon_the_game_check_box_current);
					blueBgImg.setImageResource(R.drawable.icon_the_game_check_box_normal);
					greenBgImg.setImageResource(R.drawable.icon_the_game_check_box_normal);
				}	
				
				
			}
		});
		final Dialog mDialog = new Dialog(mContext, R.style.MYdialog);
		mDialog.setContentView(view);
		// Back-press cannot close this dialog; only the set and close buttons dismiss it.
		mDialog.setCancelable(false);
		self_setting_set.setEnabled(true);
		self_setting_set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the pending values, which reflect every toggle made since this dialog
				// opened.
				mClickResponse.click(oldIsMuteClose,oldIsFourDeck,oldIsNormalbg);
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		});
		
		self_setting_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes without calling mClickResponse, so pending changes are not reported.
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		});
		mDialog.show();
	}
	
	/**
	 * Receives the room id typed into the join-game dialog.
	 */
	public interface JoinGameResponse {
		void click(String inputRoomId);
	}

	/**
	 * Join-room dialog whose submit button is enabled only once the id has at least six
	 * characters.
	 */
	public static void showJoinGameDialog(final Activity mActivity, String roomId,final JoinGameResponse mJoinGameResponse) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_join_room, null);
		final EditText mEditText = (EditText) view.findViewById(R.id.dialog_join_room_edit);
		final ImageView summitBtn = (ImageView) view.findViewById(R.id.dialog_join_room_summit);
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Under six characters the button is disabled and gets the greyed image; for
				// example "12345" disables it and "123456" enables it.
				if (mEditText.getText().toString().isEmpty() || s.length() < 6) {
					summitBtn.setEnabled(false);
					summitBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.icon_summit_join_game_nullable));
					return;
				}
				if (s.length() > 5) {
					summitBtn.setEnabled(true);
					summitBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(
							R.drawable.icon_summit_join_game_normal));
				}
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The text is set after the watcher is added, so a prefilled roomId already drives the
		// button's enabled state.
		mEditText.setText(roomId);
		// Places the cursor at the end of the prefilled id.
		mEditText.setSelection(mEditText.getText().length());
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText tmp=(EditText)v;
				if(!hasFocus){
					// Restores the hint saved into the tag when focus was gained.
					tmp.setHint(tmp.getTag().toString());
				}else{
					// On focus the hint is stashed in the tag and cleared so the empty field shows
					// no placeholder while typing.
					tmp.setTag(tmp.getHint().toString());
					tmp.setHint("");
				}
			}
		});
		final Dialog alertDialog = new Dialog(mActivity, R.style.MYdialog);
		alertDialog.setContentView(view);
		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(true);
		summitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The soft keyboard is hidden before the callback and dismissal so it does not
				// stay on screen after the dialog closes.
				InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
				}
				// The raw, untrimmed text is passed on; the submit button's enabled state is what
				// enforces the length.
				mJoinGameResponse.click(mEditText.getText().toString());
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			}
		});
		alertDialog.show();
	}
	
	/**
	 * Receives the trimmed name, phone, wechat and address fields once they pass validation.
	 */
	public interface EditAddressResponse {
		void click(String name,String phone,String wechat,String address);
	}
	
	/**
	 * Address dialog; isEditable only toggles field editing and the button label, and validation
	 * runs in both modes.
	 */
	public static void showEditAddress(final Activity mActivity, String name,String phone,String weixin,String address,boolean isEditable,final EditAddressResponse mEditAddressResponse) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_edit_address, null);
		View close = view.findViewById(R.id.dialog_edit_address_close);
		final EditText nameEditText= (EditText) view.findViewById(R.id.dialog_edit_address_name);
		final EditText phoneEditText= (EditText) view.findViewById(R.id.dialog_edit_address_phone);
		final EditText weixinEditText= (EditText) view.findViewById(R.id.dialog_edit_address_weixin);
		final EditText addressEditText= (EditText) view.findViewById(R.id.dialog_edit_address_address);
		Button sureBtn= (Button) view.findViewById(R.id.dialog_edit_address_sure_btn);
		if(isEditable){
			nameEditText.setEnabled(true);
			phoneEditText.setEnabled(true);
			weixinEditText.setEnabled(true);
			addressEditText.setEnabled(true);
			sureBtn.setText(mActivity.getString(R.string.sure));
		}else{
			nameEditText.setEnabled(false);
			phoneEditText.setEnabled(false);
			weixinEditText.setEnabled(false);
			addressEditText.setEnabled(false);
			sureBtn.setText(mActivity.getString(R.string.sure_to_confirm));
		}
		nameEditText.setText(name);
		phoneEditText.setText(phone);
		weixinEditText.setText(weixin);
		addressEditText.setText(address);
		final Dialog alertDialog = new Dialog(mActivity, R.style.MYdialog);
		alertDialog.setContentView(view);
		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(true);
		sureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(addressEditText.getWindowToken(), 0);
				}
				// Checks run in a fixed order and stop at the first failure with a toast, leaving
				// the dialog open: phone must be exactly 11 characters after trimming, then name,
				// wechat and address must be non-blank.
				if (phoneEditText.getText().toString().trim().length() !=11) {
					ToastUtils.showToast(mActivity.getString(R.string.tips_phone_num_error));
					return;
				}
				if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
					ToastUtils.showToast(mActivity.getString(R.string.tips_dialog_edit_address_name_empty));
					return;
				}
				if (TextUtils.isEmpty(weixinEditText.getText().toString().trim())) {
					ToastUtils.showToast(mActivity.getString(R.string.tips_dialog_edit_address_weixin_empty));
					return;
				}
				if (TextUtils.isEmpty(addressEditText.getText().toString().trim())) {
					ToastUtils.showToast(mActivity.getString(R.string.tips_dialog_edit_address_address_empty));
					return;
				}
				// Values are trimmed again here, so the callback never sees leading or trailing
				// spaces.
				mEditAddressResponse.click(nameEditText.getText().toString().trim(),phoneEditText.getText().toString().trim(),weixinEditText.getText().toString().trim(),addressEditText.getText().toString().trim());
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			}
		});
		// The close control dismisses without calling the response, so edits are dropped.
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			}
		});
		alertDialog.show();
	}

	/**
	 * 黑色风格的提示框
	 */
	public static void showDarkAlertDialog(Context context,
			String title,String content, boolean cancelable,
			final View.OnClickListener leftListener,
			final View.OnClickListener rightListener) {
		// Buttons start hidden and appear only for non-null listeners; with both listeners null
		// the dialog can only be closed by back-press or outside touch, and only if cancelable is
		// true.
		final Dialog dialog=new Dialog(context, R.style.MYdialog);
		View view= LayoutInflater.from(context).inflate(R.layout.dialog_dark_alert,null);
		TextView txt_title=view.findViewById(R.id.tv_title);
		TextView tv_content=view.findViewById(R.id.tv_content);
		Button btn_left=view.findViewById(R.id.btn_left);
		Button btn_right=view.findViewById(R.id.btn_right);
		btn_left.setVisibility(View.GONE);
		btn_right.setVisibility(View.GONE);
		if(leftListener!=null){
			btn_left.setVisibility(View.VISIBLE);
			btn_left.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					// Here the dialog is dismissed before the listener runs, the reverse of the
					// other dialogs, so the listener may open another dialog without it stacking
					// on this one.
					dialog.dismiss();
					if(leftListener!=null){
						leftListener.onClick(view);
					}
				}
			});
		}
		if(rightListener!=null){
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					if(rightListener!=null){
						rightListener.onClick(view);
					}
				}
			});
		}
		txt_title.setText(title);
		tv_content.setText(content);

		// 设置弹框可消除
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();
	}

	/**
	 * Shows a caller-built view in a MYdialog and returns that same view; the Dialog itself is not
	 * returned, so closing must come from back-press or outside touch when cancelable, or from the
	 * view's own handlers.
	 */
	public static View showOneButtonHaveView(View view,Context context,boolean cancelable) {

		final Dialog dialog = new Dialog(context, R.style.MYdialog);
		// 设置弹框可消除
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();
		return view;
	}

	/**
	 * MTT 报名状态提示框
	 */
	public static void mttJoinGameStatusDialog(Context context,
								String title,String myChipsWinning, String chipsInPlaymoney,  String tvChipsToPlayPoints,boolean cancelable,
								final View.OnClickListener rightListener) {
		// Single-button MTT status dialog; the button is shown only when rightListener is
		// non-null.
		final Dialog dialog=new Dialog(context, R.style.MYdialog);
		View view= LayoutInflater.from(context).inflate(R.layout.dialog_mtt_join_game_status,null);
		TextView txt_title=view.findViewById(R.id.tv_title);
		TextView tv_content=view.findViewById(R.id.tv_content);
		Button btn_right=view.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
		if(rightListener!=null){
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					if(rightListener!=null){
						rightListener.onClick(view);
					}
				}
			});
		}
		txt_title.setText(title);
		// The three strings fill the format placeholders of mtt_join_game_content in order, and
		// Html.fromHtml then renders any markup the template contains.
		tv_content.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.mtt_join_game_content), myChipsWinning, chipsInPlaymoney, tvChipsToPlayPoints)));

		// 设置弹框可消除
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();
	}

	/**
	 * Shows a text tip next to an anchor view; the popup's left edge sits 50 px left of the
	 * anchor's right edge, at the anchor's top, so an anchor at x=400 and 120 wide puts it at 470.
	 */
	public static void applyMttFeeTip(View view, Context context, String text) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_mtt_tip, null);
		((TextView)layout.findViewById(R.id.mtt_des)).setText(text);
		PopupWindow popupWindow = new PopupWindow(layout);//自定义布局，进行添加
		popupWindow.setOutsideTouchable(true);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//封装控件的宽度
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//封装控件的高度
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		Drawable drawable;
		// Context.getDrawable exists only from API 21; older versions use the Resources method.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			drawable = context.getDrawable(R.drawable.popup_window_transparent);
		} else {
			drawable = context.getResources().getDrawable(R.drawable.popup_window_transparent);
		}
		popupWindow.setBackgroundDrawable(drawable);
		int[] location = new int[2];
		// Screen coordinates are needed because showAtLocation with NO_GRAVITY places the popup in
		// absolute window coordinates.
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x + view.getWidth() - 50, y);
	}

	/**
	 * Same popup setup as the fee tip, but placed to the left of the anchor using the popup's
	 * measured width.
	 */
	public static void applyMttPrizePoolTip(View view, Context context, String text) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_mtt_prize_pool_tip, null);
		((TextView)layout.findViewById(R.id.mtt_des)).setText(text);
		PopupWindow popupWindow = new PopupWindow(layout);//自定义布局，进行添加
		popupWindow.setOutsideTouchable(true);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//封装控件的宽度
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//封装控件的高度
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		Drawable drawable;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			drawable = context.getDrawable(R.drawable.popup_window_transparent);
		} else {
			drawable = context.getResources().getDrawable(R.drawable.popup_window_transparent);
		}
		popupWindow.setBackgroundDrawable(drawable);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		// The popup layout is measured first, so its measured width is known before placement.
		// For example, an anchor at x=400 with width 120 and a popup 100 wide puts the popup's
		// left edge at 400-100-120-50 = 130.
		layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x - layout.getMeasuredWidth() - view.getWidth() - 50, y);
	}

	/**
	 * Table background choices; compared by identity in the settings dialog and passed to
	 * ClickResponse.
	 */
	public enum  BG_STYLE{
		blue,green,purple
	}
}
