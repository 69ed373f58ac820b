/*
 * Runs the poker table's bottom control panel. It shows fold, call, check, raise and all-in
 * controls, the raise presets, raise bar and keypad, voice and emoji chat, the pause overlay and
 * the MTT rebuy panel, and turns taps into action codes sent to a BaseUserActionCallback. The host
 * activity's class sets mGameType in onAttach. onCreateView then uses it to pick the Omaha
 * horizontal raise bar or the vertical one, and to hide raise controls for type 4. showActionLayer
 * opens a turn: it reloads the presets, sets the raise range and calls updateButtons, which picks
 * the action set and passes it to setActions. setCallback must be called before the actions do
 * anything, since they read stack, call amount and pot from the callback.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bd.mobogame.im.utils.LogUtil;
import com.evsavel.starpoker.commonview.AddTimeView;
import com.evsavel.starpoker.commonview.ShowForceCardBtnView;
import com.evsavel.starpoker.commonview.ShowNextCardBtnView;
import com.evsavel.starpoker.commonview.VerticalSeekBar;
import com.evsavel.starpoker.ui.aof.AofGameActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.message.IMGameEmojiGridViewAdapter;
import com.evsavel.starpoker.ui.pokertable.menu.BaseUserActionCallback;
import com.evsavel.starpoker.ui.pokertable.menu.LocalSelfSetManager;
import com.evsavel.starpoker.ui.pokertable.menu.RaiseItemBean;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import com.evsavel.starpoker.ui.pokertable.sng.SngGameActivity;
import com.yswl.ypk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The control layer.
 */
public class ControlLayer extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private final static String TAG = "ControlLayer";
    Unbinder unbinder;
    /**
     * Pause countdown. Only setPauseTimer creates it, and only when none exists. Resuming and
     * onDestroyView cancel it and set it to null, so a later pause starts a fresh timer.
     */
    public CountDownTimer residueTimer;
    /**
     * Seconds requested per add-time tap; the chip price comes separately from the doubling cost
     * methods.
     */
    private static final int ADD_TIME = 15;
    private ImageView btnMttSituation;
    private ImageView btnMttRebuy;
    private ImageView btnMttAppend;
    private Button btnMttRanking;
    private LinearLayout mttSituationLayout;
    private ImageView btnFold, btnCallNumber, btnCheck;
    private TextView txtFold, txtCallNumber, btnCallTitle, txtCheck;
    private View callContiner, checkContiner;
    private View foldContiner, mCallChechContiner;
    private Button btnRaise;
    private TextView txt_raise;
    private VerticalSeekBar chipsRaiseVerticalBarWrapper;
    private ChipsRaiseHorizBarWrapper chipsRaiseHorizBarWrapper;
    private ImageView voice_record;
    private TextView visitor_voice_dialog_nickname;
    private View raiseLayer, raiseContiner, normalActionButtons, layoutAllin;
    private View layoutPercentPOT;
    private View layoutReBuy;
    private View layoutBBRate;
    private TextView pokerTypeView;
    private DialogVoice dialog;
    private View layoutAccRaise;
    private BaseUserActionCallback callback = null;
    /**
     * Y position of the last voice-gesture anchor. onTouch moves it after each drag of more than
     * 80 px, and hideVoiceRecordProgress resets it to 0.
     */
    private float currentPosY = 0.0f;
    /**
     * True while the last large drag on the voice button went upward. On release it is passed to
     * stopRecordVoice and then cleared.
     */
    private boolean cancelVoice = false;
    /**
     * Set once in onAttach from the host activity's class: 4 for AofGameActivity, 0 for
     * GameActivity, 1 for MttGameActivity, 2 for SngGameActivity and 3 for OmahaGameActivity. It
     * stays 0 for any other activity. Nearly every layout and action rule below branches on it.
     */
    private int mGameType = 0;
    private AutoActions mAutoAction;
    /**
     * Action code sent by onCall, and by onRaise when the clamped amount equals the call.
     * setActions stores 4 for all-in, 2 for call and 3 for check.
     */
    private int curCallBtnType;
    private Dialog confirmFoldDlg;
    private AutoActionsListener mAutoActionCallback;
    /**
     * Maps horizontal raise bar progress to chips. onCreateView attaches it only when mGameType is
     * 3, and showActionLayer sets its range.
     */
    private RangeTranslator rangeTranslator = new RangeTranslator();
    @BindView(R.id.im_game_chat_msg)
    View chatIv;
    private ImageView emoji;
    private Dialog emojiSelDialog;
    private AddTimeView addTimeView;
    private View btnSituation;
    private TextView mPauseTime;
    private View mPauseView;
    private Button mResumeBtn;
    private OperationCircleCountDown countDownView;
    /**
     * While true, fold, call, check, preset raises and add-time taps are ignored; gamePause sets
     * it.
     */
    private boolean mPauseed = false;
    private int mCountDownTine;
    private SimpleDateFormat formatter;
    private AccurateRaise mAccurateRaise;
    private WaitOrPostSelector mWaitOrPostSelector;
    private ShowNextCardBtnView showNextCardButton;
    public ShowForceCardBtnView showForceCardBtnView;

    /**
     * Stays 2 until setBigBlind is called. It feeds the type 4 call-button amounts and the top BB
     * labels.
     */
    private int mBigBlind = 2;
    @BindView(R.id.btn_percent_top_bb_text1)
    TextView mTvTopBBTxt1;
    @BindView(R.id.btn_percent_top_bb_text2)
    TextView mTvTopBBTxt2;
    @BindView(R.id.btn_percent_top_bb_text3)
    TextView mTvTopBBTxt3;
    private CheckBox cbAuto;
    /**
     * Raise presets read from LocalSelfSetManager. Each value is a fraction of pot plus call, as
     * used by updateButtons and getPercentOfPOT.
     */
    private List<RaiseItemBean> localSelfSetPot;
    /**
     * Big-blind multiples. intRate builds this list with as many entries as there are pot presets.
     */
    private ArrayList<RaiseItemBean> localSelfSetBB;

    /**
     * Only the type 4 auto-action UI has a reset; other game types do nothing here.
     */
    public void resetAutoActionUi() {
        if (mGameType == 4) {
            mAutoAction.resetAofAutoUi();
        }
    }

    public void setAutoChecked(boolean autoChecked) {
        if (null != cbAuto) {
            cbAuto.setChecked(autoChecked);
        }
    }

    public interface PlayActionCallback {
        void sendAnimationMessage(int resIndex, int fromId, int toId);
    }

    /**
     * Actions that updateButtons can offer; setActions turns a set of them into visible controls.
     */
    public enum ActionButton {
        Fold, AllIn, Raise, Call, Check
    }

    @Override
    public void setRetainInstance(boolean retain) {
        super.setRetainInstance(retain);
    }

    /**
     * Cancels the pause countdown before the view goes, so no tick outlives it, then releases the
     * ButterKnife binding.
     */
    @Override
    public void onDestroyView() {
        if (residueTimer != null) {
            residueTimer.cancel();
            residueTimer = null;
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control, container, false);
        // This first bind fills chatIv, which gets its click listener below. The Unbinder that
        // onDestroyView releases comes from the second bind near the end.
        ButterKnife.bind(this, view);
        normalActionButtons = view.findViewById(R.id.layout_check);
        layoutAllin = view.findViewById(R.id.layout_all_in);
        pokerTypeView = (TextView) view.findViewById(R.id.textViewPokerType);
        foldContiner = view.findViewById(R.id.fold_continer);
        mCallChechContiner = view.findViewById(R.id.call_check_continer);
        btnFold = (ImageView) view.findViewById(R.id.btnFold);
        txtFold = (TextView) view.findViewById(R.id.txtFold);
        btnFold.setOnClickListener(this);
        callContiner = view.findViewById(R.id.call_container);
        btnCallNumber = (ImageView) view.findViewById(R.id.btnCallNumber);
        txtCallNumber = (TextView) view.findViewById(R.id.txtCallNumber);
        btnCallTitle = (TextView) view.findViewById(R.id.btnCallTitle);
        callContiner.setOnClickListener(this);
        checkContiner = view.findViewById(R.id.check_continer);
        btnCheck = (ImageView) view.findViewById(R.id.btnCheck);
        txtCheck = (TextView) view.findViewById(R.id.txtCheck);
        btnCheck.setOnClickListener(this);
        raiseLayer = view.findViewById(R.id.rl_raise_layer);
        raiseLayer.setOnTouchListener(this);
        raiseContiner = view.findViewById(R.id.raise_continer);
        txt_raise = (TextView) view.findViewById(R.id.txt_raise);
        btnRaise = (Button) view.findViewById(R.id.btn_raise);
        btnRaise.setOnClickListener(this);
        btnRaise.setOnTouchListener(this);
        chatIv.setOnClickListener(this);
        // Omaha (type 3) uses the horizontal bar, driven by rangeTranslator and sharing
        // raiseLayer's touches. Every other type uses the vertical bar, whose release raises by
        // its progress.
        if (mGameType == 3) {
            chipsRaiseHorizBarWrapper = (ChipsRaiseHorizBarWrapper) view.findViewById(R.id.raise_horizbar);
            chipsRaiseHorizBarWrapper.setVisibility(View.VISIBLE);
            chipsRaiseHorizBarWrapper.setSeekBarPosTranslator(rangeTranslator);
            chipsRaiseHorizBarWrapper.setOnSeekBarChangeListener(getSeekBarChangedListener());
            chipsRaiseHorizBarWrapper.addTouchListener(raiseLayer);
        } else {
            chipsRaiseVerticalBarWrapper = (VerticalSeekBar) view.findViewById(R.id.raise_verticalbar);
            chipsRaiseVerticalBarWrapper.setVisibility(View.VISIBLE);
            chipsRaiseVerticalBarWrapper.setOnSeekBarChangeListener(getRaiseVerticalChangedListener());
        }
        layoutPercentPOT = view.findViewById(R.id.layout_percent_pot);
        // The four pot buttons map, in order, to preset indices 0 to 3 in onClick; the BB buttons
        // below do the same.
        view.findViewById(R.id.btn_percent_pot_1).setOnClickListener(this);
        view.findViewById(R.id.btn_percent_pot_2).setOnClickListener(this);
        view.findViewById(R.id.btn_percent_pot_3).setOnClickListener(this);
        view.findViewById(R.id.btn_percent_pot_4).setOnClickListener(this);
        layoutBBRate = view.findViewById(R.id.layout_bb_rate);
        view.findViewById(R.id.btn_bb_rate_1).setOnClickListener(this);
        view.findViewById(R.id.btn_bb_rate_2).setOnClickListener(this);
        view.findViewById(R.id.btn_bb_rate_3).setOnClickListener(this);
        view.findViewById(R.id.btn_bb_rate_4).setOnClickListener(this);
        // Omaha never shows the big-blind multiple presets; updateButtons and showRaiseLayer show
        // its pot presets instead.
        if (mGameType == 3) {
            layoutBBRate.setVisibility(View.INVISIBLE);
        }
        btnSituation = view.findViewById(R.id.situation_btn);
        btnSituation.setOnClickListener(this);
        addTimeView = (AddTimeView) view.findViewById(R.id.add_time_unit);
        addTimeView.setOnClickListener(this);

        // The all-in and hand-type views start hidden; showActionLayer and showPlayerPokerTypeHint
        // reveal them.
        layoutAllin.setVisibility(View.INVISIBLE);
        pokerTypeView.setVisibility(View.INVISIBLE);

        // im //
        voice_record = (ImageView) view.findViewById(R.id.im_game_voice_record);
        voice_record.setClickable(true);
        voice_record.setOnTouchListener(this);

        visitor_voice_dialog_nickname = (TextView) view.findViewById(R.id.im_game_visitor_voice_dialog_nickname);

        // im emoji//
        emoji = (ImageView) view.findViewById(R.id.im_game_emoji);
        emoji.setOnClickListener(this);

        // gameView pause//
        mPauseView = view.findViewById(R.id.game_pause);

        mPauseTime = (TextView) view.findViewById(R.id.pause_time);

        mResumeBtn = (Button) view.findViewById(R.id.resume_game);
        mResumeBtn.setOnClickListener(this);

        countDownView = (OperationCircleCountDown) view.findViewById(R.id.count_down);

        // Auto actions report back through AutoActionsListener, which turns their op types into
        // onUserAction codes.
        mAutoActionCallback = new AutoActionsListener();
        mAutoAction = new AutoActions();
        mAutoAction.setAutoActionsCallback(mAutoActionCallback);
        mAutoAction.initUI(view);
        if (mGameType == 4) {
            mAutoAction.setAofAutoBtnHide();
        }

        // Touches on the keypad layout can close the accurate-raise panel through
        // updateWaitOrPostVisibility. The listener returns false for them, so they are not
        // consumed.
        view.findViewById(R.id.layout_num_keyboard).setOnTouchListener(this);
        mAccurateRaise = new AccurateRaise(view);
        mAccurateRaise.setOnAccurateRaiseListener(getAccurateRaiseListener());
        mAccurateRaise.hideAccurateRaise();
        layoutAccRaise = view.findViewById(R.id.btn_rate_acc_raise);
        layoutAccRaise.setOnClickListener(this);
        // The wait-or-post selector starts hidden; setWaitOrPostVisibility shows it.
        mWaitOrPostSelector = new WaitOrPostSelector(view);
        mWaitOrPostSelector.setOnWaitOrPostListener(getWaitOrPostListener());
        mWaitOrPostSelector.setWaitOrPostVisibility(View.INVISIBLE);


        // The next-card and force-show buttons start gone; their public show methods reveal them.
        showNextCardButton = (ShowNextCardBtnView) view.findViewById(R.id.control_show_next_card);
        showNextCardButton.setOnClickListener(this);
        showNextCardButton.setVisibility(View.GONE);
        showForceCardBtnView = (ShowForceCardBtnView) view.findViewById(R.id.control_show_force_card);
        showForceCardBtnView.setOnClickListener(this);
        showForceCardBtnView.setVisibility(View.GONE);
        LogUtil.d("enableForeShowDown", "onCreateView:setVisibility(View.GONE)");
        // Closing the raise layer also unselects the raise button. The preset panels are adjusted
        // only if a callback is already set.
        showRaiseLayer(false);
        //MTT//
        btnMttSituation = (ImageView) view.findViewById(R.id.situation_mtt_btn);
        btnMttSituation.setOnClickListener(this);
        mttSituationLayout = (LinearLayout) view.findViewById(R.id.mtt_bottom_layout);
        btnMttRebuy = (ImageView) view.findViewById(R.id.situation_mtt_re_buy);
        btnMttRebuy.setOnClickListener(this);
        btnMttAppend = (ImageView) view.findViewById(R.id.situation_mtt_append_buy);
        btnMttAppend.setOnClickListener(this);
        btnMttRanking = (Button) view.findViewById(R.id.situation_mtt_ranking);
        layoutReBuy = view.findViewById(R.id.layout_re_buy);
        layoutReBuy.setOnTouchListener(this);
        view.findViewById(R.id.re_buy_yes).setOnClickListener(this);
        view.findViewById(R.id.re_buy_no).setOnClickListener(this);
        cbAuto = (CheckBox) view.findViewById(R.id.cb_auto_rebuy);
        view.findViewById(R.id.re_buy_fail_btn).setOnClickListener(this);
        view.findViewById(R.id.re_buy_btn_store).setOnClickListener(this);
        // A tap on the auto-rebuy box uses callback with no null check, so setCallback must have
        // run before the box can be tapped.
        cbAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onMttRebuyAutoConfirm();
            }
        });
        // MTT (type 1) swaps the generic situation button for the MTT bottom bar; every other type
        // shows the situation button.
        if (mGameType == 1) {
            showMttSituationBtn(View.GONE);
        } else {
            showMttSituationBtn(View.VISIBLE);
        }
        // Type 4 hides the raise button, the keypad entry and the BB presets, leaving only the
        // fixed amount on the call button.
        if (mGameType == 4) {
            btnRaise.setSelected(false);
            raiseContiner.setVisibility(View.INVISIBLE);
            layoutAccRaise.setVisibility(View.INVISIBLE);
            layoutBBRate.setVisibility(View.INVISIBLE);
        }

        unbinder = ButterKnife.bind(this, view);
        // The layer is created before the controller's onCreate, which is where the presets got their context.
        LocalSelfSetManager.getInstance().init(getActivity());
        // The presets are loaded only after the manager has received its context on the previous
        // line.
        intRate();
        return view;
    }

    /**
     * Reads the saved pot presets and builds the BB presets as the first N entries of the fixed 2x
     * to 5x list, where N is the number of pot presets. For example, three saved pot presets give
     * 2x, 3x and 4x. The manager is read twice and the second list is kept. Runs at view creation
     * and on every showActionLayer, so edited presets appear at the next turn.
     */
    private void intRate() {
        localSelfSetPot = LocalSelfSetManager.getInstance().getLocalSelfSet();
        localSelfSetBB = new ArrayList<>();
        List<RaiseItemBean> preset = Arrays.asList(new RaiseItemBean("2x", 2f),
                new RaiseItemBean("3x", 3f),
                new RaiseItemBean("4x", 4f),
                new RaiseItemBean("5x", 5f)
        );
        ArrayList<RaiseItemBean> setPreset = new ArrayList<>(preset);
        List<RaiseItemBean> localSelfSet = LocalSelfSetManager.getInstance().getLocalSelfSet();
        localSelfSetPot = localSelfSet;
        if (localSelfSetPot != null && localSelfSetPot.size() > 0) {
            for (int i = 0; i < localSelfSetPot.size(); i++) {
                localSelfSetBB.add(setPreset.get(i));
            }
        }
    }

    public OperationCircleCountDown getCountDownView() {
        return countDownView;
    }

    /**
     * Runs before onCreateView, so mGameType is fixed by the time the layout branches on it.
     * AofGameActivity is tested before GameActivity, so an activity that is an instance of both
     * gets 4.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AofGameActivity) {
            mGameType = 4;
        } else if (activity instanceof GameActivity) {
            mGameType = 0;
        } else if (activity instanceof MttGameActivity) {
            mGameType = 1;
        } else if (activity instanceof SngGameActivity) {
            mGameType = 2;
        } else if (activity instanceof OmahaGameActivity) {
            mGameType = 3;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void showPlayerPokerTypeHint(String hand) {
        pokerTypeView.setVisibility(View.VISIBLE);
        pokerTypeView.setText(hand);
    }

    /**
     * Type 4 hands out the fold button instead of the call container.
     */
    public View getCallBtnView() {
        if (mGameType != 4) {
            return this.callContiner;
        } else {
            return btnFold;
        }
    }

    public View getFoldBtnView() {
        return btnFold;
    }

    public void hidePlayerPokerTypeHint() {
        pokerTypeView.setVisibility(View.INVISIBLE);
    }

    public void showPlayerPokerTypeHint() {
        pokerTypeView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens or closes the player's turn. Either way it shows the normal button row, closes the
     * raise bar and keypad, and reloads the presets. Opening with a callback sets the raise range,
     * then refreshes the buttons and the add-time price. Closing cancels a fold confirmation that
     * is still showing.
     */
    public void showActionLayer(boolean visible) {
        Log.i(TAG, "showActionLayer: " + visible);
        layoutAllin.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        addTimeView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        normalActionButtons.setVisibility(View.VISIBLE);
        showRaiseLayer(false);
        mAccurateRaise.hideAccurateRaise();
        intRate();
        if (visible) {
            if (this.callback != null) {
                if (mGameType == 3) { // Omaha uses relative raise range
                    // Omaha's ceiling is pot plus twice the call, capped by the stack: pot 300 and
                    // call 100 give 500. Its floor is call plus minimum raise. Other types use the
                    // whole stack as maximum and twice the call as minimum.
                    int max = this.callback.getPOTAntes() + this.callback.getMinChips() + this.callback.getMinChips();
                    rangeTranslator.setRangeMax(Math.min(max, this.callback.getPlayerChipsInHand()));
                    rangeTranslator.setRangeMin(Math.min(
                            this.callback.getMinChips() + this.callback.getMinRaise(),
                            this.callback.getPlayerChipsInHand()));
                    chipsRaiseHorizBarWrapper.onRangeChanged(mGameType);
                } else {
                    this.chipsRaiseVerticalBarWrapper.setMax(this.callback.getPlayerChipsInHand());
                    this.chipsRaiseVerticalBarWrapper.setMin(Math.min(this.callback.getMinChips() * 2, this.callback.getPlayerChipsInHand()));
                }
            }
            updateButtons();
            updateAddTimeCost();
        } else {
            if (this.confirmFoldDlg != null && this.confirmFoldDlg.isShowing()) {
                this.confirmFoldDlg.cancel();
            }
        }
    }

    public void updateNextCardButton(ShowNextCardBtnView.Round round, int line) {
        showNextCardButton.updateWithParams(round, line);
    }

    public void showNextCardButton() {
        showNextCardButton.setVisibility(View.VISIBLE);
    }

    public void hideNextCardButton() {
        showNextCardButton.setVisibility(View.GONE);
    }

    /**
     * Delegates to AutoActions and gives false until onCreateView has created it.
     */
    public boolean checkAutoAction(int minChips, int playerChip, int minRaise, int mainPot, int sidePot) {
        return mAutoAction != null && mAutoAction.checkAutoAction(minChips, playerChip, minRaise, mainPot, sidePot);
    }

    public void onAutoActionCheckEnd() {
        if (mAutoAction != null) {
            mAutoAction.onAutoActionCheckEnd();
        }
    }

    public boolean canAutoAction() {
        return mAutoAction != null && mAutoAction.isAutoAction();
    }

    /**
     * Type 4 skips the confirm-UI refresh.
     */
    public void updateHideUI() {
        if (mAutoAction != null && mGameType != 4) {
            mAutoAction.updateHideConfirmUI();
        }
    }

    /**
     * Chooses the turn's action set and relabels the presets. A stack at or below the amount to
     * call offers only fold and all-in (stack 500, call 600 gives all-in). A call of 0 offers
     * check instead of call. The click handlers later read the preset label text back, so it must
     * be set here before a preset can be tapped. Needs localSelfSetPot to be loaded; returns
     * quietly without a callback.
     */
    public void updateButtons() {
        if (this.callback == null) {
            return;
        }
        EnumSet<ActionButton> actionSet;
        int minChips = Integer.valueOf(this.callback.getMinChips());
        int playerChip = this.callback.getPlayerChipsInHand();
        Log.d(TAG, "updateButtons: have chips:" + playerChip);
        if (minChips >= playerChip) {
            actionSet = EnumSet.of(ActionButton.Fold, ActionButton.AllIn);
            btnCallNumber.setImageResource(R.drawable.the_game_operation_allin);
        } else {
            if (minChips != 0) {
                actionSet = EnumSet.of(ActionButton.Fold, ActionButton.Call, ActionButton.Raise);
                btnCallNumber.setImageResource(R.drawable.the_game_operation_call);
            } else {
                actionSet = EnumSet.of(ActionButton.Fold, ActionButton.Check, ActionButton.Raise);
            }
        }
        int potAntes = this.callback.getPOTAntes();
        int bigBlindAntes = this.callback.getBigBlindAntes();
        View view = getView();
        if (view != null) {
            int[] buPotIds = {R.id.btn_percent_pot_1, R.id.btn_percent_pot_2, R.id.btn_percent_pot_3, R.id.btn_percent_pot_4};
            int[] raisTitlePotId = {R.id.tv_raise_title1, R.id.tv_raise_title2, R.id.tv_raise_title3, R.id.tv_raise_title4};
            int[] textViewPotIds = {R.id.btn_percent_pot_text1, R.id.btn_percent_pot_text2, R.id.btn_percent_pot_text3, R.id.btn_percent_pot_text4};

            // The fourth pot button shows only when a fourth preset exists and its value is
            // positive; the same rule governs the fourth BB button below.
            if (localSelfSetPot.size() > 3 && localSelfSetPot.get(3).value > 0f) {
                view.findViewById(buPotIds[3]).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(buPotIds[3]).setVisibility(View.GONE);
            }
            for (int i = 0; i < localSelfSetPot.size(); i++) {
                // The amount is the call plus the preset fraction of pot plus call: preset 0.5,
                // pot 300 and call 100 give 0.5 x 400 + 100 = 300. An amount above the stack or
                // below the call is labelled AllIN, which onRaisePotChips treats as a full-stack
                // raise.
                int value = (int) (localSelfSetPot.get(i).value * (potAntes + minChips) + minChips);
                if ((value > playerChip) || value < minChips) {
                    ((TextView) view.findViewById(textViewPotIds[i])).setText("AllIN");
                    ((TextView) view.findViewById(raisTitlePotId[i])).setText("AllIN");
                } else {
                    ((TextView) view.findViewById(textViewPotIds[i])).setText(Data.changeChipToThousand(value));
                    ((TextView) view.findViewById(raisTitlePotId[i])).setText(localSelfSetPot.get(i).text);
                }
            }

            int[] buBBtnIds = {R.id.btn_bb_rate_1, R.id.btn_bb_rate_2, R.id.btn_bb_rate_3, R.id.btn_bb_rate_4};
            if (localSelfSetPot.size() > 3 && localSelfSetPot.get(3).value > 0f) {
                view.findViewById(buBBtnIds[3]).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(buBBtnIds[3]).setVisibility(View.GONE);
            }
            int[] textViewBbIds = {R.id.btn_percent_bb_text1, R.id.btn_percent_bb_text2, R.id.btn_percent_bb_text3, R.id.btn_percent_bb_text4};
            for (int i = 0; i < localSelfSetBB.size(); i++) {
                // A BB preset's amount is the multiple times the big-blind antes. The label only
                // switches between AllIN and BB; the chip amount is worked out again when the
                // button is tapped.
                int value = (int) (localSelfSetBB.get(i).value * bigBlindAntes);
                if ((value > playerChip) || value < minChips) {
                    ((TextView) view.findViewById(textViewBbIds[i])).setText("AllIN");
                } else {
                    ((TextView) view.findViewById(textViewBbIds[i])).setText("BB");
                }
            }
        }
        // Omaha always shows its pot presets. Other games except type 4 let callback.showBBRates
        // choose BB multiples or pot presets. Type 4 shows neither.
        if (mGameType == 3) {
            layoutPercentPOT.setVisibility(View.VISIBLE);
        } else if (mGameType != 4) {
            // BB 倍数起加注码
            if (this.callback.showBBRates()) {
                layoutBBRate.setVisibility(View.VISIBLE);
                layoutPercentPOT.setVisibility(View.INVISIBLE);
            } else {
                layoutBBRate.setVisibility(View.INVISIBLE);
                layoutPercentPOT.setVisibility(View.VISIBLE);
            }
        }
        if (mGameType != 4) {
            layoutAccRaise.setVisibility(View.VISIBLE);
        }
        // setActions may hide all these panels again if the raise container ends up hidden.
        setActions(actionSet);
    }

    /**
     * Action button state change.
     *
     * @param set action button state.
     */
    public void setActions(EnumSet<ActionButton> set) {
        // Every control is hidden first, so the set alone decides what shows. canRaise defaults to
        // 1 when there is no callback.
        this.foldContiner.setVisibility(View.INVISIBLE);
        this.callContiner.setVisibility(View.INVISIBLE);
        this.checkContiner.setVisibility(View.INVISIBLE);
        this.raiseLayer.setVisibility(View.INVISIBLE);
        this.raiseContiner.setVisibility(View.INVISIBLE);
        mAccurateRaise.hideAccurateRaise();
        int canRaise = 1;
        if (this.callback != null) {
            canRaise = this.callback.getCanRaise();
        }
        if (set.contains(ActionButton.Fold)) {
            this.foldContiner.setVisibility(View.VISIBLE);
        }
        // The raise container appears when the callback's canRaise is 1 or the stack is below call
        // plus minimum raise, and never for type 4. This branch reads the callback directly, so it
        // needs one.
        if (set.contains(ActionButton.Raise)) { // Raise
            int chipsInHand = this.callback.getPlayerChipsInHand();
            int minRaise = this.callback.getMinChips() + this.callback.getMinRaise();
            if (canRaise == 1 || chipsInHand < minRaise) {
                if (mGameType != 4) {
                    raiseContiner.setVisibility(View.VISIBLE);
                }
            }
        }
        // All-in wins over call and check. curCallBtnType records the code that onCall and onRaise
        // will send.
        if (set.contains(ActionButton.AllIn)) { // Call All_in
            curCallBtnType = 4;
            callContiner.setVisibility(View.VISIBLE);
            btnCallNumber.setImageResource(R.drawable.the_game_operation_allin);
            txtCallNumber.setVisibility(View.INVISIBLE);
            btnCallTitle.setVisibility(View.INVISIBLE);
        } else if (set.contains(ActionButton.Call)) { // Call
            curCallBtnType = 2;
            callContiner.setVisibility(View.VISIBLE);
            btnCallTitle.setVisibility(View.VISIBLE);
            txtCallNumber.setVisibility(View.VISIBLE);
            btnCallTitle.setText(R.string.game_call);
            if (this.callback != null) {
                Log.d(TAG, "setActions: " + this.callback.getMinChips());
                // For type 4 the call label holds the amount to send, because a call tap there
                // parses this text and raises by it. Each branch compares the call with fractions
                // and multiples of mBigBlind. With mBigBlind 2 and a call of 2, the label is 2 x
                // aofRaiseNum titled raise. With a call of 1, it is 2 x aofRaiseNum minus 1 titled
                // call, floored at 0.
                if (mGameType != 4) {
                    txtCallNumber.setText(String.format(Locale.US, "%d", this.callback.getMinChips()));
                } else {
                    if (this.callback.getMinChips() == mBigBlind) {
                        txtCallNumber.setText(String.format(Locale.US, "%d", mBigBlind * Data.aofRaiseNum));
                        btnCallTitle.setText(getString(R.string.game_raise));
                    } else if (this.callback.getMinChips() == mBigBlind / 2) {
                        txtCallNumber.setText(String.format(Locale.US, "%d", mBigBlind * Data.aofRaiseNum - mBigBlind / 2 > 0 ? mBigBlind * Data.aofRaiseNum - mBigBlind / 2 : 0));
                        btnCallTitle.setText(getString(R.string.call));
                    } else if (this.callback.getMinChips() == mBigBlind * Data.aofRaiseNum - mBigBlind / 2) {
                        txtCallNumber.setText(String.format(Locale.US, "%d", this.callback.getMinChips()));
                        btnCallTitle.setText(getString(R.string.call));
                    } else if (this.callback.getMinChips() == mBigBlind * Data.aofRaiseNum) {
                        txtCallNumber.setText(String.format(Locale.US, "%d", this.callback.getMinChips()));
                        btnCallTitle.setText(getString(R.string.call));
                    } else if (this.callback.getMinChips() == mBigBlind * (Data.aofRaiseNum - 1)) {
                        txtCallNumber.setText(String.format(Locale.US, "%d", this.callback.getMinChips()));
                        btnCallTitle.setText(getString(R.string.call));
                    } else if (this.callback.getMinChips() == 0 && mAutoAction.getAntes() == mBigBlind) {
                        txtCallNumber.setText(String.format(Locale.US, "%d", mBigBlind * Data.aofRaiseNum - mBigBlind > 0 ? mBigBlind * Data.aofRaiseNum - mBigBlind : 0));
                        btnCallTitle.setText(getString(R.string.call));
                    } else {
                        txtCallNumber.setText(String.format(Locale.US, "%d", mBigBlind * Data.aofRaiseNum));
                        btnCallTitle.setText(getString(R.string.game_raise));
                    }
                    mAutoAction.changeActionFlag();
                }
            }
        } else if (set.contains(ActionButton.Check)) { // Check
            Log.d(TAG, "setActions: check");
            // Type 4 has no check button: the call button carries a raise of mBigBlind x
            // aofRaiseNum minus mBigBlind, floored at 0.
            if (mGameType == 4) {
                checkContiner.setVisibility(View.INVISIBLE);
                callContiner.setVisibility(View.VISIBLE);
                btnCallTitle.setText(getString(R.string.raise));
                txtCallNumber.setText(String.format(Locale.US, "%d", mBigBlind * Data.aofRaiseNum - mBigBlind > 0 ? mBigBlind * Data.aofRaiseNum - mBigBlind : 0));
                mAutoAction.changeActionFlag();
            } else {
                this.checkContiner.setVisibility(View.VISIBLE);
            }
            curCallBtnType = 3;
        }
        // Keeps the preset panels and keypad entry from showing without the raise container, as on
        // an all-in-only turn.
        if (raiseContiner.getVisibility() == View.INVISIBLE) {
            layoutBBRate.setVisibility(View.INVISIBLE);
            layoutPercentPOT.setVisibility(View.INVISIBLE);
            layoutAccRaise.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * control click event.
     */
    @Override
    public void onClick(View v) {
        // Routes taps by view id. Action taps are dropped while paused, and most taps reach the
        // callback only when one is set.
        switch (v.getId()) {
            case R.id.add_time_unit: {
                if (callback != null && !mPauseed) {
                    // Sit-and-go and the other types use the same doubling price. The cost label
                    // refreshes only when the callback accepts the purchase.
                    if (mGameType == 2) {
                        if (callback.onAddTime(ADD_TIME, getSngNeedChipsToAddTime())) {
                            updateAddTimeCost();
                        }
                    } else {
                        if (callback.onAddTime(ADD_TIME, getNeedChipsToAddTime())) {
                            updateAddTimeCost();
                        }
                    }
                }
                break;
            }
            case R.id.btnFold: {
                if (!mPauseed) {
                    onFold();
                }
                break;
            }
            case R.id.situation_btn: {
                if (callback != null) {
                    callback.onSituation();
                }
                break;
            }
            case R.id.call_container:
                // Type 4 sends the number on the call label as a raise, so that label must hold
                // only digits, as setActions writes it.
                if (mGameType != 4) {
                    if (!mPauseed) {
                        onCall();
                    }
                } else {
                    if (!mPauseed && null != callback) {
                        onRaise(Integer.valueOf(txtCallNumber.getText().toString()));
                    }
                }
                break;
            case R.id.btn_bb_rate_1:
                onRaiseBBChips(R.id.btn_percent_bb_text1, 0);
                break;
            case R.id.btn_bb_rate_2:
                onRaiseBBChips(R.id.btn_percent_bb_text2, 1);
                break;
            case R.id.btn_bb_rate_3:
                onRaiseBBChips(R.id.btn_percent_bb_text3, 2);
                break;
            case R.id.btn_bb_rate_4:
                onRaiseBBChips(R.id.btn_percent_bb_text4, 3);
                break;
            case R.id.btn_percent_pot_1:
                onRaisePotChips(R.id.btn_percent_pot_text1, 0);
                break;
            case R.id.btn_percent_pot_2:
                onRaisePotChips(R.id.btn_percent_pot_text2, 1);
                break;
            case R.id.btn_percent_pot_3:
                onRaisePotChips(R.id.btn_percent_pot_text3, 2);
                break;
            case R.id.btn_percent_pot_4:
                onRaisePotChips(R.id.btn_percent_pot_text4, 3);
                break;
            case R.id.btn_raise:
                // Omaha opens the horizontal bar at progress 0 instead of raising. For other types
                // a tap raises only once the vertical bar is already open, because onTouch
                // consumes the press that opens it.
                if (mGameType == 3) {
                    showRaiseLayer(true);
                    raiseContiner.setVisibility(View.INVISIBLE);
                    chipsRaiseHorizBarWrapper.setProgress(0);
                } else if (raiseLayer.getVisibility() == View.VISIBLE) {
                    onRaise(chipsRaiseVerticalBarWrapper.getProgress());
                }
                break;
            case R.id.btn_rate_acc_raise:
                if (null == callback) {
                    break;
                }
                // The keypad's minimum is call plus minimum raise, capped by the stack. Omaha's
                // maximum is the pot-sized figure from showActionLayer; other types allow the
                // whole stack. The preset panels hide while the keypad is up.
                if (mGameType == 3) {
                    int max = this.callback.getPOTAntes() + this.callback.getMinChips() + this.callback.getMinChips();
                    mAccurateRaise.showAccurateRaise(
                            Math.min(this.callback.getMinChips() + this.callback.getMinRaise(), this.callback.getPlayerChipsInHand()),//min
                            Math.min(max, this.callback.getPlayerChipsInHand()),//max
                            this.callback.getPlayerChipsInHand());
                } else {
                    mAccurateRaise.showAccurateRaise(
                            Math.min(this.callback.getMinChips() + this.callback.getMinRaise(), this.callback.getPlayerChipsInHand()),//min
                            this.callback.getPlayerChipsInHand(),//max
                            this.callback.getPlayerChipsInHand());
                }

                layoutBBRate.setVisibility(View.INVISIBLE);
                layoutPercentPOT.setVisibility(View.INVISIBLE);
                raiseContiner.setVisibility(View.INVISIBLE);
                layoutAccRaise.setVisibility(View.INVISIBLE);
                break;
            case R.id.btnCheck:
                if (!mPauseed) {
                    onCall();
                }
                break;
            case R.id.im_game_chat_msg:
                if (callback != null) {
                    callback.onMessageClick(v);
                }
                break;
            case R.id.im_game_emoji:
                showEmojiSelectDialog();
                break;
            case R.id.situation_mtt_btn:
                if (callback != null) {
                    callback.onSituationMtt();
                }
                break;
            // The rebuy and append buttons pass 511 and 540; showMttReBuyDialog treats 540 as the
            // append case.
            case R.id.situation_mtt_re_buy:
                if (callback != null) {
                    callback.onMttRebuyClick(511);
                }
                break;
            case R.id.situation_mtt_append_buy:
                if (callback != null) {
                    callback.onMttRebuyClick(540);
                }
                break;
            case R.id.re_buy_yes:
                dealRebuyConfirm();
                break;
            case R.id.re_buy_no:
                dealRebuyDeny();
                break;
            case R.id.re_buy_fail_btn:
                dealRebuyJewelConvert();
                break;
            case R.id.re_buy_btn_store:
                dealRebuyStore();
                break;
            case R.id.resume_game:
                if (callback != null) {
                    callback.onResumeGame();
                }
                break;
            case R.id.control_show_next_card:
                if (callback != null) {
                    callback.onRequestNextCard();
                }
                break;
            case R.id.control_show_force_card:
                if (callback != null) {
                    callback.forceShowCards();
                }
                break;
        }
    }

    /**
     * Reads the label set by updateButtons. AllIN, compared without case, sends the whole stack.
     * Otherwise the multiple is truncated to an int and then multiplied by the big-blind antes.
     */
    private void onRaiseBBChips(int id, int i) {
        if (!mPauseed) {
            TextView view1 = (TextView) getView().findViewById(id);
            if (view1.getText().toString().trim().equalsIgnoreCase("ALLIN")) {
                onRaise(callback.getPlayerChipsInHand());
            } else {
                raiseRateOfBigBlind((int) localSelfSetBB.get(i).value);
            }
        }
    }

    /**
     * Same label check as the BB variant; otherwise raises by the preset's pot fraction through
     * getPercentOfPOT.
     */
    private void onRaisePotChips(int id, int i) {
        if (!mPauseed) {
            TextView view1 = (TextView) getView().findViewById(id);
            if (view1.getText().toString().trim().equalsIgnoreCase("ALLIN")) {
                onRaise(callback.getPlayerChipsInHand());
            } else {
                raisePercentOfPOT(localSelfSetPot.get(i).value);
            }
        }
    }

    /**
     * 根据连续添加次数计算加时所需筹码
     */
    private int getNeedChipsToAddTime() {
        // The cost doubles with each consecutive add-time tap that the callback counts: 0 taps
        // cost 50, 1 costs 100 and 3 cost 400. Without a callback a very large cost comes back.
        if (callback == null) {
            return 99999999;
        }
        int times = callback.getAddTimeConstantlyClickCount();
        int cost = (int) (Math.pow(2, times) * 50);
        return cost;
    }
    /**
     * Same doubling formula, used for type 2 games.
     */
    private int getSngNeedChipsToAddTime() {
        if (callback == null) {
            return 99999999;
        }
        int times = callback.getAddTimeConstantlyClickCount();
        int cost = (int) (Math.pow(2, times) * 50);
        return cost;
    }
    /**
     * 更新消费数额
     */
    public void updateAddTimeCost() {
        // Chips come from the chips entry of the shared user data map, or 0 when the map is empty.
        // That entry's text must parse as an int.
        int chips = 0;
        if (Data.getMydata().size() != 0) {
            chips = Integer.valueOf(Data.getMydata().get("chips").toString());
        }
        if (mGameType == 2) {
            addTimeView.setChipsAndCost(chips, getSngNeedChipsToAddTime());
        } else {
            addTimeView.setChipsAndCost(chips, getNeedChipsToAddTime());
        }
    }

    public void setSpeakEnable(boolean enable) {
        if (voice_record != null) {
            voice_record.setEnabled(enable);
        }
    }

    /**
     * control touch event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float posY;
        int diff;
        // Voice button: a press starts recording and sets the anchor. Release or cancel stops
        // recording, with the cancel flag true when the last large drag went upward or the gesture
        // was cancelled.
        if (v.getId() == R.id.im_game_voice_record) {
            if (this.callback == null) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startRecordVoice();
                currentPosY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                this.stopRecordVoice(this.cancelVoice || event.getAction() == MotionEvent.ACTION_CANCEL);
                this.cancelVoice = false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // A move counts only when it is more than 80 px from the anchor. Downward, e.g.
                // diff +90, sets dialog state 0 and keeps the recording. Upward, diff -90, sets
                // state 1 and marks it for cancel. The anchor then moves, so direction is judged
                // per step; smaller moves return false.
                posY = event.getY();
                diff = ((int) (posY - currentPosY));
                int spac = 80;
                int step = 5;
                if (Math.abs(diff) > spac) {
                    if (diff >= 0) {
                        if (dialog != null && Math.abs(diff) > step) {
                            dialog.setState(0);
                        }
                        this.cancelVoice = false;

                    } else {
                        if (dialog != null && Math.abs(diff) > step) {
                            dialog.setState(1);
                        }
                        this.cancelVoice = true;

                    }
                    currentPosY = event.getY();
                } else {
                    return false;
                }
            }
        } else if (v.getId() == R.id.rl_raise_layer) {
            // Pressing the open raise layer's backdrop closes the bar and brings the raise button
            // back, except for type 4.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showRaiseLayer(false);
                if (mGameType != 4) {
                    raiseContiner.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.getId() == R.id.layout_num_keyboard) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                updateWaitOrPostVisibility();
                return false;
            }
        } else if (v.getId() == R.id.layout_re_buy) {
            // The panel's clickable children take their own touches, so only touches on the panel
            // itself reach here and hide it.
            layoutReBuy.setVisibility(View.GONE);
            return false;
        } else if (v.getId() == R.id.btn_raise) {
            // Omaha handles its bar through onClick, so its touches pass through untouched.
            if (mGameType == 3) {
                return false;
            }

            // The first press opens the vertical bar with call plus minimum raise as its floor and
            // returns true, consuming the gesture so onClick does not raise at once. With the bar
            // already open the press is not consumed, and the click raises.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (raiseLayer.getVisibility() != View.VISIBLE) {
                    showRaiseLayer(true);
                    if (mGameType != 4) {
                        raiseContiner.setVisibility(View.VISIBLE);
                    }
                    if (this.callback != null) {
                        this.chipsRaiseVerticalBarWrapper.setMin(Math.min(this.callback.getMinChips() + this.callback.getMinRaise(), this.callback.getPlayerChipsInHand()));
                    }
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Dragging above the button forwards the move to the seek bar, shifting
                // coordinates by the bar's size and padding so the thumb follows the finger.
                int top = chipsRaiseVerticalBarWrapper.getPaddingTop();
                int bottom = chipsRaiseVerticalBarWrapper.getPaddingBottom();
                int left = chipsRaiseVerticalBarWrapper.getPaddingLeft();
                int right = chipsRaiseVerticalBarWrapper.getPaddingRight();
                if (event.getY() < (0 - bottom)) {
                    chipsRaiseVerticalBarWrapper.actionEvent(
                            event.getAction(),
                            chipsRaiseVerticalBarWrapper.getWidth() + (int) event.getX() + left + right,
                            chipsRaiseVerticalBarWrapper.getHeight() + (int) event.getY() + top + bottom);
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // On release the button's selected state mirrors whether the bar is open.
                if (raiseLayer.getVisibility() == View.VISIBLE) {
                    btnRaise.setSelected(true);
                } else {
                    btnRaise.setSelected(false);
                }
            }
        }
        return false;
    }

    /**
     * Call plus a fraction of pot plus call, truncated: fraction 0.75, pot 200 and call 0 give
     * 150. Returns 0 without a callback.
     */
    private int getPercentOfPOT(float percent) {
        int chips = 0;
        if (this.callback != null) {
            int minAntes = this.callback.getMinChips();
            int potAntes = this.callback.getPOTAntes();
            chips = (int) ((potAntes + minAntes) * percent) + minAntes;
        }
        return chips;
    }

    /**
     * 当前金额百分比加注按钮
     */
    private void raisePercentOfPOT(float percent) {
        onRaise(getPercentOfPOT(percent));
    }

    /**
     * 当前大盲注的倍数加注
     */
    private void raiseRateOfBigBlind(int rate) {
        // Rate 3 with big-blind antes of 20 raises 60; onRaise then clamps the amount.
        if (this.callback != null) {
            onRaise(rate * this.callback.getBigBlindAntes());
        }
    }

    public void setCallback(BaseUserActionCallback callback) {
        this.callback = callback;
    }



    /**
     * Fold action click event.
     */
    private void onFold() {
        // Folding when the call is 0 asks first, except for type 4. Otherwise it sends code 0 with
        // no chips and resets the call icon.
        if (this.callback != null) {
            if (this.callback.getMinChips() == 0 && mGameType != 4) {
                confirmFold();
            } else {
                btnCallNumber.setImageResource(R.drawable.the_game_operation_call);
                this.callback.onUserAction(0, 0);
            }
        }
    }

    /**
     * 询问是否要弃牌
     */
    private void confirmFold() {
        // The dialog is built once and reused. It is not cancelable, so the player must fold or
        // check. Its check button calls onCall, which sends curCallBtnType, 3 when a free check
        // was offered.
        if (this.getView() == null) {
            return;
        }
        if (this.confirmFoldDlg == null) {
            View layout = LayoutInflater.from(this.getView().getContext()).inflate(R.layout.dialog_normal_in_game, null);
            confirmFoldDlg = new Dialog(this.getView().getContext(), R.style.GameDialog);
            Button btnConfirm = (Button) layout.findViewById(R.id.confirm);
            Button btnCancel = (Button) layout.findViewById(R.id.cancel);
            TextView title = (TextView) layout.findViewById(R.id.title);
            TextView content = (TextView) layout.findViewById(R.id.tv_content);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmFoldDlg.cancel();
                    callback.onUserAction(0, 0);
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmFoldDlg.cancel();
                    onCall();
                }
            });

            title.setText(R.string.confirm_fold);
            content.setText(R.string.confirm_fold_text);
            btnConfirm.setText(R.string.fold);
            btnCancel.setText(R.string.game_check);
            confirmFoldDlg.setContentView(layout);
            confirmFoldDlg.setCancelable(false);
        }
        confirmFoldDlg.show();
    }

    /**
     * Call/Check action click event.
     */
    private void onCall() {
        // Sends curCallBtnType with the call capped by the stack, so a short stack never sends
        // more than it holds.
        if (this.callback != null) {
            btnCallNumber.setImageResource(R.drawable.the_game_operation_call);
            this.callback.onUserAction(curCallBtnType, Math.min(this.callback.getMinChips(), this.callback.getPlayerChipsInHand()));
        }
    }

    /**
     * Raise action click event.
     *
     * @param chips Raise (Bet) chips.
     */
    private void onRaise(int chips) {
        // Clamps the amount between call and stack, then picks the code: the stack gives 4
        // (all-in), exactly the call gives curCallBtnType, and anything between gives 1 (raise).
        // With call 100 and stack 1000: 50 becomes 100, a call; 1200 becomes 1000, all-in; 400 is
        // a raise. The stack test runs first, so a call equal to the stack goes as all-in.
        if (this.callback != null) {
            int minRaise = this.callback.getMinChips();
            int chipsInHand = this.callback.getPlayerChipsInHand();
            chips = chips < minRaise ? this.callback.getMinChips() : chips;
            chips = chips > chipsInHand ? this.callback.getPlayerChipsInHand() : chips;
            if (chips == this.callback.getPlayerChipsInHand()) {
                this.callback.onUserAction(4, chips);
            } else if (chips == this.callback.getMinChips()) {//当前最小加注的筹码小于玩家手中筹码，call操作
                this.callback.onUserAction(curCallBtnType, chips);
            } else {
                this.callback.onUserAction(1, chips);
            }
        }
    }

    /**
     * The progress dialog shows only if the callback reports that recording started. A callback is
     * required, which onTouch checks.
     */
    private void startRecordVoice() {
        // start recording voice im //
        if (callback.startRecordVoice()) {
            showVoiceRecordProgress();
        }
    }

    /**
     * Hides the dialog first, then hands the callback the flag that onTouch worked out.
     */
    private void stopRecordVoice(boolean isEffective) {
        hideVoiceRecordProgress();
        callback.stopRecordVoice(isEffective);
    }

    /**
     * function to check if the mic is active
     *
     * @return the callback's mic status, 0 without a callback
     */
    public int getMicStatus() {
        return callback == null ? 0 : callback.getMicStatus();
    }

    /**
     * Show voice record progress panel.
     */
    public void showVoiceRecordProgress() {
        // An existing dialog would be reused, but hideVoiceRecordProgress sets it to null, so each
        // recording normally builds a new one.
        if (dialog == null) {
            dialog = new DialogVoice(this, this.getActivity(), R.style.no_brackground_dialog);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        dialog.show();

    }

    /**
     * Hide voice record progress panel.
     */
    public void hideVoiceRecordProgress() {
        // Clearing the anchor and cancel flag means the next recording starts with no leftover
        // drag state.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        currentPosY = 0.0f;
        cancelVoice = false;
    }

    /**
     * show visitor voice dialog.
     */
    public void showVisitorVoiceDialog(String nickname) {
        visitor_voice_dialog_nickname.setVisibility(View.VISIBLE);
        visitor_voice_dialog_nickname.setText(nickname);
    }

    /**
     * hide visitor voice dialog.
     */
    public void hideVisitorVoiceDialog() {
        visitor_voice_dialog_nickname.setVisibility(View.GONE);
        visitor_voice_dialog_nickname.setText("");
    }

    /**
     * Stores the pause state and remaining seconds. Pausing closes the action layer, blocks
     * add-time and starts the countdown; resuming hides the overlay and stops the timer. The
     * resume button shows only when isCounting is true.
     */
    public void gamePause(boolean isPause, boolean isCounting, int countDownTime) {
        mPauseed = isPause;
        mCountDownTine = countDownTime;
        if (isPause) {
            mPauseView.setVisibility(View.VISIBLE);
            if (isCounting) {
                mResumeBtn.setVisibility(View.VISIBLE);
            } else {
                mResumeBtn.setVisibility(View.GONE);
            }
            showActionLayer(false);
            addTimeView.setClickable(false);
            if (formatter == null) {
                // Built once and pinned to GMT, so a millisecond duration prints as minutes and
                // seconds with no local offset. mm wraps every hour (3700 s would show 01:40), so the
                // server's pauses are shorter than an hour.
                formatter = new SimpleDateFormat("mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            }
            setPauseTimer(mCountDownTine);
        } else {
            mPauseView.setVisibility(View.INVISIBLE);
            addTimeView.setClickable(true);
            if (residueTimer != null) {
                residueTimer.cancel();
                residueTimer = null;
            }
        }
    }

    /**
     * Counts down from countDownTine seconds in one-second ticks and prints the remaining time as
     * mm:ss. If a timer already exists, for example after a second pause without a resume, the old
     * one keeps running and the new time is ignored.
     */
    private void setPauseTimer(long countDownTine) {
        if (residueTimer == null) {
            residueTimer = new CountDownTimer(countDownTine * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    if (mPauseTime != null) {
                        mPauseTime.setText(formatter.format(millisUntilFinished));
                    }
                }

                public void onFinish() {
                }
            }.start();
        }
    }

    public void setVoiceViewVisible(int visibility) {
        voice_record.setVisibility(visibility);
    }

    public int getVoiceViewVisibel() {
        return voice_record.getVisibility();
    }

    /**
     * Relabels the top BB texts from the new blind and changes the type 4 call amounts at the next
     * setActions.
     */
    public void setBigBlind(int bigBlind) {
        mBigBlind = bigBlind;
        updateBBShow();
    }

    private void updateBBShow() {
        mTvTopBBTxt1.setText(String.valueOf(mBigBlind * 2));
        mTvTopBBTxt2.setText(String.valueOf(mBigBlind * 3));
        mTvTopBBTxt3.setText(String.valueOf(mBigBlind * 4));
        mTvTopBBTxt3.setText(String.valueOf(mBigBlind * 5));
    }

    /**
     * GONE becomes INVISIBLE, so the two icons keep their space in the layout.
     */
    public void setEmojiAndMessageVisibility(int vis) {
        if (vis == View.GONE) {
            vis = View.INVISIBLE;
        }
        emoji.setVisibility(vis);
        chatIv.setVisibility(vis);
    }

    public boolean getEmojiDialogVisibility() {
        return emojiSelDialog != null && emojiSelDialog.isShowing();
    }

    /**
     * The dialog is built lazily, aligned to the bottom and as wide as the display.
     * dismissEmojiDialog sets it to null, so each opening builds it again.
     */
    public void showEmojiSelectDialog() {
        if (emojiSelDialog == null && getActivity() != null) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.emoji_selection_dialog, null);
            GridView gridView = (GridView) view.findViewById(R.id.im_game_emoji_grid_view);
            gridView.setAdapter(new IMGameEmojiGridViewAdapter(this));

            emojiSelDialog = new Dialog(getActivity(), R.style.no_brackground_dialog);
            emojiSelDialog.setContentView(view);
            Window dialogWindow = emojiSelDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
            dialogWindow.setAttributes(lp);

        }
        emojiSelDialog.show();
    }

    public void dismissEmojiDialog() {
        if (emojiSelDialog != null) {
            emojiSelDialog.dismiss();
            emojiSelDialog = null;
        }
    }

    /**
     * Takes the chosen emoji index; the picker is dismissed before the index goes to the callback.
     */
    public void sendEmojiMessage(int btnIndex) {
        dismissEmojiDialog();
        if (callback != null) {
            callback.sendEmojiMessage(btnIndex);
        }
    }

    public void setWaitOrPostVisibility(int vis) {
        mWaitOrPostSelector.setWaitOrPostVisibility(vis);
    }


    /**
     * Called on keypad touches: when isAccurateRaiseShow reports 0, the keypad closes and
     * updateButtons restores the preset panels.
     */
    public void updateWaitOrPostVisibility() {
        if (mAccurateRaise.isAccurateRaiseShow() == 0) {
            mAccurateRaise.hideAccurateRaise();
            updateButtons();
        }
    }

    private VerticalSeekBar.OnSeekBarChangeListener raiseVerticalChangedListener = null;
    /**
     * Built once and cached. Only the release callback acts, raising by the bar's progress through
     * onRaise's clamping.
     */
    private VerticalSeekBar.OnSeekBarChangeListener getRaiseVerticalChangedListener() {
        if (raiseVerticalChangedListener == null) {
            raiseVerticalChangedListener = new VerticalSeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(int progress) {

                }

                @Override
                public void onOperationDone() {
                    onRaise(chipsRaiseVerticalBarWrapper.getProgress());
                }
            };
        }
        return raiseVerticalChangedListener;
    }

    private ChipsRaiseHorizBar.OnSeekBarChangeListener raiseChangedListener = null;

    /**
     * Cached listener for the Omaha bar: completion raises by the wrapper's progress, and cancel
     * closes the bar and restores the raise button except for type 4.
     */
    private ChipsRaiseHorizBar.OnSeekBarChangeListener getSeekBarChangedListener() {
        if (raiseChangedListener == null) {
            raiseChangedListener = new ChipsRaiseHorizBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(ChipsRaiseHorizBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(ChipsRaiseHorizBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(ChipsRaiseHorizBar seekBar) {
                }

                @Override
                public void onOperationDone() {
                    onRaise(chipsRaiseHorizBarWrapper.getProgress());
                }

                @Override
                public void onCancel() {
                    showRaiseLayer(false);
                    if (mGameType != 4) {
                        raiseContiner.setVisibility(View.VISIBLE);
                    }
                }
            };
        }

        return raiseChangedListener;
    }

    private AccurateRaise.AccurateRaiseListener mAccurateRaiseCallback = null;

    /**
     * Hiding the keypad runs updateButtons again to bring back the preset panels. A typed amount
     * below call plus minimum raise, capped by the stack, shows a toast with that minimum: with
     * call 100, minimum raise 100 and stack 1000, 150 is refused and the toast shows 200. Larger
     * amounts go through onRaise.
     */
    private AccurateRaise.AccurateRaiseListener getAccurateRaiseListener() {
        if (mAccurateRaiseCallback == null) {
            mAccurateRaiseCallback = new AccurateRaise.AccurateRaiseListener() {
                @Override
                public void hideAccurateRaiseView() {
                    updateButtons();
                }

                @Override
                public void addChipFromaccurateRaise(int chips) {
                    if (callback == null && getActivity() == null) {
                        return;
                    }
                    int min = Math.min(
                            callback.getMinChips() + callback.getMinRaise(),
                            callback.getPlayerChipsInHand());

                    if (chips < min) {
                        String toast = String.format("%s %d",
                                getActivity().getResources().getString(R.string.accurate_raise_tip),
                                min);
                        Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG).show();
                    } else {
                        onRaise(chips);
                    }
                }
            };
        }
        return mAccurateRaiseCallback;
    }

    private WaitOrPostSelector.WaitOrPostListener mWaitOrPostCallback = null;

    /**
     * Forwards the chosen option type to the callback; type 1 also shows the post toast.
     */
    private WaitOrPostSelector.WaitOrPostListener getWaitOrPostListener() {
        if (mWaitOrPostCallback == null) {
            mWaitOrPostCallback = new WaitOrPostSelector.WaitOrPostListener() {
                @Override
                public void setWaitOptionType(int type) {
                    if (callback != null) {
                        callback.setWaitOptionType(type);
                    }
                    if (getActivity() != null && type == 1) {
                        String post = getActivity().getResources().getString(R.string.menu_post_toast_text);
                        Toast.makeText(getActivity(), post, Toast.LENGTH_LONG).show();
                    }
                }
            };
        }
        return mWaitOrPostCallback;
    }

    /**
     * Opening hides every preset panel. Closing with a callback restores them: Omaha gets pot
     * presets, type 4 gets none, and others get BB multiples when the pot is under twice the
     * big-blind antes (pot 30 with BB 20) and pot presets otherwise (pot 50). This rule differs
     * from updateButtons, which asks showBBRates.
     */
    public void showRaiseLayer(boolean isShow) {
        raiseLayer.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        btnRaise.setSelected(isShow);
        if (isShow) {
            layoutBBRate.setVisibility(View.INVISIBLE);
            layoutPercentPOT.setVisibility(View.INVISIBLE);
            layoutAccRaise.setVisibility(View.INVISIBLE);
        } else {
            if (this.callback != null) {
                if (mGameType == 3) {
                    layoutPercentPOT.setVisibility(View.VISIBLE);
                } else if (mGameType != 4) {
                    if (this.callback.getPOTAntes() < this.callback.getBigBlindAntes() * 2) {
                        layoutBBRate.setVisibility(View.VISIBLE);
                        layoutPercentPOT.setVisibility(View.INVISIBLE);
                    } else {
                        layoutBBRate.setVisibility(View.INVISIBLE);
                        layoutPercentPOT.setVisibility(View.VISIBLE);
                    }
                }
                if (mGameType != 4) {
                    layoutAccRaise.setVisibility(View.VISIBLE);
                }
                mAccurateRaise.hideAccurateRaise();
            }
        }
    }

    /**
     * The generic situation button and the MTT bar take turns and are never shown together.
     */
    private void showMttSituationBtn(int visibility) {
        btnSituation.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            mttSituationLayout.setVisibility(View.GONE);
        } else {
            mttSituationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows current over total, e.g. 12/180.
     */
    public void refreshCurrentRanking(int currentRanking, int totalRanking) {
        String rankingText = String.format("%d/%d", currentRanking, totalRanking);
        if (btnMttRanking != null) {
            btnMttRanking.setText(rankingText);
        }
    }

    /**
     * Works as a toggle, so an open rebuy panel is closed. Otherwise a positive time shows the
     * offer with its chips and time. Zero or less shows the failure section, with append wording
     * for operationType 540 and rebuy wording otherwise.
     */
    public void showMttReBuyDialog(int type, int time, int operationType, int rebuyChip) {
        if (layoutReBuy.getVisibility() == View.VISIBLE) {
            layoutReBuy.setVisibility(View.GONE);
        } else {
            layoutReBuy.setVisibility(View.VISIBLE);
            if (time > 0) {
                showMttRebuyResultContent(1);
                setReBuyContent(type, rebuyChip, time);
            } else {
                showMttRebuyResultContent(3);
                if (operationType == 540) {
                    setReBuyFailContent(R.string.mtt_Append_fail4);
                } else {
                    setReBuyFailContent(R.string.mtt_re_buy_fail4);
                }
            }
        }
    }

    public void dealRebuyConfirm() {
        layoutReBuy.setVisibility(View.GONE);
        if (callback != null) {
            callback.onMttRebuyConfirm();
        }
    }

    /**
     * Reopens the rebuy panel on its store section (content 5).
     */
    public void showGoShop() { //进入商店购买界面
        layoutReBuy.setVisibility(View.VISIBLE);
        showMttRebuyResultContent(5);
    }

    public void dealRebuyDeny() {
        layoutReBuy.setVisibility(View.GONE);
    }

    public void dealRebuyJewelConvert() {
        layoutReBuy.setVisibility(View.GONE);
        if (callback != null) {
            callback.onMttRebuyJewelConvert();
        }
    }

    public void dealRebuyStore() {
        layoutReBuy.setVisibility(View.GONE);
        if (callback != null) {
            callback.onMttRebuyStore();
        }
    }

    public void showMttRebuyBtn(int visibility) {
        btnMttRebuy.setVisibility(visibility);
    }

    public void showMttAppendBtn(int visibility) {
        btnMttAppend.setVisibility(visibility);
    }

    /**
     * Hides all five rebuy sections, then shows one: 1 offer, 2 success, 3 failure, 4 or 5 store.
     * Any other value leaves the panel blank. Needs the view to exist.
     */
    public void showMttRebuyResultContent(int content) {
        getView().findViewById(R.id.re_buy_answer).setVisibility(View.GONE);
        getView().findViewById(R.id.re_buy_result_success).setVisibility(View.GONE);
        getView().findViewById(R.id.re_buy_result_last_not_handle).setVisibility(View.GONE);
        getView().findViewById(R.id.re_buy_result_chips_not_enough).setVisibility(View.GONE);
        getView().findViewById(R.id.re_buy_go_store).setVisibility(View.GONE);
        if (content == 1) {
            getView().findViewById(R.id.re_buy_answer).setVisibility(View.VISIBLE);
        } else if (content == 2) {
            getView().findViewById(R.id.re_buy_result_success).setVisibility(View.VISIBLE);
        } else if (content == 3) {
            getView().findViewById(R.id.re_buy_result_last_not_handle).setVisibility(View.VISIBLE);
        } else if (content == 4 || content == 5) {
            getView().findViewById(R.id.re_buy_go_store).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first argument fills the store-chip slot of the content string and the second the rebuy
     * chips.
     */
    private void setReBuyContent(int storeChip, int rebuyChip, int time) {
        ((TextView) getView().findViewById(R.id.re_buy_content)).setText(getString(R.string.mtt_re_buy_content, storeChip, rebuyChip));
        ((TextView) getView().findViewById(R.id.re_buy_time)).setText(getString(R.string.mtt_re_buy_time, time));
    }

    private void setReBuyContent() {
        ((TextView) getView().findViewById(R.id.re_buy_content)).setText(getString(R.string.mtt_re_buy_auto));
    }

    private void setReBuySuccessContent(int rebuyChip) {
        ((TextView) getView().findViewById(R.id.re_buy_result_chip)).setText(getString(R.string.mtt_re_buy_result, rebuyChip));
    }

    private void setReBuyFailContent(int content) {
        ((TextView) getView().findViewById(R.id.re_buy_fail_content)).setText(getString(content));
    }

    private void setReBuyChip(int travelAppentChip, int storeChip) {
        ((TextView) getView().findViewById(R.id.re_buy_fail_btn_text1)).setText(String.valueOf(travelAppentChip));
        ((TextView) getView().findViewById(R.id.re_buy_fail_btn_text2)).setText(getString(R.string.mtt_re_buy_store2, storeChip));
    }

    private void potAllIn() {

    }

    /**
     * Fold and check send no chips; call and all-in pass on the chips that AutoActions supplies.
     * Unknown op types are ignored, and nothing is sent without a callback.
     */
    private class AutoActionsListener implements AutoActions.onAutoActions {

        @Override
        public void onAutoAction(int opType, int chips) {
            // auto action types 0..3 map to fold, check, call and all-in
            switch (opType) {
                case 0:
                    if (callback != null) {
                        callback.onUserAction(0, 0);
                    }
                    break;
                case 1:
                    if (callback != null) {
                        callback.onUserAction(3, 0);
                    }
                    break;
                case 2:
                    if (callback != null) {
                        callback.onUserAction(2, chips);
                    }
                    break;
                case 3:
                    if (callback != null) {
                        callback.onUserAction(4, chips);
                    }
                    break;

            }
        }

        /**
         * Reports the all-in layout's visibility, which showActionLayer ties to whether the turn
         * is open.
         */
        @Override
        public int checkActionBtnIsVisibility() {
            return layoutAllin.getVisibility();
        }

    }

    /**
     * Maps bar progress linearly into chips over the range that showActionLayer sets. getAllChip
     * gives the bar the stack, or 0 without a callback.
     */
    private class RangeTranslator implements ChipsRaiseHorizBarWrapper.SeekBarPosTranslator {
        private int rangeMax;
        private int rangeMin;

        public void setRangeMax(int rangeMax) {
            this.rangeMax = rangeMax;
        }

        public void setRangeMin(int rangeMin) {
            this.rangeMin = rangeMin;
        }

        /**
         * Omaha can start the bar at the second pot preset's amount, so it needs at least two
         * presets. The plain range maps min 200, max 1000, total 100 and progress 50 to 200 + 50 x
         * 800 / 100 = 600. The higher start applies only when it is above the minimum and leaves
         * at least the first preset's amount below the max. Other types use 1.5 and 0.75 pot
         * fractions: pot 200, call 0 and max 1000 give a start of 300, and progress 50 maps to
         * 650.
         */
        @Override
        public int translate(int progress, int total) {
            int value;
            if (mGameType == 3) {
                int stage = getPercentOfPOT(localSelfSetPot.get(1).value);
                if (callback == null) {
                    value = rangeMin + progress * (rangeMax - rangeMin) / total;
                } else if (rangeMax - stage < getPercentOfPOT(localSelfSetPot.get(0).value) || stage <= rangeMin) {
                    value = rangeMin + progress * (rangeMax - rangeMin) / total;
                } else {
                    // progress maps onto the range from the second preset stage up to the max
                    value = stage + progress * (rangeMax - stage) / total;
                }
            } else {
                int quickThreshold = getPercentOfPOT(1.5f);
                if (callback == null ||
                        rangeMax - quickThreshold < getPercentOfPOT(0.75f) ||
                        quickThreshold <= rangeMin) {
                    value = rangeMin + progress * (rangeMax - rangeMin) / total;
                } else {
                    value = quickThreshold + progress * (rangeMax - quickThreshold) / total;
                }
            }
            return value;
        }

        @Override
        public int getAllChip() {
            return callback == null ? 0 : callback.getPlayerChipsInHand();
        }
    }
}
