package com.evsavel.starpoker.ui.club;

import java.util.List;

/**
 * Reply of jackpot/fundRecord: one page of fund moves, newest first. Gson fills it by field name.
 */
public class ClubFundRecord {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String operator;
        private int type;
        private int amount;
        private String time;

        public String getOperator() {
            return operator;
        }

        public int getType() {
            return type;
        }

        public int getAmount() {
            return amount;
        }

        public String getTime() {
            return time;
        }
    }
}
