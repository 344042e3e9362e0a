/*
 * Plain holder pairing a medicine name with its treatment text.
 */
package net.jalnezo.doctorapp.Adapters;

public class medicine {
    public  String medicine;
    public   String treatment;
}
