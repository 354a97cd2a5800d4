/*
 * A list adapter for the language picker that builds its rows from languages loaded once from
 * LanguageDatabase when the adapter is created. getView inflates a row or reuses a recycled one
 * through Holder. It then sets the row's typeface by the language's id, hides the separator on the
 * last row, and shows the check icon only for the language whose id matches the one stored in
 * AppPreferences. Every row click passes its position and the whole list to the
 * LanguageClickListener given in the constructor, which decides what selecting a language does.
 */
package com.selvitec.main.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.symetra.rtoexamingujarati.R
import com.selvitec.main.model.Language
import database.LanguageDatabase
import app.support.AppInfo
import utils.AppPreferences

/*
* Purpose : To show the list of languages supported by our application
*/

@SuppressLint("ViewHolder")
class LanguageAdapter(
    private val context: Context,
    private val languageClick: LanguageClickListener
) : BaseAdapter() {

    /**
     * Assigned once in init and never replaced, so the row count stays fixed for this adapter's
     * lifetime.
     */
    private val languages: ArrayList<Language>

    /**
     * Read again on every getView, so rebinding the rows after the stored language changes moves
     * the check icon.
     */
    private val appPreferences = AppPreferences(context)
    private val languageDatabase = LanguageDatabase(context)

    init {
        // Build language list
        languages = languageDatabase.loadLanguages()
    }

    override fun getCount(): Int {
        return languages.size
    }

    override fun getItem(position: Int): Any {
        return languages[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are just positions, so the third row reports 2.
        return position.toLong()
    }

    override fun getView(
        position: Int, convertView: View?, parent: ViewGroup
    ): View {
        val adapter = this
        val view: View
        val holder: Holder
        // A fresh row caches its child views in a Holder set as its tag, so a recycled row skips
        // the findViewById lookups.
        if (convertView == null) {
            val layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = layoutInflater.inflate(R.layout.layout_dialog_lang_list_item, null)
            holder = Holder()
            holder.itemText = view.findViewById<TextView>(R.id.tvItemText)
            holder.separator = view.findViewById<View>(R.id.viewSeparator)
            holder.selectedIcon = view.findViewById<ImageView>(R.id.ivSelected)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as Holder
        }
        holder.itemText!!.typeface = AppInfo.getTypeface(context, languages[position].languageId)
        holder.itemText!!.text = languages[position].languageName

        // With five languages only position 4 hides its separator; both branches set the
        // visibility because a recycled row keeps whatever its last position left.
        if (position == languages.size - 1) {
            holder.separator!!.visibility = View.GONE
        } else {
            holder.separator!!.visibility = View.VISIBLE
        }

        holder.selectedIcon!!.visibility =
            if (languages[position].languageId == appPreferences.getSelectedLanguageId()) View.VISIBLE else View.GONE
        // The listener is set again on each bind so a recycled row reports its current position,
        // not the one it was first inflated for.
        view.setOnClickListener(View.OnClickListener { view: View? ->
            handleItemClick(
                position,
                adapter,
                view
            )
        })
        return view
    }

    inner class Holder {
        var itemText: TextView? = null
        var separator: View? = null
        var selectedIcon: ImageView? = null
    }

    interface LanguageClickListener {
        fun onLanguageClick(position: Int, languages: ArrayList<Language>)
    }

    companion object {
        /**
         * Sits in the companion, so it gets the adapter passed in to reach its listener and list.
         */
        private fun handleItemClick(
            position: Int, adapter: LanguageAdapter, view: View?
        ) {
            if (position != -1) {
                adapter.languageClick.onLanguageClick(position, adapter.languages)
            }
        }
    }
}
