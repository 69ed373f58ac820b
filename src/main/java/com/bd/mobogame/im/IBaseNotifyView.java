package com.bd.mobogame.im;

/**
 * A screen that can show the in-app banner of new buy-in, club and tribe requests.
 */
public interface IBaseNotifyView {

    void showControlView();

    void showClubView();

    void showTribeView();
}
