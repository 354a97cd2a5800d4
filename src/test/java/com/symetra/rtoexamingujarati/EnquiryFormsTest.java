/*
 * Robolectric tests that drive the school enquiry, city enquiry and contact-us screens through
 * their views. Each test fills EditTexts, clicks send or reset, then checks field errors, the
 * snackbar text and the records the stub server keeps under each form kind. A shared
 * SessionManager seeds values the forms prefill and is read back to see what a successful send
 * saved. Helpers imported from DrivingSchoolsTest open the school list and city selection screens,
 * search them and pick from pickers. A send is confirmed by comparing the stored item count before
 * and after and by reading the last stored form's JSON.
 */
package com.symetra.rtoexamingujarati;

import static com.symetra.rtoexamingujarati.DrivingSchoolsTest.openSchools;
import static com.symetra.rtoexamingujarati.DrivingSchoolsTest.openSelection;
import static com.symetra.rtoexamingujarati.DrivingSchoolsTest.pick;
import static com.symetra.rtoexamingujarati.DrivingSchoolsTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.symetra.rtoexamingujarati.screen.activity.CityEnquiryActivity;
import com.symetra.rtoexamingujarati.screen.activity.ContactUsActivity;
import com.symetra.rtoexamingujarati.screen.activity.HomeActivity;
import com.symetra.rtoexamingujarati.screen.activity.SchoolEnquiryActivity;
import com.symetra.rtoexamingujarati.screen.activity.SchoolListActivity;
import com.symetra.rtoexamingujarati.screen.activity.SelectionActivity;
import com.symetra.rtoexamingujarati.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnquiryFormsTest {

    /**
     * Same session store the activities read and write, so a test can seed prefill values before
     * opening a screen and check afterwards which fields a send saved.
     */
    private SessionManager session;

    /**
     * Runs before every test: the stub server is started and remembered snackbars are forgotten
     * before the session is built, so each test begins from the same server and snackbar state.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Snackbars.forget();
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * The generic findViewById cast makes this throw ClassCastException if the id belongs to a
     * view that is not an EditText.
     */
    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void type(Activity activity, int id, String text) {
        field(activity, id).setText(text);
    }

    /** Waits for the snackbar (shown by the Retrofit callback on its own thread) and returns its text. */
    private static String snackbar(Activity activity) throws InterruptedException {
        // Polls up to 200 times with 50 ms sleeps, about ten seconds in all. Each round idles the
        // main looper so posted callbacks run before looking for the snackbar view. Returns null
        // if none appears, which then fails the caller's assertEquals.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            if (text != null) {
                return text.getText().toString();
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Expects the stub server's JSON for a kind to be an object holding an "items" array; anything
     * else makes parsing or the cast throw.
     */
    private static JsonArray stored(String kind) throws Exception {
        return JsonParser.parseString(StubServer.stored(kind)).getAsJsonObject().getAsJsonArray("items");
    }

    /**
     * Reads the "form" object of the newest item; on an empty list items.get(-1) throws rather
     * than returning null.
     */
    private static JsonObject lastForm(String kind) throws Exception {
        JsonArray items = stored(kind);
        return items.get(items.size() - 1).getAsJsonObject().getAsJsonObject("form");
    }

    /**
     * Fills only the three school free-text fields; state, city, contact details and the owner box
     * are left to the caller.
     */
    private static void fillSchool(Activity school, String address) {
        type(school, R.id.edtSchoolName, "Shree Driving School");
        type(school, R.id.edtAddress, address);
        type(school, R.id.edtMessage, "Please list us");
    }

    @Test
    public void schoolEnquiryIsPrefilledPicksACityAndIsPosted() throws Exception {
        // Seeded before the list is opened so the enquiry screen started from it prefills name,
        // email and mobile.
        session.setUserName("Asha Patel");
        session.setUserEmail("asha@mail.example");
        session.setUserMobile("9876543210");
        SchoolListActivity list = openSchools("ahm");
        // Searching "zzz" expects zero matches, which is what exposes the no-school action that
        // starts the enquiry screen.
        search(list.findViewById(R.id.edtSearch), list.findViewById(R.id.rvSchools), "zzz", 0);
        list.findViewById(R.id.btnNoSchoolAction).performClick();
        // Replays the intent the list started so the enquiry screen receives whatever extras the
        // list put on it.
        SchoolEnquiryActivity school = Robolectric.buildActivity(SchoolEnquiryActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Gujarat", field(school, R.id.edtState).getText().toString());
        assertEquals("Asha Patel", field(school, R.id.edtName).getText().toString());
        assertEquals("asha@mail.example", field(school, R.id.edtEmail).getText().toString());
        assertEquals("9876543210", field(school, R.id.edtMobile).getText().toString());
        assertTrue(((ViewGroup) school.findViewById(R.id.layoutBannerAdMob)).getChildAt(0) instanceof AdView);

        // Typing "sur" in the city picker selects Surat, and the field shows the name with its
        // Gujarati form.
        pick(school, R.id.edtCity, "sur");
        assertEquals("Surat (સુરત)", field(school, R.id.edtCity).getText().toString());
        // Padded address checks trimming: " 12 Ring Road " is posted as "12 Ring Road".
        fillSchool(school, " 12 Ring Road ");
        // Overwrites the prefilled name so the test can see the send store the new name in the
        // session.
        type(school, R.id.edtName, "Ravi Shah");
        ((CheckBox) school.findViewById(R.id.cbOwner)).setChecked(true);
        int before = stored("driving_school_enquiry").size();
        school.findViewById(R.id.btnSend).performClick();

        assertEquals(school.getString(R.string.succ_school_enquiry), snackbar(school));
        assertEquals(before + 1, stored("driving_school_enquiry").size());
        JsonObject form = lastForm("driving_school_enquiry");
        // The state field shows "Gujarat" but the posted form carries its id "12", not the name.
        assertEquals("12", form.get("stateId").getAsString());
        assertEquals("Surat (સુરત)", form.get("city").getAsString());
        assertEquals("12 Ring Road", form.get("address").getAsString());
        // The checked owner box is posted as the string "1".
        assertEquals("1", form.get("isOwner").getAsString());
        assertEquals("Ravi Shah", session.getUserName());
        assertEquals("Ravi Shah", field(school, R.id.edtName).getText().toString());
        // After a successful send the place and school fields are emptied and the owner box
        // unchecked, while the contact name is kept.
        for (int id : new int[]{R.id.edtCity, R.id.edtSchoolName, R.id.edtAddress, R.id.edtMessage}) {
            assertEquals("", field(school, id).getText().toString());
        }
        assertFalse(((CheckBox) school.findViewById(R.id.cbOwner)).isChecked());
    }

    @Test
    public void schoolEnquiryMarksBadFieldsResetsThemAndSendsNothingOffline() throws Exception {
        // Built with no intent, so nothing is carried over from the school list.
        SchoolEnquiryActivity school = Robolectric.buildActivity(SchoolEnquiryActivity.class).setup().get();
        // A state of a single space counts as empty and is marked, just as the untouched fields
        // are.
        type(school, R.id.edtState, " ");
        type(school, R.id.edtEmail, "asha@");
        school.findViewById(R.id.btnSend).performClick();
        // Every required field is marked, and the malformed email gets invalid_email rather than a
        // required message; the message field is optional and carries no error.
        int[] marked = {R.id.edtState, R.id.edtCity, R.id.edtSchoolName, R.id.edtAddress, R.id.edtName, R.id.edtEmail, R.id.edtMobile};
        for (int id : marked) {
            assertTrue(school.getResources().getResourceEntryName(id), field(school, id).getError() != null);
        }
        assertEquals(school.getString(R.string.invalid_email), field(school, R.id.edtEmail).getError().toString());
        assertNull(field(school, R.id.edtMessage).getError());

        // Reset clears both the errors and the typed text of the marked fields.
        school.findViewById(R.id.btnReset).performClick();
        for (int id : marked) {
            assertNull(school.getResources().getResourceEntryName(id), field(school, id).getError());
        }
        assertEquals("", field(school, R.id.edtEmail).getText().toString());

        ConnectivityManager manager = (ConnectivityManager) school.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline: the send shows the
        // network error and the server's stored count stays unchanged.
        shadowOf(manager).setActiveNetworkInfo(null);
        type(school, R.id.edtState, "Gujarat");
        type(school, R.id.edtCity, "Surat");
        fillSchool(school, "Station Road");
        // Email stays empty here; a mobile number alone satisfies the contact requirement.
        type(school, R.id.edtName, "Ravi");
        type(school, R.id.edtMobile, "9876543210");
        int before = stored("driving_school_enquiry").size();
        school.findViewById(R.id.btnSend).performClick();
        assertEquals(school.getString(R.string.network_error_message), snackbar(school));
        assertEquals(before, stored("driving_school_enquiry").size());
    }

    @Test
    public void schoolEnquiryShowsTheServersRefusal() throws Exception {
        SchoolEnquiryActivity school = Robolectric.buildActivity(SchoolEnquiryActivity.class).setup().get();
        type(school, R.id.edtCity, "Surat");
        // A no-break space passes the form's trim but not the server's.
        fillSchool(school, "\u00A0");
        type(school, R.id.edtName, "Ravi");
        type(school, R.id.edtMobile, "9876543210");
        school.findViewById(R.id.btnSend).performClick();
        // The snackbar shows the server's error text verbatim, and the form keeps its input after
        // the refusal.
        assertEquals("address is required", snackbar(school));
        assertEquals("Surat", field(school, R.id.edtCity).getText().toString());
    }

    @Test
    public void cityEnquiryPicksAStateValidatesAndIsPosted() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The city selection is reached through the driving schools button on Home.
        SelectionActivity cities = openSelection(home, R.id.btnDrivingSchools);
        // "Nashik" is expected to match no city, which shows the empty layout with its add-city
        // button.
        search(cities.findViewById(R.id.edtSearch), cities.findViewById(R.id.rvItems), "Nashik", 0);
        Button add = cities.findViewById(R.id.btnNoItemAction);
        assertEquals(View.VISIBLE, cities.findViewById(R.id.layoutNoItem).getVisibility());
        assertEquals(cities.getString(R.string.add_city), add.getText().toString());
        add.performClick();
        // Replays the intent started by the add button, and the state field arrives prefilled with
        // Gujarat.
        CityEnquiryActivity city = Robolectric.buildActivity(CityEnquiryActivity.class, shadowOf(cities).getNextStartedActivity()).setup().get();
        assertEquals("Gujarat", field(city, R.id.edtState).getText().toString());
        // Clears the prefilled state so the picker itself must set "Gujarat" from the "guj" query.
        type(city, R.id.edtState, "");
        pick(city, R.id.edtState, "guj");
        assertEquals("Gujarat", field(city, R.id.edtState).getText().toString());

        // Sending the empty form marks city and name as required, and marks both email and mobile
        // with the same either-or message because neither was given.
        city.findViewById(R.id.btnSend).performClick();
        String either = city.getString(R.string.email_or_mobile_is_required);
        assertEquals(city.getString(R.string.city_is_required), field(city, R.id.edtCity).getError().toString());
        assertEquals(city.getString(R.string.name_is_required), field(city, R.id.edtName).getError().toString());
        assertEquals(either, field(city, R.id.edtEmail).getError().toString());
        assertEquals(either, field(city, R.id.edtMobile).getError().toString());

        type(city, R.id.edtCity, "Nashik");
        type(city, R.id.edtName, "Asha");
        // Mobile only: one of email or mobile is enough to pass the either-or rule.
        type(city, R.id.edtMobile, "9876543210");
        int before = stored("city_enquiry").size();
        city.findViewById(R.id.btnSend).performClick();
        assertEquals(city.getString(R.string.succ_city_enquiry), snackbar(city));
        assertEquals(before + 1, stored("city_enquiry").size());
        JsonObject form = lastForm("city_enquiry");
        // As with the school form, the state is posted as id "12".
        assertEquals("12", form.get("stateId").getAsString());
        assertEquals("Nashik", form.get("city").getAsString());
        // A successful city enquiry saves the name and mobile to the session, empties the city
        // field and clears the earlier errors.
        assertEquals("Asha", session.getUserName());
        assertEquals("9876543210", session.getUserMobile());
        assertEquals("", field(city, R.id.edtCity).getText().toString());
        assertNull(field(city, R.id.edtName).getError());
    }

    /**
     * Opens Home, clicks its contact button and replays the started intent into a fresh
     * ContactUsActivity.
     */
    private static ContactUsActivity openContactUs() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnContactUs).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
    }

    @Test
    public void contactUsValidatesPostsShowsTheReplyAndSavesTheDetails() throws Exception {
        ContactUsActivity contact = openContactUs();
        type(contact, R.id.edtEmail, "asha@mail");
        contact.findViewById(R.id.btnSend).performClick();
        assertEquals(contact.getString(R.string.name_is_required), field(contact, R.id.edtName).getError().toString());
        assertEquals(contact.getString(R.string.invalid_email), field(contact, R.id.edtEmail).getError().toString());
        assertEquals(contact.getString(R.string.city_is_required), field(contact, R.id.edtCity).getError().toString());
        assertEquals(contact.getString(R.string.message_is_required), field(contact, R.id.edtMessage).getError().toString());
        // The phone number is optional and stays unmarked.
        assertNull(field(contact, R.id.edtPhoneNo).getError());
        contact.findViewById(R.id.btnReset).performClick();
        assertNull(field(contact, R.id.edtCity).getError());

        type(contact, R.id.edtName, "Asha");
        type(contact, R.id.edtEmail, "asha@mail.example");
        type(contact, R.id.edtCity, "Surat");
        type(contact, R.id.edtMessage, "Please add more questions");
        int before = stored("contact_master").size();
        contact.findViewById(R.id.btnSend).performClick();
        // Success text is a fixed English sentence rather than a string resource lookup, unlike
        // the enquiry screens.
        assertEquals("Thank you for contacting us. We will get back to you soon.", snackbar(contact));
        assertEquals(before + 1, stored("contact_master").size());
        assertEquals("Please add more questions", lastForm("contact_master").get("message").getAsString());
        // The send saves city and email to the session and empties the message field.
        assertEquals("Surat", session.getUserCity());
        assertEquals("asha@mail.example", session.getUserEmail());
        assertEquals("", field(contact, R.id.edtMessage).getText().toString());

        // A second screen opened afterwards prefills name and city from what the first send saved.
        ContactUsActivity again = openContactUs();
        assertEquals("Asha", field(again, R.id.edtName).getText().toString());
        assertEquals("Surat", field(again, R.id.edtCity).getText().toString());
    }

    @Test
    public void contactUsIconsOpenFacebookAndMail() {
        ContactUsActivity contact = openContactUs();
        // The Facebook icon starts a plain ACTION_VIEW on the page URL.
        contact.findViewById(R.id.ivFacebook).performClick();
        Intent facebook = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https://www.facebook.com/sampleapp", facebook.getDataString());

        // Registers a fake compose activity for a mailto SENDTO intent so package manager lookups
        // for mail resolve before the mail icon is clicked.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.example";
        mailApp.activityInfo.name = "mail.example.Compose";
        shadowOf(contact.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        contact.findViewById(R.id.ivMail).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("contact@sampleapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The mail body includes the state label with its Gujarati form, and the first recipient
        // is the contact address.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Gujarat (ગુજરાત)"));
    }
}
