/*
 * Gives an activity showing the exam layout typed access to its views by id. Each property calls
 * findViewById on every read, so nothing is cached and the lookup searches whatever content view
 * is set at that moment. Reading one before setContentView, or under a layout without that id,
 * throws NullPointerException from the !!. The generic findViewById takes its type from the
 * property, so a view of another class under that id fails with ClassCastException where the value
 * is used.
 */
package kotlinx.android.synthetic.main.activity_exam

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.widget.ImageRadioButton

/**
 * Typed as the AndroidX Toolbar here, so callers can reach its menu and navigation methods; the
 * practice package declares a toolbar typed only as View.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)!!
val Activity.tvRightCount: TextView get() = findViewById(R.id.tvRightCount)!!
val Activity.tvWrongCount: TextView get() = findViewById(R.id.tvWrongCount)!!
val Activity.tvInstructionsMessage: TextView get() = findViewById(R.id.tvInstructionsMessage)!!
val Activity.irbOption1: ImageRadioButton get() = findViewById(R.id.irbOption1)!!
val Activity.irbOption2: ImageRadioButton get() = findViewById(R.id.irbOption2)!!
val Activity.irbOption3: ImageRadioButton get() = findViewById(R.id.irbOption3)!!
val Activity.irbOption4: ImageRadioButton get() = findViewById(R.id.irbOption4)!!
val Activity.btnStart: TextView get() = findViewById(R.id.btnStart)!!
val Activity.ivBookmark: ImageView get() = findViewById(R.id.ivBookmark)!!
val Activity.btnNext: TextView get() = findViewById(R.id.btnNext)!!
val Activity.tvHome: TextView get() = findViewById(R.id.tvHome)!!
val Activity.tvScoreCard: TextView get() = findViewById(R.id.tvScoreCard)!!
val Activity.tvTryAgain: TextView get() = findViewById(R.id.tvTryAgain)!!
val Activity.layoutRootView: View get() = findViewById(R.id.layoutRootView)!!
/**
 * A RelativeLayout is a ViewGroup, so it fits the container parameter of ValueUtils.attachAdView,
 * which empties it before adding the banner.
 */
val Activity.layoutBannerAdMob: RelativeLayout get() = findViewById(R.id.layoutBannerAdMob)!!
val Activity.layoutBannerFB: LinearLayout get() = findViewById(R.id.layoutBannerFB)!!
val Activity.svInstructions: View get() = findViewById(R.id.svInstructions)!!
val Activity.layoutResult: View get() = findViewById(R.id.layoutResult)!!
val Activity.layoutExam: View get() = findViewById(R.id.layoutExam)!!
val Activity.layoutButtons: View get() = findViewById(R.id.layoutButtons)!!
/**
 * Typed as ViewGroup, unlike the plain View layouts around it, so callers can reach its children
 * without a cast.
 */
val Activity.layoutOptions: ViewGroup get() = findViewById(R.id.layoutOptions)!!
val Activity.svQuestions: ScrollView get() = findViewById(R.id.svQuestions)!!
val Activity.tvQuestion: TextView get() = findViewById(R.id.tvQuestion)!!
val Activity.ivQueSign: ImageView get() = findViewById(R.id.ivQueSign)!!
val Activity.viewBubble: View get() = findViewById(R.id.viewBubble)!!
val Activity.ivBubble: ImageView get() = findViewById(R.id.ivBubble)!!
val Activity.ivCharacter: ImageView get() = findViewById(R.id.ivCharacter)!!
val Activity.tvResultTitle: TextView get() = findViewById(R.id.tvResultTitle)!!
val Activity.tvResultMessage: TextView get() = findViewById(R.id.tvResultMessage)!!
