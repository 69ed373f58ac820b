/*
 * Carries one order number string, null until assigned from outside. It is Serializable, so Java
 * serialization can write it.
 */
package com.evsavel.starpoker.data;

import java.io.Serializable;

/**
 * 下单结果（api/order/getOrderNo）
 */
public class MoBaoPayOrderBean implements Serializable {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
