/*
 * Builds the main menu from activity_home and wires each button to one onClick, which starts the
 * matching screen, opens a web page or shows a dialog. Choices that outlive the screen go through
 * SessionManager: the exam id, the selected city and the language. Driving schools need a city
 * first: without one, the city picker starts for a result, and onActivityResult stores the pick
 * before opening the school list. A message extra from a notification shows once, on a fresh start
 * only, in a one-button dialog.
 */
package com.symetra.rtoexamingujarati.screen.activity

import android.app.Dialog
import android.app.AlertDialog
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.adapter.LanguageAdapter
import com.symetra.rtoexamingujarati.model.Language
import com.symetra.rtoexamingujarati.utils.AppUtils
import com.symetra.rtoexamingujarati.model.SelectionModel
import com.symetra.rtoexamingujarati.utils.SessionManager
import com.symetra.rtoexamingujarati.widget.CustomTextView

/**
 * The app's menu: each entry opens one of its screens.
 */
class HomeActivity : BaseActivity(), View.OnClickListener, LanguageAdapter.LanguageClickListener {

    private var languageDialog: Dialog? = null
    /**
     * Tags the city picker's request so onActivityResult can tell its result from others.
     */
    private val citySelectionRequestCode = 105

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        findViewById<CustomTextView>(R.id.tvToolbarTitle).setText(R.string.app_name)
        // Nine buttons share this activity as their listener, and onClick tells them apart by id.
        for (id in intArrayOf(R.id.btnPractice, R.id.btnExam, R.id.btnQuestionBank, R.id.btnDrivingSchools, R.id.btnContactUs,
                R.id.btnRoadSigns, R.id.btnTrafficRules, R.id.btnLicenceProcedure, R.id.btnLanguage)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        // A notification's text; its SQL already ran when the push arrived.
        val message = intent.getStringExtra("message")
        // savedInstanceState is null only on a fresh start, so a rotation or the recreate after a
        // language change does not show the message again.
        if (savedInstanceState == null && !message.isNullOrEmpty()) {
            showMessageDialog(message)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnPractice -> startActivity(Intent(this, PracticeActivity::class.java))
            // The seeded exams 1 and 2: the chosen id is stored, then the exam opens.
            R.id.btnExam -> AlertDialog.Builder(this).setTitle(R.string.exam).setItems(Array(2) { AppUtils.getExamLabel(it + 1) }) { _, which ->
                SessionManager(this).setSelectedExamId(which + 1)
                // The 0-based which maps to the exam id, so the first label stores id 1; it is
                // stored before the start so it is in place when ExamActivity opens.
                startActivity(Intent(this, ExamActivity::class.java))
            }.show()
            R.id.btnQuestionBank -> startActivity(Intent(this, QuestionBankActivity::class.java))
            R.id.btnDrivingSchools -> openDrivingSchools()
            R.id.btnContactUs -> startActivity(Intent(this, ContactUsActivity::class.java))
            // The three pages differ only in screen id, title and path, and each title is resolved
            // here in the current locale.
            R.id.btnRoadSigns -> openWebPage(1, R.string.road_signs, "road-signs")
            R.id.btnTrafficRules -> openWebPage(2, R.string.traffic_rules, "traffic-rules")
            R.id.btnLicenceProcedure -> openWebPage(3, R.string.licence_procedure, "licence-procedure")
            R.id.btnLanguage -> showLanguageDialog()
        }
    }

    /** The school list of the chosen city; with none chosen yet, the city choice comes first. */
    private fun openDrivingSchools() {
        val sessionManager = SessionManager(this)
        // 0 means no city has been chosen yet.
        if (sessionManager.getSelectedCityId() == 0) {
            // The picker is asked for the cities of the stored state, passed as parentId.
            startActivityForResult(Intent(this, SelectionActivity::class.java)
                    .putExtra("selectionType", SelectionActivity.cityType)
                    .putExtra("parentId", sessionManager.getStateId()), citySelectionRequestCode)
        } else {
            startActivity(Intent(this, SchoolListActivity::class.java))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a missing intent does nothing, and the menu stays.
        if (requestCode == citySelectionRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            // The chosen model's id becomes the selected city, so the next tap on driving schools
            // skips the picker.
            SessionManager(this).setSelectedCityId(data.getParcelableExtra<SelectionModel>("selectionModel")!!.id)
            startActivity(Intent(this, SchoolListActivity::class.java))
        }
    }

    private fun openWebPage(screenId: Int, titleRes: Int, page: String) {
        startActivity(Intent(this, WebViewActivity::class.java)
                .putExtra("url", "http://www.drivingtest.example/$page")
                .putExtra("title", getString(titleRes))
                .putExtra("screenId", screenId))
    }

    private fun showMessageDialog(message: String) {
        val dialog = Dialog(this, R.style.CustomDialogTheme)
        dialog.setContentView(R.layout.layout_dialog_alert)
        dialog.findViewById<TextView>(R.id.tvDialogTitle).setText(R.string.app_name)
        // The message is HTML, so its tags are rendered rather than shown as text.
        dialog.findViewById<TextView>(R.id.tvDialogMessage).text = Html.fromHtml(message)
        // Hiding the negative button leaves a single OK button.
        dialog.findViewById<TextView>(R.id.tvDialogNegative).visibility = View.GONE
        val okButton = dialog.findViewById<TextView>(R.id.tvDialogPositive)
        okButton.setText(R.string.ok)
        okButton.setOnClickListener(HomeDialogDismissListener(dialog))
        dialog.show()
    }

    private fun showLanguageDialog() {
        val dialog = Dialog(this, R.style.CustomDialogTheme)
        dialog.setContentView(R.layout.layout_dialog_language)
        dialog.findViewById<ListView>(R.id.lvLanguage).adapter = LanguageAdapter(this, this)
        // Kept so onLanguageSelected can close the dialog after a pick.
        languageDialog = dialog
        dialog.show()
    }

    /** Stores the chosen language and recreates the screen, which BaseActivity wraps in its locale. */
    override fun onLanguageSelected(position: Int, languageList: ArrayList<Language>) {
        // The id comes from the Language at the tapped position of the adapter's list.
        SessionManager(this).setLanguageId(languageList[position].languageId)
        // Dismissed before recreate so the dialog does not outlive the window it belongs to.
        languageDialog?.dismiss()
        recreate()
    }
}
