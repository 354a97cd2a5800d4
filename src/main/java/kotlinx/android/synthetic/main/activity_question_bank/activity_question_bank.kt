/*
 * Typed view lookups for the question bank layout; each read calls findViewById on the activity's
 * current content view, and !! throws NullPointerException if that layout has no such id, so read
 * them only after setContentView.
 */
package kotlinx.android.synthetic.main.activity_question_bank

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.symetra.rtoexamingujarati.R

val Activity.toolbar: View get() = findViewById(R.id.toolbar)!!
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)!!
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)!!
val Activity.layoutBannerAdMob: RelativeLayout get() = findViewById(R.id.layoutBannerAdMob)!!
val Activity.layoutBannerFB: LinearLayout get() = findViewById(R.id.layoutBannerFB)!!
val Activity.tvTooltipBF: View get() = findViewById(R.id.tvTooltipBF)!!
