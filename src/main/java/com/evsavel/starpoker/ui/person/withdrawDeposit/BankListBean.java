/*
 * Holds a status code and the list of the user's bank cards, one ListBean per card with its bank,
 * card and currency fields.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import java.io.Serializable;
import java.util.List;

/**
 * The user's bank cards (api/userbankcard/listByUserId), read by Gson by field name. A card is
 * handed to BankAddActivity for editing, so it stays Serializable.
 */
public class BankListBean {

    private int status;
    /**
     * Null when the reply has no list key, so check before iterating; an empty JSON array gives an
     * empty list.
     */
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Only the card is Serializable, so a single card can travel in an Intent extra while the
     * outer reply cannot.
     */
    public static class ListBean implements Serializable {
        private int id;
        private String bank_type;
        private String card_no;
        private String name;
        private String number;
        private int moneytype_id;
        private String er_name;
        private double exchangeRate;

        public int getId() {
            return id;
        }

        public String getBank_type() {
            return bank_type;
        }

        public String getCard_no() {
            return card_no;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public int getMoneytype_id() {
            return moneytype_id;
        }

        public String getEr_name() {
            return er_name;
        }

        public double getExchangeRate() {
            return exchangeRate;
        }
    }
}
