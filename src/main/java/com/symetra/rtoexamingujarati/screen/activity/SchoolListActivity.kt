/*
 * Shows the driving schools of the selected city from the local database, and lets the user search
 * them, filter by bookmarks, change city and sort by distance from the device. When hasSchools is
 * true and the device is online, the list is first refreshed from the server. Server data goes
 * through fetchSchools into databaseHelper.saveSchools, and loadSchools then reads the database
 * back into schoolList, which SchoolAdapter shares and filters. The nearby feature is a chain of
 * steps: permission check, location settings check, last or fresh location, GeoCoderService, then
 * GeoCoderResultReceiver, which alone turns nearbyEnabled on and may switch the city before
 * reloading. Every reload reads cityId, bookmarkFilterOn, nearbyEnabled and lastLocation, and row
 * and phone taps are ignored while schoolsCall is non-null.
 */
package com.symetra.rtoexamingujarati.screen.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.provider.Settings
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.BounceInterpolator
import android.view.animation.ScaleAnimation
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.adapter.SchoolAdapter
import com.symetra.rtoexamingujarati.database.DatabaseHelper
import com.symetra.rtoexamingujarati.utils.AnalyticsHelper
import com.symetra.rtoexamingujarati.utils.AppUtils
import com.symetra.rtoexamingujarati.utils.ConnectionDetector
import com.symetra.rtoexamingujarati.utils.Logger
import com.symetra.rtoexamingujarati.utils.SessionManager
import com.symetra.rtoexamingujarati.utils.ValueUtils
import com.symetra.rtoexamingujarati.utils.toDoubleOrZero
import com.symetra.rtoexamingujarati.model.DrivingSchool
import com.symetra.rtoexamingujarati.model.SelectionModel
import api.client.DrivingSchoolApi
import com.symetra.rtoexamingujarati.service.GeoCoderService
import com.symetra.rtoexamingujarati.widget.CustomTextView

import kotlinx.android.synthetic.main.activity_school_list.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Acts as its own click listener for the toolbar and action views, and as the adapter's
 * SchoolItemListener. Row, phone and bookmark events from SchoolAdapter therefore arrive in
 * onSchoolClick, onPhoneClick and onBookmarkChanged below.
 */
class SchoolListActivity : AppCompatActivity(), View.OnClickListener, SchoolAdapter.SchoolItemListener {

    /**
     * Holds the server request while it is in flight. It is set in fetchSchools and cleared in
     * both callbacks unless the activity is finishing. onSchoolClick and onPhoneClick do nothing
     * while it is non-null.
     */
    var schoolsCall                     : Call<JsonElement>? = null

    /**
     * Rebuilt on every tap of the bookmark filter, so the check mark always matches the current
     * bookmarkFilterOn.
     */
    private var filterPopup             : PopupWindow? = null
    private var tooltipAnimation        : AnimationSet? = null

    /**
     * Passed to databaseHelper.getSchools on every reload; true limits the list to bookmarked
     * schools, and updateEmptyState also picks its empty message from it.
     */
    private var bookmarkFilterOn        : Boolean = false
    /**
     * Set to true only inside GeoCoderResultReceiver, after the detected address agrees with the
     * selected state and city. When true and lastLocation is usable, loadSchools sorts by
     * distance.
     */
    private var nearbyEnabled           : Boolean = false
    /**
     * Limits the tooltip to one showing per activity instance, on top of the stored count that
     * loadSchools checks.
     */
    private var tooltipShown            : Boolean = false

    private var fusedLocationClient     : FusedLocationProviderClient?  = null
    /**
     * Built in onCreate before any location call. requestLocationSettings and requestLastLocation
     * both read it, so neither may run earlier without a crash on the uninitialized property.
     */
    private lateinit var locationRequest: LocationRequest
    /**
     * At most one live callback. requestLastLocation removes any earlier one before creating a new
     * one, and onDestroy removes it too.
     */
    private var locationCallback        : LocationCallback?             = null
    /**
     * Passed inside the GeoCoderService intent, so results come back through the Handler created
     * in onCreate.
     */
    private var geoCoderReceiver        : GeoCoderResultReceiver?       = null

    /**
     * Set by handleLocation before the address lookup starts, so the next loadSchools computes
     * distances from the most recent fix.
     */
    private var lastLocation            : Location? = null
    /**
     * Records whether the explanation snackbar preceded the last permission request.
     * onRequestPermissionsResult uses it to tell a plain denial from one the system will no longer
     * ask about.
     */
    private var showPermissionRationale : Boolean = false
    /**
     * Indefinite "finding your location" snackbar shown after the settings dialog is accepted; the
     * delayed block in onActivityResult dismisses it.
     */
    private var locationSnackbar        : Snackbar? = null

    /**
     * Adapter position and schoolList index of the row opened in the detail screen; -1 means none.
     * Both are reset by loadSchools and after the detail result returns.
     */
    private var pendingListPosition     : Int = -1
    private var pendingSchoolPosition   : Int = -1

    /**
     * Request codes for the permission request, the app settings screen, the settings resolution
     * dialog and the detail screen. The city picker uses the literal 105 instead.
     */
    private val permissionRequestCode   = 301
    private val settingsRequestCode     = 302
    private val resolutionRequestCode   = 303
    private val schoolDetailRequestCode = 304

    private lateinit var fah            : AnalyticsHelper
    private var fbBannerAd              : AdView? = null

    private lateinit var databaseHelper     : DatabaseHelper
    private lateinit var sessionManager     : SessionManager
    private lateinit var connectionDetector : ConnectionDetector

    /**
     * Both are read from sessionManager in onCreate. stateId is not reassigned anywhere in this
     * class. cityId changes when the user picks a city, or when the location maps to another city
     * of the same state.
     */
    var stateId                         : Int = 0
    var cityId                          : Int = 0
    var schoolAdapter                   : SchoolAdapter?  = null

    /**
     * The same list object is given to SchoolAdapter in onCreate and again through setItems.
     * loadSchools clears and refills it in place, and every schoolPosition value indexes it.
     */
    private val schoolList              : ArrayList<DrivingSchool> = ArrayList()

    /**
     * Entry point for every location fix, whether cached or freshly delivered. It only stores the
     * fix and starts the address lookup; the list is reloaded later by the receiver.
     */
    private fun handleLocation(location: Location) {
        this@SchoolListActivity.lastLocation = location

        // Without a geocoder the address check cannot run, so nearby stays off and only an error
        // snackbar appears.
        if(Geocoder.isPresent()) {
            // Start service for getting address for the location. Results will be returned in geoCoderReceiver
            val geoCoderIntent = Intent(this@SchoolListActivity, GeoCoderService::class.java)
            geoCoderIntent.putExtra(GeoCoderService.companion.receiverKey, this@SchoolListActivity.geoCoderReceiver)
            geoCoderIntent.putExtra(GeoCoderService.companion.locationKey, location)
            // The service answers through GeoCoderResultReceiver.onReceiveResult.
            this@SchoolListActivity.startService(geoCoderIntent)
        }
        else {
            AppUtils.showSnackbar(this@SchoolListActivity, layoutRootView, this@SchoolListActivity.getString(R.string.err_geo_coder), 3)
        }
    }

    /**
     * Shows one banner: AdMob when getBannerAdType is 1, Facebook Audience Network when it is 2. A
     * banner needs the remove-ads purchase to be absent, the device to be online and getAdStatus
     * to be 1. Every other case reaches the end and hides both containers. attempt counts AdMob
     * tries: with getMaxAdRetries at 3, a failure on attempt 1 loads attempt 2, a failure on
     * attempt 2 loads attempt 3, and a failure on attempt 3 stops because 3 < 3 is false.
     */
    private fun loadBannerAds(attempt: Int) {
        if(!this@SchoolListActivity.databaseHelper.isPurchased("rto_exam.gujarati.iap.remove_ads")) {
            if (this@SchoolListActivity.connectionDetector.isConnected()) {
                if(this@SchoolListActivity.sessionManager.getAdStatus() == 1) {
                    if(this@SchoolListActivity.sessionManager.getBannerAdType() == 1) {
                        // AdMob
                        this@SchoolListActivity.layoutBannerAdMob.visibility = View.VISIBLE

                        // Each retry builds a fresh AdView and hands it to ValueUtils.attachAdView
                        // with the AdMob container.
                        val adView = com.google.android.gms.ads.AdView(this@SchoolListActivity)
                        adView.adUnitId = this@SchoolListActivity.getString(R.string.ad_id_banner_am_ds_list)
                        adView.adListener = object : AdListener() {
                            override fun onAdFailedToLoad(errorCode: Int) {
                                super.onAdFailedToLoad(errorCode)
                                if(attempt < this@SchoolListActivity.sessionManager.getMaxAdRetries()) {
                                    this@SchoolListActivity.loadBannerAds(attempt + 1)
                                }
                            }
                        }
                        ValueUtils.attachAdView(
                            this@SchoolListActivity,
                            this@SchoolListActivity.layoutBannerAdMob,
                            adView
                        )
                        adView.loadAd(AdRequest.Builder().build())

                        // Returning here skips the hiding of both containers at the end of the
                        // method.
                        return
                    }
                    else if(this@SchoolListActivity.sessionManager.getBannerAdType() == 2) {
                        // FB Ads
                        this@SchoolListActivity.fbBannerAd =
                            AdView(this@SchoolListActivity, this@SchoolListActivity.getString(R.string.ad_id_banner_fb_qb), AdSize.BANNER_HEIGHT_50)
                        // The Facebook view is added before loading, but its container becomes
                        // visible only in onAdLoaded.
                        this@SchoolListActivity.layoutBannerFB.addView(this@SchoolListActivity.fbBannerAd)

                        this@SchoolListActivity.fbBannerAd?.let {
                            it.setAdListener(object : com.facebook.ads.AdListener {
                                // A failed Facebook banner is not retried. Both containers are
                                // hidden instead.
                                override fun onError(ad: Ad?, error: AdError?) {
                                    // Ad error callback
                                    this@SchoolListActivity.layoutBannerAdMob.visibility = View.GONE
                                    this@SchoolListActivity.layoutBannerFB.visibility = View.GONE
                                }

                                override fun onAdClicked(ad: Ad?) {}

                                override fun onLoggingImpression(ad: Ad?) {}

                                override fun onAdLoaded(ad: Ad?) {
                                    this@SchoolListActivity.layoutBannerFB.visibility = View.VISIBLE
                                }
                            })
                        }
                        this@SchoolListActivity.fbBannerAd?.loadAd()

                        return
                    }
                }
            }
        }

        this@SchoolListActivity.layoutBannerAdMob.visibility = View.GONE
        this@SchoolListActivity.layoutBannerFB.visibility = View.GONE
    }

    /**
     * Wires listeners only. It is called once from onCreate, before any data is loaded, and relies
     * on the views that setContentView created.
     */
    private fun setupListeners() {
        // Toolbar navigation
        this@SchoolListActivity.toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            this@SchoolListActivity.onBackPressed()
        }

        // Toolbar Title & Subtitle
        this@SchoolListActivity.toolbar.findViewById<CustomTextView>(R.id.tvToolbarTitle).setOnClickListener(this)
        this@SchoolListActivity.toolbar.findViewById<LinearLayout>(R.id.layoutSubtitle).setOnClickListener(this)

        // Toolbar bookmark filter
        this@SchoolListActivity.toolbar.findViewById<CustomTextView>(R.id.tvBookmarkFilter).setOnClickListener(this)

        // Action button
        this@SchoolListActivity.ivNearby.setOnClickListener(this)
        this@SchoolListActivity.btnNoSchoolAction.setOnClickListener(this)

        // Clear search button
        this@SchoolListActivity.ivClear.setOnClickListener(this)

        // School search
        this@SchoolListActivity.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, before: Int, after: Int) {
            }
            // Each change filters the adapter with the whole current text, logs an analytics event
            // and shows the clear icon only when text is present. Clearing the field from ivClear
            // or loadSchools also passes through here with empty text, which resets the filter.
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                this@SchoolListActivity.schoolAdapter?.filter?.filter(sequence)

                this@SchoolListActivity.fah.trackEvent("search", "search_term", sequence.toString())

                this@SchoolListActivity.ivClear.visibility = if(sequence.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        this@SchoolListActivity.edtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the Done action is consumed, to hide the keyboard. Other actions return
                // false so the default handling still runs.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(this@SchoolListActivity, v)
                    return true
                }
                else {
                    return false
                }
            }
        })
    }

    /**
     * Rebuilds the list from the database for cityId and bookmarkFilterOn and sorts it by distance
     * when nearby applies. It then pushes the list to the adapter and updates the search bar, the
     * empty state and the tooltip. It is the single reload point after a fetch, a filter change, a
     * city change, a nearby toggle or an accepted location. It discards pending detail positions
     * because indices may no longer match.
     */
    private fun loadSchools() {
        this@SchoolListActivity.toolbar.findViewById<CustomTextView>(R.id.tvToolbarSubtitle).text = this@SchoolListActivity.databaseHelper.getCityName(this@SchoolListActivity.cityId)
        // Shows again the toolbar parts that a city change hides while a reload is pending.
        this@SchoolListActivity.toolbar.findViewById<LinearLayout>(R.id.layoutSubtitle).visibility = View.VISIBLE
        this@SchoolListActivity.toolbar.findViewById<CustomTextView>(R.id.tvBookmarkFilter).visibility = View.VISIBLE

        this@SchoolListActivity.pendingListPosition = -1
        this@SchoolListActivity.pendingSchoolPosition = -1

        this@SchoolListActivity.schoolList.clear()
        this@SchoolListActivity.schoolList.addAll(this@SchoolListActivity.databaseHelper.getSchools(this@SchoolListActivity.cityId, this@SchoolListActivity.bookmarkFilterOn))

        // Sorting needs a non-empty list and nearby turned on. A fix at exactly 0.0 latitude or
        // longitude counts as no location, and the list then keeps database order.
        if (this@SchoolListActivity.schoolList.size > 0 && this@SchoolListActivity.nearbyEnabled) {
            if (this@SchoolListActivity.lastLocation != null && this@SchoolListActivity.lastLocation?.latitude != 0.0 && this@SchoolListActivity.lastLocation?.longitude != 0.0) {
                for (index in this@SchoolListActivity.schoolList.indices) {
                    val school = this@SchoolListActivity.schoolList[index]
                    // Schools without coordinates get MAX_DISTANCE, so they sort after every
                    // located school. Example: distances 4.2, MAX_DISTANCE and 1.1 are ordered
                    // 1.1, 4.2, MAX_DISTANCE. sortWith is stable, so schools with equal distances
                    // keep database order.
                    if(school.latitude != 0.0 && school.longitude != 0.0) {
                        this@SchoolListActivity.schoolList[index].distance = AppUtils.distanceBetween(this@SchoolListActivity.lastLocation?.latitude.toDoubleOrZero(),
                            this@SchoolListActivity.lastLocation?.longitude.toDoubleOrZero(), school.latitude, school.longitude)
                    }
                    else {
                        this@SchoolListActivity.schoolList[index].distance = DrivingSchool.MAX_DISTANCE
                    }
                }
                // Nearest schools first
                this@SchoolListActivity.schoolList.sortWith(Comparator { schoolOne, schoolTwo -> schoolOne.distance.compareTo(schoolTwo.distance) })
            }
        }
        // The adapter receives the same list instance it was built with, now refilled.
        this@SchoolListActivity.schoolAdapter?.setItems(this@SchoolListActivity.schoolList)

        // Controls disabled during a city change come back only when the new list has rows. An
        // empty list leaves them as they were and dims ivNearby.
        if(ValueUtils.intOrZero(this@SchoolListActivity.schoolAdapter?.itemCount) > 0) {
            // Clearing the text also resets the adapter filter through the text watcher, so a new
            // list never opens pre-filtered by an old term.
            this@SchoolListActivity.edtSearch.setText("")
            this@SchoolListActivity.layoutSearch.visibility = View.VISIBLE

            this@SchoolListActivity.edtSearch.isEnabled = true
            this@SchoolListActivity.ivClear.isEnabled = true
            this@SchoolListActivity.ivNearby.isEnabled = true

            this@SchoolListActivity.rvSchools.scrollToPosition(0)
        }
        else {
            this@SchoolListActivity.layoutSearch.visibility = View.GONE
            this@SchoolListActivity.ivNearby.alpha = 0.25f
        }

        this@SchoolListActivity.updateEmptyState()

        // A stored count of 0 or 1 shows the tooltip, and showTooltipAnimation raises the count.
        // After two showings the count is 2 and this check fails.
        if (this@SchoolListActivity.sessionManager.getTooltipCount() < 2 && !this@SchoolListActivity.tooltipShown) {
            this@SchoolListActivity.showTooltipAnimation()
        }
    }

    /**
     * Checks that device settings satisfy locationRequest. Success with usable GPS goes on to
     * requestLastLocation. A resolvable failure opens the system dialog, whose result returns
     * under resolutionRequestCode. Any other failure shows a snackbar.
     */
    private fun requestLocationSettings() {
        // Check for device location settings using task
        val locationSettingsRequest = LocationSettingsRequest.Builder().addLocationRequest(this@SchoolListActivity.locationRequest).build()
        val task = LocationServices.getSettingsClient(this@SchoolListActivity).checkLocationSettings(locationSettingsRequest)

        task.addOnSuccessListener(this@SchoolListActivity, object : OnSuccessListener<LocationSettingsResponse> {
            override fun onSuccess(locationSettingsResponse: LocationSettingsResponse) {
                // Settings can pass while GPS still reports unusable; that ends the nearby flow
                // with a message.
                if (locationSettingsResponse.locationSettingsStates.isGpsUsable) {
                    // GPS usable
                    this@SchoolListActivity.requestLastLocation()
                }
                else {
                    // GPS unusable
                    AppUtils.showSnackbar(this@SchoolListActivity, layoutRootView, this@SchoolListActivity.getString(R.string.err_location_settings_are_unavailable), 3)
                }
            }
        })

        task.addOnFailureListener(this@SchoolListActivity, object : OnFailureListener {
            override fun onFailure(e: Exception) {
                // If the resolution dialog cannot be sent, nothing is shown and the nearby flow
                // stops without a message.
                if (e is ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed by showing the user a dialog
                    try {
                        // Show the dialog by calling startResolutionForResult, and check the result in onActivityResult()
                        e.startResolutionForResult(this@SchoolListActivity, this@SchoolListActivity.resolutionRequestCode)
                    }
                    catch (sendEx : IntentSender.SendIntentException) {
                        // Ignore error, can't fix
                    }
                }
                else {
                    AppUtils.showSnackbar(this@SchoolListActivity, layoutRootView, this@SchoolListActivity.getString(R.string.err_location_settings_are_unavailable), 3)
                }
            }
        })
    }

    /**
     * Uses the shared bookmark popup layout with two options, hiding its traffic-sign and question
     * rows. The check drawable on the right marks the active filter.
     */
    private fun createFilterPopup() : PopupWindow {
        val popupWindow = PopupWindow(this@SchoolListActivity)

        val bookmarkFilterPopupView = LayoutInflater.from(this@SchoolListActivity).inflate(R.layout.layout_popup_bf, null, false)
        val popupItemBFAll              = bookmarkFilterPopupView.findViewById<TextView>(R.id.tvAll)
        val popupItemBFBookmarks        = bookmarkFilterPopupView.findViewById<TextView>(R.id.tvBookmarks)
        val tvTrafficSigns              = bookmarkFilterPopupView.findViewById<TextView>(R.id.tvTrafficSigns)
        val tvQuestions                 = bookmarkFilterPopupView.findViewById<TextView>(R.id.tvQuestion)

        tvTrafficSigns.visibility = View.GONE
        tvQuestions.visibility = View.GONE

        popupItemBFAll.text = this@SchoolListActivity.getString(R.string.en_all)
        popupItemBFBookmarks.text = this@SchoolListActivity.getString(R.string.en_bookmarks)

        if(this@SchoolListActivity.bookmarkFilterOn) {
            popupItemBFAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            popupItemBFBookmarks.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0)
        }
        else {
            popupItemBFAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0)
            popupItemBFBookmarks.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        popupItemBFAll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the option that is already active only dismisses the popup. A real
                // change flips the flag, relabels the toolbar, logs whether the city has any
                // bookmarked school, and reloads.
                if(this@SchoolListActivity.bookmarkFilterOn) {
                    this@SchoolListActivity.bookmarkFilterOn = false
                    this@SchoolListActivity.toolbar.findViewById<CustomTextView>(R.id.tvBookmarkFilter).text = this@SchoolListActivity.getString(R.string.en_all)

                    // The bookmarked-only query runs just for the analytics label, as a separate
                    // read from the reload that follows.
                    this@SchoolListActivity.fah.trackEvent("Bookmark Filter", "Filter:All", "Any School Bookmarked: ${if (this@SchoolListActivity.databaseHelper.getSchools(this@SchoolListActivity.cityId, true).size > 0) "Yes" else "No"}")

                    this@SchoolListActivity.loadSchools()
                }
                popupWindow.dismiss()
            }
        })

        popupItemBFBookmarks.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(!this@SchoolListActivity.bookmarkFilterOn) {
                    this@SchoolListActivity.bookmarkFilterOn = true
                    this@SchoolListActivity.toolbar.findViewById<CustomTextView>(R.id.tvBookmarkFilter).text = this@SchoolListActivity.getString(R.string.en_bookmarks)

                    this@SchoolListActivity.fah.trackEvent("Bookmark Filter", "Filter:Bookmarks", "Any School Bookmarked: ${if (this@SchoolListActivity.databaseHelper.getSchools(this@SchoolListActivity.cityId, true).size > 0) "Yes" else "No"}")

                    this@SchoolListActivity.loadSchools()
                }
                popupWindow.dismiss()
            }
        })

        // Focusable lets the popup take input while it is shown. The width comes from a dimension
        // resource and the height wraps the visible rows.
        popupWindow.isFocusable = true
        popupWindow.width = this@SchoolListActivity.resources.getDimension(R.dimen.bf_popup_window_width).toInt()
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.contentView = bookmarkFilterPopupView

        return popupWindow
    }

    /**
     * Sends the device, app, user, city and language fields, with the stored server date for this
     * state and city, to the driving-school endpoint. A reply whose res field is "true" saves the
     * school array and the new server date; any other reply or a failure saves nothing. Both
     * callbacks then clear schoolsCall, hide the progress bar and reload from the database, unless
     * the activity is finishing.
     */
    private fun fetchSchools() {
        this@SchoolListActivity.loadingProgressBar.visibility = View.VISIBLE

        val userData: HashMap<String, String> = HashMap()
        userData["apikey"] = "YOUR_API_KEY"
        userData["deviceType"] = "Android"
        userData["deviceId"] = Settings.Secure.getString(this@SchoolListActivity.contentResolver, Settings.Secure.ANDROID_ID)
        userData["version"] = AppUtils.getVersionName(this@SchoolListActivity)
        userData["internalVersion"] = AppUtils.getVersionCode(this@SchoolListActivity).toString()
        userData["appid"] = "2"
        userData["id"] = this@SchoolListActivity.sessionManager.getUserId().toString()
        userData["cityId"] = this@SchoolListActivity.cityId.toString()
        userData["languageId"] = this@SchoolListActivity.sessionManager.getLanguageId().toString()
        // The stored date for this state and city goes out with the request. A non-empty date in a
        // successful reply replaces it through saveLastUpdate.
        userData["serverDate"] = this@SchoolListActivity.databaseHelper.getServerDate(this@SchoolListActivity.stateId, this@SchoolListActivity.cityId)

        AppUtils.logRequest("get_driving_school_by_cities", userData)

        // A new Retrofit instance and API proxy are built for every call. The resulting Call is
        // kept in schoolsCall so taps can see that a request is pending.
        this@SchoolListActivity.schoolsCall = Retrofit.Builder()
            .baseUrl(AppUtils.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DrivingSchoolApi::class.java)
            .getDrivingSchoolsByCities(userData)

        this@SchoolListActivity.schoolsCall?.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                Logger.errorLog.log("Error: ${t.message}")
                // A finishing activity skips all UI work and leaves schoolsCall set.
                if(!this@SchoolListActivity.isFinishing) {
                    this@SchoolListActivity.schoolsCall = null
                    this@SchoolListActivity.loadingProgressBar.visibility = View.GONE

                    this@SchoolListActivity.loadSchools()
                }
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                val jsonResponse: JsonElement? = response.body()
                if(jsonResponse != null) {
                    Logger.errorLog.log("get_driving_school_by_cities: $jsonResponse")

                    // Only a res value of "true", in any letter case, leads to saving; anything
                    // else goes straight to the reload below.
                    val res: String? = jsonResponse.asJsonObject["res"].asString
                    if(res.equals("true", ignoreCase = true)) {
                        val jsonObject: JsonObject = jsonResponse.asJsonObject

                        // The array is saved only when it is present, not JSON null and really an
                        // array. A success without it still updates the server date.
                        if (jsonObject.has("drivingSchools") && !jsonObject["drivingSchools"].isJsonNull && jsonObject["drivingSchools"].isJsonArray) {
                            val drivingSchools: ArrayList<DrivingSchool> = Gson().fromJson<ArrayList<DrivingSchool>>(
                                jsonObject["drivingSchools"],
                                object : TypeToken<ArrayList<DrivingSchool>>() {}.type
                            )

                            this@SchoolListActivity.databaseHelper.saveSchools(drivingSchools)
                        }
                        // An empty date string is ignored, so the previous date stays stored.
                        if (jsonObject.has("serverDate") && !jsonObject["serverDate"].isJsonNull && jsonObject["serverDate"].asString.isNotEmpty()) {
                            this@SchoolListActivity.databaseHelper.saveLastUpdate(this@SchoolListActivity.stateId, this@SchoolListActivity.cityId, "Driving Schools", jsonObject["serverDate"].asString)
                        }
                    }
                }
                else {
                    Logger.errorLog.log("Error in getting driving schools: response null")
                }

                if(!this@SchoolListActivity.isFinishing) {
                    this@SchoolListActivity.schoolsCall = null
                    this@SchoolListActivity.loadingProgressBar.visibility = View.GONE

                    this@SchoolListActivity.loadSchools()
                }
            }
        })
    }

    /**
     * Uses the cached fix when the provider has one. Otherwise it registers a single callback that
     * handles the first delivered location and then removes itself. The SecurityException catch
     * covers a call made while location permission is missing.
     */
    private fun requestLastLocation() {
        try {
            this@SchoolListActivity.fusedLocationClient?.lastLocation?.addOnSuccessListener(object : OnSuccessListener<Location> {
                override fun onSuccess(location: Location?) {
                    if (location != null) {
                        this@SchoolListActivity.handleLocation(location)
                    }
                    else {
                        // Don't have last location, request update; an earlier request still
                        // waiting is removed first, so only one callback is ever registered.
                        this@SchoolListActivity.stopLocationUpdates()
                        this@SchoolListActivity.locationCallback = object : LocationCallback() {
                            override fun onLocationResult(locationResult: LocationResult?) {
                                locationResult?.let {
                                    // An empty result is ignored and the callback stays registered
                                    // until a result carries a location.
                                    if(it.locations.size > 0) {
                                        this@SchoolListActivity.handleLocation(it.locations[0])
                                        this@SchoolListActivity.stopLocationUpdates()
                                    }
                                }
                            }
                        }
                        // A null looper makes the fused provider deliver results on the calling
                        // thread's looper; here that is the thread running the success listener.
                        this@SchoolListActivity.fusedLocationClient?.requestLocationUpdates(this@SchoolListActivity.locationRequest, this@SchoolListActivity.locationCallback, null)
                    }
                }
            })
        }
        catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the package named in packageName when it has a launch intent. Otherwise, if online, it
     * opens that package's store page through a market URI, and if offline it shows the
     * no-internet snackbar. Any exception while launching shows play_store_error.
     */
    private fun openMainApp() {
        try {
            val packageName = "com.symetra.selvitec"
            val launchIntent: Intent? = this@SchoolListActivity.packageManager.getLaunchIntentForPackage(packageName)

            if (launchIntent != null) {
                this@SchoolListActivity.fah.trackEvent("Other Apps", "RTO Exam", "Redirected to App")

                // The other app starts in its own task instead of on top of this activity's task.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this@SchoolListActivity.startActivity(launchIntent)
            }
            else {
                if (this@SchoolListActivity.connectionDetector.isConnected()) {
                    this@SchoolListActivity.fah.trackEvent("Other Apps", "RTO Exam", "Redirected to Play Store")

                    this@SchoolListActivity.intent = Intent(Intent.ACTION_VIEW)
                    this@SchoolListActivity.intent.data = Uri.parse("market://details?id=$packageName")
                    this@SchoolListActivity.startActivity(this@SchoolListActivity.intent)
                }
                else {
                    AppUtils.showSnackbar(this@SchoolListActivity,findViewById(android.R.id.content),this@SchoolListActivity.getString(R.string.no_internet_message),this@SchoolListActivity.sessionManager.getLanguageId())
                }
            }
        }
        catch (e: Exception) {
            AppUtils.showSnackbar(this@SchoolListActivity,findViewById(android.R.id.content),this@SchoolListActivity.getString(R.string.play_store_error),this@SchoolListActivity.sessionManager.getLanguageId())
        }
    }

    /**
     * Does nothing until a callback exists. The field is not cleared afterwards, so a later call
     * repeats the removal of the same callback.
     */
    private fun stopLocationUpdates() {
        val client = this@SchoolListActivity.fusedLocationClient
        val callback = this@SchoolListActivity.locationCallback
        if (client != null && callback != null) {
            client.removeLocationUpdates(callback)
        }
    }

    /**
     * When the system says an explanation is due, the request waits behind the OK action of an
     * indefinite snackbar, and showPermissionRationale becomes true. Otherwise the request goes
     * out at once with the flag false. The answer arrives in onRequestPermissionsResult under
     * permissionRequestCode.
     */
    private fun requestLocationPermission() {
        val permissionAccessLocation: String = Manifest.permission.ACCESS_FINE_LOCATION

        if (ActivityCompat.shouldShowRequestPermissionRationale(this@SchoolListActivity, permissionAccessLocation)) {
            this@SchoolListActivity.showPermissionRationale = true // Explanation message must be displayed to the user
            val snackbar = Snackbar.make(layoutRootView, R.string.msg_permit_location, Snackbar.LENGTH_INDEFINITE)

            snackbar.view.setBackgroundColor(this@SchoolListActivity.resources.getColor(R.color.snackbar_success_background_color))

            val tvSnackbar: TextView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
            tvSnackbar.typeface = AppUtils.getTypeface(this@SchoolListActivity, 3)
            tvSnackbar.setTextColor(this@SchoolListActivity.resources.getColor(R.color.snackbar_text_color))
            // Lets the explanation wrap to three lines instead of being cut short.
            tvSnackbar.maxLines = 3

            val tvAction: TextView = snackbar.view.findViewById<TextView>(R.id.snackbar_action)
            tvAction.typeface = AppUtils.getTypeface(this@SchoolListActivity, 3)
            tvAction.setTextColor(this@SchoolListActivity.resources.getColor(R.color.snackbar_text_color))

            snackbar.setAction(R.string.ok, {
                ActivityCompat.requestPermissions(this@SchoolListActivity, arrayOf(permissionAccessLocation), this@SchoolListActivity.permissionRequestCode)
            })

            snackbar.show()
        }
        else {
            this@SchoolListActivity.showPermissionRationale = false // Request the permission
            ActivityCompat.requestPermissions(this@SchoolListActivity, arrayOf(permissionAccessLocation), this@SchoolListActivity.permissionRequestCode)
        }
    }

    /**
     * Offers to open or download the other app, choosing the button and message by whether the
     * package has a launch intent. Only GeoCoderResultReceiver calls it, when the detected state
     * differs from the selected one. The positive button dismisses the dialog and calls
     * openMainApp; the negative button only dismisses it.
     */
    private fun showOpenAppDialog() {
        val openAppDialog = Dialog(this@SchoolListActivity, R.style.CustomDialogTheme)
        openAppDialog.setContentView(R.layout.layout_dialog_alert)

        openAppDialog.findViewById<CustomTextView>(R.id.tvDialogTitle)!!.text = this@SchoolListActivity.getString(R.string.app_name)
        openAppDialog.findViewById<CustomTextView>(R.id.tvDialogMessage)!!.movementMethod = ScrollingMovementMethod()

        val buttonBackground = ContextCompat.getDrawable(this@SchoolListActivity, R.drawable.draw_back_btn_primary)
        openAppDialog.findViewById<CustomTextView>(R.id.tvDialogPositive)!!.background = buttonBackground

        try {
            val packageName = "com.symetra.selvitec"
            val launchIntent: Intent? = packageManager.getLaunchIntentForPackage(packageName)

            if (launchIntent != null) {
                // Package exists
                openAppDialog.findViewById<CustomTextView>(R.id.tvDialogPositive)?.text = this@SchoolListActivity.getString(R.string.main_app_open)
                openAppDialog.findViewById<CustomTextView>(R.id.tvDialogMessage)!!.text = this@SchoolListActivity.getString(R.string.show_main_app_msg, "open")
            }
            else {
                openAppDialog.findViewById<CustomTextView>(R.id.tvDialogPositive)?.text = this@SchoolListActivity.getString(R.string.main_app_download)
                openAppDialog.findViewById<CustomTextView>(R.id.tvDialogMessage)!!.text = this@SchoolListActivity.getString(R.string.show_main_app_msg, "download")
            }
        }
        catch (e: Exception) {
            Logger.errorLog.log(e.toString())
            openAppDialog.findViewById<CustomTextView>(R.id.tvDialogPositive)?.setText(R.string.main_app_download)
            // If the package check throws, the dialog falls back to the download wording for both
            // the button and the message.
            openAppDialog.findViewById<CustomTextView>(R.id.tvDialogMessage)!!.text = this@SchoolListActivity.getString(R.string.show_main_app_msg, this@SchoolListActivity.getString(R.string.main_app_download))
        }

        openAppDialog.findViewById<CustomTextView>(R.id.tvDialogNegative)?.setText(R.string.main_app_cancel)

        openAppDialog.findViewById<CustomTextView>(R.id.tvDialogPositive)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openAppDialog.dismiss()
                this@SchoolListActivity.openMainApp()
            }
        })
        openAppDialog.findViewById<CustomTextView>(R.id.tvDialogNegative)?.setOnClickListener { openAppDialog.dismiss() }

        // Back can cancel the dialog, but touches outside it cannot.
        openAppDialog.setCanceledOnTouchOutside(false)
        openAppDialog.setCancelable(true)
        openAppDialog.show()
    }

    /**
     * Runs a four-second tooltip on tvTooltipSN. AnimationSet(false) lets each child keep its own
     * interpolator, so only the scale bounces.
     */
    private fun showTooltipAnimation() {
        this@SchoolListActivity.tooltipAnimation = AnimationSet(false)

        // Scales from zero to full size around the fixed pixel point (50, 50). It starts at 500 ms
        // and bounces until 1000 ms.
        val scaleAnim  = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.ABSOLUTE, 50.0f, Animation.ABSOLUTE, 50.0f)
        scaleAnim.startOffset = 500
        scaleAnim.duration = 500
        scaleAnim.interpolator = BounceInterpolator()

        // Fades from 3500 ms to 4000 ms. The end listener then sets the view to GONE; without
        // that, the view would show again at full opacity once the set ends.
        val alphaAnim  = AlphaAnimation(1.0f, 0.0f )
        alphaAnim.startOffset = 3500
        alphaAnim.duration = 500

        this@SchoolListActivity.tooltipAnimation?.addAnimation(scaleAnim)
        this@SchoolListActivity.tooltipAnimation?.addAnimation(alphaAnim)

        this@SchoolListActivity.tvTooltipSN.visibility = View.VISIBLE
        this@SchoolListActivity.tvTooltipSN.startAnimation(this@SchoolListActivity.tooltipAnimation)

        // The stored count and the instance flag are updated when the animation starts, not when
        // it finishes, so a tooltip cut short still counts.
        this@SchoolListActivity.sessionManager.setTooltipCount(this@SchoolListActivity.sessionManager.getTooltipCount() + 1)
        this@SchoolListActivity.tooltipShown = true

        this@SchoolListActivity.tooltipAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                this@SchoolListActivity.tvTooltipSN.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
    }

    /**
     * Ignored while a fetch runs, since schoolList is about to be rebuilt. A non-blank search term
     * is saved with the tapped school's areaId, trimmed of characters up to the space, before the
     * detail screen opens. Both positions are kept so onActivityResult can refresh that row later.
     * listPosition is the adapter position and schoolPosition indexes schoolList.
     */
    override fun onSchoolClick(listPosition: Int, schoolPosition: Int) {
        AppUtils.hideKeyboard(this@SchoolListActivity, this@SchoolListActivity.edtSearch)

        if (this@SchoolListActivity.schoolsCall == null) {
            // Save search
            if (this@SchoolListActivity.edtSearch.text.toString().trim { it <= ' ' }.isNotEmpty()) {
                val areaId: Int = this@SchoolListActivity.schoolList[schoolPosition].areaId
                this@SchoolListActivity.databaseHelper.saveSearch(this@SchoolListActivity.stateId, this@SchoolListActivity.cityId, areaId, "School", this@SchoolListActivity.edtSearch.text.toString().trim { it <= ' ' })
            }

            // Show DrivingSchool details
            this@SchoolListActivity.pendingListPosition = listPosition
            this@SchoolListActivity.pendingSchoolPosition = schoolPosition

            val schoolDetailIntent = Intent(this@SchoolListActivity, SchoolDetailActivity::class.java)
            // The whole DrivingSchool goes into the intent, so the model must be Parcelable or
            // Serializable for putExtra to accept it.
            schoolDetailIntent.putExtra("drivingSchool", this@SchoolListActivity.schoolList[schoolPosition])
            this@SchoolListActivity.startActivityForResult(schoolDetailIntent, this@SchoolListActivity.schoolDetailRequestCode)

            this@SchoolListActivity.fah.trackEvent("School List",
                "School Detail", "School Id: ${this@SchoolListActivity.schoolList[schoolPosition].id}")
        }
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call. Like row taps, it
     * is ignored while a fetch is running.
     */
    override fun onPhoneClick(phone: String) {
        if (this@SchoolListActivity.schoolsCall == null) {
            // Open dialer
            this@SchoolListActivity.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)))

            this@SchoolListActivity.fah.trackEvent("School List", "Phone", phone)
        }
    }

    /**
     * listPosition is the adapter (filtered) position; the adapter maps it to the schoolList index.
     * The bookmark is written to the list item and to the database together.
     */
    override fun onBookmarkChanged(listPosition: Int, bookmarked: Boolean) {
        // The !! relies on the adapter created in onCreate, which exists before any row can report
        // a change.
        val schoolPosition = this@SchoolListActivity.schoolAdapter!!.getSchoolPosition(listPosition)
        // Update bookmark status
        this@SchoolListActivity.schoolList[schoolPosition].isBookmarked = bookmarked
        this@SchoolListActivity.databaseHelper.updateSchoolBookmark(this@SchoolListActivity.schoolList[schoolPosition].id, bookmarked)

        this@SchoolListActivity.fah.trackEvent("School List", if(bookmarked) "Add Bookmark" else "Remove Bookmark", "School Id: ${this@SchoolListActivity.schoolList[schoolPosition].id}")
    }

    /**
     * Switches between the list and the no-school panel by the adapter's current item count, and
     * logs a view event either way. With no rows, the message follows bookmarkFilterOn. The
     * bookmark message names the city and hides the enquiry button. The general message is parsed
     * as HTML and shows the enabled enquiry button.
     */
    fun updateEmptyState() {
        if (ValueUtils.intOrZero(this@SchoolListActivity.schoolAdapter?.itemCount) > 0) {
            this@SchoolListActivity.rvSchools.visibility = View.VISIBLE
            this@SchoolListActivity.layoutNoSchool.visibility = View.GONE

            this@SchoolListActivity.fah.trackEvent("view_search_results", "search_term", "Driving School List")
        }
        else {

            if (this@SchoolListActivity.bookmarkFilterOn) {
                // No school bookmarked
                this@SchoolListActivity.ivNoSchoolBookmarked.visibility = View.VISIBLE
                this@SchoolListActivity.tvNoSchool.text = this@SchoolListActivity.getString(R.string.no_driving_school_bookmarked_message, this@SchoolListActivity.databaseHelper.getCityName(this@SchoolListActivity.cityId))
                this@SchoolListActivity.fah.trackEvent("view_search_results", "search_term", this@SchoolListActivity.getString(R.string.no_driving_school_bookmarked_message))

                this@SchoolListActivity.btnNoSchoolAction.visibility = View.GONE
            }
            else {
                // No school found
                this@SchoolListActivity.ivNoSchoolBookmarked.visibility = View.GONE
                this@SchoolListActivity.tvNoSchool.text = Html.fromHtml(this@SchoolListActivity.getString(R.string.no_driving_school_found_message))
                this@SchoolListActivity.fah.trackEvent("view_search_results", "search_term", this@SchoolListActivity.getString(R.string.no_driving_school_found_message))

                this@SchoolListActivity.btnNoSchoolAction.visibility = View.VISIBLE
                this@SchoolListActivity.btnNoSchoolAction.isEnabled = true
            }

            // The top margin is two toolbar heights when layoutSearch is visible and one
            // otherwise. With a toolbar height of 56 px that gives 112 px or 56 px. The cast
            // requires layoutNoSchool to sit directly in a CoordinatorLayout.
            val schoolMessageLayoutParams = this@SchoolListActivity.layoutNoSchool.layoutParams as CoordinatorLayout.LayoutParams
            schoolMessageLayoutParams.setMargins(0,
                if(this@SchoolListActivity.layoutSearch.visibility == View.VISIBLE) this@SchoolListActivity.resources.getDimensionPixelSize(R.dimen.toolbar_height) * 2
                    else this@SchoolListActivity.resources.getDimensionPixelSize(R.dimen.toolbar_height), 0,0)
            this@SchoolListActivity.layoutNoSchool.layoutParams = schoolMessageLayoutParams

            this@SchoolListActivity.rvSchools.visibility = View.GONE
            this@SchoolListActivity.layoutNoSchool.visibility = View.VISIBLE
        }
    }

    /**
     * Handles four results: the city picker (105), the app settings screen, the location settings
     * dialog and the detail screen. Other codes are left to the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The picked id is stored in the session first and then compared with cityId. Picking the
        // same city, or any result without the extra, changes nothing else.
        if(requestCode == 105) {
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("selectionModel")) {
                val selectionModel = data.getParcelableExtra<SelectionModel>("selectionModel")
                this@SchoolListActivity.sessionManager.setSelectedCityId(ValueUtils.intOrZero(selectionModel?.id))

                if (this@SchoolListActivity.cityId != this@SchoolListActivity.sessionManager.getSelectedCityId()) {
                    this@SchoolListActivity.fah.trackEvent("School List", "City Changed",
                        "${this@SchoolListActivity.databaseHelper.getCityName(this@SchoolListActivity.cityId)} >> ${this@SchoolListActivity.databaseHelper.getCityName(this@SchoolListActivity.sessionManager.getSelectedCityId())}")

                    this@SchoolListActivity.cityId = sessionManager.getSelectedCityId()

                    // Toolbar parts and controls stay disabled until loadSchools brings them back
                    // for a non-empty list. Nearby is switched off because any stored distances
                    // belong to the old city.
                    this@SchoolListActivity.toolbar.findViewById<LinearLayout>(R.id.layoutSubtitle).visibility = View.GONE
                    this@SchoolListActivity.toolbar.findViewById<CustomTextView>(R.id.tvBookmarkFilter).visibility = View.GONE

                    this@SchoolListActivity.edtSearch.isEnabled = false
                    this@SchoolListActivity.ivClear.isEnabled = false
                    this@SchoolListActivity.ivNearby.isEnabled = false
                    this@SchoolListActivity.btnNoSchoolAction.isEnabled = false

                    this@SchoolListActivity.nearbyEnabled = false
                    this@SchoolListActivity.ivNearby.alpha = 0.25f

                    // Same decision as onCreate. When hasSchools is true and the device is online,
                    // it fetches, and the fetch callback runs loadSchools. Offline it shows a
                    // snackbar and loads local data. When hasSchools is false it loads local data
                    // directly.
                    if (this@SchoolListActivity.databaseHelper.hasSchools(this@SchoolListActivity.stateId, this@SchoolListActivity.cityId)) {
                        if(this@SchoolListActivity.connectionDetector.isConnected()) {
                            this@SchoolListActivity.fetchSchools()
                            return
                        }
                        AppUtils.showSnackbar(this@SchoolListActivity, layoutRootView, this@SchoolListActivity.getString(R.string.no_internet_message), 3)
                    }
                    this@SchoolListActivity.loadSchools()
                }
            }
        }
        else if (requestCode == settingsRequestCode) {
            // Coming back from the app settings screen, the nearby flow resumes only if the
            // permission was granted there.
            if (ContextCompat.checkSelfPermission(this@SchoolListActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                this@SchoolListActivity.requestLocationSettings()
            }
        }
        else if (requestCode == this@SchoolListActivity.resolutionRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // After the settings dialog is accepted, it waits 5000 ms before asking for a
                // location and shows an indefinite snackbar in the meantime. The snackbar is
                // dismissed when the wait ends. Errors in the delayed block are only printed.
                Handler().postDelayed({
                    try {
                        if (ValueUtils.isTrue(this@SchoolListActivity.locationSnackbar?.isShown)) {
                            this@SchoolListActivity.locationSnackbar?.dismiss()
                        }
                        this@SchoolListActivity.requestLastLocation()
                    }
                    catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 5000)

                this@SchoolListActivity.locationSnackbar = Snackbar.make(layoutRootView, this@SchoolListActivity.getString(R.string.finding_your_location), Snackbar.LENGTH_INDEFINITE)
                this@SchoolListActivity.locationSnackbar?.view?.setBackgroundColor(this@SchoolListActivity.resources.getColor(R.color.snackbar_success_background_color)) // locationSnackbar Background color

                val textViewMessage: TextView? = this@SchoolListActivity.locationSnackbar?.view?.findViewById<TextView>(R.id.snackbar_text)
                textViewMessage?.typeface = AppUtils.getTypeface(this@SchoolListActivity, 3)
                textViewMessage?.setTextColor(this@SchoolListActivity.resources.getColor(R.color.snackbar_text_color))

                this@SchoolListActivity.locationSnackbar?.show()
            }
        }
        else if(requestCode == this@SchoolListActivity.schoolDetailRequestCode) {
            // Refreshes the opened row with the bookmark state now stored in the database. This is
            // skipped when a reload reset the positions while the detail screen was open.
            if(this@SchoolListActivity.schoolAdapter != null && this@SchoolListActivity.pendingListPosition != -1 && this@SchoolListActivity.pendingSchoolPosition != -1) {
                this@SchoolListActivity.schoolAdapter?.refreshItem(this@SchoolListActivity.pendingListPosition, this@SchoolListActivity.pendingSchoolPosition,
                    this@SchoolListActivity.databaseHelper.getBookmarkState(this@SchoolListActivity.schoolList[this@SchoolListActivity.pendingSchoolPosition].id))
            }
            this@SchoolListActivity.pendingListPosition = -1
            this@SchoolListActivity.pendingSchoolPosition = -1
        }
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.tvToolbarTitle, R.id.layoutSubtitle -> {
                AppUtils.hideKeyboard(this@SchoolListActivity, view)

                val intent = Intent(this@SchoolListActivity, SelectionActivity::class.java)
                // City selection opens with the current state id as parent. The result arrives
                // under request code 105.
                intent.putExtra("selectionType", SelectionActivity.cityType)
                intent.putExtra("parentId", this@SchoolListActivity.stateId)
                // REORDER_TO_FRONT brings an existing SelectionActivity instance forward instead
                // of stacking a new one.
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                this@SchoolListActivity.startActivityForResult(intent, 105)
                this@SchoolListActivity.overridePendingTransition(R.anim.anim_slide_up_enter, R.anim.no_anim)
            }
            R.id.tvBookmarkFilter -> {
                // Opening the filter stops and hides the tooltip at once.
                this@SchoolListActivity.tvTooltipSN.clearAnimation()
                this@SchoolListActivity.tvTooltipSN.visibility = View.GONE

                this@SchoolListActivity.filterPopup = createFilterPopup()
                this@SchoolListActivity.filterPopup?.showAsDropDown(view, 0, 0)
            }
            R.id.ivClear -> {
                // The current term is saved with areaId 0 before clearing, even when it is empty.
                // setText then fires the text watcher, which resets the filter and hides the clear
                // icon.
                this@SchoolListActivity.databaseHelper.saveSearch(this@SchoolListActivity.stateId, this@SchoolListActivity.cityId, 0, "School", this@SchoolListActivity.edtSearch.text.toString())
                this@SchoolListActivity.edtSearch.setText("")
            }
            R.id.ivNearby -> {
                AppUtils.hideKeyboard(this@SchoolListActivity, view)

                // Turning nearby on starts the permission, settings, location and address chain.
                // nearbyEnabled becomes true only if GeoCoderResultReceiver accepts the address.
                // Turning it off dims the icon and reloads in database order.
                if (!this@SchoolListActivity.nearbyEnabled) {
                    // Check for location permission
                    if (ContextCompat.checkSelfPermission(this@SchoolListActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        this@SchoolListActivity.requestLocationPermission()
                    }
                    else {
                        this@SchoolListActivity.requestLocationSettings()
                    }
                }
                else {
                    this@SchoolListActivity.nearbyEnabled = false
                    this@SchoolListActivity.ivNearby.alpha = 0.25f

                    this@SchoolListActivity.loadSchools()
                }
            }
            R.id.btnNoSchoolAction -> {
                startActivity(Intent(this@SchoolListActivity, SchoolEnquiryActivity::class.java))
            }
            else -> {}
        }
    }

    /**
     * The order matters. The helpers exist before setupListeners and any load, because every later
     * method reads them. locationRequest and the receiver exist before any nearby tap can use
     * them. The adapter is attached before the first loadSchools, so setItems has a target.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this@SchoolListActivity.setContentView(R.layout.activity_school_list)

        this@SchoolListActivity.databaseHelper = DatabaseHelper(this@SchoolListActivity)
        this@SchoolListActivity.sessionManager = SessionManager(this@SchoolListActivity)
        this@SchoolListActivity.connectionDetector = ConnectionDetector(this@SchoolListActivity)

        // Ads
        MobileAds.initialize(this@SchoolListActivity.applicationContext, this@SchoolListActivity.getString(R.string.admob_app_id))

        // Setup Analytics
        this@SchoolListActivity.fah = AnalyticsHelper(this@SchoolListActivity)

        this@SchoolListActivity.setupListeners()

        // Set toolbar data
        this@SchoolListActivity.toolbar.findViewById<Toolbar>(R.id.toolbar).navigationIcon = this@SchoolListActivity.resources.getDrawable(R.drawable.ic_arrow_back)
        this@SchoolListActivity.toolbar.findViewById<CustomTextView>(R.id.tvToolbarTitle).text = this@SchoolListActivity.getString(R.string.driving_schools)
        this@SchoolListActivity.toolbar.findViewById<CustomTextView>(R.id.tvToolbarTitle).text = this@SchoolListActivity.getString(R.string.en_driving_schools)
        this@SchoolListActivity.toolbar.findViewById<CustomTextView>(R.id.tvBookmarkFilter).text = this@SchoolListActivity.getString(R.string.en_all)

        this@SchoolListActivity.stateId = this@SchoolListActivity.sessionManager.getStateId()
        this@SchoolListActivity.cityId = this@SchoolListActivity.sessionManager.getSelectedCityId()

        // Create an instance of FusedLocationProviderClient
        this@SchoolListActivity.fusedLocationClient = LocationServices.getFusedLocationProviderClient(this@SchoolListActivity)

        // Create location request with high accuracy priority
        this@SchoolListActivity.locationRequest = LocationRequest.create()
        // High accuracy, updates every 10 s and no faster than every 5 s. Only the first delivered
        // update is used before the callback removes itself.
        this@SchoolListActivity.locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        this@SchoolListActivity.locationRequest.interval = 10000
        this@SchoolListActivity.locationRequest.fastestInterval = 5000

        // Setup GeoCoderReceiver
        this@SchoolListActivity.geoCoderReceiver = GeoCoderResultReceiver(Handler())

        // Setup SchoolAdapter
        this@SchoolListActivity.schoolAdapter = SchoolAdapter(this@SchoolListActivity, this@SchoolListActivity.schoolList, this@SchoolListActivity)

        // Setup RecyclerView
        this@SchoolListActivity.rvSchools.adapter = this@SchoolListActivity.schoolAdapter

        // Fetches only when hasSchools is true and the device is online. The fetch callback then
        // loads the list. In every other case the list comes from the database right away.
        if(this@SchoolListActivity.databaseHelper.hasSchools(this@SchoolListActivity.stateId, this@SchoolListActivity.cityId)) {
            if(this@SchoolListActivity.connectionDetector.isConnected()) {
                this@SchoolListActivity.fetchSchools()
            }
            else {
                AppUtils.showSnackbar(this@SchoolListActivity,findViewById(android.R.id.content),this@SchoolListActivity.getString(R.string.no_internet_message),
                    3)
                this@SchoolListActivity.loadSchools()
            }
        }
        else {
            this@SchoolListActivity.loadSchools()
        }

        // Banners start at attempt 1, independently of the school load.
        this@SchoolListActivity.loadBannerAds(1)
    }

    /**
     * Destroys the Facebook banner and removes any pending location callback before the activity
     * is torn down.
     */
    override fun onDestroy() {
        this@SchoolListActivity.fbBannerAd?.destroy()
        this@SchoolListActivity.stopLocationUpdates()
        super.onDestroy()
    }

    /**
     * Checks the actual permission state rather than grantResults. A grant goes on to
     * requestLocationSettings. When there was no explanation before and the system offers none
     * now, the app details screen opens with a toast, and its return arrives under
     * settingsRequestCode. Any other denial ends the flow without a message.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == this@SchoolListActivity.permissionRequestCode) {
            if (ContextCompat.checkSelfPermission(this@SchoolListActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                requestLocationSettings()
            }
            else if (!this@SchoolListActivity.showPermissionRationale && !ActivityCompat.shouldShowRequestPermissionRationale(this@SchoolListActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Permission denied and can't be requested again, send the user to the app settings
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, null)
                startActivityForResult(intent, this@SchoolListActivity.settingsRequestCode)
                Toast.makeText(this@SchoolListActivity, this@SchoolListActivity.getString(R.string.req_permit_location), Toast.LENGTH_LONG).show()
            }
        }
        else {
            // Request codes other than the location request are passed to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Receives the lookup result from GeoCoderService on the Handler created in onCreate and
     * decides whether the nearby sort applies. On success it expects the address text as exactly
     * two comma-separated parts, state first and city second. The parts are compared without
     * trimming, ignoring case, against the state_name resource and the city's name and other name
     * from the database.
     */
    inner class GeoCoderResultReceiver(handler: Handler) : ResultReceiver(handler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            resultData?.let {
                val address = resultData.getString(GeoCoderService.companion.resultKey)
                if(resultCode == GeoCoderService.companion.resultSuccess) {
                    // Check service for state & city mismatch
                    address?.let {
                        // Trailing empty parts are dropped, so "A,B," gives two parts, while
                        // "A,B,C" gives three and falls through to the geocoder error.
                        val geocoderAddressParts = it.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                        if (geocoderAddressParts.size == 2) {
                            val currentState = geocoderAddressParts[0]
                            val currentCity = geocoderAddressParts[1]

                            val selectedState = this@SchoolListActivity.getString(R.string.state_name)
                            val selectedCity = this@SchoolListActivity.databaseHelper.getCityName(this@SchoolListActivity.cityId)
                            val selectedCityOther = this@SchoolListActivity.databaseHelper.getCityOtherName(this@SchoolListActivity.cityId)

                            // When both parts match, nearby turns on for the current city and the
                            // list reloads sorted by distance.
                            if (currentState.equals(selectedState, ignoreCase = true) && (currentCity.equals(selectedCity, ignoreCase = true) || currentCity.equals(selectedCityOther, ignoreCase = true))) {
                                // State & City both match
                                this@SchoolListActivity.nearbyEnabled = true
                                this@SchoolListActivity.ivNearby.alpha = 1.0f
                            }
                            else if (currentState.equals(selectedCity, ignoreCase = true) || currentState.equals(selectedCityOther, ignoreCase = true)) {
                                // First address part matches the selected city
                                this@SchoolListActivity.nearbyEnabled = true
                                this@SchoolListActivity.ivNearby.alpha = 1.0f
                            }
                            else if (!currentState.equals(selectedState, ignoreCase = true)) {
                                // Location from different state
                                this@SchoolListActivity.databaseHelper.saveSearch(
                                    0,
                                    0, 0, "City", "Nearby Search: " + currentState + " >> " + currentCity)
                                // A different state is recorded with zero ids and the other-app
                                // dialog is shown. Nearby stays off and nothing reloads.
                                this@SchoolListActivity.showOpenAppDialog()
                                return
                            }
                            else if (!currentCity.equals(selectedCity, ignoreCase = true) && !currentCity.equals(selectedCityOther, ignoreCase = true)) {
                                // State matches but not the city, look up the detected city in the selected state
                                var currentCityId = 0
                                // The state's cities are searched in order by either name. The
                                // first match wins, and an id of 0 means no match.
                                var currentCityName: String?
                                var currentCityNameOther: String?
                                for (city in this@SchoolListActivity.databaseHelper.getCities(this@SchoolListActivity.stateId)) {
                                    currentCityName = city.cityName
                                    currentCityNameOther = city.otherName

                                    if(currentCityName.equals(currentCity, ignoreCase = true) || currentCityNameOther.equals(currentCity, ignoreCase = true)) {
                                        currentCityId = city.id
                                        break
                                    }
                                }

                                // For a found city, the selection is switched and stored, nearby
                                // is turned on, and the list is fetched or loaded as in
                                // onActivityResult. lastLocation is already set, so the reload
                                // sorts by distance.
                                if(currentCityId != 0) {
                                    // Different city detected, update selected city
                                    this@SchoolListActivity.sessionManager.setSelectedCityId(currentCityId)

                                    if (this@SchoolListActivity.cityId != this@SchoolListActivity.sessionManager.getSelectedCityId()) {
                                        this@SchoolListActivity.fah.trackEvent("School List", "City Nearby Changed",
                                            "${this@SchoolListActivity.databaseHelper.getCityName(this@SchoolListActivity.cityId)} >> ${this@SchoolListActivity.databaseHelper.getCityName(this@SchoolListActivity.sessionManager.getSelectedCityId())}")

                                        this@SchoolListActivity.cityId = this@SchoolListActivity.sessionManager.getSelectedCityId()

                                        this@SchoolListActivity.toolbar.findViewById<LinearLayout>(R.id.layoutSubtitle).visibility = View.GONE
                                        this@SchoolListActivity.toolbar.findViewById<CustomTextView>(R.id.tvBookmarkFilter).visibility = View.GONE

                                        this@SchoolListActivity.edtSearch.isEnabled = false
                                        this@SchoolListActivity.ivClear.isEnabled = false
                                        this@SchoolListActivity.ivNearby.isEnabled = false
                                        this@SchoolListActivity.btnNoSchoolAction.isEnabled = false

                                        this@SchoolListActivity.nearbyEnabled = true
                                        this@SchoolListActivity.ivNearby.alpha = 1.0f

                                        this@SchoolListActivity.databaseHelper.saveSearch(this@SchoolListActivity.stateId, this@SchoolListActivity.cityId, 0, "City", "Nearby Search")
                                        this@SchoolListActivity.fah.trackEvent("School List", "Nearby Search", "${this@SchoolListActivity.getString(R.string.state_name)} >> ${this@SchoolListActivity.databaseHelper.getCityName(this@SchoolListActivity.cityId)}")

                                        if (this@SchoolListActivity.databaseHelper.hasSchools(this@SchoolListActivity.stateId, this@SchoolListActivity.cityId)) {
                                            if (this@SchoolListActivity.connectionDetector.isConnected()) {
                                                this@SchoolListActivity.fetchSchools()
                                                return
                                            }
                                            AppUtils.showSnackbar(this@SchoolListActivity, layoutRootView, this@SchoolListActivity.getString(R.string.no_internet_message), 3)
                                        }
                                        this@SchoolListActivity.loadSchools()
                                    }
                                    return
                                }
                                else {
                                    // When the city is not found, the term is recorded with city 0
                                    // and a mismatch message is shown. Nearby stays off.
                                    this@SchoolListActivity.databaseHelper.saveSearch(this@SchoolListActivity.stateId, 0, 0, "City", "Nearby Search: " + currentCity)
                                    AppUtils.showSnackbar(this@SchoolListActivity, layoutRootView, this@SchoolListActivity.getString(R.string.err_state_city_mismatch), 3)
                                    return
                                }
                            }
                            else {
                                return@let
                            }

                            // Reached from the first two branches only. The return also skips the
                            // geocoder error below.
                            this@SchoolListActivity.fah.trackEvent("School List", "Nearby Search", "${this@SchoolListActivity.getString(R.string.state_name)} >> ${this@SchoolListActivity.databaseHelper.getCityName(this@SchoolListActivity.cityId)}")
                            this@SchoolListActivity.loadSchools()
                            return
                        }
                    }
                    // Reached when the address is null or does not split into exactly two parts.
                    AppUtils.showSnackbar(this@SchoolListActivity, layoutRootView, this@SchoolListActivity.getString(R.string.err_geo_coder), 3)
                }
                else {
                    // A failure code shows the result text itself, passed through
                    // ValueUtils.checkString before display.
                    AppUtils.showSnackbar(this@SchoolListActivity, layoutRootView, ValueUtils.checkString(address), 3)
                }
            }
        }
    }
}
