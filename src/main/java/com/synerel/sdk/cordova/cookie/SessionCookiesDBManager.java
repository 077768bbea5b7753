/*
 * Stores cookie results in the sessionCookiesTB SQLite table, with a token, expireIn, expireTime
 * and the cookie list as JSON in each row, using the connection from VSSQLiteOpenHelper. Every
 * method returns quietly when no connection is available. Any error inside a database call is
 * swallowed, so callers cannot tell a failed write from a successful one.
 */
package com.synerel.sdk.cordova.cookie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.cordova.net.SessionResult;
import com.synerel.sdk.db.VSSQLiteOpenHelper;

import java.util.ArrayList;

/**
 * local data base to save sessionResult data
 *
 * <p>sessionCookiesTB
 *
 * <ul>
 *   <li>userToken
 *   <li>expireIn
 *   <li>expireTime
 *   <li>cookies
 * </ul>
 *
 */
public class SessionCookiesDBManager {

    private SessionCookiesDBManager() {
    }

    public static void insert(Context context, String userToken, SessionResult result) {
        SQLiteDatabase db = VSSQLiteOpenHelper.getInstance().getConnection();
        if (db == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("userToken", userToken);
            values.put("expireTime", result.expireTime);
            values.put("expireIn", result.expireIn);
            // SessionResult.Cookie类保存进去
            values.put("cookies", new Gson().toJson(result.cookies));

            // Inserts a new row rather than replacing one; DBAccesser clears the table first.
            db.insert("sessionCookiesTB", null, values);
        } catch (Throwable ignored) { }
    }

    public static SessionResult querySessionResultByToken(Context context, String userToken) {

        SQLiteDatabase db = VSSQLiteOpenHelper.getInstance().getConnection();
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        SessionResult result = null;
        try {
            cursor =
                    db.query(
                            "sessionCookiesTB",
                            null,
                            "userToken = ? ",
                            new String[] {userToken},
                            null,
                            null,
                            null);
            // Only the first matching row is read; with no match the method returns null.
            if (cursor != null && cursor.moveToFirst()) {
                long expireIn = cursor.getLong(cursor.getColumnIndex("expireIn"));
                long expireTime =
                        cursor.getLong(cursor.getColumnIndex("expireTime"));
                // The cookie JSON written by insert or update is turned back into a list of Cookie
                // objects.
                ArrayList<SessionResult.Cookie> cookies =
                        JsonUtils.parseJson2List(
                                cursor.getString(cursor.getColumnIndex("cookies")),
                                SessionResult.Cookie.class);
                result = new SessionResult();
                result.expireTime = expireTime;
                result.expireIn = expireIn;
                result.cookies = cookies;
            }
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including after an error.
                cursor.close();
            }
        }

        return result;
    }

    public static void clear(Context context) {

        SQLiteDatabase db = VSSQLiteOpenHelper.getInstance().getConnection();
        if (db == null) {
            return;
        }
        try {
            // Deletes all rows, for every token.
            db.delete("sessionCookiesTB", null, null);
        } catch (Throwable ignored) {
        }
    }

    public static void delete(Context context, String userToken) {

        SQLiteDatabase db = VSSQLiteOpenHelper.getInstance().getConnection();
        if (db == null) {
            return;
        }
        try {
            // Removes only the rows of the given token.
            db.delete(
                    "sessionCookiesTB",
                    "userToken =? ",
                    new String[] {userToken});
        } catch (Throwable ignored) {
        }
    }

    public static void update(Context context, String userToken, SessionResult result) {

        SQLiteDatabase db = VSSQLiteOpenHelper.getInstance().getConnection();
        if (db == null) {
            return;
        }
        try {

            ContentValues values = new ContentValues();
            values.put("userToken", userToken);
            values.put("expireTime", result.expireTime);
            values.put("expireIn", result.expireIn);
            // SessionResult.Cookie类保存进去
            values.put("cookies", new Gson().toJson(result.cookies));

            // Only existing rows for the token change; when none exists nothing is written, since
            // an SQLite update adds no rows.
            db.update(
                    "sessionCookiesTB",
                    values,
                    "userToken = ? ",
                    new String[] {userToken});
        } catch (Throwable ignored) {
        }
    }
}
