/*
 * A form screen collects the settings for a new tournament and sends them in one create request.
 * The settings are a name, a start time, a table size of 6 or 9, a player count, a chip stack,
 * blind time, blind and bonus schemes, and control, rebuy and append switches. Click handlers and
 * seek-bar listeners write each choice into int fields and restyle the matching widgets. createMtt
 * then checks the name and passes every field to PokerReq.requestCreateMtt along with the listener
 * given through setHttpRequestStatusListener. The hosting activity is cast to
 * CreateGroupSetActivity, so the fragment must live inside that activity.
 */
package com.evsavel.starpoker.ui.play;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.widget.bubble.ArrowDirection;
import com.bd.mobogame.im.widget.bubble.BubbleLayout;
import com.bd.mobogame.im.widget.bubble.BubblePopupHelper;
import com.bd.mobogame.im.widget.picker.TimePopupWindow;
import com.bd.mobogame.im.widget.picker.TimePopupWindow.OnTimeSelectListener;
import com.bd.mobogame.im.widget.picker.TimePopupWindow.Type;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.ui.mtt.MttBlindActivity;
import com.yswl.ypk.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GroupSetMttFragment extends Fragment implements OnClickListener {
	private GroupMttListener mListener;
	private TextView mTvDate, mTvHour, mTvMin, mTvSix, mTvNine;
	private TextView mTvControlSwitchOff, mTvControlSwitchOn, mTvRebuySwitchOn;
	private TextView mTvRebuySwitchOff;
	private TextView mTvChip, mTvBlindA, mTvBlindB, mTvBonusA, mTvBonusB;
	private LinearLayout mLlRebuyLayout;
	private TextView mTvRebuyLevel, mTvRebuyTimes, mTvAppendSwitchOn, mTvAppendSwitchOff;
	private ImageView mIvControlSwitch, mIvRebuySwitch, mIvAppendSwitch;
	private EditText mEtMttName;
	private ScrollView mScrollView;
	private TimePopupWindow mTimePopupWindow;
	/**
	 * The defaults equal entry 0 of the matching lookup arrays below (chips[0]=1000,
	 * numbers[0]=50, blinds[0]=2, levels[0]=1, times[0]=1), so untouched seek bars send the same
	 * values as progress 0. The switch fields hold only 0 or 1, and mTime holds the start time in
	 * epoch seconds.
	 */
	private int mTime, mType = 6, mChip = 1000, mNumber = 50, mBlindTime = 2, mRebuyLevel = 1,
			mRebuyTimes = 1, isControl = 0, isRebuy = 0, isAppend = 0, mBlindType = 0,
			mBonusType = 0;

	/**
	 * Each lookup array is indexed directly by seek-bar progress, so a bar's progress must stay
	 * between 0 and length-1: 0..4 for times, levels and blinds, and 0..5 for numbers and chips.
	 * Any higher progress throws ArrayIndexOutOfBoundsException in onProgressChanged.
	 */
	private static final int[] times = { 1, 3, 5, 7, 9 };
	private static final int[] levels = { 1, 3, 5, 7, 9 };
	private static final int[] blinds = { 2, 3, 4, 6, 10 };
	private static final int[] numbers = { 50, 100, 150, 200, 300, 500 };
	private static final int[] chips = { 1000, 1500, 2000, 3000, 4000, 8000 };
	/**
	 * The pattern has exactly two spaces, so formatting gives three space-separated parts (date,
	 * hour, minute), which setDateFormat splits onto three labels. Adding or removing a space
	 * shifts or breaks that split.
	 */
	private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时 mm分");

	/**
	 * Every id here is wired to this fragment's onClick in onViewCreated, so each one must exist
	 * in the inflated layout. Otherwise findViewById returns null and the registration throws.
	 */
	private static final int[] btns = { R.id.btn_mtt_control_popup, R.id.btn_mtt_chip_popup,
			R.id.tv_min, R.id.btn_create_mtt, R.id.tv_six, R.id.tv_nine, R.id.iv_control_switch,
			R.id.tv_blind_a, R.id.tv_blind_b, R.id.tv_bonus_a, R.id.tv_bonus_b, R.id.iv_rebuy_switch,
			R.id.iv_append_switch, R.id.btn_blind_table_a, R.id.btn_blind_table_b,
			R.id.btn_bonus_table_a, R.id.btn_bonus_table_b, };

	public void setmListener(GroupMttListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private HttpRequestStatusListener httpListener;

	/**
	 * This listener is handed unchanged to the create request, so it should be set before the
	 * create button can be pressed.
	 */
	public void setHttpRequestStatusListener(HttpRequestStatusListener httpListener) {
		this.httpListener = httpListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.poker_group_set_mtt, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		((CreateGroupSetActivity) getActivity()).setIsMttPage(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTvMin = (TextView) view.findViewById(R.id.tv_min);

		mTvHour = (TextView) view.findViewById(R.id.tv_hour);
		mTvDate = (TextView) view.findViewById(R.id.tv_date);
		mEtMttName = (EditText) view.findViewById(R.id.tv_mtt_name);

		mTvSix = (TextView) view.findViewById(R.id.tv_six);
		mTvNine = (TextView) view.findViewById(R.id.tv_nine);

		mTvChip = (TextView) view.findViewById(R.id.tv_chip);

		mTvBlindA = (TextView) view.findViewById(R.id.tv_blind_a);
		mTvBlindB = (TextView) view.findViewById(R.id.tv_blind_b);
		mTvBonusA = (TextView) view.findViewById(R.id.tv_bonus_a);
		mTvBonusB = (TextView) view.findViewById(R.id.tv_bonus_b);

		mScrollView = (ScrollView) view.findViewById(R.id.root_group_set_mtt);
		mIvControlSwitch = (ImageView) view.findViewById(R.id.iv_control_switch);
		mIvRebuySwitch = (ImageView) view.findViewById(R.id.iv_rebuy_switch);
		mIvAppendSwitch = (ImageView) view.findViewById(R.id.iv_append_switch);
		mLlRebuyLayout = (LinearLayout) view.findViewById(R.id.ll_rebuy_layout);

		mTvRebuyLevel = (TextView) view.findViewById(R.id.tv_rebuy_level);
		mTvRebuyTimes = (TextView) view.findViewById(R.id.tv_rebuy_times);

		mTvControlSwitchOff = (TextView) view.findViewById(R.id.tv_control_switch_off);
		mTvControlSwitchOn = (TextView) view.findViewById(R.id.tv_control_switch_on);
		mTvRebuySwitchOff = (TextView) view.findViewById(R.id.tv_rebuy_switch_off);
		mTvRebuySwitchOn = (TextView) view.findViewById(R.id.tv_rebuy_switch_on);
		mTvAppendSwitchOff = (TextView) view.findViewById(R.id.tv_append_switch_off);
		mTvAppendSwitchOn = (TextView) view.findViewById(R.id.tv_append_switch_on);

		// Any touch on the scroll area hides the keyboard opened by the name field. Returning
		// false leaves the event unconsumed, so scrolling still works.
		mScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEtMttName.getWindowToken(), 0);
				return false;
			}
		});

		// A date picked here goes through setDateFormat, which updates both mTime and the three
		// time labels.
		mTimePopupWindow = new TimePopupWindow(getActivity(), Type.ALL);
		mTimePopupWindow.setOnTimeSelectListener(new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				setDateFormat(date);
			}
		});
		((SeekBar) view.findViewById(R.id.number_seekbar)).setOnSeekBarChangeListener(new MySeekBarListener());
		((SeekBar) view.findViewById(R.id.chip_seekbar)).setOnSeekBarChangeListener(new MySeekBarListener());
		((SeekBar) view.findViewById(R.id.blind_seekbar)).setOnSeekBarChangeListener(new MySeekBarListener());
		((SeekBar) view.findViewById(R.id.rebuy_level_seekbar))
				.setOnSeekBarChangeListener(new MySeekBarListener());
		((SeekBar) view.findViewById(R.id.rebuy_times_seekbar))
				.setOnSeekBarChangeListener(new MySeekBarListener());

		for (int id : btns) {
			view.findViewById(id).setOnClickListener(this);
		}

		// Seeding with the current time means mTime is set, and the labels filled, even if the
		// user never opens the picker.
		setDateFormat(new Date());
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.tv_min:
			// The picker always opens at the current moment, not at the time picked earlier.
			mTimePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0, new Date());
			break;
		case R.id.tv_six:
			mType = 6;
			setDrawbleBackgroud(mTvSix, R.drawable.icon_radio_btn_checked);
			setDrawbleBackgroud(mTvNine, R.drawable.icon_radio_btn_unchecked);
			break;
		case R.id.tv_nine:
			mType = 9;
			setDrawbleBackgroud(mTvSix, R.drawable.icon_radio_btn_unchecked);
			setDrawbleBackgroud(mTvNine, R.drawable.icon_radio_btn_checked);
			break;

		// Each switch flips between 0 and 1, then setSwitchChanged restyles the icon and its two
		// labels to match.
		case R.id.iv_control_switch:
			if (isControl == 0) {
				isControl = 1;
			} else {
				isControl = 0;
			}
			setSwitchChanged(isControl, mIvControlSwitch, mTvControlSwitchOff, mTvControlSwitchOn);
			break;
		case R.id.iv_rebuy_switch:
			if (isRebuy == 0) {
				isRebuy = 1;
				// Turning rebuy on reveals the rebuy level/times controls. Hiding them does not
				// reset mRebuyLevel or mRebuyTimes, which are still sent with isRebuy = 0.
				mLlRebuyLayout.setVisibility(View.VISIBLE);
			} else {
				isRebuy = 0;
				mLlRebuyLayout.setVisibility(View.GONE);
			}
			setSwitchChanged(isRebuy, mIvRebuySwitch, mTvRebuySwitchOff, mTvRebuySwitchOn);
			break;
		case R.id.iv_append_switch:
			if (isAppend == 0) {
				isAppend = 1;
			} else {
				isAppend = 0;
			}
			setSwitchChanged(isAppend, mIvAppendSwitch, mTvAppendSwitchOff, mTvAppendSwitchOn);
			break;
		case R.id.tv_blind_a:
			mBlindType = 0;
			setDrawbleBackgroud(mTvBlindA, R.drawable.icon_radio_btn_checked);
			setDrawbleBackgroud(mTvBlindB, R.drawable.icon_radio_btn_unchecked);
			break;
		case R.id.tv_blind_b:
			mBlindType = 1;
			setDrawbleBackgroud(mTvBlindA, R.drawable.icon_radio_btn_unchecked);
			setDrawbleBackgroud(mTvBlindB, R.drawable.icon_radio_btn_checked);
			break;
		case R.id.tv_bonus_a:
			mBonusType = 0;
			setDrawbleBackgroud(mTvBonusA, R.drawable.icon_radio_btn_checked);
			setDrawbleBackgroud(mTvBonusB, R.drawable.icon_radio_btn_unchecked);
			break;
		case R.id.tv_bonus_b:
			mBonusType = 1;
			setDrawbleBackgroud(mTvBonusA, R.drawable.icon_radio_btn_unchecked);
			setDrawbleBackgroud(mTvBonusB, R.drawable.icon_radio_btn_checked);
			break;

		case R.id.btn_blind_table_a:
			// MttBlindActivity gets a boolean extra "isBlindA" that picks scheme A (true) or B
			// (false).
			Intent intent_a = new Intent(getActivity(), MttBlindActivity.class);
			intent_a.putExtra("isBlindA", true);
			startActivity(intent_a);
			break;
		case R.id.btn_blind_table_b:
			Intent intent_b = new Intent(getActivity(), MttBlindActivity.class);
			intent_b.putExtra("isBlindA", false);
			startActivity(intent_b);
			break;
		case R.id.btn_bonus_table_a:
			// The bonus tables are shown as an image inside a dialog rather than a new activity.
			setDialogLayout(R.drawable.icon_bonus_table_a);
			break;
		case R.id.btn_bonus_table_b:
			setDialogLayout(R.drawable.icon_bonus_table_b);
			break;
		case R.id.btn_mtt_control_popup:
			BubbleLayout controlLayout = (BubbleLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.popup_mtt_control_tips, null);
			final PopupWindow controlPopup = BubblePopupHelper.create(getActivity(), controlLayout);
			int[] controlLocation = new int[2];
			// The popup's x is the button's left edge in window coordinates, and the arrow is
			// placed at that same x. The y is the button's top minus three button heights, so with
			// a 40px button at y=600 the popup is drawn at y=480.
			v.getLocationInWindow(controlLocation);
			controlLayout.setArrowDirection(ArrowDirection.BOTTOM);
			controlLayout.setArrowPosition(controlLocation[0]);
			controlPopup.showAtLocation(v, Gravity.NO_GRAVITY, controlLocation[0], controlLocation[1] - v.getHeight()
					* 3);
			break;
		case R.id.btn_mtt_chip_popup:
			BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.popup_mtt_chip_tips, null);
			final PopupWindow bubblePopupWindow = BubblePopupHelper.create(getActivity(), bubbleLayout);
			int[] location = new int[2];
			v.getLocationInWindow(location);
			bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM);
			bubbleLayout.setArrowPosition(location[0]);
			// Same placement as the control tip but lifted four button heights, e.g. 600 - 4*40 =
			// 440.
			bubblePopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - v.getHeight() * 4);
			break;
		case R.id.btn_create_mtt:
			createMtt();
			break;
		default:
			break;
		}
	}

	/**
	 * With is_switch == 1 the "on" label becomes 14sp in new_text_color1 and the "off" label 12sp
	 * in new_text_color8. With 0 the sizes swap (on 12, off 14), the colors become color7 and
	 * color6, and the icon background switches between the on and off drawables.
	 */
	private void setSwitchChanged(int is_switch, ImageView iv_switch, TextView switch_off, TextView switch_on) {
		int size = is_switch == 1 ? 12 : 14;
		int size2 = is_switch == 1 ? 14 : 12;
		int color = is_switch == 1 ? R.color.new_text_color1 : R.color.new_text_color7;
		int color2 = is_switch == 1 ? R.color.new_text_color8 : R.color.new_text_color6;
		int drawbleColor = is_switch == 1 ? R.drawable.group_set_switch_on : R.drawable.group_set_switch_off;
		switch_on.setTextSize(size2);
		switch_off.setTextSize(size);
		switch_on.setTextColor(getResources().getColor(color));
		switch_off.setTextColor(getResources().getColor(color2));
		iv_switch.setBackgroundResource(drawbleColor);
	}

	private void setDialogLayout(int drawbleID) {
		// The dialog is built fresh on each click; its close button dismisses only that instance.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bonus_table, null);
		view.findViewById(R.id.iv_table).setBackgroundResource(drawbleID);
		final Dialog mCustomDialog = new Dialog(getActivity(), R.style.CustomDialogStyle);
		mCustomDialog.setContentView(view);
		mCustomDialog.show();
		view.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
			}
		});
	}

	private void setDrawbleBackgroud(TextView textview, int drawbleID) {
		Drawable drawbleRed = getResources().getDrawable(drawbleID);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// to its minimum size first.
		drawbleRed.setBounds(0, 0, drawbleRed.getMinimumWidth(), drawbleRed.getMinimumHeight());
		textview.setCompoundDrawables(drawbleRed, null, null, null);
	}

	private void setDateFormat(Date date) {
		// Milliseconds are divided down to seconds before the int cast; for example
		// 1,700,000,000,000 ms becomes 1,700,000,000.
		mTime = (int) (date.getTime() / 1000);
		try {
			String dateTime = mSimpleDateFormat.format(date);
			// The three parts are the date text and the hour and minute each with its unit suffix.
			// The catch also covers a split that yields fewer than three parts.
			String[] dateTimes = dateTime.split(" ");
			mTvDate.setText(dateTimes[0]);
			mTvHour.setText(dateTimes[1]);
			mTvMin.setText(dateTimes[2]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One instance is created per seek bar, and each instance branches on the bar's id, so all
	 * five bars share this single mapping.
	 */
	class MySeekBarListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			switch (seekBar.getId()) {
			case R.id.number_seekbar:
				// The player count has no label here; only the field changes.
				mNumber = numbers[progress];
				break;
			case R.id.chip_seekbar:
				mChip = chips[progress];
				// The label shows the chip value divided by ten with integer division, so progress
				// 1 gives 1500 and the text "150".
				mTvChip.setText(chips[progress] / 10 + "");
				break;
			case R.id.blind_seekbar:
				mBlindTime = blinds[progress];
				break;
			case R.id.rebuy_level_seekbar:
				mRebuyLevel = levels[progress];
				// The label gets a trailing space, and the times label below is padded on both
				// sides.
				mTvRebuyLevel.setText(mRebuyLevel + " ");
				break;
			case R.id.rebuy_times_seekbar:
				mRebuyTimes = times[progress];
				mTvRebuyTimes.setText(" " + mRebuyTimes + " ");
				break;
			default:
				break;
			}
		}
	}

	public interface GroupMttListener {
		public void onClicked(View view);
	}

	public boolean getUserSetData() {
		return false;
	}

	public void startMttGame() {

	}

	public void startRoomGame() {

	}

	/**
	 * Names that are empty, or longer than 10 chars, are rejected and the form scrolls back to the
	 * top where the name field sits. A name of exactly 10 chars passes. Length counts Java chars,
	 * so each Chinese character counts as one.
	 */
	public void createMtt() {
		String name = mEtMttName.getText().toString();
		if (TextUtils.isEmpty(name)) {
			AddDialog dialog = new AddDialog();
			dialog.startDialogOk(getActivity(), R.string.dialog_create_mtt_tips, R.string.yes);
			mScrollView.setScrollY(0);
		} else if (name.length() > 10) {
			ToastUtil.show(getActivity(), "输入名称必须少于10个汉字", Toast.LENGTH_LONG);
			mScrollView.setScrollY(0);
		} else {
			((CreateGroupSetActivity) getActivity()).showDialog();
			// The arguments are positional ints after the name and must stay in this order to
			// match requestCreateMtt's parameter list.
			PokerReq.requestCreateMtt(getActivity(), httpListener, name, mTime, mNumber, mType, isControl,
					mChip, mBlindTime, mBlindType, mBonusType, isRebuy, mRebuyLevel, mRebuyTimes, isAppend);
		}
	}
}
