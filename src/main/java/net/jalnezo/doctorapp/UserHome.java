package net.jalnezo.doctorapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import net.jalnezo.doctorapp.database.UserAcc;
import net.jalnezo.doctorapp.database.UserRepo;

/**
 * The patient's account, which Booking sends as the patient. The form shows the stored account;
 * Save stores the form in its place and opens Specilization.
 */
public class UserHome extends AppCompatActivity {
    EditText name, contact, email, address, password;
    UserRepo userRepo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);
        name = findViewById(R.id.name);
        contact = findViewById(R.id.contact);
        email = findViewById(R.id.email);
        address = findViewById(R.id.address);
        password = findViewById(R.id.password);

        userRepo = new UserRepo(this);
        UserAcc user = userRepo.getUser();
        name.setText(user.username);
        contact.setText(user.contact);
        email.setText(user.email);
        address.setText(user.address);
        password.setText(user.pin);
    }

    public void Save(View view) {
        UserAcc user = new UserAcc();
        user.username = name.getText().toString();
        user.contact = contact.getText().toString();
        user.email = email.getText().toString();
        user.address = address.getText().toString();
        user.pin = password.getText().toString();
        if (TextUtils.isEmpty(user.username) || TextUtils.isEmpty(user.contact)) {
            Toast.makeText(this, "Enter your name and contact", Toast.LENGTH_SHORT).show();
            return;
        }

        // One account at a time: the stored one is replaced, and put back if the table refuses
        // the form.
        UserAcc old = userRepo.getUser();
        userRepo.delete();
        if (userRepo.insert(user) == -1) {
            if (old.contact != null) {
                userRepo.insert(old);
            }
            Toast.makeText(this, "The account could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, Specilization.class));
    }
}
