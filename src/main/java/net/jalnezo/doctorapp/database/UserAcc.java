/*
 * Names the SQLite tables and columns that DBhelper creates and UserRepo reads and writes, and
 * also serves as the row object those methods fill. The plain fields carry user-table values,
 * while the get-prefixed fields carry doctor-table values.
 */
package net.jalnezo.doctorapp.database;

public class UserAcc {
    public static final String TABLE = "User";
    public static final String CONTACT = "Contact";
    public static final String EMAIL = "Email";
    /**
     * The PIN value is stored under the column name Password.
     */
    public static final String PIN = "Password";
    public static final String ADDRESS = "Address";
    public static final String USERNAME = "Name";


    public String contact, email,pin,address,username;
    public String getContact,getEmail,getPin,getAddress,getUsername,getSplecialist,getDfulladd;



    //Doctor table
    public static final String DOCTOR = "Doctor";
    public static final String DUSERNAME = "Cusername";
    public static final String DEMAIL= "Cemail";
    public static final String DPIN = "Dpin";
    public static final String DCONTACT = "Ccontact";
    public static final String DADDRESS = "Caddress";
    public static final String SPLECIALIST = "Dspecial";
    public static final String DFULLADD = "Dfulladd";



}
