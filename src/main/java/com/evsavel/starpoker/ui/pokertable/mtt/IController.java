package com.evsavel.starpoker.ui.pokertable.mtt;

import android.view.View;

/**
 *   Controller层接口
 */
public interface IController<T> {

    /**
     * 请求数据
     */
    void requestData();

    /**
     * 跟新item的视图
     */
    void convertItem(T t, View view);

}
