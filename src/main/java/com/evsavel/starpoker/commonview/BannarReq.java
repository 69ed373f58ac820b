/*
 * Holds a list of banner entries, each with a title, an image source and a link URL. Only getters
 * are declared, so each returns null until the list or the entry has been filled.
 */
package com.evsavel.starpoker.commonview;

import java.util.List;

/**
 * 发现页横幅列表（api/bananer_star.json）
 */
public class BannarReq {
    private List<BananerBean> bananer;

    public List<BananerBean> getBananer() {
        return bananer;
    }

    public static class BananerBean {
        private String title;
        private String imgsrc;
        private String linkurl;

        public String getTitle() {
            return title;
        }

        public String getImgsrc() {
            return imgsrc;
        }

        public String getLinkurl() {
            return linkurl;
        }
    }
}
