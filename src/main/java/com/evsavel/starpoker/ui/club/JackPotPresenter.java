/*
 * Drives the jackpot settings screen. It switches the club jackpot and single blind levels on or
 * off, sets award rates, loads the settings list and opens a jackpot. Each of these is a GET
 * request whose parsed bean goes to a BaseView callback that reports back to the JackpotView, and
 * every request method shows the loading dialog before sending. getNoPrefixId strips a leading
 * "club_" from club ids, and checkEnoughIdou checks the locally stored "idou" balance without
 * making any request.
 */
package com.evsavel.starpoker.ui.club;

import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.evsavel.starpoker.ui.base.BaseHttpRequestPresenter;
import com.evsavel.starpoker.ui.base.Data;
import com.telnero.testapp.libs.utils.ToastUtils;
import com.yswl.ypk.R;

public class JackPotPresenter extends BaseHttpRequestPresenter<JackpotView> {
    JackpotView jackpotView;

    public JackPotPresenter(JackpotView jackpotView) {
        super(jackpotView);
        this.jackpotView = jackpotView;
    }

    /**
     * Delegates to a new JackpotNum on each call, so nothing is kept between calls.
     */
    public void getImageNumRes(int num, LinearLayout linearLayout) {
        new JackpotNum(num, linearLayout).showPoolNum();
    }

    /**
     * isOpen is sent unchanged as switchStatus. Status 0 calls onSettingChange, and any other
     * status shows the connect-fail string.
     */
    public void jackpotSettingSwitch(String clubId, int clubType, final int isOpen) {
        jackpotView.showLoadingDialog();
        String id = getNoPrefixId(clubId);
        getRequest("jackpot/jackpotSwitch?id=" + id + "&type=" + clubType + "&switchStatus=" + isOpen, null, new BaseRespone<>(new BaseView<JackpotView, JackPotOpenBean>(jackpotView) {
            @Override
            protected void onGetBaseData(JackPotOpenBean data) {
                if (data.getStatus() == 0) {
                    jackpotView.onSettingChange();
                } else {
                    ToastUtils.showShort(R.string.connect_server_fail);
                }
            }
        }, new TypeToken<JackPotOpenBean>() {
        }.getType()));
    }

    /**
     * For example, "club_12" becomes "12" and "12" stays "12". A null id throws
     * NullPointerException.
     */
    protected String getNoPrefixId(String clubId) {
        String id = clubId;
        if (id.startsWith("club_")) {
            id = id.substring(5);
        }
        return id;
    }

    /**
     * position is not sent to the server. It is captured and handed back to onSettingBlindChange,
     * so the view learns which item the reply belongs to.
     */
    public void jackpotBlindSwitch(int id, int isOpen, final int position) {
        jackpotView.showLoadingDialog();
        getRequest("jackpot/jackpotBlindSwitch?id=" + id + "&switchStatus=" + isOpen, null, new BaseRespone<>(new BaseView<JackpotView, JackPotOpenBean>(jackpotView) {
            @Override
            protected void onGetBaseData(JackPotOpenBean data) {
                if (data.getStatus() == 0) {
                    jackpotView.onSettingBlindChange(position);
                } else {
                    ToastUtils.showShort(R.string.connect_server_fail);
                }
            }
        }, new TypeToken<JackPotOpenBean>() {
        }.getType()));
    }

    public void setAwardRate(int blindId, int royalFlush, int straightFlush, int four) {
        jackpotView.showLoadingDialog();
        getRequest("jackpot/setawardrate?blindId=" + blindId + "&royalFlush=" + royalFlush + "&straightFlush=" + straightFlush + "&four=" + four, null, new BaseRespone<>(new BaseView<JackpotView, JackPotOpenBean>(jackpotView) {
            @Override
            public void onGetBaseData(JackPotOpenBean data) {
                if (data.getStatus() == 0) {
                    jackpotView.onJackPotSettingRate();
                } else {
                    ToastUtils.showShort(R.string.connect_server_fail);
                }
            }
        }, new TypeToken<JackPotOpenBean>() {
        }.getType()));
    }

    public void jackpotSettingList(String id, int type) {
        jackpotView.showLoadingDialog();
        id = getNoPrefixId(id);

        // The list reply goes to JackpotListBaseView, which forwards it to onGetJackPotList
        // whatever its status, unlike the other requests here.
        getRequest("jackpot/settingList?id=" + id + "&type=" + type, null, new BaseRespone<>(new JackpotListBaseView(jackpotView), new TypeToken<JackPotListBean>() {
        }.getType()));

    }

    private class JackpotListBaseView extends BaseView<JackpotView, JackPotListBean> {
        private JackpotListBaseView(JackpotView jackpotView) {
            super(jackpotView);
        }

        @Override
        public void onGetBaseData(JackPotListBean data) {
            JackPotPresenter.this.jackpotView.onGetJackPotList(data);
        }
    }

    public void openJackpot(String clubId, int type, int userId) {
        jackpotView.showLoadingDialog();
        String id = getNoPrefixId(clubId);
        getRequest("jackpot/openjackpot?Id=" + id + "&type=" + type + "&userId=" + userId, null, new BaseRespone<>(new BaseView<JackpotView, JackPotOpenBean>(jackpotView) {
            @Override
            public void onGetBaseData(JackPotOpenBean data) {
                // Statuses 0, 1 and 2 all count as opened. Status 3 shows the balance-not-enough
                // string, and anything else shows the connect-fail string.
                if (data.getStatus() == 0 || data.getStatus() == 1 || data.getStatus() == 2) {
                    jackpotView.onJackPotOpen();
                } else if (data.getStatus() == 3) {
                    ToastUtils.showShort(R.string.balance_not_enouth);
                } else {
                    ToastUtils.showShort(R.string.connect_server_fail);
                }
            }
        }, new TypeToken<JackPotOpenBean>() {
        }.getType()));
    }

    public boolean checkEnoughIdou() {
        // Only an Integer value counts; a missing key or another type, such as a Long, leaves idou
        // at 0.
        Object objectIdou = Data.getMydata().get("idou");
        int idou = 0;
        if (objectIdou != null) {
            if (objectIdou instanceof Integer) {
                idou = (int) objectIdou;
            }
        }
        // A balance of 9999 shows the not-enough-chips toast and returns false, while 10000 or
        // more returns true.
        if (idou < 10000) {
            ToastUtils.showShort(R.string.pay_not_enough_chips);
            return false;
        }
        return true;
    }
}
