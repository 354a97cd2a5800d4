/*
 * Shows a two-page question bank, with one page for questions and one for traffic signs, in a
 * ViewPager with tabs, plus a bookmark filter popup in the toolbar, a short-lived tooltip and a
 * banner ad. onCreate builds the helpers, wires up the toolbar, may play the tooltip, builds the
 * tabs and starts the banner load at attempt 1. The flag bookmarkFilterOn is shared state: the
 * popup reads it to mark the active row, flips it, and pushes it to both fragments through the
 * adapter. Back press cancels both fragments' async question preparation before leaving, and page
 * selection and resume send analytics by the current tab.
 */
package com.symetra.rtoexamingujarati.screen.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.BounceInterpolator
import android.view.animation.ScaleAnimation
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.database.DatabaseHelper
import com.symetra.rtoexamingujarati.utils.AnalyticsHelper
import com.symetra.rtoexamingujarati.utils.ConnectionDetector
import com.symetra.rtoexamingujarati.utils.Logger
import com.symetra.rtoexamingujarati.utils.SessionManager
import com.symetra.rtoexamingujarati.utils.ValueUtils
import com.symetra.rtoexamingujarati.screen.fragment.QuestionBankFragment
import com.symetra.rtoexamingujarati.widget.CustomTextView
import kotlinx.android.synthetic.main.activity_question_bank.*

class QuestionBankActivity : BaseActivity(), View.OnClickListener {

    private var bookmarkPopup: PopupWindow? = null
    // Starts false and changes only through the popup's two row listeners; setupTabs passes its
    // current value into both fragments.
    private var bookmarkFilterOn: Boolean = false
    private var pagerAdapter: QuestionFragmentAdapter? = null
    private lateinit var analyticsHelper: AnalyticsHelper
    private lateinit var tooltipAnimationSet: AnimationSet

    //banner ad
    private var fbBannerAdView: AdView? = null
    private lateinit var connectionDetector: ConnectionDetector
    private lateinit var sessionManager: SessionManager
    private lateinit var databaseHelper: DatabaseHelper

    // Both indices serve as tab positions and as positions in the adapter's list, so they must
    // match the order of the addFragment calls in setupTabs (0, then 1).
    companion object {
        var questionsTabIndex: Int = 0
        private var trafficSignsTabIndex: Int = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_bank)

        databaseHelper = DatabaseHelper(this)
        sessionManager = SessionManager(this)
        connectionDetector = ConnectionDetector(this)

        MobileAds.initialize(applicationContext, getString(R.string.admob_app_id))
        analyticsHelper = AnalyticsHelper(this)

        setupToolbar()

        toolbar.findViewById<Toolbar>(R.id.toolbar).navigationIcon =
            ContextCompat.getDrawable(this, R.drawable.ic_arrow_back)
        toolbar.findViewById<CustomTextView>(R.id.tvToolbarTitle).text =
            getString(R.string.question_bank)

        // The flag is still false here because only popup clicks change it. So the tooltip depends
        // on the current user having any bookmark and on the stored count: counts 0 and 1 pass,
        // and showTooltipAnimation raises the count each time.
        if (!bookmarkFilterOn) {
            if (databaseHelper.hasBookmarks(sessionManager.getCurrentUserId())) {
                if (sessionManager.getTooltipShownCount() < 2) {
                    showTooltipAnimation()
                }
            }
        }

        setupTabs()
        loadBannerAd(1)

    }

    // Only the Audience Network banner is kept in a field, so it is the only ad view destroyed
    // here.
    override fun onDestroy() {
        fbBannerAdView?.destroy()
        super.onDestroy()
    }

    // Shows a banner only if the remove-ads item is not purchased, there is a connection, the ad
    // status is 1 and the banner type is 1 or 2. Every other case falls through to the end, which
    // hides both containers.
    private fun loadBannerAd(attempt: Int) {
        if (!databaseHelper.isPurchased("rto_exam.gujarati.iap.remove_ads")) {
            if (connectionDetector.isConnected()) {
                if (sessionManager.getAdStatus() == 1) {
                    if (sessionManager.getBannerAdType() == 1) {
                        layoutBannerAdMob.visibility = View.VISIBLE
                        val adView = com.google.android.gms.ads.AdView(this)
                        adView.adUnitId = getString(R.string.ad_id_banner_am_qb)
                        adView.adListener = object : AdListener() {
                            override fun onAdFailedToLoad(errorCode: Int) {
                                super.onAdFailedToLoad(errorCode)
                                // Each failure loads again with a new AdView and attempt + 1. For
                                // example, with a max of 3, attempts 1 and 2 retry, and a failure
                                // on attempt 3 makes no further call.
                                if (attempt < sessionManager.getMaxAdRetries()) {
                                    loadBannerAd(attempt + 1)
                                }
                            }
                        }
                        ValueUtils.attachAdView(this, layoutBannerAdMob, adView)
                        adView.loadAd(AdRequest.Builder().build())
                        // Returning here skips the code at the end that hides both containers.
                        return
                    } else if (sessionManager.getBannerAdType() == 2) {
                        fbBannerAdView = AdView(
                            this, getString(R.string.ad_id_banner_fb_qb),
                            AdSize.BANNER_HEIGHT_50
                        )
                        // The view is added while its container may still be hidden; the container
                        // is shown only in onAdLoaded, and onError hides both containers without a
                        // retry.
                        layoutBannerFB.addView(fbBannerAdView)
                        val adListener = object : com.facebook.ads.AdListener {
                            override fun onAdClicked(ad: Ad) {
                            }

                            override fun onAdLoaded(ad: Ad) {
                                layoutBannerFB.visibility = View.VISIBLE
                            }

                            override fun onError(ad: Ad, adError: AdError) {
                                layoutBannerAdMob.visibility = View.GONE
                                layoutBannerFB.visibility = View.GONE
                            }

                            override fun onLoggingImpression(ad: Ad) {
                            }
                        }
                        fbBannerAdView?.setAdListener(adListener)
                        fbBannerAdView?.loadAd()
                        return
                    }
                }
            }
        }
        // Reached when any check above fails or the banner type is neither 1 nor 2.
        layoutBannerAdMob.visibility = View.GONE
        layoutBannerFB.visibility = View.GONE
    }


    private fun setupToolbar() {
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }

        toolbar.findViewById<CustomTextView>(R.id.tvBookmarkFilter).setOnClickListener(this)


        // The questions tab's text is marked selected in setupTabs. Selecting the other page
        // clears that mark, and each page selection logs a view event for that page.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                if (position == questionsTabIndex)
                    analyticsHelper.trackEvent("Question Bank", "NoSign Ques", "View")
                else {
                    // traffic signs tab
                    tabLayout.getTabAt(questionsTabIndex)?.customView?.findViewById<TextView>(R.id.tvTabText)
                        ?.isSelected = false
                    analyticsHelper.trackEvent("Question Bank", "Sign Ques", "View")
                }

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    // A new popup is built on every filter click. The traffic-sign and question rows are hidden,
    // so only All and Bookmarks remain. Tapping the row that is already active only dismisses the
    // popup; tapping the other row flips the flag, relabels the toolbar, logs whether the user has
    // any bookmark, and refreshes both fragments.
    private fun createBookmarkFilterPopup(): PopupWindow {
        val bookmarkPopup = PopupWindow(this)

        val popupView: View =
            LayoutInflater.from(this).inflate(R.layout.layout_popup_bf, null, false)
        val tvAll = popupView.findViewById<TextView>(R.id.tvAll)
        val tvBookmarks = popupView.findViewById<TextView>(R.id.tvBookmarks)
        val tvTrafficSigns = popupView.findViewById<TextView>(R.id.tvTrafficSigns)
        val tvQuestion = popupView.findViewById<TextView>(R.id.tvQuestion)
        tvTrafficSigns.visibility = View.GONE
        tvQuestion.visibility = View.GONE

        // The arguments are left, top, right, bottom, and 0 means no drawable, so the check icon
        // appears at the right of the active row only.
        if (bookmarkFilterOn) {
            tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            tvBookmarks.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_selected,
                0
            )
        } else {
            tvAll.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_selected,
                0
            )
            tvBookmarks.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        tvAll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (bookmarkFilterOn) {
                    bookmarkFilterOn = false
                    toolbar.findViewById<CustomTextView>(R.id.tvBookmarkFilter)
                        .text = getString(R.string.all)
                    analyticsHelper.trackEvent(
                        "Bookmark Filter",
                        "Filter:All",
                        "Any Question Bookmarked: ${if (databaseHelper.hasBookmarks(sessionManager.getCurrentUserId())) "Yes" else "No"}"
                    )
                    if (pagerAdapter != null) {
                        pagerAdapter?.refreshFilterFragments()
                    }
                }
                bookmarkPopup.dismiss()
            }
        })

        tvBookmarks.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!bookmarkFilterOn) {
                    bookmarkFilterOn = true
                    toolbar.findViewById<CustomTextView>(R.id.tvBookmarkFilter)
                        .text = getString(R.string.bookmarks)
                    analyticsHelper.trackEvent(
                        "Bookmark Filter",
                        "Filter:Bookmarks",
                        "Any Question Bookmarked: ${if (databaseHelper.hasBookmarks(sessionManager.getCurrentUserId())) "Yes" else "No"}"
                    )
                    if (pagerAdapter != null) {
                        pagerAdapter?.refreshFilterFragments()
                    }
                }
                bookmarkPopup.dismiss()
            }
        })

        bookmarkPopup.isFocusable = true
        // The dimension resource is in pixels as a float; toInt() drops the fraction.
        bookmarkPopup.width =
            this.resources.getDimension(R.dimen.bf_popup_window_width).toInt()
        bookmarkPopup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        bookmarkPopup.contentView = popupView

        return bookmarkPopup
    }

    // Both fragments get the current filter flag. setupWithViewPager builds the tabs from the
    // adapter, so the custom tab views and their texts can only be set after it, and the questions
    // tab starts marked selected.
    private fun setupTabs() {
        pagerAdapter = QuestionFragmentAdapter(supportFragmentManager)
        pagerAdapter?.run {
            addFragment(QuestionBankFragment.newInstance(questionsTabIndex, bookmarkFilterOn))
            addFragment(
                QuestionBankFragment.newInstance(
                    trafficSignsTabIndex,
                    bookmarkFilterOn
                )
            )
        }
        viewPager.adapter = pagerAdapter
        // With just two pages, a limit of 1 keeps the page next to the current one alive, so both
        // fragments stay created.
        viewPager.offscreenPageLimit = 1
        tabLayout.setupWithViewPager(viewPager)

        tabLayout.getTabAt(questionsTabIndex)?.setCustomView(R.layout.layout_tab_layout_item)
        tabLayout.getTabAt(trafficSignsTabIndex)?.setCustomView(R.layout.layout_tab_layout_item)

        tabLayout.getTabAt(questionsTabIndex)?.customView?.findViewById<TextView>(R.id.tvTabText)
            ?.setText(R.string.questions)
        tabLayout.getTabAt(trafficSignsTabIndex)?.customView?.findViewById<TextView>(R.id.tvTabText)
            ?.setText(R.string.traffic_signs)

        tabLayout.getTabAt(questionsTabIndex)?.customView?.findViewById<TextView>(R.id.tvTabText)
            ?.isSelected = true
    }

    // Passing false to AnimationSet lets each child keep its own interpolator, so only the zoom
    // bounces. Timeline: the view scales from 0 to full size around the point (50px, 50px) between
    // 500 and 1000 ms, fades out between 3500 and 4000 ms, and is hidden when the set ends.
    private fun showTooltipAnimation() {
        tooltipAnimationSet = AnimationSet(false)
        val zoomIn =
            ScaleAnimation(
                0.0f, 1.0f,
                0.0f, 1.0f,
                Animation.ABSOLUTE, 50f,
                Animation.ABSOLUTE, 50f
            )
        zoomIn.startOffset = 500
        zoomIn.duration = 500
        zoomIn.interpolator = BounceInterpolator()
        val fadeOut = AlphaAnimation(1.0f, 0.0f)
        fadeOut.startOffset = 3500
        fadeOut.duration = 500
        tooltipAnimationSet.addAnimation(zoomIn)
        tooltipAnimationSet.addAnimation(fadeOut)

        tvTooltipBF.visibility = View.VISIBLE
        tvTooltipBF.startAnimation(tooltipAnimationSet)
        // The count goes up as soon as the animation starts, even if a filter click cuts it short.
        sessionManager.setTooltipShownCount(sessionManager.getTooltipShownCount() + 1)

        // Setting the listener after startAnimation still catches the end, because the set runs
        // over later frames.
        tooltipAnimationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                tvTooltipBF.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
    }

    // Both fragments are cast and told to stop preparing questions. Any exception, such as a
    // failed cast or a missing position, is logged, and the back press still goes ahead.
    override fun onBackPressed() {
        try {
            pagerAdapter?.let {
                (it.getItem(questionsTabIndex) as QuestionBankFragment).cancelPrepareQuestionsAsync()
                (it.getItem(trafficSignsTabIndex) as QuestionBankFragment).cancelPrepareQuestionsAsync()
            }
        } catch (e: Exception) {
            Logger.errorLog.log("Error in canceling prepareQuestionsAsync in QuestionBankActivity: ${e.message}")
        }
        super.onBackPressed()
    }

    // Clicking the filter stops and hides the tooltip at once. It then replaces the stored popup
    // with a new one and shows it directly below the label with no offset.
    override fun onClick(v: View) {
        if (v.id == R.id.tvBookmarkFilter) {
            tvTooltipBF.clearAnimation()
            tvTooltipBF.visibility = View.GONE
            bookmarkPopup = createBookmarkFilterPopup()
            bookmarkPopup?.showAsDropDown(v, 0, 0)
        }
    }

    // Keeps the page fragments in a list whose order follows the tab indices. Returning
    // POSITION_NONE makes the pager treat every item as changed whenever the data set changes.
    inner class QuestionFragmentAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager) {

        private val fragmentList: ArrayList<Fragment> = ArrayList()

        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        fun addFragment(fragment: Fragment) {
            fragmentList.add(fragment)
        }

        /**
         * After a rotation the pager shows the fragments the manager restored, so the list holds
         * those instead of the unattached new ones.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            fragmentList[position] = fragment
            return fragment
        }

        /**
         * The activity calls this directly too. After instantiateItem has run, it returns the
         * fragment actually attached to the pager.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        /**
         * Runs only when both pages exist. A safe cast skips any entry that is not a
         * QuestionBankFragment, and both get the activity's current flag.
         */
        fun refreshFilterFragments() {
            if (fragmentList.size == 2) {
                (fragmentList[0] as? QuestionBankFragment)?.setBookmarkFilterOn(
                    bookmarkFilterOn
                )
                (fragmentList[1] as? QuestionBankFragment)?.setBookmarkFilterOn(
                    bookmarkFilterOn
                )
            }
        }

    }

    // Together with onPageSelected, a view event is logged for the shown page on every resume and
    // every page change.
    override fun onResume() {
        super.onResume()
        if (viewPager.currentItem == questionsTabIndex) {
            analyticsHelper.trackEvent("Question Bank", "NoSign Ques", "View")
        } else {
            // traffic signs tab
            analyticsHelper.trackEvent("Question Bank", "Sign Ques", "View")
        }

    }

}
