/*
 * Keeps one saved login as data set once in the constructor: id, login type, token, password,
 * nick, sex and avatar file name, with getters for all but sex.
 */
package com.evsavel.starpoker.ui.login;

/**
 * 保存的登录账号，同一 id 视为同一账号
 */
public class AccountUserBean {
    private int id;
    private int loginType;
    private String loginToken;
    private String mPassword;
    private String nick;
    private Integer sex;
    private String head_pic_name;

    public AccountUserBean(int id, int loginType, String loginToken, String mPassword, String nick, Integer sex,
            String head_pic_name) {
        this.id = id;
        this.loginType = loginType;
        this.loginToken = loginToken;
        this.mPassword = mPassword;
        this.nick = nick;
        this.sex = sex;
        this.head_pic_name = head_pic_name;
    }

    public int getId() {
        return id;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getmPassword() {
        return mPassword;
    }

    public String getNick() {
        return nick;
    }

    public String getHead_pic_name() {
        return head_pic_name;
    }

    @Override
    public boolean equals(Object o) {
        // Only id is compared, so two beans with id 7 but different tokens are equal: a list's
        // contains or remove matches the older entry, and a HashSet keeps just one of them.
        return o instanceof AccountUserBean && ((AccountUserBean) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
