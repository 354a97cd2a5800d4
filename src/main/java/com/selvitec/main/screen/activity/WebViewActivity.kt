/*
 * Shows a web page whose url, title and screenId come from intent extras or, after recreation,
 * from saved state, with an optional AdMob banner. When the device is connected, onCreate
 * configures the WebView and loads the url. A WebViewClient toggles the progress bar, blanks the
 * page on a main-frame error, and hands tel:, mailto: and off-site links to other apps. Without a
 * connection a no-internet message is shown instead. The screenId picks which stored ad flag and
 * position apply, and loadBannerAd keeps the one current AdView that onDestroy releases. Back
 * first steps through the web history.
 */
package com.selvitec.main.screen.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.symetra.rtoexamingujarati.R
import g6.LanguageDatabase
import com.symetra.rtoexamingujarati.databinding.ActivityWebViewBinding
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.support.AppInfo2
import app.support.AppLogger
import app.support.ConnectionDetector
import app.support.ConsentManager
import app.support.MessageHelper
import app.support.StringUtils
import app.support.UserPreferences

class WebViewActivity : BaseActivity() {

    lateinit var binding: ActivityWebViewBinding
    /**
     * url and title start as empty strings but become null if the extra or saved value was null;
     * only a non-null url is loaded.
     */
    private var url: String? = ""
    private var title: String? = ""
    /**
     * Only 1, 2 and 3 select stored ad settings; any other value, including the default 0, leaves
     * the banner off.
     */
    private var screenId = 0
    private lateinit var sessionManager: UserPreferences
    private lateinit var databaseHelper: LanguageDatabase
    private var adView: AdView? = null
    private lateinit var connectionDetector: ConnectionDetector
    private lateinit var consentManager: ConsentManager

    private fun onNavigationClick(view: View?) {
        finish()
    }

    /**
     * Downloads are not handled inside the WebView. The url alone is put into an ACTION_VIEW
     * intent, so another app performs the download.
     */
    private fun openDownloadUrl(url: String, userAgent: String, contentDisposition: String, mimeType: String, contentLength: Long) {
        val i = Intent(Intent.ACTION_VIEW)
        i.setData(Uri.parse(url))
        startActivity(i)
    }

    /**
     * attempt counts from 1. With maxAdRetries of 3, failures at attempts 1 and 2 start attempts 2
     * and 3, and a third failure stops because 3 < 3 is false, giving three requests in all. When
     * consent does not allow ads, the banner containers are left as they are.
     */
    private fun loadBannerAd(position: Int, attempt: Int) {
        if (consentManager.canRequestAds()) {
            // When databaseHelper.hasSecret returns true for AppInfo2.secret, no ad is requested
            // and both ad containers are hidden.
            if (!databaseHelper.hasSecret(AppInfo2.secret)) {
                when {
                    connectionDetector.isConnected() -> {
                        binding.layoutBannerAdMob.visibility = View.VISIBLE
                        // Each attempt, including every retry, builds a new AdView.
                        val adView = AdView(this)
                        // Kept in the field so a retry's new view and onDestroy release the one
                        // before it.
                        this.adView?.destroy()
                        this.adView = adView
                        adView.setAdUnitId(sessionManager.bannerAdUnitId.toString())
                        adView.adListener = object : AdListener() {
                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                super.onAdFailedToLoad(adError)
                                // Retry until the configured number of attempts is reached
                                if (attempt < sessionManager.maxAdRetries) {
                                    loadBannerAd(position, attempt + 1)
                                }
                            }
                        }
                        StringUtils.addBannerView(this, binding.layoutBannerAdMob, adView)
                        val adRequest = AdRequest.Builder().build()
                        adView.loadAd(adRequest)
                    }
                    else -> {
                        // Connectivity is checked on every attempt, so a retry made while offline
                        // hides the banner area and ends the retries.
                        binding.layoutBannerAdMob.visibility = View.GONE
                        binding.adContainer.visibility = View.GONE
                    }
                }
            } else {
                binding.layoutBannerAdMob.visibility = View.GONE
                binding.adContainer.visibility = View.GONE
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        try {
            // Back walks the web history, except when the current page is about:blank. That page
            // is what onReceivedError loads on a main-frame failure, so back then closes the
            // activity instead of returning to the failing page.
            if (binding.webView.canGoBack()) {
                if (binding.webView.url == "about:blank") {
                    super.onBackPressed()
                } else {
                    binding.webView.goBack()
                }
            } else {
                super.onBackPressed()
            }
        } catch (e: Exception) {
            // Any exception while checking the WebView falls back to the default back behaviour,
            // so back never gets stuck.
            AppLogger.logDebug("Error in webVew")
            super.onBackPressed()
        }
    }


    /**
     * Logs the initialization status of each mediation adapter.
     */
    private fun logAdapterStatus(initializationStatus: InitializationStatus) {
        val statusMap = initializationStatus.adapterStatusMap
        for (adapterClass in statusMap.keys) {
            val status = statusMap[adapterClass]
            val msg = String.format("Adapter name: %s, Description: %s, Latency: %d", adapterClass, status!!.description, status.latency)

            // Each adapter produces one line of the form "MyAppAdapter name: …, Description: …,
            // Latency: …", with the prefix joined directly to the message.
            AppLogger.logDebug("MyApp$msg")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyInsetsTo(binding.root)
        databaseHelper = LanguageDatabase(this)
        sessionManager = UserPreferences(this)
        connectionDetector = ConnectionDetector(this)
        consentManager = ConsentManager.getInstance(this)
        // Initialize the Mobile Ads SDK.
        CoroutineScope(Dispatchers.IO).launch {
            // The completion callback only logs adapter status; the banner load later in onCreate
            // does not wait for it.
            MobileAds.initialize(this@WebViewActivity) { initializationStatus: InitializationStatus ->
                logAdapterStatus(
                        initializationStatus
                )
            }
        }

        binding.toolbar.backButton.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_menu_back))
        binding.toolbar.backButton.setNavigationOnClickListener { view ->
            onNavigationClick(
                    view
            )
        }

        // Saved state is used instead of the intent after recreation; a key missing from either
        // source leaves the default of "" or 0.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("url"))
                url = savedInstanceState.getString("url")
            if (savedInstanceState.containsKey("title"))
                title = savedInstanceState.getString("title")
            if (savedInstanceState.containsKey("screenId"))
                screenId = savedInstanceState.getInt("screenId")
        } else {
            if (intent.hasExtra("url"))
                url = intent.getStringExtra("url")
            if (intent.hasExtra("title"))
                title = intent.getStringExtra("title")
            if (intent.hasExtra("screenId"))
                screenId = intent.getIntExtra("screenId", 0)
        }

        binding.toolbar.titleView.text = title

        // Connectivity is checked once here; the WebView is configured and given the url only when
        // connected at creation.
        if (connectionDetector.isConnected()) {
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.settings.builtInZoomControls = true
            binding.webView.settings.displayZoomControls = false
            binding.webView.settings.loadWithOverviewMode = true
            binding.webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            binding.webView.isScrollbarFadingEnabled = false
            // Combined with loadWithOverviewMode, the page is laid out at its declared viewport
            // width and zoomed out to fit the screen.
            binding.webView.settings.useWideViewPort = true

            if (url != null) {
                binding.webView.loadUrl(url!!)
            }

            binding.webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    binding.progressBar.visibility = View.GONE
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    binding.progressBar.visibility = View.VISIBLE
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {

                    super.onReceivedError(view, request, error)
                    // Only an error of the page itself replaces it; a failed sub-resource leaves it.
                    if (request?.isForMainFrame == true) view?.loadUrl("about:blank")
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                    if (url?.startsWith("tel:") == true) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }

                    if (url?.startsWith("mailto:") == true) {
                        val intent = Intent(Intent.ACTION_SENDTO)
                        intent.data = Uri.parse("mailto:")
                        // substring(7) drops the seven characters of "mailto:", and URLDecoder
                        // turns percent escapes such as %40 back into characters before the rest
                        // becomes the single recipient. The intent data is the bare "mailto:" so
                        // that only email apps match.
                        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(URLDecoder.decode(url?.substring(7))))
                        startActivity(Intent.createChooser(intent, resources.getString(R.string.email)))
                        return true
                    }

                    // Pages of the own site stay in the WebView, other links open externally
                    if (url?.startsWith("https://www.drivingtest.example/") == true) {
                        return super.shouldOverrideUrlLoading(view, url)
                    } else {
                        // A link that no installed app can open throws here; the exception is
                        // printed, and true is still returned so the WebView does not load the
                        // link either.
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

            binding.webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength -> openDownloadUrl(url, userAgent, contentDisposition, mimetype, contentLength) }
        } else {
            binding.progressBar.visibility = View.GONE
            MessageHelper.showNoInternetView(this, binding.layoutRootView, getString(R.string.no_internet_message), UserPreferences(this).languageCode)
        }

        // Defaults mean no banner. For example, screenId 2 with screen2AdFlag 1 and position 3
        // calls loadBannerAd(3, 1), while a flag of 0 or 2 hides both ad containers.
        var showAd = false
        var position = 1
        when (screenId) {
            1 -> {
                showAd = sessionManager.screen1AdFlag == 1
                position = sessionManager.screen1AdPosition
            }
            2 -> {
                showAd = sessionManager.screen2AdFlag == 1
                position = sessionManager.screen2AdPosition
            }
            3 -> {
                showAd = sessionManager.screen3AdFlag == 1
                position = sessionManager.screen3AdPosition
            }
        }

        if (showAd) {
            loadBannerAd(position, 1)
        } else {
            binding.layoutBannerAdMob.visibility = View.GONE
            binding.adContainer.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Releases the last AdView kept by loadBannerAd; each earlier one was destroyed when its
        // replacement was created.
        adView?.destroy()
        super.onDestroy()
    }

    /**
     * Saves url, title and screenId so they can be restored when the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keys match those read in onCreate. A null url or title is saved as null, and because
        // containsKey is then true it is restored as null rather than "".
        outState.putString("url", url)
        outState.putString("title", title)
        outState.putInt("screenId", screenId)
    }
}
