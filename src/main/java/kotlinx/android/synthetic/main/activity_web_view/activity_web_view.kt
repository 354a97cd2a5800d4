/*
 * Typed view lookups for the web page layout; every read calls findViewById on the activity's
 * current content view, and !! throws if the id is missing. webView is typed WebView so callers
 * can load pages.
 */
package kotlinx.android.synthetic.main.activity_web_view

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.symetra.rtoexamingujarati.R

val Activity.webView: WebView get() = findViewById(R.id.webView)!!
val Activity.loadingProgressBar: View get() = findViewById(R.id.loadingProgressBar)!!
val Activity.toolbar: View get() = findViewById(R.id.toolbar)!!
val Activity.layoutRootView: View get() = findViewById(R.id.layoutRootView)!!
val Activity.layoutBannerAdMob: RelativeLayout get() = findViewById(R.id.layoutBannerAdMob)!!
val Activity.layoutBannerFB: LinearLayout get() = findViewById(R.id.layoutBannerFB)!!
