/*
 * Shows the full record of one driving school, passed in through the launching Intent under the
 * "drivingSchool" extra, and turns its fields into taps that open other apps. onCreate first wires
 * the toolbar and footer click handlers, then unparcels the school, and populateDetails appends
 * one inflated row per non-empty field into layoutDetail in a fixed order. It also reveals only
 * the footer buttons that have data. Taps on the phone, WhatsApp, address, email and website items
 * start outside activities and send an analytics event, usually with a school action recorded in
 * DatabaseHelper too. The drivingSchool field is the state every handler reads. A banner from one
 * of two ad networks is requested last unless a remove-ads purchase is recorded.
 */
package com.symetra.rtoexamingujarati.screen.activity

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.telephony.PhoneNumberUtils
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.database.DatabaseHelper
import com.symetra.rtoexamingujarati.utils.AnalyticsHelper
import com.symetra.rtoexamingujarati.utils.AppUtils
import com.symetra.rtoexamingujarati.utils.ConnectionDetector
import com.symetra.rtoexamingujarati.utils.Logger
import com.symetra.rtoexamingujarati.utils.SessionManager
import com.symetra.rtoexamingujarati.utils.ValueUtils
import com.symetra.rtoexamingujarati.model.DrivingSchool
import com.symetra.rtoexamingujarati.widget.CustomTextView
import java.util.Calendar

/**
 * Acts as the click listener for the bookmark icon and the phone and WhatsApp footer layouts, all
 * registered in setupToolbar; the detail rows use their own lambdas or ClickableSpans instead.
 */
class SchoolDetailActivity : AppCompatActivity(), View.OnClickListener {
  /**
   * Starts as an empty instance so the non-null property has a value before onCreate replaces it
   * with the parcelled school that all rows and handlers then read.
   */
  private var drivingSchool: DrivingSchool=DrivingSchool()
  private lateinit var connectionDetector: ConnectionDetector
  /**
   * Held only for the Facebook banner so onDestroy can release it; it stays null when AdMob is
   * used or no ad is requested.
   */
  private var fbAdView: AdView? = null
  private lateinit var databaseHelper: DatabaseHelper
  private lateinit var sessionManager: SessionManager
  private lateinit var analyticsHelper: AnalyticsHelper
  /**
   * Both stay null until addHoursItem builds them; the two label spans there flip which one is
   * visible, one today row or the whole week.
   */
  private var todayHoursLayout: LinearLayout? = null
  private var allHoursLayout: LinearLayout? = null

  /**
   * Used when the school has two numbers: the sheet lists both, and tapping one dismisses the
   * sheet before dialPhone opens the dialer and records the call.
   */
  private fun showPhoneSheet(phone1: String, phone2: String) {
    val dialog = BottomSheetDialog(this)
    val view = layoutInflater.inflate(R.layout.layout_phone_number_sheet, null)
    dialog.setContentView(view)

    val tvPhone1 = view.findViewById<TextView>(R.id.tvPhone1)
    val tvPhone2 = view.findViewById<TextView>(R.id.tvPhone2)

    tvPhone1.text = phone1
    tvPhone2.text = phone2

    tvPhone1.setOnClickListener {
      dialog.dismiss()
      dialPhone(phone1)
    }

    tvPhone2.setOnClickListener {
      dialog.dismiss()
      dialPhone(phone2)
    }

    dialog.show()
  }


  private fun openWhatsApp(number: String) {
    try {
      // Serves only as an install check; the returned PackageInfo is discarded and the throw is
      // what matters.
      packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
      val sendIntent = Intent("android.intent.action.MAIN")
      sendIntent.component = ComponentName("com.whatsapp", "com.whatsapp.Conversation")
      sendIntent.putExtra(
        "jid",
        PhoneNumberUtils.stripSeparators(number.replace("+", "")) + "@s.whatsapp.net"
      )
      startActivity(sendIntent)
    } catch (e: PackageManager.NameNotFoundException) {
      val appPackageName = "com.whatsapp"
      val appStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
      startActivity(appStoreIntent)
    }
  }

  /**
   * Maps 1..7 to Monday..Sunday, the same numbering that isClosedOn and addHoursItem use; any
   * other value gives an empty string.
   */
  private fun dayName(day: Int): String {
    var dayName = ""
    when (day) {
      1 -> dayName = "Monday"
      2 -> dayName = "Tuesday"
      3 -> dayName = "Wednesday"
      4 -> dayName = "Thursday"
      5 -> dayName = "Friday"
      6 -> dayName = "Saturday"
      7 -> dayName = "Sunday"
    }
    return dayName
  }

  /**
   * Reports whether the comma-separated closeDays list contains the given day, with Monday as 1
   * and Sunday as 7. For closeDays "6, 7" and day 7, the second piece trims to "7" and matches.
   * Each piece must parse as an integer, because toInt throws on anything else.
   */
  private fun isClosedOn(day: Int): Boolean {
    if (ValueUtils.isTrue(drivingSchool.closeDays?.isNotEmpty())) {
      val items = ValueUtils.checkString(drivingSchool.closeDays).split(",").toTypedArray()
      for (item in items) {
        // The predicate it <= ' ' trims spaces and control characters from both ends before
        // parsing.
        if (item.trim { it <= ' ' }.toInt() == day) {
          return true
        }
      }
    }

    return false
  }

  /**
   * Dispatches on the tapped view's id for the three registrations made in setupToolbar.
   */
  override fun onClick(v: View) {
    when (v.id) {
      R.id.ivBookmark -> {
        // The new state is computed once so the icon, the in-memory school and the database row
        // all receive the same value.
        val isBookmarked = !drivingSchool.isBookmarked

        val ivBookmark = findViewById<View>(R.id.toolbar).findViewById<ImageView>(R.id.ivBookmark)
        ivBookmark.setImageResource(if (isBookmarked) R.drawable.ic_bookmark_highlighted else R.drawable.ic_bookmark_default)

        drivingSchool.isBookmarked = isBookmarked
        // Persists the flag by school id; the toggle in drivingSchool keeps later taps consistent
        // within this screen.
        databaseHelper.updateSchoolBookmark(drivingSchool.id, isBookmarked)

        //                            Firebase
        analyticsHelper.trackEvent(
          "School Detail", if (isBookmarked) "Add Bookmark" else "Remove Bookmark",
          "School Id: " + drivingSchool.id
        )
      }

      // With both numbers non-empty the user picks one from the sheet; otherwise the first
      // non-empty number is dialled directly, and nothing happens if both are null or empty.
      R.id.layoutPhone -> if (drivingSchool.contactNumber1 != null && ValueUtils.checkString(
          drivingSchool.contactNumber1
        ).length > 0 && drivingSchool.contactNumber2 != null
        && ValueUtils.checkString(
          drivingSchool.contactNumber2
        ).length > 0
      ) {
        showPhoneSheet(ValueUtils.checkString(drivingSchool.contactNumber1),ValueUtils.checkString(drivingSchool.contactNumber2))

      } else {
        if (drivingSchool.contactNumber1 != null && ValueUtils.checkString(drivingSchool.contactNumber1).length > 0) {
          dialPhone(ValueUtils.checkString(drivingSchool.contactNumber1))
        } else if (drivingSchool.contactNumber2 != null && ValueUtils.checkString(
            drivingSchool.contactNumber2
          ).length > 0
        ) {
          dialPhone(ValueUtils.checkString(drivingSchool.contactNumber2))
        }
      }

        // The button is visible only when whatsAppNumber is non-blank, as set in populateDetails;
        // the action and event are recorded even when openWhatsApp falls back to the store page,
        // since that path returns normally.
        R.id.layoutWhatsApp -> {
          openWhatsApp(ValueUtils.checkString(drivingSchool.whatsAppNumber))
          databaseHelper.addSchoolAction(drivingSchool.id, "WhatsApp", "")

          //                            Firebase
          analyticsHelper.trackEvent(
            "School Detail",
            "WhatsApp",
            ValueUtils.checkString(drivingSchool.name)
          )
        }
      }
    }

   /**
    * Order matters here: views and helpers must exist before setupToolbar attaches listeners, and
    * the school must be unparcelled before populateDetails builds any row from it.
    */
   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_school_detail)

        databaseHelper = DatabaseHelper(this)
        sessionManager = SessionManager(this)
        connectionDetector = ConnectionDetector(this)
        // MobileAds is initialised with the app id before loadBannerAd may create an AdMob view.
        MobileAds.initialize(applicationContext, getString(R.string.admob_app_id))

        //        Firebase
        analyticsHelper = AnalyticsHelper(this)

        //        Toolbar
        setupToolbar()

        // The nested lookup yields the Toolbar whether the first match is the Toolbar itself or a
        // layout holding it, because View.findViewById checks the view's own id first.
        val toolbar = findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar)
        toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back)

        // Without the parcel there is nothing to show, so the user gets an error toast and the
        // activity finishes; loadBannerAd below still runs, because finish() does not return from
        // onCreate.
        if (intent != null && intent.hasExtra("drivingSchool")) {
           drivingSchool = intent.getParcelableExtra<Parcelable>("drivingSchool") as DrivingSchool

            //          Toolbar
            val tvToolbarTitle = findViewById<View>(R.id.toolbar).findViewById<CustomTextView>(R.id.tvToolbarTitle)
            // Lets long school names wrap onto two lines and end with an ellipsis rather than
            // being cut to one line.
            tvToolbarTitle.isSingleLine = false
            tvToolbarTitle.maxLines = 2
            tvToolbarTitle.ellipsize = TextUtils.TruncateAt.END
            tvToolbarTitle.text = drivingSchool.name

            populateDetails()
        } else {
            Toast.makeText(this, getString(R.string.error_occurred), Toast.LENGTH_LONG).show()
            finish()
        }

        // Starts the retry counter at 1; each AdMob load failure calls loadBannerAd again with the
        // count raised by one.
        loadBannerAd(1)
    }

    /**
     * Chooses the banner network from SessionManager: type 1 loads AdMob into layoutBannerAdMob,
     * type 2 loads Facebook into layoutBannerFB, and each branch returns after starting its
     * request. Falling through (purchased, offline, ads off or an unknown type) hides both
     * containers. With getMaxAdRetries() returning 3, failures re-enter with tries 2 and then 3,
     * where 3 < 3 fails, so at most three AdMob requests are made.
     */
    private fun loadBannerAd(tries: Int) {
        if (!databaseHelper.isPurchased("rto_exam.gujarati.iap.remove_ads")) {
            if (connectionDetector.isConnected()) {
                if (sessionManager.getAdStatus() == 1) {
                    when {
                        sessionManager.getBannerAdType() == 1 -> {
                            //                            Advertise with AdMob
                            val layoutBannerAdMob = findViewById<RelativeLayout>(R.id.layoutBannerAdMob)
                            layoutBannerAdMob.visibility = View.VISIBLE

                            // Each attempt creates a fresh AdView and attaches it to the same
                            // container through ValueUtils.attachAdView.
                            val adView = com.google.android.gms.ads.AdView(this)
                            adView.adUnitId = getString(R.string.ad_id_banner_am_ds_detail)
                            adView.adListener = object : AdListener() {
                                override fun onAdFailedToLoad(error: Int) {
                                    super.onAdFailedToLoad(error)

                                    // The anonymous listener captures this call's tries, so each
                                    // retry counts on from the value its own attempt started with.
                                    if (tries < sessionManager.getMaxAdRetries()) {
                                        loadBannerAd(tries + 1)
                                    }
                                }
                            }

                            val parent = findViewById<RelativeLayout>(R.id.layoutBannerAdMob)
                            ValueUtils.attachAdView(this, parent, adView)

                            val adRequest = AdRequest.Builder()
                                .build()
                            adView.loadAd(adRequest)
                            return
                        }

                        // The Facebook banner has no retry; onError hides both containers, while
                        // onAdLoaded reveals only layoutBannerFB.
                        sessionManager.getBannerAdType() == 2 -> {
                            //                            Advertise with Facebook
                            fbAdView = AdView(
                                this, getString(R.string.ad_id_banner_fb_qb),
                                AdSize.BANNER_HEIGHT_50
                            )

                            val adContainer = findViewById<LinearLayout>(R.id.layoutBannerFB)
                            // The view is added before loading so the container already holds it
                            // when onAdLoaded makes it visible.
                            adContainer.addView(fbAdView)

                            fbAdView?.setAdListener(object : com.facebook.ads.AdListener {
                                override fun onError(ad: Ad, adError: AdError) {
                                    val layoutBannerAdMob = findViewById<RelativeLayout>(R.id.layoutBannerAdMob)
                                    layoutBannerAdMob.visibility = View.GONE

                                    val layoutBannerFB = findViewById<LinearLayout>(R.id.layoutBannerFB)
                                    layoutBannerFB.visibility = View.GONE
                                }

                                override fun onAdLoaded(ad: Ad) {
                                    val layoutBannerFB = findViewById<LinearLayout>(R.id.layoutBannerFB)
                                    layoutBannerFB.visibility = View.VISIBLE
                                }

                                override fun onAdClicked(ad: Ad) {
                                }

                                override fun onLoggingImpression(ad: Ad) {
                                }
                            })

                            // Request an ad
                            fbAdView?.loadAd()
                            return
                        }
                    }
                }
            }
        }

        //      Hide Ad banner view
        val layoutBannerAdMob = findViewById<RelativeLayout>(R.id.layoutBannerAdMob)
        // Reached only when no branch returned: no ad was requested, so both banner containers are
        // collapsed.
        layoutBannerAdMob.visibility = View.GONE

        val layoutBannerFB = findViewById<LinearLayout>(R.id.layoutBannerFB)
        layoutBannerFB.visibility = View.GONE
    }


    /**
     * Appends the address row. A tap builds a directions URL to "latitude,longitude(name,
     * address)" when both coordinates are non-zero, otherwise a geo: URI that queries the address
     * text; for latitude 0.0 that gives "geo:0.0,<longitude>?q=<address>". The intent is pinned to
     * the Google Maps package, and the action and analytics are recorded whether or not Maps could
     * open it.
     */
    private fun addAddressItem () {
        val itemLayout =
                layoutInflater.inflate(R.layout.layout_school_detail_item, null) as LinearLayout


        val tvLabel = itemLayout.findViewById<TextView>(R.id.tvLabel)
        val tvContent = itemLayout.findViewById<TextView>(R.id.tvContent)


        tvLabel.text = getString(R.string.address)

        // The view_in_map string is appended after a space and the whole text goes through
        // Html.fromHtml, so the address itself is also parsed as HTML.
        val content = drivingSchool.address + " " + getString(R.string.view_in_map)

        tvContent.text = Html.fromHtml(content)


        tvContent.setOnClickListener(View.OnClickListener {
                      val uri = Uri.parse(
                          if (drivingSchool.latitude != 0.0 && drivingSchool.longitude != 0.0) "http://maps.google.com/maps?daddr=" + drivingSchool.latitude + "," + drivingSchool.longitude + "(" + drivingSchool.name + ", " + drivingSchool.address + ")" else "geo:" + drivingSchool.latitude + "," + drivingSchool.longitude + "?q=" + drivingSchool.address
                      )
                      Logger.errorLog
                          .log("map uri: $uri")

                      val mapIntent = Intent(Intent.ACTION_VIEW, uri)
                      mapIntent.setPackage("com.google.android.apps.maps")
                      // resolveActivity skips the launch when no installed app handles the pinned
                      // intent, which would otherwise make startActivity throw
                      // ActivityNotFoundException.
                      if (mapIntent.resolveActivity(packageManager) != null) {
                          startActivity(mapIntent)
                      }

                      databaseHelper.addSchoolAction(drivingSchool.id, "Address", "")

                      //                            Firebase
                      analyticsHelper.trackEvent(
                          "School Detail",
                          "Address",
                          ValueUtils.checkString(drivingSchool.name)
                      )

        })

       val layoutDetail = findViewById<LinearLayout>(R.id.layoutDetail)
       layoutDetail.addView(itemLayout)
     }

     /**
      * Plain, non-clickable row for the contact person; populateDetails calls it only when
      * contactName is non-empty.
      */
     private fun addContactItem() {
        val itemLayout =
                layoutInflater.inflate(R.layout.layout_school_detail_item, null) as LinearLayout

        val tvLabel = itemLayout.findViewById<TextView>(R.id.tvLabel)
        val tvContent = itemLayout.findViewById<TextView>(R.id.tvContent)

        tvLabel.text = getString(R.string.contact_person)

        tvContent.text = drivingSchool.contactName

        val layoutDetail = findViewById<LinearLayout>(R.id.layoutDetail)
        layoutDetail.addView(itemLayout)
    }

    /**
     * Email row; a tap wraps an ACTION_SENDTO intent with a bare mailto: URI and the address in
     * EXTRA_EMAIL in a chooser, so only apps that handle mailto: are offered.
     */
    private fun addEmailItem() {
        val itemLayout =

                layoutInflater.inflate(R.layout.layout_school_detail_item, null) as LinearLayout


        val tvLabel = itemLayout.findViewById<TextView>(R.id.tvLabel)
        val tvContent = itemLayout.findViewById<TextView>(R.id.tvContent)

        tvLabel.text = getString(R.string.email)
        tvContent.text = drivingSchool.email

        tvContent.setOnClickListener(View.OnClickListener {
                      val emailIntent = Intent(Intent.ACTION_SENDTO)
                      emailIntent.data = Uri.parse("mailto:")
                      emailIntent.putExtra(
                          Intent.EXTRA_EMAIL, arrayOf(drivingSchool.email)
                      )
                      startActivity(
                          Intent.createChooser(
                              emailIntent,
                              resources.getString(R.string.email)
                          )
                      )

                      databaseHelper.addSchoolAction(drivingSchool.id, "Email", "")

                      //                            Firebase
                      analyticsHelper.trackEvent(
                          "School Detail",
                          "Email",
                          ValueUtils.checkString(drivingSchool.name)
                      )
        })


        val layoutDetail = findViewById<LinearLayout>(R.id.layoutDetail)
        layoutDetail.addView(itemLayout)
       }

        /**
         * Shows establishedYear as plain text with no click handling.
         */
        private fun addEstablishedItem() {
        val itemLayout =

                layoutInflater.inflate(R.layout.layout_school_detail_item, null) as LinearLayout

          val tvLabel = itemLayout.findViewById<TextView>(R.id.tvLabel)
        val tvContent = itemLayout.findViewById<TextView>(R.id.tvContent)
        tvLabel.text = getString(R.string.year_established)
        tvContent.text = drivingSchool.establishedYear

        val layoutDetail = findViewById<LinearLayout>(R.id.layoutDetail)
        layoutDetail.addView(itemLayout)
        }

        /**
         * Builds the hours row: the label carries a clickable suffix that toggles between a single
         * today line and a seven-line week, and tvContent is hidden because the hours live in the
         * two child layouts. One open to close range from openTime and closeTime is shown for
         * every day not listed in closeDays.
         */
        private fun addHoursItem() {
        val itemLayout = layoutInflater.inflate(
                R.layout.layout_school_detail_item,
                null
        ) as LinearLayout

        val tvLabel = itemLayout.findViewById<TextView>(R.id.tvLabel)
        val tvContent = itemLayout.findViewById<TextView>(R.id.tvContent)

        // Both labels share this prefix plus two spaces, so the span range label.length + 2 to the
        // end covers just the all-days or today text and its arrow; a five-character label starts
        // the span at 7.
        val label = getString(R.string.hours_of_operation)
        val allDaysLabel: SpannableString
        val todayLabel: SpannableString

        allDaysLabel = SpannableString(
                label + "  " + getString(R.string.all_days) + " " + getString(
                        R.string.html_dropdown_expand
                )
        )
        todayLabel = SpannableString(
                label + "  " + getString(R.string.today) + " " + getString(
                        R.string.html_dropdown_collapse
                )
        )

        // Shown while only today is visible; tapping it swaps in todayLabel and reveals the whole
        // week.
        allDaysLabel.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {

                        tvLabel.text = todayLabel

                        todayHoursLayout?.visibility = View.GONE
                        allHoursLayout?.visibility = View.VISIBLE
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color =
                            resources.getColor(R.color.button_pressed_background_color_yellow)
                        ds.isUnderlineText = false
                    }
                },
                label.length + 2, allDaysLabel.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The reverse toggle returns to allDaysLabel with only today's row visible; each span's
        // onClick sets the other SpannableString.
        todayLabel.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        tvLabel.text = allDaysLabel

                        todayHoursLayout?.visibility = View.VISIBLE
                        allHoursLayout?.visibility = View.GONE
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color =
                            resources.getColor(R.color.button_pressed_background_color_yellow)
                        ds.isUnderlineText = false
                    }
                },
                label.length + 2, todayLabel.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Both times are reformatted from the pattern HH:mm:ss to hh:mm a and lowercased, then
        // joined as "open - close" for every open day.
        val openTime =
                AppUtils.FontLoader.formatDateTime(
                        "HH:mm:ss",
                        "hh:mm a",
                        ValueUtils.checkString(drivingSchool.openTime)
                ).toLowerCase()
        val closeTime =
                AppUtils.FontLoader.formatDateTime(
                        "HH:mm:ss",
                        "hh:mm a",
                        ValueUtils.checkString(drivingSchool.closeTime)
                ).toLowerCase()
        val hours = "$openTime - $closeTime"

        // The today row is kept in todayHoursLayout so the label spans can show or hide it.
        val todayHoursItemLayout =
                layoutInflater.inflate(R.layout.layout_school_hours_item, null) as LinearLayout

        todayHoursLayout = todayHoursItemLayout

        val tvDay = todayHoursItemLayout.findViewById<TextView>(R.id.tvDay)
        val tvHours = todayHoursItemLayout.findViewById<TextView>(R.id.tvHours)

        // Sunday: 1, Monday: 2, Tuesday: 3, Wednesday: 4, Thursday: 5, Friday: 6, Saturday: 7
        var currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

        // Convert currentDay to normal form Monday: 1, Tuesday: 2, Wednesday: 3, Thursday: 4, Friday: 5, Saturday: 6, Sunday: 7
        currentDay = if (currentDay == Calendar.SUNDAY) 7 else currentDay - 1

        // After the conversion above, Calendar's Sunday value 1 becomes 7 and its other values
        // drop by one, so a Wednesday, read as 4, becomes 3 to match closeDays.
        tvDay.text = getString(R.string.today)

        // A closed day shows the closed text in red; an open day shows the hours in the normal
        // content colour.
        if (isClosedOn(currentDay)) {
            tvHours.text = getString(R.string.closed)
            tvHours.setTextColor(resources.getColor(R.color.appColorRed))
        } else {
            tvHours.text = hours
            tvHours.setTextColor(resources.getColor(R.color.school_detail_content_text_color))
        }

        // Built in code rather than inflated: a full-width vertical container holding one row per
        // weekday.
        allHoursLayout = LinearLayout(this)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        (allHoursLayout as LinearLayout).layoutParams = params
        (allHoursLayout as LinearLayout).orientation = LinearLayout.VERTICAL

        // Days 1..7 run Monday to Sunday; unlike today's row, closed days here keep the layout's
        // default text colour.
        for (i in 1..7) {

            val allHoursItemLayout =
                    layoutInflater.inflate(R.layout.layout_school_hours_item, null) as LinearLayout

            val tvAllDays = allHoursItemLayout.findViewById<TextView>(R.id.tvDay)
            val tvAllHours = allHoursItemLayout.findViewById<TextView>(R.id.tvHours)

            tvAllDays.text = dayName(i)

            if (isClosedOn(i)) {
                tvAllHours.text = getString(R.string.closed)
            } else {
                tvAllHours.text = hours
            }
            (allHoursLayout as LinearLayout).addView(allHoursItemLayout)
        }


        // Both child layouts are stacked under the label inside the same row item.
        itemLayout.addView(todayHoursLayout)
        itemLayout.addView(allHoursLayout)

        // LinkMovementMethod is what lets the ClickableSpans on the label receive taps; the
        // transparent highlight hides the press colour.
        tvLabel.movementMethod = LinkMovementMethod()
        tvLabel.highlightColor = Color.TRANSPARENT

        tvContent.visibility = View.GONE
        // Initial state: the expand label with today's row visible and the week hidden.
        tvLabel.text = allDaysLabel

        todayHoursLayout?.visibility = View.VISIBLE
        (allHoursLayout as LinearLayout).visibility = View.GONE

        val layoutDetail = findViewById<LinearLayout>(R.id.layoutDetail)
        layoutDetail.addView(itemLayout)
    }

    /**
     * Maps toolbar navigation to back and registers this activity as click listener for the
     * bookmark icon and both footer buttons. It runs before the parcel is read; the icon and
     * footer buttons become visible only once populateDetails has run.
     */
    private fun setupToolbar() {
        // setup toolbar
        val toolbarLayout = findViewById<View>(R.id.toolbar)

        val toolbar = toolbarLayout.findViewById<Toolbar>(R.id.toolbar)

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        //        Bookmark button
        val ivBookmark = toolbarLayout.findViewById<ImageView>(R.id.ivBookmark)

        ivBookmark.setOnClickListener(this)

        //        Footer
        val layoutPhone = findViewById<RelativeLayout>(R.id.layoutPhone)
        layoutPhone.setOnClickListener(this)

        val layoutWhatsApp = findViewById<RelativeLayout>(R.id.layoutWhatsApp)
        layoutWhatsApp.setOnClickListener(this)
    }

    /**
     * Lists payment mode names one per line, keeping only ids that the database reports active and
     * whose name is non-empty; no row is added if none remain. paymentMode is a comma-separated
     * list of integer ids, each read with toInt.
     */
    private fun addPaymentItem() {
        val itemLayout =layoutInflater.inflate(R.layout.layout_school_detail_item, null) as LinearLayout
        val tvLabel = itemLayout.findViewById<TextView>(R.id.tvLabel)
        val tvContent = itemLayout.findViewById<TextView>(R.id.tvContent)
        val content = StringBuilder()

        var sourceModes = ValueUtils.checkString(drivingSchool.paymentMode)
        var viewAll = false

        for (mode in sourceModes.split(",").toTypedArray()) {
            // viewAll is reused: inside the loop it holds whether this id is active, and
            // afterwards whether more than one name was kept.
            viewAll = databaseHelper.isPaymentModeActive(mode.toInt())
            val title = databaseHelper.getPaymentModeName(mode.toInt())

            // title!! requires getPaymentModeName to return a non-null name for each id in the
            // list.
            if (viewAll && title!!.isNotEmpty()) {
                if (content.isNotEmpty()) {
                    content.append("\n")
                }

               content.append(title)
            }
        }

        if (content.toString().isNotEmpty()) {
           // A newline means at least two names were kept, for example active ids "1,3" giving
           // "A\nB", which selects the plural label.
           viewAll = content.toString().contains("\n")

           tvLabel.text = if (viewAll) getString(R.string.modes_of_payment) else getString(R.string.mode_of_payment)
           tvContent.text = content.toString()

            val layoutDetail = findViewById<LinearLayout>(R.id.layoutDetail)
            layoutDetail.addView(itemLayout)
        }
    }

    /**
     * Builds the phone row: the trimmed numbers are joined by a newline and each line gets its own
     * ClickableSpan that dials it. It also reveals the footer phone button and the footer bar;
     * populateDetails calls it only when at least one number is non-blank.
     */
    private fun addPhoneItem() {
        val itemLayout =layoutInflater.inflate(R.layout.layout_school_detail_item, null) as LinearLayout
        val tvLabel = itemLayout.findViewById<TextView>(R.id.tvLabel)
        val tvContent = itemLayout.findViewById<TextView>(R.id.tvContent)

        val builder = StringBuilder()

        if (drivingSchool.contactNumber1 != null && ValueUtils.isTrue(
                drivingSchool.contactNumber1?.trim ()?.isNotEmpty()
            )
        ) {
            builder.append(drivingSchool.contactNumber1?.trim { it <= ' ' }.toString())
        }

        if (drivingSchool.contactNumber2 != null && ValueUtils.isTrue(
                drivingSchool.contactNumber2?.trim()
                    ?.isNotEmpty()
            )
        ) {
            if (builder.isNotEmpty()) {
                builder.append("\n")
            }

            builder.append(drivingSchool.contactNumber2?.trim{ it <= ' ' }.toString())
        }

        // startIndex stays 0; len becomes the length of the first number when there are two.
        val startIndex = 0
        var len = 0
        val titleSpan = SpannableString(builder)

        // Two numbers: the first span covers 0 up to the newline and the second from just after it
        // to the end; for "111\n222" that is 0..3 and 4..7.
        if (titleSpan.toString().contains("\n")) {
            len = titleSpan.indexOf("\n") - startIndex

            val clickablePhone1Span = object : ClickableSpan() {
                override fun onClick(textView: View) {
                    val txt = titleSpan.toString()
                    // The number is read back from the displayed text at tap time, so the dialled
                    // string matches what the span covers.
                    val phone = txt.substring(startIndex, txt.indexOf("\n"))
                    dialPhone(phone)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(
                        this@SchoolDetailActivity,
                        R.color.school_detail_content_text_color
                    )
                    ds.isUnderlineText = false
                }
            }
            titleSpan.setSpan(
                clickablePhone1Span,
                startIndex,
                startIndex + len,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val clickablePhone2Span = object : ClickableSpan() {
                override fun onClick(textView: View) {

                    val txt = titleSpan.toString()
                    val phone = txt.substring(titleSpan.indexOf("\n") + 1, titleSpan.length)
                    dialPhone(phone)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(
                        this@SchoolDetailActivity,
                        R.color.school_detail_content_text_color
                    )
                    ds.isUnderlineText = false
                }
            }
            titleSpan.setSpan(
                clickablePhone2Span,
                titleSpan.indexOf("\n") + 1,
                titleSpan.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            tvLabel.text = getString(R.string.phone_numbers)

        } else {
            // One number: a single span covers the whole text, which can come from either
            // contactNumber1 or contactNumber2.
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(textView: View) {
                    val phone = titleSpan.toString()
                    dialPhone(phone)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.school_detail_content_text_color)
                    ds.isUnderlineText = false
                }
            }

            titleSpan.setSpan(
                    clickableSpan, startIndex, titleSpan.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            tvLabel.text = getString(R.string.phone_number)
        }

        // LinkMovementMethod makes the spans respond to taps; without it the numbers would show
        // but not dial.
        tvContent.text = titleSpan
        tvContent.movementMethod = LinkMovementMethod()
        tvContent.highlightColor = Color.TRANSPARENT

        val layoutDetail = findViewById<LinearLayout>(R.id.layoutDetail)
        layoutDetail.addView(itemLayout)

        // This is the only place layoutPhone becomes visible, so the footer phone button appears
        // only for schools with a number.
        val layoutPhone = findViewById<RelativeLayout>(R.id.layoutPhone)
        layoutPhone.visibility = View.VISIBLE

        val layoutFooter = findViewById<LinearLayout>(R.id.layoutFooter)
        layoutFooter.visibility = View.VISIBLE
    }

    /**
     * Services row. The chain collapses ", " runs to ",", then turns runs of two or more
     * whitespace characters into newlines, then each comma into a newline: "A,  B  C" becomes "A,B
     * C", then "A,B\nC", then "A\nB\nC".
     */
    private fun addServicesItem() {
        val itemLayout =
                layoutInflater.inflate(R.layout.layout_school_detail_item, null) as LinearLayout


        val tvLabel = itemLayout.findViewById<TextView>(R.id.tvLabel)
        val tvContent = itemLayout.findViewById<TextView>(R.id.tvContent)

        tvLabel.text = getString(R.string.services)

        // put each comma separated service on its own line
        tvContent.text =
                drivingSchool.services?.trim()?.replace(Regex(", +"), ",")?.replace(
                        Regex("\\s{2,}"),
                        "\n"
                )?.replace(",", "\n")

        val layoutDetail = findViewById<LinearLayout>(R.id.layoutDetail)
        layoutDetail.addView(itemLayout)
    }

    /**
     * Website row; getFormattedUrl shapes the stored text before it is parsed as a URI for
     * ACTION_VIEW. Any exception, including no app able to open it, is printed and swallowed, and
     * then no action or analytics are recorded, because those calls follow startActivity inside
     * the try.
     */
    private fun addWebsiteItem() {
        val itemLayout =
                layoutInflater.inflate(R.layout.layout_school_detail_item, null) as LinearLayout


        val tvLabel = itemLayout.findViewById<TextView>(R.id.tvLabel)
        val tvContent = itemLayout.findViewById<TextView>(R.id.tvContent)

        tvLabel.text = getString(R.string.website)
        tvContent.text = drivingSchool.website

        tvContent.setOnClickListener(View.OnClickListener {
                      try {
                          val intent = Intent(Intent.ACTION_VIEW).setData(
                              Uri.parse(
                                  AppUtils.FontLoader.getFormattedUrl(
                                      (ValueUtils.checkString(drivingSchool.website))
                                  )
                              )
                          )
                          startActivity(intent)

                          databaseHelper.addSchoolAction(drivingSchool.id, "Website", "")

                          //                            Firebase
                          analyticsHelper.trackEvent(
                              "School Detail",
                              "Website", ValueUtils.checkString(
                                  drivingSchool.name
                              )
                          )
                      } catch (e: Exception) {
                          e.printStackTrace()
                      }
        })


        val layoutDetail = findViewById<LinearLayout>(R.id.layoutDetail)
        layoutDetail.addView(itemLayout)
    }

    /**
     * Fills layoutDetail in a fixed order: contact, phone, address, services, website, email,
     * hours, payment, established year. Each row is added only when its field is non-empty, and
     * hours need both open and close times. Then the WhatsApp footer button is shown for a
     * non-blank number and a FullDetail action is recorded.
     */
    private fun populateDetails() {
        //        Update bookmark
        val ivBookmark = findViewById<View>(R.id.toolbar).findViewById<ImageView>(R.id.ivBookmark)
        // The icon is set from the parcelled flag before being made visible, so it never shows the
        // wrong state.
        ivBookmark.setImageResource(if (drivingSchool.isBookmarked) R.drawable.ic_bookmark_highlighted else R.drawable.ic_bookmark_default)
        ivBookmark.visibility = View.VISIBLE

        if (drivingSchool.contactName != null && ValueUtils.isTrue(
                drivingSchool.contactName?.isNotEmpty()
            )
        ) {
            addContactItem()
        }

        // Both branches call the same method; addPhoneItem itself works out which numbers are
        // present.
        if (drivingSchool.contactNumber1 != null && ValueUtils.isTrue(
                drivingSchool.contactNumber1?.trim ()?.isNotEmpty()
            )
        ) {
            addPhoneItem()
        } else if (drivingSchool.contactNumber2 != null && ValueUtils.isTrue(
                drivingSchool.contactNumber2?.trim()?.isNotEmpty()
            )
        ) {
            addPhoneItem()
        }

        if (drivingSchool.address != null && ValueUtils.isTrue(drivingSchool.address?.isNotEmpty())) {
            addAddressItem()
        }

        if (drivingSchool.services != null && ValueUtils.isTrue(drivingSchool.services?.isNotEmpty())) {
            addServicesItem()
        }

        if (drivingSchool.website != null && ValueUtils.isTrue(drivingSchool.website?.isNotEmpty())) {
            addWebsiteItem()
        }

        if (drivingSchool.email != null && ValueUtils.isTrue(drivingSchool.email?.isNotEmpty())) {
            addEmailItem()
        }

        if (ValueUtils.isTrue(drivingSchool.openTime?.isNotEmpty()) && ValueUtils.isTrue(
                drivingSchool.closeTime?.isNotEmpty()
            )
        ) {
            addHoursItem()
        }

        if (drivingSchool.paymentMode != null && ValueUtils.isTrue(drivingSchool.paymentMode?.isNotEmpty())) {
            addPaymentItem()
        }

        if (drivingSchool.establishedYear != null && ValueUtils.isTrue(drivingSchool.establishedYear?.isNotEmpty())) {
            addEstablishedItem()
        }

        if (ValueUtils.isTrue(drivingSchool.whatsAppNumber?.trim()?.isNotEmpty())) {
            val layoutWhatsApp =
                    findViewById<RelativeLayout>(R.id.layoutWhatsApp)
            layoutWhatsApp.visibility = View.VISIBLE

            val layoutFooter = findViewById<LinearLayout>(R.id.layoutFooter)
            layoutFooter.visibility = View.VISIBLE
        }

        // Recorded once for each onCreate that receives the parcel, including when the activity is
        // recreated.
        databaseHelper.addSchoolAction(drivingSchool.id, "FullDetail", "")
    }

    /**
     * Opens the dialer with the number prefilled, which ACTION_DIAL allows without a call
     * permission. The call is attributed to Contact1 or Contact2 by checking which stored trimmed
     * number contains the dialled string, with Contact1 winning when both match; if neither
     * matches, only the analytics event is sent.
     */
    fun dialPhone(phone: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)))

        if (drivingSchool.contactNumber1 != null && drivingSchool.contactNumber1?.trim ()?.contains(phone)== true) databaseHelper.addSchoolAction(
            drivingSchool.id,
            "Contact1",
            ""
        ) else if (drivingSchool.contactNumber2 != null && drivingSchool.contactNumber2?.trim ()?.contains(phone)== true) databaseHelper.addSchoolAction(drivingSchool.id, "Contact2", "")

        analyticsHelper.trackEvent(
            "School Detail",
            "Phone", ValueUtils.checkString(drivingSchool.name)
        )
    }



    /**
     * Releases the Facebook banner if one was created; the AdMob view is not held in a field.
     */
    override fun onDestroy() {
        if (fbAdView != null) {
            fbAdView!!.destroy()
        }
        super.onDestroy()
    }
}
