/*
 * Keeps a local SQLite list of organizations, as name and id pairs, and a list of vial ids, which
 * the app can fill, read back and wipe. SQLiteOpenHelper runs onCreate on first open and onUpgrade
 * when DB_VERSION rises. Writers open a writable handle per call and close it afterwards; readers
 * scan the whole table and return one column as a list of strings.
 */
package com.solvolin.samadhaan.localstorege;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHandler extends SQLiteOpenHelper {
    // below is variable for database name
    private static final String DB_NAME = "LocalData_list.db";
    // below is the variable for database version
    private static final int DB_VERSION = 1;
    // below is the variable for table name
    private static final String TABLE_NAME = "tbl_organizations";
    /**
     * The vial table reuses the ORG_NAME column constant as its only column, so vial ids are
     * stored under that name.
     */
    private static final String TABLE_VIAL = "tbl_VIAL_Details";

    // below is the variable for organization name column
    private static final String ONAME = "ORG_NAME";

    private static final String OID = "ORG_ID";

    // creating a constructor for database handler.
    public DBHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    // creating the organization and vial tables.
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Neither table has a primary key or unique constraint, so calling an add method twice
        // stores duplicate rows.
        String query = "CREATE TABLE " + TABLE_NAME + " ("
                + ONAME + " TEXT,"
                + OID + " TEXT)";
        String queryvial = "CREATE TABLE " + TABLE_VIAL + "("+ ONAME + " TEXT)";

        db.execSQL(query);
        db.execSQL(queryvial);
    }

    public void ADD_ORGDATA(String ORG_NAME, String ORG_ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ONAME, ORG_NAME);
        values.put(OID, ORG_ID);
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    public void ADD_vialDATA(String Vial_Id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ONAME, Vial_Id);
        db.insert(TABLE_VIAL, null, values);
        db.close();
    }


    public ArrayList<String> GETORGDATA_Name() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);

        ArrayList<String> orgnamearray = new ArrayList<>();
        // Index 0 is ORG_NAME because SELECT * returns columns in creation order; moveToFirst
        // returns false on an empty table, giving an empty list, and a NULL cell makes new String
        // throw NullPointerException.
        if (cursor.moveToFirst()) {
            do {
                orgnamearray.add(new String(cursor.getString(0)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return orgnamearray;
    }

    public ArrayList<String> GETALL_Vial() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_VIAL, null);

        ArrayList<String> vial_array = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                vial_array.add(new String(cursor.getString(0)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return vial_array;
    }


    /**
     * Reads the same table as GETORGDATA_Name in a separate query, so a caller pairing the two
     * lists by position relies on both queries returning rows in the same order.
     */
    public ArrayList<String> GETORGDATA_ID() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);

        ArrayList<String> orgidarray = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                orgidarray.add(new String(cursor.getString(1)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return orgidarray;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate recreates them, so any version bump discards all
        // stored organizations and vials.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIAL);
        onCreate(db);
    }

    public void clearAllData_org() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // A null where-clause deletes every row; any exception is printed and swallowed, and
            // the handle is closed in finally either way.
            db.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();

        }
    }

    public void clearAllData_vial() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(TABLE_VIAL, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();

        }
    }
}
