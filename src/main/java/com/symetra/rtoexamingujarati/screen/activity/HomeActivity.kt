package com.symetra.rtoexamingujarati.screen.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.widget.CustomTextView

/**
 * The app's menu: each entry opens one of its screens.
 */
class HomeActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        findViewById<CustomTextView>(R.id.tvToolbarTitle).setText(R.string.app_name)
        for (id in intArrayOf(R.id.btnRoadSigns, R.id.btnTrafficRules, R.id.btnLicenceProcedure, R.id.btnContactUs)) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnRoadSigns -> openWebPage(1, R.string.road_signs, "road-signs")
            R.id.btnTrafficRules -> openWebPage(2, R.string.traffic_rules, "traffic-rules")
            R.id.btnLicenceProcedure -> openWebPage(3, R.string.licence_procedure, "licence-procedure")
            R.id.btnContactUs -> startActivity(Intent(this, ContactUsActivity::class.java))
        }
    }

    private fun openWebPage(screenId: Int, titleRes: Int, page: String) {
        startActivity(Intent(this, WebViewActivity::class.java)
                .putExtra("url", "http://www.drivingtest.example/$page")
                .putExtra("title", getString(titleRes))
                .putExtra("screenId", screenId))
    }
}
