/*
 * Typed view lookups for the school list layout, each a fresh findViewById on the activity's
 * current content view, with !! failing on a missing id. The declared types decide what callers
 * can do without a cast, such as EditText for the search text and RecyclerView for the rows.
 */
package kotlinx.android.synthetic.main.activity_school_list

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.symetra.rtoexamingujarati.R

val Activity.layoutRootView: View get() = findViewById(R.id.layoutRootView)!!
val Activity.toolbar: View get() = findViewById(R.id.toolbar)!!
val Activity.edtSearch: EditText get() = findViewById(R.id.edtSearch)!!
val Activity.ivNearby: ImageView get() = findViewById(R.id.ivNearby)!!
val Activity.ivClear: ImageView get() = findViewById(R.id.ivClear)!!
/**
 * The tests expect this button hidden when the bookmark filter finds nothing and shown when a
 * search finds nothing.
 */
val Activity.btnNoSchoolAction: Button get() = findViewById(R.id.btnNoSchoolAction)!!
val Activity.loadingProgressBar: View get() = findViewById(R.id.loadingProgressBar)!!
val Activity.layoutSearch: View get() = findViewById(R.id.layoutSearch)!!
val Activity.rvSchools: RecyclerView get() = findViewById(R.id.rvSchools)!!
val Activity.layoutNoSchool: View get() = findViewById(R.id.layoutNoSchool)!!
val Activity.ivNoSchoolBookmarked: ImageView get() = findViewById(R.id.ivNoSchoolBookmarked)!!
val Activity.tvNoSchool: TextView get() = findViewById(R.id.tvNoSchool)!!
val Activity.tvTooltipSN: TextView get() = findViewById(R.id.tvTooltipSN)!!
val Activity.layoutBannerAdMob: RelativeLayout get() = findViewById(R.id.layoutBannerAdMob)!!
val Activity.layoutBannerFB: LinearLayout get() = findViewById(R.id.layoutBannerFB)!!
