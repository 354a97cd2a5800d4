package com.selvitec.main.screen.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge as enableActivityEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.symetra.rtoexamingujarati.R
import app.support.LocaleContextWrapper

open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge is enabled before the content is set, so the layout is drawn under the
        // system bars from the start. applyInsetsTo then moves views out from under them.
        enableEdgeToEdge()

        // Apply system bar color changes only on Android 15 (API 35) or higher
        setSystemBarColor(ContextCompat.getColor(this, R.color.colorPrimary), false)
        setContentView(R.layout.activity_base)
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        var overrideConfiguration = overrideConfiguration
        if (overrideConfiguration != null) {
            // The incoming override is replaced with the locale-wrapped configuration, so
            // AppCompat does not undo the language set in attachBaseContext. A null override
            // passes through unchanged.
            overrideConfiguration.setTo(LocaleContextWrapper.wrap(this).resources.configuration)
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping here makes resources resolve in the app's chosen language from the first
        // lookup.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase))
    }

    /**
     * For Android 15 Support
     * */

    private fun enableEdgeToEdge() {
        // Enable edge-to-edge mode only on Android 15 (API 35) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableActivityEdgeToEdge()
        }
    }

    fun setSystemBarColor(statusBarColor: Int, statusBarIconDark: Boolean) {
        // Apply the changes only on API 35 and above
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Set the status bar background color
            window.decorView.setBackgroundColor(statusBarColor)

            // Use WindowInsetsControllerCompat for controlling status bar and navigation bar icons
            val insetsControllerCompat = WindowInsetsControllerCompat(window, window.decorView)

            // Handle status bar icons
            insetsControllerCompat.isAppearanceLightStatusBars = statusBarIconDark
        }
    }

    fun applyInsetsTo(view: View) {
        // Below API 35 no listener is set and the background is left as it is.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
                // Get the insets for navigation bars, keyboard and display cutout
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.navigationBars() or
                            WindowInsetsCompat.Type.ime() or
                            WindowInsetsCompat.Type.displayCutout()
                )

                // Apply the insets as margins to the root layout
                var lP = v.layoutParams as ViewGroup.MarginLayoutParams
                // Status bars are not in the requested types, so the top margin covers only a
                // cutout or navigation bar on that edge.
                lP.leftMargin = insets.left
                lP.topMargin = insets.top
                lP.rightMargin = insets.right
                lP.bottomMargin = insets.bottom

                v.layoutParams = lP

                // Consume the insets
                WindowInsetsCompat.CONSUMED
            }
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.appColorWhite))
        }
    }
}
