/*
 * Holds one process-wide list of category strings; the instance is created on the first
 * getGlobaDataHolder call, and later calls return that same instance.
 */
package net.jalnezo.doctorapp.database;

import java.util.ArrayList;

public class GlobalData {
    private ArrayList<String> listOfCategory = new ArrayList<String>();

    public static GlobalData getGlobaDataHolder() {
        if(GlobalData.globaDataHolder == null){
            GlobalData.globaDataHolder = new GlobalData();
        }
        return GlobalData.globaDataHolder;
    }

    private static GlobalData globaDataHolder;

    public ArrayList<String> getListOfCategory() {
        return listOfCategory;
    }

    /**
     * Swaps the list reference itself, so anyone still holding the old list no longer sees the
     * current one.
     */
    public void setListOfCategory(ArrayList<String> listOfCategory) {
        this.listOfCategory = listOfCategory;
    }



}
