/*
 * A concrete no-op UserActionCallback: every void method does nothing and every query returns zero
 * or false. Callers can hand it to the table controls, and subclasses override only the events and
 * values they need.
 */
package com.evsavel.starpoker.ui.pokertable.menu;

import android.view.View;

public class BaseUserActionCallback implements UserActionCallback{
    @Override
    public void onUserAction(int type, int chips) {

    }

    public void forceShowCards() {

    }

    @Override
    public void onMessageClick(View view) {

    }

    @Override
    public void onRequestNextCard() {

    }

    @Override
    public void sendEmojiMessage(int index) {

    }

    @Override
    public boolean showBBRates() {
        return false;
    }

    /**
     * Every numeric query here reports 0 until it is overridden, so any limit or amount built from
     * these values starts at zero.
     */
    @Override
    public int getMinChips() {
        return 0;
    }

    @Override
    public int getMinRaise() {
        return 0;
    }

    @Override
    public int getPlayerChipsInHand() {
        return 0;
    }

    @Override
    public int getMicStatus() {
        return 0;
    }

    @Override
    public void onSituation() {

    }

    @Override
    public void onSituationMtt() {

    }

    @Override
    public int getBigBlindAntes() {
        return 0;
    }

    @Override
    public int getCanRaise() {
        return 0;
    }

    @Override
    public int getSngRoomFee() {
        return 0;
    }

    @Override
    public int getPOTAntes() {
        return 0;
    }

    @Override
    public void onMttRebuyClick(int index) {

    }

    @Override
    public void onMttRebuyConfirm() {

    }

    @Override
    public void setWaitOptionType(int waitOptionType) {

    }

    @Override
    public void onMttRebuyStore() {

    }

    @Override
    public void onMttRebuyJewelConvert() {

    }

    @Override
    public void onMttRebuyAutoConfirm() {

    }

    @Override
    public int getAddTimeConstantlyClickCount() {
        return 0;
    }

    /**
     * Boolean results default to false, so a caller that branches on onAddTime or startRecordVoice
     * sees false from each of them.
     */
    @Override
    public boolean onAddTime(int leftTimes, int timeLong) {
        return false;
    }

    @Override
    public void onResumeGame() {

    }

    @Override
    public boolean startRecordVoice() {
        return false;
    }

    @Override
    public void stopRecordVoice(boolean needSend) {

    }
}
