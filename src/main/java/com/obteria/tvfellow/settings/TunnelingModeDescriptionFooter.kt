/*
 * Supplies a non-interactive footer row for a FlexibleAdapter list that shows the localized text
 * for the txt_setting_audio_video_synchronisation_description label. The ViewHolder looks up the
 * footer views once when it is created. Each bind then recolours those views from ColorManager and
 * sets the text again, so colour or language changes reach the footer whenever it is rebound.
 */
package com.obteria.tvfellow.settings

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.Localization
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class TunnelingModeDescriptionFooter :
    AbstractFlexibleItem<TunnelingModeDescriptionFooter.ViewHolder>() {

    override fun getLayoutRes(): Int =
        R.layout.flexible_footer

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): ViewHolder =
        ViewHolder(view, adapter as FlexibleAdapter<*>)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        viewHolder: ViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // When the holder is null, every statement in this bind does nothing.
        viewHolder?.footerText?.setTextColor(ColorManager.windowBackgroundText())
        viewHolder?.footerText?.setBackgroundColor(ColorManager.windowBackground())
        viewHolder?.root?.setBackgroundColor(ColorManager.windowBackground())

        val footerText =
            Localization.get(Label.txt_setting_audio_video_synchronisation_description)
        viewHolder?.footerText?.text = footerText

    }

    override fun equals(other: Any?): Boolean = false

    class ViewHolder(view: View?, adapter: FlexibleAdapter<*>) :
        FlexibleViewHolder(
            view,
            adapter
        ) {

        var root: View? = null
        var footerText: TextView

        init {
            root = view?.findViewById(R.id.footerRoot)
            // Throws if footerText is missing from the layout or is not a TextView, while root
            // simply stays null when footerRoot is absent.
            footerText = view?.findViewById<View>(R.id.footerText) as TextView
        }

    }
}
