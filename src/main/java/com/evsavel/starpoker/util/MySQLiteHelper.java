/*
 * Sets up the SQLite schema for three tables, holding head pictures, login records and messages,
 * creating each only if it is missing. Column names come from the static constants and the
 * instance fields; onUpgrade has an empty body, so a higher version number leaves the tables as
 * they are.
 */
package com.evsavel.starpoker.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {
	
	 // 数据库版本号
    public static final int VERSION_CODE = 1;
    
    // 数据库名称
    public static final String DB_NAME = "PokerSQL.db";
    
    // 登录表名
    public static final String TB_NAME = "landinfo";
    
    // 头像表名
    public static final String TB_HEAD = "headinfo";
    
    // 消息表名
    public static final String TB_MSG = "msginfo";
	
    // ID
    public static final String ID = "_id";
    
    /**
     * User key column shared by the headinfo and msginfo tables.
     */
    public static final String UserID = "userID";

    // 账号
    public String accNumber = "accNumber";

    // 账号邮箱
    public String accEmail = "accEmail";

    // 密码
    public String password = "password";

    // 账号类型
    public String accType = "accounttype";

    // 登录类型
    public String logType = "logintype";

    // 头像图片名称
    public String headPicName = "headpicname";
    
    public String msgType = "msgType";
    
    public String msgContent = "msgContent";
    
    public String msgRecvTime = "msgRecvTime";
    
    public String msgPostTime = "msgPostTime";
	
	/**
	 * The file name and version come from the caller; DB_NAME and VERSION_CODE are not applied
	 * here.
	 */
	public MySQLiteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls onCreate only when the database file is new; "_id INTEGER PRIMARY
		// KEY" makes _id the rowid, so it is assigned on insert.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TB_HEAD+" (_id INTEGER PRIMARY KEY,"+UserID+" INTEGER,"+headPicName+" VARCHAR"+")");
		// The headPicName column is also in headinfo, and the account number is stored as an
		// INTEGER.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TB_NAME+" (_id INTEGER PRIMARY KEY,"+accNumber+" INTEGER,"+accEmail+" VARCHAR,"+password+" VARCHAR,"+accType+" INTEGER,"+logType+" INTEGER,"+headPicName+" VARCHAR"+")");
		// Both message times are stored as text (VARCHAR), not as numbers.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TB_MSG+" (_id INTEGER PRIMARY KEY,"+UserID+" INTEGER,"+msgType+" INTEGER,"+msgContent+" VARCHAR,"+msgRecvTime+" VARCHAR,"+msgPostTime+" VARCHAR"+")");
	}

	/**
	 * Called when the version passed in is above the stored one; with an empty body the existing
	 * tables and rows stay unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int version, int i) {
	}
}
