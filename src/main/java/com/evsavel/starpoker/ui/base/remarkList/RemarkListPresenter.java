/*
 * Fetches a user's friend-remark list with a GET request and passes the list to the view. On a
 * status of 0 it also stores the list in Data.getMydata() under "id" and hands it to IMManager.
 * BaseRespone parses the JSON body, and the anonymous BaseView hides the loading dialog and
 * delivers the data only while the view is attached.
 */
package com.evsavel.starpoker.ui.base.remarkList;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.ui.contacts.model.RemarkListBean;
import com.google.gson.reflect.TypeToken;
import com.evsavel.starpoker.ui.base.BaseHttpRequestPresenter;
import com.evsavel.starpoker.ui.base.CommonResponse;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.club.BaseRespone;
import com.evsavel.starpoker.ui.club.BaseView;
import com.telnero.testapp.libs.utils.ToastUtils;
import com.telnero.testapp.libs.view.IBaseView;
import com.yswl.ypk.R;

import java.util.List;

public class RemarkListPresenter extends BaseHttpRequestPresenter<IBaseView> {
    public RemarkListPresenter(IBaseView baseView) {
        super(baseView);
    }

    public void getRemarkList(int userId) {
        // The TypeToken keeps the full generic type, so Gson can build
        // CommonResponse<List<RemarkListBean>> instead of raw maps.
        BaseRespone<CommonResponse<List<RemarkListBean>>, BaseView<IBaseView, CommonResponse<List<RemarkListBean>>>> respone
                = new BaseRespone<>(
                new BaseView<IBaseView, CommonResponse<List<RemarkListBean>>>(baseView) {
                    @Override public void onGetBaseData(CommonResponse<List<RemarkListBean>> data) {
                        // Only status 0 counts as success. Any other status shows
                        // connect_server_fail, and the view receives nothing.
                        if (data.getStatus() == 0) {
                            // When Mydata is null, caching is skipped, but the view still gets the
                            // list below.
                            if (Data.getMydata() != null) {
                                Data.getMydata().put("id", data.getData());
                                IMManager.getInstance().setRemarkList(data.getData());
                            }
                            RemarkListPresenter.this.baseView.onGetData(data.getData());
                        } else ToastUtils.showShort(R.string.connect_server_fail);
                    }
                },
                new TypeToken<CommonResponse<List<RemarkListBean>>>() { }.getType());
        // The user id goes in as a query parameter; for example, 42 requests
        // "friendRemarks/list?user_id=42".
        getRequest("friendRemarks/list?user_id=" + userId, null, respone);
    }
}
