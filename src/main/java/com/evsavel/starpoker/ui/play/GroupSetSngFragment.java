/*
 * Builds the screen for setting up a sit-and-go match inside a group, restores the last choices
 * from the "sngname" preferences file and sends the create request. onViewCreated calls initUI,
 * which reads the saved six-value array and wires the seek bars and switches so that user actions
 * update iPeopleProgress, iChipProgress and the m*Switch fields. getUserSetData checks the room
 * name, saves the choices back and passes those fields to PokerReq.requestCreateSng. startSngApply
 * later reads the same fields to open the pending-room activity. Preferences, dialogs and intents
 * all go through groupSetActivity, which onAttach sets only when the host is a
 * CreateGroupSetActivity.
 */
package com.evsavel.starpoker.ui.play;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.utils.LogUtils;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.mask.MaskTextUtils;
import com.yswl.ypk.R;

import java.io.UnsupportedEncodingException;

public class GroupSetSngFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "GroupSetSngFragment";

    /** 事件*/
    private HttpRequestStatusListener httpListener;

    /** 控件==============================================*/
    private TextView textMatchQuick;
    private TextView textMatchStandard;
    private TextView textMatchTime;
    private TextView textPercent1;
    private TextView textPercent2;

    private TextView textGpsOn;
    private TextView textGpsOff;
    private TextView textIpOn;
    private TextView textIpOff;
    private TextView textControlOn;
    private TextView textControlOff;
    private TextView textMuckOn;
    private TextView textMuckOff;
    private ImageView sngGpsSwitch;
    private ImageView sngIpSwitch;

    private ImageView sngControlSwitch;

    private ImageView sngMuckSwitch;
    private Button sngEditClose;

    private TextView sngChipCost;
    private TextView sngTotalChips;
    private EditText sngNameEdit;
    /**
     * Shows the close button beside the name field only while the field holds text. The check
     * reads the EditText itself rather than the CharSequence argument, so it always reflects the
     * field's full current content.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            if (sngNameEdit.getText().toString().isEmpty()) {
                sngEditClose.setVisibility(View.GONE);
            } else {
                sngEditClose.setVisibility(View.VISIBLE);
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

    private View viewSignup2;
    private View viewSignup3;
    /** 数据==========================================*/

    private int mControlSwitch; // 0-off, 1-on
    private int mGpsSwitch; // 0-off, 1-on
    private int mIpSwitch; // 0-off, 1-on
    /**
     * Muck starts on, and initMuckSwitch resets it to 1 every time the view is built. It is not
     * among the six values written by setSngGameSet, so it is only carried as the mMuckSwitch
     * argument of the create request.
     */
    private int mMuckSwitch = 1; // 0-off, 1-on
    /**
     * Chooses both the blind type sent in the create request (0 gives 3, 1 gives 5) and the
     * match-time label ("3min" or "5min").
     */
    private int mTypeSwitch = 0; // 0-快速赛, 1-标准赛

    private int mGroupType; // 比赛所属群的类型

    /**
     * Indexed by iChipProgress. The chip seek bar's maximum of 3 keeps the index within this
     * array, so progress 2 maps to 1000.
     */
    private int[] chargeArray = new int[] { 200, 500, 1000, 2000 };
    /**
     * Indexed by iPeopleProgress. The people seek bar's maximum of 2 keeps the index in range, so
     * progress 1 maps to 6 players.
     */
    private int[] peopleArray = new int[] { 2, 6, 9 };

    /** 当前点取的人数图*/
    private int iPeopleProgress = 0; // 报名人数 0-2, 最少两个人玩
    /** 当前选择的冠军奖励*/
    private int iChipProgress = 0;

    /**
     * Stays "" until setGroupID is called. It is sent unchanged in the create request.
     */
    private String mGroupId = ""; // 群id
    /**
     * Stays null unless the host activity is a CreateGroupSetActivity, and every preference,
     * dialog and intent helper here dereferences it.
     */
    private CreateGroupSetActivity groupSetActivity;

    /** 事件监听==========================================*/
    private GroupSngListener mListener;

    /**
     * Host callbacks. In this fragment only onClicked is invoked, when the create-room button is
     * tapped and a listener has been set.
     */
    public interface GroupSngListener {
        public void onChipNoEnough();
        public void onJewelNoEnough();
        public void onClicked(View toggledView);
    }

    public void setHttpRequestStatusListener(HttpRequestStatusListener l) {
        httpListener = l;

    }

    public void setGroupID(String strId) {
        mGroupId = strId;
    }
    /** 所属群的类型
     */
    public void setGroupType(int groupType) {
        this.mGroupType = groupType;
    }


    public void setmListener(GroupSngListener listener) {
        mListener = listener;

    }

    /**
     * Returns true only when a create request was actually sent. An empty name, a name rejected by
     * the character check, a masked name or a missing httpListener all return false, and each
     * shows a dialog or toast. Once the name passes the character check, the current choices are
     * saved to preferences before the later checks, so they persist even when no request goes out.
     */
    public boolean getUserSetData() {
        String str = sngNameEdit.getText().toString();
        if (str.isEmpty()) {
            (new AddDialog()).startDialogOk(groupSetActivity,
                    R.string.group_create_error1, R.string.yes);
            return false;
        }
        boolean isContainSpecial = false;
        // A name containing the preferences split string or "@%" is rejected without running the
        // byte scan.
        if (str.contains(MySharedPreferences.PendingUserInfo.SPLIT_STRING)
                || str.contains("@%")) {
            isContainSpecial = true;
        } else {
            try {
                // 检查四字节字符
                byte[] bytes;
                // In UTF-8 only the lead byte of a four-byte sequence (code points above U+FFFF,
                // such as most emoji) has its top four bits all set. For example, a character
                // encoded as F0 9F 98 80 is caught at its first byte, while a two-byte CJK or
                // Latin character never matches.
                bytes = str.getBytes("UTF-8");
                for (byte aByte : bytes) {
                    int b = (aByte & 0xF0);
                    if (b == 0xF0) {
                        isContainSpecial = true;
                        break;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 encoding were unavailable, the name is treated as invalid rather than
                // accepted unchecked.
                isContainSpecial = true;
            }
        }
        if (isContainSpecial) {
            (new AddDialog()).startDialogOk(groupSetActivity,
                    R.string.group_invalid_room_name, R.string.yes);
            return false;
        }

        // Persists the name and the six setting values so the next visit starts with them.
        setUserData(str);
        if (httpListener != null) {
            // Quick match (mTypeSwitch 0) keeps blind type 3 and standard match uses 5, in line
            // with the 3min/5min label set by the type switch.
            int iBlindType = 3;
            if (mTypeSwitch == 1) {
                iBlindType = 5;
            }

            // A fixed string parsed to the int 2000 when passed to the request.
            String chat_freq = "2000";

            // Only the mask check uses the trimmed name. The request below still sends the
            // untrimmed str.
            String trim = str.trim().toString();
            boolean isHaveMaskText = MaskTextUtils.isHaveMaskText(getActivity(), trim);
            if (isHaveMaskText) {
                ToastUtil.showShortToast(getActivity(), getActivity().getString(R.string.mask_tips));
            } else {
                // Argument order must match requestCreateSng: name, player count from peopleArray,
                // amount from chargeArray, then control, ip, gps, type, blind type, chat
                // frequency, group id, group type and muck.
                PokerReq.requestCreateSng(groupSetActivity,
                        this.httpListener, str, peopleArray[iPeopleProgress],
                        chargeArray[iChipProgress], mControlSwitch,
                        mIpSwitch, mGpsSwitch, mTypeSwitch, iBlindType, Integer.parseInt(chat_freq),
                        mGroupId,mGroupType, mMuckSwitch);
                return true;
            }
        } else {
            (new AddDialog()).startDialogOk(groupSetActivity,
                    R.string.group_create_error7, R.string.yes);
            // Reached only when no listener was set through setHttpRequestStatusListener. The user
            // sees the error dialog and the method falls through to return false.
            LogUtils.e(TAG, "httpListener == null!");
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is guarded here, but onResume and the helpers below assume the host is a
        // CreateGroupSetActivity.
        if (activity instanceof CreateGroupSetActivity) {
            groupSetActivity = (CreateGroupSetActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the view to the fragment framework.
        return inflater.inflate(R.layout.poker_group_set_sng, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI runs here rather than in onCreateView because it looks views up through
        // getView(), which only returns the layout once onCreateView has returned.
        initUI();
    }

    @Override
    public void onResume() {
        // Tells the host that the sit-and-go page, not the MTT page, is the one in front each time
        // this fragment resumes.
        super.onResume();
        ((CreateGroupSetActivity) this.getActivity()).setIsMttPage(false);
    }

    private void initUI() {
        // The close button is registered with this fragment as click listener, but onClick has no
        // case for its id, so a tap on it reaches the default branch.
        sngEditClose = (Button) getView().findViewById(
                R.id.sng_group_set_edit_close);
        sngEditClose.setOnClickListener(this);
        sngNameEdit = (EditText) getView().findViewById(R.id.sng_group_set_edit);
        // The watcher is added before setText, so restoring the saved name also sets the close
        // button's visibility.
        sngNameEdit.addTextChangedListener(textWatcher);
        sngNameEdit.setText(getGroupTextName());
        // Index order is player index, chip index, match type, control, ip, gps, the same order
        // setUserData writes.
        int[] iSetData = getSngGameSet();
        sngTotalChips = (TextView) getView().findViewById(
                R.id.sng_group_set_gold_chips_count);
        // The balance label is filled only when the shared user map holds an "idou" entry. The
        // value must parse as an int or valueOf throws NumberFormatException.
        if (Data.getMydata() != null && Data.getMydata().get("idou") != null) {
            String idouString = Data.getMydata().get("idou").toString();
            int iJewel = Integer.valueOf(idouString);
            idouString = Data.changeChipToThousand(iJewel);
            sngTotalChips.setText(idouString);
        }
        sngChipCost = (TextView) getView().findViewById(
                R.id.sng_group_set_gold_cost_count);
        sngChipCost.setText("0");
        sngTotalChips.setTextColor(getResources().getColor(
                R.color.new_text_color1));
        sngChipCost.setTextColor(getResources().getColor(
                R.color.new_text_color1));
        View view = getView().findViewById(R.id.sng_group_set_check_table);
        view.setOnClickListener(this);
        getView().findViewById(R.id.sng_create_room).setOnClickListener(this);
        getView().findViewById(R.id.sng_group_set_scroll_layout)
                .setOnClickListener(this);
        getView().findViewById(R.id.root_group_set_sng)
                .setOnClickListener(this);
        // 初始化快速赛/标准赛
        initTypeSwitch(iSetData[2]);
        // The type switch goes first here, but the order among these init calls does not matter
        // because each only touches its own views and field.
        initPeopleSeekbar(iSetData[0]);
        initChipSeekbar(iSetData[1]);

        initControlSwitch(iSetData[3]);
        initMuckSwitch();
        initIpSwitch(iSetData[4]);
        initGpsSwitch(iSetData[5]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Taps on the page background or scroll area hide the soft keyboard opened by the name
        // field.
        case R.id.root_group_set_sng:
        case R.id.sng_group_set_scroll_layout: {
            InputMethodManager imm = (InputMethodManager) groupSetActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(sngNameEdit.getWindowToken(), 0);
            }
            break;
        }
        case R.id.sng_group_set_check_table: {
            Intent intent = new Intent(groupSetActivity, SngBlindTable.class);
            startActivity(intent);
            break;
        }
        // Creating the room is left to the host listener. Nothing happens here when no listener is
        // set.
        case R.id.sng_create_room: {
            if (mListener != null) {
                mListener.onClicked(v);
            }
        }
            break;
        // Tapping either label toggles the type, so tapping the already selected label also
        // switches to the other one.
        case R.id.sng_group_match_type_quick:
        case R.id.sng_group_match_type_standard:
            switchTypeModel();
            break;
        case R.id.sng_group_set_control_switch:
            switchControlModel();
            break;
        case R.id.sng_group_set_muck_switch:
            switchMuckModel();
            break;
        case R.id.sng_group_set_ip_switch:
            switchIpModel();
            break;
        case R.id.sng_group_set_gps_switch:
            switchGpsModel();
            break;
        default:
            break;
        }
    }

    private void initPeopleSeekbar(int index) {
        viewSignup2 = getView().findViewById(R.id.sng_group_set_signup_2);
        viewSignup3 = getView().findViewById(R.id.sng_group_set_signup_3);
        textPercent1 = (TextView) getView().findViewById(
                R.id.sng_group_set_signup_percent_1);
        textPercent2 = (TextView) getView().findViewById(
                R.id.sng_group_set_signup_percent_2);

        SeekBar peopleSeekBar = (SeekBar) getView().findViewById(
                R.id.sng_group_set_people_seekbar);
        // Maximum 2 gives three positions, 0 to 2, matching the three entries of peopleArray.
        peopleSeekBar.setMax(2);
        peopleSeekBar.setProgress(index);
        // setProgress runs before the listener is attached, so the initial index and payout layout
        // are applied by hand here.
        iPeopleProgress = index;
        setChipRewardLayout(index);
        peopleSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                            int progress, boolean fromUser) {
                        // Every change, by user or code, updates the index used by getUserSetData
                        // and startSngApply and redraws the payout rows.
                        iPeopleProgress = progress;
                        // 人数改变时，改変冠军奖励
                        setChipRewardLayout(progress);
                    }
                });
    }

    private void initChipSeekbar(int index) {
        SeekBar chipSeekBar = (SeekBar) getView().findViewById(
                R.id.sng_group_set_chip_seekbar);
        // Maximum 3 gives four positions, 0 to 3, matching the four entries of chargeArray.
        chipSeekBar.setMax(3);
        chipSeekBar.setProgress(index);
        // As with the people bar, the listener is attached after setProgress, so the field is set
        // directly.
        iChipProgress = index;
        chipSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                iChipProgress = progress;
            }
        });
    }

    private void initControlSwitch(int newMode) {
        sngControlSwitch = (ImageView) getView().findViewById(
                R.id.sng_group_set_control_switch);
        sngControlSwitch.setOnClickListener(this);
        mControlSwitch = newMode;
        textControlOn = (TextView) getView().findViewById(
                R.id.sng_group_set_control_switch_on);
        textControlOff = (TextView) getView().findViewById(
                R.id.sng_group_set_control_switch_off);
        // Only 0 shows off. Any other stored value shows on, and the next tap sets it to 0.
        if (mControlSwitch == 0) {
            sngControlSwitch.setImageResource(R.drawable.group_set_switch_off);
            setTextOnAndOff(textControlOn, textControlOff, false);
        } else {
            sngControlSwitch.setImageResource(R.drawable.group_set_switch_on);
            setTextOnAndOff(textControlOn, textControlOff, true);
        }
    }

    private void initMuckSwitch() {
        sngMuckSwitch = (ImageView) getView().findViewById(
                R.id.sng_group_set_muck_switch);
        sngMuckSwitch.setOnClickListener(this);
        // Whatever was chosen earlier, muck is on after every rebuild of the view.
        mMuckSwitch = 1;
        textMuckOn = (TextView) getView().findViewById(
                R.id.sng_group_set_muck_switch_on);
        textMuckOff = (TextView) getView().findViewById(
                R.id.sng_group_set_muck_switch_off);
        if (mMuckSwitch == 0) {
            sngMuckSwitch.setImageResource(R.drawable.group_set_switch_off);
            setTextOnAndOff(textMuckOn, textMuckOff, false);
        } else {
            sngMuckSwitch.setImageResource(R.drawable.group_set_switch_on);
            setTextOnAndOff(textMuckOn, textMuckOff, true);
        }
    }

    private void initIpSwitch(int newMode) {
        View v = getView();
        // Returns without touching mIpSwitch if the view is gone, leaving the field's previous
        // value in place.
        if (v == null) {
            return;
        }

        sngIpSwitch = (ImageView) v.findViewById(R.id.sng_group_set_ip_switch);
        sngIpSwitch.setOnClickListener(this);
        mIpSwitch = newMode;
        textIpOn = (TextView) v.findViewById(R.id.sng_group_set_ip_switch_on);
        textIpOff = (TextView) v
                .findViewById(R.id.sng_group_set_ip_switch_off);
        if (mIpSwitch == 0) {
            sngIpSwitch.setImageResource(R.drawable.group_set_switch_off);
            setTextOnAndOff(textIpOn, textIpOff, false);
        } else {
            sngIpSwitch.setImageResource(R.drawable.group_set_switch_on);
            setTextOnAndOff(textIpOn, textIpOff, true);
        }
    }

    private void initGpsSwitch(int newMode) {
        View v = getView();
        if (v == null)
            return;

        sngGpsSwitch = (ImageView) v
                .findViewById(R.id.sng_group_set_gps_switch);
        sngGpsSwitch.setOnClickListener(this);
        mGpsSwitch = newMode;
        textGpsOn = (TextView) v.findViewById(R.id.sng_group_set_gps_switch_on);
        textGpsOff = (TextView) v
                .findViewById(R.id.sng_group_set_gps_switch_off);

        if (mGpsSwitch == 0) {
            sngGpsSwitch.setImageResource(R.drawable.group_set_switch_off);
            setTextOnAndOff(textGpsOn, textGpsOff, false);
        } else {
            sngGpsSwitch.setImageResource(R.drawable.group_set_switch_on);
            setTextOnAndOff(textGpsOn, textGpsOff, true);
        }
    }

    private void initTypeSwitch(int newMode) {
        View v = getView();
        if (v == null) {
            return;
        }
        // The field is set before the labels are looked up, so it holds the new mode even if a
        // lookup below fails.
        mTypeSwitch = newMode;

        textMatchQuick = (TextView) v
                .findViewById(R.id.sng_group_match_type_quick);
        textMatchQuick.setOnClickListener(this);
        textMatchStandard = (TextView) v
                .findViewById(R.id.sng_group_match_type_standard);
        textMatchStandard.setOnClickListener(this);
        textMatchTime = (TextView) v.findViewById(R.id.sng_group_set_match_time);

        // The highlighted icon goes on the chosen label and the plain icon on the other, and the
        // time label follows the same choice.
        if (mTypeSwitch == 0) {
            // 快速赛
            setDrawbleBackgroud(textMatchQuick, R.drawable.list_yellow_current_choice_icon);
            setDrawbleBackgroud(textMatchStandard, R.drawable.list_yellow_normal_choice_icon);
            textMatchTime.setText("3min");
        } else {
            setDrawbleBackgroud(textMatchQuick, R.drawable.list_yellow_normal_choice_icon);
            setDrawbleBackgroud(textMatchStandard, R.drawable.list_yellow_current_choice_icon);

            textMatchTime.setText("5min");
        }
    }

    private void switchTypeModel() {
        // Toggles strictly between 0 and 1. The icons and time label are switched together with
        // the field so screen and state stay in step.
        if (mTypeSwitch == 0) {
            setDrawbleBackgroud(textMatchQuick, R.drawable.list_yellow_normal_choice_icon);

            setDrawbleBackgroud(textMatchStandard, R.drawable.list_yellow_current_choice_icon);
            textMatchTime.setText("5min");
            mTypeSwitch = 1;
        } else {
            setDrawbleBackgroud(textMatchQuick, R.drawable.list_yellow_current_choice_icon);
            setDrawbleBackgroud(textMatchStandard, R.drawable.list_yellow_normal_choice_icon);
            textMatchTime.setText("3min");
            mTypeSwitch = 0;
        }
    }

    private void switchControlModel() {
        // Each switch*Model method follows this pattern: 0 becomes 1 and anything else becomes 0,
        // with the image and label styling updated to match.
        if (mControlSwitch == 0) {
            mControlSwitch = 1;
            sngControlSwitch.setImageResource(R.drawable.group_set_switch_on);
            setTextOnAndOff(textControlOn, textControlOff, true);
        } else {
            mControlSwitch = 0;
            sngControlSwitch.setImageResource(R.drawable.group_set_switch_off);
            setTextOnAndOff(textControlOn, textControlOff, false);
        }
    }

    private void switchMuckModel() {
        if (mMuckSwitch == 0) {
            mMuckSwitch = 1;
            sngMuckSwitch.setImageResource(R.drawable.group_set_switch_on);
            setTextOnAndOff(textMuckOn, textMuckOff, true);
        } else {
            mMuckSwitch = 0;
            sngMuckSwitch.setImageResource(R.drawable.group_set_switch_off);
            setTextOnAndOff(textMuckOn, textMuckOff, false);
        }
    }

    private void switchIpModel() {
        if (mIpSwitch == 0) {
            mIpSwitch = 1;
            sngIpSwitch.setImageResource(R.drawable.group_set_switch_on);
            setTextOnAndOff(textIpOn, textIpOff, true);
        } else {
            mIpSwitch = 0;
            sngIpSwitch.setImageResource(R.drawable.group_set_switch_off);
            setTextOnAndOff(textIpOn, textIpOff, false);
        }
    }

    private void switchGpsModel() {
        if (mGpsSwitch == 0) {
            mGpsSwitch = 1;
            sngGpsSwitch.setImageResource(R.drawable.group_set_switch_on);
            setTextOnAndOff(textGpsOn, textGpsOff, true);
        } else {
            mGpsSwitch = 0;
            sngGpsSwitch.setImageResource(R.drawable.group_set_switch_off);
            setTextOnAndOff(textGpsOn, textGpsOff, false);
        }
    }

    /** 设置二种状态下的开关样式
     *
     * @param tTurnOn   开
     * @param tTurnOff  关
     * @param bOn       true：开  false：关
     */
    private void setTextOnAndOff(TextView tTurnOn, TextView tTurnOff,
            boolean bOn) {
        // The active label is drawn at 12 and the inactive one at 10, in scaled pixels by
        // setTextSize's default unit, each with its own colour.
        if (bOn) {
            tTurnOn.setTextSize(12);
            tTurnOn.setTextColor(getResources().getColor(
                    R.color.new_text_color1));
            tTurnOff.setTextSize(10);
            tTurnOff.setTextColor(getResources().getColor(
                    R.color.new_text_color8));
        } else {
            tTurnOn.setTextSize(10);
            tTurnOn.setTextColor(getResources().getColor(
                    R.color.new_text_color7));
            tTurnOff.setTextSize(12);
            tTurnOff.setTextColor(getResources().getColor(
                    R.color.new_text_color6));
        }
    }

    /** 切换报名人数时，奖励人数改变
     *  @param progress 当前进度
     */
    private void setChipRewardLayout(int progress) {
        // Progress selects the number of visible payout rows. At 0 (2 players) one row takes 100%,
        // at 1 (6 players) two rows take 60% and 40%, and at 2 (9 players) three rows show, with
        // the first two set to 50% and 30%.
        if (progress == 0) {
            viewSignup2.setVisibility(View.GONE);
            viewSignup3.setVisibility(View.GONE);
            textPercent1.setText("100%");
        } else if (progress == 1) {
            viewSignup2.setVisibility(View.VISIBLE);
            viewSignup3.setVisibility(View.GONE);
            textPercent1.setText("60%");
            textPercent2.setText("40%");
        } else if (progress == 2) {
            viewSignup2.setVisibility(View.VISIBLE);
            viewSignup3.setVisibility(View.VISIBLE);
            textPercent1.setText("50%");
            textPercent2.setText("30%");
        }
    }


    /** 比较当前钻石是否足够支付报名费
     */
    private boolean compareChipCount(){
        int iChipCount = 0; //默认为0
        int iChipCost = 200; //默认为200钻石报名费
        if(Data.getMydata().size() != 0){
            String idouString = Data.getMydata().get("idou").toString();
            iChipCount = Integer.valueOf(idouString);
        }
        return (iChipCost <= iChipCount ? true : false); //iChipCost为报名费
    }

    /** 为textView设置背景icon
     * @param textView  控件ctrl
     * @param icon      背景icon，为R.drawable.*
     */
    private void setDrawbleBackgroud(TextView textView, int icon){
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so they are
        // set to its intrinsic minimum size first.
        Drawable drawable = getResources().getDrawable(icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // The icon is placed to the left of the text, and the other three sides are cleared.
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    private void setUserData(String roomName) {
        setGroupTextName(roomName);
        // Array order must match getSngGameSet, since both use index positions rather than names.
        setSngGameSet(new int[] { iPeopleProgress, iChipProgress, mTypeSwitch,
                mControlSwitch, mIpSwitch, mGpsSwitch });
    }

    private String getGroupTextName() {
        SharedPreferences prefs = groupSetActivity.getSharedPreferences(
                "sngname", 0);
        // Mode 0 is Context.MODE_PRIVATE. With no saved name the field starts empty.
        return prefs != null ? prefs.getString("name", "") : "";
    }

    private void setGroupTextName(String str) {
        SharedPreferences prefs = groupSetActivity.getSharedPreferences(
                "sngname", 0);
        if (prefs == null)
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("name", str);
        // commit writes to storage synchronously, while setSngGameSet uses the asynchronous apply
        // for the same file.
        editor.commit();
    }

    /**
     * 保存的设置：人数进度、冠军奖励进度、比赛类型、控制带入、IP限制、GPS限制
     */
    public int[] getSngGameSet() {
        SharedPreferences prefs = groupSetActivity.getSharedPreferences(
                "sngname", 0);
        // Defaults for a first visit are 2 players (index 0), chip index 0, quick match, and
        // control, ip and gps all on.
        int[] modes = new int[] { prefs.getInt("player", 0),
                prefs.getInt("chip", 0), prefs.getInt("type", 0),
                prefs.getInt("control", 1), prefs.getInt("ip", 1),
                prefs.getInt("gps", 1) };
        return modes;
    }

    public void setSngGameSet(int[] modes) {
        SharedPreferences prefs = groupSetActivity.getSharedPreferences(
                "sngname", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("player", modes[0]);
        editor.putInt("chip", modes[1]);
        editor.putInt("type", modes[2]);
        editor.putInt("control", modes[3]);
        editor.putInt("ip", modes[4]);
        editor.putInt("gps", modes[5]);
        // apply returns at once and writes in the background. Reads made through the same
        // SharedPreferences object see the new values immediately.
        editor.apply();
    }

    public void startSngApply(int roomId, String groupId) {
        Intent allOthersIntent = new Intent(groupSetActivity,
                CreateGroupPendingSngActivity.class);
        // room_type starts at 0 and is overwritten with 1, together with group_id, only when a
        // non-empty group id is given.
        allOthersIntent.putExtra("room_type", 0);
        if(!TextUtils.isEmpty(groupId)){
            allOthersIntent.putExtra("room_type", 1);
            allOthersIntent.putExtra("group_id", groupId);

        }
        allOthersIntent.putExtra("room_name", sngNameEdit.getText().toString());
        // Sends the actual player count and amount looked up through the current indices, not the
        // seek bar positions.
        allOthersIntent.putExtra("player_count", peopleArray[iPeopleProgress]);
        allOthersIntent.putExtra("type", mTypeSwitch);
        allOthersIntent.putExtra("in_chip", chargeArray[iChipProgress]);
        allOthersIntent.putExtra("apply_player", 0);
        allOthersIntent.putExtra("room_id", roomId);

        // 是否补充统计报名人数
        allOthersIntent.putExtra("apply_status", 0);
        // The owner is the current user from Data. gps_restrict comes from this fragment's switch,
        // while muck_switch is parsed as an int from the map returned by Data.getCreateRoomData().
        allOthersIntent.putExtra("room_master_id", Data.getUserId());
        // 将gps限制 传给applyFragment
        allOthersIntent.putExtra("gps_restrict", mGpsSwitch);
        // 将muck_switch传给ApplyFragment
        allOthersIntent.putExtra("muck_switch", Integer.valueOf(Data.getCreateRoomData().get("muck_switch").toString()));
        startActivity(allOthersIntent);
    }
}
