/*
 * Generic contract for a screen that loads data of type T. It has callbacks for success and
 * failure and for showing and hiding a loading indicator.
 */
package com.evsavel.starpoker.nanyang.game.base;

import android.view.View;

public interface IBaseView<T> {

    /**
     * 获取View
     */
    View getContentView();

    /**
     * 请求错误
     */
    void onFailed(String msg);

    /**
     * 显示内容
     */
    void onGetData(T data);

    /**
     * 显示loading
     */
    void showLoadingDialog();

    /**
     * 隐藏loading
     */
    void hideLoadingDialog();

}
