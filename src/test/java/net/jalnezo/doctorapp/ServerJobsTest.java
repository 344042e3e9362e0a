/*
 * Robolectric tests of the screens that post to the server, run against DoctorServer on a loopback
 * port that the system picks the first time it starts. AsyncTasks run on a PausedExecutorService,
 * so a request runs only when reply() drains the executor, and its onPostExecute only when the
 * main looper then idles. A test can thus check a screen before any network work, or check that
 * none was queued. DoctorServer.BOOKINGS and Symptom.symptoms are static and are cleared before
 * each test; the server stays up across tests unless a test stops it.
 */
package net.jalnezo.doctorapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.jalnezo.doctorapp.database.UserAcc;
import net.jalnezo.doctorapp.database.UserRepo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.DoctorServer;

import static net.jalnezo.doctorapp.ScreensTest.answer;
import static net.jalnezo.doctorapp.ScreensTest.click;
import static net.jalnezo.doctorapp.ScreensTest.rows;
import static net.jalnezo.doctorapp.ScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs that talk to the server, against the stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * Zero on the first start makes the system pick a free port, which is then read back from the
     * bound address.
     */
    static int port;
    /**
     * Shared across tests. Setting it to null after stopping it makes the next serve() start a new
     * server, possibly on another port.
     */
    static HttpServer server;
    /**
     * JUnit makes a new test instance for each test, so each test gets an empty executor.
     */
    PausedExecutorService network = new PausedExecutorService();

    @Before
    public void serve() throws Exception {
        if (server == null) {
            server = DoctorServer.start(port);
            port = server.getAddress().getPort();
            // Set only when a server is started, because a restarted server can have a different
            // port.
            System.setProperty("doctorapp.ip", "http://127.0.0.1:" + port + "/");
        }
        DoctorServer.BOOKINGS.clear();
        // Re-registered each test so that AsyncTasks queue on this test's own executor.
        ShadowPausedAsyncTask.overrideExecutor(network);
        Symptom.getGlobaDataHolder();
        Symptom.symptoms.clear();
    }

    /** Lets the screen's request reach the server and its reply come back. */
    void reply() {
        // Runs the queued background work first; idling the looper afterwards delivers the
        // onPostExecute results.
        network.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeLoadsTheSymptomTable() {
        Home home = start(Home.class, null);
        click(home, "Check symptoms");
        reply();
        TreatmentActivity treatment = start(TreatmentActivity.class, shadowOf(home).getNextStartedActivity());
        ListView list = treatment.findViewById(R.id.listView);
        // DoctorServer's four diseases, with six symptoms each, give 24 rows, and the first
        // disease's first symptom is Sneezing.
        assertEquals(24, list.getAdapter().getCount());
        assertEquals("Sneezing", list.getAdapter().getItem(0));
    }

    @Test
    public void checkFindsTheDiseasesOfTheSymptomsAndBackReturnsHome() {
        // Heartburn belongs to Gastritis and Sneezing to Common cold, so result.php matches
        // exactly two diseases.
        ScreensTest.symptom("Heartburn");
        Symptom symptom = ScreensTest.symptom("Sneezing");
        click(symptom, "Check");
        reply();
        Reslut reslut = start(Reslut.class, shadowOf(symptom).getNextStartedActivity());
        assertEquals(2, ((ListView) reslut.findViewById(R.id.listView)).getAdapter().getCount());
        // A successful check empties the collected symptoms.
        assertTrue(Symptom.symptoms.isEmpty());

        reslut.onBackPressed();
        assertEquals(Home.class.getName(), shadowOf(reslut).getNextStartedActivity().getComponent().getClassName());
    }

    Doctor_list doctors(String specialisation) {
        Doctor_list list = start(Doctor_list.class, new Intent(RuntimeEnvironment.getApplication(), Doctor_list.class)
                .putExtra("dspecialist", specialisation));
        reply();
        return list;
    }

    @Test
    public void doctorListListsTheSpecialisationsDoctorsAndATapOpensBooking() {
        // DoctorServer has no Urologist, so data is empty and the list gets an adapter with no
        // rows.
        assertEquals("[]", rows((ListView) doctors("Urologist").findViewById(R.id.listView)).toString());

        Doctor_list dentists = doctors("Dentist");
        ListView list = dentists.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second Dentist in DoctorServer.DOCTORS, the one with id 2.
        list.performItemClick(null, 1, 1);
        Intent booking = shadowOf(dentists).getNextStartedActivity();
        assertEquals(Booking.class.getName(), booking.getComponent().getClassName());
        assertEquals("2", booking.getStringExtra("id"));
        assertEquals("Dr. Ravi Kumar", booking.getStringExtra("name"));
        assertEquals("9876500002", booking.getStringExtra("mobile"));
        assertEquals("ravi@clinic.example", booking.getStringExtra("mail"));
        assertEquals("BDS", booking.getStringExtra("degree"));
        assertEquals("Dentist", booking.getStringExtra("type"));
    }

    Booking booking() {
        UserAcc user = new UserAcc();
        user.username = "Ann";
        user.contact = "5550101";
        // An account is stored before Booking starts, so the screen finds one from the start.
        new UserRepo(RuntimeEnvironment.getApplication()).insert(user);
        Booking booking = start(Booking.class, new Intent(RuntimeEnvironment.getApplication(), Booking.class)
                .putExtra("id", "1").putExtra("name", "Dr. Asha Menon").putExtra("mobile", "9876500001")
                .putExtra("mail", "asha@clinic.example").putExtra("degree", "BDS, MDS").putExtra("type", "Dentist"));
        // Lets the free-time request that Booking sends on start complete.
        reply();
        return booking;
    }

    @Test
    public void bookingShowsTheDoctorTomorrowAndOnlyFreeSlots() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String date = new SimpleDateFormat("dd/MM/yyyy").format(tomorrow.getTime());
        // The key is doctor id, a bar, then tomorrow's date as dd/MM/yyyy, matching the docid and
        // datee that schedule.php looks up. Here 9 AM and 1 PM are taken.
        DoctorServer.BOOKINGS.put("1|" + date, new HashMap<String, String>(Map.of("9 AM", "Bob", "1 PM", "Eve")));

        Booking booking = booking();
        assertTrue(((TextView) booking.findViewById(R.id.textV)).getText().toString().contains("Dr. Asha Menon"));
        assertEquals(date, ((Spinner) booking.findViewById(R.id.date)).getSelectedItem());
        Spinner slots = booking.findViewById(R.id.time1);
        // Eight slots minus the two booked leave six, and the first free one, 10 AM, is selected.
        assertEquals(6, slots.getAdapter().getCount());
        assertEquals("10 AM", slots.getSelectedItem());
    }

    @Test
    public void bookingAFreeSlotReturnsToUserHomeAndATakenOneFails() {
        Booking booking = booking();
        click(booking, "Book");
        reply();
        assertEquals("Please Check Your Appointment Status in Log", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(UserHome.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());
        assertTrue(booking.isFinishing());

        // The selection is unchanged, but its slot is now in BOOKINGS, so booking.php answers Slot
        // not free and the failure message shows.
        click(booking, "Book");
        reply();
        assertEquals("Your Booking are Not Success\nPlease Try Again", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void bookingWithoutNetworkOffersTheSettingsAndSendsNothing() {
        Booking booking = booking();
        ConnectivityManager connectivity = (ConnectivityManager) booking.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Book only shows a dialog, and runAll confirms that nothing was
        // queued.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(booking, "Book");
        assertEquals(0, network.runAll());
        answer(AlertDialog.BUTTON_POSITIVE);
        // The positive button opens the Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(booking).getNextStartedActivity().getAction());
    }

    @Test
    public void failedRequestsTellTheUserAndKeepTheSymptoms() {
        // With the server stopped, every request in this test fails to connect; the null makes the
        // next test start a new server.
        server.stop(0);
        server = null;
        click(start(Home.class, null), "Check symptoms");
        reply();
        assertEquals("Could not load the symptoms, please try again", ShadowToast.getTextOfLatestToast());
        doctors("Dentist");
        assertEquals("Could not load the doctors, please try again", ShadowToast.getTextOfLatestToast());

        Symptom symptom = ScreensTest.symptom("Cough");
        click(symptom, "Check");
        reply();
        assertEquals("Could not check the symptoms, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(symptom).getNextStartedActivity());
        // A failed check keeps the collected symptoms.
        assertEquals("[Cough]", Symptom.symptoms.toString());

        Booking booking = booking();
        assertEquals("Could not load the free times, please try again", ShadowToast.getTextOfLatestToast());
        click(booking, "Book");
        // No free times were loaded, so Book has no slot to send and queues nothing.
        assertEquals("No free time to book", ShadowToast.getTextOfLatestToast());
        assertEquals(0, network.runAll());
    }
}
