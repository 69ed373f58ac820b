package com.evsavel.starpoker.ui.club;

import com.telnero.testapp.libs.view.IBaseView;

/**
 * Callbacks of the jackpot add-money screen: a finished recharge or withdraw, and a page of fund
 * records for the paging cursor lstTime.
 */
public interface JackpotAddView extends IBaseView {

    void onAddMoney(JackPotAddBean map);

    void onGetFoundList(ClubFundRecord res, String lstTime);
}
