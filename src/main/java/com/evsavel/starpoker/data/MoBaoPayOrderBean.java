package com.evsavel.starpoker.data;

import java.io.Serializable;

/**
 * 下单结果（api/order/getOrderNo）
 */
public class MoBaoPayOrderBean implements Serializable {
    private int status;
    private String orderNo;

    public int getStatus() {
        return status;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
