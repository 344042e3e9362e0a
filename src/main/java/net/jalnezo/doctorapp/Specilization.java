package net.jalnezo.doctorapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Each public method is a layout click handler, so its name must match the onClick attribute in
 * the layout. Every handler opens Doctor_list and passes its own specialisation string under the
 * extra key "dspecialist".
 */
public class Specilization extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specilization);


    }

    public void Dentist(View view) {
        // Despite its name, this local holds each handler's own specialisation.
        String Dentist = "Dentist";
        Intent intent = new Intent(this, Doctor_list.class);
        intent.putExtra("dspecialist", Dentist);
        startActivity(intent);
    }

    public void Homeo(View view) {
        String Dentist = "Homeopathic";
        Intent intent = new Intent(this, Doctor_list.class);
        intent.putExtra("dspecialist", Dentist);
        startActivity(intent);
    }

    public void Ayurveda(View view) {
        String Dentist = "Ayurveda";
        Intent intent = new Intent(this, Doctor_list.class);
        intent.putExtra("dspecialist", Dentist);
        startActivity(intent);
    }

    public void Cardiologist(View view) {
        String Dentist = "Cardiologist";
        Intent intent = new Intent(this, Doctor_list.class);
        intent.putExtra("dspecialist", Dentist);
        startActivity(intent);
    }

    public void Gastroenterologist(View view) {
        String Dentist = "Gastroenterologist";
        Intent intent = new Intent(this, Doctor_list.class);
        intent.putExtra("dspecialist", Dentist);
        startActivity(intent);
    }

    public void Dermatologist(View view) {
        String Dentist = "Dermatologist";
        Intent intent = new Intent(this, Doctor_list.class);
        intent.putExtra("dspecialist", Dentist);
        startActivity(intent);
    }

    public void Gynecologist(View view) {
        String Dentist = "Gynecologist";
        Intent intent = new Intent(this, Doctor_list.class);
        intent.putExtra("dspecialist", Dentist);
        startActivity(intent);
    }

    public void Urologist(View view) {
        String Dentist = "Urologist";
        Intent intent = new Intent(this, Doctor_list.class);
        intent.putExtra("dspecialist", Dentist);
        startActivity(intent);
    }

    public void Orthopedist(View view) {
        String Dentist = "Orthopedist";
        Intent intent = new Intent(this, Doctor_list.class);
        intent.putExtra("dspecialist", Dentist);
        startActivity(intent);
    }
}
