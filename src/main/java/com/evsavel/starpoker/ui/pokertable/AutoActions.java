/*
 * Lets a player pick fold, check or call before their turn at a poker table, and sends that choice
 * when the turn comes. Touches on the paired enabled/disabled buttons set mAutoActionStatus. The
 * table calls checkAutoAction with each turn's seat and chip values. When the next seat is ours
 * and a choice is armed, that call passes the choice to the onAutoActions callback; otherwise it
 * redraws the panel. updateUI maps the status to a drawing method, and those methods also compute
 * mAutoFollowAntes, the amount an armed call is locked to. initUI must run before any method that
 * draws.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evsavel.starpoker.ui.base.Data;
import com.yswl.ypk.R;

public class AutoActions implements View.OnTouchListener
{
    /**
     * NULL hides the panel and READY shows it with nothing chosen; only the other three count as
     * an armed choice in isAutoAction.
     */
    public enum AutoActionsStatus
    {
        AUTO_ACTIONS_NULL,
        AUTO_ACTIONS_READY,
        AUTO_FOLD,
        AUTO_CHECK,
        AUTO_CALL;
    }

    private static final String TAG = "AutoActions";

    private View mAutoAction;
    private View mAutoFoldEnabled;
    private View mAutoFoldDisabled;

    private View mAutoCheckEnabled;
    private View mAutoCheckDisabled;

    private View mAutoCallEnabled;
    private View mAutoCallDisabled;
    private TextView mAutoCallText;

    private View mAutoCallView;

    private View mAutoCheckView;


    /**
     * These chip and seat values are the ones last passed to checkAutoAction, and
     * onAutoActionCheckEnd resets them.
     */
    private int mCallChips = 0;
    private int mMyChips = 0;
    private int mMyAntes =0;
    /**
     * Holds min(mCallChips, mMyChips) as computed by the drawing methods; handleAutoAction
     * compares it with the current call to tell whether the amount changed after the choice was
     * armed.
     */
    private int mAutoFollowAntes = 0;
    /**
     * A value of -1 means the seat is unknown, and checkAutoAction then hides the panel and
     * returns false.
     */
    private int mMySeatID = -1;
    private int mNextActionSeatID = -1;

    /**
     * autoCallSetText copies Data.aofRoomBigBilnd into this field again each time, so later
     * changes to that Data field are picked up.
     */
    private int mBigBilnd = Data.aofRoomBigBilnd;

    private boolean isAofRoom = false;
    /**
     * While true, updateReadyUI leaves the panel's visibility alone; handleAutoAction in aof rooms
     * and changeActionFlag set it, and resetAofAutoUi clears it.
     */
    private boolean isNotOneAction = false;

    private AutoActionsStatus mAutoActionStatus = AutoActionsStatus.AUTO_ACTIONS_NULL;
    private onAutoActions autoActionsCallback;

    public void setAutoActionsCallback(onAutoActions autoActionsCallback)
    {
        this.autoActionsCallback = autoActionsCallback;
    }

    /**
     * Nothing in this class clears isAofRoom again; the null check lets this run before initUI.
     */
    public void setAofAutoBtnHide() {

        isAofRoom = true;
       if (mAutoCheckView != null) {
           mAutoCheckView.setVisibility(View.INVISIBLE);
       }
    }

    /**
     * Every view found here except the text and the two container views is dereferenced at once,
     * so the layout must hold all these ids; each button sends its touches to onTouch.
     */
    public void initUI(View autoView)
    {
        mAutoAction = autoView.findViewById(R.id.auto_action);
        mAutoAction.setVisibility(View.INVISIBLE);

        mAutoFoldEnabled = autoView.findViewById(R.id.auto_fold_enabled);
        mAutoFoldEnabled.setOnTouchListener(this);
        mAutoFoldDisabled = autoView.findViewById(R.id.auto_fold_disabled);
        mAutoFoldDisabled.setOnTouchListener(this);

        mAutoCheckEnabled = autoView.findViewById(R.id.auto_check_enabled);
        mAutoCheckEnabled.setOnTouchListener(this);

        mAutoCheckDisabled = autoView.findViewById(R.id.auto_check_disabled);
        mAutoCheckDisabled.setOnTouchListener(this);

        mAutoCallEnabled = autoView.findViewById(R.id.auto_call_enabled);
        mAutoCallEnabled.setOnTouchListener(this);

        mAutoCallDisabled = autoView.findViewById(R.id.auto_call_disabled);
        mAutoCallDisabled.setOnTouchListener(this);
        mAutoCallText = (TextView) autoView.findViewById(R.id.auto_call_text);

        mAutoCallView = autoView.findViewById(R.id.auto_call);
        mAutoCheckView = autoView.findViewById(R.id.auto_check);
    }

    /**
     * Any armed choice is dropped, and updateUI then hides the panel through updateHideConfirmUI.
     */
    public void onAutoActionCheckEnd()
    {
        Log.d(TAG, "onOneRoundEnd");
        mCallChips = 0;// set call to 0
        mMyChips = 0;
        mMyAntes = 0;
        mAutoFollowAntes =0;
        mMySeatID = -1;
        mNextActionSeatID = -1;
        mAutoActionStatus = AutoActionsStatus.AUTO_ACTIONS_NULL;

        updateUI();
    }

    /**
     * Returns true only when it is our seat, a choice is armed, and handleAutoAction sends it to
     * the callback.
     */
    public boolean checkAutoAction(int nextActionSeatID, int callChips,
                                   int myChips, int antes,int mySeatId)
    {
        Log.d(TAG, "nextActionSeatId:" + nextActionSeatID + ",mySeatId:" + mySeatId + ",callChips:" + callChips + ",myChips" + myChips + ",myAntes:" + antes+",mAutoFollowAntes:"+mAutoFollowAntes);

        mCallChips = callChips;
        mMyChips = myChips;
        mMyAntes = antes;
        mMySeatID = mySeatId;
        mNextActionSeatID = nextActionSeatID;
        // The aof label is refreshed before the early returns, so it tracks the new antes even
        // when the panel ends up hidden.
        if(isAofRoom){
            autoCallSetText();
        }

        if ((mMySeatID == -1)||(mMyChips == 0))
        {
            mAutoActionStatus = AutoActionsStatus.AUTO_ACTIONS_NULL;
            updateUI();
            return false;
        }
        if (mNextActionSeatID == -1)
        {
            mAutoActionStatus = AutoActionsStatus.AUTO_ACTIONS_NULL;
            updateUI();
            return false;
        }
        boolean autoAction = false;
        if (mNextActionSeatID == mMySeatID)
        {
            if (isAutoAction())
            {
                autoAction = handleAutoAction();
                // The status is cleared even when handleAutoAction returned false, for example a
                // check refused because of a bet, so a choice never carries into a later turn.
                mAutoActionStatus = AutoActionsStatus.AUTO_ACTIONS_NULL;
            }
        } else {
            if (!isAutoAction())
            {
                mAutoActionStatus = AutoActionsStatus.AUTO_ACTIONS_READY;
            }
            else
            {
                if(!isAofRoom){
                    // Example: call armed at 200, then the bet rises to 400 with 1000 chips;
                    // min(400, 1000) = 400 > 200, so the status drops back to READY and the player
                    // must arm again. A fold stays armed through a raise, and a check is refused
                    // later in handleAutoAction.
                    if (Math.min(mCallChips, mMyChips) > mAutoFollowAntes) {
                        Log.d(TAG, "checkAutoAction: "+mCallChips+"---:"+mAutoFollowAntes );
                        if (mAutoActionStatus != AutoActionsStatus.AUTO_FOLD) {
                            mAutoActionStatus = AutoActionsStatus.AUTO_ACTIONS_READY;
                        }
                    }
                }

            }

        }
        updateUI();
        return autoAction;

    }

    public boolean isAutoAction()
    {
        if ((mAutoActionStatus != AutoActionsStatus.AUTO_ACTIONS_NULL)
                && (mAutoActionStatus != AutoActionsStatus.AUTO_ACTIONS_READY))
        {
            Log.d(TAG, "isAutoAction, true");
            return true;
        }
        Log.d(TAG, "isAutoAction, false");
        return false;
    }

    /**
     * The flag sent depends on the armed choice. An armed fold sends 1 when there is nothing to
     * call, the same flag an armed check sends, and sends 0 otherwise. It returns false without
     * calling back if there is no callback, or if an armed check or call no longer fits the bet.
     */
    private boolean handleAutoAction()
    {
        Log.d(TAG, "handleAutoAction");
        if (autoActionsCallback == null)
        {
            return false;
        }

        switch (mAutoActionStatus)
        {

            case AUTO_FOLD:
                if (mCallChips == 0)
                {
                    autoActionsCallback.onAutoAction(1, 0);
                }
                else
                {
                    autoActionsCallback.onAutoAction(0, 0);
                }
                break;
            case AUTO_CHECK:
                Log.d(TAG, "handleAutoAction, AUTO_CHECK");
                if (mCallChips > 0)
                {
                    Log.d(TAG, "handleAutoAction, AUTO_CHECK failed, last player raised");
                    return false;
                }
                autoActionsCallback.onAutoAction(1, 0);
                break;
            case AUTO_CALL:
                // Example: chips 300 and call 500; the drawing methods capped mAutoFollowAntes at
                // 300, which equals mMyChips, so flag 3 with 300 is sent. Because this test comes
                // first, it wins when the stack equals the call.
                if(mAutoFollowAntes == mMyChips)
                {
                    Log.d(TAG, "handleAutoAction, AUTO_ALL_IN, mAutoFollowAntes:" + mAutoFollowAntes);
                    autoActionsCallback.onAutoAction(3, mAutoFollowAntes);
                    mAutoFollowAntes = 0;
                }
                else if (mAutoFollowAntes == mCallChips)
                {
                    Log.d(TAG, "handleAutoAction, AUTO_CALL, mAutoFollowAntes:" + mAutoFollowAntes);
                    autoActionsCallback.onAutoAction(2, mAutoFollowAntes);
                    mAutoFollowAntes = 0;
                }
                else
                {
                    if(!isAofRoom){
                        Log.d(TAG, "auto follow failed, last player raised");
                        return false;
                    }
                    else{
                        if(mMyChips > mCallChips){
                            autoActionsCallback.onAutoAction(2, mCallChips);
                        }
                        else{
                            if(mMyChips <= mCallChips){
                                autoActionsCallback.onAutoAction(3,mMyChips);
                            }
                        }
                        mAutoFollowAntes = 0;
                    }


                }
                break;

            default:
                break;
        }
        // In aof rooms the panel is hidden, and isNotOneAction stops updateReadyUI from showing it
        // again until resetAofAutoUi runs.
        if(isAofRoom) {
            updateHideConfirmUI();
            isNotOneAction = true;
        }
        return true;
    }
    /**
     * Sets the same flag as an aof auto action, but without sending anything.
     */
    public void changeActionFlag(){
        isNotOneAction = true;
    }
    /**
     * Shows the panel with call unselected and lets updateReadyUI show the panel again.
     */
    public void resetAofAutoUi(){
        mAutoCallDisabled.setVisibility(View.VISIBLE);
        mAutoCallEnabled.setVisibility(View.INVISIBLE);

        mAutoAction.setVisibility(View.VISIBLE);
        Log.d("Aser", "resetAofAutoUi");
        isNotOneAction = false;
    }

    /**
     * Acts only on ACTION_DOWN and always returns true, so the view consumes every event. Pressing
     * an "enabled" view, which is the selected state, goes back to READY; pressing a "disabled"
     * view arms that choice.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.auto_fold_enabled:
                    Log.d(TAG, "OnClickListener, auto_fold_enabled");
                    mAutoActionStatus = AutoActionsStatus.AUTO_ACTIONS_READY;
                    break;

                case R.id.auto_fold_disabled:
                    Log.d(TAG, "OnClickListener, auto_fold_disabled");
                    mAutoActionStatus = AutoActionsStatus.AUTO_FOLD;
                    break;

                case R.id.auto_check_enabled:
                    Log.d(TAG, "OnClickListener, auto_check_enabled");
                    mAutoActionStatus = AutoActionsStatus.AUTO_ACTIONS_READY;
                    break;

                case R.id.auto_check_disabled:
                    Log.d(TAG, "OnClickListener, auto_check_disabled");
                    mAutoActionStatus = AutoActionsStatus.AUTO_CHECK;
                    break;

                case R.id.auto_call_enabled:
                    Log.d(TAG, "OnClickListener, auto_call_enabled");
                    Log.d(TAG, "onTouch: "+ mAutoActionStatus);
                    // In aof rooms the selected call button toggles between CALL and READY;
                    // elsewhere it always unselects.
                    if(isAofRoom){
                        if (mAutoActionStatus == AutoActionsStatus.AUTO_CALL) {
                            mAutoActionStatus = AutoActionsStatus.AUTO_ACTIONS_READY;
                        } else {
                            mAutoActionStatus = AutoActionsStatus.AUTO_CALL;
                        }

                    }
                    else{
                        mAutoActionStatus = AutoActionsStatus.AUTO_ACTIONS_READY;
                    }
                    break;

                case R.id.auto_call_disabled:
                    Log.d(TAG, "OnClickListener, auto_call_disabled");
                    mAutoActionStatus = AutoActionsStatus.AUTO_CALL;
                    break;
            }
            updateUI();
        }
        return true;
    }

    private void updateUI()
    {
        switch (mAutoActionStatus)
        {
            case AUTO_ACTIONS_NULL:
                updateHideConfirmUI();
                break;
            case AUTO_ACTIONS_READY:
                updateReadyUI();
                break;
            case AUTO_FOLD:
                updateAutoFoldUI();
                break;
            case AUTO_CHECK:
                updateAutoCheckUI();
                break;
            case AUTO_CALL:
                updateAutoCallUI();
                break;

            default:
                break;
        }
    }
    /**
     * Public because handleAutoAction also uses it; it sets the status to NULL, so hiding the
     * panel this way drops any armed choice.
     */
    public void updateHideConfirmUI(){
        mAutoAction.setVisibility(View.INVISIBLE);
        mAutoActionStatus = AutoActionsStatus.AUTO_ACTIONS_NULL;
    }

    /**
     * Fold is shown unselected. With something to call, the call button is shown unselected and
     * labelled with min(call, chips), e.g. call 500 and chips 300 give 300; otherwise the check
     * button is shown unselected.
     */
    private void updateReadyUI()
    {
        Log.d(TAG, "updateReadyUI");
        mAutoFoldEnabled.setVisibility(View.INVISIBLE);
        mAutoFoldDisabled.setVisibility(View.VISIBLE);

        if (mCallChips > 0)
        {
            mAutoCallView.setVisibility(View.VISIBLE);
            mAutoCheckView.setVisibility(View.INVISIBLE);
            mAutoCallEnabled.setVisibility(View.INVISIBLE);
            mAutoCallDisabled.setVisibility(View.VISIBLE);
            mAutoFollowAntes = mCallChips;

            if (mAutoFollowAntes > mMyChips)
            {
                mAutoFollowAntes = mMyChips;
            }
            autoCallSetText();
            mAutoCallText.setPressed(false);
        }
        else
        {if(!isAofRoom){
            mAutoCallView.setVisibility(View.INVISIBLE);
        }

            if(!isAofRoom){
                mAutoCheckView.setVisibility(View.VISIBLE);

            }
            mAutoCheckDisabled.setVisibility(View.VISIBLE);
            mAutoCheckEnabled.setVisibility(View.INVISIBLE);
        }
        // In aof rooms the call button is forced to its unselected state in both branches.
        if (isAofRoom) {
            mAutoCallEnabled.setVisibility(View.INVISIBLE);
            mAutoCallDisabled.setVisibility(View.VISIBLE);

        }
       if(!isNotOneAction) {
           mAutoAction.setVisibility(View.VISIBLE);
           Log.d("Aser", "updateReadyUI");
       }
    }
     // In an AOF room the call text shows the amount still needed to reach the fixed raise.
     private void autoCallSetText(){
         if(isAofRoom){
             if(mBigBilnd != Data.aofRoomBigBilnd){
                 mBigBilnd = Data.aofRoomBigBilnd;
             }
             if(Data.aofRoomGroupBet > 0){
                 // Example with aofRaiseNum 3, big blind 100 and group bet 10: first = 300 - 50 =
                 // 250 and second = 300 - 100 = 200. Antes of 200 show 290, 110 show 200, 60 show
                 // 250, and 10 show 300. Any other antes leave the label unchanged. For an odd big
                 // blind, bigBlind/2 drops the remainder.
                 int first = (Data.aofRaiseNum * mBigBilnd) - (mBigBilnd/2);
                 int second = (Data.aofRaiseNum * mBigBilnd) - mBigBilnd;
                 if (mMyAntes == 2*mBigBilnd) {
                     int addHalfBlind = Data.aofRaiseNum * mBigBilnd - Data.aofRoomGroupBet;
                     invisibaleText(addHalfBlind);

                     mAutoCallText.setText(String.valueOf(addHalfBlind));
                 }else if(mMyAntes == mBigBilnd + Data.aofRoomGroupBet) {
                     invisibaleText(second);

                     mAutoCallText.setText(String.valueOf(second));
                 }else if(mMyAntes == mBigBilnd/2 + Data.aofRoomGroupBet) {
                     invisibaleText(first);
                     mAutoCallText.setText(String.valueOf(first));
                 }else if(mMyAntes == Data.aofRoomGroupBet){
                     int sameBet = Data.aofRaiseNum * mBigBilnd;
                     invisibaleText(sameBet);
                     mAutoCallText.setText(String.valueOf(sameBet));
                 }


             }
             else{
                 // With no group bet, e.g. big blind 100 and aofRaiseNum 3, antes of 100, 50 and 0
                 // show 200, 250 and 300, but only if stack plus antes reaches 300; otherwise the
                 // label reads "AllIN".
                 if(mMyChips + mMyAntes >= Data.aofRaiseNum * mBigBilnd){
                     if (mMyAntes ==  mBigBilnd) {
                         invisibaleText((Data.aofRaiseNum * mBigBilnd) - mBigBilnd);
                         mAutoCallText.setText(String.valueOf(Data.aofRaiseNum * mBigBilnd - mBigBilnd));
                     }else if(mMyAntes == mBigBilnd/2) {
                         invisibaleText((Data.aofRaiseNum * mBigBilnd) - (mBigBilnd/2));
                         mAutoCallText.setText(String.valueOf(Data.aofRaiseNum * mBigBilnd -(mBigBilnd/2)));
                     }else if(mMyAntes == 0){
                         int raise = Data.aofRaiseNum * mBigBilnd;
                         invisibaleText(raise);
                         mAutoCallText.setText(String.valueOf(Data.aofRaiseNum * mBigBilnd));
                     }
                 }
                 else{
                     mAutoCallText.setText("AllIN");
                 }

                    }

         }
         else{
             // Outside aof rooms the label is the capped call amount set just before by the
             // calling drawing method.
             invisibaleText(mAutoFollowAntes);

             mAutoCallText.setText(String.valueOf(mAutoFollowAntes));
         }
     }
     /**
      * Hides the label only for a negative amount; nothing in this class makes it visible again.
      */
     private void invisibaleText(int callAmout){
         if (callAmout < 0) {
             mAutoCallText.setVisibility(View.INVISIBLE);
         }
     }
    /**
     * Same layout as updateReadyUI but with fold shown selected, and the panel is always shown
     * whatever isNotOneAction says.
     */
    private void updateAutoFoldUI()
    {
        Log.d(TAG, "updateAutoFoldUI");
        mAutoFoldEnabled.setVisibility(View.VISIBLE);
        mAutoFoldDisabled.setVisibility(View.INVISIBLE);

        if (mCallChips > 0)
        {
            mAutoCallView.setVisibility(View.VISIBLE);
            mAutoCheckView.setVisibility(View.INVISIBLE);
            mAutoCallEnabled.setVisibility(View.INVISIBLE);
            mAutoCallDisabled.setVisibility(View.VISIBLE);
            mAutoFollowAntes = mCallChips;
            if (mAutoFollowAntes > mMyChips)
            {
                mAutoFollowAntes = mMyChips;
            }
            autoCallSetText();
            mAutoCallText.setPressed(false);
        }
        else
        {if(!isAofRoom){
            mAutoCallView.setVisibility(View.INVISIBLE);
        }

            if(!isAofRoom){
                mAutoCheckView.setVisibility(View.VISIBLE);
            }
            mAutoCheckDisabled.setVisibility(View.VISIBLE);
            mAutoCheckEnabled.setVisibility(View.INVISIBLE);
        }
        mAutoAction.setVisibility(View.VISIBLE);
        Log.d("Aser", "updateAutoFoldUI");

    }

    /**
     * Shows check selected and fold unselected; mAutoFollowAntes is not recomputed here.
     */
    private void updateAutoCheckUI()
    {
        Log.d(TAG, "updateAutoCheckUI");
        mAutoFoldEnabled.setVisibility(View.INVISIBLE);
        mAutoFoldDisabled.setVisibility(View.VISIBLE);

        if (!isAofRoom) {
            mAutoCallView.setVisibility(View.INVISIBLE);
        }

        mAutoCheckDisabled.setVisibility(View.INVISIBLE);
        mAutoCheckEnabled.setVisibility(View.VISIBLE);

        mAutoAction.setVisibility(View.VISIBLE);
        Log.d("Aser", "updateAutoCheckUI");
    }
    /**
     * Returns the antes from the last checkAutoAction, or 0 after onAutoActionCheckEnd.
     */
    public int getAntes(){
        Log.d(TAG, "getAntes: "+mMyAntes);
        return mMyAntes;
    }
    /**
     * Locks mAutoFollowAntes to min(call, chips), the value handleAutoAction later compares with
     * the live bet; the label is drawn pressed to mark the selection.
     */
    private void updateAutoCallUI()
    {
        Log.d(TAG, "updateAutoCallUI");
        mAutoFoldEnabled.setVisibility(View.INVISIBLE);
        mAutoFoldDisabled.setVisibility(View.VISIBLE);

        mAutoCheckView.setVisibility(View.INVISIBLE);

        mAutoFollowAntes = mCallChips;
        if (mAutoFollowAntes > mMyChips)
        {
            mAutoFollowAntes = mMyChips;
        }

        mAutoCallDisabled.setVisibility(View.INVISIBLE);
        mAutoCallEnabled.setVisibility(View.VISIBLE);

        autoCallSetText();
        mAutoCallText.setPressed(true);

        mAutoAction.setVisibility(View.VISIBLE);
        Log.d("Aser", "updateAutoCallUI");
    }
    /**
     * onAutoAction receives the flag and bet chosen in handleAutoAction;
     * checkActionBtnIsVisibility is not called in this class.
     */
    public interface onAutoActions
    {
        public void onAutoAction(int flag, int bet);
        public int checkActionBtnIsVisibility();
    }
}
