/*
 * Holds rows of three text values, Session, Token and Search, in a database file of its own.
 * insertRecord adds a row, and the readers return one column across all rows. getStateId checks
 * whether a search value is stored. delrow removes rows by search text, and delall empties the
 * table.
 */
package com.fentavo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class RecentDb extends SQLiteOpenHelper {
    static String DATABASE_NAME = "RecentTable";
    public static final String KEY_ID = "id";

    public final static String tableName = "RecentDb";

    /**
     * Column names; getStateId's query repeats Search as literal text, so a rename must change
     * both.
     */
    public static String col1 = "Session";
    public static String col2 = "Token";
    public static String col3 = "Search";

    public RecentDb(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + tableName + " (" + KEY_ID
                + " INTEGER PRIMARY KEY, " + col1
                + " TEXT, "+ col2
                + " TEXT, "+col3+ " TEXT)";
        db.execSQL(sql);
        System.out.println("Table is CreaTED");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the three values as one row with a SQLite-assigned id; returns that id or -1. The
     * same search text can be stored many times.
     */
    public long insertRecord(String Session, String Token, String Search) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(col1, Session);
        cv.put(col2, Token);
        cv.put(col3, Search);
        return db.insert(tableName, null, cv);

    }

    /**
     * Returns Session for every row in unordered query order; an empty table gives an empty list.
     */
    public ArrayList<String> Session() {
        ArrayList<String> temp = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] nam = {col1};
        Cursor cursor = db.query(tableName, nam, null, null, null, null, null);
        while (cursor.moveToNext()) {
            temp.add(cursor.getString(0));
        }
        cursor.close();
        return temp;
    }

    /**
     * Reads col2, the Token column, for every row.
     */
    public ArrayList<String> UserId() {
        ArrayList<String> temp = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] nam = {col2};
        Cursor cursor = db.query(tableName, nam, null, null, null, null, null);
        while (cursor.moveToNext()) {
            temp.add(cursor.getString(0));
        }
        cursor.close();
        return temp;
    }

    public ArrayList<String> Search() {
        ArrayList<String> temp = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] nam = {col3};
        Cursor cursor = db.query(tableName, nam, null, null, null, null, null);
        while (cursor.moveToNext()) {
            temp.add(cursor.getString(0));
        }
        cursor.close();
        return temp;
    }
    /**
     * Matches on Search and returns the Search value of the first matching row, so the result
     * equals name when a row exists and is an empty string otherwise.
     */
    public String getStateId(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + tableName + " WHERE Search = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{name});
        String StateId = "";
        if(cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                StateId = cursor.getString(cursor.getColumnIndex(col3));
                Log.e("StateId_db", StateId + "--" + StateId);
            }
        }
        cursor.close();
        return StateId;
    }
    /**
     * Two update passes with the same values, n into Session and m into Token: first on rows whose
     * Session is nam, then on rows whose Token is mob.
     */
    public void update(String nam, String n, String mob, String m,String email,String e, String add,String a) {

        String whr1 = col1 + "=?";
        String whr2 = col2 + "=?";
        String namArgs[] = {nam};
        String mobArgs[] = {mob};
        String emailArgs[] = {email};
        String addArgs[] = {add};

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put(col1, n);
        c.put(col2, m);
        db.update(tableName, c, whr1, namArgs);
        db.update(tableName, c, whr2, mobArgs);
    }

    /**
     * Deletes every row whose Search equals nam, including duplicates.
     */
    public void delrow(String nam) {
        String whr = col3 + "=?";
        String whereArgs[] = {nam};
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tableName, whr, whereArgs);

    }

    /**
     * Removes all rows and keeps the table for later inserts.
     */
    public void delall() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tableName, null, null);
    }

}
