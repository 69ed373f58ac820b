/*
 * Sends the jackpot fund requests for one club: recharging or withdrawing through jackpotAddMoney,
 * and listing fund records through jackpotFundList. Each builds a GET path and passes a BaseView
 * callback that receives the bean Gson parsed from the reply. Both show the view's loading dialog
 * first, strip a leading "club_" from the club id, and add a blindId parameter only for positive
 * blind ids. getCheckAmount turns the typed amount into an int.
 */
package com.evsavel.starpoker.ui.club;

import com.google.gson.reflect.TypeToken;
import com.evsavel.starpoker.ui.base.BaseHttpRequestPresenter;
import com.evsavel.starpoker.ui.base.Data;
import com.telnero.testapp.libs.utils.ToastUtils;
import com.yswl.ypk.R;

public class JackPotAddMoneyPresenter extends BaseHttpRequestPresenter<JackpotAddView> {
    JackpotAddView jackpotView;

    public JackPotAddMoneyPresenter(JackpotAddView jackpotView) {
        super(jackpotView);
        this.jackpotView = jackpotView;
    }

    /**
     * preId goes out as the "type" parameter and type goes out as "potType". For example, id
     * "club_7", preId 1, count 500, type 0 and blindId 3 give
     * "jackpot/fundrecharge?id=7&type=1&value=500&userId=...&potType=0&blindId=3".
     */
    public void jackpotAddMoney(String id, int preId, int count, int type, int blindId) {
        jackpotView.showLoadingDialog();
        if (id.startsWith("club_")) {
            id = id.substring(5);
        }
        String urlExt = getParamBlindId(blindId);

        getRequest("jackpot/fundrecharge?id=" + id + "&type=" + preId + "&value=" + count + "&userId=" + Data.getUserId() + "&potType=" + type + urlExt, null, new BaseRespone<>(new BaseView<JackpotAddView, JackPotAddBean>(jackpotView) {
            @Override
            public void onGetBaseData(JackPotAddBean data) {
                // Status 0 shows a recharge-success string when type is 0 and a withdraw-success
                // string otherwise, then hands the bean to onAddMoney. Status 2 picks a not-enough
                // string by type in the same way. Any other status shows the connect-fail string.
                if (data.getStatus() == 0) {
                    if (type == 0) {
                        ToastUtils.showShort(R.string.club_fund_recharge_success);
                    } else {
                        ToastUtils.showShort(R.string.club_fund_withdraw_success);
                    }
                    baseView.onAddMoney(data);
                } else if (data.getStatus() == 2) {
                    if (type == 0) {
                        ToastUtils.showShort(R.string.club_fund_not_enough);
                    } else {
                        ToastUtils.showShort(R.string.club_pool_not_enough);
                    }
                } else {
                    ToastUtils.showShort(R.string.connect_server_fail);
                }
            }
        }, new TypeToken<JackPotAddBean>() {
        }.getType()));
    }

    protected String getParamBlindId(int blindId) {
        String urlExt = "";
        // A blindId of 0 yields "" and a blindId of 5 yields "&blindId=5".
        if (blindId > 0) {
            urlExt = "&blindId=" + blindId;
        }
        return urlExt;
    }

    public int getCheckAmount(String editTextValue) {
        int count = 0;
        // Any parse failure, such as "12a", empty text or null, shows a hint and returns 0. A
        // value like "-5" parses and is returned unchanged.
        try {
            count = Integer.valueOf(editTextValue);
        } catch (Exception e) {
            ToastUtils.showShort(R.string.tips_type_correct_num);
            e.printStackTrace();
        }
        return count;
    }

    public void jackpotFundList(String clubId, int type, final String time, int blindId) {
        jackpotView.showLoadingDialog();
        if (clubId.startsWith("club_")) {
            clubId = clubId.substring(5);
        }
        String urlExt = getParamBlindId(blindId);
        getRequest("jackpot/fundRecord?clubId=" + clubId + "&type=" + type + "&time=" + time + urlExt, null, new BaseRespone<>(new BaseView<JackpotAddView, ClubFundRecord>(jackpotView) {
            @Override
            public void onGetBaseData(ClubFundRecord clubFundRecord) {
                // Only status 0 reaches the view, and time is handed back unchanged alongside the
                // records.
                if (clubFundRecord.getStatus() == 0) {
                    baseView.onGetFoundList(clubFundRecord, time);
                }
            }
        }, new TypeToken<ClubFundRecord>() {
        }.getType()));
    }
}
