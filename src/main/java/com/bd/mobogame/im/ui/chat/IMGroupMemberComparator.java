/*
 * Sorts group members so the one whose fuid equals the owner id comes first and the rest follow in
 * natural String order of display name.
 */
package com.bd.mobogame.im.ui.chat;

import com.bd.mobogame.im.ui.contacts.model.ContactsModel;

import java.util.Comparator;

/**
 * Group members with the owner first, then by display name.
 */
public class IMGroupMemberComparator implements Comparator<ContactsModel> {

    private final String mOwnerId;

    public IMGroupMemberComparator(String ownerId) {
        mOwnerId = ownerId;
    }

    @Override
    public int compare(ContactsModel a, ContactsModel b) {
        boolean aOwner = a.fuid.equals(mOwnerId);
        boolean bOwner = b.fuid.equals(mOwnerId);
        if (aOwner != bOwner) {
            return aOwner ? -1 : 1;
        }
        // Plain compareTo is case-sensitive, so names starting with capitals sort before lowercase
        // ones.
        return a.getDisplayName().compareTo(b.getDisplayName());
    }
}
