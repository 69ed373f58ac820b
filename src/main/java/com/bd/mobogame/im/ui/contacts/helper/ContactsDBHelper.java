/*
 * Keeps contact records in three SQLite tables of the same shape, tb_friends, tb_contacts and
 * tb_request, through one process-wide helper. Bulk adds replace a whole table, single changes
 * touch rows chosen by fuid, and queries map each row back to a ContactsModel field by field. The
 * writers store the same thirteen columns the readers read, so a new ContactsModel field needs a
 * change in insert, addAll, update, queryById and queryAll together. Inserts are run through
 * ThreadUtil.async, while deletes, updates and reads run on the calling thread.
 */
package com.bd.mobogame.im.ui.contacts.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bd.mobogame.im.ui.base.IMBaseDBHelper;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.evsavel.starpoker.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsDBHelper extends IMBaseDBHelper {
	
	/**
	 * volatile lets the double-checked locking in getInstance hand a fully built helper to other
	 * threads.
	 */
	private static volatile ContactsDBHelper mContactsDBHelper;

	public ContactsDBHelper(Context ctx) {
		super(ctx);
	}
	
	public static ContactsDBHelper getInstance(Context ctx) {
		if (mContactsDBHelper == null) {
			synchronized (ContactsDBHelper.class) {
				if (mContactsDBHelper == null) {
					// The application context is stored so the singleton does not keep the
					// Activity that first asked for it.
					mContactsDBHelper = new ContactsDBHelper(ctx.getApplicationContext());
				}
			}
		}
		return mContactsDBHelper;
	}
	
	
	//------------------------------ 表操作 -------------------------------
	public void clearAllTable() {
		// All three deletes share one transaction and commit together at endTransaction; the
		// tables remain, only their rows go.
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		db.delete("tb_friends", null, null);
		db.delete("tb_contacts", null, null);
		db.delete("tb_request", null, null);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	//-------------------------插入所有-----------------------
	public void addAllFriends(List<ContactsModel> contacts) {
		addAll(contacts, "tb_friends");
	}

	public void addAllContacts(List<ContactsModel> contacts) {
		addAll(contacts, "tb_contacts");
	}

	public void addAllRequest(List<ContactsModel> request) {
		addAll(request, "tb_request");
	}

	/**
	 * Full replace: the table is emptied and refilled from models in one transaction, so an empty
	 * list leaves the table empty while a null list leaves it untouched.
	 */
	synchronized private void addAll(final List<ContactsModel> models, final String tableName) {
		if (models == null) return;
		try {
			ThreadUtil.async(new Runnable() {
				@Override
				public void run() {
					SQLiteDatabase db = getWritableDatabase();
					db.beginTransaction();
					db.delete(tableName, null, null);
					for (ContactsModel model : models) {
						ContentValues values = new ContentValues();
						values.put("fuid", model.fuid);
						values.put("status", model.status);
						values.put("nick",  model.nick);
						values.put("avatar", model.avatar);
						values.put("phone", model.phone);
						values.put("name", model.name);
						values.put("shortName", model.shortName);
						values.put("letters", model.letters);
						// notifyEnable goes in as a Boolean and the queries read it back as an
						// integer where any value above zero means true.
						values.put("notifyEnable", model.notifyEnable);
						values.put("sex", model.sex);
						values.put("coin", model.coin);
						values.put("signature", model.signature);
						values.put("remark", model.remark);
						db.insert(tableName, null, values);
					}
					db.setTransactionSuccessful();
					db.endTransaction();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//-------------------------删除某条------------------------
	public void deleteRequestById(String fuid) {
		deleteById(fuid, "tb_request");
	}

	public void deleteFriendById(String fuid) {
		deleteById(fuid, "tb_friends");
	}

	/**
	 * For tb_request this builds " delete from tb_request where fuid = ?" and binds fuid, so only
	 * the table name is spliced into the SQL text; errors are printed and swallowed.
	 */
	public void deleteById(String fuid, String tableName) {
		try {
			StringBuffer sql = new StringBuffer()
					.append(" delete from ")
					.append(tableName)
					.append(" where ")
					.append("fuid").append(" = ")
					.append("?");
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			db.execSQL(sql.toString(), new Object[]{fuid});
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//-------------------------添加某条--------------------------
	public void addFriendContacts(ContactsModel contacts) {
		insert(contacts, "tb_friends");
	}

	//先删除，后添加
	public void addRequestContacts(ContactsModel contacts) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		// The earlier row for this fuid is removed and committed here, before the insert is handed
		// to ThreadUtil.async, so repeated requests from one fuid do not pile up as duplicate
		// rows.
		db.delete("tb_request", "fuid" + "=?", new String[]{contacts.fuid});
		db.setTransactionSuccessful();
		db.endTransaction();
		insert(contacts, "tb_request");
	}

	/**
	 * Writes one row with all thirteen columns inside a Runnable given to ThreadUtil.async;
	 * nothing here checks for an existing row with the same fuid, so callers that need one row per
	 * fuid delete first.
	 */
	synchronized public void insert(final ContactsModel model, final String tableName) {
		ThreadUtil.async(new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase db = getWritableDatabase();
				db.beginTransaction();
				ContentValues values = new ContentValues();
				values.put("fuid", model.fuid);
				values.put("status", model.status);
				values.put("nick", model.nick);
				values.put("avatar", model.avatar);
				values.put("phone", model.phone);
				values.put("name", model.name);
				values.put("shortName", model.shortName);
				values.put("letters", model.letters);
				values.put("notifyEnable", model.notifyEnable);
				values.put("sex", model.sex);
				values.put("coin", model.coin);
				values.put("signature", model.signature);
				values.put("remark", model.remark);
				db.insert(tableName, null, values);
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		});
	}

	/**
	 * Overwrites every column of the tb_friends row whose fuid matches, fuid included; when no row
	 * matches, SQLiteDatabase.update changes nothing and adds no row.
	 */
	synchronized public void update(ContactsModel model) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		ContentValues values = new ContentValues();
		values.put("fuid", model.fuid);
		values.put("status", model.status);
		values.put("nick",  model.nick);
		values.put("avatar", model.avatar);
		values.put("phone", model.phone);
		values.put("name", model.name);
		values.put("shortName", model.shortName);
		values.put("letters", model.letters);
		values.put("notifyEnable", model.notifyEnable);
		values.put("sex", model.sex);
		values.put("coin", model.coin);
		values.put("signature", model.signature);
		values.put("remark", model.remark);
		db.update("tb_friends", values, "fuid=?", new String[]{model.fuid});
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	//--------------------------修改某条------------------------
	public void updateRequestStatusById(String fuid, int status) {
		updateById(fuid, status, "tb_request");
	}

	public void updateFriendStatusById(String fuid, int status) {
		updateById(fuid, status, "tb_friends");
	}

	/**
	 * status is an int and is appended into the SQL text while fuid is bound: status 2 on
	 * tb_friends gives " update tb_friends set status= 2 where fuid = ?".
	 */
	synchronized public void updateById(String fuid, int status, String tableName) {
		try {
			StringBuffer sql = new StringBuffer()
					.append(" update ")
					.append(tableName)
					.append(" set ").append("status").append("= ").append(status)
					.append(" where ")
					.append("fuid").append(" = ")
					.append("?");
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			db.execSQL(sql.toString(), new Object[]{fuid});
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//-------------------------查------------------------
	public ContactsModel queryById(String fuid) {
		// Looks only in tb_friends; returns null when no row has this fuid, and reads only the
		// first row if several match.
		StringBuffer sql = new StringBuffer()
                .append(" select * from ")
                .append("tb_friends")
                .append(" where ")
                .append("fuid").append(" = ?");
		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.rawQuery(sql.toString(), new String[]{fuid});
        ContactsModel model = null;
		if (cursor.moveToFirst()) {
			model = new ContactsModel();
			model.fuid = cursor.getString(cursor.getColumnIndex("fuid"));
			model.status = cursor.getInt(cursor.getColumnIndex("status"));
			model.nick = cursor.getString(cursor.getColumnIndex("nick"));
			model.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
			model.phone = cursor.getString(cursor.getColumnIndex("phone"));
			model.name = cursor.getString(cursor.getColumnIndex("name"));
			model.shortName = cursor.getString(cursor.getColumnIndex("shortName"));
			model.letters = cursor.getString(cursor.getColumnIndex("letters"));
			model.notifyEnable = cursor.getInt(cursor.getColumnIndex("notifyEnable")) > 0;
			model.sex = cursor.getInt(cursor.getColumnIndex("sex"));
			model.coin = cursor.getInt(cursor.getColumnIndex("coin"));
			model.signature = cursor.getString(cursor.getColumnIndex("signature"));
			model.remark = cursor.getString(cursor.getColumnIndex("remark"));
		}
		cursor.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		return model;
	}

	//-------------------------查所有------------------------
	public List<ContactsModel> queryAllFriends() {
		return queryAll("tb_friends");
	}
	
	public List<ContactsModel> queryAllContacts() {
		return queryAll("tb_contacts");
	}

	public List<ContactsModel> queryAllRequest() {
		return queryAll("tb_request");
	}
	
	/**
	 * Reads every row of tableName in cursor order into a new list; tableName is spliced into the
	 * SQL, and only the three fixed names from the public wrappers reach it.
	 */
	private List<ContactsModel> queryAll(String tableName) {
		List<ContactsModel> models = new ArrayList<>();
		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.rawQuery("select * from " + tableName, null);
		// On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and an empty list, never null, is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ContactsModel model = new ContactsModel();
			model.fuid = cursor.getString(cursor.getColumnIndex("fuid"));
			model.status = cursor.getInt(cursor.getColumnIndex("status"));
			model.nick = cursor.getString(cursor.getColumnIndex("nick"));
			model.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
			model.phone = cursor.getString(cursor.getColumnIndex("phone"));
			model.name = cursor.getString(cursor.getColumnIndex("name"));
			model.shortName = cursor.getString(cursor.getColumnIndex("shortName"));
			model.letters = cursor.getString(cursor.getColumnIndex("letters"));
			model.notifyEnable = cursor.getInt(cursor.getColumnIndex("notifyEnable")) > 0;
			model.sex = cursor.getInt(cursor.getColumnIndex("sex"));
			model.coin = cursor.getInt(cursor.getColumnIndex("coin"));
			model.signature = cursor.getString(cursor.getColumnIndex("signature"));
			model.remark = cursor.getString(cursor.getColumnIndex("remark"));
			models.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		return models;
	}
}
