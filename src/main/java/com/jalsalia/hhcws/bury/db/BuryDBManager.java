/*
 * Stores tracking records in one SQLite table and hands them back one at a time: record appends a
 * row, get reads one row and deletes it before returning it, and empty checks whether any row
 * remains. Every public method first makes sure the table exists, so no setup call is needed. All
 * methods are synchronized statics and share the class lock, so a trim-then-insert or a
 * read-then-delete pair never interleaves with another call. Database failures are printed and
 * swallowed, and each method then returns its default result.
 */
package com.jalsalia.hhcws.bury.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.synerel.sdk.db.VSSQLiteOpenHelper;

/**
 * 数据库操作管理类
 */
public class BuryDBManager {

    /**
     * Row cap enforced by the trim step in record.
     */
    private static final int MAX_SIZE = 1000;

    /**
     * 向表中插入一条记录
     */
    public synchronized static void record(String log, int times) {
        try {
            SQLiteDatabase db = VSSQLiteOpenHelper.getInstance().getConnection();
            // Without a connection the record is dropped and nothing is reported to the caller.
            if (db == null) return;
            checkTableExists(db);
            // 只保留前 MAX_SIZE 条记录，超出部分每次最多删除 10 条
            db.execSQL("DELETE FROM bury_point_tb WHERE id IN (SELECT id FROM bury_point_tb ORDER BY times ASC,id DESC LIMIT " + MAX_SIZE + ",10)");
            ContentValues values = new ContentValues();
            // A null log is stored as an empty string.
            values.put(BuryPointTable.BURY_DATA, log == null ? "" : log);
            values.put(BuryPointTable.TIMES, times);
            db.insert(BuryPointTable.NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true unless a row is found; a missing connection or a failed query also yields true,
     * so an unreadable table reads as empty.
     */
    public synchronized static boolean empty() {
        boolean isEmpty = true;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = VSSQLiteOpenHelper.getInstance().getConnection();
            if (db == null) return isEmpty;
            checkTableExists(db);
            // A limit of one row is enough to prove the table is not empty.
            cursor = db.query(BuryPointTable.NAME, new String[]{BuryPointTable.ID}, null, null, null, null, null, 1 + "");
            if (cursor != null) {
                if (cursor.moveToFirst()) isEmpty = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        return isEmpty;
    }

    /**
     * 获取一条记录
     */
    public synchronized static BuryDataStrategy.LogDatas get() {
        // Returns null on no connection, an empty table, a failed delete or any exception. A
        // non-null result means its row was removed, so each record is handed out once and must be
        // recorded again by the caller to be kept.
        BuryDataStrategy.LogDatas logDatas = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = VSSQLiteOpenHelper.getInstance().getConnection();
            if (db == null) return logDatas;
            checkTableExists(db);
            // There is no ORDER BY, so which row comes back is left to SQLite.
            cursor = db.query(BuryPointTable.NAME, new String[]{BuryPointTable.ID, BuryPointTable.TIMES, BuryPointTable.BURY_DATA}, null, null, null, null, null, 1 + "");
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(BuryPointTable.ID));
                int times = cursor.getInt(cursor.getColumnIndex(BuryPointTable.TIMES));
                String data = cursor.getString(cursor.getColumnIndex(BuryPointTable.BURY_DATA));
                // The record is returned only if this delete actually removed its row.
                if (db.delete(BuryPointTable.NAME, "id = ?", new String[]{String.valueOf(id)}) != 0) {
                    logDatas = new BuryDataStrategy.LogDatas();
                    logDatas.data = data;
                    logDatas.times = times;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        return logDatas;
    }

    /**
     * 如果记录表不存在, 建表
     */
    private synchronized static void checkTableExists(SQLiteDatabase db) {
        // The statement does nothing once the table exists, so running it before every operation
        // changes nothing after the first time. The id autoincrements, and times and the data text
        // complete the schema, using BuryPointTable's names.
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ");
        sb.append(BuryPointTable.NAME);
        sb.append(" (");
        sb.append(BuryPointTable.ID);
        sb.append(" integer primary key autoincrement, ");
        sb.append(BuryPointTable.TIMES);
        sb.append(" integer, ");
        sb.append(BuryPointTable.BURY_DATA);
        sb.append(" text");
        sb.append(");");
        db.execSQL(sb.toString());
    }
}
