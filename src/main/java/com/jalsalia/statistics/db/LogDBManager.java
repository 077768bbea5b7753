/*
 * Keeps the statistics upload queue in a SQLite table named logTB, with data, extra and a retry
 * count in each row. Every method is static synchronized on the class, so record, empty and get
 * never interleave. Each method gets its connection through VSSQLiteOpenHelper and swallows
 * failures, returning nothing, true or null respectively.
 */
package com.jalsalia.statistics.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.synerel.sdk.db.VSSQLiteOpenHelper;

public class LogDBManager {

    public static synchronized void record(String data, int times, String extra) {
        try {
            SQLiteDatabase database = VSSQLiteOpenHelper.getInstance().getConnection();

            if (database == null) {
                return;
            }

            // Before inserting, removes up to 10 rows that fall past the first MAX_SIZE when
            // sorted by times ascending, then id descending, so rows with the most retries, and
            // among those the oldest, go first. With 1005 rows, positions 1000 to 1004 are
            // removed, leaving 1000 before the insert.
            database.execSQL("DELETE FROM logTB WHERE id IN (SELECT id FROM logTB ORDER BY times ASC,id DESC LIMIT "
                    + MAX_SIZE + ",10)");

            ContentValues cv = new ContentValues();
            // Null data or extra is stored as an empty string.
            cv.put("data", data ==null? "" :data);
            cv.put("extra", extra ==null? "" :extra);
            cv.put("times", times);

            database.insert("logTB", null, cv);
        } catch (Exception e) {
        }
    }

    public static synchronized boolean empty() {
        SQLiteDatabase database = null;
        Cursor cursor = null;

        try {
            database = VSSQLiteOpenHelper.getInstance().getConnection();
            if (database == null) {
                return true;
            }
            // Fetches at most one id; any row means not empty, while a missing connection or a
            // failed query reports empty.
            cursor = database.query("logTB", new String[]{"id"}, null, null, null, null, null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                return false;
            }
        } catch (Exception e) {
            // do nothing
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e) {
                    // do nothing
                }
            }
        }

        return true;
    }

    public static synchronized Get_DB_Strategy.LogDatas get() {
        SQLiteDatabase database = null;
        Cursor cursor = null;

        Get_DB_Strategy.LogDatas logDatas = null;

        try {
            database = VSSQLiteOpenHelper.getInstance().getConnection();
            if (database == null) {
                return null;
            }

            // Limit 1 with no ORDER BY, so which row comes back is left to SQLite.
            cursor = database.query("logTB", new String[]{"id", "times", "data", "extra"}, null, null, null, null,
                    null, "1");

            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int times = cursor.getInt(cursor.getColumnIndex("times"));
                String data = cursor.getString(cursor.getColumnIndex("data"));
                String extra = cursor.getString(cursor.getColumnIndex("extra"));

                // The row is deleted before it is returned, so each row is handed out once; the
                // caller must record it again to keep it.
                int deletedRows = database.delete("logTB", "id = ?", new String[]{String.valueOf(id)});

                // Data is returned only if this call actually removed the row.
                if (deletedRows != 0) {
                    logDatas = new Get_DB_Strategy.LogDatas();
                    logDatas.data = data;
                    logDatas.extra = extra;
                    logDatas.times = times;
                }
            }
        } catch (Exception e) {
            // do nothing
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e) {
                    // do nothing
                }
            }
        }

        return logDatas;
    }

    /**
     * Row cap used by the pruning in record.
     */
    private static final int MAX_SIZE = 1000;
}
