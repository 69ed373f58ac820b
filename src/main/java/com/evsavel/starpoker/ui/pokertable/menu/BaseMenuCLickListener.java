/*
 * An abstract, do-nothing implementation of MenuOnClickListener, so a table menu handler can
 * override only the actions it handles and inherit empty bodies for the rest.
 */
package com.evsavel.starpoker.ui.pokertable.menu;

import com.evsavel.starpoker.util.DialogUtils;

public abstract class BaseMenuCLickListener implements MenuOnClickListener {
    public void onPreMenuShow() {

    }

    /**
     * 挂起
     * */
    public void onRequestKeepSeat() {

    }

    /**
     * 坐下、站起
     * */
    @Override
    public void onRequestStandUp() {

    }

    @Override
    public void onTakeOut() {

    }

    /**
     * 退出房间
     * */
    @Override
    public void onRequestLeave() {

    }

    /**
     * Rebuy
     * */
    @Override
    public void onRequestReBuyIn() {

    }

    /**
     * 设置
     * */
    public void onSetting() {

    }

    @Override
    public void onMarchManager() {

    }

    /**
     * 解散房间
     * */
    @Override
    public void onDismissRoom() {

    }

    @Override
    public void onTustShip() {

    }

    @Override
    public void onOwnerOption() {

    }

    @Override
    public void onDealSound() {

    }

    @Override
    public void onShopClick() {

    }

    @Override
    public void onRaiseSetting() {

    }

    /**
     * These two background overloads are not declared in MenuOnClickListener. They are extra hooks
     * with empty bodies, and the second one receives the chosen background style.
     */
    public void onChangeBackground() {

    }

    public void onChangeBackground(DialogUtils.BG_STYLE bg_style) {
    }


}
