/*
 * Lists medical specialities; each of the nine click handlers opens Doctor_list and passes one
 * speciality name in the "dspecialist" extra, with no other state.
 */
package net.jalnezo.doctorapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class Specilization extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specilization);


    }

    /**
     * Has the public void (View) form a layout onClick attribute calls; the view is not read.
     */
    public void Dentist(View view) {
        Intent intent = new Intent(this, Doctor_list.class);
        // The extra's value is a fixed string; Doctor_list receives exactly this text.
        intent.putExtra("dspecialist", "Dentist");
        startActivity(intent);
    }

    public void Homeo(View view) {
        Intent intent = new Intent(this, Doctor_list.class);
        // The value sent is "Homeopathic", not the method name, so the strings do not follow the
        // handler names.
        intent.putExtra("dspecialist", "Homeopathic");
        startActivity(intent);
    }

    public void Ayurveda(View view) {
        Intent intent = new Intent(this, Doctor_list.class);
        intent.putExtra("dspecialist", "Ayurveda");
        startActivity(intent);
    }

    public void Cardiologist(View view) {
        Intent intent = new Intent(this, Doctor_list.class);
        intent.putExtra("dspecialist", "Cardiologist");
        startActivity(intent);
    }

    public void Gastroenterologist(View view) {
        Intent intent = new Intent(this, Doctor_list.class);
        intent.putExtra("dspecialist", "Gastroenterologist");
        startActivity(intent);
    }

    public void Dermatologist(View view) {
        Intent intent = new Intent(this, Doctor_list.class);
        intent.putExtra("dspecialist", "Dermatologist");
        startActivity(intent);
    }

    public void Gynecologist(View view) {
        Intent intent = new Intent(this, Doctor_list.class);
        intent.putExtra("dspecialist", "Gynecologist");
        startActivity(intent);
    }

    public void Urologist(View view) {
        Intent intent = new Intent(this, Doctor_list.class);
        intent.putExtra("dspecialist", "Urologist");
        startActivity(intent);
    }

    /**
     * Each handler starts a new Doctor_list on top of this screen without finishing it, so back
     * returns here.
     */
    public void Orthopedist(View view) {
        Intent intent = new Intent(this, Doctor_list.class);
        intent.putExtra("dspecialist", "Orthopedist");
        startActivity(intent);
    }
}
