/*
 * Callback through which RemarkNamePresenter reports a saved remark name.
 */
package com.evsavel.starpoker.ui.pokertable.remarking;

import com.telnero.testapp.libs.view.IBaseView;

public interface RemarkView extends IBaseView {
    void onRemarkName(String remarks);
}
