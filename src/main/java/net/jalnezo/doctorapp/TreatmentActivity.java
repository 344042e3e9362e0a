/*
 * Turns a JSON array from the "json" extra into a flat list of symptom rows and lets a tap send
 * one symptom to Symptom for adding. Each element adds its id to idi and its six fields sym1 to
 * sym6 as six rows, in order. The settings item opens Symptom without a value, showing the
 * symptoms collected so far.
 */
package net.jalnezo.doctorapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TreatmentActivity extends AppCompatActivity {
    TextView symptomtxt, agetxt;
    String symptom;
    String age;
    ListView treatmentList;
    ArrayList<String> symptoms;
    ArrayList<String> idi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treatment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        treatmentList = findViewById(R.id.listView);
        // The "json" extra is required; without it toString() throws before parsing.
        String result = getIntent().getStringExtra("json").toString();
        symptoms = new ArrayList<String>();
        idi = new ArrayList<>();
        Log.e("Tratment", result);
        try {


            // Example: a two-element array gives twelve rows; the second element's sym3 is row 6 +
            // 2 = 8.
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {

                JSONObject object1 = array.getJSONObject(i);

                    // idi gets one entry per element and symptoms six, so element k's rows start
                    // at 6k.
                    idi.add(object1.getString("id"));
                    symptoms.add(object1.getString("sym1"));
                    symptoms.add(object1.getString("sym2"));
                    symptoms.add(object1.getString("sym3"));
                    symptoms.add(object1.getString("sym4"));
                    symptoms.add(object1.getString("sym5"));
                    symptoms.add(object1.getString("sym6"));

            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.items, symptoms);
            treatmentList.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is attached even when parsing failed; with no adapter there are no rows to
        // tap.
        treatmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(TreatmentActivity.this, Symptom.class);
                // The position indexes symptoms directly, which holds because the adapter wraps
                // that same list.
                i.putExtra("value", symptoms.get(position));
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.symptom, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        boolean handted;

        int id = item.getItemId();

        if (id == R.id.action_settings) {
            // No "value" extra is put, so Symptom adds nothing and shows the current list.
            Intent i = new Intent(TreatmentActivity.this, Symptom.class);

            startActivity(i);
            handted = true;
        } else {
            handted = super.onOptionsItemSelected(item);
        }

        return handted;
    }
}
