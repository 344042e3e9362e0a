/*
 * Shows the description and remedies texts passed in the intent extras, one per text view.
 */
package net.jalnezo.doctorapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Description extends AppCompatActivity {

    TextView textView, textView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        textView = findViewById(R.id.text2);
        textView2 = findViewById(R.id.text4);


        // Both extras are required: toString() on a missing one throws and the screen fails to
        // open.
        String desp = getIntent().getStringExtra("description").toString();
        String rem = getIntent().getStringExtra("remedies").toString();
        textView.setText(desp);
        textView2.setText(rem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
