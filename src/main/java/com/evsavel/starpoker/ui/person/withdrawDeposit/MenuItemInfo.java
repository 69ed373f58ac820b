/*
 * Serializable data for one menu or payment-channel row, carried between screens as an intent
 * extra. The four-argument constructor fills in the target activity class for navigation menus.
 * The five-argument one fills in the pay and service types for pay channels and leaves the class
 * null.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import java.io.Serializable;

/**
 * 项信息
 */
public class MenuItemInfo implements Serializable {
    Class<?> cls;
    String name;
    int res;//图标
    int value;//数值
    String payType ;
    String serviceType;

    public String getPayType() {
        return payType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * cls stays null when the other constructor is used, so getCls is only meaningful for items
     * built here.
     */
    public MenuItemInfo(String name, int res, int value, Class cls) {
        this.name = name;
        this.res = res;
        this.value = value;
        this.cls = cls;
    }


    public MenuItemInfo(String name, int res, int value, String payType,String serviceType) {
        this.name = name;
        this.payType = payType;
        this.serviceType = serviceType;
        this.res = res;
        this.value = value;
    }

    public Class<?> getCls() {
        return cls;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
