/*
 * Shows driving schools as rows of layout_school_list_item and narrows them by a name or address
 * query. items is the full list the screen owns, and filteredItems is the subset on screen. Once a
 * filter applies, row positions and school indexes differ, and getSchoolPosition maps one to the
 * other. Row, phone and bookmark taps go to the listener, and refreshItem writes a bookmark back
 * into the shared school and redraws one row. After each filtering, the screen's empty state is
 * rechecked when the context is a SchoolListActivity.
 */
package com.symetra.rtoexamingujarati.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.model.DrivingSchool
import com.symetra.rtoexamingujarati.screen.activity.SchoolListActivity

/**
 * The schools of SchoolListActivity, filtered by name or address. listPosition is a row
 * of the filtered list; schoolPosition the school's index in the list the screen holds.
 */
class SchoolAdapter(private val context: Context, private var items: ArrayList<DrivingSchool>, private val listener: SchoolItemListener) :
    RecyclerView.Adapter<SchoolAdapter.ViewHolder>(), Filterable {

    interface SchoolItemListener {
        fun onSchoolClick(listPosition: Int, schoolPosition: Int)
        fun onPhoneClick(phone: String)
        fun onBookmarkChanged(listPosition: Int, bookmarked: Boolean)
    }

    /**
     * A copy, so filtering never changes the list the screen holds; both lists point at the same
     * school objects.
     */
    private var filteredItems = ArrayList(items)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvSchoolName: TextView = view.findViewById(R.id.tvSchoolName)
        val tvSchoolAddress: TextView = view.findViewById(R.id.tvSchoolAddress)
        val tvDistance: TextView = view.findViewById(R.id.tvDistance)
        val ivPhone: ImageView = view.findViewById(R.id.ivPhone)
        val ivBookmark: ImageView = view.findViewById(R.id.ivBookmark)
    }

    /** The screen passes the list it already gave: the rows are rebuilt from it. */
    fun setItems(schools: ArrayList<DrivingSchool>) {
        // Drops any filter in force: every school shows until the filter runs again.
        items = schools
        filteredItems = ArrayList(schools)
        notifyDataSetChanged()
    }

    /**
     * indexOf relies on the school's equals, so with two equal schools the first index comes back,
     * and -1 comes back if the row's school is no longer in items.
     */
    fun getSchoolPosition(listPosition: Int): Int = items.indexOf(filteredItems[listPosition])

    fun refreshItem(listPosition: Int, schoolPosition: Int, bookmarked: Boolean) {
        // The school object is shared with filteredItems, so the shown row sees the new flag
        // before it is redrawn.
        items[schoolPosition].isBookmarked = bookmarked
        notifyItemChanged(listPosition)
    }

    override fun getItemCount(): Int = filteredItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_school_list_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val school = filteredItems[position]
        // The first number wins when it is set; otherwise the second is used, and if both are
        // empty the phone icon is hidden below.
        val phone = if (school.contactNumber1.isNullOrEmpty()) school.contactNumber2 else school.contactNumber1
        holder.tvSchoolName.text = school.name
        holder.tvSchoolAddress.text = school.address
        // The distance shows only from 0 up to just below MAX_DISTANCE; a negative value or one at
        // the cap hides it, though its text is still set.
        holder.tvDistance.visibility = if (school.distance >= 0 && school.distance < DrivingSchool.MAX_DISTANCE) View.VISIBLE else View.GONE
        holder.tvDistance.text = context.getString(R.string.distance_km, school.distance)
        holder.ivPhone.visibility = if (phone.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.ivBookmark.setImageResource(if (school.isBookmarked) R.drawable.ic_bookmark_highlighted else R.drawable.ic_bookmark_default)
        holder.itemView.setOnClickListener {
            listener.onSchoolClick(holder.adapterPosition, getSchoolPosition(holder.adapterPosition))
        }
        // The icon can only be tapped while visible, which needs a non-empty phone.
        holder.ivPhone.setOnClickListener { listener.onPhoneClick(phone!!) }
        holder.ivBookmark.setOnClickListener {
            // The row is redrawn at once, so its icon changes only if the listener has already
            // updated the school's flag, for example through refreshItem.
            listener.onBookmarkChanged(holder.adapterPosition, !school.isBookmarked)
            notifyItemChanged(holder.adapterPosition)
        }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint?.toString()?.trim() ?: ""
            // An empty or all-space query keeps every school; otherwise a school matches when its
            // name or address contains the query, ignoring case. A null field never matches.
            val matches = ArrayList(items.filter {
                query.isEmpty() || listOf(it.name, it.address).any { text -> text?.contains(query, ignoreCase = true) == true }
            })
            return FilterResults().apply { values = matches; count = matches.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Filter results are published on the main thread, so swapping the list here keeps
            // item counts and binding on the same data.
            filteredItems = results.values as ArrayList<DrivingSchool>
            notifyDataSetChanged()
            (context as? SchoolListActivity)?.updateEmptyState()
        }
    }
}
