/*
 * Defines the local SQLite schema for the instant-messaging data through Android's
 * SQLiteOpenHelper, which calls onCreate the first time the database file is opened and onUpgrade
 * when the stored version is lower than DB_VERSION. Six tables are built from the string constants
 * below: four share one user-row layout, one holds groups and one links groups to users. Upgrading
 * does not migrate rows. It drops every table and rebuilds the schema, so all locally stored rows
 * are lost.
 */
package com.bd.mobogame.im.ui.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IMBaseDBHelper extends SQLiteOpenHelper{
    private static final String DB_NAME = "im.db";
    /**
     * Raising this number makes the helper run onUpgrade on devices that hold an older version,
     * which wipes and recreates all six tables.
     */
    private static final int DB_VERSION = 2;
    /**
     * The table names are protected so that subclasses can build their own queries against the
     * same tables.
     */
    protected static final String TB_FRIENDS_NAME = "tb_friends";
    protected static final String TB_CONTACTS_NAME = "tb_contacts";
    protected static final String TB_REQUEST_NAME = "tb_request";
    protected static final String TB_MEMBERS_NAME = "tb_members";
    protected static final String TB_GROUP_NAME = "tb_group";
    protected static final String TB_GROUP_MEMBERS = "tb_group_members";

    private static final String CREATE_GROUP_TABLE =
            "create table " + TB_GROUP_NAME
                    + "(_id integer primary key autoincrement,"
                    + "owner text,"
                    + "gid text,"
                    + "notice integer,"
                    + "name text,"
                    + "logo text,"
                    + "topic text)";

    /**
     * Each row pairs one group id with one user id, so a group with three members has three rows.
     * Its notice column belongs to that gid and uid pair and is separate from the notice column in
     * the group table.
     */
    private static final String CREATE_GROUP_MEMBERS_TABLE =
            "create table " + TB_GROUP_MEMBERS
                    + "(_id integer primary key autoincrement,"
                    + "gid text,"
                    + "uid text,"
                    + "notice integer)";

    /**
     * The friends, contacts, request and members tables use exactly the same columns, so a row
     * copied between them needs no mapping. A column added to one of them has to be added to the
     * other three by hand to keep that true.
     */
    private static final String CREATE_FRIENDS_TABLE =
            "create table " + TB_FRIENDS_NAME
                    + "(_id integer primary key autoincrement,"
                    + "fuid text,"
                    + "status integer,"
                    + "nick text,"
                    + "avatar text,"
                    + "phone text,"
                    + "name text,"
                    + "shortName text,"
                    + "letters text,"
                    + "notifyEnable boolean,"
                    + "sex integer,"
                    + "coin integer,"
                    + "signature text,"
                    + "remark text)";

    private static final String CREATE_CONTACTS_TABLE =
            "create table " + TB_CONTACTS_NAME
                    + "(_id integer primary key autoincrement,"
                    + "fuid text,"
                    + "status integer,"
                    + "nick text,"
                    + "avatar text,"
                    + "phone text,"
                    + "name text,"
                    + "shortName text,"
                    + "letters text,"
                    + "notifyEnable boolean,"
                    + "sex integer,"
                    + "coin integer,"
                    + "signature text,"
                    + "remark text)";

    private static final String CREATE_REQUEST_TABLE =
            "create table " + TB_REQUEST_NAME
                    + "(_id integer primary key autoincrement,"
                    + "fuid text,"
                    + "status integer,"
                    + "nick text,"
                    + "avatar text,"
                    + "phone text,"
                    + "name text,"
                    + "shortName text,"
                    + "letters text,"
                    + "notifyEnable boolean,"
                    + "sex integer,"
                    + "coin integer,"
                    + "signature text,"
                    + "remark text)";

    private static final String CREATE_MEMBERS_TABLE =
            "create table " + TB_MEMBERS_NAME
                    + "(_id integer primary key autoincrement,"
                    + "fuid text,"
                    + "status integer,"
                    + "nick text,"
                    + "avatar text,"
                    + "phone text,"
                    + "name text,"
                    + "shortName text,"
                    + "letters text,"
                    + "notifyEnable boolean,"
                    + "sex integer,"
                    + "coin integer,"
                    + "signature text,"
                    + "remark text)";
    /**
     * Each drop uses if exists so that onUpgrade does not fail when an older database lacks one of
     * the tables.
     */
    private static final String DROP_FRIENDS_TABLE =
            "drop table if exists " + TB_FRIENDS_NAME;
    private static final String DROP_CONTACTS_TABLE =
            "drop table if exists " + TB_CONTACTS_NAME;
    private static final String DROP_REQUEST_TABLE =
            "drop table if exists " + TB_REQUEST_NAME;
    private static final String DROP_MEMBERS_TABLE =
            "drop table if exists " + TB_MEMBERS_NAME;
    private static final String DROP_GROUP_TABLE =
            "drop table if exists " + TB_GROUP_NAME;
    private static final String DROP_GROUP_MEMBERS_TABLE =
            "drop table if exists " + TB_GROUP_MEMBERS;
    public IMBaseDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FRIENDS_TABLE);
        db.execSQL(CREATE_CONTACTS_TABLE);
        db.execSQL(CREATE_REQUEST_TABLE);
        db.execSQL(CREATE_MEMBERS_TABLE);
        db.execSQL(CREATE_GROUP_TABLE);
        db.execSQL(CREATE_GROUP_MEMBERS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops must run before onCreate because the create statements have no if not exists
        // clause and would throw on a table that is still present.
        db.execSQL(DROP_FRIENDS_TABLE);
        db.execSQL(DROP_CONTACTS_TABLE);
        db.execSQL(DROP_REQUEST_TABLE);
        db.execSQL(DROP_MEMBERS_TABLE);
        db.execSQL(DROP_GROUP_TABLE);
        db.execSQL(DROP_GROUP_MEMBERS_TABLE);
        onCreate(db);
    }
}
