/*
 * Keeps the room settings shared by every create-room page in fields and parallel arrays indexed
 * by seek bar positions: iChipProgress picks the blinds, chip base and ante, iTimeProgress the
 * duration, and iChargeJewel the tribe fee. Seek bar listeners and the switch methods write those
 * fields, and the cost texts are redrawn from them. getUserSetData checks name, chips and jewels
 * in that order before handing the small blind and insurance flag to the page's SendRequest. The
 * duration listener relabels the minimum-time bar only once initShortestSeekbar has created it.
 */
package com.evsavel.starpoker.ui.play;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.utils.LogUtils;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.SeekBarPressure;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.GetTribeListReq;
import com.evsavel.starpoker.request.TribeRequest;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.yswl.ypk.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Shared base of the create-room pages (Texas, short deck, AOF, Omaha): the setting arrays, the
 * switches, the tribe picker, the cost checks and the create call. Each page inflates its own
 * layout, wires its views, and sends its own request in SendRequest.
 */
public abstract class GroupSetFragment extends Fragment {

	private static final String TAG = "GroupSetFragment";

	protected CreateGroupSetActivity groupSetActivity;
	protected HttpRequestStatusListener httpListener;
	protected GroupSetListener mListener;

	/**
	 * Empty until setGroupID; getTribeList parses it and uses club 0 when it is not a number.
	 */
	protected String mGroupId = "";
	protected int mGroupType;
	protected boolean isClubAdmin;
	protected boolean allowUnlimitedTime;
	protected boolean bShowPumping;

	// 上次保存的设置, 页面在 getSetData 中读取
	protected SetBean setData = new SetBean();

	protected EditText pokerNameEdit;
	protected Button editCloseBtn;
	protected TextView blindText;
	protected TextView chipText;
	protected SeekBar betSeekBar;

	protected ImageView controlSwitchImage;
	protected TextView controlOnSwitch;
	protected TextView controlOffSwitch;
	protected ImageView ipSwitchImage;
	protected TextView ipOnSwitch;
	protected TextView ipOffSwitch;
	protected ImageView straddleSwitchImage;
	protected TextView straddleOnSwitch;
	protected TextView straddleOffSwitch;
	protected ImageView muckSwitchImage;
	protected TextView muckOnSwitch;
	protected TextView muckOffSwitch;
	protected ImageView gpsSwitchImage;
	protected TextView gpsOnSwitch;
	protected TextView gpsOffSwitch;
	protected ImageView jackpot_set;
	protected TextView jackpotOnSwitch;
	protected TextView jackpotOffSwitch;

	protected CheckBox chkInsurance;
	protected TextView insuranceOnText;
	protected TextView insuranceOffText;

	protected TextView textTotalChips;
	protected TextView textChipCost;
	protected TextView textTotalGems;
	protected TextView textGemCost;
	protected TextView tv_set_draw_water;

	protected LinearLayout linearTimeFlag;
	protected View layoutAdvanceArea;
	protected LinearLayout relativeAdvanceArea;

	protected SeekBarPressure<Integer> seekBarPressure;
	protected SeekBar mShortestAutoSeekbar;
	private SeekBar mShortestSeekbar;
	private TextView mShortestEnd;
	private SeekBar timeSeekBar;

	// 联盟选择
	protected RadioGroup mTribeRg;
	/**
	 * Five radio ids, so at most five tribes are listed; any further tribes in the reply get no
	 * button.
	 */
	protected int[] mTribes = {R.id.rb_tribe_one, R.id.rb_tribe_two, R.id.rb_tribe_three, R.id.rb_tribe_four, R.id.rb_tribe_five};
	protected GetTribeListReq mGetTribereq;
	protected boolean netWorkIsError;
	/**
	 * When false the jewel cost is 0, so compareJewelCount always passes and updateJewelCost
	 * leaves the cost text alone.
	 */
	protected boolean isNeedPutTribe;
	protected long lastCheckTime;
	/**
	 * Id of the tribe button clicked last, or -1 when none; updateRbState uses it to spot a repeat
	 * click.
	 */
	private int lastClickedTribe = -1;

	/**
	 * blindArray, anteArray and chipArray run in parallel by iChipProgress; chipArray holds 200
	 * times the small blind, e.g. index 2 is 5/10, ante 5, chips 1000.
	 */
	protected String[] blindArray = {"1/2", "2/4", "5/10", "10/20", "20/40", "50/100", "100/200", "200/400"};
	protected String[] anteArray = {"1", "2", "5", "10", "20", "50", "100", "200"};
	protected int[] chipArray = {200, 400, 1000, 2000, 4000, 10000, 20000, 40000};
	// 单次带入倍数, 以 200 为一份标准带入
	protected int[] singleArray = {100, 200, 400, 1000};
	// 联盟房费(钻石), 下标为盲注位置 + 1, 0 为不收
	protected int[] jewelArray = {0, 100, 200, 200, 300, 400, 500, 700, 1000};
	/**
	 * Durations in minutes, matching the hour rows of Shortest_Time_Rates: step 4 is 150 and its
	 * row ends at 2.5h. setAllowUnlimitedTime(true) turns the last step into 0.
	 */
	protected int[] timeArray = {30, 60, 90, 120, 150, 240, 360, 480, 600, 720};
	/**
	 * Seat counts by people position; the default iPeopleProgress of 7 means 9 seats.
	 */
	protected int[] peopleArray = {2, 3, 4, 5, 6, 7, 8, 9};
	// 前注 = 小盲 × 倍数
	protected int[] betRates = {0, 1, 2, 5, 10};

	/**
	 * Five labels for the inner marks; the last rate of a row goes on mShortestEnd instead, which
	 * is why rows hold up to six rates.
	 */
	private final static int[] Shortest_Time_Ids = {R.id.shortest_time_1, R.id.shortest_time_2, R.id.shortest_time_3, R.id.shortest_time_4, R.id.shortest_time_5};
	/**
	 * Minimum-play choices in hours, one row per duration step and ending at that duration; the
	 * final row serves the unlimited duration.
	 */
	private final static float[][] Shortest_Time_Rates = {
			{0.5f, 1f}, {0.5f, 1f, 1.5f}, {0.5f, 1f, 1.5f, 2f}, {0.5f, 1f, 1.5f, 2f, 2.5f},
			{0.5f, 1f, 1.5f, 2f, 3f, 4f}, {0.5f, 1f, 2f, 3f, 4f, 6f}, {0.5f, 1f, 2f, 3f, 4f, 8f},
			{0.5f, 1f, 2f, 3f, 5f, 10f}, {0.5f, 1f, 2f, 3f, 6f, 12f}, {0.5f, 1f, 2f, 3f, 4f}};
	private float[] mShortestRates = Shortest_Time_Rates[0];

	protected String mStrPokerName;
	protected int mBet;
	protected int iChipProgress;
	protected int iTimeProgress;
	protected int iPeopleProgress = 7;
	protected int iSmallBring = 1;
	protected int iBigBring = 10;
	protected int singleMaxTakeIn = 10;
	protected int singleChip = singleArray[1];
	// 总带入上限, 20 = 不限
	protected int totalChipProgress = 20;
	protected int ratePoolProgress;
	protected int pumpingPercent;
	protected int min_persion = 2;
	protected int mMinPersionProgress;
	protected int mShortestProgress;
	protected int mShortestTime;
	// Index into jewelArray of the blinds in use: blind position + 1, the lowest blinds to start
	protected int iChargeJewel = 1;

	protected int mControlSwitch;
	protected int mIpSwitch;
	protected int mGpsSwitch;
	protected int mStraddleSwitch;
	protected int mMuckSwitch = 1;
	protected int mJackpotSwitch;

	/**
	 * Callbacks for the create button and for a balance too low to create the room.
	 */
	public interface GroupSetListener {
		void onClicked(View v);

		void onChipNoEnough();

		void onJewelNoEnough();
	}

	/**
	 * Implemented by each page to build and send its create request from the fields; smallBlind
	 * comes from blindArray and insurance is 1 or 0.
	 */
	abstract void SendRequest(int smallBlind, int insurance);

	abstract String GameTypeName();

	abstract boolean peopleChangeSwitchInsurance();

	public void initUi() {
	}

	public void setmListener(GroupSetListener mListener) {
		this.mListener = mListener;
	}

	public void setGroupID(String id) {
		mGroupId = id;
	}

	public void setGroupType(int groupType) {
		mGroupType = groupType;
	}

	public void setUserIsAdmin(boolean isAdmin) {
		isClubAdmin = isAdmin;
	}

	public void setAllowUnlimitedTime(boolean allowUnlimitedTime) {
		this.allowUnlimitedTime = allowUnlimitedTime;
		// Only true changes the array: the last duration step, 720, becomes 0, which
		// setShortestProgressLabel answers with the final rate row.
		if (allowUnlimitedTime) {
			// 0 = 不限时长
			timeArray[timeArray.length - 1] = 0;
		}
	}

	public int getBet() {
		return mBet;
	}

	protected void getSetData() {
		// initPokerTime reads setData.gameLength, so calling this first makes the time bar start
		// at the saved step.
		setData = new SaveSetData().getSetDate(getActivity(), GameTypeName());
	}

	protected void setRightTitle(boolean show) {
		if (groupSetActivity != null) {
			TitlebarView titlebarView = (TitlebarView) groupSetActivity.findViewById(R.id.titlebar_view);
			if (titlebarView != null) {
				titlebarView.setRightTextVisiable(show);
			}
		}
	}

	public void refreshChipData() {
		if (getView() == null) {
			return;
		}
		if (Data.getMydata() != null && Data.getMydata().get("chips") != null) {
			// Chips and idou are read from the shared user map by string conversion; a missing key
			// leaves the old text.
			textTotalChips.setText(Data.changeChipToThousand(Integer.valueOf(Data.getMydata().get("chips").toString())));
		}
		if (Data.getMydata() != null && Data.getMydata().get("idou") != null) {
			textTotalGems.setText(Data.getMydata().get("idou").toString());
		}
	}

	/**
	 * Checks the name, then the chips and the jewels, and sends the create request. Each failure
	 * shows a dialog or calls the listener and returns false.
	 */
	public boolean getUserSetData() {
		mStrPokerName = pokerNameEdit.getText().toString();
		if (mStrPokerName.isEmpty()) {
			new AddDialog().startDialogOk(groupSetActivity, R.string.group_create_error1, R.string.yes);
			return false;
		}
		if (isInvalidName(mStrPokerName)) {
			new AddDialog().startDialogOk(groupSetActivity, R.string.group_invalid_room_name, R.string.yes);
			return false;
		}
		if (!compareChipCount()) {
			if (mListener != null) {
				mListener.onChipNoEnough();
			}
			return false;
		}
		if (!compareJewelCount()) {
			if (mListener != null) {
				mListener.onJewelNoEnough();
			}
			return false;
		}
		// The name is saved per game type before the listener check, so it is kept even when that
		// check then fails.
		setGroupTextName(mStrPokerName);
		if (httpListener == null) {
			new AddDialog().startDialogOk(groupSetActivity, R.string.group_create_error7, R.string.yes);
			LogUtils.e(TAG, "httpListener == null!");
			return false;
		}
		SendRequest(getSmallBlind(), (chkInsurance != null && chkInsurance.isChecked()) ? 1 : 0);
		return true;
	}

	// 含分隔符、"@%" 或 4 字节 UTF-8 字符(emoji)的名字不可用
	private boolean isInvalidName(String name) {
		if (name.contains(MySharedPreferences.PendingUserInfo.SPLIT_STRING) || name.contains("@%")) {
			return true;
		}
		try {
			for (byte b : name.getBytes("UTF-8")) {
				// UTF-8 bytes with all four high bits set are lead bytes of four-byte sequences,
				// used by characters beyond U+FFFF such as most emoji; continuation bytes
				// (0x80-0xBF) never match, so "你" passes and "😀" (F0 9F 98 80) fails.
				if ((b & 0xf0) == 0xf0) {
					return true;
				}
			}
		} catch (UnsupportedEncodingException e) {
		}
		return false;
	}

	protected String getGroupTextName() {
		SharedPreferences name = getActivity().getSharedPreferences(GameTypeName(), Context.MODE_PRIVATE);
		return name.getString("name", "");
	}

	private void setGroupTextName(String data) {
		getActivity().getSharedPreferences(GameTypeName(), Context.MODE_PRIVATE).edit().putString("name", data).apply();
	}

	protected int getSmallBlind() {
		// Takes the text before the slash: position 2, "5/10", gives 5.
		return Integer.valueOf(blindArray[iChipProgress].split("/")[0]);
	}

	protected int getNeedIdous() {
		return isNeedPutTribe ? jewelArray[iChargeJewel] : 0;
	}

	/**
	 * True when the player's chips cover the room fee: the per-hour fee of the blind level times
	 * the duration step.
	 */
	protected boolean compareChipCount() {
		int myChips = 0;
		if (Data.getMydata() != null && Data.getMydata().get("chips") != null) {
			myChips = Integer.valueOf(Data.getMydata().get("chips").toString());
		}
		// Integer math, multiplication first: blinds 1/2 (200) with singleChip 200 and duration
		// step 2 cost 200 × 200 / 2000 × 3 = 60 chips; the largest product, 40000 × 1000, stays
		// within int.
		return chipArray[iChipProgress] * singleChip / 2000 * (iTimeProgress + 1) <= myChips;
	}

	protected boolean compareJewelCount() {
		int myIdou = 0;
		if (Data.getMydata() != null && Data.getMydata().get("idou") != null) {
			myIdou = Integer.valueOf(Data.getMydata().get("idou").toString());
		}
		// A missing idou entry counts as 0, so any positive fee then fails.
		return getNeedIdous() <= myIdou;
	}

	protected void updateJewelCost(int chipId) {
		// Blind position 0 maps to jewelArray[1]; e.g. chipId 2 (5/10) costs jewelArray[3] = 200
		// jewels, and chipId 7 (200/400) costs 1000.
		iChargeJewel = chipId + 1;
		if (isNeedPutTribe) {
			textGemCost.setText(String.valueOf(jewelArray[iChargeJewel]));
		}
		int color = compareJewelCount() ? R.color.new_text_color1 : R.color.red;
		textTotalGems.setTextColor(getResources().getColor(color));
		textGemCost.setTextColor(getResources().getColor(color));
	}

	// 前注随盲注变化
	protected void updateGroupBetRates() {
		betSeekBar.setMax(betRates.length - 1);
		// Recomputed from the current blinds here; the listener below recomputes only when the bet
		// bar moves, e.g. blinds 5/10 at bet position 3 give 5 × 5 = 25.
		mBet = getSmallBlind() * betRates[betSeekBar.getProgress()];
		betSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mBet = getSmallBlind() * betRates[progress];
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	// 总带入不能小于单次最大带入
	protected void updateTotalAmount() {
		setTotalMin(iBigBring);
	}

	protected void setTotalMin(Integer max) {
		// 20 means unlimited and is left alone; any other total below the given value is raised to
		// it, e.g. total 5 with iBigBring 10 becomes 10.
		if (totalChipProgress != 20 && totalChipProgress < max) {
			totalChipProgress = max;
		}
	}

	protected void setSingleBring(Integer min, Integer max) {
		iSmallBring = min;
		iBigBring = max;
	}

	protected void updatePumpingOptionVisibility() {
		if (getView() != null && getView().findViewById(R.id.group_set_pumping_seekbar) != null) {
			getView().findViewById(R.id.group_set_pumping_seekbar).setVisibility(bShowPumping ? View.VISIBLE : View.GONE);
		}
	}

	protected void setStraddleEnable(boolean enable) {
		// Disabling while straddle is on turns it off through the usual toggle, so the image and
		// labels follow.
		straddleSwitchImage.setEnabled(enable);
		if (!enable && mStraddleSwitch == 1) {
			switchStraddleModel();
		}
	}

	// 最少开局人数不能超过房间人数
	protected void setShortestProgressAuto(int peopleProgress) {
		// With 9 seats (position 7) the auto bar runs 0..7; 2 seats give a bar with max 0.
		mShortestAutoSeekbar.setMax(peopleArray[peopleProgress] - 2);
	}

	protected void setShortestVisibel(boolean visible) {
		RelativeLayout shortestLayout = (RelativeLayout) getView().findViewById(R.id.group_set_shortest);
		if (shortestLayout != null) {
			shortestLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	protected void initShortestSeekbar() {
		mShortestEnd = (TextView) getView().findViewById(R.id.shortest_time_end);
		mShortestSeekbar = (SeekBar) getView().findViewById(R.id.group_set_shortest_seekBar);
		// One step per rate plus position 0, so the first row {0.5, 1} gives a bar of 0..2.
		mShortestSeekbar.setMax(mShortestRates.length);
		mShortestSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mShortestProgress = progress;
				// 小时换算成分钟
				if (progress == 0) {
					mShortestTime = 0;
				} else if (progress <= mShortestRates.length) {
					// The step's rate times 60 minutes: in row {0.5, 1}, progress 1 gives 30 and
					// progress 2 gives 60.
					mShortestTime = (int) (mShortestRates[progress - 1] * 60);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/**
	 * Puts the minimum-duration choices for duration position progressTotal on the labels: the
	 * row of Shortest_Time_Rates that ends at that duration, or the first row for position 0.
	 */
	protected void setShortestProgressLabel(int progressTotal) {
		// Position p > 0 takes row p - 1: positions 0 and 1 (30, 60) both get {0.5, 1}, position 4
		// (150) gets the row ending at 2.5h, and position 9 gets row 8.
		mShortestRates = progressTotal == 0 ? Shortest_Time_Rates[0] : Shortest_Time_Rates[Math.min(progressTotal, Shortest_Time_Rates.length) - 1];
		// An unlimited duration, 0 after setAllowUnlimitedTime(true), overrides this with the last
		// row.
		if (timeArray[progressTotal] == 0) {
			mShortestRates = Shortest_Time_Rates[Shortest_Time_Rates.length - 1];
		}
		mShortestSeekbar.setMax(mShortestRates.length);
		for (int i = 0; i < Shortest_Time_Ids.length; i++) {
			TextView label = (TextView) getView().findViewById(Shortest_Time_Ids[i]);
			// All rates but the last go on the inner labels; with five rates, four labels show and
			// the fifth label hides.
			if (i < mShortestRates.length - 1) {
				label.setText(Function.wellFormatFloat(mShortestRates[i]) + "h");
				label.setVisibility(View.VISIBLE);
			} else {
				label.setVisibility(View.GONE);
			}
		}
		mShortestEnd.setText(Function.wellFormatFloat(mShortestRates[mShortestRates.length - 1]) + "h");
	}

	protected void initPokerTime() {
		timeSeekBar = (SeekBar) getView().findViewById(R.id.group_set_time_seekBar);
		timeSeekBar.setMax(timeArray.length - 1);
		// Set before the listener is attached, so restoring the saved step neither redraws the
		// cost nor resets the shortest bar; iTimeProgress is copied by hand instead.
		timeSeekBar.setProgress(setData.gameLength);
		iTimeProgress = setData.gameLength;
		if (allowUnlimitedTime && getView().findViewById(R.id.group_set_time_1_10) != null) {
			((TextView) getView().findViewById(R.id.group_set_time_1_10)).setText(R.string.group_set_unlimited_time);
		}
		timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				iTimeProgress = progress;
				// Same formula as compareChipCount, so the cost shown is the amount checked.
				textChipCost.setText(String.valueOf(chipArray[iChipProgress] * singleChip / 2000 * (iTimeProgress + 1)));
				int color = compareChipCount() ? R.color.new_text_color1 : R.color.red;
				textTotalChips.setTextColor(getResources().getColor(color));
				textChipCost.setTextColor(getResources().getColor(color));
				if (mShortestSeekbar != null) {
					// A new duration resets the minimum to position 0 before the labels change, so
					// a minimum from the old row does not carry over.
					mShortestSeekbar.setProgress(0);
					setShortestProgressLabel(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/**
	 * Loads the tribes this club admin may open the room to. A failed load sets netWorkIsError, so
	 * SendRequest refuses to create until the page is reopened.
	 */
	protected void getTribeList() {
		int clubId = 0;
		try {
			clubId = Integer.parseInt(mGroupId);
		} catch (NumberFormatException e) {
		}
		TribeRequest.getTribeList(getActivity(), Data.getUserId(), clubId, new BaseRequest.HttpResponse() {
			@Override
			public void success(int statusCode, String result) {
				// The reply may come after the fragment's view is destroyed; then nothing is
				// touched.
				if (getView() == null) {
					return;
				}
				GetTribeListReq req = null;
				try {
					req = new Gson().fromJson(result, GetTribeListReq.class);
				} catch (Exception e) {
					LogUtils.e(TAG, "getTribeList: " + e);
				}
				// A parse failure leaves req null and is handled like a nonzero status or missing
				// data.
				if (req == null || req.getStatus() != 0 || req.getData() == null) {
					netWorkIsError = true;
					return;
				}
				netWorkIsError = false;
				mGetTribereq = req;
				List<GetTribeListReq.DataBean.ListBean> list = req.getData().getList();
				int count = list == null ? 0 : list.size();
				getView().findViewById(R.id.tribe_list_continer).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
				getView().findViewById(R.id.group_set_jewel).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
				for (int i = 0; i < mTribes.length; i++) {
					RadioButton rb = (RadioButton) getView().findViewById(mTribes[i]);
					if (i < count) {
						rb.setText(list.get(i).getName());
						rb.setVisibility(View.VISIBLE);
					} else {
						rb.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void fail(int statusCode, Exception e, String errMsg) {
				netWorkIsError = true;
			}
		});
	}

	// 再次点击已选中的联盟时取消选中
	protected void updateRbState(int id) {
		// Clicking the same tribe twice clears the group: click A, then A again, leaves nothing
		// checked and resets to -1; a click on B in between makes A's next click a fresh select.
		if (lastClickedTribe == id) {
			mTribeRg.clearCheck();
			lastClickedTribe = -1;
		} else {
			lastClickedTribe = id;
		}
	}

	protected int getCheckTribe() {
		int checkedId = mTribeRg.getCheckedRadioButtonId();
		for (int i = 0; i < mTribes.length; i++) {
			if (mTribes[i] == checkedId) {
				return i;
			}
		}
		// 0 is also returned when nothing is checked, the same as for the first tribe.
		return 0;
	}

	private int switchTo(int value, ImageView image, TextView on, TextView off) {
		// 0 becomes 1 and any other value becomes 0; the image, text sizes and colors redraw for
		// the new state, and the caller stores the return.
		int now = value == 0 ? 1 : 0;
		image.setImageResource(now == 1 ? R.drawable.group_set_switch_on : R.drawable.group_set_switch_off);
		on.setTextSize(now == 1 ? 12 : 10);
		on.setTextColor(getResources().getColor(now == 1 ? R.color.new_text_color1 : R.color.new_text_color7));
		off.setTextSize(now == 1 ? 10 : 12);
		off.setTextColor(getResources().getColor(now == 1 ? R.color.new_text_color8 : R.color.new_text_color6));
		return now;
	}

	protected void switchControlModel() {
		mControlSwitch = switchTo(mControlSwitch, controlSwitchImage, controlOnSwitch, controlOffSwitch);
	}

	protected void switchIPModel() {
		mIpSwitch = switchTo(mIpSwitch, ipSwitchImage, ipOnSwitch, ipOffSwitch);
	}

	protected void switchStraddleModel() {
		mStraddleSwitch = switchTo(mStraddleSwitch, straddleSwitchImage, straddleOnSwitch, straddleOffSwitch);
	}

	protected void switchMuckModel() {
		mMuckSwitch = switchTo(mMuckSwitch, muckSwitchImage, muckOnSwitch, muckOffSwitch);
	}

	protected void switchGpsModel() {
		mGpsSwitch = switchTo(mGpsSwitch, gpsSwitchImage, gpsOnSwitch, gpsOffSwitch);
	}

	protected void switchJackpot() {
		mJackpotSwitch = switchTo(mJackpotSwitch, jackpot_set, jackpotOnSwitch, jackpotOffSwitch);
	}
}
