/*
 * Shows a modal chip buy-in dialog. A seek bar picks one multiplier from rateArr, so the chosen
 * amount is that multiplier times the base room chips, shown alongside the current holding and the
 * fee Data.getFee gives for it. The constructor used fixes the layout: the six-argument one
 * selects TYPE_PINEAPPLE and initPineappleView. The nine-argument one selects TYPE_DEFAULT and
 * initView, which adds the blind text, a club radio list and an optional warning. In both layouts,
 * chips is updated by the seek bar and read by the confirm button, which dismisses the dialog and
 * passes chips and the chosen club to Callback.confirm; cancel dismisses and calls Callback.close.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsavel.starpoker.data.ClubInfoBean;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Function;
import com.yswl.ypk.R;

import java.util.List;

public class AddChipsDialog extends Dialog {
    public TextView addchips;
    public SeekBar addChipSeekBar;
    public Button lBtn;
    public Button rBtn;
    private Callback callback;
    private int haschip;
    private int baseRoomChips;
    /**
     * Multipliers, one per seek bar step; index 0 gives the starting amount, so the array needs at
     * least one element.
     */
    private int[] rateArr;
    /**
     * Currently selected amount, rewritten on each seek bar move and sent on confirm.
     */
    private int chips;
    private String warningTip;
    private Context mContext;
    private LayoutInflater inflater;

    private List<ClubInfoBean> clubInfoBeanList;
    /**
     * Club passed with confirm; it starts as the default club and is replaced by the radio
     * selection in initView.
     */
    private ClubInfoBean clubInfo;
    private String blind;
    /**
     * Set by setShortTypeTitle; initView reads it once the layout is built.
     */
    private boolean isShort;

    /**
     * These two constructors set only the context and inflater; the amounts, rates and callback
     * stay unset.
     */
    public AddChipsDialog(Context context) {
        super(context);
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public AddChipsDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    private final int TYPE_PINEAPPLE = 1;
    private final int TYPE_DEFAULT = 0;
    /**
     * Field initializers run before the constructor bodies, so the six-argument constructor's
     * assignment below overrides this default.
     */
    private int type = TYPE_DEFAULT;

    /**
     * 传贯珠初始化参数创建对话框
     *
     * @param context
     */
    public AddChipsDialog(Context context, int hasChip, int baseChip, int[] addChipArray, String warnTips, Callback callBack) {
        // Leaves mContext, inflater and clubInfo unset; the pineapple path never inflates club
        // rows, and it confirms with a null club.
        super(context, R.style.GameDialog);
        haschip = hasChip;
        baseRoomChips = baseChip;
        rateArr = addChipArray;
        warningTip = warnTips;
        callback = callBack;
        type = TYPE_PINEAPPLE;
    }

    /**
     * confirm gets the selected amount and the chosen club; close follows a tap on cancel.
     */
    public interface Callback {

        void confirm(int chip, ClubInfoBean bean);

        void close();
    }

    /**
     * @param context
     * @param clubInfoBeanList list
     * @param blind            blind
     * @param hasChip          hasChip
     * @param baseChip         roomBaseChips
     * @param addChipArray     rateArr
     * @param warnTips         发起者小于 带入最小值   提示
     * @param callBack         确定按钮点击事件
     */
    public AddChipsDialog(Context context, List<ClubInfoBean> clubInfoBeanList, String blind, int hasChip,
                          int baseChip, int[] addChipArray, String warnTips, ClubInfoBean defaultClub, Callback callBack) {
        super(context, R.style.GameDialog);
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.clubInfoBeanList = clubInfoBeanList;
        this.blind = blind;
        haschip = hasChip;
        baseRoomChips = baseChip;
        rateArr = addChipArray;
        this.clubInfo = defaultClub;
        warningTip = warnTips;
        callback = callBack;
        type = TYPE_DEFAULT;
    }

    /**
     * Works before or after the dialog is created. Before onCreate the view lookup finds nothing,
     * so only the flag is stored and initView applies it at its end. initPineappleView does not
     * read the flag.
     */
    public void setShortTypeTitle() {
        this.isShort = true;
        if (null != findViewById(R.id.tv_small_blind)) {
            ((TextView) (findViewById(R.id.tv_small_blind))).setText(R.string.ante_bet_title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type was fixed by the constructor, so a given dialog always builds the same layout.
        if (type == TYPE_PINEAPPLE) {
            initPineappleView();
        } else {
            initView();
        }
    }

    /**
     * 只针对贯珠 加码
     */
    private void initPineappleView() {
        setContentView(R.layout.dialog_add_chips_new);
        // The starting selection uses the first multiplier, matching seek bar progress 0.
        chips = rateArr[0] * baseRoomChips;
        // Back and outside taps cannot dismiss the dialog; only the two buttons close it.
        setCancelable(false);
        TextView hasChips = (TextView) findViewById(R.id.textViewWealth);
        hasChips.setText(Function.getCarry(haschip));
        TextView fee = (TextView) findViewById(R.id.textViewRecord);
        addchips = (TextView) findViewById(R.id.textViewChips);
        addChipSeekBar = (SeekBar) findViewById(R.id.progressChips);
        // With n rates the bar runs from 0 to n-1. A single rate would give max 0, so the max is
        // raised to 1, and progress 1 then falls back to rateArr[0] in the listener.
        addChipSeekBar.setMax(Math.max(rateArr.length - 1, 1));
        lBtn = (Button) findViewById(R.id.yes);
        rBtn = (Button) findViewById(R.id.cancel);
        addchips.setText(Function.getCarry(chips));
        TextView artVwWarning = (TextView) findViewById(R.id.textViewCreditWarning);
        artVwWarning.setVisibility(View.GONE);
        // This path shows the fee as a plain number, while initView formats it with
        // Function.getCarry.
        fee.setText(String.valueOf(Data.getFee(baseRoomChips * rateArr[0])));
        addChipSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Maps the step to a multiplier. Example: rates {1, 2, 5}, base 200 and progress 2
                // give 5 × 200 = 1000 chips, and the fee is recomputed for 1000.
                int rate = rateArr[0];
                if (progress < rateArr.length) {
                    rate = rateArr[progress];
                }
                chips = rate * baseRoomChips;
                addchips.setText(Function.getCarry(chips));
                fee.setText(String.valueOf(Data.getFee(chips)));
            }
        });
        lBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then hands over the amount selected at the moment of the tap.
                AddChipsDialog.this.dismiss();
                if (callback != null) {
                    callback.confirm(chips, clubInfo);
                }
            }
        });
        rBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddChipsDialog.this.dismiss();
                if (callback != null) {
                    callback.close();
                }
            }
        });

    }

    private void initView() {
        setContentView(R.layout.dialog_control_chips);
        chips = baseRoomChips * rateArr[0];
        setCancelable(false);
        rBtn = (Button) findViewById(R.id.cancel);
        lBtn = (Button) findViewById(R.id.yes);
        TextView blinds = (TextView) findViewById(R.id.blind);
        blinds.setText(blind);
        addchips = (TextView) findViewById(R.id.textViewChips);
        addChipSeekBar = (SeekBar) findViewById(R.id.progressChips);
        TextView hasChips = (TextView) findViewById(R.id.textViewWealth);
        hasChips.setText(Function.getCarry(haschip));
        final TextView fee = (TextView) findViewById(R.id.textViewRecord);

        final View clubTribeLayout = findViewById(R.id.ll_club_list);
        final RadioGroup clubTribeList = (RadioGroup) findViewById(R.id.club_list);

        fee.setText(Function.getCarry(Data.getFee(baseRoomChips * rateArr[0])));
        addChipSeekBar.setMax(Math.max(rateArr.length - 1, 1));
        addchips.setText(Function.getCarry(chips));

        clubTribeLayout.setVisibility(View.GONE);
        lBtn.setEnabled(true);
        // With clubs to choose from, confirm is disabled until one is picked. With a null or empty
        // list the panel stays hidden and confirm stays enabled with the default club unchanged.
        if (clubInfoBeanList != null && clubInfoBeanList.size() > 0) {
            clubTribeLayout.setVisibility(View.VISIBLE);
            lBtn.setEnabled(false);
            clubTribeList.removeAllViews();
            // A default club replaces the list: only its row is added, already checked, so confirm
            // is enabled at once.
            if (clubInfo != null) {
                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.club_tribe_item, null);
                radioButton.setText(clubInfo.getName());
                radioButton.setTag(clubInfo);
                radioButton.setChecked(true);
                lBtn.setEnabled(true);
                clubTribeList.addView(radioButton);
            } else {
                // Otherwise each club gets one unchecked row, carrying its bean as the tag read
                // back on selection.
                for (ClubInfoBean bean : clubInfoBeanList) {
                    RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.club_tribe_item, null);
                    radioButton.setText(bean.getName());
                    radioButton.setTag(bean);
                    clubTribeList.addView(radioButton);
                }
            }
        }
        // A check change stores the tagged bean as the club to confirm and enables the button.
        clubTribeList.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ClubInfoBean bean = (ClubInfoBean) ((RadioButton) group.findViewById(checkedId)).getTag();
                clubInfo = bean;
                lBtn.setEnabled(true);
            }
        });

        TextView artVwWarning = (TextView) findViewById(R.id.textViewCreditWarning);
        // The warning row is shown only when a non-empty tip was supplied.
        if (!TextUtils.isEmpty(warningTip)) {
            artVwWarning.setText(warningTip);
            artVwWarning.setVisibility(View.VISIBLE);
        } else {
            artVwWarning.setVisibility(View.GONE);
        }

        addChipSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Same step-to-multiplier mapping as the pineapple view; out-of-range progress
                // falls back to the first rate.
                int rate = rateArr[0];
                if (progress < rateArr.length) {
                    rate = rateArr[progress];
                }
                chips = rate * baseRoomChips;
                addchips.setText(Function.getCarry(chips));
                fee.setText(Function.getCarry(Data.getFee(chips)));
            }
        });
        lBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddChipsDialog.this.dismiss();
                if (callback != null) {
                    callback.confirm(chips, clubInfo);
                }
            }
        });

        rBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddChipsDialog.this.dismiss();
                if (callback != null) {
                    callback.close();
                }
            }
        });

        // Applies a title change requested through setShortTypeTitle before the layout existed.
        if (isShort) {
            ((TextView) (findViewById(R.id.tv_small_blind))).setText(R.string.ante_bet_title);
        }
    }
}
