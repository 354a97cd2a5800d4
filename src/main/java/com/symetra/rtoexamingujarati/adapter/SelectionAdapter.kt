/*
 * Lists SelectionModel names as rows of layout_selection_item and narrows them to the names that
 * contain a typed query. items stays whole while filteredItems holds the visible subset, and
 * getFilteredCount reports its size. A row tap hands the listener the visible position together
 * with the model taken from that subset.
 */
package com.symetra.rtoexamingujarati.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.model.SelectionModel
import com.symetra.rtoexamingujarati.screen.activity.SelectionActivity

/** The items of SelectionActivity, filtered by name; the screen's empty view follows each filtering. */
class SelectionAdapter(private val context: Context, private val items: ArrayList<SelectionModel>, private val listener: OnSelectionListener) :
    RecyclerView.Adapter<SelectionAdapter.ViewHolder>(), Filterable {

    interface OnSelectionListener {
        fun onItemSelected(position: Int, selectionModel: SelectionModel)
    }

    /**
     * A separate copy, so every filtering pass starts from the full list and never shrinks items.
     */
    private var filteredItems = ArrayList(items)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvItemName: TextView = view.findViewById(R.id.tvItemName)
    }

    fun getFilteredCount(): Int = filteredItems.size

    override fun getItemCount(): Int = filteredItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_selection_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvItemName.text = filteredItems[position].name
        holder.itemView.setOnClickListener {
            // The model comes from the filtered list, so the position is a row index and not an
            // index into items.
            listener.onItemSelected(holder.adapterPosition, filteredItems[holder.adapterPosition])
        }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint?.toString()?.trim() ?: ""
            // The query is trimmed, and an empty string is contained in every name, so clearing
            // the search shows every item again.
            val matches = ArrayList(items.filter { it.name.contains(query, ignoreCase = true) })
            return FilterResults().apply { values = matches; count = matches.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            filteredItems = results.values as ArrayList<SelectionModel>
            notifyDataSetChanged()
            (context as? SelectionActivity)?.updateEmptyView()
        }
    }
}
