/*
 * Describes one purchasable product by id, name, price and language tag. Only name and price can
 * change after creation, and Serializable lets Java serialization write it.
 */
package com.evsavel.starpoker.data;

import java.io.Serializable;

/**
 * 充值商品
 */
public class PayProductBean implements Serializable {
    private String productId;
    private String productName;
    /**
     * Stored as a float, so decimal amounts can be approximate; for example, 0.1 has no exact
     * float value.
     */
    private float price;
    private String lang;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public float getPrice() {
        return price;
    }

    public String getLang() {
        return lang;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
