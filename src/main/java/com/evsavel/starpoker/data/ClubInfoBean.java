/*
 * Declares getters only, with no setters or constructor arguments, so the id, name and create
 * values cannot be changed through this class.
 */
package com.evsavel.starpoker.data;

/**
 * 俱乐部信息（带入时选择的俱乐部）：id、名称、创建者
 */
public class ClubInfoBean {
    private int id;
    private String name;
    private int create;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCreate() {
        return create;
    }
}
