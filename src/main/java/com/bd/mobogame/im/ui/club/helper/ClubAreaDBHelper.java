/*
 * Provides localized country, province and city lists from an SQLite file bundled in the app's
 * assets. initDatabase must run first: when the file is absent it copies area_new.db into the app
 * database directory, and it creates the ClubAreaBaseDBHelper once the file is in place. Each
 * query method builds a select over one of three tables, choosing the Chinese or English name
 * column from the default locale. Every query runs through queryAll, which returns null until that
 * helper exists. Lookups under a parent match child ids by prefix; single lookups match the exact
 * id.
 */
package com.bd.mobogame.im.ui.club.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.bd.mobogame.im.ui.base.ClubAreaBaseDBHelper;
import com.evsavel.starpoker.util.ThreadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClubAreaDBHelper {
    /**
     * Table names are joined into the SQL text directly, so they must stay fixed constants.
     */
    protected static final String TB_COUNTRY_NAME = "dz_country";// 国家表

    protected static final String TB_PROVINCE_NAME = "dz_province";// 省份表

    protected static final String TB_CITY_NAME = "dz_city";// 城市表

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ClubAreaDBHelper sClubAreaDBHelper;

    /**
     * Null until initDatabase finds or finishes copying the database file; queryAll returns null
     * while it is null.
     */
    private ClubAreaBaseDBHelper mBaseDBHelp;

    /**
     * Static and set on every initDatabase call; the background copy reads it to pick both the
     * temp file's directory and the final file name.
     */
    private static String mDbPath;

    public static ClubAreaDBHelper getInstance() {
        if (sClubAreaDBHelper == null) {
            synchronized (ClubAreaDBHelper.class) {
                if (sClubAreaDBHelper == null) {
                    sClubAreaDBHelper = new ClubAreaDBHelper();
                }
            }
        }
        return sClubAreaDBHelper;
    }

    private static String TAG = "ClubAreaDBHelper";

    private ClubAreaDBHelper() {

    }

    /**
     * An inner, not static, class, so each instance belongs to an enclosing helper; queryAll fills
     * only id and name, and toString leaves out isHot.
     */
    public class AreaModel {
        public int id;
        public String name;
        public boolean isHot;// 是否热门
        public boolean isSpecialProvince;// 是否是直辖市省份

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("AreaModel");
            builder.append("{");
            builder.append("id=").append(id);
            builder.append(", ").append("name='").append(name).append('\'');
            builder.append(", ").append("isSpecialProvince=").append(isSpecialProvince);
            builder.append("}");
            return builder.toString();
        }
    }

    /**
     * 将assets中的地区数据库拷贝到应用数据库目录并初始化
     */
    public void initDatabase(final Context ctx) {
        // Only the application context is kept by the helper and the background task, so an
        // Activity passed in is not held.
        final Context appContext = ctx.getApplicationContext();
        File areaFile = appContext.getDatabasePath("area_new.db");
        String dbDirPath = areaFile.getParent();
        File dbDir = new File(dbDirPath);
        // mkdir creates only the last directory level; either result is just logged and the method
        // goes on.
        if (!dbDir.exists()) {
            boolean mkdirResult = dbDir.mkdir();
            if (mkdirResult) {
                Log.d(TAG, "database dir is not exist, create successful , dir = " + dbDirPath);
            } else {
                Log.d(TAG, "database dir is not exist, create failed, dir = " + dbDirPath);
            }
        } else {
            Log.d(TAG, "database dir is exist, dir = " + dbDirPath);
        }
        mDbPath = areaFile.getAbsolutePath();
        // An existing file is used as it is and never overwritten, and in that case the helper is
        // created right away on the calling thread.
        if (new File(mDbPath).exists()) {
            Log.d(TAG, "database exist, path = " + mDbPath);
            if (mBaseDBHelp == null) {
                mBaseDBHelp = new ClubAreaBaseDBHelper(appContext);
            }
            return;
        }

        // The copy runs off the calling thread, so queries made right after this call can get null
        // until it completes.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "init area databse");
                    // Writing to a temp file in the same directory and renaming it afterwards
                    // means the final path only appears once the whole asset has been copied. A
                    // copy that fails midway leaves no area_new.db, so a later initDatabase call
                    // copies again.
                    File tmpFile = File.createTempFile("area_new", ".tmp", new File(mDbPath).getParentFile());
                    FileOutputStream fos = new FileOutputStream(tmpFile);
                    InputStream is = appContext.getAssets().open("area_new.db");
                    int count = 0;
                    byte[] buffer = new byte[1024];
                    // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                    while ((count = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    is.close();
                    fos.close();
                    if (!tmpFile.renameTo(new File(mDbPath))) {
                        throw new IOException("rename failed, path =" + mDbPath);
                    }
                    if (mBaseDBHelp == null) {
                        mBaseDBHelp = new ClubAreaBaseDBHelper(appContext);
                    }
                    Log.d(TAG, "init area databse successful, path =" + mDbPath);
                } catch (Exception e) {
                    // A failure is only logged, and this path does not create mBaseDBHelp.
                    e.printStackTrace();
                    Log.d(TAG, "init area databse failed, path =" + mDbPath);
                }
            }
        });
    }

    /**
     * Runs sql with id as its single bound argument, mapping column 0 to id and column 1 to name.
     * Returns null if the helper does not exist yet; on an exception it returns the rows read so
     * far, which may be an empty list.
     */
    private List<AreaModel> queryAll(String sql, String id) {
        List<AreaModel> list = null;
        try {
            if (mBaseDBHelp == null) {
                return list;
            }
            list = new ArrayList<AreaModel>();
            SQLiteDatabase db = mBaseDBHelp.getReadableDatabase();
            // The read runs inside a transaction that is ended in finally, together with closing
            // the cursor, even when reading throws.
            db.beginTransaction();
            Cursor mCursor = null;
            try {
                mCursor = db.rawQuery(sql, new String[]{id});
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    AreaModel model = new AreaModel();
                    model.id = mCursor.getInt(0);
                    model.name = mCursor.getString(1);
                    list.add(model);
                    mCursor.moveToNext();
                }
                db.setTransactionSuccessful();
            } finally {
                if (mCursor != null) {
                    mCursor.close();
                }
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // 查询区域下所有的国家
    public List<AreaModel> queryCountryByAreaId(int areaId) {
        // Only a default language of exactly "zh" selects name_zh; every other language, including
        // an empty one, reads name_en.
        String language = Locale.getDefault().getLanguage();
        String lan = "name_en";
        if (!TextUtils.isEmpty(language) && language.equals("zh")) {
            lan = "name_zh";
        }

        // The bound pattern is the id's digits followed by %, so areaId 3 gives "3%", which
        // matches any id whose text starts with 3, such as 3, 31 or 305.
        String sql = "select id," + lan + " from " + TB_COUNTRY_NAME + " where id like ?";
        List<AreaModel> list = queryAll(sql, String.valueOf(areaId) + "%");
        return list;
    }

    // 查询国家下的所有省份
    public List<AreaModel> queryProvinceByCountryId(int countryId) {
        String language = Locale.getDefault().getLanguage();
        String lan = "name_en";
        if (!TextUtils.isEmpty(language) && language.equals("zh")) {
            lan = "name_zh";
        }
        String sql = "select id," + lan + " from " + TB_PROVINCE_NAME + " where id like ?";
        List<AreaModel> list = queryAll(sql, String.valueOf(countryId) + "%");
        return list;
    }

    // 查询省份下的所有城市
    public List<AreaModel> queryCityByProvinceId(int provinceId) {
        String language = Locale.getDefault().getLanguage();
        String lan = "name_en";
        if (!TextUtils.isEmpty(language) && language.equals("zh")) {
            lan = "name_zh";
        }
        String sql = "select id," + lan + " from " + TB_CITY_NAME + " where id like ?";
        List<AreaModel> list = queryAll(sql, String.valueOf(provinceId) + "%");
        return list;
    }

    /**
     * Matches the exact id and returns the first row, or null when no row matches or the helper is
     * not ready.
     */
    public AreaModel queryCountryByCountryId(String countryId) {
        String language = Locale.getDefault().getLanguage();
        String lan = "name_en";
        if (!TextUtils.isEmpty(language) && language.equals("zh")) {
            lan = "name_zh";
        }

        String sql = "select id," + lan + " from " + TB_COUNTRY_NAME + " where id=?";
        List<AreaModel> list = queryAll(sql, countryId);
        if (list != null && !list.isEmpty()) {

            return list.get(0);
        }
        return null;
    }

    public AreaModel queryProvinceByProvinceId(String provinceId) {
        String language = Locale.getDefault().getLanguage();
        String lan = "name_en";
        if (!TextUtils.isEmpty(language) && language.equals("zh")) {
            lan = "name_zh";
        }

        String sql = "select id," + lan + " from " + TB_PROVINCE_NAME + " where id=?";
        List<AreaModel> list = queryAll(sql, provinceId);
        if (list != null && !list.isEmpty()) {

            return list.get(0);
        }
        return null;
    }

    public AreaModel queryCityByCityId(String cityId) {
        String language = Locale.getDefault().getLanguage();
        String lan = "name_en";
        if (!TextUtils.isEmpty(language) && language.equals("zh")) {
            lan = "name_zh";
        }

        String sql = "select id," + lan + " from " + TB_CITY_NAME + " where id=?";
        List<AreaModel> list = queryAll(sql, cityId);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

}
