package com.evsavel.starpoker.nanyang.ui;

/**
 * @Description :灯光相关的接口
 */
public interface ILights {

    /**
     * 开启灯光
     */
    void openLight();

    /**
     * 关闭灯光
     */
    void closeLight();

    /**
     * 灯光旋转
     */
    void rotateLight();
}
