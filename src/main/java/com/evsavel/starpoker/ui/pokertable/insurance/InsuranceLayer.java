/*
 * Drives the insurance purchase panel at the poker table as a fragment that stays hidden until
 * showBuyInsurance receives per-pool data. That call splits the flattened opponent names, outs and
 * cards into per-pool slices, builds one InsuranceInfo per pool, and observes each one so the buy
 * button follows its selected cost. It also starts the countdown and hands the first pool to a
 * detail layer. Buying, cancelling and adding time go out through OnBuyInsuranceCallback, so they
 * do nothing until one is set. pauseGame and hideView both hide the panel, and pauseGame also
 * saves the prior visibility so a resume can restore it.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsavel.starpoker.commonview.AddTimeView;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.OperationTextCountDown;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

public class InsuranceLayer extends Fragment implements View.OnClickListener {

    private InsuranceUserInfoLayout userInfo;

    private BuyInsuranceDetailLayer buyInsuranceDetailLayer;

    private View btnFreeBuy;

    private AddTimeView addTimeView;

    private OperationTextCountDown countDownView;

    private ArrayList<InsuranceInfo> insuranceInfos;

    private OnBuyInsuranceCallback onBuyInsuranceCallback;

    /**
     * Visibility the root view had when pauseGame(true) ran, restored by pauseGame(false);
     * INVISIBLE means a resume keeps the panel hidden.
     */
    private int visibilityBeforePauseGame = View.INVISIBLE;

    private static final int ADD_TIME_SECONDS = 15;

    /**
     * Drops any saved visibility so the next resume leaves the panel hidden.
     */
    public void resetPauseGameVisibility() {
        if (visibilityBeforePauseGame != View.INVISIBLE)
            visibilityBeforePauseGame = View.INVISIBLE;
    }

    public void setOnBuyInsuranceCallback(OnBuyInsuranceCallback callback) {
        this.onBuyInsuranceCallback = callback;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_insurance,
                container, false);

        // Clicks on the interceptor reach onClick but match no branch, so they are consumed
        // without any action.
        rootView.findViewById(R.id.click_interceptor).setOnClickListener(this);

        btnFreeBuy = rootView.findViewById(R.id.btn_free_buy);
        btnFreeBuy.setOnClickListener(this);

        addTimeView = (AddTimeView) rootView.findViewById(R.id.add_time_unit);
        addTimeView.setOnClickListener(this);

        countDownView = (OperationTextCountDown) rootView.findViewById(R.id.count_down);
        // The countdown running out is handled the same way as pressing the cancel button.
        countDownView.setCountDownCallBack(new OperationTextCountDown.CountDownCallBack() {
            @Override
            public void onCountDownDone() {
                // 倒计时结束
                if (null != onBuyInsuranceCallback)
                    onBuyInsuranceCallback.onCancel();
            }

            @Override
            public String getRemainString(long remain) {
                // getString needs an attached activity, so a detached fragment shows empty
                // countdown text instead; remain is in milliseconds, so 14500 is shown as 14
                // seconds.
                if (null == getActivity()) {
                    return "";
                }
                return getString(R.string.insurance_count_down, remain / 1000);
            }
        });

        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        userInfo = (InsuranceUserInfoLayout) rootView.findViewById(R.id.user_info_0);
        userInfo.setAsMainUser();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The panel starts hidden, and showBuyInsurance makes it visible.
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Pauses or resumes the countdown. When the view exists, a pause saves its visibility and then
     * hides it, and a resume restores the saved value; a resume with no pause before it restores
     * INVISIBLE.
     */
    public void pauseGame(boolean isPause) {
        if (isPause)
            countDownView.pause();
        else
            countDownView.resume();

        View rootView = getView();
        if (null != rootView) {
            if (!isPause)
                rootView.setVisibility(visibilityBeforePauseGame);
            else {
                visibilityBeforePauseGame = rootView.getVisibility();
                rootView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            if (null != onBuyInsuranceCallback)
                onBuyInsuranceCallback.onCancel();

        } else if (v.getId() == R.id.btn_free_buy) {
            buyInsurance();

        } else if (v.getId() == R.id.add_time_unit) {
            // The cost is read again after the callback because it is derived from
            // getAddTimeConstantlyClickCount().
            if (null != onBuyInsuranceCallback) {
                onBuyInsuranceCallback.onAddInsuranceTime(ADD_TIME_SECONDS, getNeedChipsToAddTime());
                updateAddTimeCost();
            }
        }
    }

    /**
     * Shows the player's chips against the next add-time cost. Chips come from the chips entry of
     * Data.getMydata() and default to 0 when that map is empty. Nothing is updated until a
     * callback is set.
     */
    public void updateAddTimeCost() {
        int myChips = 0;
        if (Data.getMydata().size() != 0) {
            myChips = Integer
                    .valueOf(Data.getMydata().get("chips").toString());
        }

        if (null != onBuyInsuranceCallback) {
            addTimeView.setChipsAndCost(myChips, getNeedChipsToAddTime());
        }
    }

    public void showMainPoker(int[] cards) {
        userInfo.setUserCards(cards);
    }

    /**
     * Works in two passes. The first counts pools with a non-zero selected cost so the parallel
     * arrays get exact lengths, and the second fills them in pool order. With selected costs 0,
     * 120 and 40 the arrays have length 2 and hold the second and third pools. insuranceInfos must
     * already be filled by showBuyInsurance.
     */
    private void buyInsurance() {
        if (null != onBuyInsuranceCallback) {
            int count = 0;
            for (InsuranceInfo info : insuranceInfos) {
                if (info.getSelectCost() != 0)
                    count++;
            }

            byte[] poolIndexes = new byte[count];
            int[] costs = new int[count];
            int[][] cards = new int[count][];
            int index = 0;
            for (InsuranceInfo info : insuranceInfos) {
                if (info.getSelectCost() != 0) {
                    poolIndexes[index] = info.poolIndex;
                    costs[index] = info.getSelectCost();
                    cards[index] = info.getOutsSelected();
                    index++;
                }
            }

            onBuyInsuranceCallback.onBuy(poolIndexes, costs, cards);
        }
    }

    /**
     * Each InsuranceInfo notifies this observer when its selected cost changes, which keeps the
     * buy button in step.
     */
    private Observer costChangeObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            if (observable instanceof InsuranceInfo) {
                updateFreeBuyButtonState();
            }
        }
    };

    private void updateFreeBuyButtonState() {
        int totalSelectedCost = 0;
        for (InsuranceInfo info : insuranceInfos) {
            totalSelectedCost += info.getSelectCost();
        }
        // Buying is possible only while at least one pool has a selected cost; if every cost is
        // zero, the button is disabled.
        btnFreeBuy.setEnabled(totalSelectedCost != 0);
    }

    /**
     * The cost doubles with each consecutive add-time click: 50 for a count of 0, 100 for 1 and
     * 400 for 3. Without a callback the fixed value 99999999 is returned.
     */
    private int getNeedChipsToAddTime() {
        if (null == onBuyInsuranceCallback)
            return 99999999;

        return (int) (50 * Math.pow(2, onBuyInsuranceCallback.getAddTimeConstantlyClickCount()));
    }

    public void showBuyInsurance(byte[] poolIndexes, int[] poolAmounts,
                                 int[][] outsCards, int[] minInsuranceCosts,
                                 int[] maxInsuranceCosts,
                                 int[] totalCostsToCover,
                                 int[] mainPlayerCards,
                                 byte[] allowBuyPartialOuts,
                                 int[] userChipsInPools,
                                 String opponentDetail,
                                 int[] outsForOpponentsArray,
                                 int[] pokerForOpponentsArray,
                                 int countDownSeconds) {

        // Every array is indexed by pool and must have at least poolIndexes.length entries.
        if (getView() != null)
            getView().setVisibility(View.VISIBLE);

        String opponentsName[][] = new String[poolIndexes.length][];
        int outsForOpponents[][] = new int[poolIndexes.length][];
        int pokersForOpponents[][][] = new int[poolIndexes.length][][];

        // Opponent names arrive as one string joined by "@%", with an empty entry closing each
        // pool's group. For example, "A@%B@%@%C" gives [A, B] for pool 0 and [C] for pool 1.
        String[] names = opponentDetail.split("@%");
        // 解析上下家名字
        {
            ArrayList<String> stringList = new ArrayList<String>(names.length);
            int opoCount = 0;
            // 空串分隔各个池的对手名字
            for (int i = 0, g = 0; i <= names.length; i++) {
                if (i < names.length && !TextUtils.isEmpty(names[i])) {
                    stringList.add(names[i]);
                    opoCount++;
                } else {
                    opponentsName[g] = new String[stringList.size()];
                    stringList.toArray(opponentsName[g]);
                    stringList.clear();
                    g++;
                }
            }

            // 计算每个opponent的牌个数
            int perOpponentPokerCount = pokerForOpponentsArray.length / opoCount; // 每个用户的牌个数
            int outsIndex = 0;
            int pokerIndex = 0;
            // Outs hold one value per opponent, and cards hold perOpponentPokerCount values per
            // opponent; both are consumed in name order across pools. For [A, B] then [C], pool 0
            // takes outs 0-1 and cards 0-3, and pool 1 takes outs 2 and cards 4-5.
            for (int i = 0; i < opponentsName.length; i++) {
                int nameLength = opponentsName[i].length;
                int nextOutsIndex = outsIndex + nameLength;

                outsForOpponents[i] = Arrays.copyOfRange(outsForOpponentsArray, outsIndex, nextOutsIndex);
                pokersForOpponents[i] = new int[nameLength][];

                for (int index = 0; index < nameLength; index++) {
                    int newPokerIndex = pokerIndex + perOpponentPokerCount;
                    pokersForOpponents[i][index] = Arrays.copyOfRange(pokerForOpponentsArray, pokerIndex, newPokerIndex);
                    pokerIndex = newPokerIndex;
                }

                outsIndex = nextOutsIndex;
            }
        }

        insuranceInfos = new ArrayList<InsuranceInfo>(poolIndexes.length);
        for (int i = 0; i < poolIndexes.length; i++) {
            InsuranceInfo newInsurance = new InsuranceInfo();
            newInsurance.allowBuyPartialOuts = allowBuyPartialOuts[i] != 0;
            newInsurance.poolIndex = poolIndexes[i];
            newInsurance.poolAmount = poolAmounts[i];
            newInsurance.outsCards = outsCards[i];
            newInsurance.minInsuranceCost = minInsuranceCosts[i];
            newInsurance.maxInsuranceCost = maxInsuranceCosts[i];
            newInsurance.totalCostToCover = totalCostsToCover[i];
            newInsurance.userChipsInPool = userChipsInPools[i];
            newInsurance.opponentNames = opponentsName[i];
            newInsurance.outsForOpponents = outsForOpponents[i];
            newInsurance.opponentCards = pokersForOpponents[i];
            // Every outs card starts selected and the cost is initialised from that selection. The
            // observer is attached afterwards, so changes made during set-up do not reach it.
            newInsurance.selectAllOuts();
            newInsurance.initInsuranceCost();
            newInsurance.addObserver(costChangeObserver);
            insuranceInfos.add(newInsurance);
        }

        // View updates are skipped while the fragment is detached, but the pool data built above
        // is still kept for a later buy.
        if (isAdded()) {
            updateFreeBuyButtonState();
            updateAddTimeCost();
            // countDownSeconds is converted to milliseconds for the countdown view.
            countDownView.countDown(countDownSeconds * 1000);

            // The detail layer is created once, bound to this fragment's root view, and then
            // reused on later calls.
            if (null == buyInsuranceDetailLayer) {
                buyInsuranceDetailLayer = new BuyInsuranceDetailLayer(getActivity());
                buyInsuranceDetailLayer.bindView(getView());
            }

            // The detail view starts on the first pool, so at least one pool is required.
            buyInsuranceDetailLayer.setInsuranceInfo(insuranceInfos.get(0));
            buyInsuranceDetailLayer.updateCardColor();
            buyInsuranceDetailLayer.setPublicCards(mainPlayerCards);
        }
    }

    /**
     * Receives the panel's user actions; onCancel is also called when the countdown runs out.
     */
    public interface OnBuyInsuranceCallback {
        /**
         * 当买入保险时， 此方法回调会 调用
         */
        void onBuy(byte[] poolIndexes, int[] costs, int[][] cards);

        /**
         * inSeconds is ADD_TIME_SECONDS here, and addTimeCost is the cost computed before the
         * click.
         */
        void onAddInsuranceTime(int inSeconds, int addTimeCost);

        void onCancel();

        /**
         * Used as the power of two in the add-time cost.
         */
        int getAddTimeConstantlyClickCount();

        int getPOTAntes();
    }

    public OperationTextCountDown getCountDownView() {
        return this.countDownView;
    }

    /**
     * inSeconds is converted to milliseconds before the countdown is extended.
     */
    public void addTime(int inSeconds) {
        countDownView.addTime(inSeconds * 1000);
    }

    /**
     * Hides the panel and stops the countdown, leaving insuranceInfos as it is.
     */
    public void hideView() {
        if (null != getView()) {
            getView().setVisibility(View.INVISIBLE);
        }
        countDownView.stop();
    }
}
