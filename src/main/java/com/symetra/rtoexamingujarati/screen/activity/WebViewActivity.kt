/*
 * Shows a web page inside the app with a toolbar title, a loading indicator and an optional banner
 * ad. onCreate takes the address, title and screen number from saved state after recreation, or
 * from the launching intent otherwise. The screen number picks which ad flags are read from
 * SessionManager. When connected, the WebView loads the page while its client keeps pages under
 * the app's own site prefix in place and hands phone, email, other links and downloads to outside
 * apps. showBannerAd then places an AdMob or Facebook banner unless ad removal was bought or the
 * device is offline, and onDestroy releases the Facebook banner.
 */
package com.symetra.rtoexamingujarati.screen.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.DownloadListener
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.database.DatabaseHelper
import com.symetra.rtoexamingujarati.utils.AppUtils
import com.symetra.rtoexamingujarati.utils.ConnectionDetector
import com.symetra.rtoexamingujarati.utils.Logger
import com.symetra.rtoexamingujarati.utils.SessionManager
import com.symetra.rtoexamingujarati.utils.ValueUtils
import com.symetra.rtoexamingujarati.widget.CustomTextView
import kotlinx.android.synthetic.main.activity_web_view.*
import java.net.URLDecoder

class WebViewActivity : BaseActivity() {
    /**
     * Stays 0 when no screen number is supplied; only 1, 2 and 3 select ad settings in onCreate.
     */
    private var screenId: Int = 0
    /**
     * Holds the starting address; navigation inside the WebView never changes it, so a recreated
     * activity reloads this address rather than the page last viewed.
     */
    private var url: String? = ""
    private var title: String? = ""
    private lateinit var sessionManager: SessionManager
    private lateinit var databaseHelper: DatabaseHelper
    /**
     * The Facebook banner, null until showBannerAd builds one for provider 2; kept in a field so
     * onDestroy can release it.
     */
    private var adView: AdView? = null
    private lateinit var connectionDetector: ConnectionDetector

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys are read back first in onCreate, taking priority over the intent extras after
        // recreation.
        outState.putString("url", url)
        outState.putString("title", title)
        outState.putInt("screenId", screenId)
    }

    override fun onBackPressed() {
        try {
            // After a main-frame error the blank page is current, so back leaves the screen
            // instead of stepping through the WebView history.
            if (webView.canGoBack() && webView.url != "about:blank") {
                webView.goBack()
            } else {
                super.onBackPressed()
            }
        } catch (err: Exception) {
            // Any failure while checking history falls back to the default back behaviour, so the
            // screen can still close.
            Logger.errorLog.log("Error in webVew")
            super.onBackPressed()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        databaseHelper = DatabaseHelper(this)
        sessionManager = SessionManager(this)
        connectionDetector = ConnectionDetector(this)
        // The AdMob SDK is initialised here, before showBannerAd can request an AdMob banner.
        MobileAds.initialize(applicationContext, getString(R.string.admob_app_id))
        toolbar.findViewById<Toolbar>(R.id.toolbar).navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back)
        // The toolbar arrow closes the screen at once, unlike system back, which first walks the
        // WebView history.
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        var showAds = false
        var adProvider = 1
        // Saved state wins over the intent; each value is read only if its key exists, so missing
        // keys keep the field defaults.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("url")) {
                url = savedInstanceState.getString("url")
            }
            if (savedInstanceState.containsKey("title")) {
                title = savedInstanceState.getString("title")
            }
            if (savedInstanceState.containsKey("screenId")) {
                screenId = savedInstanceState.getInt("screenId")
            }
        } else {
            if (intent.hasExtra("url")) {
                url = intent.getStringExtra("url")
            }
            if (intent.hasExtra("title")) {
                title = intent.getStringExtra("title")
            }
            if (intent.hasExtra("screenId")) {
                screenId = intent.getIntExtra("screenId", 0)
            }
        }
        toolbar.findViewById<CustomTextView>(R.id.tvToolbarTitle).text = title
        // Any other screen number leaves showAds false and adProvider 1, so no banner is shown.
        when (screenId) {
            1 -> {
                showAds = sessionManager.isAdEnabledScreen1() == 1
                adProvider = sessionManager.adProviderScreen1()
            }
            2 -> {
                showAds = sessionManager.isAdEnabledScreen2() == 1
                adProvider = sessionManager.adProviderScreen2()
            }
            3 -> {
                showAds = sessionManager.isAdEnabledScreen3() == 1
                adProvider = sessionManager.adProviderScreen3()
            }
        }
        if (connectionDetector.isConnected()) {
            // JavaScript is on; pinch zoom works without on-screen buttons, and the wide viewport
            // with overview mode fits pages to the screen width.
            webView.getSettings().setJavaScriptEnabled(true)
            webView.getSettings().setBuiltInZoomControls(true)
            webView.getSettings().setDisplayZoomControls(false)
            webView.getSettings().setLoadWithOverviewMode(true)
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
            webView.setScrollbarFadingEnabled(false)
            webView.getSettings().setUseWideViewPort(true)

            webView.loadUrl(url)
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, urlNewString: String?) {
                    super.onPageFinished(view, urlNewString)
                    // The progress bar stays visible from each page start until that page
                    // finishes.
                    loadingProgressBar.visibility = View.GONE
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    loadingProgressBar.visibility = View.VISIBLE
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    // An error of the page itself replaces it with a blank one; a failed image,
                    // script or other sub-resource leaves the page as it is.
                    if (request?.isForMainFrame == true) view?.loadUrl("about:blank")
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // Returning true stops the WebView from loading the address itself; the link
                    // is passed to the dialler instead.
                    if (ValueUtils.isTrue(url?.startsWith("tel:"))) {
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
                        return true
                    } else if (ValueUtils.isTrue(url?.startsWith("mailto:"))) {
                        val emailIntent = Intent(Intent.ACTION_SENDTO)
                        emailIntent.data = Uri.parse("mailto:")
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(URLDecoder.decode(url?.substring(7))))
                        startActivity(Intent.createChooser(emailIntent, resources.getString(R.string.email)))
                        return true
                    } else if (ValueUtils.isTrue(url?.startsWith("http://www.drivingtest.example/"))) {
                        // Pages under the site prefix return the default, so the WebView loads
                        // them in place and they join its back history.
                        return super.shouldOverrideUrlLoading(view, url)
                    } else {
                        // Links outside the site are handed to an external app
                        try {
                            val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        return true
                    }
                }
            }
            webView.setDownloadListener(object : DownloadListener {
                // Downloads are not saved by the WebView; the download address is opened with
                // whatever app views it.
                override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                }
            })
        } else {
            // Offline, the WebView is left empty and only a snackbar explains why; the ad decision
            // below still runs.
            loadingProgressBar.visibility = View.GONE
            AppUtils.showSnackbar(this, layoutRootView, getString(R.string.no_internet_message), SessionManager(this).getSnackbarFont())
        }
        if (showAds)
            // The retry count starts at 1 for the first AdMob attempt.
            showBannerAd(adProvider, 1)
        else {
            layoutBannerAdMob.visibility = View.GONE
            layoutBannerFB.visibility = View.GONE
        }


    }

    // adType 1 shows an AdMob banner, 2 a Facebook banner; failed AdMob loads are retried up to the session's limit
    private fun showBannerAd(adType: Int, adCount: Int) {
        // A recorded purchase of ad removal skips both providers and falls through to hiding both
        // banner areas.
        if (!databaseHelper.isPurchased("rto_exam.gujarati.iap.remove_ads")) {
            if (connectionDetector.isConnected()) {
                when (adType) {
                    1 -> {
                        layoutBannerAdMob.visibility = View.VISIBLE
                        val mAdView = com.google.android.gms.ads.AdView(this)
                        mAdView.adUnitId = getString(R.string.ad_id_banner_am_web_view)
                        val adRequest = AdRequest.Builder().build()
                        mAdView.adListener = object : AdListener() {
                            override fun onAdFailedToLoad(errorCode: Int) {
                                super.onAdFailedToLoad(errorCode)
                                // With a session maximum of 3, failures at counts 1 and 2 start
                                // new attempts, so at most three loads are made; each attempt
                                // builds and attaches a fresh AdView.
                                if (adCount < sessionManager.getMaxAdRetries())
                                    showBannerAd(adType, adCount + 1)
                            }
                        }
                        ValueUtils.attachAdView(this, layoutBannerAdMob, mAdView)
                        mAdView.loadAd(adRequest)
                        // Returning here skips the hiding at the end, so the AdMob area stays
                        // visible while the ad loads.
                        return
                    }
                    2 -> {
                        // The Facebook area keeps its current visibility until onAdLoaded makes it
                        // visible; there is no retry on error.
                        adView = AdView(this, getString(R.string.ad_id_banner_fb_web_view), AdSize.BANNER_HEIGHT_50)
                        layoutBannerFB.addView(adView)
                        adView?.setAdListener(object : com.facebook.ads.AdListener {
                            override fun onLoggingImpression(ad: Ad) {
                            }

                            override fun onAdLoaded(ad: Ad) {
                                layoutBannerFB.visibility = View.VISIBLE
                            }

                            override fun onError(ad: Ad, adError: AdError) {
                                // On a Facebook error both banner areas are hidden.
                                layoutBannerAdMob.visibility = View.GONE
                                layoutBannerFB.visibility = View.GONE
                            }

                            override fun onAdClicked(ad: Ad) {

                            }
                        })
                        adView?.loadAd()
                        return
                    }
                }
            }
        }
        // Reached when ad removal was bought, the device is offline or adType is neither 1 nor 2.
        layoutBannerAdMob.visibility = View.GONE
        layoutBannerFB.visibility = View.GONE
    }

    override fun onDestroy() {
        // The Facebook banner is destroyed before super.onDestroy, only if provider 2 created one.
        if (adView != null)
            adView?.destroy()
        super.onDestroy()
    }
}
