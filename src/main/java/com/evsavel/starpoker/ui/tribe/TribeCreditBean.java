package com.evsavel.starpoker.ui.tribe;

/**
 * Reply of the tribe credit query: {status, data:{status, creditValue}}. data.status 0 means the
 * club's credit in the tribe is unlimited.
 */
public class TribeCreditBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        private int creditValue;

        public int getStatus() {
            return status;
        }

        public int getCreditValue() {
            return creditValue;
        }
    }
}
