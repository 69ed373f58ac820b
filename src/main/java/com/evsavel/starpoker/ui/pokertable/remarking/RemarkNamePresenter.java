/*
 * Sends a friend's new remark name to the server. When the reply status is 0, it tells the
 * RemarkView and stores any returned remark list in IMManager; any other status shows a
 * connection-failure toast.
 */
package com.evsavel.starpoker.ui.pokertable.remarking;

import android.net.Uri;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.ui.contacts.model.RemarkListBean;
import com.google.gson.reflect.TypeToken;
import com.evsavel.starpoker.ui.base.BaseHttpRequestPresenter;
import com.evsavel.starpoker.ui.base.CommonResponse;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.club.BaseRespone;
import com.evsavel.starpoker.ui.club.BaseView;
import com.telnero.testapp.libs.utils.ToastUtils;
import com.yswl.ypk.R;

import java.util.List;

public class RemarkNamePresenter extends BaseHttpRequestPresenter<RemarkView> {
    /**
     * The same view that is passed to the base presenter, kept for use inside the callbacks.
     */
    RemarkView jackpotView;

    public RemarkNamePresenter(RemarkView view) {
        super(view);
        jackpotView = view;
    }

    public void remarkName(final int friendId, final String remarks){
        jackpotView.showLoadingDialog();
        // The remark text is URI-encoded so that spaces or ampersands cannot break the query, and
        // the user and friend ids are sent as they are. The TypeToken lets the reply be parsed as
        // a list of RemarkListBean.
        getRequest("friendRemarks/updateRemarks?user_id="+ Data.getUserId() + "&friend_id=" + friendId+"&remarks="+Uri.encode(remarks) , null, new BaseRespone<>(new BaseView<RemarkView,
                CommonResponse<List<RemarkListBean>>>(jackpotView) {
            @Override
            public void onGetBaseData(CommonResponse<List<RemarkListBean>> response) {
                // Only status 0 counts as success, and the view gets the text that was sent, not
                // anything from the reply.
                if(response.getStatus() == 0 ) {
                    jackpotView.onRemarkName(remarks);
                    if (response.getData() != null) {
                        IMManager.getInstance().setRemarkList(response.getData());
                    }
                }else{
                    ToastUtils.showShort(R.string.connect_server_fail);
                }
            }
        }, new TypeToken<CommonResponse<List<RemarkListBean>>>() {
        }.getType()));
    }
}
