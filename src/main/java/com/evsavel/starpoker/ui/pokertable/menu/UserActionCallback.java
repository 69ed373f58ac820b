/*
 * Declares what the poker table's action controls need from their host: handlers for player
 * actions, messages, emojis, MTT rebuys, added time, resuming and voice recording, plus queries
 * for chip, raise, blind and fee amounts and mic status.
 */
package com.evsavel.starpoker.ui.pokertable.menu;

import android.view.View;

public interface UserActionCallback {
        /**
         * Carries the action type together with the chip amount that goes with it.
         */
        void onUserAction(int type, int chips);

        void onMessageClick(View view);

        void onRequestNextCard();

        void sendEmojiMessage(int index);

        boolean showBBRates();

        int getMinChips();

        int getMinRaise();

        int getPlayerChipsInHand();

        int getMicStatus();

        void onSituation();

        void onSituationMtt();

        int getBigBlindAntes();

        int getCanRaise();

        int getSngRoomFee();

        int getPOTAntes();

        void onMttRebuyClick(int index);

        void onMttRebuyConfirm();

        void setWaitOptionType(int type);

        void onMttRebuyStore();

        void onMttRebuyJewelConvert();

        void onMttRebuyAutoConfirm();

        int getAddTimeConstantlyClickCount();

        boolean onAddTime(int leftTimes, int timeLong);

        void onResumeGame();

        boolean startRecordVoice();

        void stopRecordVoice(boolean needSend);
}
