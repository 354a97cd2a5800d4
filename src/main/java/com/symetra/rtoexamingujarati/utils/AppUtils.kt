package com.symetra.rtoexamingujarati.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.location.Location
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.model.Question
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object AppUtils {

    /** The app's server. Runs and tests point it at the stand-in with -Drto.server.url=http://127.0.0.1:8765/new_api/. */
    val baseUrl: String
        get() = System.getProperty("rto.server.url", "https://api.example/new_api/")

    /** The app's font codes map to system typefaces: 5 is the bold one. */
    fun getTypeface(context: Context, fontId: Int): Typeface =
        if (fontId == 5) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

    fun showSnackbar(activity: Activity, view: View, message: String, fontId: Int) {
        snackbar(activity, view, message, fontId).show()
    }

    /** A snackbar on the success colour. */
    fun showSuccess(activity: Activity, view: View, message: String, fontId: Int) {
        val snackbar = snackbar(activity, view, message, fontId)
        snackbar.view.setBackgroundColor(activity.resources.getColor(R.color.snackbar_success_background_color))
        snackbar.show()
    }

    private fun snackbar(activity: Activity, view: View, message: String, fontId: Int): Snackbar {
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).typeface = getTypeface(activity, fontId)
        return snackbar
    }

    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** The app's state, Gujarat, named in the given language (1 Gujarati, 2 English). */
    fun getStateName(languageId: Int): String = if (languageId == 2) "Gujarat" else "ગુજરાત"

    fun hideKeyboard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    /** Logs a request's form fields under the sender's name. */
    fun logRequest(sender: String, params: Map<String, String>) {
        Logger.errorLog.log("$sender request: $params")
    }

    /** The questions with an ad page of the given placement after every interval of them. */
    fun insertAdPages(questions: ArrayList<Question>, placement: Int, interval: Int): ArrayList<Question> {
        val pages = ArrayList<Question>()
        for (i in questions.indices) {
            pages.add(questions[i])
            if ((i + 1) % interval == 0) {
                pages.add(Question(placement))
            }
        }
        return pages
    }

    /** Pixels of the screen in dp. */
    fun toDp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density).toInt()

    /** The name of an exam of the exam table, in Home's choice and the exam's analytics. */
    fun getExamLabel(examId: Int): String = "Mock exam $examId"

    /** The distance between two points in kilometres. */
    fun distanceBetween(latitude1: Double, longitude1: Double, latitude2: Double, longitude2: Double): Float {
        val results = FloatArray(1)
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results)
        return results[0] / 1000
    }

    object FontLoader {
        /** The value re-written from one date/time pattern to another; a value that does not parse is kept. */
        fun formatDateTime(inPattern: String, outPattern: String, value: String): String = try {
            SimpleDateFormat(outPattern, Locale.ENGLISH).format(SimpleDateFormat(inPattern, Locale.ENGLISH).parse(value)!!)
        } catch (e: ParseException) {
            value
        }

        /** A web address that the browser can open: "http://" is put in front when it has no scheme. */
        fun getFormattedUrl(url: String): String =
            if (url.startsWith("http://") || url.startsWith("https://")) url else "http://$url"
    }
}
