/*
 * Typed view lookups for the practice layout: every read runs findViewById on the activity's
 * current content view, and !! throws if the id is absent. Several names, such as toolbar, btnNext
 * and the counters, also exist in other layout packages, sometimes with another type. The import
 * decides which one a file sees, and importing two with one name makes that name ambiguous.
 */
package kotlinx.android.synthetic.main.activity_practice

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.symetra.rtoexamingujarati.R

val Activity.loadingProgressBar: View get() = findViewById(R.id.loadingProgressBar)!!
/**
 * Only a View here, so Toolbar methods need a cast.
 */
val Activity.toolbar: View get() = findViewById(R.id.toolbar)!!
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)!!
val Activity.layoutPrevious: View get() = findViewById(R.id.layoutPrevious)!!
val Activity.layoutNext: View get() = findViewById(R.id.layoutNext)!!
val Activity.layoutPracticeFooter: View get() = findViewById(R.id.layoutPracticeFooter)!!
val Activity.viewSeparator: View get() = findViewById(R.id.viewSeparator)!!
val Activity.layoutNoQuestion: View get() = findViewById(R.id.layoutNoQuestion)!!
val Activity.layoutCounters: View get() = findViewById(R.id.layoutCounters)!!
val Activity.tvRightCount: TextView get() = findViewById(R.id.tvRightCount)!!
val Activity.tvWrongCount: TextView get() = findViewById(R.id.tvWrongCount)!!
val Activity.tvNoQuestion: TextView get() = findViewById(R.id.tvNoQuestion)!!
val Activity.tvTooltipGTQ: View get() = findViewById(R.id.tvTooltipGTQ)!!
val Activity.tvTooltipBF: View get() = findViewById(R.id.tvTooltipBF)!!
val Activity.btnPrevious: View get() = findViewById(R.id.btnPrevious)!!
val Activity.btnNext: View get() = findViewById(R.id.btnNext)!!
val Activity.ivPrevious: View get() = findViewById(R.id.ivPrevious)!!
val Activity.ivNext: View get() = findViewById(R.id.ivNext)!!
val Activity.tvBookmarkFilter: TextView get() = findViewById(R.id.tvBookmarkFilter)!!
val Activity.layoutBannerAdMob: RelativeLayout get() = findViewById(R.id.layoutBannerAdMob)!!
val Activity.layoutBannerFB: LinearLayout get() = findViewById(R.id.layoutBannerFB)!!
