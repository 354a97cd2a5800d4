package com.symetra.rtoexamingujarati.utils

import android.app.Activity
import android.view.ViewGroup
import com.google.android.gms.ads.AdView

object ValueUtils {

    @JvmStatic
    fun isTrue(value: Boolean?): Boolean = value == true

    @JvmStatic
    fun intOrZero(value: Int?): Int = value ?: 0

    @JvmStatic
    fun longOrZero(value: Long?): Long = value ?: 0

    @JvmStatic
    fun checkString(value: String?): String = value ?: ""

    /** The form in which labels are compared: trimmed, in lower case. */
    @JvmStatic
    fun convert(value: String): String = value.trim().lowercase()

    /** Puts the AdMob banner alone into its container. */
    @JvmStatic
    fun attachAdView(activity: Activity, container: ViewGroup, adView: AdView) {
        container.removeAllViews()
        container.addView(adView)
    }
}

fun Double?.toDoubleOrZero(): Double = this ?: 0.0
