package com.symetra.rtoexamingujarati.utils

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar

object AppUtils {

    /** The app's font codes map to system typefaces: 5 is the bold one. */
    fun getTypeface(context: Context, fontId: Int): Typeface =
        if (fontId == 5) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

    fun showSnackbar(activity: Activity, view: View, message: String, fontId: Int) {
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).typeface = getTypeface(activity, fontId)
        snackbar.show()
    }
}
