package net.jalnezo.doctorapp.connection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

public class Common {
    // The server's address; a run or a test points it elsewhere with -Ddoctorapp.ip=...
    public static final String IP = System.getProperty("doctorapp.ip", "http://api.example/");

    /**
     * Posts the form-encoded data to one of the server's pages and returns the whole reply.
     */
    public static String post(String page, String data) throws IOException {
        URLConnection conn = new URL(IP + page).openConnection();
        conn.setDoOutput(true);
        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
        wr.write(data);
        wr.flush();
        wr.close();
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }
}
