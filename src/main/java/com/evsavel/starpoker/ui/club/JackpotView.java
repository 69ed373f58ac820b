package com.evsavel.starpoker.ui.club;

import com.telnero.testapp.libs.view.IBaseView;

/**
 * Callbacks a jackpot screen implements to receive jackpot and blind setting results.
 */
public interface JackpotView extends IBaseView {

    /**修改blind mode 结果
     */
    void onSettingBlindChange(int mode_blind);

    /**
     * jack pot set
     */
    void onJackPotSettingRate();

    /**
     * jack pot info
     */
    void onGetJackPotList(JackPotListBean jackPotListBean);

    /**
     * jackpot 开关
     */
    void onJackPotOpen();

    void onSettingChange();
}
