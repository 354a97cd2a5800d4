/*
 * Drives the web page screen as Home opens it and checks its toolbar title, first URL and banner.
 * It also checks how its WebViewClient routes tel, mailto and other links, what a failed image or
 * page does, back through the page history, and the offline case. Each test starts from
 * Snackbars.forget, which clears the material snackbar manager's current and next records, so a
 * snackbar from an earlier test cannot hold back the offline message.
 */
package com.symetra.rtoexamingujarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;


import com.google.android.gms.ads.AdView;
import com.symetra.rtoexamingujarati.screen.activity.HomeActivity;
import com.symetra.rtoexamingujarati.screen.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void forgetSnackbars() throws Exception {
        Snackbars.forget();
    }

    /** Opens the web page screen the way Home's first entry does. */
    private WebViewActivity openFromHome() {
        // Clicking Home's first entry only records the intent in Robolectric; the page is then
        // built from that intent, so it sees exactly what Home sent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnRoadSigns).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Runs whatever the page posted to the main looper during setup, so the checks see its
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void homeOpensThePageWithItsTitleAndBanner() {
        WebViewActivity page = openFromHome();
        assertEquals("Road signs", ((TextView) page.findViewById(R.id.tvToolbarTitle)).getText().toString());
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("http://www.drivingtest.example/road-signs", shadowOf(webView).getLastLoadedUrl());
        View banner = page.findViewById(R.id.layoutBannerAdMob);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The AdView is expected as the banner container's first child.
        assertTrue(((android.view.ViewGroup) banner).getChildAt(0) instanceof AdView);
    }

    @Test
    public void linksOpenTheDialerMailOutsideOrStayInside() {
        WebViewActivity page = openFromHome();
        WebView webView = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);

        // A true result means the client handled the link itself; each handled link is then read
        // back as the one intent it started.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:9876543210"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());

        // The address arrives percent-encoded and must come out decoded, inside a chooser whose
        // EXTRA_INTENT is the SENDTO intent.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:info%40drivingtest.example"));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("info@drivingtest.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://maps.example/route"));
        assertEquals("https://maps.example/route", shadowOf(page).getNextStartedActivity().getDataString());

        // The site's own page returns false, so the WebView loads it and no activity is started.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.drivingtest.example/fines"));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    /**
     * Fakes a request with a dynamic proxy that answers only isForMainFrame and getUrl; any other
     * method gives null, which throws NullPointerException for a method returning a primitive.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame : method.getName().equals("getUrl") ? Uri.parse(url) : null);
    }

    @Test
    public void aFailedImageLeavesThePageAndAFailedPageBlanksIt() {
        WebViewActivity page = openFromHome();
        WebView webView = page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "host not found";
            }
        };
        // A failure outside the main frame leaves the last loaded URL at the first page; a
        // main-frame failure loads about:blank.
        client.onReceivedError(webView, request("http://www.drivingtest.example/sign.png", false), error);
        assertEquals("http://www.drivingtest.example/road-signs", shadowOf(webView).getLastLoadedUrl());
        client.onReceivedError(webView, request("http://www.drivingtest.example/road-signs", true), error);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksTheHistoryBeforeLeaving() {
        WebViewActivity page = openFromHome();
        WebView webView = page.findViewById(R.id.webView);
        // With history available, back calls goBack once and keeps the screen open; with none,
        // back finishes it.
        shadowOf(webView).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void offlineShowsTheNoInternetMessageAndNoBanner() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is set before the page is built, so the page is offline from its
        // creation.
        shadowOf(manager).setActiveNetworkInfo(null);
        WebViewActivity page = openFromHome();
        // The snackbar's text view is found in the page's own view tree; no URL is loaded and the
        // banner container is gone.
        TextView snackbarText = page.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(page.getString(R.string.no_internet_message), snackbarText.getText().toString());
        assertEquals(null, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.layoutBannerAdMob).getVisibility());
    }
}
