/*
 * Stores chat groups, their member links and member profiles in three SQLite tables: tb_group (one
 * row per gid), tb_group_members (gid–uid links with a per-link notice value) and tb_members (one
 * profile row per fuid, shared by every group that links it). Writes are wrapped in Runnables
 * passed to ThreadUtil.async, while reads and clearAllTable run inside the calling method. Each
 * write does delete-then-insert inside one transaction, so a key ends up with a single fresh row.
 * insertGroupMembers chains into addAllMembers, so links and profiles are written in two separate
 * transactions.
 */
package com.bd.mobogame.im.ui.contacts.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bd.mobogame.im.ui.base.IMBaseDBHelper;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.ui.contacts.model.GroupModel;
import com.evsavel.starpoker.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupDBHelper extends IMBaseDBHelper {

    /**
     * Volatile so that the double-checked null test in getInstance never sees a half-built helper
     * from another thread.
     */
    private static volatile GroupDBHelper mGroupDBHelper = null;

    public GroupDBHelper(Context context) {
        super(context);
    }

    /**
     * Double-checked locking: only the first caller takes the lock and builds the helper, and
     * later calls return the same object. Wrapping the application context means the helper does
     * not keep the passed-in Activity or Service alive.
     */
    public static GroupDBHelper getInstance(Context context) {
        if (mGroupDBHelper == null) {
            synchronized (GroupDBHelper.class) {
                if (mGroupDBHelper == null) {
                    mGroupDBHelper = new GroupDBHelper(context.getApplicationContext());
                }
            }
        }
        return mGroupDBHelper;
    }

    /**
     * 清除所有
     */
    public void clearAllTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        db.delete("tb_members", null, null);
        db.delete("tb_group", null, null);
        db.delete("tb_group_members", null, null);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Treats the list as the full set of groups: every existing tb_group row is deleted before the
     * inserts, so an empty list leaves the table empty and a null list changes nothing. The
     * synchronized lock covers only handing the Runnable to ThreadUtil.async, not the database
     * work inside it.
     */
    public synchronized void addAllGroups(final List<GroupModel> models) {
        if (models != null) {
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    SQLiteDatabase db = GroupDBHelper.this.getWritableDatabase();
                    db.beginTransaction();
                    // Deleting everything first is what lets groups missing from the new list
                    // disappear. Member links in tb_group_members are left alone.
                    db.delete("tb_group", null, null);
                    for (GroupModel model : models) {
                        ContentValues cv = new ContentValues();
                        cv.put("owner", model.owner);
                        cv.put("gid", model.gid);
                        cv.put("notice", model.notice);
                        cv.put("name", model.name);
                        cv.put("logo", model.logo);
                        cv.put("topic", model.topic);
                        db.insert("tb_group", null, cv);
                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();

                }
            });
        }
    }

    /**
     * Reads every tb_group row into a new GroupModel. An empty table gives an empty list, never
     * null, because moveToFirst on an empty cursor leaves it after the last row, so the loop body
     * never runs.
     */
    public List<GroupModel> queryAllGroups() {
        List<GroupModel> models = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();
        String sql = "select * from tb_group";
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            GroupModel model = new GroupModel();
            model.owner = c.getString(c.getColumnIndex("owner"));
            model.gid = c.getString(c.getColumnIndex("gid"));
            // notice is read back as an int, matching how addAllGroups and insertGroup store it.
            model.notice = c.getInt(c.getColumnIndex("notice"));
            model.name = c.getString(c.getColumnIndex("name"));
            model.logo = c.getString(c.getColumnIndex("logo"));
            model.topic = c.getString(c.getColumnIndex("topic"));
            models.add(model);
            c.moveToNext();
        }
        c.close();

        db.setTransactionSuccessful();
        db.endTransaction();
        return models;

    }

    /**
     * 插入群信息，已存在的同gid记录会被替换
     */
    public void insertGroup(final GroupModel model) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = GroupDBHelper.this.getWritableDatabase();
                db.beginTransaction();
                db.delete("tb_group", "gid=?", new String[]{model.gid});
                ContentValues cv = new ContentValues();
                cv.put("owner", model.owner);
                cv.put("gid", model.gid);
                cv.put("notice", model.notice);
                cv.put("name", model.name);
                cv.put("logo", model.logo);
                cv.put("topic", model.topic);
                db.insert("tb_group", null, cv);
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        });
    }

    /**
     * 创建成员
     */
    public synchronized void insertGroupMembers(final String gid, final int notice, final List<ContactsModel> models) {
        if (models != null) {
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    SQLiteDatabase db = GroupDBHelper.this.getWritableDatabase();
                    db.beginTransaction();
                    db.delete("tb_group_members", "gid=?", new String[]{gid});
                    for (ContactsModel model : models) {
                        ContentValues cv = new ContentValues();
                        cv.put("gid", gid);
                        cv.put("uid", model.fuid);
                        cv.put("notice", notice);
                        db.insert("tb_group_members", null, cv);
                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    // Profiles are refreshed by a second async task in its own transaction, so the
                    // links are committed before the tb_members rows change.
                    addAllMembers(models);

                }
            });
        }
    }

    /**
     * 删除聊天对应的群组信息
     */
    public void deleteGroupById(final String gid) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {

                SQLiteDatabase db = GroupDBHelper.this.getWritableDatabase();
                db.beginTransaction();
                db.delete("tb_group", "gid=?", new String[]{gid});
                db.delete("tb_group_members", "gid=?", new String[]{gid});
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        });
    }

    /**
     * 通过用户id删除成员
     */
    public void deleteMembers(final List<ContactsModel> models) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = GroupDBHelper.this.getWritableDatabase();
                db.beginTransaction();
                for (ContactsModel model : models) {
                    // The uid column in tb_group_members holds the fuid value, as written in
                    // insertGroupMembers.
                    db.delete("tb_group_members", "uid=?", new String[]{model.fuid});
                    db.delete("tb_members", "fuid=?", new String[]{model.fuid});
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        });
    }

    /**
     * Upserts profiles by fuid: each listed member's old row is deleted and a full new row is
     * inserted, so every column comes from the model. Fields left unset on the model overwrite the
     * values stored before.
     */
    public void addAllMembers(final List<ContactsModel> mList) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = GroupDBHelper.this.getWritableDatabase();
                db.beginTransaction();
                for (ContactsModel model : mList) {
                    db.delete("tb_members", "fuid=?", new String[]{model.fuid});
                    ContentValues cv = new ContentValues();
                    cv.put("fuid", model.fuid);
                    cv.put("status", model.status);
                    cv.put("nick", model.nick);
                    cv.put("avatar", model.avatar);
                    cv.put("phone", model.phone);
                    cv.put("name", model.name);
                    cv.put("shortName", model.shortName);
                    cv.put("letters", model.letters);
                    cv.put("notifyEnable", model.notifyEnable);
                    cv.put("sex", model.sex);
                    cv.put("coin", model.coin);
                    cv.put("signature", model.signature);
                    cv.put("remark", model.remark);
                    db.insert("tb_members", null, cv);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        });
    }

    /**
     * 修改任何一个人物信息
     */
    public void updateGroupMember(final ContactsModel model) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = GroupDBHelper.this.getWritableDatabase();
                db.beginTransaction();
                db.delete("tb_members", "fuid=?", new String[]{model.fuid});
                ContentValues cv = new ContentValues();
                cv.put("fuid", model.fuid);
                cv.put("status", model.status);
                cv.put("nick", model.nick);
                cv.put("avatar", model.avatar);
                cv.put("phone", model.phone);
                cv.put("name", model.name);
                cv.put("shortName", model.shortName);
                cv.put("letters", model.letters);
                cv.put("notifyEnable", model.notifyEnable);
                cv.put("sex", model.sex);
                cv.put("coin", model.coin);
                cv.put("signature", model.signature);
                cv.put("remark", model.remark);
                db.insert("tb_members", null, cv);
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        });
    }

    /**
     * Returns the owner column of the group with this gid, or an empty string when no row matches.
     * Callers cannot tell a missing group from one whose owner is empty.
     */
    public String getOwnerByGid(String gid) {
        StringBuffer sql = new StringBuffer();
        sql.append(" select * from ").append("tb_group").append(" where gid = ?");
        String owner = "";
        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = db.rawQuery(sql.toString(), new String[]{gid});
        if (cursor.moveToFirst()) {
            owner = cursor.getString(cursor.getColumnIndex("owner"));
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        return owner;
    }

    /**
     * 通过gid修改群名、群头像和通知设置
     */
    public void updateGroup(final GroupModel model) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = GroupDBHelper.this.getWritableDatabase();
                db.beginTransaction();
                ContentValues cv = new ContentValues();
                cv.put("name", model.name);
                cv.put("logo", model.logo);
                cv.put("notice", model.notice);
                db.update("tb_group", cv, "gid=?", new String[]{model.gid});
                db.setTransactionSuccessful();
                db.endTransaction();

            }
        });
    }

    /**
     * 通过gid查询群信息
     */
    public GroupModel queryById(String gid) {
        StringBuffer sql = new StringBuffer();
        sql.append(" select * from ").append("tb_group").append(" where gid = ?");
        GroupModel m = null;
        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = db.rawQuery(sql.toString(), new String[]{gid});
        if (cursor.moveToFirst()) {
            m = new GroupModel();
            m.owner = cursor.getString(cursor.getColumnIndex("owner"));
            m.gid = cursor.getString(cursor.getColumnIndex("gid"));
            m.notice = cursor.getInt(cursor.getColumnIndex("notice"));
            m.name = cursor.getString(cursor.getColumnIndex("name"));
            m.logo = cursor.getString(cursor.getColumnIndex("logo"));
            m.topic = cursor.getString(cursor.getColumnIndex("topic"));
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        return m;

    }

}
