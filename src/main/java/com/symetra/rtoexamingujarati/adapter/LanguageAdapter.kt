/*
 * Shows the languages loaded from DatabaseHelper as rows of a list view. Each row draws its name
 * in that language's own typeface and shows a check icon when its languageId matches the one
 * stored in SessionManager. A tap passes the row position and the whole list to the
 * LanguageClickListener, which handles the choice.
 */
package com.symetra.rtoexamingujarati.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.database.DatabaseHelper
import com.symetra.rtoexamingujarati.utils.AppUtils
import com.symetra.rtoexamingujarati.utils.SessionManager
import com.symetra.rtoexamingujarati.model.Language

class LanguageAdapter(private val context: Context, private val clickListener: LanguageClickListener) : BaseAdapter() {
    private val repository = DatabaseHelper(context)
    private val preferences = SessionManager(context)
    /**
     * Fetched once when the adapter is built, so getCount, getItem and getView all index this same
     * list.
     */
    private val languageList = repository.languages

    override fun getCount(): Int {
        return languageList.size
    }

    override fun getItem(position: Int): Any {
        return languageList[position]
    }

    override fun getItemId(position: Int): Long {
        // The row id is just the position, so ids follow the list order and are not tied to a
        // particular language.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val viewHolder: ViewHolder
        // Only a new row is inflated and has its child views looked up. A reused convertView
        // already carries its ViewHolder in its tag.
        if (convertView == null) {
            view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_dialog_lang_list_item, null)
            viewHolder = ViewHolder()
            viewHolder.label = view.findViewById(R.id.tvItemText)
            viewHolder.separator = view.findViewById(R.id.viewSeparator)
            viewHolder.selectedIcon = view.findViewById(R.id.ivSelected)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        viewHolder.label!!.typeface = AppUtils.getTypeface(this.context, this.languageList[position].languageId)
        viewHolder.label!!.text = this.languageList[position].languageName
        // The last row has no separator below it
        viewHolder.separator!!.visibility = if (position == this.languageList.size - 1) View.GONE else View.VISIBLE
        // The stored choice is read again on every bind, so the icon is never cached in the row.
        viewHolder.selectedIcon!!.visibility = if (this.languageList[position].languageId == this.preferences.languageId) View.VISIBLE else View.GONE

        // A new listener is set on each bind, so a reused view reports its current position rather
        // than the one it was first built for.
        view.setOnClickListener { clickListener.onLanguageSelected(position, languageList) }
        return view
    }

    interface LanguageClickListener {
        /**
         * The receiver gets the index and the full list and looks up the chosen Language itself.
         */
        fun onLanguageSelected(position: Int, languageList: ArrayList<Language>)
    }

    inner class ViewHolder {
        var label: TextView? = null
        var separator: View? = null
        var selectedIcon: ImageView? = null
    }
}
