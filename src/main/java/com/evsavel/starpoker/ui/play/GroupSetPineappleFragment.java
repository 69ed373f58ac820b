/*
 * Collects the settings for a new game room from seek bars, on/off toggles and a name field, and
 * sends them with PokerReq.requestCreatePineapple when the host calls getUserSetData. Each seek
 * bar listener stores an index into parallel lookup tables: blind, starting chips, buy-in charge,
 * jewel cost, total time and player count. getUserSetData validates the name and the account
 * balance, then turns those indices back into values for the request. The toggle methods flip 0/1
 * int flags and restyle their labels, and switchAdvanceModel also restores defaults when it turns
 * off. InitUI, run from onViewCreated, binds the views the listeners and refresh methods rely on.
 */
package com.evsavel.starpoker.ui.play;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.utils.LogUtils;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.SeekBarPressure;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.io.UnsupportedEncodingException;

/**
 * Requires a CreateGroupSetActivity host: onResume casts getActivity() to it, and dialogs,
 * preferences and the range bar use the stored groupSetActivity.
 */
public class GroupSetPineappleFragment extends Fragment implements View.OnClickListener
{
    private static final String TAG = "GroupSetCommonFragment";

    /**
     * Set in onAttach only when the host is a CreateGroupSetActivity. It serves as the Context for
     * dialogs, preferences, the input manager and the range bar.
     */
    private CreateGroupSetActivity groupSetActivity;

    private RelativeLayout mShortestLayout;

    private TextView mShortestEnd;

    private SeekBar mShortestSeekbar;

    LinearLayout linearTimeFlag;
    RelativeLayout relativeAdvanceArea;

    private TextView blindText;

    private TextView chipText;

    private ImageView controlSwitchImage;
    private TextView controlOnSwitch;
    private TextView controlOffSwitch;

    private ImageView img_cheat_control;
    private TextView  tv_cheat;
    private TextView tv_cheat_on, tv_cheat_off;

    private ImageView ipSwitchImage;
    private TextView ipOnSwitch;
    private TextView ipOffSwitch;

    private SeekBarPressure<Integer> seekBarPressure;

    private RadioGroup radioGroupBloodyMode;

    private TextView textChipCost;

    private TextView textTotalChips;

    private ImageView advancedSwitchImage;

    private TextView advancedOnSwitch;
    private TextView advancedOffSwitch;

    View layoutAdvanceArea;

    private ImageView gpsSwitchImage;

    private TextView gpsOnSwitch;
    private TextView gpsOffSwitch;

    private EditText pokerNameEdit;

    private Button editCloseBtn;

    private TextView textGemCost;

    private TextView textTotalGems;

    /**
     * Tick labels for the shortest-time bar. The label methods show one fewer of them than the
     * chosen rate row holds, because the last rate goes to mShortestEnd.
     */
    private final static int[] Shortest_Time_Ids =
        { R.id.shortest_time_1, R.id.shortest_time_2, R.id.shortest_time_3, R.id.shortest_time_4,
            R.id.shortest_time_5 };

    /**
     * Selectable shortest times in hours. Row k is used when the total-time bar sits at step k +
     * 1, and its last value equals that total: row 2 ends at 2h for timeArray[3] = 120 minutes,
     * and row 8 ends at 12h for 720 minutes. The final row, ending at 4h, is used for unlimited
     * time.
     */
    private final static float[][] Shortest_Time_Rates =
        {
            new float[]
                { 0.5f, 1f },
            new float[]
                { 0.5f, 1f, 1.5f },
            new float[]
                { 0.5f, 1f, 1.5f, 2f },
            new float[]
                { 0.5f, 1f, 1.5f, 2f, 2.5f },
            new float[]
                { 0.5f, 1f, 1.5f, 2f, 3f, 4f },
            new float[]
                { 0.5f, 1f, 2f, 3f, 4f, 6f },
            new float[]
                { 0.5f, 1f, 2f, 3f, 4f, 8f },
            new float[]
                { 0.5f, 1f, 2f, 3f, 5f, 10f },
            new float[]
                { 0.5f, 1f, 2f, 3f, 6f, 12f },
            new float[]
                { 0.5f, 1f, 2f, 3f, 4f }, };

    /**
     * Either 0 or 1. When it is 0, getUserSetData zeroes iChargeJewel and the total-time listener
     * does not relabel the shortest-time bar.
     */
    private int mAdvanceSwitch;

    /**
     * Each switch flag is 0 (off) or 1 (on) and is sent unchanged in the create request. The
     * switch methods flip these flags.
     */
    private int mControlSwitch;
    private int mCheatSwitch;

    private int mIpSwitch;

    private int mGpsSwitch;

    public SeekBar timeSeekBar;

    private int mStraddleSwitch;

    private int mGroupType;

    private HttpRequestStatusListener httpListener;

    /**
     * blindArray, chipArray and chargeArray are parallel and indexed by iChipProgress, which runs
     * 0..7 (the blind bar's max). Index 3 gives blind 10, starting chips 1000 and a charge of 100.
     * jewelArray has one extra entry and is read at iChipProgress + 1, or at 8 for unlimited time.
     */
    private String[] blindArray = new String[] {"1", "2", "5", "10", "20", "50", "100", "200"};
    private int[] chipArray = new int[] {100, 200, 500, 1000, 2000, 5000, 10000, 20000};
    private int[] jewelArray = new int[] {0, 100, 200, 200, 300, 400, 500, 700, 1000};
    private int[] chargeArray = new int[] {10, 20, 50, 100, 200, 500, 1000, 2000};

    /**
     * Total time in minutes, indexed by iTimeProgress. setAllowUnlimitedTime may replace the last
     * entry with 0, which the time listener treats as unlimited. The array belongs to this
     * instance, so the change stays inside this fragment.
     */
    private int[] timeArray = new int[] {30, 60, 90, 120, 150, 240, 360, 480, 600, 720};

    /**
     * Player counts chosen by the people bar, whose max is 1.
     */
    private int[] peopleArray = new int[] {2, 3};

    private String mStrPokerName;

    private int iChipProgress = 0;

    private int iTimeProgress = 0;

    /**
     * Starts at 1, so the request sends 3 players until the people bar is moved.
     */
    private int iPeopleProgress = 1;

    /**
     * iSmallBring and iBigBring hold the lower and upper values of the range bar (1..8).
     * iSmallBring also multiplies the buy-in charge in compareChipCount.
     */
    private int iSmallBring = 1;

    private int iBigBring = 8;

    private GroupPineappleListener mListener;

    private String mGroupId = "";

    /**
     * Shortest time in minutes. It is 0 while the shortest bar sits at 0.
     */
    private int mShortestTime;

    /**
     * The row of Shortest_Time_Rates currently on screen. setShortestProgressLabel or
     * setNoLimitProgressLabel replaces it, and the shortest bar's listener reads it.
     */
    private float[] mShortestRates;

    /**
     * An index into jewelArray, not an amount. updateJewelCost sets it; the advanced toggle and
     * getUserSetData reset it to 0.
     */
    private int iChargeJewel = 0;

    private boolean allowUnlimitedTime;

    public void setHttpRequestStatusListener(HttpRequestStatusListener httpListener)
    {
        this.httpListener = httpListener;
    }

    public void setGroupID(String id)
    {
        mGroupId = id;
    }

    public void setGroupType(int groupType)
    {
        this.mGroupType = groupType;
    }

    /**
     * Passing true turns the 720-minute entry into 0 for good, because nothing in this class
     * restores it. Call it before the user reaches the last time step, or that step keeps its
     * 720-minute value.
     */
    public void setAllowUnlimitedTime(boolean allowUnlimitedTime)
    {
        this.allowUnlimitedTime = allowUnlimitedTime;

        if (this.allowUnlimitedTime)
        {
            timeArray[timeArray.length - 1] = 0;
        }
    }

    public interface GroupPineappleListener
    {
        void onClicked(View view);

        void onChipNoEnough();

        void onJewelNoEnough();
    }

    public void setmListener(GroupPineappleListener mListener)
    {
        this.mListener = mListener;
    }

    /**
     * Moves the jewel index one step past the chip index, so chip step 0 shows jewelArray[1] = 100
     * and chip step 7 shows 1000. chipid must stay within 0..7 to stay inside the nine-entry
     * table. The text turns red when compareJewelCount fails.
     */
    private void updateJewelCost(int chipid)
    {
        iChargeJewel = chipid + 1;
        textGemCost.setText(String.valueOf(jewelArray[iChargeJewel]));

        if (compareJewelCount())
        {
            textTotalGems.setTextColor(getResources().getColor(R.color.new_text_color1));
            textGemCost.setTextColor(getResources().getColor(R.color.new_text_color1));
        }
        else
        {
            textTotalGems.setTextColor(getResources().getColor(R.color.red));
            textGemCost.setTextColor(getResources().getColor(R.color.red));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // A host of another type leaves groupSetActivity null, and every dialog and preference
        // call below depends on it.
        if (activity instanceof CreateGroupSetActivity)
        {
            groupSetActivity = (CreateGroupSetActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.poker_group_set_pineapple, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // InitUI runs here rather than in onCreateView because it looks views up through
        // getView(), which is set only after onCreateView returns.
        InitUI();
    }

    @Override
    public void onResume()
    {
        // Each time the page becomes visible, it tells the host that this is not the MTT page.
        super.onResume();

        ((CreateGroupSetActivity) getActivity()).setIsMttPage(false);
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on view id. Clicks on views not listed here are ignored.
        switch (v.getId())
        {
            case R.id.img_cheat_control:
                switchCheatModel();
                break;
            case R.id.tv_cheat:
                ToastUtils.showShortToast(getString(R.string.cheat_hint));
                break;
            case R.id.group_set_control_switch:
                switchControlModel();
                break;
            case R.id.group_set_ip_switch:
                switchIPModel();
                break;
            case R.id.group_set_gps_switch:
                switchGpsModel();
                break;
            case R.id.group_set_edit_close:
                // Clearing the text fires textWatcher, which then hides this clear button.
                pokerNameEdit.setText("");
                break;
            case R.id.root_group_set_common:
            case R.id.group_set_scroll_layout:
                // Tapping the background or the scroll area closes the keyboard opened by the name
                // field.
                InputMethodManager manager =
                    (InputMethodManager) groupSetActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager.isActive())
                {
                    manager.hideSoftInputFromWindow(pokerNameEdit.getWindowToken(), 0);
                }
                break;
            case R.id.create_group_create:
                // The create button only forwards the click here. Validation and sending happen in
                // getUserSetData.
                if (mListener != null)
                {
                    mListener.onClicked(v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the clear button only while the name field has text. It reads the field itself rather
     * than the callback arguments.
     */
    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (pokerNameEdit.getText().toString().isEmpty())
            {
                editCloseBtn.setVisibility(View.GONE);
            }
            else
            {
                editCloseBtn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    /**
     * Binds the views and installs the listeners. The watcher is added before the saved name is
     * filled in, so the clear button starts in the matching state. The cost and total labels are
     * only bound after the blind bar's listener is installed, but the listener reads them only
     * when the bar changes. The switch flags start at 0 to match the off images in the layout.
     */
    private void InitUI()
    {
        blindText = (TextView) getView().findViewById(R.id.group_set_blind);
        blindText.setText(blindArray[0]);

        chipText = (TextView) getView().findViewById(R.id.group_set_chip);

        editCloseBtn = (Button) getView().findViewById(R.id.group_set_edit_close);
        editCloseBtn.setOnClickListener(this);
        pokerNameEdit = (EditText) getView().findViewById(R.id.group_set_edit);
        pokerNameEdit.addTextChangedListener(textWatcher);
        // Fills in the last name saved by setGroupTextName, so a new room starts with the previous
        // title.
        pokerNameEdit.setText(getGroupTextName());

        tv_cheat = (TextView) getView().findViewById(R.id.tv_cheat);
        tv_cheat_off = (TextView) getView().findViewById(R.id.tv_cheat_off);
        tv_cheat_on = (TextView) getView().findViewById(R.id.tv_cheat_on);
        img_cheat_control = (ImageView) getView().findViewById(R.id.img_cheat_control);
        img_cheat_control.setOnClickListener(this);
        tv_cheat.setOnClickListener(this);
        // 盲注
        SeekBar blindSeekBar =
            (SeekBar) getView().findViewById(R.id.group_set_chip_seekBar);

        // A max of 7 keeps the progress a valid index into the eight-entry blind, chip and charge
        // arrays.
        blindSeekBar.setMax(7);
        blindSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (fromUser)
                {
                    seekBar.setProgress(progress);
                }
                // Each move updates the blind, starting chips and charge from the same index, then
                // recolours the totals. With 500 chips in the account, step 2 needs 500 + 50 ×
                // iSmallBring = 550, so both labels turn red.
                iChipProgress = progress;
                blindText.setText(blindArray[iChipProgress]);
                chipText.setText(String.valueOf(chipArray[iChipProgress]));
                textChipCost.setText(String.valueOf(chargeArray[iChipProgress]));

                if (compareChipCount())
                {
                    textTotalChips.setTextColor(getResources().getColor(R.color.new_text_color1));
                    textChipCost.setTextColor(getResources().getColor(R.color.new_text_color1));
                }
                else
                {
                    textTotalChips.setTextColor(getResources().getColor(R.color.red));
                    textChipCost.setTextColor(getResources().getColor(R.color.red));
                }

                // 更新id豆
                updateJewelCost(iChipProgress);
            }
        });

        // 控盘
        controlSwitchImage =
            (ImageView) getView().findViewById(R.id.group_set_control_switch);
        controlSwitchImage.setOnClickListener(this);
        mControlSwitch = 0;
        controlOnSwitch =
            (TextView) getView().findViewById(R.id.group_set_control_switch_on);
        controlOffSwitch =
            (TextView) getView().findViewById(R.id.group_set_control_switch_off);

        // ip
        ipSwitchImage = (ImageView) getView().findViewById(R.id.group_set_ip_switch);
        ipSwitchImage.setOnClickListener(this);
        mIpSwitch = 0;
        ipOnSwitch = (TextView) getView().findViewById(R.id.group_set_ip_switch_on);
        ipOffSwitch = (TextView) getView().findViewById(R.id.group_set_ip_switch_off);

        mStraddleSwitch = 0;

        radioGroupBloodyMode =
            (RadioGroup) getView().findViewById(R.id.pineapple_mode_area);
        ((RadioButton) radioGroupBloodyMode.findViewById(R.id.rb_bloody_a)).setChecked(true);

        textTotalChips =
            (TextView) getView().findViewById(R.id.group_set_gold_chips_count);
        // The account totals come from Data.getMydata(). Without a "chips" entry, the label keeps
        // its layout text.
        if (Data.getMydata() != null && Data.getMydata().get("chips") != null)
        {
            textTotalChips.setText(Data.changeChipToThousand(Integer.valueOf(Data.getMydata().get("chips")
                .toString())));
        }

        textChipCost = (TextView) getView().findViewById(R.id.group_set_gold_cost_count);
        textChipCost.setText(String.valueOf(chargeArray[0]));

        gpsSwitchImage = (ImageView) getView().findViewById(R.id.group_set_gps_switch);
        gpsSwitchImage.setOnClickListener(this);
        mGpsSwitch = 0;
        gpsOnSwitch =
            (TextView) getView().findViewById(R.id.group_set_gps_switch_on);
        gpsOffSwitch = (TextView) getView()
            .findViewById(R.id.group_set_gps_switch_off);

        // 初始化总时长
        initPokerTime();

        textTotalGems =
            (TextView) getView().findViewById(R.id.group_set_jewel_chips_count);
        if (Data.getMydata() != null && Data.getMydata().get("idou") != null)
        {
            textTotalGems.setText(Data.getMydata().get("idou").toString());
        }

        textGemCost = (TextView) getView().findViewById(R.id.group_set_jewel_cost_count);
        // 100 matches jewelArray[1], the value updateJewelCost gives for the starting chip step 0.
        textGemCost.setText(String.valueOf(100));

        // A range bar from 1 to 8, created in code and added to group_set_area6. Its values feed
        // iSmallBring and iBigBring.
        seekBarPressure =
            new SeekBarPressure<Integer>(1, 8, groupSetActivity, R.drawable.group_set_thumb);
        seekBarPressure
            .setOnSeekBarPressureChangeListener(new SeekBarPressure.OnSeekBarPressureChangeListener<Integer>()
            {
                @Override
                public void onSeekBarPressureValuesChanged(SeekBarPressure<?> bar,
                    Integer minValue, Integer maxValue)
                {
                    seekBarPressure.setSelectedMinValue(minValue);
                    seekBarPressure.setSelectedMaxValue(maxValue);
                    iSmallBring = minValue;
                    iBigBring = maxValue;
                    // Changing the range runs the chip check again, because the chips required
                    // depend on iSmallBring.
                    textChipCost.setText(String.valueOf(chargeArray[iChipProgress]));

                    if (compareChipCount())
                    {
                        textTotalChips.setTextColor(getResources().getColor(
                            R.color.new_text_color1));
                        textChipCost.setTextColor(getResources().getColor(
                            R.color.new_text_color1));
                    }
                    else
                    {
                        textTotalChips.setTextColor(getResources().getColor(
                            R.color.red));
                        textChipCost.setTextColor(getResources()
                            .getColor(R.color.red));
                    }
                }
            });

        LinearLayout area = (LinearLayout) getView().findViewById(R.id.group_set_area6);
        area.addView(seekBarPressure);

        getView().findViewById(R.id.create_group_create).setOnClickListener(this);
        getView().findViewById(R.id.group_set_scroll_layout).setOnClickListener(this);
        getView().findViewById(R.id.root_group_set_common).setOnClickListener(this);

        initPeopleSeekbar();
        initShortestSeekbar();
    }

    /**
     * Re-reads both account totals from Data without recolouring them. It needs InitUI to have
     * run, since it uses textTotalChips and getView().
     */
    public void refreshChipData()
    {
        if (Data.getMydata() != null && Data.getMydata().get("chips") != null)
        {
            textTotalChips.setText(Data.changeChipToThousand(Integer.valueOf(Data.getMydata().get("chips")
                .toString())));
        }
        if (Data.getMydata() != null && Data.getMydata().get("idou") != null)
        {
            ((TextView) getView().findViewById(R.id.group_set_jewel_chips_count))
                .setText(Data.getMydata().get("idou").toString());
        }
    }

    /**
     * Maps the checked radio button to a mode number. C gives 3, B gives 2, and A or no selection
     * gives 1.
     */
    public int getBloodyMode()
    {
        int mode = radioGroupBloodyMode.getCheckedRadioButtonId();

        if (mode == R.id.rb_bloody_c)
        {
            return 3;
        }
        else if (mode == R.id.rb_bloody_b)
        {
            return 2;
        }
        else
        {
            return 1;
        }
    }

    /**
     * Runs its checks in order and stops at the first failure: empty name, forbidden characters,
     * chip balance, jewel balance. A failure shows a dialog or calls the listener, then returns
     * false. Once every check passes, it saves the name and sends the request.
     */
    public boolean getUserSetData()
    {
        mStrPokerName = pokerNameEdit.getText().toString();
        if (mStrPokerName.isEmpty())
        {
            new AddDialog().startDialogOk(groupSetActivity, R.string.group_create_error1,
                R.string.yes);
            return false;
        }

        // Names containing the split marker from MySharedPreferences or the pair "@%" are
        // rejected.
        boolean containsInvalidChar =
            mStrPokerName.contains(MySharedPreferences.PendingUserInfo.SPLIT_STRING)
                || mStrPokerName.contains("@%");

        // UTF-8中的4字节字符（如emoji）视为非法字符
        if (!containsInvalidChar)
        {
            try
            {
                byte[] bt = mStrPokerName.getBytes("UTF-8");
                for (byte b : bt)
                {
                    // In UTF-8, only the first byte of a four-byte sequence has its top four bits
                    // all set (0xF0–0xF4). This test therefore catches characters outside the
                    // Basic Multilingual Plane; for example, U+1F600 encodes as F0 9F 98 80 and
                    // fails on its first byte.
                    int ch = b & 0xf0;
                    if (ch == 0xf0)
                    {
                        containsInvalidChar = true;
                        break;
                    }
                }
            }
            catch (UnsupportedEncodingException e)
            {
            }
        }
        if (containsInvalidChar)
        {
            new AddDialog().startDialogOk(groupSetActivity,
                R.string.group_invalid_room_name, R.string.yes);
            return false;
        }

        // Uses the same chip formula that colours the totals, so the user has already seen a red
        // warning before this fails.
        if (!compareChipCount())
        {
            if (mListener != null)
            {
                mListener.onChipNoEnough();
            }
            return false;
        }

        if (!compareJewelCount())
        {
            if (mListener != null)
            {
                mListener.onJewelNoEnough();
            }

            return false;
        }

        // The name is saved before the listener check, so it is kept even when the request cannot
        // be sent.
        setGroupTextName(mStrPokerName);

        int iSmallBlind = getSmallBlind();

        // 发送创建大菠萝的http请求
        if (httpListener != null)
        {
            // 没开启不能设置
            if (mAdvanceSwitch == 0)
            {
                // With the advanced switch off, the jewel index drops to 0.
                iChargeJewel = 0;
            }

            final int iBloodyMode = getBloodyMode();
            // Values are looked up from the stored indices at send time. For example, chip step 3,
            // time step 2 and people step 1 send blind 10, 1000 starting chips, a charge of 100,
            // 90 minutes and 3 players.
            PokerReq.requestCreatePineapple(
                groupSetActivity,
                httpListener,
                mStrPokerName,
                iSmallBlind, // 盲注
                chipArray[iChipProgress], // 初始筹码

                mControlSwitch,
                chargeArray[iChipProgress], // 买入
                timeArray[iTimeProgress], // 总时长
                iSmallBring, iBloodyMode,

                iBigBring,
                0,
                mGroupId, mGroupType,
                mIpSwitch,
                mGpsSwitch,
                peopleArray[iPeopleProgress],
                mShortestTime,
                mCheatSwitch);
            // True only means the request was handed to PokerReq; the result arrives through
            // httpListener.
            return true;
        }
        else
        {
            new AddDialog().startDialogOk(groupSetActivity, R.string.group_create_error7,
                R.string.yes);
            LogUtils.e(TAG, "httpListener == null!");
        }
        return false;
    }

    /**
     * Reads the key "name" from the private "pineapplename" preferences. Returns an empty string
     * when nothing has been saved.
     */
    private String getGroupTextName()
    {
        SharedPreferences name =
            groupSetActivity.getSharedPreferences("pineapplename", Context.MODE_PRIVATE);
        return name != null ? name.getString("name", "") : "";
    }

    private void setGroupTextName(String data)
    {
        SharedPreferences name =
            groupSetActivity.getSharedPreferences("pineapplename", Context.MODE_PRIVATE);

        if (name == null)
        {
            return;
        }

        SharedPreferences.Editor edit = name.edit();
        edit.putString("name", data);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        edit.apply();
    }

    private int getSmallBlind()
    {
        // Parses the blind label at the current chip step, so the small blind is one of 1..200
        // from blindArray.
        return Integer.valueOf(blindArray[iChipProgress]);
    }

    /**
     * Returns whether the account holds at least the starting chips plus the charge times the
     * lower range value. For example, step 1 with iSmallBring 3 needs 200 + 20 × 3 = 260. An empty
     * Data map counts as 0 chips, and since every requirement is positive, the check then fails.
     */
    private boolean compareChipCount()
    {
        int my_chipcount = 0;
        if (Data.getMydata().size() != 0)
        {
            my_chipcount = Integer.valueOf(Data.getMydata().get("chips").toString());
        }
        // 当前自定义的需要的筹码数
        int current_need_chip_count = 0;

        current_need_chip_count = chipArray[iChipProgress]
            + chargeArray[iChipProgress] * iSmallBring;

        if (current_need_chip_count > my_chipcount)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Returns true for every input, so the jewel labels keep the normal colour and the jewel step
     * in getUserSetData passes.
     */
    private boolean compareJewelCount()
    {
        return true;
    }

    /**
     * Flips mControlSwitch and restyles the pair. The active side gets 12sp text and colour 1; the
     * other side gets 10sp text in a muted colour. The IP, GPS and cheat toggles below follow the
     * same pattern.
     */
    private void switchControlModel()
    {
        if (mControlSwitch == 0)
        {
            mControlSwitch = 1;
            controlSwitchImage.setImageResource(R.drawable.group_set_switch_on);
            controlOnSwitch.setTextSize(12);
            controlOnSwitch.setTextColor(getResources()
                .getColor(R.color.new_text_color1));

            controlOffSwitch.setTextSize(10);
            controlOffSwitch.setTextColor(getResources().getColor(
                R.color.new_text_color8));
        }
        else
        {
            mControlSwitch = 0;
            controlSwitchImage.setImageResource(R.drawable.group_set_switch_off);
            controlOnSwitch.setTextSize(10);
            controlOnSwitch.setTextColor(getResources().getColor(
                R.color.new_text_color7));

            controlOffSwitch.setTextSize(12);
            controlOffSwitch.setTextColor(getResources()
                .getColor(R.color.new_text_color6));
        }
    }

    private void switchCheatModel()
    {
        // mCheatSwitch starts at the int default of 0, matching the off image, and is sent as the
        // last request argument.
        if (mCheatSwitch == 0)
        {
            mCheatSwitch = 1;
            img_cheat_control.setImageResource(R.drawable.group_set_switch_on);
            tv_cheat_on.setTextSize(12);
            tv_cheat_on.setTextColor(getResources()
                    .getColor(R.color.new_text_color1));

            tv_cheat_off.setTextSize(10);
            tv_cheat_off.setTextColor(getResources().getColor(
                    R.color.new_text_color8));
        }
        else
        {
            mCheatSwitch = 0;
            img_cheat_control.setImageResource(R.drawable.group_set_switch_off);
            tv_cheat_on.setTextSize(10);
            tv_cheat_on.setTextColor(getResources().getColor(
                    R.color.new_text_color7));

            tv_cheat_off.setTextSize(12);
            tv_cheat_off.setTextColor(getResources()
                    .getColor(R.color.new_text_color6));
        }
        
    }

    private void switchIPModel()
    {
        if (mIpSwitch == 0)
        {
            mIpSwitch = 1;
            ipSwitchImage.setImageResource(R.drawable.group_set_switch_on);
            ipOnSwitch.setTextSize(12);
            ipOnSwitch.setTextColor(getResources()
                .getColor(R.color.new_text_color1));
            ipOffSwitch.setTextSize(10);
            ipOffSwitch.setTextColor(getResources().getColor(
                R.color.new_text_color8));
        }
        else
        {
            mIpSwitch = 0;
            ipSwitchImage.setImageResource(R.drawable.group_set_switch_off);
            ipOnSwitch.setTextSize(10);
            ipOnSwitch.setTextColor(getResources().getColor(
                R.color.new_text_color7));
            ipOffSwitch.setTextSize(12);
            ipOffSwitch.setTextColor(getResources()
                .getColor(R.color.new_text_color6));
        }
    }

    private void switchGpsModel()
    {
        if (mGpsSwitch == 0)
        {
            mGpsSwitch = 1;
            gpsSwitchImage.setImageResource(R.drawable.group_set_switch_on);
            gpsOnSwitch.setTextSize(12);
            gpsOnSwitch.setTextColor(getResources()
                .getColor(R.color.new_text_color1));
            gpsOffSwitch.setTextSize(10);
            gpsOffSwitch.setTextColor(getResources().getColor(
                R.color.new_text_color8));
        }
        else
        {
            mGpsSwitch = 0;
            gpsSwitchImage.setImageResource(R.drawable.group_set_switch_off);
            gpsOnSwitch.setTextSize(10);
            gpsOnSwitch.setTextColor(getResources().getColor(
                R.color.new_text_color7));
            gpsOffSwitch.setTextSize(12);
            gpsOffSwitch.setTextColor(getResources()
                .getColor(R.color.new_text_color6));
        }
    }

    /**
     * Turning the switch on shows the advanced areas, hides the time flag row and widens the time
     * bar to all ten steps. It relabels the last step as unlimited when allowed and recomputes the
     * jewel cost. Turning it off narrows the bar to seven steps (30–240 minutes) and restores the
     * basic defaults.
     */
    private void switchAdvanceModel()
    {
        if (mAdvanceSwitch == 0)
        {
            mAdvanceSwitch = 1;
            advancedSwitchImage.setImageResource(R.drawable.group_set_switch_on);
            layoutAdvanceArea.setVisibility(View.VISIBLE);
            relativeAdvanceArea.setVisibility(View.VISIBLE);
            linearTimeFlag.setVisibility(View.GONE);

            timeSeekBar.setMax(9);
            if (allowUnlimitedTime)
            {
                TextView labelNoLimit =
                    (TextView) layoutAdvanceArea.findViewById(R.id.group_set_time_1_10);
                labelNoLimit.setText(R.string.group_set_unlimited_time);
            }

            advancedOnSwitch.setTextSize(12);
            advancedOnSwitch.setTextColor(getResources().getColor(
                R.color.new_text_color1));
            advancedOffSwitch.setTextSize(10);
            advancedOffSwitch.setTextColor(getResources().getColor(
                R.color.new_text_color8));

            // 更新已购买id豆
            updateJewelCost(iChipProgress);
        }
        else
        {
            mAdvanceSwitch = 0;
            advancedSwitchImage.setImageResource(R.drawable.group_set_switch_off);
            layoutAdvanceArea.setVisibility(View.GONE);
            relativeAdvanceArea.setVisibility(View.GONE);
            linearTimeFlag.setVisibility(View.VISIBLE);

            timeSeekBar.setMax(6);

            // 更新已购买id豆
            iChargeJewel = 0;

            advancedOnSwitch.setTextSize(10);
            advancedOnSwitch.setTextColor(getResources().getColor(
                R.color.new_text_color7));
            advancedOffSwitch.setTextSize(12);
            advancedOffSwitch.setTextColor(getResources()
                .getColor(R.color.new_text_color6));

            // 一些高级的设置关闭高级开关时需要设置回来
            if (mControlSwitch == 1)
            {
                // Each advanced toggle is flipped back only if it is on, because the switch
                // methods flip rather than set the flag.
                switchControlModel();
            }

            if (mIpSwitch == 1)
            {
                switchIPModel();
            }

            if (mGpsSwitch == 1)
            {
                switchGpsModel();
            }

            if (timeSeekBar.getProgress() > 6)
            {
                // Keeps the total time inside the narrowed range. Step 5 is 240 minutes.
                timeSeekBar.setProgress(5);
            }

            if (mShortestSeekbar.getProgress() > 0)
            {
                // Moving the bar to 0 makes its listener record a shortest time of 0.
                mShortestSeekbar.setProgress(0);
            }

            // The range resets to 1..4, narrower than the 1..8 it starts with.
            iSmallBring = 1;
            iBigBring = 4;
            seekBarPressure.setSelectedMinValue(1);
            seekBarPressure.setSelectedMaxValue(iBigBring);
            ((RadioButton) radioGroupBloodyMode.findViewById(R.id.rb_bloody_a))
                .setChecked(true);

        }
    }

    private void initPokerTime()
    {
        timeSeekBar = (SeekBar) getView().findViewById(R.id.group_set_time_seekBar);
        // A max of 9 covers all ten entries of timeArray.
        timeSeekBar.setMax(9);
        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser)
            {
                iTimeProgress = progress;
                // A 0 entry exists only after setAllowUnlimitedTime(true). Unlimited time charges
                // jewelArray[8] = 1000 by passing 7 to updateJewelCost.
                if (timeArray[iTimeProgress] == 0)
                {
                    updateJewelCost(7);
                }

                // Step 0 (30 minutes) is skipped because the label rows are chosen with progress -
                // 1.
                if (mAdvanceSwitch == 1 && progress != 0)
                {
                    if (timeArray[progress] == 0)
                    {
                        setNoLimitProgressLabel();
                    }
                    else
                    {
                        setShortestProgressLabel(progress);
                    }
                }
            }
        });
    }

    private void initPeopleSeekbar()
    {
        SeekBar seekbar =
            (SeekBar) getView().findViewById(R.id.group_set_people_seekbar);
        // A max of 1 chooses 2 or 3 players from peopleArray.
        seekbar.setMax(1);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser)
            {
                iPeopleProgress = progress;
            }
        });
    }

    private void initShortestSeekbar()
    {
        mShortestLayout = (RelativeLayout) getView().findViewById(R.id.group_set_shortest);
        mShortestEnd = (TextView) getView().findViewById(R.id.shortest_time_end);
        mShortestSeekbar =
            (SeekBar) getView().findViewById(R.id.group_set_shortest_seekBar);
        // Starts at a max of 7. The label methods replace it with the length of the selected rate
        // row.
        mShortestSeekbar.setMax(7);

        mShortestSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser)
            {
                // 小时换算成分钟
                if (progress == 0)
                {
                    // Position 0 means no shortest time, sent as 0 minutes.
                    mShortestTime = progress;
                }
                else if (progress <= mShortestRates.length)
                {
                    // Position p picks rates[p - 1] in hours and converts it to minutes. For
                    // example, row {0.5, 1, 1.5, 2} at progress 3 gives 1.5 h = 90. A position
                    // beyond the row keeps the previous value.
                    float time = mShortestRates[progress - 1];
                    mShortestTime = (int) (time * 60);
                }
            }
        });
    }

    /**
     * Sizes and labels the shortest bar for total-time step progressTotal (1..9). The max is
     * progressTotal + 1, capped at 6, which equals the row's length, so every bar position maps to
     * a rate. For example, step 3 selects {0.5, 1, 1.5, 2}: max 4, ticks 0.5h, 1h and 1.5h, the
     * other two ticks hidden, and an end label of 2h.
     */
    private void setShortestProgressLabel(int progressTotal)
    {
        int progressMax = progressTotal + 1;
        progressMax = progressMax > 5 ? 6 : progressMax;

        mShortestSeekbar.setMax(progressMax);
        mShortestRates = Shortest_Time_Rates[progressTotal - 1];

        // The last rate is shown by mShortestEnd, so only length - 1 ticks are visible; a
        // six-value row fills all five.
        for (int i = 0; i < Shortest_Time_Ids.length; i++)
        {
            TextView label =
                (TextView) getView().findViewById(Shortest_Time_Ids[i]);
            if (i < mShortestRates.length - 1)
            {
                String hour = Function.wellFormatFloat(mShortestRates[i]);
                hour += "h";
                label.setText(hour);
                label.setVisibility(View.VISIBLE);
            }
            else
            {
                label.setVisibility(View.GONE);
            }
        }

        String hourEnd =
            Function.wellFormatFloat(mShortestRates[mShortestRates.length - 1]);
        mShortestEnd.setText(hourEnd + "h");
    }

    /**
     * Uses the last row {0.5, 1, 2, 3, 4} with a max of 5, so an unlimited game offers a shortest
     * time of up to 4 hours. Four ticks are shown and the end label reads 4h.
     */
    private void setNoLimitProgressLabel()
    {
        mShortestSeekbar.setMax(5);
        mShortestRates = Shortest_Time_Rates[Shortest_Time_Rates.length - 1];

        for (int i = 0; i < Shortest_Time_Ids.length; i++)
        {
            TextView label =
                (TextView) getView().findViewById(Shortest_Time_Ids[i]);

            if (i < mShortestRates.length - 1)
            {
                String hour = Function.wellFormatFloat(mShortestRates[i]);
                hour += "h";
                label.setText(hour);
                label.setVisibility(View.VISIBLE);
            }
            else
            {
                label.setVisibility(View.GONE);
            }
        }

        String hourEnd =
            Function.wellFormatFloat(mShortestRates[mShortestRates.length - 1]);
        mShortestEnd.setText(hourEnd + "h");
    }
}
