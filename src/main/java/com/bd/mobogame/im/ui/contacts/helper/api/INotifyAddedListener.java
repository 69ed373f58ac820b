/*
 * Callback that receives the contact model when a contact is added.
 */
package com.bd.mobogame.im.ui.contacts.helper.api;

import com.bd.mobogame.im.ui.contacts.model.ContactsModel;

public interface INotifyAddedListener {
    void notifyAdded(ContactsModel model);
}
