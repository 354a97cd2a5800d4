/*
 * Drives the school-finding screens under Robolectric from Home: picking a city in the selection
 * screen, the fetched school list with its search, bookmark filter and nearby sort, and the detail
 * screen's actions. The helpers chain: openSchools builds Home and calls pick, which opens the
 * selection screen through openSelection, narrows it with search and hands the result back. The
 * school list is then built from the intent Home started. Network answers arrive on other threads,
 * so waitFor polls while idling the main looper. Each screen is built from the intent its caller
 * recorded.
 */
package com.symetra.rtoexamingujarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symetra.rtoexamingujarati.database.DatabaseHelper;
import com.symetra.rtoexamingujarati.screen.activity.HomeActivity;
import com.symetra.rtoexamingujarati.screen.activity.SchoolDetailActivity;
import com.symetra.rtoexamingujarati.screen.activity.SchoolEnquiryActivity;
import com.symetra.rtoexamingujarati.screen.activity.SchoolListActivity;
import com.symetra.rtoexamingujarati.screen.activity.SelectionActivity;
import com.symetra.rtoexamingujarati.service.GeoCoderService;
import com.symetra.rtoexamingujarati.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** City choice, school list, nearby and row actions, from Home against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrivingSchoolsTest.AnsweringGeocoder.class)
public class DrivingSchoolsTest {

    /** The device's geocoder: answers the address the test sets. */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /**
         * Set by nearby before each lookup and static, so it outlives one test; getFromLocation
         * wraps it with List.of, which throws if it is still null.
         */
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            // Lets code that checks Geocoder.isPresent go on to geocode.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults: every lookup answers with the one address
            // last set.
            return List.of(address);
        }
    }

    /**
     * The list's order for Ahmedabad without the nearby sort, checked after opening and again
     * after nearby is turned off.
     */
    private static final List<String> AHMEDABAD = List.of("Navrangpura Motor Driving School", "Shree Ganesh Driving School",
            "Safe Wheels Driving Academy", "Jay Ambe Motor Training School");

    /**
     * Runs before every test, so each test starts StubServer and calls Snackbars.forget itself
     * rather than relying on an earlier test.
     */
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        Snackbars.forget();
    }

    /** Idles the main looper until the condition holds (the server answers on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds of sleep; each round idles the main looper
        // so callbacks posted from network threads run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition still false after the last round fails with "timed
        // out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lays the list out and gives its rows. */
    static List<View> rows(RecyclerView list) {
        // An exact 480 by 4000 pixel measure and layout make the RecyclerView bind a child view
        // for each row that fits that height; rows past it would be left out of the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        // The result follows child order.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            // Every row must hold a TextView with the given id, or this throws.
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static void search(EditText field, RecyclerView list, String text, int count) throws InterruptedException {
        field.setText(text);
        // Waits on the adapter's count, not the laid-out rows, and fails with "timed out" if that
        // count never appears, so each call also asserts how many items the search leaves;
        // "satellite" below must leave exactly 1.
        waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    /** Taps the view that starts the selection screen and opens that screen once its list is built. */
    static SelectionActivity openSelection(Activity caller, int viewId) throws InterruptedException {
        caller.findViewById(viewId).performClick();
        // Built from the intent the click recorded, so the test runs the selection screen that the
        // caller asked for.
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // A non-null adapter is taken as the sign that the list has been built.
        waitFor(() -> ((RecyclerView) selection.findViewById(R.id.rvItems)).getAdapter() != null);
        return selection;
    }

    /** There, searches the one item, picks it (its analytics event logged) and hands the result back to the caller. */
    static void pick(Activity caller, int viewId, String text) throws InterruptedException {
        SelectionActivity selection = openSelection(caller, viewId);
        RecyclerView items = selection.findViewById(R.id.rvItems);
        // The text must narrow the items to exactly one, which is the row picked.
        search(selection.findViewById(R.id.edtSearch), items, text, 1);
        View row = rows(items).get(0);
        // The expected event names type 2 as City and any other type as State.
        String mode = selection.getIntent().getIntExtra("selectionType", 0) == 2 ? "City" : "State";
        String event = "Selection | " + mode + " | " + ((TextView) row.findViewById(R.id.tvItemName)).getText();
        row.performClick();
        assertTrue(selection.isFinishing());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Analytics");
        // The pick must be the most recent Analytics line, with the row's shown name.
        assertEquals(event, logs.get(logs.size() - 1).msg);
        // Delivers the selection's result code and data to the caller as its activity result,
        // matched by the intent that started the selection.
        shadowOf(caller).receiveResult(selection.getIntent(), shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
    }

    /** Home's "Driving schools" with no city chosen: the city choice, then the school list once fetched. */
    static SchoolListActivity openSchools(String city) throws InterruptedException {
        // A fresh Home, on which the driving schools button first opens the city choice.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pick(home, R.id.btnDrivingSchools, city);
        // openSelection already took the selection intent, so the next one Home recorded is the
        // list.
        SchoolListActivity list = Robolectric.buildActivity(SchoolListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The list's schools call becoming null is taken as the fetch having finished.
        waitFor(() -> list.getSchoolsCall() == null);
        return list;
    }

    @Test
    public void homeOpensTheFetchedCitiesThenTheSchoolsOfThePickedCity() throws Exception {
        SchoolListActivity list = openSchools("sur");
        // "sur" leaves one city, Surat, whose id the session is expected to store as 102.
        assertEquals(102, new SessionManager(list).getSelectedCityId());
        // The four fetched cities are expected in the database under the argument 12.
        assertEquals(4, new DatabaseHelper(list).getCities(12).size());
        assertEquals("Surat", ((TextView) list.findViewById(R.id.tvToolbarSubtitle)).getText().toString());
        assertEquals(List.of("Adajan Driving School", "Diamond City Motor School", "Tapi Driving Academy"), names(list));
    }

    @Test
    public void offlineTheCityChoiceSaysSoAndListsTheStoredCities() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first, online visit lets the cities be fetched; backing out leaves Home ready for
        // the offline visit.
        openSelection(home, R.id.btnDrivingSchools).onBackPressed();

        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here on no network is active, so the four names expected below must come from the
        // earlier fetch.
        shadowOf(manager).setActiveNetworkInfo(null);
        home.findViewById(R.id.btnDrivingSchools).performClick();
        SelectionActivity offline = Robolectric.buildActivity(SelectionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The message is read from the material snackbar's text view inside the selection screen.
        assertEquals(home.getString(R.string.no_internet_message), ((TextView) offline.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals(List.of("Ahmedabad (અમદાવાદ)", "Rajkot (રાજકોટ)", "Surat (સુરત)", "Vadodara (વડોદરા)"),
                texts(offline.findViewById(R.id.rvItems), R.id.tvItemName));
    }

    static List<String> names(SchoolListActivity list) {
        return texts(list.findViewById(R.id.rvSchools), R.id.tvSchoolName);
    }

    /**
     * The filter control opens a PopupWindow; the choice with the given id is tapped in the latest
     * one shown.
     */
    static void bookmarkFilter(SchoolListActivity list, int choice) {
        list.findViewById(R.id.tvBookmarkFilter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(choice).performClick();
    }

    @Test
    public void theListShowsTheStoredSchoolsFiltersThemAndOffersTheSchoolEnquiry() throws Exception {
        SchoolListActivity list = openSchools("ahm");
        assertEquals(AHMEDABAD, names(list));
        DatabaseHelper db = new DatabaseHelper(list);
        // The fetch is expected to store all four Ahmedabad schools and a non-empty server date.
        assertEquals(4, db.getSchools(101, false).size());
        assertFalse(db.getServerDate(12, 101).isEmpty());

        EditText field = list.findViewById(R.id.edtSearch);
        // None of the four names contains "satellite", yet one school matches, so the search looks
        // past the shown name.
        search(field, list.findViewById(R.id.rvSchools), "satellite", 1);
        assertEquals(List.of("Safe Wheels Driving Academy"), names(list));

        // With nothing bookmarked yet, the bookmark filter shows the empty message naming the city
        // and hides the action button.
        bookmarkFilter(list, R.id.tvBookmarks);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layoutNoSchool).getVisibility());
        assertEquals(list.getString(R.string.no_driving_school_bookmarked_message, "Ahmedabad"),
                ((TextView) list.findViewById(R.id.tvNoSchool)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.btnNoSchoolAction).getVisibility());

        // Back to all schools; a search matching nothing shows the not-found message and the
        // button that opens the school enquiry.
        bookmarkFilter(list, R.id.tvAll);
        search(field, list.findViewById(R.id.rvSchools), "zzz", 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layoutNoSchool).getVisibility());
        assertEquals(list.getString(R.string.no_driving_school_found_message), ((TextView) list.findViewById(R.id.tvNoSchool)).getText().toString());
        View ask = list.findViewById(R.id.btnNoSchoolAction);
        assertEquals(View.VISIBLE, ask.getVisibility());
        ask.performClick();
        assertEquals(SchoolEnquiryActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theToolbarTitleChangesTheCityAndReloadsTheList() throws Exception {
        SchoolListActivity list = openSchools("ahm");
        // The list itself is the caller here, so the picked city comes back to it and it reloads
        // for Vadodara.
        pick(list, R.id.tvToolbarTitle, "vad");
        waitFor(() -> list.getSchoolsCall() == null);
        assertEquals(103, new SessionManager(list).getSelectedCityId());
        assertEquals("Vadodara", ((TextView) list.findViewById(R.id.tvToolbarSubtitle)).getText().toString());
        assertEquals(List.of("Alkapuri Motor Driving School", "Sayaji Driving School", "Green Signal Driving Academy"), names(list));
    }

    /** Puts the device at the place, taps "nearby" and runs the geocoder service the screen starts. */
    static void nearby(SchoolListActivity list, double latitude, double longitude, String state, String city) {
        // Sets the last known GPS fix and the address the geocoder will answer with, the state as
        // admin area and the city as sub-admin area.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) list.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        AnsweringGeocoder.address = new Address(Locale.ENGLISH);
        AnsweringGeocoder.address.setAdminArea(state);
        AnsweringGeocoder.address.setSubAdminArea(city);
        // The tap makes the screen start the geocoder service; idling first runs anything the tap
        // posted.
        list.findViewById(R.id.ivNearby).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Builds that service from the recorded intent and runs handleIntent on the test thread,
        // then idles again so what it posted back reaches the screen.
        Robolectric.buildIntentService(GeoCoderService.class, shadowOf(list).getNextStartedService()).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nearbySortsByDistanceSwitchesToTheFoundCityAndOffersTheSisterAppOutsideTheState() throws Exception {
        SchoolListActivity list = openSchools("ahm");
        // Location permission is granted before nearby is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        nearby(list, 23.03, 72.52, "Gujarat", "Ahmedabad");
        // From these coordinates the rows come in a different order from AHMEDABAD's, and each
        // row's distance view is shown.
        assertEquals(List.of("Safe Wheels Driving Academy", "Jay Ambe Motor Training School", "Navrangpura Motor Driving School",
                "Shree Ganesh Driving School"), names(list));
        assertEquals(View.VISIBLE, rows(list.findViewById(R.id.rvSchools)).get(0).findViewById(R.id.tvDistance).getVisibility());
        // A second tap turns nearby off and the fetched order returns.
        list.findViewById(R.id.ivNearby).performClick();
        assertEquals(AHMEDABAD, names(list));

        // A fix in Surat switches the chosen city to 102 and refetches; the second and third rows
        // then come swapped compared with the order the Surat fetch gave in the first test.
        nearby(list, 21.197, 72.794, "Gujarat", "Surat");
        waitFor(() -> list.getSchoolsCall() == null);
        assertEquals(102, new SessionManager(list).getSelectedCityId());
        assertEquals(List.of("Adajan Driving School", "Tapi Driving Academy", "Diamond City Motor School"), names(list));

        list.findViewById(R.id.ivNearby).performClick();
        // A place in another state opens a dialog offering the other app, whose positive button
        // opens its store page.
        nearby(list, 19.076, 72.8777, "Maharashtra", "Mumbai");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.show_main_app_msg, "download"), ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString());
        dialog.findViewById(R.id.tvDialogPositive).performClick();
        assertEquals("market://details?id=com.symetra.selvitec", shadowOf(list).getNextStartedActivity().getDataString());
    }

    @Test
    public void nearbyTappedTwiceWithoutALocationWaitsWithOneUpdateRequestThatTheListCanRemove() throws Exception {
        SchoolListActivity list = openSchools("ahm");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Two taps with permission granted but no last known location set.
        list.findViewById(R.id.ivNearby).performClick();
        list.findViewById(R.id.ivNearby).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationManager manager = (LocationManager) list.getSystemService(Context.LOCATION_SERVICE);
        // Only one location update listener is expected, however many times nearby is tapped.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
    }

    @Test
    public void aRowsPhoneOpensTheDialer() throws Exception {
        SchoolListActivity list = openSchools("ahm");
        // The first row's phone icon starts ACTION_DIAL with that school's number as a tel: URI.
        rows(list.findViewById(R.id.rvSchools)).get(0).findViewById(R.id.ivPhone).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9825011401", dial.getDataString());
    }

    @Test
    public void aRowsBookmarkUnderASearchMarksThatSchool() throws Exception {
        SchoolListActivity list = openSchools("ahm");
        // "jay" leaves one row, which is not the first school of the full list.
        search(list.findViewById(R.id.edtSearch), list.findViewById(R.id.rvSchools), "jay", 1);
        rows(list.findViewById(R.id.rvSchools)).get(0).findViewById(R.id.ivBookmark).performClick();
        DatabaseHelper db = new DatabaseHelper(list);
        // The bookmark lands on the filtered row's school 4, while school 1, first in the full
        // list, stays unmarked.
        assertTrue(db.getBookmarkState(4));
        assertFalse(db.getBookmarkState(1));
        bookmarkFilter(list, R.id.tvBookmarks);
        assertEquals(List.of("Jay Ambe Motor Training School"), names(list));
    }

    /** The detail items as label: content (hours: their rows as shown). */
    static Map<String, String> details(SchoolDetailActivity detail) {
        // Keeps the items in layout order; a repeated label would keep only its last content.
        Map<String, String> items = new LinkedHashMap<>();
        LinearLayout layout = detail.findViewById(R.id.layoutDetail);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View item = layout.getChildAt(i);
            // Every child of the detail layout must hold both a label and a content TextView.
            items.put(((TextView) item.findViewById(R.id.tvLabel)).getText().toString(), ((TextView) item.findViewById(R.id.tvContent)).getText().toString());
        }
        return items;
    }

    static SchoolDetailActivity openDetail(SchoolListActivity list, int row) {
        // Taps the row at that index after layout and builds the detail screen from the intent the
        // tap recorded.
        rows(list.findViewById(R.id.rvSchools)).get(row).performClick();
        return Robolectric.buildActivity(SchoolDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theDetailsShowTheSchoolAndLogEachAction() throws Exception {
        SchoolListActivity list = openSchools("ahm");
        SchoolDetailActivity detail = openDetail(list, 0);
        Map<String, String> items = details(detail);
        assertEquals("Rakesh Patel", items.get("Contact person"));
        assertEquals("9825011401\n07926401122", items.get("Phone numbers"));
        assertEquals("12, Sahjanand Complex, Near Navrangpura Bus Stand, Navrangpura, Ahmedabad (view in map)", items.get("Address"));
        assertEquals("Car Driving\nTwo Wheeler Driving\nLearning Licence Help", items.get("Services"));
        assertEquals("www.navrangpuradriving.example", items.get("Website"));
        assertEquals("info@navrangpuradriving.example", items.get("Send email"));
        assertEquals("Cash\nCheque\nUPI", items.get("Modes of payment"));
        assertEquals("1998", items.get("Year established"));

        // Child 6 of the detail layout is the hours item; its child 2 holds today's hours, which
        // depend on the day the test runs.
        LinearLayout hours = (LinearLayout) ((LinearLayout) detail.findViewById(R.id.layoutDetail)).getChildAt(6);
        TextView hoursLabel = hours.findViewById(R.id.tvLabel);
        boolean sunday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        assertEquals(sunday ? "Closed" : "07:00 am - 08:00 pm", ((TextView) hours.getChildAt(2).findViewById(R.id.tvHours)).getText().toString());
        Spanned label = (Spanned) hoursLabel.getText();
        // Tapping the first clickable span in the hours label shows the week, child 3 of the item,
        // in which child 6 is closed and child 0 has the hours.
        label.getSpans(0, label.length(), ClickableSpan.class)[0].onClick(hoursLabel);
        LinearLayout week = (LinearLayout) hours.getChildAt(3);
        assertEquals(View.VISIBLE, week.getVisibility());
        assertEquals("Closed", ((TextView) week.getChildAt(6).findViewById(R.id.tvHours)).getText().toString());
        assertEquals("07:00 am - 08:00 pm", ((TextView) week.getChildAt(0).findViewById(R.id.tvHours)).getText().toString());

        // A bookmark from the detail screen is stored for school 1 and, as the log check below
        // expects, adds no action row.
        detail.findViewById(R.id.ivBookmark).performClick();
        DatabaseHelper db = new DatabaseHelper(detail);
        assertTrue(db.getBookmarkState(1));

        // With two numbers the phone item asks which to dial, and the second choice dials that
        // number.
        detail.findViewById(R.id.layoutPhone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPhone2).performClick();
        assertEquals("tel:07926401122", shadowOf(detail).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.layoutWhatsApp).performClick();
        // Nothing is registered for the messaging app in this package manager, and the screen is
        // expected to start its store page instead.
        assertEquals("market://details?id=com.whatsapp", shadowOf(detail).getNextStartedActivity().getDataString());

        Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=23.0371,72.5602(Navrangpura Motor Driving School, "
                + "12, Sahjanand Complex, Near Navrangpura Bus Stand, Navrangpura, Ahmedabad)")).setPackage("com.google.android.apps.maps");
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "Maps";
        // Registers a maps app for exactly this intent, so the address tap can resolve it;
        // filterEquals then compares action, data, type, package, component and categories, not
        // extras.
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(map, maps);
        // Item 2 is the address.
        content(detail, 2).performClick();
        assertTrue(map.filterEquals(shadowOf(detail).getNextStartedActivity()));

        content(detail, 5).performClick();
        // The started intent carries the mail intent under EXTRA_INTENT, the way a chooser does.
        Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("info@navrangpuradriving.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        content(detail, 4).performClick();
        assertEquals("http://www.navrangpuradriving.example", shadowOf(detail).getNextStartedActivity().getDataString());

        List<String> actions = new ArrayList<>();
        // The action log rows for school 1 in id order; try-with-resources closes the cursor.
        try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT action FROM action_log WHERE school_id = 1 ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                actions.add(cursor.getString(0));
            }
        }
        // Opening the detail logs FullDetail, then each action in the order tapped.
        assertEquals(List.of("FullDetail", "Contact2", "WhatsApp", "Address", "Email", "Website"), actions);

        // Row 3 has a single number: the phone item dials it with no dialog, and the messaging
        // item is hidden.
        SchoolDetailActivity oneNumber = openDetail(list, 3);
        oneNumber.findViewById(R.id.layoutPhone).performClick();
        assertEquals("tel:9724044404", shadowOf(oneNumber).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, oneNumber.findViewById(R.id.layoutWhatsApp).getVisibility());
    }

    static View content(SchoolDetailActivity detail, int item) {
        // The content text of the detail item at the given child index.
        return ((LinearLayout) detail.findViewById(R.id.layoutDetail)).getChildAt(item).findViewById(R.id.tvContent);
    }
}
