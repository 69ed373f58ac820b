/*
 * Holds the parsed reply of the jackpot settingList request: a status and message, the jackpot's
 * id, a setting status, its money and a list of per-blind settings. Each SeetingBean carries one
 * blind's level, money, status and special type, plus a list of DetailBean rows holding a type and
 * a rate. Field names must match the reply's JSON keys, because Gson fills them by name through
 * the TypeToken in JackPotPresenter, and renaming a field breaks that mapping. All three classes
 * implement Serializable, so the whole tree, including the nested lists, can be serialized
 * together.
 */
package com.evsavel.starpoker.ui.club;

import java.io.Serializable;
import java.util.List;

public class JackPotListBean implements Serializable {

    private String msg;
    private int status;
    private int id;
    private int jackpot_setting_status;
    private int jackpot_money;
    /**
     * Stays null when the reply has no "seeting" key, so callers that iterate it must check for
     * null.
     */
    private List<SeetingBean> seeting;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getJackpot_setting_status() {
        return jackpot_setting_status;
    }

    public void setJackpot_setting_status(int jackpot_setting_status) {
        this.jackpot_setting_status = jackpot_setting_status;
    }

    public int getJackpot_money() {
        return jackpot_money;
    }

    public void setJackpot_money(int jackpot_money) {
        this.jackpot_money = jackpot_money;
    }

    public List<SeetingBean> getSeeting() {
        return seeting;
    }

    public void setSeeting(List<SeetingBean> seeting) {
        this.seeting = seeting;
    }

    /**
     * Because the class is static and nested, Gson can create it and it can be serialized without
     * an outer JackPotListBean instance.
     */
    public static class SeetingBean implements Serializable {

        private int setting_id;
        private int blind_level;
        private int blind_money;
        private int setting_status;
        private int special_type;

        public int getBlind_money() {
            return blind_money;
        }

        public void setBlind_money(int blind_money) {
            this.blind_money = blind_money;
        }

        public int getSetting_id() {
            return setting_id;
        }

        public void setSetting_id(int setting_id) {
            this.setting_id = setting_id;
        }

        public int getBlind_level() {
            return blind_level;
        }

        public void setBlind_level(int blind_level) {
            this.blind_level = blind_level;
        }

        public int getSetting_status() {
            return setting_status;
        }

        public void setSetting_status(int setting_status) {
            this.setting_status = setting_status;
        }

        public int getSpecial_type() {
            return special_type;
        }

        public void setSpecial_type(int special_type) {
            this.special_type = special_type;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * Declared after its accessors. Gson maps it from the "detail" key like the other fields,
         * and it stays null if that key is absent.
         */
        private List<DetailBean> detail;

        public static class DetailBean implements Serializable {

            /**
             * Gson matches this field by its exact spelling, seting_detail_id, so the JSON key
             * must be spelled the same way.
             */
            private int seting_detail_id;
            private int setting_detail_type;
            private int setting_detail_rate;

            public int getSeting_detail_id() {
                return seting_detail_id;
            }

            public void setSeting_detail_id(int seting_detail_id) {
                this.seting_detail_id = seting_detail_id;
            }

            public int getSetting_detail_type() {
                return setting_detail_type;
            }

            public void setSetting_detail_type(int setting_detail_type) {
                this.setting_detail_type = setting_detail_type;
            }

            public int getSetting_detail_rate() {
                return setting_detail_rate;
            }

            public void setSetting_detail_rate(int setting_detail_rate) {
                this.setting_detail_rate = setting_detail_rate;
            }
        }
    }
}
