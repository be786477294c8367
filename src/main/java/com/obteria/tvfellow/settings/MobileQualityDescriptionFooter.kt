/*
 * Shows a fixed footer that explains streaming quality in the settings list. The ViewHolder looks
 * up the footer root and text views once, and bindViewHolder restyles them with window colors and
 * sets the localized description on each bind.
 */
package com.obteria.tvfellow.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import android.widget.TextView

class MobileQualityDescriptionFooter : AbstractFlexibleItem<MobileQualityDescriptionFooter.ViewHolder>() {

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ViewHolder {
        return MobileQualityDescriptionFooter.ViewHolder(view, adapter as FlexibleAdapter<*>)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, viewHolder: ViewHolder?, position: Int, payloads: MutableList<Any>?) {
        // Alignment, colors and text are set on every bind, so these properties are reapplied
        // whenever the holder is reused.
        viewHolder?.footerText?.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
        viewHolder?.footerText?.setTextColor(ColorManager.windowBackgroundText())
        viewHolder?.footerText?.setBackgroundColor(ColorManager.windowBackground())
        viewHolder?.root?.setBackgroundColor(ColorManager.windowBackground())
        viewHolder?.footerText?.text = viewHolder?.root?.context?.getLabel(Label.txt_setting_streaming_quality_description) ?: ""
    }

    override fun equals(other: Any?): Boolean {
        // Returns false for every argument, the same instance included, so this footer matches no
        // item.
        return false;
    }

    override fun getLayoutRes(): Int {
        return R.layout.flexible_footer
    }

    class ViewHolder(view: View?, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {

        var root : View? = view?.findViewById(R.id.footerRoot)
        /**
         * The cast throws if the view is null or has no footerText, whereas root just stays null
         * when footerRoot is missing.
         */
        var footerText : TextView = view?.findViewById<TextView>(R.id.footerText) as TextView
    }
}
