/*
 * Lets the user pick a state or a city from a searchable list and returns the picked
 * SelectionModel to the caller as the activity result. onCreate reads "selectionType" and
 * "parentId" from the intent and then takes one of three paths. The state path and the city path
 * both fill selectionModels through populateList. The city path may first fetch data from the
 * server when DatabaseHelper asks for it. Typing in the search field filters the adapter, and
 * updateEmptyView switches between the list and the no-item panel. In city mode, a picked city or
 * the typed text is saved as a search record.
 */
package com.symetra.rtoexamingujarati.screen.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.MobileAds
import com.google.gson.JsonElement
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.adapter.SelectionAdapter
import com.symetra.rtoexamingujarati.database.DatabaseHelper
import com.symetra.rtoexamingujarati.utils.AnalyticsHelper
import com.symetra.rtoexamingujarati.utils.AppUtils
import com.symetra.rtoexamingujarati.utils.ConnectionDetector
import com.symetra.rtoexamingujarati.utils.SessionManager
import com.symetra.rtoexamingujarati.utils.ValueUtils
import com.symetra.rtoexamingujarati.model.SelectionModel
import api.client.MasterDataFetcher
import api.client.ApiCallback
import com.symetra.rtoexamingujarati.widget.CustomTextView

class SelectionActivity : AppCompatActivity(), View.OnClickListener, SelectionAdapter.OnSelectionListener {

    private lateinit var fah: AnalyticsHelper
    private lateinit var databaseHelper: DatabaseHelper
    private lateinit var sessionManager: SessionManager
    private lateinit var connectionDetector: ConnectionDetector

    private var adapter: SelectionAdapter? = null
    /**
     * Holds stateType, cityType or 0 when the extra is absent; 0 leads to an empty list in
     * onCreate.
     */
    private var selectionType = 0
    /**
     * Passed to every city query, fetch and saved search; it stays 0 when the intent lacks
     * "parentId".
     */
    private var parentId = 0

    /**
     * The adapter is given this same list, and populateList only appends to it, so entries added
     * earlier, such as the state entry, keep their place at the front.
     */
    private val selectionModels = ArrayList<SelectionModel>()

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener { onBackPressed() }
        }.findViewById<ImageView>(R.id.ivClear).setOnClickListener(this)
        findViewById<Button>(R.id.btnNoItemAction).setOnClickListener(this)

        findViewById<android.widget.EditText>(R.id.edtSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke re-runs the adapter's filter, and the clear icon is shown only
                // while there is text to clear.
                adapter?.filter?.filter(s)
                findViewById<ImageView>(R.id.ivClear)?.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })

        findViewById<android.widget.EditText>(R.id.edtSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Done only hides the keyboard and consumes the event; other actions fall through
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(this@SelectionActivity, v!!)
                    return true
                }
                return false
            }
        })
    }

    private fun populateList() {
        findViewById<CustomTextView>(R.id.tvToolbarTitle).visibility = View.GONE
        findViewById<android.widget.EditText>(R.id.edtSearch).visibility = View.VISIBLE

        // Each city row is read from the database for parentId and turned into a SelectionModel
        // with a display label.
        val cityData = databaseHelper.getCities(parentId); for (cityDataModel in cityData) {
            val sb = StringBuilder(ValueUtils.checkString(cityDataModel.cityName))
            // Show the alternative name only when it differs from the city name
            if (!cityDataModel.otherName.isNullOrEmpty()) {
                // Both names are lower-cased before comparing, so the match ignores case. For
                // example, name "Abc" with other name "abc" gives "Abc", while other name "Xyz"
                // gives "Abc (Xyz)".
                if (!cityDataModel.cityName?.toLowerCase().equals(cityDataModel.otherName?.toLowerCase(), false)) {
                    sb.append(" (").append(cityDataModel.otherName).append(")")
                }
            }
            selectionModels.add(SelectionModel(cityDataModel.id, sb.toString()))
        }
        adapter = SelectionAdapter(this, selectionModels, this)
        findViewById<RecyclerView>(R.id.rvItems).adapter = adapter
        updateEmptyView()
    }

    private fun setupStateMode() {
        // Adds one entry built from the session's state id and a fixed string, before populateList
        // appends the database rows.
        selectionModels.add(SelectionModel(sessionManager.getStateId(), getString(R.string.state_name)))
        populateList()
    }

    private fun loadCitiesFromServer() {
        MasterDataFetcher(this, parentId, object : ApiCallback {
            override fun onSuccess(result: JsonElement?) {
                // The callback can arrive after the user has left, so it skips work on a finishing
                // activity.
                if (isFinishing) return
                findViewById<ContentLoadingProgressBar>(R.id.loadingProgressBar).visibility = View.GONE
                // The JsonElement is not read here; the list is rebuilt from the database.
                populateList()
            }

            override fun onFailure(message: String) {
                if (isFinishing) return
                findViewById<ContentLoadingProgressBar>(R.id.loadingProgressBar).visibility = View.GONE
                AppUtils.showSnackbar(this@SelectionActivity, findViewById<RelativeLayout>(R.id.layoutRootView), message, 3)
                // Even after a failed fetch, whatever the database already holds is still shown.
                populateList()
            }
        })
    }

    override fun onItemSelected(position: Int, selectionModel: SelectionModel) {
        AppUtils.hideKeyboard(this, findViewById<android.widget.EditText>(R.id.edtSearch))
        when (selectionType) {
            stateType -> {
                fah.trackEvent("Selection", "State", ValueUtils.checkString(selectionModel.name))
            }
            cityType -> {
                // Records the trimmed query together with the chosen city id; trim with it <= ' '
                // strips spaces and control characters from both ends.
                databaseHelper.saveSearch(parentId, selectionModel.id, 0, "City",
                        findViewById<AppCompatEditText>(R.id.edtSearch).text.toString().trim { it <= ' ' })
                fah.trackEvent("Selection", "City", ValueUtils.checkString(selectionModel.name))
            }
        }
        val intent = Intent()
        intent.putExtra("selectionModel", selectionModel)
        // The result must be set before onBackPressed, because the super call finishes the
        // activity and delivers the result that is set at that moment.
        setResult(Activity.RESULT_OK, intent)
        onBackPressed()
    }

    fun updateEmptyView() {
        var status = false
        // An empty filtered list, whether from no data or from a search with no match, shows the
        // no-item panel with a message that fits the mode.
        if (ValueUtils.intOrZero(adapter?.getFilteredCount()) <= 0) {
            status = true
            findViewById<CustomTextView>(R.id.tvNoItem).setText(
                    when (selectionType) {
                        stateType -> getString(R.string.no_state_found)
                        // The city message resource is parsed as HTML before it is shown.
                        cityType -> Html.fromHtml(getString(R.string.no_city_found))
                        else -> getString(R.string.no_item_found)
                    })
        }

        findViewById<RecyclerView>(R.id.rvItems).visibility = if (status) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.layoutNoItem).visibility = if (status) View.VISIBLE else View.GONE
    }

    private fun saveTypedCity() {
        // City id 0 marks a search record that holds only the typed text and no picked city.
        databaseHelper.saveSearch(parentId, 0, 0, "City",
                findViewById<AppCompatEditText>(R.id.edtSearch).text.toString().trim { it <= ' ' })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from CityEnquiryActivity clears the search whatever the result code, which
        // through the TextWatcher also resets the filter.
        if (requestCode == Companion.requestCode) {
            findViewById<android.widget.EditText>(R.id.edtSearch).setText("")
            AppUtils.hideKeyboard(this, findViewById<AppCompatEditText>(R.id.edtSearch))
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The slide-down exit animation is applied only in city mode when the session's transition
        // flag is non-zero.
        if (selectionType == cityType && sessionManager.getTransitionFlag() != 0) {
            overridePendingTransition(R.anim.no_anim, R.anim.anim_slide_down_exit)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivClear -> {
                if (selectionType == cityType) {
                    // The typed text is saved before the field is cleared, because clearing it
                    // loses the query.
                    saveTypedCity()
                }
                findViewById<android.widget.EditText>(R.id.edtSearch).setText("")
            }
            R.id.btnNoItemAction -> {
                // This button is made visible and labelled only in city mode, so other modes
                // ignore it.
                if (selectionType == cityType) {
                    saveTypedCity()
                    startActivityForResult(Intent(this, CityEnquiryActivity::class.java),
                            requestCode)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selection)

        databaseHelper = DatabaseHelper(this)
        sessionManager = SessionManager(this)
        connectionDetector = ConnectionDetector(this)
        // Mobile Ads is initialised with the app id from resources before any ad view could be
        // used.
        MobileAds.initialize(applicationContext, getString(R.string.admob_app_id))
        fah = AnalyticsHelper(this)

        setupToolbar()
        // The toolbar's back arrow is set after setupToolbar has wired its navigation click to
        // onBackPressed.
        findViewById<Toolbar>(R.id.toolbar).apply {
            navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back)
        }


        intent?.apply {
            if (hasExtra("selectionType")) {
                selectionType = getIntExtra("selectionType", 0)
            }
            if (hasExtra("parentId")) {
                parentId = getIntExtra("parentId", 0)
            }
        }

        when (selectionType) {
            stateType -> {
                findViewById<android.widget.EditText>(R.id.edtSearch).hint =
                        getString(R.string.state_selection_hint)
                setupStateMode()
            }
            cityType -> {
                findViewById<android.widget.EditText>(R.id.edtSearch).hint =
                        getString(R.string.city_selection_hint)

                findViewById<Button>(R.id.btnNoItemAction).apply {
                    text = getString(R.string.add_city)
                    visibility = View.VISIBLE
                }
                // When the database asks for a refresh and the device is online, the list is
                // filled later by the fetch callback, hence the early return. When offline, a
                // snackbar is shown and the local data is used.
                if (databaseHelper.shouldFetchCities(parentId)) {
                    if (connectionDetector.isConnected()) {
                        findViewById<ContentLoadingProgressBar>(R.id.loadingProgressBar).visibility =
                                View.VISIBLE
                        loadCitiesFromServer()
                        return
                    }
                    AppUtils.showSnackbar(this, findViewById<RelativeLayout>(R.id.layoutRootView),
                            getString(R.string.no_internet_message), 3)
                }
                populateList()
            }
            else -> {
                // An unknown selectionType gets an empty adapter, so the no-item panel shows the
                // generic message.
                adapter = SelectionAdapter(this, selectionModels, this)
                findViewById<RecyclerView>(R.id.rvItems).adapter = adapter
                updateEmptyView()
            }
        }
    }

    companion object {
        /**
         * Identifies the CityEnquiryActivity launch in onActivityResult.
         */
        private const val requestCode = 201

        /**
         * Callers pass these values as the "selectionType" extra: 1 for state and 2 for city.
         */
        val stateType = 1
        val cityType = 2
    }
}
