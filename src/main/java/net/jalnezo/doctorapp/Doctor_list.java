/*
 * Fetches the doctors of one specialisation from the server on a background task and shows each as
 * a two-line row, then forwards a tapped doctor's fields to Booking. onCreate reads the
 * specialisation, sets the tap listener and then starts AsyncDoctors. The task shows a progress
 * dialog, posts a form to doctors.php through Common.post off the main thread, and on the main
 * thread replaces the doctors array and builds the adapter from it. The listener reads that same
 * array by row position, so rows and entries match because both come from one parse.
 */
package net.jalnezo.doctorapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;

import net.jalnezo.doctorapp.connection.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the doctors of the specialisation passed under "dspecialist". A tap opens Booking with
 * the doctor's id, name, mobile, mail and degree, and the specialisation as "type".
 */
public class Doctor_list extends AppCompatActivity {
    ListView listView;
    String type;
    /**
     * Starts empty and is replaced whole in onPostExecute; rows are added in array order, so a
     * list position is also an index here.
     */
    JSONArray doctors = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        listView = findViewById(R.id.listView);
        // A missing extra leaves this null; URLEncoder.encode then throws in doInBackground, which
        // turns into the error string and ends in the toast.
        type = getIntent().getStringExtra("dspecialist");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject obj = doctors.getJSONObject(position);
                    Intent i = new Intent(Doctor_list.this, Booking.class);
                    // Each field is copied under the same key the reply uses. A reply entry
                    // without one of these keys throws JSONException, and no screen opens.
                    for (String key : new String[]{"id", "name", "mobile", "mail", "degree"}) {
                        i.putExtra(key, obj.getString(key));
                    }
                    i.putExtra("type", type);
                    startActivity(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The list stays without an adapter, and so without rows, until onPostExecute runs.
        new AsyncDoctors().execute(type);
    }

    private class AsyncDoctors extends AsyncTask<String, Void, String> {
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(Doctor_list.this);
            progress.setTitle("Loading...");
            progress.setMessage("Please Wait...");
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Builds a form-encoded body. For example, Dentist gives dspecialist=Dentist, and
                // a value with a space would be sent with a plus sign.
                String data = URLEncoder.encode("dspecialist", "UTF-8") + "="
                        + URLEncoder.encode(params[0], "UTF-8");
                return Common.post("doctors.php", data);
            } catch (Exception e) {
                // Any failure returns text that is not JSON, so the parse in onPostExecute throws
                // and shows the toast instead of crashing.
                return "Error! " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed first so it closes on both the success and the error path.
            progress.dismiss();
            try {
                // Only the data array is read. An empty array gives an adapter with no rows, not
                // an error.
                doctors = new JSONObject(result).getJSONArray("data");
                ArrayList<String> names = new ArrayList<String>();
                for (int i = 0; i < doctors.length(); i++) {
                    JSONObject obj = doctors.getJSONObject(i);
                    // Each row is the name, a line break, then the degree.
                    names.add(obj.getString("name") + "\n" + obj.getString("degree"));
                }
                listView.setAdapter(new ArrayAdapter<String>(Doctor_list.this, R.layout.items, names));
            } catch (JSONException e) {
                // A failed request or a malformed reply leaves the list blank; the user is told.
                e.printStackTrace();
                Toast.makeText(Doctor_list.this, "Could not load the doctors, please try again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
