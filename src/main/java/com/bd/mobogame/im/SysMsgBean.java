/*
 * Holds the parsed system-message reply: a list of entries, each with a type, title, brief,
 * publish time, url and icon resource. Nothing here sets the fields, so whatever fills them from
 * the reply decides their values.
 */
package com.bd.mobogame.im;

import java.util.List;

/**
 * The system message reply: {status, list:[{type, title, brief, pubTime, url, iconRes}]}.
 */
public class SysMsgBean {

    /**
     * Has no initial value, so getList returns null until the list is filled.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int type;
        private String title;
        private String brief;
        private String pubTime;
        private String url;
        private int iconRes;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getBrief() {
            return brief;
        }

        public String getPubTime() {
            return pubTime;
        }

        public String getUrl() {
            return url;
        }

        public int getIconRes() {
            return iconRes;
        }
    }
}
