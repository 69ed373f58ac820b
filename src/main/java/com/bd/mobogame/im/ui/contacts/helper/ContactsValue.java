/*
 * Holds shared constants: Intent extra keys, the screen types that choose how a contact list is
 * used, and the integer status and sex codes stored on ContactsModel and read from server replies.
 */
package com.bd.mobogame.im.ui.contacts.helper;

public class ContactsValue {

    public static final String EXTRA_USER_NICK = "ext_nick_name";

    public static final String EXTRA_CONTACTS_MODEL = "ext_contacts_model";

    public static final String EXTRA_CONTACTS_UID = "ext_contacts_uid";

    public static final String EXTRA_GROUP_ID = "ext_group_Id";

    public static final String EXTRA_GROUP_TYPE = "ext_group_type";

    public static final String EXTRA_DISABLE_MODEL = "ext_disable_model";

    public static final String EXTRA_IS_ADMIN = "ext_is_admin";

    public static final String EXTRA_IS_OFFICAIL = "club_flag";

    public static class Type {
        public static final int FRIENDS_CONTACTS_TYPE = 1;

        public static final int PHONE_CONTACTS_TYPE = 2;

        public static final int SEARCH_CONTACTS_TYPE = 3;

        public static final int CREATE_GROUP_TYPE = 4;

        public static final int ADD_CONTACTS_TO_GROUP_TYPE = 5;

        public static final int REMOVE_CONTACTS_FROM_GROUP_TYPE = 6;
    }

    /**
     * ContactsManager sets ADDED for friends it creates from a push, INVITE for phone contacts
     * that match no stored friend, and DEFAULT in requestNotify and deleteNotify; the same codes
     * come back in server replies.
     */
    public static class Status {
        public static final int DEFAULT = 0;

        public static final int ADDED = 1;

        public static final int INVITE = 2;

        public static final int REQUESTED = 3;

        public static final int REQUEST_REJECT = 10;

        public static final int REQUEST_REJECT_NOTICE = 11;

        public static final int REQUEST_AGREE_NOTICE = 12;
    }

    /**
     * Integer codes for the sex field on contact models.
     */
    public static class Sex {
        public static final int MALE = 0;

        public static final int FEMALE = 1;
    }
}
