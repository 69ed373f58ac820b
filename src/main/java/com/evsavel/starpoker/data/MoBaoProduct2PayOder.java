/*
 * Bundles a pay order and its product into one serializable object, set together by the
 * constructor and replaceable one at a time through the setters; serializing it with non-null
 * parts also requires both part classes to be Serializable.
 */
package com.evsavel.starpoker.data;

import java.io.Serializable;

public class MoBaoProduct2PayOder implements Serializable{
    MoBaoPayOrderBean payOrder;
    PayProductBean product;

    public MoBaoProduct2PayOder(MoBaoPayOrderBean payOrder, PayProductBean product) {
        this.payOrder = payOrder;
        this.product = product;
    }

    public MoBaoPayOrderBean getPayOrder() {
        return payOrder;
    }

    public void setPayOrder(MoBaoPayOrderBean payOrder) {
        this.payOrder = payOrder;
    }

    public PayProductBean getProduct() {
        return product;
    }

    public void setProduct(PayProductBean product) {
        this.product = product;
    }
}
