/*
 * Declares the callbacks a poker table menu invokes for its entries, such as keeping a seat,
 * standing up, leaving, rebuying, settings, dismissing the room, sound, shop and raise options.
 */
package com.evsavel.starpoker.ui.pokertable.menu;

public interface MenuOnClickListener {
    void onPreMenuShow();

    /**
     * 挂起
     * */
    void onRequestKeepSeat();

    /**
     * 坐下、站起
     * */
    void onRequestStandUp();

    void onTakeOut();

    /**
     * 退出房间
     * */
    void onRequestLeave();

    /**
     * Rebuy
     * */
    void onRequestReBuyIn();

    /**
     * 设置
     * */
    void onSetting();

    void onMarchManager();

    /**
     * 解散房间
     * */
    void onDismissRoom();

    void onTustShip();

    void onOwnerOption();

    void onDealSound();

    void onShopClick();

    void onRaiseSetting();

}
