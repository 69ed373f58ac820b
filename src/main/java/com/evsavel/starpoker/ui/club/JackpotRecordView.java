/*
 * Declares the callback that hands one jackpot record to a view.
 */
package com.evsavel.starpoker.ui.club;

import com.evsavel.starpoker.data.JackPotRecordBean;
import com.telnero.testapp.libs.view.IBaseView;

interface JackpotRecordView extends IBaseView {
    void onJackpotRecord(JackPotRecordBean record);
}
