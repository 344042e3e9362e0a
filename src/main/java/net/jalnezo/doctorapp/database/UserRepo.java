/*
 * Reads and writes the user and doctor tables through a DBhelper. Most methods open the database,
 * do a single insert, update, query or delete, and close it before returning, so no handle is kept
 * between calls. The read methods treat each table as one profile: they copy the row into a
 * UserAcc, and when several rows exist the last one the cursor visits wins.
 */
package net.jalnezo.doctorapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class UserRepo {
    /**
     * Opening a database through this helper first creates or upgrades the file through DBhelper's
     * onCreate or onUpgrade.
     */
    private DBhelper dbHelper;


    public UserRepo(Context context) {
        dbHelper = new DBhelper(context);
    }

    //----------------User---------------------
    public int insert(UserAcc user) {
        //Open connection to write data
        dbHelper.getReadableDatabase();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        //Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();

        values.put(UserAcc.EMAIL,user.email);
        // Contact is the primary key, so inserting a contact that already exists yields -1 instead
        // of replacing the stored user.
        values.put(UserAcc.CONTACT, user.contact);
        values.put(UserAcc.PIN, user.pin);
        values.put(UserAcc.ADDRESS, user.address);
        values.put(UserAcc.USERNAME,user.username);

        Log.e("insert",user.contact);
        // Insert the new row, returning its row id, or -1 if the table refuses it
        long rowId = db.insert(UserAcc.TABLE, null, values);
        db.close(); // Close database
        return (int) rowId;
    }

    public void delete() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The count of removed rows is only logged and is not returned to the caller.
        long id = db.delete(UserAcc.TABLE,UserAcc.CONTACT,null); //Return Value Delete
        db.close(); // Close database
        Log.v("Delete", String.valueOf(id));
    }

    /**
     * No where clause is given, so the address of every user row is set to val, and the method
     * returns 0 whatever update reports.
     */
    public int getUpdate(String val) {
        SQLiteDatabase up = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(UserAcc.ADDRESS,val);

        up.update(UserAcc.TABLE,values, null,null);
        return 0;
    }
    /**
     * Each row overwrites the same UserAcc, so with two rows the result holds the second row's
     * values. On an empty table moveToFirst fails and every field comes back null.
     */
    public UserAcc getUser() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + UserAcc.TABLE;

        UserAcc user = new UserAcc();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                user.contact = cursor.getString(cursor.getColumnIndex(UserAcc.CONTACT));
                user.email = cursor.getString(cursor.getColumnIndex(UserAcc.EMAIL));
                user.pin = cursor.getString(cursor.getColumnIndex(UserAcc.PIN));
                user.address = cursor.getString(cursor.getColumnIndex(UserAcc.ADDRESS));
                user.username = cursor.getString(cursor.getColumnIndex(UserAcc.USERNAME));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return user;
    }

    //---------------------------------Doctor ---------------------------
    public  int insertDoctor(UserAcc user){
        //Open connection to write data
        dbHelper.getReadableDatabase();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        //Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();

        // Doctor rows are filled from the get-prefixed fields, not from the plain fields that
        // insert uses.
        values.put(UserAcc.DUSERNAME, user.getUsername);
        values.put(UserAcc.DEMAIL, user.getEmail);
        values.put(UserAcc.DCONTACT, user.getContact);
        values.put(UserAcc.DADDRESS, user.getAddress);
        values.put(UserAcc.SPLECIALIST, user.getSplecialist);
        values.put(UserAcc.DPIN, user.getPin);
        values.put(UserAcc.DFULLADD, user.getDfulladd);

        Log.e("insert", user.getUsername);
        // Insert the new row, returning the primary key value of the new row
        long rowId = db.insert(UserAcc.DOCTOR, null, values);
        db.close(); // Close database
        // ID is AUTOINCREMENT, so each successful insert returns a larger id than the one before;
        // -1 means the insert failed.
        return (int) rowId;
    }

    /**
     * Uses the same last-row-wins loop as getUser but fills the get-prefixed fields, which stay
     * null when the table is empty.
     */
    public UserAcc getDoctor() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM " +  UserAcc.DOCTOR;

        UserAcc user = new UserAcc();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                user.getUsername = cursor.getString(cursor.getColumnIndex( UserAcc.DUSERNAME));
                user.getEmail = cursor.getString(cursor.getColumnIndex( UserAcc.DEMAIL));
                user.getContact = cursor.getString(cursor.getColumnIndex( UserAcc.DCONTACT));
                user.getAddress = cursor.getString(cursor.getColumnIndex( UserAcc.DADDRESS));
                user.getSplecialist = cursor.getString(cursor.getColumnIndex( UserAcc.SPLECIALIST));
                user.getPin = cursor.getString(cursor.getColumnIndex( UserAcc.DPIN));
                user.getDfulladd = cursor.getString(cursor.getColumnIndex( UserAcc.DFULLADD));


            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return user;
    }

    /**
     * The count of removed doctor rows is only logged, so callers get no result.
     */
    public void deleteDoctor() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = db.delete(UserAcc.DOCTOR,UserAcc.DCONTACT,null);
        db.close(); // Close database
        Log.e("Delete", String.valueOf(id));

    }



}
