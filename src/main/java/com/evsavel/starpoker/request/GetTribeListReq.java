/*
 * Exposes a status code and a nested list of tribe id/name pairs through getters only. The data
 * and list fields are null until filled, so callers must check each level before reading items.
 */
package com.evsavel.starpoker.request;

import java.util.List;

/**
 * 可选部落列表（api/manage-tribe-list）：{status, data:{list:[{id, name}]}}
 */
public class GetTribeListReq {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One tribe entry: a numeric id and a name.
         */
        public static class ListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
