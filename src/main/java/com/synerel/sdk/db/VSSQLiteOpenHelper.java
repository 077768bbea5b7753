/*
 * A process-wide singleton over the SDK's SQLite file, made lazily from the application context.
 * Callers take a writable connection from getConnection and have to handle null when the file
 * can't be opened. onCreate makes the log and session-cookie tables with "if not exists", so
 * running it again leaves existing tables and rows alone.
 */
package com.synerel.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.log.MyLog;

/**
 * SDK 共用的数据库：统计日志表 logTB 与 H5 会话 cookie 表 sessionCookiesTB（其他模块的表由其自行建立）。
 */
public class VSSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "synerel_sdk.db";
    private static final int DB_VERSION = 1;
    private static VSSQLiteOpenHelper instance;

    /**
     * Synchronized so concurrent first calls share one helper.
     */
    public static synchronized VSSQLiteOpenHelper getInstance() {
        if (instance == null) {
            instance = new VSSQLiteOpenHelper(BaseApplication.getAppContext());
        }
        return instance;
    }

    private VSSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 可写连接，打不开时为 null。
     */
    public SQLiteDatabase getConnection() {
        try {
            // Opening may create or upgrade the file, so the first call can be slow; any failure
            // is logged rather than thrown.
            return getWritableDatabase();
        } catch (Exception e) {
            MyLog.error(VSSQLiteOpenHelper.class, e);
            return null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists logTB (id integer primary key autoincrement, times integer, data text, extra text)");
        db.execSQL("create table if not exists sessionCookiesTB (id integer primary key autoincrement, userToken text, expireTime integer, expireIn integer, cookies text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only creates tables that don't exist yet; existing tables keep their columns
        // and rows.
        onCreate(db);
    }
}
