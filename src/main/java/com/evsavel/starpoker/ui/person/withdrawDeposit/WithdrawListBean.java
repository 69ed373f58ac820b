package com.evsavel.starpoker.ui.person.withdrawDeposit;

import java.util.List;

/**
 * Deposit or withdrawal history (api/bonus/list), read by Gson by field name. Times are epoch
 * milliseconds as text; status "0" applied, "1" passed, "2" refused.
 */
public class WithdrawListBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String createTime;
        private String successTime;
        private int applyMoney;
        private String er_name;
        private String status;

        public String getCreateTime() {
            return createTime;
        }

        public String getSuccessTime() {
            return successTime;
        }

        public int getApplyMoney() {
            return applyMoney;
        }

        public String getEr_name() {
            return er_name;
        }

        public String getStatus() {
            return status;
        }
    }
}
