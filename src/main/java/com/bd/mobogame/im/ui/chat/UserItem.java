package com.bd.mobogame.im.ui.chat;

import com.bd.mobogame.im.ui.contacts.model.ContactsModel;

/**
 * One avatar tile of the chat settings grid.
 */
public class UserItem {
    public String uid;
    public String name;
    public String avatar;
    public ContactsModel model;
}
