/*
 * Robolectric tests that drive the screens without a network. Each test builds an activity with
 * start, acts on it with click, performItemClick or answer, and checks the Intent the activity
 * asked to start or the views and stored rows it left. Robolectric does not launch started
 * activities, so a test that needs the next screen takes its Intent with getNextStartedActivity
 * and starts it itself. Symptom keeps its list in the static Symptom.symptoms, which outlives a
 * single test, so emptySymptoms clears it before each one.
 */
package net.jalnezo.doctorapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.jalnezo.doctorapp.database.UserAcc;
import net.jalnezo.doctorapp.database.UserRepo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The screens' jobs that need no server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void emptySymptoms() {
        Symptom.getGlobaDataHolder();
        // Without this, symptoms added by one test would still be listed in the next, and
        // assertions on the list would fail.
        Symptom.symptoms.clear();
    }

    /** Clicks the view that shows the text, as a person would. */
    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text contained in a view, ignoring case, and only the first
        // match is clicked. With no match, get(0) throws and the test fails.
        found.get(0).performClick();
    }

    static void answer(int button) {
        // Presses a button of the newest dialog, then idles the main looper so that work posted by
        // the press has run before the test checks any state.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so everything
        // onCreate starts has begun by the time this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent json(Class<?> screen, String json) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("json", json);
    }

    static ArrayList<String> rows(ListView list) {
        ArrayList<String> rows = new ArrayList<String>();
        // The adapter is checked on each pass, so a list that has no adapter yet gives an empty
        // result instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    static Symptom symptom(String value) {
        // Each call builds a new Symptom screen with value as its extra. The tests call it to add
        // a symptom to the static list, and with an empty string only to read that list.
        return start(Symptom.class, new Intent(RuntimeEnvironment.getApplication(), Symptom.class).putExtra("value", value));
    }

    @Test
    public void treatmentListsTheTableAndATapAddsThatSymptomOnce() {
        TreatmentActivity treatment = start(TreatmentActivity.class, json(TreatmentActivity.class,
                "[{\"id\":\"1\",\"sym1\":\"Cough\",\"sym2\":\"Fever\",\"sym3\":\"Chills\",\"sym4\":\"Nausea\",\"sym5\":\"Rash\",\"sym6\":\"\"}]"));
        ListView list = treatment.findViewById(R.id.listView);
        // The six sym columns give six rows, and the empty sym6 shows as an empty last item.
        assertEquals("[Cough, Fever, Chills, Nausea, Rash, ]", rows(list).toString());

        // Position 1 is the Fever row.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(treatment).getNextStartedActivity();
        assertEquals(Symptom.class.getName(), next.getComponent().getClassName());
        // The tapped Intent and a second call with Fever together must still leave Fever listed
        // only once, as the next assertion checks.
        start(Symptom.class, next);
        symptom("Fever");
        assertEquals("[Fever]", rows((ListView) symptom("").findViewById(R.id.listView)).toString());
    }

    @Test
    public void treatmentMenuOpensTheCollectedSymptoms() {
        TreatmentActivity treatment = start(TreatmentActivity.class, json(TreatmentActivity.class, "[]"));
        shadowOf(treatment).clickMenuItem(R.id.action_settings);
        Intent next = shadowOf(treatment).getNextStartedActivity();
        assertEquals(Symptom.class.getName(), next.getComponent().getClassName());
        // Opened from the menu, Symptom gets no value, so it only shows the list.
        assertNull(next.getStringExtra("value"));
    }

    @Test
    public void symptomLongPressRemovesOnlyAfterYes() {
        symptom("Cough");
        Symptom symptom = symptom("Fever");
        ListView list = symptom.findViewById(R.id.listView);
        // A row view is built only to pass to the listener; position 0 is Cough.
        View row = list.getAdapter().getView(0, null, list);

        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        // The negative button keeps both symptoms, and the positive one removes position 0 and
        // restarts Symptom.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("[Cough, Fever]", Symptom.symptoms.toString());

        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("[Fever]", Symptom.symptoms.toString());
        assertEquals(Symptom.class.getName(), shadowOf(symptom).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reslutListsTheDiseasesAndATapDescribesOne() {
        Reslut reslut = start(Reslut.class, json(Reslut.class, "{\"data\":["
                + "{\"disease\":\"Flu\",\"description\":\"A virus.\",\"remedies\":\"Rest.\"},"
                + "{\"disease\":\"Cold\",\"description\":\"A mild virus.\",\"remedies\":\"Tea.\"}]}"));
        ListView list = reslut.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is Cold, so Description must show that disease's description in text2 and its
        // remedies in text4.
        list.performItemClick(null, 1, 1);
        Description description = start(Description.class, shadowOf(reslut).getNextStartedActivity());
        assertEquals("A mild virus.", ((TextView) description.findViewById(R.id.text2)).getText().toString());
        assertEquals("Tea.", ((TextView) description.findViewById(R.id.text4)).getText().toString());
    }

    static void fill(UserHome home, String name, String contact) {
        ((EditText) home.findViewById(R.id.name)).setText(name);
        ((EditText) home.findViewById(R.id.contact)).setText(contact);
        ((EditText) home.findViewById(R.id.address)).setText("1 Main Road");
        // Clicks the button by the text it shows.
        click(home, "Save");
    }

    @Test
    public void userHomeStoresTheAccountAndOpensSpecilization() {
        Home launcher = start(Home.class, null);
        click(launcher, "Book a doctor");
        // Whatever the launcher button started is taken as the Intent for UserHome.
        UserHome home = start(UserHome.class, shadowOf(launcher).getNextStartedActivity());
        fill(home, "Ann", "05550101");
        assertEquals(Specilization.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A new UserHome with no extras must read the account back from storage, which shows that
        // Save stored it.
        UserHome again = start(UserHome.class, null);
        assertEquals("Ann", ((EditText) again.findViewById(R.id.name)).getText().toString());
        assertEquals("05550101", new UserRepo(again).getUser().contact);
    }

    @Test
    public void userHomeRefusesAFormWithoutContact() {
        UserHome home = start(UserHome.class, null);
        fill(home, "Ann", "5550101");
        // Takes the first Save's Intent so that the later null check sees only what the refused
        // form does.
        shadowOf(home).getNextStartedActivity();

        fill(home, "Bob", "");
        assertEquals("Enter your name and contact", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The refused form returns before anything is deleted, so the earlier account is still
        // stored.
        assertEquals("Ann", new UserRepo(home).getUser().username);
    }

    @Test
    public void specilizationButtonOpensItsDoctors() {
        Specilization specilization = start(Specilization.class, null);
        click(specilization, "Homeopathic");
        Intent next = shadowOf(specilization).getNextStartedActivity();
        assertEquals(Doctor_list.class.getName(), next.getComponent().getClassName());
        // The button's text is passed on unchanged as dspecialist.
        assertEquals("Homeopathic", next.getStringExtra("dspecialist"));
    }

    @Test
    public void userRepoKeepsUpdatesAndDeletesItsRows() {
        UserRepo repo = new UserRepo(RuntimeEnvironment.getApplication());
        UserAcc user = new UserAcc();
        user.username = "Ann";
        user.contact = "5550101";
        user.address = "1 Main Road";
        repo.insert(user);
        // getUpdate changes the stored address and leaves the username as it was.
        repo.getUpdate("2 Side Street");
        assertEquals("Ann", repo.getUser().username);
        assertEquals("2 Side Street", repo.getUser().address);
        repo.delete();
        // After delete, getUser still gives an object, but with contact null; UserHome's restore
        // check relies on this.
        assertNull(repo.getUser().contact);

        // Doctor rows use the get-prefixed fields of UserAcc and are read and deleted apart from
        // the user rows.
        UserAcc doctor = new UserAcc();
        doctor.getUsername = "Dr. Lee";
        doctor.getContact = "5550202";
        doctor.getSplecialist = "Dentist";
        repo.insertDoctor(doctor);
        assertEquals("Dentist", repo.getDoctor().getSplecialist);
        repo.deleteDoctor();
        assertNull(repo.getDoctor().getUsername);
    }
}
