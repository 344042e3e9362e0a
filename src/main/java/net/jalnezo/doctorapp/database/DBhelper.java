/*
 * Creates and versions the local SQLite database that holds one user table and one doctor table,
 * taking every table and column name from UserAcc. Android calls onCreate when the database file
 * does not exist yet, and onUpgrade when the stored version is lower than DATABASE_VERSION. The
 * upgrade drops both tables and rebuilds them, so all stored rows are lost.
 */
package net.jalnezo.doctorapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBhelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes the next open run onUpgrade, which wipes both tables.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "shopping.db";

    public DBhelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Contact is the user table's primary key, so a second row with the same contact is
        // rejected.
        String CREATE_TABLE_USER = "CREATE TABLE IF NOT EXISTS " + UserAcc.TABLE + "(" +
                UserAcc.CONTACT + " TEXT PRIMARY KEY, " +
                UserAcc.EMAIL + " TEXT, " +
                UserAcc.ADDRESS + " TEXT, " +
                UserAcc.USERNAME + " TEXT, " +
                UserAcc.PIN + " TEXT)";
        db.execSQL(CREATE_TABLE_USER);
        String CREATE_TABLE_DOCTOR = "CREATE TABLE IF NOT EXISTS " + UserAcc.DOCTOR + "("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                UserAcc.DUSERNAME + " TEXT, " +
                UserAcc.DEMAIL+ " TEXT, " +
                UserAcc.DCONTACT + " TEXT, " +
                UserAcc.DADDRESS + " TEXT, " +
                UserAcc.SPLECIALIST + " TEXT, " +
                UserAcc.DFULLADD + " TEXT, " +
                UserAcc.DPIN + " TEXT)";
        db.execSQL(CREATE_TABLE_DOCTOR);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drop tables
        sqLiteDatabase.execSQL("drop table if exists " + UserAcc.TABLE);
        sqLiteDatabase.execSQL("drop table if exists " + UserAcc.DOCTOR);
        // Create tables again
        onCreate(sqLiteDatabase);
    }
}
