/*
 * Lookups on a View rather than an activity: each read searches only the receiver and its
 * descendants, and !! throws when the id is absent.
 */
package kotlinx.android.synthetic.main.activity_practice.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.symetra.rtoexamingujarati.R

val View.tvBookmarkFilter: TextView get() = findViewById(R.id.tvBookmarkFilter)!!
val View.tvPageCounter: TextView get() = findViewById(R.id.tvPageCounter)!!
val View.toolbar: Toolbar get() = findViewById(R.id.toolbar)!!
val View.tvToolbarTitle: TextView get() = findViewById(R.id.tvToolbarTitle)!!
