/*
 * Runs a multiple-choice exam with three screens: instructions, questions and result. It loads the
 * exam and its question set from DatabaseHelper, using the exam id kept in SessionManager.
 * screenState (1, 2 or 3) decides which layouts are shown and what the back key does.
 * currentIndex, rightCount and wrongCount are shared by the Next button and by ExamTimer.onFinish,
 * and both of them advance to showQuestion or end in showResult. showResult stores pass or fail
 * and records analytics, and AdMob or Facebook banners and interstitials are loaded and shown
 * according to SessionManager settings.
 */
package com.symetra.rtoexamingujarati.screen.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.database.DatabaseHelper
import com.symetra.rtoexamingujarati.utils.AnalyticsHelper
import com.symetra.rtoexamingujarati.utils.AppUtils
import com.symetra.rtoexamingujarati.utils.ConnectionDetector
import com.symetra.rtoexamingujarati.utils.Logger
import com.symetra.rtoexamingujarati.utils.RateApp
import com.symetra.rtoexamingujarati.utils.SessionManager
import com.symetra.rtoexamingujarati.utils.ValueUtils
import com.symetra.rtoexamingujarati.model.Exam
import com.symetra.rtoexamingujarati.model.Question
import com.symetra.rtoexamingujarati.widget.CustomTextView
import com.symetra.rtoexamingujarati.widget.ImageRadioButton.OnIRBCheckChangeListener
import kotlinx.android.synthetic.main.activity_exam.*
import java.util.ArrayList

class ExamActivity : BaseActivity(), View.OnClickListener {

    // Data Access
    private lateinit var databaseHelper: DatabaseHelper
    private lateinit var sessionManager: SessionManager

    // Ads

    private var adMobInterstitial: InterstitialAd? = null
    private var fbInterstitial: com.facebook.ads.InterstitialAd? = null

    private var fbBannerAd: AdView? = null

    // Connection Detector
    private lateinit var connectionDetector: ConnectionDetector

    /**
     * Questions for this run; generateQuestionSet replaces the whole list, and the answer, status
     * and bookmark fields of its items are updated in place while the exam runs.
     */
    private var questionList: ArrayList<Question> = ArrayList()
    /**
     * Running score, shown in tvRightCount and tvWrongCount after every answer or timeout and
     * compared with minCorrectCount in showResult.
     */
    private var rightCount = 0
    private var wrongCount = 0
    /**
     * Zero-based position of the question on screen; it also counts how many questions have been
     * answered or timed out so far.
     */
    private var currentIndex = 0

    /**
     * Read from SessionManager in onCreate and used for every database call about this exam.
     */
    private var selectedExamId = 0
    /**
     * Either one timer for the whole exam, created when Start is tapped, or a new timer for each
     * question, created in showQuestion; it is cancelled in showResult and onDestroy.
     */
    private var countDownTimer: ExamTimer? = null
    /**
     * 1 is instructions, 2 is questions in progress and 3 is the result screen; see
     * updateScreenForState and onBackPressed.
     */
    private var screenState = 1

    companion object {
        /**
         * ExamTimer calls onTick every 100 ms, so the toolbar countdown is refreshed about ten
         * times a second.
         */
        private const val tickIntervalMs = 100
    }

    /**
     * Null until the database returns the exam; the Start button tries to load it again if it is
     * still null.
     */
    private var exam: Exam? = null

    // Click Listeners for Option ImageRadioButtons
    private lateinit var option1Listener: OnIRBCheckChangeListener
    private lateinit var option2Listener: OnIRBCheckChangeListener
    private lateinit var option3Listener: OnIRBCheckChangeListener
    private lateinit var option4Listener: OnIRBCheckChangeListener

    // Dialog Stop Exam
    private var exitDialog: Dialog? = null
    // Analytics
    private lateinit var analytics: AnalyticsHelper
    // RateApp Helper

    private lateinit var rateApp: RateApp

    // Posted with a delay after a passed exam to prompt for rating
    private var handler: Handler?= null
    /**
     * Opens the rating dialog, after first setting the rate status in SessionManager to 5;
     * showResult posts it with a delay and onDestroy removes it.
     */
    private var rateDialogRunnable: Runnable?= null

    /**
     * Builds the helpers, loads the exam and its questions, fills the instructions screen, then
     * prepares the interstitials and starts the first banner request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_exam)

        databaseHelper = DatabaseHelper(this)
        sessionManager = SessionManager(this)
        connectionDetector = ConnectionDetector(this)
        analytics = AnalyticsHelper(this)
        rateApp = RateApp(this)

        handler = Handler()
        rateDialogRunnable = Runnable {
            sessionManager.setRateAppStatus(5)
            rateApp.showRateDialog()
        }

        // Ads are set up before any ad view or request in this activity is created.
        MobileAds.initialize(this@ExamActivity.applicationContext, this@ExamActivity.getString(R.string.admob_app_id))


        // Get selected exam id from SessionManager and load the exam
        selectedExamId = SessionManager(this@ExamActivity).getSelectedExamId()
        // May be null; the Start button retries the lookup.
        exam = databaseHelper.getExam(selectedExamId)

        // Initialize Views
        toolbar.findViewById<TextView>(R.id.tvTime).typeface = AppUtils.getTypeface(this@ExamActivity, 5)
        tvRightCount.setTypeface(AppUtils.getTypeface(this@ExamActivity, 5), Typeface.BOLD)
        tvWrongCount.setTypeface(AppUtils.getTypeface(this@ExamActivity, 5), Typeface.BOLD)

        setupViews()
        // The third value is the number of seconds per question; for example 480000 ms over 15
        // questions gives 480000 / (15 * 1000) = 32.
        tvInstructionsMessage.text = getString(R.string.instructions_message,
                exam?.totalQuestionsCount.toString(),
                exam?.minCorrectCount.toString(),
                exam?.let { it.totalTimeInMillis / (it.totalQuestionsCount * 1000) }.toString())

        toolbar.findViewById<Toolbar>(R.id.toolbar).apply {
            navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back)
        }

        toolbar.findViewById<CustomTextView>(R.id.tvToolbarTitle).text = getString(R.string.exam)

        // Create Question List
        generateQuestionSet()

        // Each interstitial object is created once and reused, so loadInterstitialAd can request a
        // new ad later without building another one.
        adMobInterstitial = InterstitialAd(this@ExamActivity)
        adMobInterstitial?.adUnitId = getString(R.string.ad_id_interstitial_am_exam)

        fbInterstitial = com.facebook.ads.InterstitialAd(this@ExamActivity, getString(R.string.ad_id_interstitial_fb_exam))

        loadInterstitialAd()
        // Starts the banner setup at attempt 1; each failed AdMob load can call it again with a
        // higher attempt number.
        setupBannerAds(1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results carrying request code 1001 are passed on to RateApp; other request codes are
        // ignored here.
        if (requestCode == 1001) {
            rateApp.onRateActivityResult()
        }
    }

    override fun onDestroy() {
        // The Facebook ad objects are released explicitly when the activity is destroyed.
        fbBannerAd?.destroy()
        fbInterstitial?.destroy()

        // Removes a pending rating prompt and stops the timer so neither runs on a destroyed activity.
        if (handler != null && rateDialogRunnable != null) {
            handler!!.removeCallbacks(rateDialogRunnable!!)
        }
        countDownTimer?.cancel()

        super.onDestroy()
    }

    override fun onBackPressed() {
        // Questions in progress (state 2) ask for confirmation first. The result screen (state 3)
        // shows an interstitial if one is ready before it closes, and the instructions screen
        // closes right away.
        when (screenState) {
            2 -> {
                showExitDialog()
            }
            3 -> {
                showInterstitialAd()
                super.onBackPressed()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }
    /**
     * Returns the text with its last character drawn at 80 percent of normal size; the text must
     * not be empty, because the second span starts at text.length - 1.
     */
    private fun buildSizedSpannable(text: String): Spannable {
        val spannable = SpannableString(text)
        spannable.setSpan(RelativeSizeSpan(1f), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(RelativeSizeSpan(0.8f), text.length - 1, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
    /**
     * Wires up the four option buttons so that they behave as a single-choice group, and routes
     * all other clicks to onClick.
     */
    private fun setupViews() {
        val toolbar : Toolbar = this.toolbar.findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        option1Listener = object : OnIRBCheckChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // The listeners are removed first, so that the setIRBChecked(false) calls below
                // cannot call back into a listener while this one is running; all four are
                // attached again at the end.
                irbOption1.setOnIRBCheckChangeListener(null)
                irbOption2.setOnIRBCheckChangeListener(null)
                irbOption3.setOnIRBCheckChangeListener(null)
                irbOption4.setOnIRBCheckChangeListener(null)

                // When option 1 is checked, only option 1 gets the checked background and the
                // other three are unchecked. When it is unchecked, only its own background is
                // reset.
                if (isChecked) {
                    irbOption1.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_checked))
                    irbOption2.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_unchecked))
                    irbOption3.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_unchecked))
                    irbOption4.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_unchecked))

                    irbOption2.setIRBChecked(false)
                    irbOption3.setIRBChecked(false)
                    irbOption4.setIRBChecked(false)
                } else {
                    irbOption1.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_unchecked))
                }

                irbOption1.setOnIRBCheckChangeListener(option1Listener)
                irbOption2.setOnIRBCheckChangeListener(option2Listener)
                irbOption3.setOnIRBCheckChangeListener(option3Listener)
                irbOption4.setOnIRBCheckChangeListener(option4Listener)
            }
        }

        // Same pattern as option1Listener, with option 2 as the chosen button.
        option2Listener = object : OnIRBCheckChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                irbOption1.setOnIRBCheckChangeListener(null)
                irbOption2.setOnIRBCheckChangeListener(null)
                irbOption3.setOnIRBCheckChangeListener(null)
                irbOption4.setOnIRBCheckChangeListener(null)

                if (isChecked) {
                    irbOption1.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_unchecked))
                    irbOption2.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_checked))
                    irbOption3.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_unchecked))
                    irbOption4.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_unchecked))

                    irbOption1.setIRBChecked(false)
                    irbOption3.setIRBChecked(false)
                    irbOption4.setIRBChecked(false)
                } else {
                    irbOption2.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_unchecked))
                }

                irbOption1.setOnIRBCheckChangeListener(option1Listener)
                irbOption2.setOnIRBCheckChangeListener(option2Listener)
                irbOption3.setOnIRBCheckChangeListener(option3Listener)
                irbOption4.setOnIRBCheckChangeListener(option4Listener)
            }
        }

        // Same pattern, with option 3 as the chosen button.
        option3Listener = object : OnIRBCheckChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                irbOption1.setOnIRBCheckChangeListener(null)
                irbOption2.setOnIRBCheckChangeListener(null)
                irbOption3.setOnIRBCheckChangeListener(null)
                irbOption4.setOnIRBCheckChangeListener(null)

                if (isChecked) {
                    irbOption1.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_unchecked))
                    irbOption2.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_unchecked))
                    irbOption3.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_checked))
                    irbOption4.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_unchecked))

                    irbOption1.setIRBChecked(false)
                    irbOption2.setIRBChecked(false)
                    irbOption4.setIRBChecked(false)
                } else {
                    irbOption3.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_unchecked))
                }

                irbOption1.setOnIRBCheckChangeListener(option1Listener)
                irbOption2.setOnIRBCheckChangeListener(option2Listener)
                irbOption3.setOnIRBCheckChangeListener(option3Listener)
                irbOption4.setOnIRBCheckChangeListener(option4Listener)
            }
        }

        // Same pattern, with option 4 as the chosen button.
        option4Listener = object : OnIRBCheckChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                irbOption1.setOnIRBCheckChangeListener(null)
                irbOption2.setOnIRBCheckChangeListener(null)
                irbOption3.setOnIRBCheckChangeListener(null)
                irbOption4.setOnIRBCheckChangeListener(null)

                if (isChecked) {
                    irbOption1.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_unchecked))
                    irbOption2.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_unchecked))
                    irbOption3.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_unchecked))
                    irbOption4.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_checked))

                    irbOption1.setIRBChecked(false)
                    irbOption2.setIRBChecked(false)
                    irbOption3.setIRBChecked(false)
                } else {
                    irbOption4.setIRBBackgroundDrawable(ContextCompat.getDrawable(this@ExamActivity, R.drawable.draw_back_rb_unchecked))
                }

                irbOption1.setOnIRBCheckChangeListener(option1Listener)
                irbOption2.setOnIRBCheckChangeListener(option2Listener)
                irbOption3.setOnIRBCheckChangeListener(option3Listener)
                irbOption4.setOnIRBCheckChangeListener(option4Listener)
            }
        }

        // Initial attachment; after this, the listeners put themselves back each time they run.
        irbOption1.setOnIRBCheckChangeListener(option1Listener)
        irbOption2.setOnIRBCheckChangeListener(option2Listener)
        irbOption3.setOnIRBCheckChangeListener(option3Listener)
        irbOption4.setOnIRBCheckChangeListener(option4Listener)

        // All of these views are handled by the single onClick below, which switches on the view
        // id.
        btnStart.setOnClickListener(this)
        ivBookmark.setOnClickListener(this)
        btnNext.setOnClickListener(this)
        tvHome.setOnClickListener(this)
        tvScoreCard.setOnClickListener(this)
        tvTryAgain.setOnClickListener(this)
    }

    /**
     * Dispatches the screen buttons: Start begins the exam, Next scores the answer and moves on,
     * and the result buttons open the review, go home or restart.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnStart -> {
                if (exam == null) {
                    exam = databaseHelper.getExam(selectedExamId)
                    // performClick re-enters this branch once the exam is found, so the start
                    // steps run only with a non-null exam; without one the tap does nothing.
                    if (exam != null) btnStart.performClick()
                } else {
                    analytics.trackEvent("Exam", "Gave Exam Instruction", "Start Exam")
                    // The question number is sent 1-based, so the first question is reported as 1.
                    analytics.trackEvent("Exam", "Question", (currentIndex + 1).toString())

                    // Start Timer
                    if (!ValueUtils.isTrue(exam?.isTimePerQue)) {
                        toolbar.findViewById<TextView>(R.id.tvTime).text = buildSizedSpannable(getString(R.string.seconds_, (ValueUtils.longOrZero(exam?.totalTimeInMillis) / 1000).toString()))
                        // The countdown runs the whole totalTimeInMillis that the label above
                        // shows, for example 480000 ms as 480 seconds. In this mode onTick
                        // only changes the colour, and onFinish goes straight to the result.
                        countDownTimer = ExamTimer(ValueUtils.longOrZero(exam?.totalTimeInMillis), tickIntervalMs.toLong())
                        countDownTimer?.start()
                    }

                    // Show First Question
                    showQuestion()

                    // The state is set before updateScreenForState, so the question layout appears
                    // and from then on the back key asks for confirmation.
                    screenState = 2
                    updateScreenForState()

                    // Set after showQuestion, so it replaces any label that showQuestion set.
                    btnNext.setText(R.string.next_question)
                }
            }

            // Toggles the bookmark of the question on screen, both in memory and in the database,
            // and updates the icon to match.
            R.id.ivBookmark -> {
                // Set Bookmark State
                questionList[currentIndex].isBookmarked = !questionList[currentIndex].isBookmarked

                // Bookmark or Remove Bookmark in Database
                databaseHelper.setBookmark(questionList[currentIndex].quesId, questionList[currentIndex].isBookmarked)

                ivBookmark.setImageResource(if (questionList[currentIndex].isBookmarked)
                    R.drawable.ic_bookmark_highlighted
                else
                    R.drawable.ic_bookmark_default)
            }

            R.id.btnNext -> {
                // If selection is not made
                if (irbOption1.isChecked.not() && irbOption2.isChecked.not() && irbOption3.isChecked.not() && irbOption4.isChecked.not()) {
                    AppUtils.showSnackbar(this@ExamActivity, layoutRootView, getString(R.string.please_select_one_option), 3)
                    return
                }

                // Scoring happens only while currentIndex is inside the exam's question count; the
                // index is still advanced below either way.
                if (currentIndex < ValueUtils.intOrZero(exam?.totalQuestionsCount)) {
                    // Get Selected RadioButton
                    var selectedBtnId = -1

                    // The first checked button in the order 1 to 4 wins, and the same order is
                    // used for the scoring below.
                    if (irbOption1.isChecked) {
                        selectedBtnId = irbOption1.id
                    } else if (irbOption2.isChecked) {
                        selectedBtnId = irbOption2.id
                    } else if (irbOption3.isChecked) {
                        selectedBtnId = irbOption3.id
                    } else if (irbOption4.isChecked) {
                        selectedBtnId = irbOption4.id
                    }

                    // Set Selected Button Id and Selected Option
                    questionList[currentIndex].myAnsButtonId = selectedBtnId

                    // The chosen option number is compared with correctAnswerNo. For example, if
                    // correctAnswerNo is 3 and option 2 is checked, myAnsNo becomes 2, the status
                    // becomes 2 (wrong) and wrongCount goes up by one.
                    if (irbOption1.isChecked) {
                        questionList[currentIndex].myAnsNo = 1
                        if (questionList[currentIndex].correctAnswerNo != 1) {
                            // Wrong Answer
                            questionList[currentIndex].status = 2
                            wrongCount++
                        } else {
                            // Right Answer
                            questionList[currentIndex].status = 1
                            rightCount++
                        }
                    } else if (irbOption2.isChecked) {
                        questionList[currentIndex].myAnsNo = 2
                        if (questionList[currentIndex].correctAnswerNo != 2) {
                            // Wrong Answer
                            questionList[currentIndex].status = 2
                            wrongCount++
                        } else {
                            // Right Answer
                            questionList[currentIndex].status = 1
                            rightCount++
                        }
                    } else if (irbOption3.isChecked) {
                        questionList[currentIndex].myAnsNo = 3
                        if (questionList[currentIndex].correctAnswerNo != 3) {
                            // Wrong Answer
                            questionList[currentIndex].status = 2
                            wrongCount++
                        } else {
                            // Right Answer
                            questionList[currentIndex].status = 1
                            rightCount++
                        }
                    } else if (irbOption4.isChecked) {
                        questionList[currentIndex].myAnsNo = 4
                        if (questionList[currentIndex].correctAnswerNo != 4) {
                            // Wrong Answer
                            questionList[currentIndex].status = 2
                            wrongCount++
                        } else {
                            // Right Answer
                            questionList[currentIndex].status = 1
                            rightCount++
                        }
                    }
                }

                // Advances past the question just answered; in per-question mode, showQuestion
                // then starts a fresh timer for the next one.
                currentIndex++

                analytics.trackEvent("Exam", "Question", (currentIndex + 1).toString())

                tvRightCount.text = rightCount.toString()
                tvWrongCount.text = wrongCount.toString()

                // With 15 questions, answering the question at index 14 makes currentIndex 15, so
                // the result screen is shown instead of another question.
                if (currentIndex < ValueUtils.intOrZero(exam?.totalQuestionsCount)) {
                    showQuestion()

                    // Load the interstitial if it is not loaded yet
                    if (isInterstitialLoaded().not()) {
                        loadInterstitialAd()
                    }
                } else {
                    showResult()
                }
            }

            // Opens ReviewExamActivity with the answered or timed-out questions, that is status 1,
            // 2 or 3, and closes this screen; questions never reached keep some other status and
            // are left out.
            R.id.tvScoreCard -> {
                // Get only attempted questions
                val attemptedQuesList = ArrayList<Question>()

                for (i in 0 until questionList.size) {

                    if (questionList[i].status == 1 || questionList[i].status == 2 || questionList[i].status == 3) {
                        attemptedQuesList.add(questionList[i])
                    }
                }

                // The list and both counts go to the review screen under the keys "quesList",
                // "rightCount" and "wrongCount".
                val intent = Intent(this@ExamActivity, ReviewExamActivity::class.java)
                intent.putParcelableArrayListExtra("quesList", attemptedQuesList)
                intent.putExtra("rightCount", rightCount)
                intent.putExtra("wrongCount", wrongCount)
                // The exam's full question count is stored in the session, since the list passed
                // along may hold fewer questions.
                sessionManager.setTotalQuestions(ValueUtils.intOrZero(exam?.totalQuestionsCount))

                startActivity(intent)
                finish()

                // The interstitial is shown after finish() and startActivity have been called, if
                // it has finished loading.
                showInterstitialAd()
            }

            R.id.tvHome -> {
                // Closes the exam, then shows a loaded interstitial if there is one.
                finish()
                showInterstitialAd()
            }

            R.id.tvTryAgain -> {
                analytics.trackEvent("Exam", "Review Exam", "Try Again")

                // Going back to state 1 makes updateScreenForState restart the activity, which
                // gives a new question set and zero counts.
                screenState = 1
                updateScreenForState()
            }
        }
    }





    /**
     * Shows one banner, from AdMob or Facebook according to the session's banner type. The banner
     * appears only when the remove-ads purchase is not recorded, the device is connected and the
     * ad status is 1; in every other case both banner layouts are hidden.
     */
    private fun setupBannerAds(attempt : Int) {
        if (!databaseHelper.isPurchased("rto_exam.gujarati.iap.remove_ads") && connectionDetector.isConnected()) {
            if (sessionManager.getAdStatus() == 1) {
                if (sessionManager.getBannerAdType() == 1) {
                    // AdMob branch: the container is shown before the ad has loaded.
                    layoutBannerAdMob.visibility = View.VISIBLE

                    // A new AdView is built on each attempt, so a retry never reuses a view whose
                    // load failed.
                    val mAdView = com.google.android.gms.ads.AdView(this@ExamActivity)

                    // Set the adUnitId
                    mAdView.adUnitId = getString(R.string.ad_id_banner_am_exam)
                    mAdView.adListener = object : AdListener() {
                        override fun onAdFailedToLoad(errorCode: Int) {
                            super.onAdFailedToLoad(errorCode)
                            // attempt starts at 1 and grows by one on each failure. With a retry
                            // count of 3, at most three AdMob banners are requested. Each retry
                            // builds a new AdView and adds it through attachAdView.
                            if(attempt < sessionManager.getMaxAdRetries()){
                                setupBannerAds(attempt+1)
                            }
                        }

                    }

                    // Add the AdView to the view hierarchy
                    ValueUtils.attachAdView(this@ExamActivity, layoutBannerAdMob, mAdView)



                    // Load the ad
                    val adRequest = AdRequest.Builder()
                            .build()

                    // If loading fails, onAdFailedToLoad above may start the next attempt.
                    mAdView.loadAd(adRequest)
                } else if (sessionManager.getBannerAdType() == 2) {
                    // Facebook branch: a 50 dp banner replaces anything already in the container.
                    fbBannerAd = AdView(this@ExamActivity, getString(R.string.ad_id_banner_fb_exam), AdSize.BANNER_HEIGHT_50)

                    try {
                        // Clearing the container first means only one Facebook banner is in the
                        // layout at a time; any exception is printed and the load still goes
                        // ahead.
                        layoutBannerFB.removeAllViews()
                        layoutBannerFB.addView(fbBannerAd)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    fbBannerAd?.setAdListener(object : com.facebook.ads.AdListener {
                        override fun onAdClicked(ad: Ad) {

                        }

                        override fun onLoggingImpression(ad: Ad) {

                        }

                        // On error both banner containers are hidden, so no empty space is left.
                        override fun onError(ad: Ad, adError: AdError) {
                            layoutBannerAdMob.visibility = View.GONE
                            layoutBannerFB.visibility = View.GONE
                        }

                        override fun onAdLoaded(ad: Ad) {
                            // The Facebook container is shown only once an ad has actually
                            // arrived.
                            layoutBannerFB.visibility = View.VISIBLE
                        }
                    })

                    // load the ad
                    fbBannerAd?.loadAd()
                } else {
                    // Banner types other than 1 and 2 show no banner.
                    layoutBannerAdMob.visibility = View.GONE
                    layoutBannerFB.visibility = View.GONE
                }
            } else {
                layoutBannerAdMob.visibility = View.GONE
                layoutBannerFB.visibility = View.GONE
            }
        } else {
            layoutBannerAdMob.visibility = View.GONE
            layoutBannerFB.visibility = View.GONE
        }
    }

    /**
     * Unchecks all four options before a question is drawn. The option listeners stay attached
     * while this runs, unlike inside the listeners themselves.
     */
    private fun clearOptionSelections() {
        irbOption1.setIRBChecked(false)
        irbOption2.setIRBChecked(false)
        irbOption3.setIRBChecked(false)
        irbOption4.setIRBChecked(false)
    }

    /**
     * Resets the score and position, then asks the database for this exam's questions, limited by
     * its question count. If that fails, the error is logged and the activity closes.
     */
    private fun generateQuestionSet() {
        try {
            rightCount = 0
            wrongCount = 0
            currentIndex = 0

            questionList.clear()

            // The list returned by the database takes the place of the old list object.
            questionList = databaseHelper.getExamQuestions(selectedExamId, ValueUtils.intOrZero(exam?.totalQuestionsCount))

        } catch (e: Exception) {
            Logger.errorLog.log("Error in generateQuestionSet(): " + e.message)
            finish()
        }
    }

    /**
     * Reports whether the interstitial from the configured provider (1 for AdMob, 2 for Facebook)
     * is ready. The result is false when the purchase is recorded or the provider is any other
     * value.
     */
    private fun isInterstitialLoaded(): Boolean {
        if (!databaseHelper.isPurchased("rto_exam.gujarati.iap.remove_ads")) {
            when {
                sessionManager.getInterstitialAdProvider() == 1 -> return adMobInterstitial != null && ValueUtils.isTrue(adMobInterstitial?.isLoaded)
                sessionManager.getInterstitialAdProvider() == 2 -> return fbInterstitial != null && ValueUtils.isTrue(fbInterstitial?.isAdLoaded)
            }
        }

        return false
    }

    /**
     * Draws the question at currentIndex: it re-enables and clears the options, updates the
     * counter and the Finish label, restarts the per-question timer when that mode is on, and
     * fills in the text, sign image, options and bookmark icon.
     */
    private fun showQuestion() {
        // Enable all Options
        for (i in 0 until layoutOptions.childCount) {
            // Every child of layoutOptions is enabled again for the new question.
            val view = layoutOptions.getChildAt(i)
            view.isEnabled = true
        }

        clearOptionSelections()

        // Posted so that the scroll to the top happens after the new content has been laid out.
        svQuestions.post { svQuestions.fullScroll(ScrollView.FOCUS_UP) }

        // The last question switches the button to Finish; with 15 questions this happens at index
        // 14.
        if (currentIndex == ValueUtils.intOrZero(exam?.totalQuestionsCount) - 1) {
            btnNext.setText(R.string.finish)
        }

        // The counter is 1-based, for example "3/15" at index 2.
        toolbar.findViewById<TextView>(R.id.tvQuestionCounter).text = (currentIndex + 1).toString() + "/" + exam?.totalQuestionsCount

        /* Reset Timer */
        if (ValueUtils.isTrue(exam?.isTimePerQue)) {
            // The previous question's timer is stopped before a new one starts, so two countdowns
            // never run at once.
            if (countDownTimer != null) {
                countDownTimer?.cancel()
            }

            // The starting label is the per-question time in seconds, for example 480000 / (15 *
            // 1000) = 32.
            toolbar.findViewById<TextView>(R.id.tvTime).text = buildSizedSpannable(getString(R.string.seconds_, (ValueUtils.longOrZero(exam?.totalTimeInMillis) / (ValueUtils.intOrZero(exam?.totalQuestionsCount) * 1000)).toString()))
            // Each question gets an equal share of the total time, for example 480000 / 15 = 32000
            // ms.
            countDownTimer = ExamTimer(ValueUtils.longOrZero(exam?.totalTimeInMillis) / ValueUtils.intOrZero(exam?.totalQuestionsCount), tickIntervalMs.toLong())
            countDownTimer?.start()
        }

        val question = questionList[currentIndex]

        tvQuestion.text = getString(R.string.que_sort_, question.question)

        // Set Question Sign
        if (question.questionType.startsWith("Sign") || question.questionType.startsWith("S_Description") || question.questionType.startsWith("NS_Reference") || question.questionType.startsWith("NS_Ref_Read")) {
            // The sign image is shown only for question types that start with one of these four
            // prefixes, and it is looked up as a drawable by the name stored in questionImageUrl.
            ivQueSign.visibility = View.VISIBLE
            // getIdentifier returns 0 when no drawable has that name.
            ivQueSign.setImageResource(resources.getIdentifier(question.questionImageUrl, "drawable", packageName))
        } else {
            ivQueSign.visibility = View.GONE
        }

        // Set Options
        if (ValueUtils.isTrue(question.optionList[0].optionType.equals("Sign", ignoreCase = true))) {
            // Options typed "Sign" (compared without regard to case) show a drawable found by
            // name; any other type shows the option text. The first three options are always read,
            // so each question needs at least three.
            irbOption1.setIRBImage(resources.getIdentifier(question.optionList[0].optionImageUrl, "drawable", packageName))
        } else {
            irbOption1.setIRBText(question.optionList[0].option)
        }

        if (ValueUtils.isTrue(question.optionList[1].optionType?.equals("Sign", ignoreCase = true))) {
            irbOption2.setIRBImage(resources.getIdentifier(question.optionList[1].optionImageUrl, "drawable", packageName))
        } else {
            irbOption2.setIRBText(question.optionList[1].option)
        }

        if (ValueUtils.isTrue(question.optionList[2].optionType.equals("Sign", ignoreCase = true))) {
            irbOption3.setIRBImage(resources.getIdentifier(question.optionList[2].optionImageUrl, "drawable", packageName))
        } else {
            irbOption3.setIRBText(question.optionList[2].option)
        }

        // A fourth option button is shown only when the question has more than three options.
        if (question.optionList.size > 3) {
            irbOption4.visibility = View.VISIBLE

            if (ValueUtils.isTrue(question.optionList[3].optionType?.equals("Sign", ignoreCase = true))) {
                irbOption4.setIRBImage(resources.getIdentifier(question.optionList[3].optionImageUrl, "drawable", packageName))
            } else {
                irbOption4.setIRBText(question.optionList[3].option)
            }
        } else {
            irbOption4.visibility = View.GONE
        }



        // Bookmark View
        ivBookmark.setImageResource(if (questionList[currentIndex].isBookmarked)
                                        R.drawable.ic_bookmark_highlighted
                                    else
                                        R.drawable.ic_bookmark_default)
    }

    /**
     * Applies screenState to the layouts: state 1 restarts the activity, state 2 shows the
     * question screen, and state 3 shows the result screen without a toolbar or banners.
     */
    private fun updateScreenForState() {
        when (screenState) {
            1 -> {
                // Restart Activity
                finish()
                // The old instance closes and a new ExamActivity starts, so onCreate loads a new
                // question set.
                val intent = Intent(this@ExamActivity, ExamActivity::class.java)
                startActivity(intent)
            }

            2 -> {
                // Hides the instructions and the result, and shows the question layout, the timer
                // and the counter.
                svInstructions.visibility = View.GONE
                layoutResult.visibility = View.GONE
                toolbar.findViewById<TextView>(R.id.tvTime).visibility = View.VISIBLE
                layoutExam.visibility = View.VISIBLE
                toolbar.findViewById<TextView>(R.id.tvQuestionCounter).visibility = View.VISIBLE
            }

            3 -> {
                // The toolbar, timer, counter and question layout are hidden on the result screen.
                toolbar.visibility = View.GONE

                // Banner views are removed, not just hidden.
                layoutBannerAdMob.removeAllViews()
                layoutBannerAdMob.visibility = View.GONE

                layoutBannerFB.removeAllViews()
                layoutBannerFB.visibility = View.GONE

                svInstructions.visibility = View.GONE

                toolbar.findViewById<TextView>(R.id.tvTime).visibility = View.GONE
                layoutExam.visibility = View.GONE
                toolbar.findViewById<TextView>(R.id.tvQuestionCounter).visibility = View.GONE

                layoutResult.visibility = View.VISIBLE

                // Keeps the result buttons drawn above the other layouts.
                layoutButtons.bringToFront()
            }
        }
    }

    /**
     * Requests an interstitial from the configured provider, but only when the purchase is not
     * recorded and the device is connected.
     */
    private fun loadInterstitialAd() {
        if (!databaseHelper.isPurchased("rto_exam.gujarati.iap.remove_ads") && connectionDetector.isConnected()) {
            if (sessionManager.getInterstitialAdProvider() == 1) {
                val adRequest = AdRequest.Builder()
                        .addTestDevice("YOUR_DEVICE_HASH")
                        .build()

                adMobInterstitial?.loadAd(adRequest)
            } else if (sessionManager.getInterstitialAdProvider() == 2) {
                fbInterstitial?.loadAd()
            }
        }
    }

    /**
     * Builds a new confirmation dialog each time it is called. Yes ends the exam by closing the
     * activity, and No only closes the dialog.
     */
    private fun showExitDialog() {
        exitDialog = Dialog(this@ExamActivity, R.style.CustomDialogTheme)
        exitDialog?.setContentView(R.layout.layout_dialog_alert)

        (exitDialog?.findViewById<View>(R.id.tvDialogTitle) as TextView).setText(R.string.stop_exam_dialog_title)
        val tvDialogMessage = exitDialog?.findViewById<TextView>(R.id.tvDialogMessage)
        val tvDialogPositive = exitDialog?.findViewById<TextView>(R.id.tvDialogPositive)
        val tvDialogNegative = exitDialog?.findViewById<TextView>(R.id.tvDialogNegative)

        tvDialogMessage?.movementMethod = ScrollingMovementMethod()

        tvDialogMessage?.setText(R.string.stop_exam_dialog_message)
        tvDialogPositive?.setText(R.string.yes)
        tvDialogNegative?.setText(R.string.no)

        // Yes closes the activity without showing a result or storing one.
        tvDialogPositive?.setOnClickListener {
            exitDialog?.dismiss()
            finish()
        }

        tvDialogNegative?.setOnClickListener { exitDialog?.dismiss() }

        // The dialog can be closed with the back key but not by touching outside it.
        exitDialog?.setCanceledOnTouchOutside(false)
        exitDialog?.setCancelable(true)

        exitDialog?.show()
    }

    /**
     * Shows the configured provider's interstitial only if it has finished loading. Unlike
     * loading, showing does not check the connection.
     */
    private fun showInterstitialAd() {
        if (!databaseHelper.isPurchased("rto_exam.gujarati.iap.remove_ads")) {
            if (sessionManager.getInterstitialAdProvider() == 1) {
                if (ValueUtils.isTrue(adMobInterstitial?.isLoaded)) {
                    adMobInterstitial?.show()
                }
            } else if (sessionManager.getInterstitialAdProvider() == 2) {
                if (ValueUtils.isTrue(fbInterstitial?.isAdLoaded)) {
                    fbInterstitial?.show()
                }
            }
        }
    }

    /**
     * Count Down Timer for Exam
     */
    inner class ExamTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Runs when the countdown reaches zero. It marks the current question as timed out, counts
         * it as wrong and moves on. In per-question mode the next question follows; when the timer
         * covers the whole exam, the exam ends here.
         */
        override fun onFinish() {
            if (currentIndex < ValueUtils.intOrZero(exam?.totalQuestionsCount)) {
                // Status 3 marks a question that ran out of time, and the score card still
                // includes it.
                questionList[currentIndex].status = 3
            }

            // Only the question on screen is counted as wrong. Questions never reached add nothing
            // to either count.
            currentIndex++
            wrongCount++

            tvWrongCount.text = wrongCount.toString()

            if (currentIndex < ValueUtils.intOrZero(exam?.totalQuestionsCount)) {
                // Example: with 15 questions in per-question mode, a timeout at index 4 moves to
                // index 5, while a timeout at index 14 makes currentIndex 15 and goes to the
                // result.
                if (ValueUtils.isTrue(exam?.isTimePerQue)) {
                    showQuestion()
                } else {
                    showResult()
                }
            } else {
                showResult()
            }
        }

        /**
         * Turns the timer text red in the last five seconds. In per-question mode it also updates
         * the remaining seconds.
         */
        override fun onTick(millisUntilFinished: Long) {
            // Integer division after adding 900 ms. For example, 5050 ms gives 5950 / 1000 = 5 and
            // shows red, while 5150 ms gives 6050 / 1000 = 6 and keeps the normal colour.
            val secsRemaining = (millisUntilFinished + 900) / 1000
            toolbar.findViewById<TextView>(R.id.tvTime).setTextColor(ContextCompat.getColor(this@ExamActivity, if (secsRemaining <= 5) R.color.appColorRed else R.color.toolbar_text_color))

            if (ValueUtils.isTrue(exam?.isTimePerQue)) {
                toolbar.findViewById<TextView>(R.id.tvTime).text = buildSizedSpannable(getString(R.string.seconds_, secsRemaining.toString()))
            }
        }
    }

    /**
     * Ends the exam: it stops the timer, closes any open exit dialog, switches to the result
     * screen, then sets the pass or fail look, stores the outcome and sends analytics.
     */
    private fun showResult() {
        // Stop Timer
        countDownTimer?.cancel()

        // Dismiss Dialog if Shown
        try {
            // The exit dialog may still be open when the timer ends the exam, so it is closed
            // here.
            if (exitDialog != null) {
                exitDialog?.dismiss()
            }
        } catch (e: Exception) {
            Logger.errorLog.log("Error in cancelling confirmation dialog: " + e.message)
        }

        screenState = 3
        updateScreenForState()


        // Passing needs at least minCorrectCount right answers; for example, with 9 required, 9
        // right passes and 8 fails.
        if (rightCount >= ValueUtils.intOrZero(exam?.minCorrectCount)) {
            // Prompt for rating after a delay when the exam is passed
            if(handler != null && rateDialogRunnable != null){
                // The rating dialog appears one second after a pass, unless onDestroy removes the
                // callback first.
                handler!!.postDelayed(rateDialogRunnable!!,1000)
            }

            // Change status bar color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The status bar colour can only be changed on Lollipop or later, so older devices
                // keep their existing bar.
                val window = this@ExamActivity.window

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = ContextCompat.getColor(this@ExamActivity, R.color.result_status_bar_green_color)
            }

            viewBubble.setBackgroundColor(resources.getColor(R.color.bubble_green_color))
            ivBubble.setImageResource(R.drawable.ic_bubble_green)
            ivCharacter.setImageResource(R.drawable.ic_happy)
            tvResultTitle.setText(R.string.result_passed_title)
            tvResultMessage.setText(R.string.result_passed_message)

            // Set Exam as Passed
            databaseHelper.setExamResult(selectedExamId, true)

            // Save Analytics
            val eventLabel = "(" + AppUtils.getExamLabel(selectedExamId) + ")" + " : " + selectedExamId + " >> Pass"
            // Attempted is right plus wrong, and wrong includes the question that timed out, if
            // any.
            val attempted = "Attempted: " + (rightCount + wrongCount) + " >> Right: " + rightCount + " >> Wrong: " + wrongCount

            analytics.trackEvent("Exam", "Result", eventLabel)
            analytics.trackEvent("Exam", "Attempted", attempted)
        } else {
            // Failing branch: same steps as the pass branch, with red colours, the sad image, a
            // failed result stored and no rating prompt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = this@ExamActivity.window

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = resources.getColor(R.color.result_status_bar_red_color)
            }

            viewBubble.setBackgroundColor(resources.getColor(R.color.bubble_red_color))
            ivBubble.setImageResource(R.drawable.ic_bubble_red)
            ivCharacter.setImageResource(R.drawable.ic_sad)
            tvResultTitle.setText(R.string.result_failed_title)
            tvResultMessage.setText(R.string.result_failed_message)

            // Set Exam as Failed
            databaseHelper.setExamResult(selectedExamId, false)

            // Save Analytics
            val eventLabel = "(" + AppUtils.getExamLabel(selectedExamId) + ")" + " : " + selectedExamId + " >> Fail"
            // Built the same way as in the pass branch.
            val attempted = "Attempted: " + (rightCount + wrongCount) + " >> Right: " + rightCount + " >> Wrong: " + wrongCount

            analytics.trackEvent("Exam", "Result", eventLabel)
            analytics.trackEvent("Exam", "Attempted", attempted)
        }
    }
}
