package net.jalnezo.doctorapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import net.jalnezo.doctorapp.connection.Common;

/**
 * Launcher screen. Each public method is a layout click handler: one loads the symptom table and
 * hands it to TreatmentActivity under "json", the other opens the user's account.
 */
public class Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }

    public void Symptoms(View view) {
        new AsyncSymptoms().execute();
    }

    public void Account(View view) {
        startActivity(new Intent(this, UserHome.class));
    }

    private class AsyncSymptoms extends AsyncTask<Void, Void, String> {
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(Home.this);
            progress.setTitle("Loading...");
            progress.setMessage("Please Wait...");
            progress.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                return Common.post("symptoms.php", "");
            } catch (Exception e) {
                // As in Symptom, no reply is passed on; onPostExecute tells the user.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();
            if (result == null) {
                Toast.makeText(Home.this, "Could not load the symptoms, please try again", Toast.LENGTH_LONG).show();
                return;
            }
            Intent i = new Intent(Home.this, TreatmentActivity.class);
            i.putExtra("json", result);
            startActivity(i);
        }
    }
}
