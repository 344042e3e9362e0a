/*
 * Builds a symptom list and sends it to the server's result.php, opening Reslut with the reply. A
 * symptom arrives through the "value" extra and is added only when non-empty and not already
 * listed; a long press removes one after a Yes. Check posts the list as a JSON array and empties
 * it once a reply comes back, while a failed request keeps it. The settings item goes back.
 */
package net.jalnezo.doctorapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.jalnezo.doctorapp.connection.Common;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects the user's symptoms in the static symptoms list, which outlives each Symptom screen. Each
 * added or removed symptom starts a new Symptom activity, which shows the shared list.
 */
public class Symptom extends AppCompatActivity  {
    ListView listView;
    /**
     * Filled or emptied by onCreate, the delete dialog and AsyncSymptom; null until
     * getGlobaDataHolder first runs.
     */
    static ArrayList<String> symptoms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symptom);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Called only for its side effect: the first call creates the shared symptoms list, and
        // later calls keep it.
        Symptom.getGlobaDataHolder();
        listView = findViewById(R.id.listView);

        try {
            // With no "value" extra, toString() throws and the empty catch skips the add, so the
            // screen just shows the current list, as when opened from TreatmentActivity's options
            // item.
            String value =getIntent().getStringExtra("value").toString();
            // Duplicates are ignored: picking "fever" twice leaves one "fever" row.
            if (!TextUtils.isEmpty(value)&&!symptoms.contains(value)) {
                symptoms.add(value);
            }
        }catch (Exception e){

        }
        // The adapter wraps the static list itself, so this screen shows every symptom collected
        // so far.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.items,symptoms);
        listView.setAdapter(adapter);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {

                AlertDialog alertDialog = new AlertDialog.Builder(Symptom.this)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle("Message!")
                        .setMessage("Do you want delete this Symptom")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int it) {
                                Log.e("result",String.valueOf(i));
                                // i is the long-pressed position captured by the listener; after
                                // the removal a new Symptom screen is started to show the shorter
                                // list, while this one stays beneath it.
                                symptoms.remove(i);
                                Intent ii  = new Intent(Symptom.this,Symptom.class);
                                startActivity(ii);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create();
                alertDialog.show();

                // Returning true consumes the long press, so it is not also handled as a click.
                return true;
            }
        });
    }

    private static Symptom globaDataHolder; // singleton

    /**
     * symptoms is created only together with the holder, so later calls never reset the list;
     * onCreate uses no other part of the result.
     */
    public static Symptom getGlobaDataHolder() {
        if (globaDataHolder == null) {
            globaDataHolder = new Symptom();
            symptoms = new ArrayList<String>();
        }
        return globaDataHolder;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.symptom, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        boolean handted;

        int id = item.getItemId();

        // The settings item acts as back.
        if (id == R.id.action_settings) {
            super.onBackPressed();
            handted = true;
        }
        else {
            handted =  super.onOptionsItemSelected(item);
        }

        return handted;
    }
    public void Check(View view) {
        Log.e("data",symptoms.toString());
        // AsyncSymptom reads symptoms directly and ignores its params.
        new AsyncSymptom().execute(symptoms);
    }

    private class AsyncSymptom extends AsyncTask<ArrayList<String>,Void,String>{
        private ProgressDialog progress;
        @Override
        protected void onPreExecute() {
            // Shown before the request; onPostExecute dismisses it before anything else.
            progress = new ProgressDialog(Symptom.this);

            progress.setTitle("Loading...");
            progress.setMessage("Please Wait...");
            progress.setProgressStyle(progress.STYLE_SPINNER);
            progress.show();
        }

        @Override
        protected String doInBackground(ArrayList<String>... params) {

            String _json_API = Common.IP + "result.php";
            try {
                String msgData = null;
                // Request body example: symptoms fever and cough become
                // [{"sym":"fever"},{"sym":"cough"}], form-encoded under the key json; an empty
                // list sends [].
                JSONArray array = new JSONArray();
                for (int i = 0; i < symptoms.size(); i++) {
                    JSONObject object = new JSONObject();

                    object.put("sym",symptoms.get(i));
                    array.put(object);
                }
                msgData = array.toString();
                URL url = new URL(_json_API);
                String data = URLEncoder.encode("json", "UTF-8") + "="
                        + URLEncoder.encode(msgData, "UTF-8") ;
                Log.e("AsyncTask", data);

                URLConnection conn = url.openConnection();
                // Output on makes the connection POST the written body.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                wr.close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                // Only the first line of the reply is kept and passed to Reslut.
                String line = reader.readLine();

                if (line !=null){
                    sb.append(line);
                }
                reader.close();
                Log.e("String",sb.toString());

                return sb.toString();

            }catch (Exception e){
                e.printStackTrace();
                // On failure no reply is passed on; onPostExecute tells the user.
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {

            progress.dismiss();
            if (result == null) {
                // The symptoms stay, so the user can check them again.
                Toast.makeText(Symptom.this, "Could not check the symptoms, please try again", Toast.LENGTH_LONG).show();
                return;
            }
            Log.e("Result",result);
            try {
                // The list is cleared before the results open, so the next check starts empty.
                symptoms.clear();
                // The reply is handed over as the "json" extra that Reslut requires.
                Intent i = new Intent(getApplicationContext(), Reslut.class);
                i.putExtra("json",result);
                startActivity(i);

            }catch (Exception e){
                e.printStackTrace();
            }



        }
    }

}
