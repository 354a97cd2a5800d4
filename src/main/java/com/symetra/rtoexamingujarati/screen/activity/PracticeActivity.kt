/*
 * Practice screen that loads questions for the chosen filter on a background task, shows them one
 * per page in a ViewPager, and adds banner and interstitial ads unless the purchase checked
 * through databaseHelper is owned. LoadQuestionsTask fills allQuestions with the real questions
 * and filteredQuestions with those plus any inserted ad pages. The adapter, page counter and go-to
 * dialog read these lists, and computePagerIndex and computeQuestionNumber convert between
 * question numbers and page indexes across the inserted pages. Page selections update
 * SessionManager state, such as the stored position and the page-view count that decides when an
 * interstitial appears. Changing the filter clears the adapter and starts a new load.
 */
package com.symetra.rtoexamingujarati.screen.activity

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.BounceInterpolator
import android.view.animation.ScaleAnimation
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.RTOGujaratiApp
import com.symetra.rtoexamingujarati.database.DatabaseHelper
import com.symetra.rtoexamingujarati.ui.fragment.ImageFragmentFactory
import com.symetra.rtoexamingujarati.ui.fragment.TextFragmentFactory
import com.symetra.rtoexamingujarati.utils.AnalyticsHelper
import com.symetra.rtoexamingujarati.utils.AppUtils
import com.symetra.rtoexamingujarati.utils.ConnectionDetector
import com.symetra.rtoexamingujarati.utils.Logger
import com.symetra.rtoexamingujarati.utils.SessionManager
import com.symetra.rtoexamingujarati.utils.ValueUtils
import com.symetra.rtoexamingujarati.model.Question
import com.symetra.rtoexamingujarati.model.TrackAds

import kotlinx.android.synthetic.main.activity_practice.*
import kotlinx.android.synthetic.main.activity_practice.view.*

class PracticeActivity : BaseActivity(), View.OnClickListener, TextFragmentFactory.AnswerListener {

    // Shared by every instance through the companion object. getItem appends one entry each time
    // the adapter builds a page fragment, so the same position can be added more than once as
    // pages are recreated.
    companion object {
        val trackAdsList = ArrayList<TrackAds>()
    }

    // Questions returned for the current filter and questionCount, with no ad pages. Its size is
    // the denominator of the page counter and the upper bound accepted by the go-to dialog.
    var allQuestions = ArrayList<Question>()
    // Pages actually shown: allQuestions with ad pages inserted, or the very same list object as
    // allQuestions when none are inserted. A size difference between the two lists therefore means
    // extra pages exist.
    var filteredQuestions = ArrayList<Question>()
    // Built only when null, and it keeps the list it was given. A reload shows the new list only
    // if this field is cleared first, as the filter listener does.
    var pagerAdapter: QuestionPagerAdapter? = null
    private var rightCount = 0
    private var wrongCount = 0
    // True from the moment an interstitial is shown until the next page selection. While it is
    // set, onStop keeps the activity alive and onBackPressed may adjust lastPage.
    private var adPending = false
    // False until the first load finishes. It limits the resume dialog to the first load and makes
    // later non-bookmark loads restart at position 1.
    private var initialLoadDone = false
    private var filter = QuestionFilter.All
    // Label of the last filter picked from the popup. It starts empty and onCreate does not set
    // it, so the first popup choice always reloads, even when it matches the restored filter.
    private var filterLabel: String = ""
    private var filterPopup: PopupWindow? = null
    private lateinit var animationSet: AnimationSet
    // Read from SessionManager in onCreate and passed to every database query for questions and
    // bookmarks.
    var questionCount = 0
        private set

    // Latest load task. onPageSelected checks its status to hold back ads while it runs, and
    // onBackPressed cancels it.
    private var loadTask: AsyncTask<Void, Void, Void>? = null
    private lateinit var connectionDetector: ConnectionDetector
    private lateinit var databaseHelper: DatabaseHelper
    private var admobInterstitial: com.google.android.gms.ads.InterstitialAd? = null
    private var facebookInterstitial: InterstitialAd? = null
    private var facebookBannerAd: AdView? = null
    private lateinit var analyticsHelper: AnalyticsHelper
    private lateinit var sessionManager: SessionManager

    // label is built from the string resource through ValueUtils.convert when the enum is first
    // used, and serves only to compare choices in the popup listener. labelRes is what the toolbar
    // displays.
    enum class QuestionFilter(val label: String, val labelRes: Int) {
        All(ValueUtils.convert(RTOGujaratiApp.appContext.getString(R.string.all)), R.string.all),
        Bookmarked(ValueUtils.convert(RTOGujaratiApp.appContext.getString(R.string.bookmarks)), R.string.bookmarks),
        TrafficSign(ValueUtils.convert(RTOGujaratiApp.appContext.getString(R.string.traffic_signs)), R.string.traffic_signs),
        Question(ValueUtils.convert(RTOGujaratiApp.appContext.getString(R.string.questions)), R.string.questions)
    }

    // Page adapter over the list given at construction. As a state pager adapter, it lets
    // off-screen page fragments be destroyed and rebuilt from saved state.
    inner class QuestionPagerAdapter(val questions: ArrayList<Question>, fm: FragmentManager) : androidx.fragment.app.FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return questions.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            super.destroyItem(container, position, obj)
        }

        override fun getItem(position: Int): Fragment {
            trackAdsList.add(TrackAds(position, true))

            return when {
                // viewType 1 and 2 pick the image fragment with that same type. Any other value
                // gets a text fragment keyed only by position.
                questions[position].viewType == 1 -> ImageFragmentFactory.newInstance(position, 1)
                questions[position].viewType == 2 -> ImageFragmentFactory.newInstance(position, 2)
                else -> TextFragmentFactory.newInstance(position)
            }
        }
    }

    // Reloads questions for the current filter and questionCount. The filter button is disabled
    // while this runs and re-enabled in finally.
    private inner class LoadQuestionsTask : AsyncTask<Void, Void, Void>() {
        override fun onPreExecute() {
            super.onPreExecute()
            loadingProgressBar.visibility = View.VISIBLE
            toolbar.tvBookmarkFilter.isClickable = false
        }

        override fun doInBackground(vararg params: Void): Void? {
            // Runs off the main thread, so filter and questionCount must be set before execute().
            allQuestions = databaseHelper.getQuestions(questionCount, filter)
            // Extra pages are inserted only when the purchase is not owned, flag 2 is 0,
            // adPlacement is 1 or 2 and adInterval is non-zero. The placement value is passed to
            // insertAdPages unchanged, and every other case reuses allQuestions itself.
            filteredQuestions = if (!databaseHelper.isPurchased("rto_exam.gujarati.iap.remove_ads")) {
                when {
                    sessionManager.getFlag(2) == 0 && sessionManager.adPlacement == 1 && sessionManager.adInterval != 0 ->
                        AppUtils.insertAdPages(allQuestions, 1, sessionManager.adInterval)
                    sessionManager.getFlag(2) == 0 && sessionManager.adPlacement == 2 && sessionManager.adInterval != 0 ->
                        AppUtils.insertAdPages(allQuestions, 2, sessionManager.adInterval)
                    else -> allQuestions
                }
            } else {
                allQuestions
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            // On every load after the first, except under the bookmark filter, the remembered
            // position restarts at question 1.
            if (filter != QuestionFilter.Bookmarked && initialLoadDone) {
                sessionManager.currentPosition = 1
            }

            try {
                if (loadingProgressBar != null) {
                    loadingProgressBar.visibility = View.GONE
                }
                if (filteredQuestions.size > 0) {

                    // Only a null adapter is replaced. The filter listener nulls it before each
                    // reload, so each new load gets a fresh adapter starting on page 0.
                    if (pagerAdapter == null) {
                        pagerAdapter = QuestionPagerAdapter(filteredQuestions, supportFragmentManager)
                        viewPager.adapter = pagerAdapter
                        // Keeps three pages on each side of the current one alive in memory.
                        viewPager.offscreenPageLimit = 3
                    }
                    toolbar.tvPageCounter.typeface = AppUtils.getTypeface(this@PracticeActivity, 3)
                    // The counter shows the question number, not the page index, over the count of
                    // real questions. For example, with adInterval 3 and inserted pages, page
                    // index 4 reads as question 4.
                    toolbar.tvPageCounter.text = "${computeQuestionNumber(viewPager.currentItem)}/${allQuestions.size}"

                    // The fresh adapter opens at page 0, so Previous is hidden and Next appears
                    // only when there is a second page.
                    layoutPrevious.visibility = View.GONE
                    if (filteredQuestions.size <= 1) {
                        layoutNext.visibility = View.GONE
                    } else {
                        layoutNext.visibility = View.VISIBLE
                    }

                    // Right and wrong tallies cover only the current load and restart at zero each
                    // time.
                    rightCount = 0
                    wrongCount = 0
                    tvRightCount.text = rightCount.toString()
                    tvWrongCount.text = wrongCount.toString()

                    if (filter != QuestionFilter.Bookmarked) {

                        if (!initialLoadDone) {
                            // Offer to resume practice from the last stopped point.
                            // Checked only on the first load of this screen.

                            if (sessionManager.currentPosition > 1 && sessionManager.currentPosition <= allQuestions.size) {
                                // Resume is offered only on the first non-bookmark load, and only
                                // when the stored position lies in 2..allQuestions.size. For
                                // example, position 15 with 40 questions prompts, while 1 or 50
                                // does not.
                                showResumeDialog()
                            }
                        }
                    }

                    // *****************Tooltips Section*****************

                    if (filter != QuestionFilter.Bookmarked && databaseHelper.hasBookmarks(questionCount) && sessionManager.bookmarkTooltipCount < 2) {
                        // At most one tooltip appears per load. The bookmark tooltip wins when
                        // bookmarks exist, the bookmark filter is not active and it has been shown
                        // fewer than 2 times; otherwise the go-to tooltip appears, under the same
                        // limit.
                        showBookmarkTooltip()
                    } else if (sessionManager.goToTooltipCount < 2) {
                        showGoToTooltip()
                    }

                    // *****************Tooltips Section*****************

                    toolbar.tvPageCounter.visibility = View.VISIBLE
                    layoutPracticeFooter.visibility = View.VISIBLE
                    viewSeparator.visibility = View.VISIBLE
                    layoutNoQuestion.visibility = View.GONE
                } else {
                    // With no questions, the pager is emptied and a message chosen by the filter
                    // replaces the counter and footer.
                    toolbar.tvPageCounter.text = ""
                    viewPager.adapter = null
                    toolbar.tvPageCounter.visibility = View.INVISIBLE
                    layoutPracticeFooter.visibility = View.GONE
                    viewSeparator.visibility = View.GONE
                    layoutNoQuestion.visibility = View.VISIBLE
                    if (filter == QuestionFilter.Bookmarked) {
                        tvNoQuestion.setText(R.string.no_question_bookmarked_message)
                    } else {
                        tvNoQuestion.setText(R.string.no_question_found_message)
                    }
                }
            } catch (ex: Exception) {
                // An exception while updating views is only printed. The finally block still makes
                // the filter button clickable again, so filtering stays possible after a failure.
                ex.printStackTrace()
            } finally {
                toolbar.tvBookmarkFilter.isClickable = true
            }
            // Set after the first completed load, whether or not it succeeded, which turns off the
            // resume check for later loads.
            initialLoadDone = true
        }
    }

    // position is a page index into filteredQuestions. The bookmark is stored through the database
    // first, then mirrored on the in-memory question and announced to the adapter.
    override fun setQuestionBookmarked(position: Int, isBookmarked: Boolean) {
        databaseHelper.setBookmark(filteredQuestions[position].quesId, isBookmarked)
        filteredQuestions[position].isBookmarked = isBookmarked
        pagerAdapter?.notifyDataSetChanged()
    }

    // Pre-increments the tally before showing it, so the first right answer displays 1, and logs
    // the outcome as an analytics event.
    override fun onAnswerResult(isRight: Boolean) {
        val result: String
        if (isRight) {
            tvRightCount.text = (++rightCount).toString()
            result = "Right"
        } else {
            tvWrongCount.text = (++wrongCount).toString()
            result = "Wrong"
        }
        analyticsHelper.trackEvent("Practice", "Answer", result)
    }

    // Order matters here. The layout must be set before any synthetic view is touched, the helpers
    // must exist before the tooltips, ads and task use them, and questionCount and filter must be
    // assigned before the load task starts.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice)

        databaseHelper = DatabaseHelper(this)
        connectionDetector = ConnectionDetector(this)
        sessionManager = SessionManager(this)
        MobileAds.initialize(applicationContext, getString(R.string.admob_app_id))
        analyticsHelper = AnalyticsHelper(this)

        tvRightCount.setTypeface(AppUtils.getTypeface(this, 5), Typeface.BOLD)
        tvWrongCount.setTypeface(AppUtils.getTypeface(this, 5), Typeface.BOLD)
        toolbar.tvPageCounter.typeface = AppUtils.getTypeface(this, 5)

        setupToolbar()
        toolbar.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back)
        toolbar.tvToolbarTitle.text = getString(R.string.practice)

        questionCount = sessionManager.questionCount
        layoutCounters.visibility = View.VISIBLE
        toolbar.tvPageCounter.visibility = View.VISIBLE

        adjustButtonsForScreen()

        admobInterstitial = com.google.android.gms.ads.InterstitialAd(this)
        admobInterstitial?.adUnitId = getString(R.string.ad_id_interstitial_am_practice)

        facebookInterstitial = InterstitialAd(this, getString(R.string.ad_id_interstitial_fb_practice))

        // Page views are counted from zero for each new instance of this screen.
        sessionManager.pageViews = 0

        // An adFrequency of 0 turns interstitials off: nothing is requested here or in
        // onPageSelected, and showInterstitialAd shows nothing.
        if (sessionManager.adFrequency != 0) {
            requestInterstitialAd()
        }

        loadBannerAd(1)

        // This class never saves Bookmarked. The popup skips it, and the resume dialog only runs
        // under other filters.
        filter = sessionManager.savedFilter
        tvBookmarkFilter.text = getString(filter.labelRes)
        loadTask = LoadQuestionsTask().execute()
    }

    // Wires navigation, the filter and counter buttons, and both the text and icon forms of
    // Previous and Next to this activity's onClick. The page listener drives the counter, the
    // stored position, the arrows and interstitials.
    private fun setupToolbar() {
        toolbar.toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
        toolbar.tvBookmarkFilter.setOnClickListener(this)
        toolbar.tvPageCounter.setOnClickListener(this)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Any page change ends the pending-ad state, so a later onStop finishes the
                // activity again.
                adPending = false
                if (allQuestions.size > 0) {
                    toolbar.tvPageCounter.text = "${computeQuestionNumber(position)}/${allQuestions.size}"
                    analyticsHelper.trackEvent("Practice", "Question", "Question : ${computeQuestionNumber(position)}")
                } else {
                    toolbar.tvPageCounter.text = ""
                }
                // In order to remember last seen question.
                // This value will not be stored in the preference for bookmarked questions.
                if (filter != QuestionFilter.Bookmarked) {
                    // Stored as a question number, not a page index, so the resume dialog can
                    // convert it back with computePagerIndex.
                    sessionManager.currentPosition = computeQuestionNumber(position)
                }
                if (position == 0) {
                    layoutPrevious.visibility = View.GONE
                } else {
                    layoutPrevious.visibility = View.VISIBLE
                }

                // Next hides on the last page of filteredQuestions, counting inserted pages.
                if (position == filteredQuestions.size - 1) {
                    layoutNext.visibility = View.GONE
                } else {
                    layoutNext.visibility = View.VISIBLE
                }

                // In order to check Show ad or not to show depending on page view
                sessionManager.pageViews = sessionManager.pageViews + 1
                // Page views still count while the task runs, but no ad is shown or requested
                // until it finishes.
                if (loadTask != null && loadTask?.status == AsyncTask.Status.RUNNING) {
                    // Questions are still loading asynchronously. Displaying ads is too early. Do nothing.
                } else {
                    // A loaded ad goes to showInterstitialAd, which still requires pageViews to
                    // reach adFrequency. An unloaded one is requested again when interstitials are
                    // on.
                    if (checkInterstitialReady()) {
                        showInterstitialAd()
                    } else if (sessionManager.adFrequency != 0) {
                        requestInterstitialAd()
                    }
                }
            }
        })

        btnPrevious.setOnClickListener(this)
        ivPrevious.setOnClickListener(this)
        btnNext.setOnClickListener(this)
        ivNext.setOnClickListener(this)
    }

    // Shows the go-to tooltip once. It pops in with a bounce between 500 and 1000 ms, fades out
    // between 3500 and 4000 ms, and is hidden when the set ends. Each call counts toward the limit
    // of 2 checked in onPostExecute.
    private fun showGoToTooltip() {
        animationSet = AnimationSet(false)

        // Scales from nothing to full size around a fixed point 50 px from the view's left and top
        // edges.
        val animation = ScaleAnimation(0f, 1f, 0f, 1f, Animation.ABSOLUTE, 50f, Animation.ABSOLUTE, 50f)
        animation.startOffset = 500
        animation.duration = 500
        animation.interpolator = BounceInterpolator()

        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.startOffset = 3500
        fadeOut.duration = 500

        animationSet.addAnimation(animation)
        animationSet.addAnimation(fadeOut)
        tvTooltipGTQ.visibility = View.VISIBLE
        tvTooltipGTQ.startAnimation(animationSet)
        sessionManager.goToTooltipCount = sessionManager.goToTooltipCount + 1
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                tvTooltipGTQ.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
    }

    // Same animation and counting as showGoToTooltip, applied to the bookmark-filter tooltip and
    // its own counter. Both methods overwrite the shared animationSet field.
    private fun showBookmarkTooltip() {
        animationSet = AnimationSet(false)

        val animation = ScaleAnimation(0f, 1f, 0f, 1f, Animation.ABSOLUTE, 50f, Animation.ABSOLUTE, 50f)
        animation.startOffset = 500
        animation.duration = 500
        animation.interpolator = BounceInterpolator()

        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.startOffset = 3500
        fadeOut.duration = 500

        animationSet.addAnimation(animation)
        animationSet.addAnimation(fadeOut)
        tvTooltipBF.visibility = View.VISIBLE
        tvTooltipBF.startAnimation(animationSet)
        sessionManager.bookmarkTooltipCount = sessionManager.bookmarkTooltipCount + 1
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                tvTooltipBF.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
    }

    // Asks whether to continue from sessionManager.currentPosition. Yes jumps there, while No or
    // Back resets the stored position to 1 and saves the current filter. Touches outside the
    // dialog do not close it.
    private fun showResumeDialog() {
        val resumeDialog = Dialog(this, R.style.CustomDialogTheme)
        resumeDialog.setContentView(R.layout.layout_dialog_alert)

        val dialogTitle = resumeDialog.findViewById<TextView>(R.id.tvDialogTitle)
        dialogTitle.setText(R.string.practice)

        val message = resumeDialog.findViewById<TextView>(R.id.tvDialogMessage)
        val yesButton = resumeDialog.findViewById<TextView>(R.id.tvDialogPositive)
        val noButton = resumeDialog.findViewById<TextView>(R.id.tvDialogNegative)

        message.movementMethod = ScrollingMovementMethod()
        message.setText(R.string.resume_practice_message)
        yesButton.setText(R.string.yes)
        noButton.setText(R.string.no)

        yesButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                resumeDialog.dismiss()
                // The stored value is a question number, so it is mapped to the page index that
                // accounts for inserted pages.
                viewPager.setCurrentItem(computePagerIndex(sessionManager.currentPosition), true)
            }
        })

        noButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                resumeDialog.dismiss()
                sessionManager.currentPosition = 1
                sessionManager.savedFilter = filter
            }
        })
        resumeDialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface) {
                sessionManager.currentPosition = 1
                sessionManager.savedFilter = filter
            }
        })

        resumeDialog.setCanceledOnTouchOutside(false)
        resumeDialog.setCancelable(true)
        resumeDialog.show()
    }

    // Lets the user jump to a question by number. Go is enabled only while the field has text, the
    // keyboard's Done acts as Go through GoToEditorListener, and Cancel dismisses the dialog
    // through DismissListener.
    private fun showGoToDialog() {
        analyticsHelper.trackEvent("Practice", "GoTo Dialog", "View")
        val goToDialog = Dialog(this, R.style.CustomDialogTheme)
        goToDialog.setContentView(R.layout.layout_dialog_goto)

        val edtPageNumber = goToDialog.findViewById<EditText>(R.id.edtPageNumber)
        val tvDialogPositive = goToDialog.findViewById<TextView>(R.id.tvDialogPositive)
        val tvDialogNegative = goToDialog.findViewById<TextView>(R.id.tvDialogNegative)

        edtPageNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (charSequence.length > 0) {
                    tvDialogPositive.isEnabled = true
                } else {
                    // Clearing the field also restores the normal hint after an invalid-number
                    // message.
                    edtPageNumber.setHint(R.string.enter_question_number)
                    edtPageNumber.setHintTextColor(resources.getColor(R.color.appColorHint))
                    tvDialogPositive.isEnabled = false
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })

        edtPageNumber.setOnEditorActionListener(GoToEditorListener(tvDialogPositive))
        tvDialogPositive.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (edtPageNumber.text.toString().trim { it <= ' ' } != "") {
                    val pageNumber = Integer.parseInt(edtPageNumber.text.toString().trim { it <= ' ' })
                    // Valid numbers run from 1 to allQuestions.size, counting real questions only.
                    // For example, with 40 questions, entering 0 or 41 clears the field, shows a
                    // red hint and keeps the dialog open.
                    if (pageNumber <= 0 || pageNumber > allQuestions.size) {
                        edtPageNumber.setText("")
                        edtPageNumber.setHint(R.string.invalid_question_number)
                        edtPageNumber.setHintTextColor(resources.getColor(R.color.appColorRed))
                    } else {
                        goToDialog.dismiss()
                        // The number is converted to a page index so that inserted pages are
                        // skipped over.
                        viewPager.setCurrentItem(computePagerIndex(pageNumber), true)
                    }
                }
            }
        })
        tvDialogNegative.setOnClickListener(DismissListener(goToDialog))

        goToDialog.setCanceledOnTouchOutside(true)
        goToDialog.setCancelable(true)
        // Opens with the keyboard shown, so the number can be typed at once.
        goToDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        goToDialog.show()
    }

    // Before leaving, adjusts lastPage if an interstitial is pending and cancels the load task.
    // Failures are logged, and the back action still happens.
    override fun onBackPressed() {
        try {
            if (sessionManager.adFrequency != 0 && adPending) {
                // Only when lastPage has reached totalPages - 1 or beyond, and is not 0, is it
                // pulled back to totalPages - 2. For example, totalPages 10 with lastPage 9 or 12
                // gives 8.
                if (sessionManager.lastPage >= sessionManager.totalPages - 1) {
                    if (sessionManager.lastPage != 0) {
                        sessionManager.lastPage = sessionManager.totalPages - 2
                    }
                }
            }

            if (loadTask != null) {
                // cancel(true) interrupts doInBackground if it is running, and onPostExecute is
                // then not called.
                loadTask?.cancel(true)
            }
        } catch (ex: Exception) {
            Logger.errorLog.log("Error in canceling prepareQuestionsAsync in PracticeActivity: ${ex.message}")
        }
        super.onBackPressed()
    }

    // Screens narrower than 360 dp swap the text Previous and Next buttons for icon versions. Both
    // forms share the same click handling.
    private fun adjustButtonsForScreen() {
        val displayMetrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(displayMetrics)
        if (AppUtils.toDp(displayMetrics.widthPixels) < 360) {
            btnPrevious.visibility = View.GONE
            btnNext.visibility = View.GONE
            ivPrevious.visibility = View.VISIBLE
            ivNext.visibility = View.VISIBLE
        }
    }

    // attempt counts AdMob attempts: each failed load tries again with attempt + 1 while it is
    // below maxAdRetries. With a limit of 3, that is the first attempt plus two retries.
    private fun loadBannerAd(attempt: Int) {
        // No banner when ads are purchased, when offline, or when the ad status is not 1.
        if (databaseHelper.isPurchased("rto_exam.gujarati.iap.remove_ads") || !connectionDetector.isConnected() || sessionManager.getAdStatus() != 1) {
            layoutBannerAdMob.visibility = View.GONE
            layoutBannerFB.visibility = View.GONE
        } else if (sessionManager.bannerAdType == 1) {
            // bannerAdType 1 uses an AdMob banner built in code, 2 uses a Facebook banner, and any
            // other value shows no banner.
            layoutBannerAdMob.visibility = View.VISIBLE
            val adView = com.google.android.gms.ads.AdView(this)
            adView.adUnitId = getString(R.string.ad_id_banner_am_practice)

            adView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    if (attempt < sessionManager.maxAdRetries) {
                        loadBannerAd(attempt + 1)
                    }
                }
            }
            ValueUtils.attachAdView(this, layoutBannerAdMob, adView)
            adView.loadAd(AdRequest.Builder().build())
        } else if (sessionManager.bannerAdType == 2) {
            facebookBannerAd = AdView(this, getString(R.string.ad_id_banner_fb_practice), AdSize.BANNER_HEIGHT_50)
            layoutBannerFB.addView(facebookBannerAd)

            facebookBannerAd?.setAdListener(object : com.facebook.ads.AdListener {
                override fun onAdClicked(ad: Ad) {
                }

                override fun onAdLoaded(ad: Ad) {
                    // The Facebook container stays hidden until an ad actually loads, and an error
                    // hides both containers.
                    layoutBannerFB.visibility = View.VISIBLE
                }

                override fun onError(ad: Ad?, error: AdError?) {
                    layoutBannerAdMob.visibility = View.GONE
                    layoutBannerFB.visibility = View.GONE
                }

                override fun onLoggingImpression(ad: Ad) {
                }
            })
            facebookBannerAd?.loadAd()
        } else {
            layoutBannerAdMob.visibility = View.GONE
            layoutBannerFB.visibility = View.GONE
        }
    }

    // True only when the purchase is not owned and the ad of the configured provider (1 AdMob, 2
    // Facebook) has finished loading. Any other provider value yields false.
    private fun checkInterstitialReady(): Boolean {
        val isPurchased = databaseHelper.isPurchased("rto_exam.gujarati.iap.remove_ads")
        if (!isPurchased) {
            if (this.sessionManager.interstitialAdProvider == 1) {
                return admobInterstitial != null && ValueUtils.isTrue(admobInterstitial?.isLoaded)
            } else if (this.sessionManager.interstitialAdProvider == 2) {
                return facebookInterstitial != null && ValueUtils.isTrue(facebookInterstitial?.isAdLoaded)
            }
        }
        return false
    }

    // Shows the loaded interstitial of the configured provider once pageViews reaches adFrequency;
    // with adFrequency 5, that happens on the fifth counted page view. Showing resets the count to
    // 0 and marks an ad as pending.
    private fun showInterstitialAd() {
        if (!databaseHelper.isPurchased("rto_exam.gujarati.iap.remove_ads")) {
            if (sessionManager.adFrequency != 0 && sessionManager.pageViews >= sessionManager.adFrequency) {
                if (sessionManager.interstitialAdProvider == 1) {
                    if (ValueUtils.isTrue(admobInterstitial?.isLoaded)) {
                        // If a new ad is shown, current page view becomes 0
                        sessionManager.pageViews = 0
                        // Set before show(), so an onStop that runs while the ad covers the screen
                        // does not finish the activity.
                        adPending = true
                        admobInterstitial?.show()
                    }
                } else if (sessionManager.interstitialAdProvider == 2) {
                    if (ValueUtils.isTrue(facebookInterstitial?.isAdLoaded)) {
                        // If a new ad is shown, current page view becomes 0
                        sessionManager.pageViews = 0
                        adPending = true
                        facebookInterstitial?.show()
                    }
                }
            }
        }
    }

    // Loads the next interstitial for the configured provider, only when the purchase is not owned
    // and a connection exists.
    private fun requestInterstitialAd() {
        if (!databaseHelper.isPurchased("rto_exam.gujarati.iap.remove_ads") && connectionDetector.isConnected()) {
            if (sessionManager.interstitialAdProvider == 1) {
                val adRequest = AdRequest.Builder()
                        .addTestDevice("YOUR_DEVICE_HASH")
                        .build()

                // Closing a shown ad immediately requests the next one, so an ad can be ready when
                // the count reaches adFrequency again. A failed load is not retried here;
                // onPageSelected asks again on the next page change.
                admobInterstitial?.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        requestInterstitialAd()
                    }

                    override fun onAdLoaded() {}

                    override fun onAdOpened() {}

                    override fun onAdFailedToLoad(errorCode: Int) {}

                    override fun onAdLeftApplication() {}
                }
                admobInterstitial?.loadAd(adRequest)

            } else if (sessionManager.interstitialAdProvider == 2) {
                facebookInterstitial?.setAdListener(object : InterstitialAdListener {
                    override fun onInterstitialDisplayed(ad: Ad) {
                    }

                    override fun onError(ad: Ad?, error: AdError?) {
                    }

                    override fun onAdLoaded(ad: Ad) {
                    }

                    override fun onAdClicked(ad: Ad) {
                    }

                    // Dismissing a Facebook interstitial likewise requests the next one.
                    override fun onInterstitialDismissed(ad: Ad) {
                        requestInterstitialAd()
                    }

                    override fun onLoggingImpression(ad: Ad) {}
                })
                facebookInterstitial?.loadAd()
            }
        }
    }

    /**
     * This function will find the pager index (which starts from 0) given a specific question number.
     * The reason for the complex mathematics behind this is that when extra pages are inserted into the ViewPager
     * the number of pages increases. Therefore we have to re-compute the exact position at which the requested
     * question will be shown
     * */
    private fun computePagerIndex(questionNumber: Int): Int {
        if (allQuestions.size != filteredQuestions.size) {
            if (sessionManager.adPlacement == 1 && sessionManager.adInterval != 0) {
                // Worked example with adInterval 3, for the layout these formulas fit: q1 q2 q3 X
                // q4 q5 q6 X q7, where X is an extra page. Question 3 divides evenly, giving 3 - 2
                // + 1 = 2; question 4 gives 4 - 1 + 1 = 4; question 7 gives 7 - 1 + 2 = 8. Both
                // placements use the same arithmetic.
                return if (questionNumber % sessionManager.adInterval == 0) {
                    questionNumber - 2 + (questionNumber / sessionManager.adInterval)
                } else {
                    questionNumber - 1 + (questionNumber / sessionManager.adInterval)
                }
            } else if (sessionManager.adPlacement == 2 && sessionManager.adInterval != 0) {
                return if (questionNumber % sessionManager.adInterval == 0) {
                    questionNumber - 2 + (questionNumber / sessionManager.adInterval)
                } else {
                    questionNumber - 1 + (questionNumber / sessionManager.adInterval)
                }
            }
        } else {
            // With no inserted pages, question n sits at index n - 1.
            return questionNumber - 1
        }
        // Any other placement value falls back to the plain mapping.
        return questionNumber - 1
    }

    /**
     * This function will find the question number (starting from 1) given a specific pager index.
     * The reason for the complex mathematics behind this is that when extra pages are inserted into the ViewPager
     * the number of pages increases. Therefore we have to "adjust" the position at which the requested
     * question will be shown
     * */
    private fun computeQuestionNumber(pagerIndex: Int): Int {
        if (allQuestions.size != filteredQuestions.size) {
            if (sessionManager.adPlacement == 1 || sessionManager.adPlacement == 2) {
                if (sessionManager.adInterval != 0) {
                    // Reverse of computePagerIndex, with adInterval 3: each index where index + 1
                    // is a multiple of 4 is an extra page and reports the question before it.
                    // Index 3 gives 3 - (1 - 1) = 3, and index 7 gives 7 - (2 - 1) = 6. For other
                    // pages, index 4 gives 5 - 1 = 4 and index 8 gives 9 - 2 = 7.
                    return if (pagerIndex != 0 && (pagerIndex + 1) % (sessionManager.adInterval + 1) == 0) {
                        pagerIndex - ((pagerIndex + 1) / (sessionManager.adInterval + 1) - 1)
                    } else {
                        pagerIndex + 1 - ((pagerIndex + 1) / (sessionManager.adInterval + 1))
                    }
                }
            }
        }
        // With equal list sizes, any other placement or an interval of 0, index n is question n +
        // 1.
        return pagerIndex + 1
    }

    // Builds a new popup each time the filter button is pressed, marking the active filter with a
    // check drawable on the right of its row. Question is handled by the else branch.
    private fun createFilterPopup(): PopupWindow {
        val popup = PopupWindow(this)
        val layout = LayoutInflater.from(this).inflate(R.layout.layout_popup_bf, null, false)

        val tvAll = layout.findViewById<TextView>(R.id.tvAll)
        val tvBookmarks = layout.findViewById<TextView>(R.id.tvBookmarks)
        val tvTrafficSigns = layout.findViewById<TextView>(R.id.tvTrafficSigns)
        val tvQuestion = layout.findViewById<TextView>(R.id.tvQuestion)

        when (filter) {
            QuestionFilter.All -> {
                tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0)
                tvBookmarks.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tvTrafficSigns.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tvQuestion.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            QuestionFilter.Bookmarked -> {
                tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tvBookmarks.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0)
                tvTrafficSigns.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tvQuestion.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            QuestionFilter.TrafficSign -> {
                tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tvBookmarks.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tvTrafficSigns.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0)
                tvQuestion.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            else -> {
                tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tvBookmarks.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tvTrafficSigns.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tvQuestion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0)
            }
        }

        // Each row gets its own listener, but all of them behave alike by reading the clicked
        // view's id.
        tvAll.setOnClickListener(createFilterClickListener(popup))
        tvBookmarks.setOnClickListener(createFilterClickListener(popup))
        tvTrafficSigns.setOnClickListener(createFilterClickListener(popup))
        tvQuestion.setOnClickListener(createFilterClickListener(popup))

        popup.isFocusable = true
        // The width comes from the same dimension that onClick uses to position the popup.
        popup.width = resources.getDimension(R.dimen.bf_popup_window_width).toInt()
        popup.height = WindowManager.LayoutParams.WRAP_CONTENT
        popup.contentView = layout
        return popup
    }

    private fun createFilterClickListener(popup: PopupWindow): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View) {
                // An unknown id falls back to All.
                var selectedFilter = QuestionFilter.All
                when (view.id) {
                    R.id.tvAll -> selectedFilter = QuestionFilter.All
                    R.id.tvBookmarks -> selectedFilter = QuestionFilter.Bookmarked
                    R.id.tvTrafficSigns -> selectedFilter = QuestionFilter.TrafficSign
                    R.id.tvQuestion -> selectedFilter = QuestionFilter.Question
                }
                filter = selectedFilter
                // Bookmarked applies to this session only and is never saved, so a restart returns
                // to the last non-bookmark filter.
                if (filter != QuestionFilter.Bookmarked) {
                    sessionManager.savedFilter = filter
                }
                // Reloads only when the label differs from the last pick. The comparison uses the
                // converted label string, not the enum.
                if (filter.label != filterLabel) {
                    filterLabel = filter.label
                    tvBookmarkFilter.text = getString(filter.labelRes)
                    analyticsHelper.trackEvent("Bookmark Filter", "Filter:${filter.name}", "Any Question Bookmarked: ${if(databaseHelper.hasBookmarks(sessionManager.questionCount)){"Yes"}else{"No"}}")
                    // Cleared so that onPostExecute builds a fresh adapter over the new list. The
                    // new task replaces loadTask, which onBackPressed and onPageSelected consult.
                    pagerAdapter = null
                    loadTask = LoadQuestionsTask().execute()
                }
                popup.dismiss()
            }
        }
    }

    // Releases the Facebook banner and interstitial before the activity goes away.
    override fun onDestroy() {
        if (facebookBannerAd != null) {
            facebookBannerAd?.destroy()
        }

        if (facebookInterstitial != null) {
            facebookInterstitial?.destroy()
        }
        super.onDestroy()
    }

    // Shared click handler. The text and icon arrows map to the same move, bounded by the first
    // and last page.
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnNext, R.id.ivNext -> {
                if (viewPager.currentItem != filteredQuestions.size - 1) {
                    viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                }
            }

            R.id.btnPrevious, R.id.ivPrevious -> {
                if (viewPager.currentItem != 0) {
                    viewPager.setCurrentItem(viewPager.currentItem - 1, true)
                }
            }

            R.id.tvBookmarkFilter -> {
                // Clear all tooltip animations and hide if visible
                tvTooltipBF.clearAnimation()
                // Stopping both tooltip animations and hiding the tooltips keeps them from showing
                // over the popup or dialog that follows.
                tvTooltipBF.visibility = View.GONE
                tvTooltipGTQ.clearAnimation()
                tvTooltipGTQ.visibility = View.GONE

                // Create popup only when filter button is clicked and show the popup.
                filterPopup = createFilterPopup()
                // Drops below the clicked button, shifted horizontally by the button's x plus its
                // width minus the popup width, converted to whole pixels.
                filterPopup?.showAsDropDown(view, (toolbar.tvBookmarkFilter.x + toolbar.tvBookmarkFilter.width - resources.getDimension(R.dimen.bf_popup_window_width)).toInt(), 0)
            }

            R.id.tvPageCounter -> {
                // Clear all tooltip animations and hide if visible
                tvTooltipBF.clearAnimation()
                tvTooltipBF.visibility = View.GONE
                tvTooltipGTQ.clearAnimation()
                tvTooltipGTQ.visibility = View.GONE

                showGoToDialog()
            }
        }
    }

    override fun onStop() {
        // Leaving the foreground ends this screen, except for the interstitial it shows itself.
        // Coming back creates a new instance, which reloads and resets the page-view count.
        if (!adPending) finish()
        super.onStop()
    }
}
