/*
 * Describes one payment option. The constructor sets type, title, pay code, name and pay type,
 * while service type starts null and is set only through setServiceType.
 */
package com.evsavel.starpoker.data;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PayTypeBean implements Serializable {
    private int type;
    private String title;
    private String payCode;
    private String name;
    private String payType;
    private String serviceType;

    public PayTypeBean(int type, String title, String payCode, String name, String payType) {
        this.type = type;
        this.title = title;
        this.payCode = payCode;
        this.name = name;
        this.payType = payType;
    }

    /**
     * Only type and title have getters. PayCode, name, payType and serviceType are stored but
     * cannot be read through this class.
     */
    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
