/*
 * Callback through which an async task passes its reply text back.
 */
package net.jalnezo.doctorapp;

public interface Response {

    void processFinish(String output);

}
