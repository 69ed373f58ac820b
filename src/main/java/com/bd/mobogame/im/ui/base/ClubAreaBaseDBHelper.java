package com.bd.mobogame.im.ui.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the area database (tables dz_country, dz_province, dz_city: id, name_zh, name_en) that
 * ClubAreaDBHelper copies from the assets; it is read only, so nothing is created here.
 */
public class ClubAreaBaseDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "area_new.db";
    private static final int DB_VERSION = 1;

    public ClubAreaBaseDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
