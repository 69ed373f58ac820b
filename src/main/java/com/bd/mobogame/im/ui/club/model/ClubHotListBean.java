/*
 * Read-only holder of the hot-club response. Each DataBean entry is one club, and ClubHotAdapter
 * shows its name per row.
 */
package com.bd.mobogame.im.ui.club.model;

import java.util.List;

/**
 * The hot club list of the club search: {status, data:[{id, type, name, header, totalCount}]}.
 */
public class ClubHotListBean {

    /**
     * Null when the response has no data, not an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One club entry. It has only getters, so nothing here changes an entry after it is built.
     */
    public static class DataBean {
        private int id;
        private int type;
        private String name;
        private String header;
        private int totalCount;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getHeader() {
            return header;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
