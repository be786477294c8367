/*
 * Defines a FlexibleAdapter footer item that shows the localized SD fallback description. Its
 * holder finds the root and text views by id in the `flexible_footer` layout. Each bind paints
 * them with `ColorManager` window colours and sets the label text.
 */
package com.obteria.tvfellow.settings

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class SDFallbackDescriptionFooter() : AbstractFlexibleItem<SDFallbackDescriptionFooter.ViewHolder>() {

    override fun equals(other: Any?): Boolean {
        // No instance ever compares equal, not even to itself, so the adapter treats every footer
        // as distinct.
        return false
    }


    override fun getLayoutRes(): Int {
        return R.layout.flexible_footer
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ViewHolder?,
        position: Int,
        payloads: List<Any>
    ) {
        // Colours are set again on every bind because recycled holders may carry other styling.
        holder?.footerText?.setTextColor(ColorManager.windowBackgroundText())
        holder?.footerText?.setBackgroundColor(ColorManager.windowBackground())
        holder?.root?.setBackgroundColor(ColorManager.windowBackground())
        // If the root view or its context is null, the text falls back to empty.
        holder?.footerText?.text =  holder?.root?.context?.let {
            it.getLabel(
                Label.txt_ui_setting_sd_fallback_description
            )
        } ?: ""
    }

    class ViewHolder(view: View?, adapter: FlexibleAdapter<*>) :
        FlexibleViewHolder(view, adapter) {

        var root: View? = view?.findViewById(R.id.footerRoot)
        /**
         * The field is non-null, so the layout must contain this TextView; otherwise the cast
         * throws while the holder is being built.
         */
        var footerText: TextView = view?.findViewById<TextView>(R.id.footerText) as TextView
    }
}
