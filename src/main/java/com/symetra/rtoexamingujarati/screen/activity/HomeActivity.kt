package com.symetra.rtoexamingujarati.screen.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.model.SelectionModel
import com.symetra.rtoexamingujarati.utils.SessionManager
import com.symetra.rtoexamingujarati.widget.CustomTextView

/**
 * The app's menu: each entry opens one of its screens.
 */
class HomeActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        findViewById<CustomTextView>(R.id.tvToolbarTitle).setText(R.string.app_name)
        for (id in intArrayOf(R.id.btnRoadSigns, R.id.btnTrafficRules, R.id.btnLicenceProcedure, R.id.btnDrivingSchools)) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnRoadSigns -> openWebPage(1, R.string.road_signs, "road-signs")
            R.id.btnTrafficRules -> openWebPage(2, R.string.traffic_rules, "traffic-rules")
            R.id.btnLicenceProcedure -> openWebPage(3, R.string.licence_procedure, "licence-procedure")
            R.id.btnDrivingSchools -> openDrivingSchools()
        }
    }

    /** The school list of the chosen city; with none chosen yet, the city choice comes first. */
    private fun openDrivingSchools() {
        val sessionManager = SessionManager(this)
        if (sessionManager.getSelectedCityId() == 0) {
            startActivityForResult(Intent(this, SelectionActivity::class.java)
                    .putExtra("selectionType", SelectionActivity.cityType)
                    .putExtra("parentId", sessionManager.getStateId()), citySelectionRequestCode)
        } else {
            startActivity(Intent(this, SchoolListActivity::class.java))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == citySelectionRequestCode && resultCode == Activity.RESULT_OK && data != null) {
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

    private val citySelectionRequestCode = 105
}
