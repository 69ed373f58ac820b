/*
 * Holds a status code and a list of currencies, each with an id, two names and a double
 * exchangeRate.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import java.util.List;

/**
 * Currencies with their rate to chips (api/exchangerate/listAll), read by Gson by field name.
 */
public class CurrencyBean {

    private int status;
    /**
     * Gson leaves list null when the key is absent, and status 0 when that key is absent.
     */
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Not Serializable, unlike the bank card entry.
     */
    public static class ListBean {
        private int id;
        private String name;
        private String name_cn;
        private double exchangeRate;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getName_cn() {
            return name_cn;
        }

        public double getExchangeRate() {
            return exchangeRate;
        }
    }
}
