/*
 * Builds the room-creation settings screen for a group game and turns the user's choices into one
 * create-room request. onViewCreated loads the saved settings with getSetData, then InitUI finds
 * every view, attaches listeners and sets the starting positions. Sliders and switches write their
 * positions into fields shared with the base fragment, and those listeners also recompute the
 * blind, chip-cost and gem-cost labels. When SendRequest runs, it reads those fields, sends
 * PokerReq.requestCreateRoom and saves the slider and switch state as a SetBean. onResume resets
 * the short-card mode and either loads the tribe list (admins of group type 1) or hides the tribe
 * and jewel areas.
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
import com.evsavel.starpoker.request.GetTribeListReq;
import com.evsavel.starpoker.ui.base.Data;
import com.yswl.ypk.R;

public class GroupSetCommonFragment extends GroupSetFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "GroupSetCommonFragment";
    /**
     * Refers to the same view as jackpot_set, since both are looked up by group_set_jackpot_switch
     * in initJackpot.
     */
    private ImageView jackpotSwitchImage;

    /**
     * The reserved-chip slider's progress indexes this array, so its range is 0 to 7. Index 0
     * sends "1.0".
     */
    protected float[] minReserved = {1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 4.0f, 5.0f, 6.0f};// 最小保留筹码
    /**
     * The take-out slider indexes this array, so its range is 0 to 5. initTakeOut starts it at
     * index 2, which is 0.5 and is sent as "0.5".
     */
    protected float[] minTakeOut = {0.1f, 0.2f, 0.5f, 1.0f, 1.5f, 2.0f};// 单次最小携出
    /**
     * Stays 0 until the reserved slider reports a change, so an untouched slider sends
     * minReserved[0].
     */
    private int minReservedProgress = 0;
    private int minTakeOutProgress = 0;

    private View ante2x_set; // 翻倍底池
    private ImageView ante2xSwitchImage;
    private TextView ante2xOnSwitch;
    private TextView ante2xOffSwitch;

    private View showdown_set; // 看牌设置
    private ImageView showdownSwitchImage;
    private TextView showdownOnSwitch;
    private TextView showdownOffSwitch;

    private View carry_out_set; // 携出携入设置
    private ImageView carry_outSwitchImage;
    private TextView carry_outOnSwitch;
    private TextView carry_outOffSwitch;
    private View group_take_out_set; // 携出携入中的携带部分
    /**
     * When this is 1, the blind label reads from anteArray instead of blindArray. onResume resets
     * it to 0 on every resume.
     */
    private int shortCard = 0; // 短牌

    /**
     * These three toggles start at 0, which means off, and are not read from setData. Each switch
     * method flips between 0 and 1, and any nonzero value is treated as on.
     */
    private int mAnte2xSwitch;
    private int showdownSwitch;
    private int carryOutSwitch;

    LinearLayout jackpotSet;

    // 名称为空时隐藏清除按钮
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the edit field directly rather than s, so the clear button follows the field's
            // full text after each change.
            if (pokerNameEdit.getText().toString().isEmpty()) {
                editCloseBtn.setVisibility(View.GONE);
            } else {
                editCloseBtn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    };

    public void setShortCard(int iShortCard) {
        shortCard = iShortCard;
    }

    public void setHttpRequestStatusListener(HttpRequestStatusListener httpListener) {
        this.httpListener = httpListener;
    }

    /**
     * Stores the flag before calling updatePumpingOptionVisibility, because that method reads
     * bShowPumping.
     */
    public void showPumpingOption(boolean bShowPumping) {
        this.bShowPumping = bShowPumping;
        updatePumpingOptionVisibility();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * groupSetActivity is set only when the host is a CreateGroupSetActivity. The keyboard hiding,
     * help dialog, range slider and jackpot tab check in this class all call methods on it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CreateGroupSetActivity) {
            groupSetActivity = (CreateGroupSetActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.poker_group_set_common, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getSetData has to run first, because InitUI copies setData fields such as bringRequest,
        // ip, straddle, muck, gps, minPerson and maxPerson into the switch and slider fields.
        getSetData();
        InitUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after InitUI, which already set the first blind label from shortCard, so short-card
        // mode is cleared each time the screen returns to the foreground.
        setShortCard(0);
        setRightTitle(false);

        // Only an admin of a group of type 1 sees tribes. Every other case hides the tribe list
        // and the jewel area, and each lookup is null-checked in case the layout lacks that view.
        boolean needPermissionGroup = mGroupType == 1;
        if (needPermissionGroup && isClubAdmin) {
            getTribeList();
        } else {
            if (getView().findViewById(R.id.tribe_list_continer) != null)
                getView().findViewById(R.id.tribe_list_continer).setVisibility(View.GONE);
            if (getView().findViewById(R.id.group_set_jewel) != null)
                getView().findViewById(R.id.group_set_jewel).setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the loaded tribe list. SendRequest treats a null list as "no tribe", which gives
        // jewelID 0.
        mGetTribereq = null;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning insurance on enables the "on" label at size 12 and shrinks the "off" label to
        // 10. Turning it off does the reverse.
        if (buttonView.getId() == R.id.group_set_insurance_switch) {
            // 是否有保险的开启或关闭
            insuranceOffText.setEnabled(!isChecked);
            insuranceOnText.setEnabled(isChecked);

            insuranceOffText.setTextSize(isChecked ? 10 : 12);
            insuranceOnText.setTextSize(isChecked ? 12 : 10);

        } else if (buttonView.getId() == R.id.rb_tribe_one || buttonView.getId() == R.id.rb_tribe_two || buttonView.getId() == R.id.rb_tribe_three || buttonView.getId() == R.id.rb_tribe_four || buttonView.getId() == R.id.rb_tribe_five) {
            // Any of the five tribe radio buttons records when it was last checked, in
            // lastCheckTime.
            lastCheckTime = SystemClock.currentThreadTimeMillis();
        }
    }

    @Override
    public void onClick(View v) {
        // The first switch handles fixed controls. None of its cases are tribe buttons, so a tribe
        // click falls through it and is handled only by the second switch.
        switch (v.getId()) {
            case R.id.root_group_set_common:
            case R.id.group_set_scroll_layout:
                // Tapping the background or the scroll area hides the soft keyboard opened by the
                // room-name field.
                InputMethodManager inputMethodManager = (InputMethodManager) groupSetActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(pokerNameEdit.getWindowToken(), 0);
                }
                break;
            case R.id.group_set_ip_switch:
                switchIPModel();
                break;
            case R.id.group_set_muck_switch:
                switchMuckModel();
                break;
            case R.id.group_set_control_switch:
                switchControlModel();
                break;
            case R.id.group_set_straddle_switch:
                switchStraddleModel();
                break;
            case R.id.create_group_create:
                if (mListener != null) {
                    mListener.onClicked(v);
                }
                break;
            case R.id.group_set_gps_switch: // GPS开关
                switchGpsModel();
                break;
            case R.id.group_set_jackpot_switch:
                switchJackpot();
                break;
            case R.id.group_set_ante2x_switch:
                switchAnte2xPot();
                break;
            case R.id.group_set_showdown_switch:
                switchShowdown();
                break;
            case R.id.group_set_carry_out_switch:
                switchCarryOut();
                break;
            case R.id.group_set_insurance_help: // 保险说明
                WebViewDialog webViewDialog = new WebViewDialog(groupSetActivity, Constants.INSURANCE_PAGE, -1);
                webViewDialog.show();
                break;
            // Clearing the text also fires the text watcher, which then hides this button.
            case R.id.group_set_edit_close:
                pokerNameEdit.setText("");
                break;
        }
        switch (v.getId()) {
            case R.id.rb_tribe_one:
            case R.id.rb_tribe_two:
            case R.id.rb_tribe_three:
            case R.id.rb_tribe_four:
            case R.id.rb_tribe_five:
                // After the radio state is updated, the gem cost shows jewelArray[iChargeJewel] if
                // any tribe is checked and 0 otherwise. isNeedPutTribe is cached here because the
                // chip slider listener reads it.
                updateRbState(v.getId());
                isNeedPutTribe = getIsNeedPutTribe();
                if (getIsNeedPutTribe()) {
                    textGemCost.setText(String.valueOf(jewelArray[iChargeJewel]));
                } else {
                    textGemCost.setText(String.valueOf(0));
                }
                break;
        }
    }

    /**
     * Walks every child of the tribe group and returns true if at least one is checked. With no
     * children it returns false. Each child is cast to RadioButton, so the group must hold only
     * radio buttons.
     */
    private boolean getIsNeedPutTribe() {
        boolean isContain = false;
        for (int i = 0; i < mTribeRg.getChildCount(); i++) {
            RadioButton rb = (RadioButton) mTribeRg.getChildAt(i);
            if (rb.isChecked()) {
                isContain = true;
            }
        }
        return isContain;
    }


    @Override
    void SendRequest(int localshortestMode, int localShortestOld) {
        // If loading the tribe list failed, a toast is shown and no request is sent or saved.
        if (netWorkIsError == true) {
            ToastUtil.showShortToast(getActivity().getApplicationContext(), "获取联盟列表异常，请退出当前页面重试");
        } else {
            Log.d("SendRequest", "SendRequest:" + getNeedIdous());
            // Maps the total-chip slider position for the server. Position 20 sends 0, position 0
            // sends 1, and any other position, such as 7, is sent as it is.
            int localTotalChipProgress = (totalChipProgress == 20) ? 0 : ((totalChipProgress == 0) ? 1 : totalChipProgress);

            int jewelID = 0;
            // The tribe ID is taken from the loaded list, at the index given by getCheckTribe,
            // only when the list is loaded and a radio button is checked. Otherwise jewelID stays
            // 0.
            if (mGetTribereq != null) {
                if (mTribeRg.getCheckedRadioButtonId() != -1) {
                    jewelID = ((GetTribeListReq.DataBean.ListBean) mGetTribereq.getData().getList().get(getCheckTribe())).getId();
                }
            }
            // The blind is chipArray[iChipProgress] * singleChip / 200, and the chip cost is that
            // product / 2000, times (iTimeProgress + 1). Both use integer division, so a product
            // of 4000 at time index 1 gives a blind of 20 and a cost of 2 * 2 = 4. Both min values
            // are sent as float strings.
            PokerReq.requestCreateRoom(groupSetActivity, httpListener, mStrPokerName, mBet, localshortestMode, chipArray[iChipProgress] * singleChip / 200, mControlSwitch, localShortestOld, (chipArray[iChipProgress] * singleChip / 2000) * (iTimeProgress + 1), timeArray[iTimeProgress], iSmallBring, iBigBring, getNeedIdous(), mGroupId, mGroupType, mIpSwitch, mGpsSwitch, peopleArray[iPeopleProgress], pumpingPercent, mStraddleSwitch, mShortestTime, jewelID, mMuckSwitch, min_persion, localTotalChipProgress, ratePoolProgress, mJackpotSwitch, shortCard, mAnte2xSwitch, showdownSwitch, carryOutSwitch, minReserved[minReservedProgress] + "", minTakeOut[minTakeOutProgress] + "");

            // Saves the slider positions and switch values, not the derived amounts, under the
            // name from GameTypeName, so later visits can restore them through setData.
            SetBean setBean = new SetBean(mShortestProgress, iPeopleProgress, mMinPersionProgress, iChipProgress, iTimeProgress, iSmallBring, iBigBring, totalChipProgress, betSeekBar.getProgress(), ratePoolProgress, mControlSwitch, localShortestOld, mStraddleSwitch, mMuckSwitch, mIpSwitch, mGpsSwitch, mJackpotSwitch);
            new SaveSetData().onSaveSetDate(getActivity(), GameTypeName(), setBean);
        }
    }

    private void InitUI() {

        blindText = (TextView) getView().findViewById(R.id.group_set_blind);
        chipText = (TextView) getView().findViewById(R.id.group_set_chip);
        editCloseBtn = (Button) getView().findViewById(R.id.group_set_edit_close);
        editCloseBtn.setOnClickListener(this);

        pokerNameEdit = (EditText) getView().findViewById(R.id.group_set_edit);
        pokerNameEdit.addTextChangedListener(textWatcher);
        // The watcher is attached before the name is set, so the clear button's visibility matches
        // the initial name.
        pokerNameEdit.setText(getGroupTextName());

        // 买入设置
        betSeekBar = (SeekBar) getView().findViewById(R.id.group_set_bet_seekbar);

        SeekBar chipSeek = (SeekBar) getView().findViewById(R.id.group_set_chip_seekBar);
        SeekBar singleChipSeek = (SeekBar) getView().findViewById(R.id.group_set_single_chip_seekBar);
        // Attaching the chip listeners here lets later user changes update iChipProgress and
        // singleChip. The initial labels below are computed separately.
        setAddChip(chipSeek);
        setSingleChip(singleChipSeek);

        // 开启RequestSystem
        controlSwitchImage = (ImageView) getView().findViewById(R.id.group_set_control_switch);
        controlSwitchImage.setOnClickListener(this);
        // Each switch value is copied from the saved settings. The images and labels are not
        // redrawn here to match that value.
        mControlSwitch = setData.bringRequest;

        controlOnSwitch = (TextView) getView().findViewById(R.id.group_set_control_switch_on);
        controlOffSwitch = (TextView) getView().findViewById(R.id.group_set_control_switch_off);

        // 是否开启IP限制
        ipSwitchImage = (ImageView) getView().findViewById(R.id.group_set_ip_switch);
        ipSwitchImage.setOnClickListener(this);
        mIpSwitch = setData.ip;
        ipOnSwitch = (TextView) getView().findViewById(R.id.group_set_ip_switch_on);
        ipOffSwitch = (TextView) getView().findViewById(R.id.group_set_ip_switch_off);

        // 是否开启强制Straddle
        straddleSwitchImage = (ImageView) getView().findViewById(R.id.group_set_straddle_switch);
        straddleSwitchImage.setOnClickListener(this);
        mStraddleSwitch = setData.straddle;
        straddleOnSwitch = (TextView) getView().findViewById(R.id.group_set_straddle_switch_on);
        straddleOffSwitch = (TextView) getView().findViewById(R.id.group_set_straddle_switch_off);
        // 是否开启机器发牌
        muckSwitchImage = (ImageView) getView().findViewById(R.id.group_set_muck_switch);
        muckSwitchImage.setOnClickListener(this);
        mMuckSwitch = setData.muck;

        muckOnSwitch = (TextView) getView().findViewById(R.id.group_set_muck_switch_on);
        muckOffSwitch = (TextView) getView().findViewById(R.id.group_set_muck_switch_off);

        // 是否有保险

        chkInsurance = (CheckBox) getView().findViewById(R.id.group_set_insurance_switch);
        chkInsurance.setOnCheckedChangeListener(this);
        insuranceOnText = (TextView) getView().findViewById(R.id.group_set_insurance_switch_on);
        insuranceOffText = (TextView) getView().findViewById(R.id.group_set_insurance_switch_off);

        getView().findViewById(R.id.group_set_insurance_help).setOnClickListener(this);

        textTotalChips = (TextView) getView().findViewById(R.id.group_set_gold_chips_count);
        if (Data.getMydata() != null && Data.getMydata().get("chips") != null) {
            // The stored chip count is turned into a string and then parsed, so a value that is
            // not a number throws NumberFormatException here.
            textTotalChips.setText(Data.changeChipToThousand(Integer.valueOf(Data.getMydata().get("chips") + "")));
        }

        mTribeRg = (RadioGroup) getView().findViewById(R.id.rg_tribe_list);
        // Each tribe button gets both listeners: the checked-change listener records the time, and
        // the click listener recomputes the gem cost.
        for (int i = 0; i < mTribes.length; i++) {
            ((RadioButton) getView().findViewById(mTribes[i])).setOnCheckedChangeListener(this);
            getView().findViewById(mTribes[i]).setOnClickListener(this);
        }

        textChipCost = (TextView) getView().findViewById(R.id.group_set_gold_cost_count);
        // The starting labels use index 0 of each array and the current singleChip and
        // iTimeProgress. The chip slider has not moved yet, so these match its starting position.
        blindText.setText(shortCard == 1 ? anteArray[0] : blindArray[0]);
        chipText.setText((chipArray[0] * singleChip / 200) + "");
        textChipCost.setText(String.valueOf((chipArray[0] * singleChip / 2000) * (iTimeProgress + 1)));

        gpsSwitchImage = (ImageView) getView().findViewById(R.id.group_set_gps_switch);
        gpsSwitchImage.setOnClickListener(this);
        mGpsSwitch = setData.gps;

        gpsOnSwitch = (TextView) getView().findViewById(R.id.group_set_gps_switch_on);
        gpsOffSwitch = (TextView) getView().findViewById(R.id.group_set_gps_switch_off);

        // This view must be found before initJackpot is called, because initJackpot changes its
        // visibility too.
        tv_set_draw_water = (TextView) getView().findViewById(R.id.tv_set_draw_water);
        // 显示抽水
        if (mGroupType == 1 && isClubAdmin) {
            tv_set_draw_water.setVisibility(View.VISIBLE);
        }
        initJackpot();
        initAnte2x();
        initShowDown();
        initTakeOut();
        initPokerTime();

        linearTimeFlag = (LinearLayout) getView().findViewById(R.id.group_set_time_area1);
        layoutAdvanceArea = getView().findViewById(R.id.group_set_time_area);
        relativeAdvanceArea = (LinearLayout) getView().findViewById(R.id.group_set_area5);

        textTotalGems = (TextView) getView().findViewById(R.id.group_set_jewel_chips_count);
        if (Data.getMydata() != null && Data.getMydata().get("idou") != null) {
            textTotalGems.setText(Data.getMydata().get("idou") + "");
        }
        textGemCost = (TextView) getView().findViewById(R.id.group_set_jewel_cost_count);
        Log.d("min_persion", "singleMinTakeIn:" + 1 + "singleMaxTakeIn:" + singleMaxTakeIn);
        // The two-thumb slider covers 1 to singleMaxTakeIn, so singleMaxTakeIn must already be set
        // by this point. Its minimum and maximum become the small and big bring-in amounts.
        seekBarPressure = new SeekBarPressure<>(1, singleMaxTakeIn, groupSetActivity, R.drawable.the_game_setting_sider);

        // Set the listener to know when the values has changed
        seekBarPressure.setOnSeekBarPressureChangeListener(new SeekBarPressure.OnSeekBarPressureChangeListener<Integer>() {
            @Override
            public void onSeekBarPressureValuesChanged(SeekBarPressure<?> seekBar, Integer minValue, Integer maxValue) {
                seekBarPressure.setSelectedMinValue(minValue);
                seekBarPressure.setSelectedMaxValue(maxValue);
                iSmallBring = minValue;
                iBigBring = maxValue;
                // The chip cost does not depend on the bring-in range. It is recomputed here so
                // its colour check runs again: the normal colour if compareChipCount passes, red
                // otherwise.
                textChipCost.setText(String.valueOf((chipArray[iChipProgress] * singleChip / 2000) * (iTimeProgress + 1)));
                if (compareChipCount()) {
                    textTotalChips.setTextColor(getResources().getColor(R.color.new_text_color1));
                    textChipCost.setTextColor(getResources().getColor(R.color.new_text_color1));
                } else {
                    textTotalChips.setTextColor(getResources().getColor(R.color.red));
                    textChipCost.setTextColor(getResources().getColor(R.color.red));
                }

                setSingleBring(minValue, maxValue);
                setTotalMin(maxValue);
            }
        });
        // Add to layout
        LinearLayout layout = (LinearLayout) getView().findViewById(R.id.group_set_area6);
        layout.addView(seekBarPressure);
        SeekBar pumpingSeek = (SeekBar) getView().findViewById(R.id.group_set_pumping_seekbar);
        // Pumping positions run from 0 to 8, and the raw position is stored as pumpingPercent with
        // no scaling.
        pumpingSeek.setMax(8);
        pumpingSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    seekBar.setProgress(progress);
                }
                pumpingPercent = progress;
            }
        });

        getView().findViewById(R.id.create_group_create).setOnClickListener(this);
        getView().findViewById(R.id.group_set_scroll_layout).setOnClickListener(this);
        getView().findViewById(R.id.root_group_set_common).setOnClickListener(this);

        // These calls run after every slider is bound, so the bet rates, the people limits and the
        // pumping visibility start from fully set fields.
        updateGroupBetRates();
        initPeopleSeekbar();
        updatePumpingOptionVisibility();
        initShortestSeekbar();
        setShortestVisibel(true);
        setShortestProgressLabel(0);

    }

    private void initJackpot() {
        jackpot_set = (ImageView) getView().findViewById(R.id.group_set_jackpot_switch); // 底池设置
        jackpotSet = (LinearLayout) getView().findViewById(R.id.jackpot_set);
        jackpotSwitchImage = (ImageView) getView().findViewById(R.id.group_set_jackpot_switch);
        jackpotSwitchImage.setOnClickListener(this);

        jackpotOnSwitch = (TextView) getView().findViewById(R.id.group_set_jackpot_switch_on);
        jackpotOffSwitch = (TextView) getView().findViewById(R.id.group_set_jackpot_switch_off);
        // The jackpot area shows only for group type 1 on tab 0. Otherwise the switch is set to
        // -1, which is different from the on and off values 1 and 0 and is sent that way.
        if (mGroupType == 1 && groupSetActivity.currentTab == 0) {
            jackpotSet.setVisibility(View.VISIBLE);
        } else {
            mJackpotSwitch = -1;
            jackpotSet.setVisibility(View.GONE);
        }

        // 显示抽水
        if (mGroupType == 1 && isClubAdmin) {
            tv_set_draw_water.setVisibility(View.VISIBLE);
        }
    }

    private void initShowDown() {
        showdown_set = getView().findViewById(R.id.showdown_set); // 看牌设置
        showdownSwitchImage = (ImageView) getView().findViewById(R.id.group_set_showdown_switch);
        showdownSwitchImage.setOnClickListener(this);

        showdownOnSwitch = (TextView) getView().findViewById(R.id.group_set_showdown_switch_on);
        showdownOffSwitch = (TextView) getView().findViewById(R.id.group_set_showdown_switch_off);
    }

    private void initTakeOut() {

        carry_out_set = getView().findViewById(R.id.carry_out_set);// 携出携入设置
        carry_outSwitchImage = (ImageView) getView().findViewById(R.id.group_set_carry_out_switch);
        carry_outSwitchImage.setOnClickListener(this);

        carry_outOnSwitch = (TextView) getView().findViewById(R.id.group_set_carry_out_switch_on);
        carry_outOffSwitch = (TextView) getView().findViewById(R.id.group_set_carry_out_switch_off);

        // The take-out sliders are found inside this container, which switchTakeOut shows or
        // hides.
        group_take_out_set = getView().findViewById(R.id.group_take_out_set);
        SeekBar reservedSeekBar = (SeekBar) group_take_out_set.findViewById(R.id.group_set_reserved_min_seekBar);
        SeekBar takeout_seekBar = (SeekBar) group_take_out_set.findViewById(R.id.group_set_take_out_min_seekBar);

        reservedSeekBar.setMax(minReserved.length - 1);
        reservedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                minReservedProgress = progress;
            }
        });

        takeout_seekBar.setMax(minTakeOut.length - 1);
        // The field is set by hand because the slider's progress is set before its listener is
        // attached, so that call does not update it.
        minTakeOutProgress = 2;
        takeout_seekBar.setProgress(2);
        takeout_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isUser) {
                minTakeOutProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initAnte2x() {

        ante2x_set = getView().findViewById(R.id.ante2x_set); // 翻倍底池
        ante2xSwitchImage = (ImageView) getView().findViewById(R.id.group_set_ante2x_switch);
        ante2xSwitchImage.setOnClickListener(this);

        ante2xOnSwitch = (TextView) getView().findViewById(R.id.group_set_ante2x_switch_on);
        ante2xOffSwitch = (TextView) getView().findViewById(R.id.group_set_ante2x_switch_off);
    }

    private void initPeopleSeekbar() {
        SeekBar peopleSeek = (SeekBar) getView().findViewById(R.id.group_set_people_seekbar);

        mShortestAutoSeekbar = (SeekBar) getView().findViewById(R.id.group_set_people_auto_seekbar);
        // The auto slider gets its starting value before its listener is attached, so min_persion is
        // not updated from setData here.
        mShortestAutoSeekbar.setProgress(setData.minPerson);
        mShortestAutoSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The auto-start slider is offset by two, so position 0 means 2 players and
                // position 5 means 7.
                min_persion = progress + 2;
                ((TextView) getView().findViewById(R.id.group_set_people_auto_value)).setText(String.valueOf(min_persion));
                Log.d("min_persion", "min_persion:" + min_persion);
            }
        });
        // The people slider indexes peopleArray in SendRequest, so its eight positions (0 to 7)
        // need at least eight entries.
        peopleSeek.setMax(7);
        peopleSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                iPeopleProgress = progress;
                // Positions 0 and 1 disable the straddle option, and every higher position enables
                // it again.
                if (iPeopleProgress < 2) {
                    setStraddleEnable(false);
                } else {
                    setStraddleEnable(true);
                }
                setShortestProgressAuto(progress);
            }
        });
        // This runs after the listener is attached, so restoring the saved position also updates
        // iPeopleProgress, the straddle availability and the auto-start range.
        peopleSeek.setProgress(setData.maxPerson);
    }

    /**
     * The on state enlarges the "on" label to 12 and shrinks "off" to 10 with a faded colour. The
     * off state reverses the sizes. switchShowdown and switchCarryOut use the same pattern.
     */
    protected void switchAnte2xPot() {
        if (mAnte2xSwitch == 0) {
            mAnte2xSwitch = 1;
            ante2xSwitchImage.setImageResource(R.drawable.group_set_switch_on);
            ante2xOnSwitch.setTextSize(12);
            ante2xOnSwitch.setTextColor(getResources().getColor(R.color.new_text_color1));
            ante2xOffSwitch.setTextSize(10);
            ante2xOffSwitch.setTextColor(getResources().getColor(R.color.new_text_color8));
        } else {
            mAnte2xSwitch = 0;
            ante2xSwitchImage.setImageResource(R.drawable.group_set_switch_off);
            ante2xOnSwitch.setTextSize(10);
            ante2xOnSwitch.setTextColor(getResources().getColor(R.color.new_text_color7));
            ante2xOffSwitch.setTextSize(12);
            ante2xOffSwitch.setTextColor(getResources().getColor(R.color.new_text_color6));
        }
    }

    protected void switchShowdown() {
        if (showdownSwitch == 0) {
            showdownSwitch = 1;
            showdownSwitchImage.setImageResource(R.drawable.group_set_switch_on);
            showdownOnSwitch.setTextSize(12);
            showdownOnSwitch.setTextColor(getResources().getColor(R.color.new_text_color1));
            showdownOffSwitch.setTextSize(10);
            showdownOffSwitch.setTextColor(getResources().getColor(R.color.new_text_color8));
        } else {
            showdownSwitch = 0;
            showdownSwitchImage.setImageResource(R.drawable.group_set_switch_off);
            showdownOnSwitch.setTextSize(10);
            showdownOnSwitch.setTextColor(getResources().getColor(R.color.new_text_color7));
            showdownOffSwitch.setTextSize(12);
            showdownOffSwitch.setTextColor(getResources().getColor(R.color.new_text_color6));
        }
    }

    /**
     * Besides flipping the value, this shows the minimum-reserve and take-out sliders only while
     * carry-out is on.
     */
    protected void switchCarryOut() {
        if (carryOutSwitch == 0) {
            carryOutSwitch = 1;
            carry_outSwitchImage.setImageResource(R.drawable.group_set_switch_on);
            carry_outOnSwitch.setTextSize(12);
            carry_outOnSwitch.setTextColor(getResources().getColor(R.color.new_text_color1));
            carry_outOffSwitch.setTextSize(10);
            carry_outOffSwitch.setTextColor(getResources().getColor(R.color.new_text_color8));
            switchTakeOut(carryOutSwitch == 1);
        } else {
            carryOutSwitch = 0;
            carry_outSwitchImage.setImageResource(R.drawable.group_set_switch_off);
            carry_outOnSwitch.setTextSize(10);
            carry_outOnSwitch.setTextColor(getResources().getColor(R.color.new_text_color7));
            carry_outOffSwitch.setTextSize(12);
            carry_outOffSwitch.setTextColor(getResources().getColor(R.color.new_text_color6));
            switchTakeOut(carryOutSwitch == 1);
        }
    }

    private void switchTakeOut(boolean isOn) {
        group_take_out_set.setVisibility(isOn ? View.VISIBLE : View.GONE);
    }

    private void setAddChip(SeekBar chipSeek) {
        // The chip slider's positions match chipArray indices. anteArray, blindArray and
        // jewelArray are indexed by the same progress, so each must be at least as long as
        // chipArray.
        chipSeek.setMax(chipArray.length - 1);
        chipSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    seekBar.setProgress(progress);
                }
                iChipProgress = progress;

                blindText.setText(shortCard == 1 ? anteArray[progress] : blindArray[progress]);
                chipText.setText((chipArray[iChipProgress] * singleChip / 200) + "");
                // Example: if chipArray[i] * singleChip is 1999, the integer division gives 0, so
                // the cost shows 0 whatever the time index.
                textChipCost.setText(String.valueOf((chipArray[iChipProgress] * singleChip / 2000) * (iTimeProgress + 1)));
                if (compareChipCount()) {
                    textTotalChips.setTextColor(getResources().getColor(R.color.new_text_color1));
                    textChipCost.setTextColor(getResources().getColor(R.color.new_text_color1));
                } else {
                    textTotalChips.setTextColor(getResources().getColor(R.color.red));
                    textChipCost.setTextColor(getResources().getColor(R.color.red));
                }

                Log.d(TAG, "onProgressChanged: ");
                // The gem cost follows the chip level only while a tribe is selected. The flag was
                // last updated by a tribe click.
                if (isNeedPutTribe) {
                    textGemCost.setText(String.valueOf(jewelArray[progress]));
                }

                updateJewelCost(progress);
                // 重新计算买入，最小是1的上限
                betSeekBar.setProgress(0);
                updateGroupBetRates();
                // 重新计算最大的买入
                updateTotalAmount();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setSingleChip(SeekBar singleChipSeek) {
        // The single-chip positions index singleArray. Position 1 is set before the listener is
        // attached, so this call does not change singleChip or the labels.
        singleChipSeek.setMax(singleArray.length - 1);
        singleChipSeek.setProgress(1);
        singleChipSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    seekBar.setProgress(progress);
                }
                // The chip and cost labels are recalculated from the current iChipProgress. Unlike
                // the chip slider, this listener leaves the gem cost and the bet rates as they
                // are.
                singleChip = singleArray[progress];
                chipText.setText("" + (chipArray[iChipProgress] * singleChip / 200));
                textChipCost.setText(String.valueOf((chipArray[iChipProgress] * singleChip / 2000) * (iTimeProgress + 1)));
                if (compareChipCount()) {
                    textTotalChips.setTextColor(getResources().getColor(R.color.new_text_color1));
                    textChipCost.setTextColor(getResources().getColor(R.color.new_text_color1));
                } else {
                    textTotalChips.setTextColor(getResources().getColor(R.color.red));
                    textChipCost.setTextColor(getResources().getColor(R.color.red));
                }
                // 重新计算买入，最小是1的上限
                betSeekBar.setProgress(0);
                // 重新计算最大的买入
                updateTotalAmount();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    String GameTypeName() {
        // This string is the key SendRequest uses to save settings, so screens that return the
        // same name share saved data.
        return "groupname";
    }

    @Override
    boolean peopleChangeSwitchInsurance() {
        return false;
    }

}
