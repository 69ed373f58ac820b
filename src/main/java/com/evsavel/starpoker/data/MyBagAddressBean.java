/*
 * Bundles one recipient's delivery details as four strings: name, mobile number, WeChat id and
 * address. They are fixed by the constructor and read back through getters, with no setters.
 */
package com.evsavel.starpoker.data;

/**
 * 奖品收货信息
 */
public class MyBagAddressBean {
    private String userName;
    private String mobile;
    private String wechat;
    private String address;

    /**
     * All four parameters are strings, so swapped arguments still compile; keep the order name,
     * mobile, wechat, address.
     */
    public MyBagAddressBean(String userName, String mobile, String wechat, String address) {
        this.userName = userName;
        this.mobile = mobile;
        this.wechat = wechat;
        this.address = address;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWechat() {
        return wechat;
    }

    public String getAddress() {
        return address;
    }
}
