/*
 * Holds a header or footer row for a FlexibleAdapter list, reusing the settingEntryName text view
 * and centring its text once at construction.
 */
package com.obteria.tvfellow.search

import android.view.View
import android.widget.TextView
import com.obteria.tvfellow.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder

class HeaderFooterViewHolder(val view: View?, adapter: FlexibleAdapter<*>) :
    FlexibleViewHolder(view, adapter) {

    var description: TextView? = view?.findViewById<View>(R.id.settingEntryName) as TextView

    init {
        description?.textAlignment = View.TEXT_ALIGNMENT_CENTER
    }
}
