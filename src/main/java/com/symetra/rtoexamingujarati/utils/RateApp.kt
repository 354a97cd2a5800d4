package com.symetra.rtoexamingujarati.utils

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import android.widget.Toast
import com.symetra.rtoexamingujarati.R

/**
 * Asks the user to rate the app. Rate now opens the app's store page for a result with request
 * code 1001; the activity hands that result back through onRateActivityResult.
 */
class RateApp(private val activity: Activity) {

    fun showRateDialog() {
        val dialog = Dialog(activity, R.style.CustomDialogTheme)
        dialog.setContentView(R.layout.layout_dialog_alert)
        dialog.findViewById<TextView>(R.id.tvDialogTitle).setText(R.string.rate_app_title)
        dialog.findViewById<TextView>(R.id.tvDialogMessage).setText(R.string.rate_app_message)
        val tvDialogPositive = dialog.findViewById<TextView>(R.id.tvDialogPositive)
        tvDialogPositive.setText(R.string.rate_now)
        tvDialogPositive.setOnClickListener {
            dialog.dismiss()
            activity.startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)), 1001)
        }
        val tvDialogNegative = dialog.findViewById<TextView>(R.id.tvDialogNegative)
        tvDialogNegative.setText(R.string.later)
        tvDialogNegative.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    fun onRateActivityResult() {
        Toast.makeText(activity, R.string.rate_app_thanks, Toast.LENGTH_SHORT).show()
    }
}
