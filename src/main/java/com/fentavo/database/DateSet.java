/*
 * Keeps a flat table where each row holds a country id and name, a state id and name, and a code,
 * all as text. insertRecord adds rows. The single-column readers return one column for all rows.
 * The lookups translate between a country or state id and its name: they read the first matching
 * row for single values and every matching row for state lists. A country with several states
 * therefore appears once per state row, and edits and deletes that match on CountryId or Country
 * touch all of those rows.
 */
package com.fentavo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DateSet extends SQLiteOpenHelper {

    /**
     * Name of the database file; the table inside is tableName, a different string.
     */
    static String DATABASE_NAME = "HpSetTable";

    public static final String KEY_ID = "id";

    public final static String tableName = "HpSetDb";
    /**
     * Column names; several lookup queries repeat CountryId, Country, StateId and State as literal
     * text, so a rename must be made in both places.
     */
    public static String col1 = "CountryId";
    public static String col2 = "Country";
    public static String col3 = "StateId";
    public static String col4 = "State";
    public static String col5 = "Code";

    /**
     * Version 1 is handed to the helper, which runs onCreate once when the file is first created.
     */
    public DateSet(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // KEY_ID becomes the rowid alias and is assigned by SQLite; the five data columns are
        // nullable TEXT.
        String sql = "CREATE TABLE " + tableName + " (" + KEY_ID
                + " INTEGER PRIMARY KEY, " + col1
                + " TEXT, "+ col2
                + " TEXT, "+col3+ " TEXT, "+col4+ " TEXT, "+col5+" TEXT)";
        db.execSQL(sql);
        System.out.println("Table is CreaTED");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Arguments map in order to CountryId, Country, StateId, State and Code; a null argument
     * becomes NULL. Returns the new row id, or -1 on failure.
     */
    public long insertRecord(String CID, String C, String SID, String S, String Code) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(col1, CID);
        cv.put(col2, C);
        cv.put(col3, SID);
        cv.put(col4, S);
        cv.put(col5, Code);
        return db.insert(tableName, null, cv);

    }
    /**
     * Returns CountryId for every row, so a country with three states appears three times; an
     * empty table gives an empty list. The readers below do the same for their own columns.
     */
    public ArrayList<String> COUNTRYID() {
        ArrayList<String> temp = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] nam = { col1 };
        Cursor cursor = db.query(tableName, nam, null, null, null, null, null);
        while (cursor.moveToNext()) {
            temp.add(cursor.getString(0));
        }
        cursor.close();
        return temp;
    }
    public ArrayList<String> COUNTRY() {
        ArrayList<String> temp = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] nam = { col2 };
        Cursor cursor = db.query(tableName, nam, null, null, null, null, null);
        while (cursor.moveToNext()) {
            temp.add(cursor.getString(0));
        }
        cursor.close();
        return temp;
    }

    public ArrayList<String> STATEID() {
        ArrayList<String> temp = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] nam = { col3 };
        Cursor cursor = db.query(tableName, nam, null, null, null, null, null);
        while (cursor.moveToNext()) {
            temp.add(cursor.getString(0));
        }
        cursor.close();
        return temp;
    }
    public ArrayList<String> STATE() {
        ArrayList<String> temp = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] nam = { col4 };
        Cursor cursor = db.query(tableName, nam, null, null, null, null, null);
        while (cursor.moveToNext()) {
            temp.add(cursor.getString(0));
        }
        cursor.close();
        return temp;
    }
    /**
     * Reads the Code column for all rows; NULL cells give null entries.
     */
    public ArrayList<String> CODE() {
        ArrayList<String> temp = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] nam = { col5 };
        Cursor cursor = db.query(tableName, nam, null, null, null, null, null);
        while (cursor.moveToNext()) {
            temp.add(cursor.getString(0));
        }
        cursor.close();
        return temp;
    }

    /**
     * Sets CountryId to countryId on every row whose Country equals country and returns the number
     * of rows changed, so all state rows of that country get the new id together.
     */
    public long updateRecord(String countryId,String country){
           SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(col1, countryId);
        return db.update(tableName,cv,"Country = ?", new String[]{country});

    }
    /**
     * Returns the Country of the first row whose CountryId equals id, or an empty string when none
     * match.
     */
    public String getApplied(String id) {
        Log.e("database_fd_ ", " " + id);
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + tableName + " WHERE CountryId = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        String trade ="";
        if(cursor.getCount() > 0) {
            // only the first matching row is read
            if (cursor.moveToNext()) {

                trade = cursor.getString(cursor.getColumnIndex(col2));
                Log.e("database_fd_ ", " " + id);
                Log.e("database_fd_ ", " " + trade);

            }
        }
        cursor.close();
    return trade;
    }


    /**
     * Lists StateId for every row whose CountryId equals id. Example: rows
     * ("1","Alpha","10","North") and ("1","Alpha","11","South") give getStateId_("1") =
     * ["10","11"], in the order the cursor yields them.
     */
    public ArrayList<String> getStateId_(String id) {
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.clear();

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + tableName + " WHERE CountryId = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        String state ="";
        if(cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                state = cursor.getString(cursor.getColumnIndex(col3));
                Log.e("COUNTRY_db", id + "--" + state);
                arrayList.add(state);
            }
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Matches on StateId and returns that row's State name, or an empty string.
     */
    public String getStateName(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + tableName + " WHERE StateId = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        String STATE ="";
        if(cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
              STATE = cursor.getString(cursor.getColumnIndex(col4));
                Log.e("GET_NAME_STATE", id + "--" + STATE);
            }
        }
        cursor.close();
        return STATE;
    }
    /**
     * Same match and result as getApplied, logging only when a row is found.
     */
    public String getCountryName(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + tableName + " WHERE CountryId = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        String COUNTRY ="";
        if(cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                COUNTRY = cursor.getString(cursor.getColumnIndex(col2));
                Log.e("GET_NAME_COUNTRY", id + "--" + COUNTRY);
            }
        }
        cursor.close();
        return COUNTRY;
    }

    /**
     * Inverse of getCountryName: matches on Country and returns the CountryId of the first
     * matching row, or an empty string.
     */
    public String getCountryId(String name) {
        String COUNTRY ="";
        Log.e("GET_NAME_COUNTRY", name + "--" + name);
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + tableName + " WHERE Country = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{name});
        if(cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                COUNTRY = cursor.getString(cursor.getColumnIndex(col1));
                Log.e("GET_NAME_COUNTRY", name + "--" + COUNTRY);
            }
        }
        cursor.close();
        return COUNTRY;
    }

    /**
     * Lists State names for the rows whose CountryId equals id; with the rows in the getStateId_
     * example, getState("1") gives ["North","South"].
     */
    public ArrayList<String> getState(String id) {
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.clear();

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + tableName + " WHERE CountryId = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        String state ="";
        if(cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                state = cursor.getString(cursor.getColumnIndex(col4));
                Log.e("COUNTRY_db", id + "--" + state);
                arrayList.add(state);
            }
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Matches on State and returns the StateId of the first matching row; if two countries share a
     * state name, only one id comes back.
     */
    public String getStateId(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + tableName + " WHERE State = ?";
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
     * Two update passes with the same values, n into CountryId and m into Country: first on rows
     * whose CountryId is nam, then on rows whose Country is mob.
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
     * Deletes every row whose CountryId equals nam, which removes all of that country's states at
     * once.
     */
    public void delrow(String nam) {
        String whr = col1 + "=?";
        String whereArgs[] = {nam};
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tableName, whr, whereArgs);

    }

    /**
     * Removes all rows but keeps the table, so new ids can start again from 1.
     */
    public void delall() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tableName, null, null);
    }

}
