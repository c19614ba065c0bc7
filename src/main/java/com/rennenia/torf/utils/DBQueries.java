/*
 * Opens a new DBHelper on every call and works on its writable database. The insert methods close
 * the helper once their rows are written, while select returns its cursor with the database still
 * open, so the caller reads and closes it.
 */
package com.rennenia.torf.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennenia.torf.logic.DBHelper;

public class DBQueries {

    public static void insert(Context context, String table, ContentValues vals) {
        DBHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.insert(table, null, vals);
        dbHelper.close();
    }

    /**
     * A null array opens no database; otherwise each element goes through its own insert on one
     * shared connection.
     */
    public static void insert(Context context, String table, ContentValues[] contentValues) {
        if (contentValues != null) {
            DBHelper dbHelper = new DBHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (ContentValues vals : contentValues) {
                db.insert(table, null, vals);
            }
            dbHelper.close();
        }
    }

    /**
     * selectQuery is used as the table name, with no grouping, having or ordering.
     */
    public static Cursor select(Context context, String selectQuery, String[] columns, String whereQuery, String[] whereValues) {
        DBHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The helper stays open: closing it would close the database under the returned cursor.
        return db.query(selectQuery, columns, whereQuery, whereValues, null, null, null);
    }
}
