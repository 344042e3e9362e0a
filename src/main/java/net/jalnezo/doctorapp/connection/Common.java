package net.jalnezo.doctorapp.connection;

public class Common {
    public static final String IP ="http://api.example/";
}
