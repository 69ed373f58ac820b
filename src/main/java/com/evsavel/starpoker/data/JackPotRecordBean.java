/*
 * Holds a list of jackpot payout records, each with a user name, chip amount, type, record value
 * and time string. Nothing in these classes assigns the fields, so they keep Java defaults (null
 * or 0) unless filled from outside.
 */
package com.evsavel.starpoker.data;

import java.util.List;

/**
 * 奖池中奖记录（api/jackpot/exchangerecord）
 */
public class JackPotRecordBean {
    /**
     * Null until populated, so callers must check it before iterating.
     */
    private List<RecordBean> record;

    public List<RecordBean> getRecord() {
        return record;
    }

    public static class RecordBean {
        private String user_name;
        private int sb_chip;
        private int type;
        private int record;
        private String record_time;

        public String getUser_name() {
            return user_name;
        }

        public int getSb_chip() {
            return sb_chip;
        }

        public int getType() {
            return type;
        }

        public int getRecord() {
            return record;
        }

        public String getRecord_time() {
            return record_time;
        }
    }
}
