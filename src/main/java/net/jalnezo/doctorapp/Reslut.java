/*
 * Each row's text comes from three keys of one array element, and a tap reads that element again
 * by its position. Back goes to Home rather than the previous screen.
 */
package net.jalnezo.doctorapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists every disease in the server's "data" array with its description and remedies.
 * A tap opens Description with that disease's texts.
 */
public class Reslut extends AppCompatActivity {
    ListView listView;
    static ArrayList<String> diseases;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reslut);

        listView = findViewById(R.id.listView);
        // The "json" extra is required; without it toString() throws before anything is parsed.
        String result =getIntent().getStringExtra("json").toString();
        try {
            JSONObject object = new JSONObject(result);
            JSONArray jsonArray = object.getJSONArray("data");
            diseases = new ArrayList<String>();
            // An empty array sets no adapter or tap handler, so the list stays blank.
            if (jsonArray.length()>0){
                for (int i = 0; i <jsonArray.length(); i++){

                    JSONObject obj = jsonArray.getJSONObject(i);
                    String disease = obj.getString("disease");
                    String description = obj.getString("description");
                    String remedies1 = obj.getString("remedies");
                    // Row text example: an element with disease "Flu" reads "Disease : Flu", a
                    // blank line, "About Disease : ...", a blank line, "Remedies : ...", then the
                    // text Html.fromHtml makes of the rule tag.
                    diseases.add("Disease : "+disease+"\n\nAbout Disease : "+description+"" +
                            "\n\nRemedies : "+remedies1+"\n"+ Html.fromHtml(
                            "<hr style=\"height:3px;border:none;color:#000;background-color:#000;\" />"
                    ));


                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.items,diseases);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // Rows are added one per element in array order, so the tapped
                            // position is the element index.
                            JSONObject obj = jsonArray.getJSONObject(position);
                            Intent i = new Intent(Reslut.this, Description.class);
                            i.putExtra("description", obj.getString("description"));
                            i.putExtra("remedies", obj.getString("remedies"));
                            startActivity(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }catch (JSONException e){
            // A bad reply or a missing key lands here before the adapter is set, so no row is
            // shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP finishes the activities above Home if it is already in the task; finish()
        // closes this screen either way.
        Intent i = new Intent(this,Home.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
