/*
 * Checks the disclaimer screen under Robolectric: its texts, what each button stores in the
 * session preferences and starts, and where the two links in the privacy and terms line lead. Each
 * test builds a fresh activity through open. Links are tapped by finding the ClickableSpan over
 * the given text and calling its onClick directly. Started screens do not run unless a test builds
 * them from the recorded intent, as the terms check does with the web page screen.
 */
package com.symetra.rtoexamingujarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import com.selvitec.main.screen.activity.DisclaimerActivity;
import com.symetra.rtoexamingujarati.screen.activity.HomeActivity;
import com.symetra.rtoexamingujarati.screen.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric gives each test a fresh application, preferences and log, so no test sees another's
 * stored flag or log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class DisclaimerActivityTest {

    /**
     * The query that both link URLs are expected to end with.
     */
    private static final String QUERY = "?type=Android&s=0&l=1&version=1.0&appid=2&app=RTOExamGujarati"
            + "&packageid=com.symetra.rtoexamingujarati";

    /**
     * setup moves the activity through create, start, resume and visible, so its views exist and
     * are attached before any check.
     */
    private DisclaimerActivity open() {
        return Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
    }

    private String text(DisclaimerActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps the link in the privacy/terms line whose text is the given one. */
    private void tapLink(DisclaimerActivity page, String link) {
        TextView line = page.findViewById(R.id.tvPrivacyTerms);
        Spanned spanned = (Spanned) line.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // A link matches only when the text under its span equals the given text exactly.
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(link)) {
                span.onClick(line);
                // Runs what the click posted to the main looper before the test checks the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no span covers that text.
        throw new AssertionError("no link " + link);
    }

    /**
     * The preferences file the screen is expected to write its choice into.
     */
    private SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("RTOGujaratiSession", Context.MODE_PRIVATE);
    }

    @Test
    public void showsTheDisclaimerAndThePrivacyTermsLine() {
        DisclaimerActivity page = open();
        assertEquals("Disclaimer", text(page, R.id.tvTitle));
        assertEquals(page.getString(R.string.disclaimer_message), text(page, R.id.tvMessage));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvPrivacyTerms).getVisibility());
        assertEquals("By tapping I Agree, you accept our\nPrivacy Policy & Terms and Conditions.",
                text(page, R.id.tvPrivacyTerms));
    }

    @Test
    public void agreeStoresTheFlagAndOpensHome() {
        DisclaimerActivity page = open();
        page.findViewById(R.id.btnAgree).performClick();
        assertTrue(session().getBoolean("disclaimerAccepted", false));
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void cancelStoresTheFlagTheOtherWayAndCloses() {
        DisclaimerActivity page = open();
        page.findViewById(R.id.btnCancel).performClick();
        // The default is true, so this holds only if false was actually written.
        assertFalse(session().getBoolean("disclaimerAccepted", true));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }

    @Test
    public void linksOpenTheirPagesInTheWebPageScreen() {
        DisclaimerActivity page = open();
        tapLink(page, "Terms and Conditions");
        // getNextStartedActivity removes the intent it returns, so the privacy tap below is
        // checked on its own.
        Intent terms = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        // The test expects 5 for this link and 4 for the privacy link.
        assertEquals(5, terms.getIntExtra("screenId", 0));
        // Runs the web page screen from the very intent the link started, so its title and loaded
        // URL can come only from that intent's extras.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();
        assertEquals("Terms and Conditions", ((TextView) web.findViewById(R.id.tvToolbarTitle)).getText().toString());
        assertEquals("https://www.roadtest.example/terms-conditions" + QUERY,
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        tapLink(page, "Privacy Policy");
        Intent privacy = shadowOf(page).getNextStartedActivity();
        assertEquals("Privacy Policy", privacy.getStringExtra("title"));
        assertEquals(4, privacy.getIntExtra("screenId", 0));
        assertEquals("https://www.roadtest.example/privacy-policy" + QUERY, privacy.getStringExtra("url"));

        // The Analytics log holds every line since the test began, in order, so the exact list
        // also shows nothing else was logged under that tag.
        assertEquals(List.of("Home | Terms and Conditions | View", "Home | Privacy Policy | Send"),
                ShadowLog.getLogsForTag("Analytics").stream().map(log -> log.msg).toList());
    }

    @Test
    public void offlineALinkShowsTheNoInternetMessage() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared before the activity is built, so the screen sees no active network from the
        // start.
        shadowOf(manager).setActiveNetworkInfo(null);
        DisclaimerActivity page = open();
        tapLink(page, "Privacy Policy");
        assertEquals(page.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());
        // Offline, the tap shows the message instead of starting a screen.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
