/*
 * Carries the profile fields of one player, with getters only and no setters.
 */
package com.evsavel.starpoker.ui.person;

/**
 * Another player's profile, the api/customer/detail reply read by Gson by field name.
 */
public class UserInfoBean {

    /**
     * Keys missing from the reply keep Java defaults under Gson: 0 for status, user_id and sex,
     * null for the strings.
     */
    private int status;
    private int user_id;
    private String nick;
    private String head_pic_name;
    private String person_sign;
    private String phone;
    private int sex;

    public int getStatus() {
        return status;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNick() {
        return nick;
    }

    public String getHead_pic_name() {
        return head_pic_name;
    }

    public String getPerson_sign() {
        return person_sign;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }
}
