/*
 * An ArrayAdapter subclass that ignores the base class's own storage and serves every item from
 * _states. While _states is null the count is 0; getItem and getView read it with !! and so expect
 * it to be set. Each row shows the state's name in the typeface AppInfo returns for id 3, plus a
 * check icon that follows the state's isSelected flag. Filtering is turned off by returning no
 * Filter, and drop-down rows come from the base class.
 */
package com.selvitec.main.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView
import com.symetra.rtoexamingujarati.R
import com.selvitec.main.model.State
import app.support.AppInfo

class StateAdapter protected constructor(context: Context) : ArrayAdapter<State>(context, 0) {
    /**
     * Null stands for an empty list, as getCount shows.
     */
    private var _states: ArrayList<State>? = null


    override fun getItem(position: Int): State {
        return _states!![position]
    }

    override fun getCount(): Int {
        if (_states == null) return 0 else return _states!!.size
    }

    override fun getFilter(): Filter? {
        return null
    }

    override fun getDropDownView(
        position: Int, convertView: View?,
        parent: ViewGroup
    ): View {
        return super.getDropDownView(position, convertView, parent)
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // Created up front but replaced by the cached holder when a recycled view arrives.
        var holder = ViewHolder()

        if (convertView == null) {
            convertView =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_dialog_state_list_item, parent, false)

            holder.nameText = convertView!!.findViewById(R.id.tvItemName) as TextView?
            holder.selectedIcon = convertView.findViewById(R.id.ivSelected) as ImageView?

            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        holder.nameText!!.typeface = AppInfo.getTypeface(context, 3)

        // Sets both VISIBLE and GONE so a recycled row drops the icon left from an earlier
        // selected state.
        if (_states!![position].isSelected) holder.selectedIcon!!.visibility =
            View.VISIBLE
        else holder.selectedIcon!!.visibility = View.GONE

        holder.nameText!!.text = _states!![position].stateName

        return convertView
    }


    private inner class ViewHolder {
        var nameText: TextView? = null
        var selectedIcon: ImageView? = null
    }
}
