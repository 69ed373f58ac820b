/*
 * Sets up the AOF variant of the shared group table form: once the view exists it hides the
 * insurance, straddle and muck settings, and SendRequest turns the inherited form state into a
 * single requestCreateAofRoom call.
 */
package com.evsavel.starpoker.ui.play;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.request.GetTribeListReq;
import com.yswl.ypk.R;

public class GroupSetAOFCommonFragment extends GroupSetCommonFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
    }

    @Override
    void SendRequest(int mToSelectTribeid, int isPrivate) {
        // After the tribe list failed to load, only a toast is shown and no room is created.
        if (netWorkIsError) {
            ToastUtil.showShortToast(this.getActivity().getApplicationContext(), "获取联盟列表异常，请退出当前页面重试");
        } else {
            // A slider value of 20 becomes 0 and 0 becomes 1; any other value, such as 10, is sent
            // as it is.
            int poolswitch = totalChipProgress==20?0:(totalChipProgress==0?1:totalChipProgress);
            Log.d("SendRequest","SendRequest:"+getNeedIdous());
            // The fee is integer math from left to right: chip 4000 times singleChip 1 is 4000, /
            // 2000 is 2, and times (time index 1 + 1) is 4. The tribe id is used only when the
            // list is loaded and a button is checked; otherwise it is 0.
            PokerReq.requestCreateAofRoom(groupSetActivity, httpListener, mStrPokerName, mBet, mToSelectTribeid, chipArray[iChipProgress]
                    , mControlSwitch, isPrivate, chipArray[iChipProgress]*singleChip/2000*(iTimeProgress+1),
                    timeArray[iTimeProgress], iSmallBring, iBigBring,getNeedIdous(),mGroupId, mGroupType, mIpSwitch,
                    mGpsSwitch, peopleArray[iPeopleProgress],pumpingPercent,mStraddleSwitch,mShortestTime,
                    (mGetTribereq != null && mTribeRg.getCheckedRadioButtonId() != -1)
                            ? ((GetTribeListReq.DataBean.ListBean) mGetTribereq.getData().getList().get(getCheckTribe())).getId()
                            : 0,
                    0,min_persion,poolswitch,ratePoolProgress);
        }
    }

    //初始化UI显示
    @Override
    public void initUi(){
        View view=getView();
        view.findViewById(R.id.insurance_set).setVisibility(View.GONE);
        view.findViewById(R.id.straddle_set).setVisibility(View.GONE);
        view.findViewById(R.id.muck_set).setVisibility(View.GONE);
    }
    @Override
    String GameTypeName() {
        return "AOF";
    }
}
