/*
 * Lets a patient book a doctor for tomorrow. It shows the doctor's details from the launching
 * intent and asks the server's schedule.php which hour slots are free for that doctor and date.
 * Schedule's reply comes back through the Response callback processFinish, which fills the time
 * spinner from timelist. Booking(View) reads both spinners and the stored user account, then runs
 * BookingWork, which posts to booking.php; a "Success" reply leads to UserHome after OK, any other
 * reply to a retry alert. Without a network connection it offers the Wi-Fi settings instead.
 */
package net.jalnezo.doctorapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.jalnezo.doctorapp.connection.Common;
import net.jalnezo.doctorapp.database.UserAcc;
import net.jalnezo.doctorapp.database.UserRepo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Booking extends AppCompatActivity implements Response {

    TextView textView;
    /**
     * Doctor id, name and mobile from the launching intent; BookingWork sends all three again, the
     * mobile as docnum.
     */
    String docid,name,mobile;
    Spinner spinner;


    /**
     * The "type" extra, sent unchanged as the disease field of the booking.
     */
    String disease;

    /**
     * Free slot labels from the latest schedule reply; static, so every Booking instance shares
     * the one list, which the time spinner's adapter wraps.
     */
    static ArrayList<String> sch;
    Spinner timespin;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        spinner = findViewById(R.id.date);
        timespin = findViewById(R.id.time1);
        textView = findViewById(R.id.textV);

        // Only tomorrow can be booked: the date spinner gets one entry in dd/MM/yyyy form, and
        // that same string is sent to schedule.php and later to booking.php.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, +1);
        Date tomorrow = calendar.getTime();
        SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy");
        String nextDates = df1.format(tomorrow);
        String[] listNum = {nextDates};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.items, listNum);
        spinner.setAdapter(adapter);


        // getExtras() returns null for an intent without extras, so this screen has to be started
        // with the doctor's extras or the next line throws.
        Bundle extras = getIntent().getExtras();
        docid = extras.getString("id");
        name = extras.getString("name");
        mobile = extras.getString("mobile");
        String mail = extras.getString("mail");
        String degree = extras.getString("degree");
        disease = extras.getString("type");
        textView.setText("Name      :  "+name+"\nNumber  :  "+mobile+"" +
                "\nEmail      :  "+mail+"\nAddress :  "+degree+"");

        // delegate is set before execute because Schedule.onPostExecute passes the reply to it;
        // left null, the call would fail inside the catch there and the time spinner would stay
        // empty.
        Booking.Schedule schedule = new Booking.Schedule(this);
        schedule.delegate = this;
        schedule.execute(docid,nextDates);



    }

    /**
     * Each label is both a spinner text and the key read from the schedule row, so it has to
     * appear exactly so as a key in the server reply.
     */
    String[] timelist = {"9 AM","10 AM","11 AM","12 AM","1 PM","3 PM","4 PM","5 PM"};

    @Override
    public void processFinish(String output) {

        try {

            // Expected shape: an object with a "data" array whose first element has one key per
            // label in timelist.
            JSONObject object = new JSONObject(output);

            JSONArray dataArray = object.getJSONArray("data");

            sch = new ArrayList<String>();

            // An empty data array leaves sch empty; the spinner then has no selection, which
            // Booking(View) checks before booking.
            if (dataArray.length()>0){

                for (int i = 0; i <timelist.length; i++){

                    // Every slot is read from the first row only; a missing key makes getString
                    // throw, which jumps to the catch before the adapter is replaced.
                    JSONObject dataobj = dataArray.getJSONObject(0);

                    // An empty value means the time slot is still free
                    if (dataobj.getString(timelist[i]).equals("")){

                        // Example: a row with "10 AM" set and the other seven labels empty gives
                        // seven slots, in timelist order, without "10 AM".
                        sch.add(timelist[i]);


                    }

                }

            }


            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.items,sch);
            timespin.setAdapter(adapter);


        }catch (JSONException e){
            // Text that is not JSON, such as an "Error! " reply from Schedule, ends here and
            // leaves the time spinner unchanged; the user is told.
            e.printStackTrace();
            Toast.makeText(this, "Could not load the free times, please try again", Toast.LENGTH_LONG).show();
        }




    }

    //Doctor Schedule Async Task
    public class Schedule extends AsyncTask<String,Void,String> {


        Context context;
        /**
         * Receiver of the reply text; onCreate sets it to the Booking activity.
         */
        Response delegate = null;

        public Schedule(Context context) {
            this.context = context;
        }
        private String idi,datee;

        private ProgressDialog progressDialog;



        @Override
        public void onPreExecute() {


            // Built on Booking.this so it shows during the request; onPostExecute dismisses it
            // whatever the reply.
            progressDialog = new ProgressDialog(Booking.this);

            progressDialog.setTitle("Loading");
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(progressDialog.STYLE_SPINNER);

            progressDialog.show();
        }



        @Override
        protected String doInBackground(String... params) {

            String query_url = Common.IP + "schedule.php";

            try {




                // params must be the doctor id then the date, as onCreate passes them; fewer raise
                // an exception that the catch turns into an "Error! " reply.
                idi =  params[0];
                datee = params[1];


                // Form-encoded body, for example docid=7&datee=... with each / of the date sent as
                // %2F.
                String data = URLEncoder.encode("docid", "UTF-8") + "="
                        + URLEncoder.encode(idi, "UTF-8");

                data += "&" + URLEncoder.encode("datee", "UTF-8")
                        + "=" + URLEncoder.encode(datee, "UTF-8");

                Log.e("Booking",data);

                URL url = new URL(query_url);
                URLConnection conn = url.openConnection();

                // Setting output on makes the HTTP connection send the written body as a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                wr.write(data);
                wr.flush();
                wr.close();

                // Only the first line of the reply is kept, unlike BookingWork, which reads every
                // line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response

                line = reader.readLine();
                if (line != null)
                    sb.append(line);
                reader.close();

                Log.v("String", sb.toString());

                return sb.toString();

            } catch (Exception e) {
                // Each failure becomes text starting "Error! ", so onPostExecute gets a string
                // either way.
                return "Error! " + e.getMessage();
            }


        }

        @Override
        public void onPostExecute(String result) {

            // Dismissed before the callback so the dialog closes even when processFinish throws.
            progressDialog.dismiss();



            try {

                Log.e("Schedule",result);

                delegate.processFinish(result);



            } catch (Exception e) {
                e.getMessage();
            }

        }

    }




    /**
     * Has the public void (View) form a layout onClick attribute calls; the view itself is not
     * read.
     */
    public void Booking(View view) {


        if (isNetworkAvailable()) {

            // With no free time loaded for tomorrow there is nothing to book.
            if (timespin.getSelectedItem() == null) {
                Toast.makeText(this, "No free time to book", Toast.LENGTH_SHORT).show();
                return;
            }
            String cdate = spinner.getSelectedItem().toString();
            String ctime = timespin.getSelectedItem().toString();

            // Patient name and number are the username and contact fields of the UserAcc that
            // UserRepo.getUser returns.
            UserRepo userRepo = new UserRepo(this);
            UserAcc userAcc = userRepo.getUser();
            String patname = userAcc.username;
            String patnum = userAcc.contact;


            BookingWork bookingWork = new BookingWork(this);
            // Argument order gives each value its meaning in BookingWork.doInBackground: doctor
            // id, doctor name, patient name, patient number, disease, time, date, doctor mobile.
            bookingWork.execute(docid, name, patname, patnum, disease, ctime, cdate, mobile);





        } else {

            // Offline: the dialog offers Wi-Fi settings or cancel, and nothing is sent either way.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);


            alertDialog.setTitle("SETTINGS");
            alertDialog.setMessage("Enable Mobile Network/Wi-fi");
            alertDialog.setPositiveButton("Settings",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });


            alertDialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            alertDialog.show();

        }

    }//end Booking Button

    //Booking work
    public class BookingWork extends AsyncTask<String, Void, String> {

        Context context;
        String time,bookdate;

        public BookingWork(Context context) {
            this.context = context;
        }

        private ProgressDialog progress;

        String docid, docname, username, userno, disease,mb;

        @Override
        protected void onPreExecute() {

            progress = new ProgressDialog(Booking.this);

            progress.setTitle("Loading...");
            progress.setMessage("Please Wait...");
            progress.setProgressStyle(progress.STYLE_SPINNER);
            progress.setProgress(0);
            progress.show();

        }

        @Override
        protected String doInBackground(String... params) {


            String register_url = Common.IP + "booking.php";

            try {

                // Eight params are read; fewer raise an exception that the catch turns into an
                // "Error! " reply.
                docid = params[0];
                docname = params[1];
                username = params[2];
                userno = params[3];
                disease = params[4];
                time = params[5];
                bookdate = params[6];
                mb = params[7];


                // Each value is form-encoded under its server key; a time of "9 AM", for example,
                // is sent as time=9+AM.
                String data = URLEncoder.encode("doctorid", "UTF-8") + "="
                        + URLEncoder.encode(docid, "UTF-8");

                data += "&" + URLEncoder.encode("doctorname", "UTF-8")
                        + "=" + URLEncoder.encode(docname, "UTF-8");

                data += "&" + URLEncoder.encode("patientname", "UTF-8")
                        + "=" + URLEncoder.encode(username, "UTF-8");

                data += "&" + URLEncoder.encode("patientnumber", "UTF-8")
                        + "=" + URLEncoder.encode(userno, "UTF-8");

                data += "&" + URLEncoder.encode("disease", "UTF-8")
                        + "=" + URLEncoder.encode(disease, "UTF-8");

                data += "&" + URLEncoder.encode("time", "UTF-8")
                        + "=" + URLEncoder.encode(time, "UTF-8");

                data += "&" + URLEncoder.encode("bookdate", "UTF-8")
                        + "=" + URLEncoder.encode(bookdate, "UTF-8");

                data += "&" + URLEncoder.encode("docnum", "UTF-8")
                        + "=" + URLEncoder.encode(mb, "UTF-8");


                Log.e("Booking",data);

                URL url = new URL(register_url);
                URLConnection conn = url.openConnection();

                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                wr.write(data);
                wr.flush();
                wr.close();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                // Lines are joined without separators, so a reply over several lines reaches
                // onPostExecute as one run of text.
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);
                }
                reader.close();

                Log.v("String", sb.toString());

                return sb.toString();

            } catch (Exception e) {
                return "Error! " + e.getMessage();
            }

        }

        @Override
        protected void onPostExecute(String result) {

            progress.dismiss();
            Log.e("Result", result);

            // Exact match only: readLine drops the line break, so "Success" followed by a newline
            // still matches, but any other text, such as surrounding spaces or an "Error! " reply,
            // counts as failure.
            if (result.equals("Success")){

                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle("Message!")
                        .setMessage("Please Check Your Appointment Status in Log")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // CLEAR_TOP finishes the activities above an existing UserHome in
                                // the task; finish() closes this screen in either case.
                                Intent ii = new Intent(Booking.this, UserHome.class);
                                ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(ii);
                                Booking.this.finish();

                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();


            }else {

                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle("Alert!")
                        .setMessage("Your Booking are Not Success\nPlease Try Again")
                        .setPositiveButton("OK", null);

                AlertDialog alertDialog = builder.create();
                alertDialog.show();


            }


        }



    }// AsyncTask Booking inner Class

    /**
     * getActiveNetworkInfo returns null when there is no default network, so the null test comes
     * before isConnected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();

    }


}//end main_class
