/*
 * Stores rows in one SQLite table, each pairing profession, language, service, age-group and
 * category names with their ids plus a logo path, all as text. Rows go in through insertRecord and
 * are read back in two ways: as a whole column, one list per column, or by lookups that match one
 * column and return another from the first matching row or from every matching row. Every method
 * opens the database through the helper when it needs it, so callers only need the constructor.
 * update, delrow and delall change or clear rows in place.
 */
package com.fentavo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class CommonData extends SQLiteOpenHelper {
    /**
     * Name of the database file; the table inside it is named by tableName, so the two strings
     * differ.
     */
    static String DATABASE_NAME = "CommonTable";
    public static final String KEY_ID = "id";

    public final static String tableName = "CommonDb";

    /**
     * Column names shared by the create statement, the inserts and the column readers; several
     * lookup queries spell ProfessionName, ProfessionId, LanguageName and LanguageId out
     * literally, so renaming a column here also means editing those SQL strings.
     */
    public static String col1 = "ProfessionName";
    public static String col2 = "ProfessionId";
    public static String col3 = "LanguageName";
    public static String col4 = "LanguageId";
    public static String col5 = "ServiceName";
    public static String col6 = "ServiceId";
    public static String col7 = "AgeGroup";
    public static String col8= "AgeGroupId";
    public static String col9 = "CategoryName";
    public static String col10 = "CategoryId";
    public static String col11 = "LogoPath";

    /**
     * Version 1 is handed to the helper, which calls onCreate the first time the database file is
     * opened and onUpgrade only when this number rises above the stored version.
     */
    public CommonData(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // KEY_ID is an INTEGER PRIMARY KEY, so SQLite fills it with the rowid when an insert
        // leaves it out; the eleven other columns are TEXT and accept NULL.
        String sql = "CREATE TABLE " + tableName + " (" + KEY_ID
                + " INTEGER PRIMARY KEY, " + col1
                + " TEXT, "+ col2
                + " TEXT, "+col3 + " TEXT, "+col4 + " TEXT, "+col5 + " TEXT, "+col6
                + " TEXT, "+col7 + " TEXT, "+col8+" TEXT, "+col9 + " TEXT, "+col10+" TEXT, "
                +col11 +" TEXT)";
        db.execSQL(sql);
        System.out.println("Table is CreaTED");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each argument goes into its own column, and a null argument is stored as NULL. Returns the
     * new row id from SQLiteDatabase.insert, or -1 if the insert fails. Duplicates are not
     * checked, so inserting the same values twice yields two rows.
     */
    public long insertRecord(String ProfessionName, String ProfessionId, String LanguageName, String LanguageId, String ServiceName, String ServiceId, String AgeGroup, String AgeGroupId, String CategoryName, String CategoryId, String LogoPath) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(col1, ProfessionName);
        cv.put(col2, ProfessionId);
        cv.put(col3, LanguageName);
        cv.put(col4, LanguageId);
        cv.put(col5, ServiceName);
        cv.put(col6, ServiceId);
        cv.put(col7, AgeGroup);
        cv.put(col8, AgeGroupId);
        cv.put(col9, CategoryName);
        cv.put(col10, CategoryId);
        cv.put(col11, LogoPath);
        return db.insert(tableName, null, cv);

    }

    /**
     * Returns every ProfessionName, one entry per row, in whatever order the unordered query
     * yields; NULL cells come back as null entries and an empty table gives an empty list. Each
     * single-column reader below works the same way on its own column.
     */
    public ArrayList<String> ProfessionName() {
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
    public ArrayList<String> ProfessionId() {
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
    public ArrayList<String> LanguageName() {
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
     * Same scan as ProfessionName, reading the LanguageId column.
     */
    public ArrayList<String> LanguageId() {
        ArrayList<String> temp = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] nam = {col4};
        Cursor cursor = db.query(tableName, nam, null, null, null, null, null);
        while (cursor.moveToNext()) {
            temp.add(cursor.getString(0));
        }
        cursor.close();
        return temp;
    }

    public ArrayList<String> ServiceName() {
        ArrayList<String> temp = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] nam = {col5};
        Cursor cursor = db.query(tableName, nam, null, null, null, null, null);
        while (cursor.moveToNext()) {
            temp.add(cursor.getString(0));
        }
        cursor.close();
        return temp;
    }

    public ArrayList<String> ServiceId() {
        ArrayList<String> temp = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] nam = {col6};
        Cursor cursor = db.query(tableName, nam, null, null, null, null, null);
        while (cursor.moveToNext()) {
            temp.add(cursor.getString(0));
        }
        cursor.close();
        return temp;
    }

    public ArrayList<String> AgeGroup() {
        ArrayList<String> temp = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] nam = {col7};
        Cursor cursor = db.query(tableName, nam, null, null, null, null, null);
        while (cursor.moveToNext()) {
            temp.add(cursor.getString(0));
        }
        cursor.close();
        return temp;
    }

    public ArrayList<String> AgeGroupId() {
        ArrayList<String> temp = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] nam = {col8};
        Cursor cursor = db.query(tableName, nam, null, null, null, null, null);
        while (cursor.moveToNext()) {
            temp.add(cursor.getString(0));
        }
        cursor.close();
        return temp;
    }

    public ArrayList<String> CategoryName() {
        ArrayList<String> temp = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] nam = {col9};
        Cursor cursor = db.query(tableName, nam, null, null, null, null, null);
        while (cursor.moveToNext()) {
            temp.add(cursor.getString(0));
        }
        cursor.close();
        return temp;
    }

    public ArrayList<String> CategoryId() {
        ArrayList<String> temp = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] nam = {col10};
        Cursor cursor = db.query(tableName, nam, null, null, null, null, null);
        while (cursor.moveToNext()) {
            temp.add(cursor.getString(0));
        }
        cursor.close();
        return temp;
    }

    /**
     * Same scan, reading LogoPath; entries are whatever text was stored at insert time.
     */
    public ArrayList<String> LogoPath() {
        ArrayList<String> temp = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] nam = {col11};
        Cursor cursor = db.query(tableName, nam, null, null, null, null, null);
        while (cursor.moveToNext()) {
            temp.add(cursor.getString(0));
        }
        cursor.close();
        return temp;
    }


    /**
     * Sets ProfessionName on every row whose ProfessionId equals professionId and returns how many
     * rows changed, 0 when none match; the int count from update is widened to long.
     */
    public long updateRecord(String professionName, String professionId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(col1, professionName);
        return db.update(tableName, cv, "ProfessionId = ?", new String[]{professionId});

    }

    /**
     * Finds rows whose ProfessionName equals id and returns the ProfessionId of the first row the
     * cursor yields, or an empty string when none match. Example: with one row (Chef, 7),
     * getApplied("Chef") returns "7" and getApplied("Cook") returns "".
     */
    public String getApplied(String id) {
        Log.e("database_fd_ ", " " + id);
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + tableName + " WHERE ProfessionName = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        String trade = "";
        if (cursor.getCount() > 0) {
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
     * Collects LanguageName from every row whose ProfessionName equals id, keeping duplicates;
     * returns an empty list when nothing matches.
     */
    public ArrayList<String> getStateId_(String id) {
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.clear();

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + tableName + " WHERE ProfessionName = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        String state = "";
        if (cursor.getCount() > 0) {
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
     * Matches on LanguageName and returns the LanguageId of the first matching row, or an empty
     * string when none match.
     */
    public String getStateName(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + tableName + " WHERE LanguageName = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        String STATE = "";
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                STATE = cursor.getString(cursor.getColumnIndex(col4));
                Log.e("GET_NAME_STATE", id + "--" + STATE);
            }
        }
        cursor.close();
        return STATE;
    }

    /**
     * Same match and result as getApplied, without the logging.
     */
    public String getCountryName(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + tableName + " WHERE ProfessionName = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        String COUNTRY = "";
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                COUNTRY = cursor.getString(cursor.getColumnIndex(col2));
                Log.e("GET_NAME_COUNTRY", id + "--" + COUNTRY);
            }
        }
        cursor.close();
        return COUNTRY;
    }

    /**
     * Like getStateId_, but collects LanguageId instead of LanguageName for the rows whose
     * ProfessionName equals id.
     */
    public ArrayList<String> getState(String id) {
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.clear();

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + tableName + " WHERE ProfessionName = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        String state = "";
        if (cursor.getCount() > 0) {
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
     * Matches on LanguageId and returns the LanguageName of the first matching row, the inverse of
     * getStateName; an empty string when none match.
     */
    public String getStateId(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + tableName + " WHERE LanguageId = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{name});
        String StateId = "";
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                StateId = cursor.getString(cursor.getColumnIndex(col3));
                Log.e("StateId_db", StateId + "--" + StateId);
            }
        }
        cursor.close();
        return StateId;
    }

    /**
     * Runs two updates with the same values, n into ProfessionName and m into ProfessionId: first
     * on rows whose ProfessionName is nam, then on rows whose ProfessionId is mob. Example: nam
     * "A", n "B", mob "1", m "2" turns rows named A into (B, 2), then rows with id 1 into (B, 2).
     * Rows changed by the first pass already hold m, so the second pass matches them again only if
     * m equals mob.
     */
    public void update(String nam, String n, String mob, String m, String email, String e, String add, String a) {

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
     * Deletes every row whose ProfessionName equals nam, so duplicate rows go together; nothing
     * changes when none match.
     */
    public void delrow(String nam) {
        String whr = col1 + "=?";
        String whereArgs[] = {nam};
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tableName, whr, whereArgs);

    }

    /**
     * Removes all rows but keeps the table. Since KEY_ID has no AUTOINCREMENT, SQLite picks max
     * rowid plus one, so ids start again from 1 after this.
     */
    public void delall() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tableName, null, null);
    }

}
