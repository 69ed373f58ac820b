/*
 * Builds the Omaha settings screen on the shared poker_group_set_common layout and turns the
 * user's choices into one create request. InitUI wires the sliders, switches and tribe radio
 * buttons. Each listener writes an index or flag into inherited fields such as iChipProgress,
 * iPeopleProgress, iSmallBring and iBigBring, and refreshes the chip and gem cost labels.
 * SendRequest reads those same fields and maps the indices through chipArray, timeArray and
 * peopleArray. It posts them with PokerReq.requestCreateOmaha, then saves the slider positions
 * under the name from GameTypeName.
 */
package com.evsavel.starpoker.ui.play;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.utils.Constants;
import com.evsavel.starpoker.commonview.SeekBarPressure;
import com.evsavel.starpoker.commonview.WebViewDialog;
import com.evsavel.starpoker.ui.base.Data;
import com.yswl.ypk.R;

public class GroupSetOmahaFragment extends GroupSetFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private static final String TAG = "GroupSetOmahaFragment";
	private View insuranceView;
	/**
	 * The listener stored here is passed to PokerReq.requestCreateOmaha in SendRequest, so it must
	 * be set before the create request goes out.
	 */
	public void setHttpRequestStatusListener(HttpRequestStatusListener httpListener) {
		this.httpListener = httpListener;
	}
	public void showPumpingOption(boolean bShowPumping) {
		// Stores the flag and applies it at once; InitUI calls updatePumpingOptionVisibility
		// again, so a flag set before the view exists still takes effect once the view is built.
		this.bShowPumping = bShowPumping;
		updatePumpingOptionVisibility();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a CreateGroupSetActivity host is kept; with any other host groupSetActivity is left
		// as it was, although onClick, InitUI and SendRequest all pass it on.
		if(activity instanceof CreateGroupSetActivity) {
			groupSetActivity = (CreateGroupSetActivity)activity;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.poker_group_set_common, container, false);
	}

	// 名称为空时隐藏清除按钮
	private TextWatcher textWatcher = new TextWatcher(){
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Because setText also fires this watcher, the button follows programmatic changes
			// too, such as InitUI's initial name and the clear button's setText("").
			if(pokerNameEdit.getText().toString().isEmpty()){
				editCloseBtn.setVisibility(View.GONE);
			}else {
				editCloseBtn.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		InitUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		setRightTitle(false);
		// Runs on every resume: the tribe list is fetched only when mGroupType is 1 and the user
		// is a club admin; otherwise the tribe list and jewel rows are hidden, so the tribe radios
		// can't be reached.
		if(mGroupType == 1 && isClubAdmin){
			getTribeList();
		}else{
			getView().findViewById(R.id.tribe_list_continer).setVisibility(View.GONE);
			getView().findViewById(R.id.group_set_jewel).setVisibility(View.GONE);
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// With the tribe response dropped, SendRequest's null check falls back to a tribe id of 0.
		mGetTribereq = null;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The label for the current state is enabled and set to size 12, and the other is disabled
		// at size 10; for example, checked gives the on-label enabled at 12 and the off-label
		// disabled at 10.
		if(buttonView.getId() == R.id.group_set_insurance_switch) {
			insuranceOffText.setEnabled(!isChecked);
			insuranceOnText.setEnabled(isChecked);
			insuranceOffText.setTextSize(isChecked ? 10 : 12);
			insuranceOnText.setTextSize(isChecked ? 12 : 10);
		} else if (buttonView.getId() == R.id.rb_tribe_one || buttonView.getId() == R.id.rb_tribe_two ||
				buttonView.getId() == R.id.rb_tribe_three || buttonView.getId() == R.id.rb_tribe_four ||
				buttonView.getId() == R.id.rb_tribe_five )
		{
			// Any tribe radio changing state stamps lastCheckTime with
			// SystemClock.currentThreadTimeMillis, which is the calling thread's running time
			// rather than wall-clock time.
			lastCheckTime = SystemClock.currentThreadTimeMillis();
		}
	}

	@Override
	public void onClick(View clickView) {
		int clickId = clickView.getId();
		switch (clickId) {
			case R.id.root_group_set_common:
			case R.id.group_set_scroll_layout:	//滚动区域
				// Tapping the background or scroll area closes the soft keyboard that the name
				// field may have opened.
				InputMethodManager imm = (InputMethodManager) groupSetActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm.isActive()){
					imm.hideSoftInputFromWindow(pokerNameEdit.getWindowToken(), 0);
				}
				break;
			case R.id.group_set_edit_close:
				// Clearing the text also hides this button through textWatcher.
				pokerNameEdit.setText("");
				break;
			case R.id.group_set_control_switch:
				switchControlModel();
				break;
			case R.id.group_set_ip_switch:
				switchIPModel();
				break;
			case R.id.group_set_straddle_switch:
				switchStraddleModel();
				break;
			case R.id.group_set_muck_switch:
				switchMuckModel();
				break;	
			case R.id.group_set_gps_switch:
				switchGpsModel();
				break;
			case R.id.group_set_insurance_help:
				WebViewDialog webViewDialog = new WebViewDialog(groupSetActivity, Constants.INSURANCE_PAGE, -1);
				webViewDialog.show();
				break;
			//创建
			case R.id.create_group_create:
				// Creation is handed to mListener; without one, the tap does nothing.
				if(mListener!=null)
					mListener.onClicked(clickView);
				break;
			case R.id.rb_tribe_one:
			case R.id.rb_tribe_two:
			case R.id.rb_tribe_three:
			case R.id.rb_tribe_four:
			case R.id.rb_tribe_five:
				// After updateRbState changes the radios, isNeedPutTribe is recomputed. With a
				// tribe chosen, the gem cost shows jewelArray[iChargeJewel]; otherwise it shows 0.
				// The chip slider later reads isNeedPutTribe to keep the gem cost in step.
				updateRbState(clickView.getId());
				isNeedPutTribe = getIsNeedPutTribe();
				if(getIsNeedPutTribe()){
					textGemCost.setText(String.valueOf(jewelArray[iChargeJewel]));
				}
				else{
					textGemCost.setText(String.valueOf(0));
				}
				break;
		}
	}


	/**
	 * Returns true as soon as any child of mTribeRg is checked, and false for an empty group; each
	 * child is cast to RadioButton, so the group must hold only radio buttons.
	 */
	private boolean getIsNeedPutTribe() {
		for (int i = 0; i < mTribeRg.getChildCount(); i++) {
			RadioButton radioButton  = (RadioButton)mTribeRg.getChildAt(i);
			if( radioButton.isChecked()){
				return true;
			}
		}
		return false;
	}
	@Override
	void SendRequest(int ante,int buy) {
		// A failed tribe-list load blocks creation: a toast asks the user to leave the page and
		// retry, and neither the request nor the saved settings are written.
		if(netWorkIsError){
			ToastUtil.showShortToast(getActivity().getApplicationContext(),"获取联盟列表异常，请退出当前页面重试");
			return;
		}
		Log.d("SendRequest","SendRequest:"+getNeedIdous());
		// The total-chip slider is remapped only for the request: 20 is sent as 0, 0 is sent as 1,
		// and any other value is unchanged (7 stays 7). SetBean still saves the raw
		// totalChipProgress.
		int chipProgress = totalChipProgress;
		if(chipProgress == 20)
			chipProgress = 0;
		else if(chipProgress == 0)
			chipProgress = 1;

		// Chip cost uses int arithmetic from left to right: with a chipArray entry of 200,
		// singleChip 1000 and iTimeProgress 2, it is 200*1000/2000*3 = 300. The tribe id comes
		// from the list entry at getCheckTribe() only when a tribe response exists and a radio is
		// checked; otherwise it is 0.
		PokerReq.requestCreateOmaha(this.groupSetActivity,this.httpListener,mStrPokerName,mBet,
				ante,
				chipArray[iChipProgress],
				mControlSwitch,
				buy,
				chipArray[iChipProgress] * singleChip/2000 * (iTimeProgress+1),
				timeArray[iTimeProgress],
				iSmallBring,
				iBigBring,
				getNeedIdous(),
				mGroupId,
				mGroupType,
				mIpSwitch,
				mGpsSwitch,
				peopleArray[iPeopleProgress],
				pumpingPercent,
				mStraddleSwitch,
				mShortestTime,
				(mGetTribereq != null && mTribeRg.getCheckedRadioButtonId() != -1) ?
						mGetTribereq.getData().getList().get(getCheckTribe()).getId() : 0,
				mMuckSwitch,
				min_persion,
				chipProgress,
				ratePoolProgress);

		// Saves slider indices and switch flags, not the values sent above, keyed by
		// GameTypeName().
		SetBean mSetBean = new SetBean(mShortestProgress, iPeopleProgress,min_persion,iChipProgress,
				iTimeProgress, iSmallBring, iBigBring, totalChipProgress,
				betSeekBar.getProgress(),
				ratePoolProgress, mControlSwitch,
				buy, mStraddleSwitch, mMuckSwitch, mIpSwitch, mGpsSwitch,mJackpotSwitch);
		SaveSetData save = new SaveSetData();
		save.onSaveSetDate(getActivity(), GameTypeName(), mSetBean);
	}


	private void InitUI(){
		blindText = (TextView) getView().findViewById(R.id.group_set_blind);
		chipText = (TextView) getView().findViewById(R.id.group_set_chip);

		this.editCloseBtn = (Button)getView().findViewById(R.id.group_set_edit_close);
		this.editCloseBtn.setOnClickListener(this);
		this.pokerNameEdit = (EditText)getView().findViewById(R.id.group_set_edit);
		pokerNameEdit.addTextChangedListener(textWatcher);
		pokerNameEdit.setText(getGroupTextName());

		betSeekBar = (SeekBar)getView().findViewById(R.id.group_set_bet_seekbar);
		SeekBar chipSeekBar = (SeekBar)getView().findViewById(R.id.group_set_chip_seekBar);
		// The slider range matches chipArray's indices. The restored setData.blind index seeds the
		// slider, both labels and iChipProgress, while iChargeJewel starts one past it.
		chipSeekBar.setMax(chipArray.length-1);
		chipSeekBar.setProgress(setData.blind);
		iChipProgress = setData.blind;
		blindText.setText(blindArray[setData.blind]);
		chipText.setText(String.valueOf(chipArray[setData.blind]));
		iChargeJewel = setData.blind + 1;
		chipSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(fromUser) {
					seekBar.setProgress(progress);
				}
				// Each blind change recomputes the chip cost and turns the gold total and the cost
				// red whenever compareChipCount returns false.
				iChipProgress = progress;
				blindText.setText(blindArray[progress]);
				chipText.setText(String.valueOf(chipArray[progress]));
				
				textChipCost.setText(String.valueOf(chipArray[iChipProgress] * singleChip/2000 * (iTimeProgress+1)));
				if(compareChipCount()){
					textTotalChips.setTextColor(getResources().getColor(R.color.new_text_color1));
					textChipCost.setTextColor(getResources().getColor(R.color.new_text_color1));
				}else{
					textTotalChips.setTextColor(getResources().getColor(R.color.red));
					textChipCost.setTextColor(getResources().getColor(R.color.red));
				}
				// The gem cost label is rewritten only while a tribe is selected, and it reads
				// jewelArray at the new progress.
				if(isNeedPutTribe){
					textGemCost.setText(String.valueOf(jewelArray[progress]));
				}
				updateJewelCost(progress);

				// The bet slider is reset to 0 before updateGroupBetRates, so it restarts at its
				// first position after every blind change.
				betSeekBar.setProgress(0);
				updateGroupBetRates();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {	}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
		});

		// The jackpot row is always hidden here, yet mJackpotSwitch is still saved in SendRequest.
		getView().findViewById(R.id.jackpot_set).setVisibility(View.GONE);
		controlSwitchImage = (ImageView)getView().findViewById(R.id.group_set_control_switch);
		controlSwitchImage.setOnClickListener(this);
		// Each switch flag is seeded from the restored setData before onClick can toggle it.
		mControlSwitch = setData.bringRequest;
		controlOnSwitch = (TextView) getView().findViewById(R.id.group_set_control_switch_on);
		controlOffSwitch = (TextView) getView().findViewById(R.id.group_set_control_switch_off);


		ipSwitchImage = (ImageView) getView().findViewById(R.id.group_set_ip_switch);
		ipSwitchImage.setOnClickListener(this);
		mIpSwitch = setData.ip;
		ipOnSwitch = (TextView) getView().findViewById(R.id.group_set_ip_switch_on);
		ipOffSwitch = (TextView) getView().findViewById(R.id.group_set_ip_switch_off);

		straddleSwitchImage = (ImageView) getView().findViewById(R.id.group_set_straddle_switch);
		straddleSwitchImage.setOnClickListener(this);
		mStraddleSwitch = setData.straddle;
		straddleOnSwitch = (TextView) getView().findViewById(R.id.group_set_straddle_switch_on);
		straddleOffSwitch = (TextView) getView().findViewById(R.id.group_set_straddle_switch_off);

		muckSwitchImage = (ImageView) getView().findViewById(R.id.group_set_muck_switch);
		muckSwitchImage.setOnClickListener(this);
		mMuckSwitch = setData.muck;
		muckOnSwitch = (TextView) getView().findViewById(R.id.group_set_muck_switch_on);
		muckOffSwitch = (TextView) getView().findViewById(R.id.group_set_muck_switch_off);



		//保险功能
		insuranceView = getView().findViewById(R.id.insurance_set);
		// The insurance row starts hidden; the people slider shows it for progress 4 or less.
		insuranceView.setVisibility(View.GONE);
		chkInsurance = (CheckBox)getView().findViewById(R.id.group_set_insurance_switch);
		chkInsurance.setOnCheckedChangeListener(this);
		insuranceOnText = (TextView)getView().findViewById(R.id.group_set_insurance_switch_on);
		insuranceOffText = (TextView)getView().findViewById(R.id.group_set_insurance_switch_off);
		getView().findViewById(R.id.group_set_insurance_help).setOnClickListener(this);
		


		textTotalChips = (TextView) getView().findViewById(R.id.group_set_gold_chips_count);
		// The gold total is shown only when the user data holds a chips entry, formatted by
		// Data.changeChipToThousand.
		if(Data.getMydata()!=null&&Data.getMydata().get("chips")!=null)
			textTotalChips.setText(Data.changeChipToThousand(Integer.valueOf(Data.getMydata().get("chips").toString())));
		mTribeRg = (RadioGroup)getView().findViewById(R.id.rg_tribe_list);
		// Each tribe radio gets both listeners: a checked change stamps lastCheckTime, and a click
		// updates the selection and the gem cost.
		for (int i = 0; i < mTribes.length; i++) {
			((RadioButton)(getView().findViewById(mTribes[i]))).setOnCheckedChangeListener(this);
			getView().findViewById(mTribes[i]).setOnClickListener(this);
		}
		textChipCost = (TextView) getView().findViewById(R.id.group_set_gold_cost_count);
		// The initial cost uses the restored blind index.
		textChipCost.setText(String.valueOf(chipArray[iChipProgress] * singleChip/2000 * (iTimeProgress+1)));


		gpsSwitchImage = (ImageView) getView().findViewById(R.id.group_set_gps_switch);
		gpsSwitchImage.setOnClickListener(this);
		mGpsSwitch = setData.gps;
		gpsOnSwitch = (TextView) getView().findViewById(R.id.group_set_gps_switch_on);
		gpsOffSwitch = (TextView) getView().findViewById(R.id.group_set_gps_switch_off);
		tv_set_draw_water = (TextView)getView().findViewById(R.id.tv_set_draw_water);
		// The draw-water label is made visible only for club admins in group type 1; otherwise the
		// layout's own visibility stands.
		if(mGroupType == 1 && isClubAdmin){
			tv_set_draw_water.setVisibility(View.VISIBLE);
		}
		initPokerTime();

		linearTimeFlag = (LinearLayout)getView().findViewById(R.id.group_set_time_area1);
		layoutAdvanceArea = getView().findViewById(R.id.group_set_time_area);
		relativeAdvanceArea = (LinearLayout)getView().findViewById(R.id.group_set_area5);

		textTotalGems = (TextView)getView().findViewById(R.id.group_set_jewel_chips_count);
		if(Data.getMydata()!=null&&Data.getMydata().get("idou")!=null){
			textTotalGems.setText(Data.getMydata().get("idou").toString());
		}
		textGemCost = (TextView)getView().findViewById(R.id.group_set_jewel_cost_count);
		// The two-thumb take-in bar spans 1 to singleMaxTakeIn. Its chosen minimum and maximum
		// become iSmallBring and iBigBring, which SendRequest sends.
		seekBarPressure = new SeekBarPressure<Integer>(1, singleMaxTakeIn, groupSetActivity, R.drawable.group_set_thumb);
		seekBarPressure.setOnSeekBarPressureChangeListener(new SeekBarPressure.OnSeekBarPressureChangeListener<Integer>(){
			@Override
			public void onSeekBarPressureValuesChanged(SeekBarPressure<?> bar, Integer minValue, Integer maxValue) {
				seekBarPressure.setSelectedMinValue(minValue);
				seekBarPressure.setSelectedMaxValue(maxValue);
				iSmallBring = minValue;
				iBigBring = maxValue;
				textChipCost.setText(String.valueOf(chipArray[iChipProgress]
						* singleChip/2000 * (iTimeProgress+1)));
				if(compareChipCount()){
					textTotalChips.setTextColor(getResources().getColor(R.color.new_text_color1));
					textChipCost.setTextColor(getResources().getColor(R.color.new_text_color1));
				}else{
					textTotalChips.setTextColor(getResources().getColor(R.color.red));
					textChipCost.setTextColor(getResources().getColor(R.color.red));
				}
				// After the cost text and colours are refreshed, the new pair is passed to
				// setSingleBring and setTotalMin.
				setSingleBring(minValue,maxValue);
				setTotalMin(maxValue);

			}
		});
		((LinearLayout)getView().findViewById(R.id.group_set_area6)).addView(seekBarPressure);
		SeekBar pumpingSeekBar = (SeekBar) getView().findViewById(R.id.group_set_pumping_seekbar);
		// Max 8 gives nine positions; pumpingPercent holds the raw progress from 0 to 8 and is
		// sent unchanged.
		pumpingSeekBar.setMax(8);
		pumpingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(fromUser)
					seekBar.setProgress(progress);
				pumpingPercent = progress;
			}
		});

		getView().findViewById(R.id.create_group_create).setOnClickListener(this);
		getView().findViewById(R.id.group_set_scroll_layout).setOnClickListener(this);
		getView().findViewById(R.id.root_group_set_common).setOnClickListener(this);

		updateGroupBetRates();
		initPeopleSeekbar();
		updatePumpingOptionVisibility();
		initShortestSeekbar();
		setShortestVisibel(true);
		setShortestProgressLabel(0);
		// The shared layout's title0 label is replaced with the Omaha tip text.
		TextView straddleLabelText = (TextView) getView().findViewById(R.id.group_set_title0);
		straddleLabelText.setText(R.string.omaha_setting_text_tip);
	}
	private void initPeopleSeekbar() {
		SeekBar peopleSeekBar =(SeekBar) getView().findViewById(R.id.group_set_people_seekbar);
		mShortestAutoSeekbar = (SeekBar) getView().findViewById(R.id.group_set_people_auto_seekbar);
		mShortestAutoSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int minPersion,
										  boolean formUser) {
				// Progress is offset by two, so progress 0 means a minimum of 2 players and
				// progress 4 means 6; the raw progress is kept in mMinPersionProgress.
				min_persion = minPersion+2;
				((TextView) getView().findViewById(R.id.group_set_people_auto_value)).setText(String.valueOf(min_persion));
				mMinPersionProgress = minPersion;
				Log.d("min_persion","min_persion:"+min_persion);
			}
		});
		// Max 7 gives eight positions, which SendRequest uses as an index into peopleArray.
		peopleSeekBar.setMax(7);
		peopleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				iPeopleProgress = progress;
				// Progress 0 and 1 disable straddle. Above 4 the insurance row is hidden, so
				// insurance is offered only for indices 0 to 4.
				if(iPeopleProgress < 2) {
					setStraddleEnable(false);
				} else{
					setStraddleEnable(true);
				}
				if(iPeopleProgress > 4) {
					insuranceView.setVisibility(View.GONE);
				} else {
					insuranceView.setVisibility(View.VISIBLE);
				}
				setShortestProgressAuto(progress);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
		});
	}
	@Override
	String GameTypeName(){
		return "omahaname";
	}
	@Override
	boolean peopleChangeSwitchInsurance(){
		return true;
	}
}
