/*
 * Shows one recording-space entry as a swipeable, sectioned row in a FlexibleAdapter list. The
 * item holds a RecordingSpace and its HeaderItem. The adapter inflates getLayoutRes, calls
 * createViewHolder to wrap the view, then calls bindViewHolder for each position. The ViewHolder
 * applies ColorManager colors once when it is built. bindData then fills the texts and, after the
 * next layout pass, sizes the used and scheduled bars as percentages of the full bar's width.
 */
package com.obteria.tvfellow.recording

import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.model.recording.RecordingSpace
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.HeaderItem
import com.obteria.tvfellow.databinding.RecordingSpaceEntryViewBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.viewholders.FlexibleViewHolder

class RecordingSpaceEntryView(recordingSpace: RecordingSpace?, header: HeaderItem?) :
        AbstractFlexibleItem<RecordingSpaceEntryView.ViewHolder>(),
        ISectionable<RecordingSpaceEntryView.ViewHolder, HeaderItem> {

    private val TAG = javaClass.name
    /**
     * The data shown by bindViewHolder and compared in equals; it is public and may be replaced
     * after construction.
     */
    var entry: RecordingSpace? = recordingSpace
    private var header: HeaderItem? = header

    init {
        setSwipeable(true)
    }

    /**
     * Two items are equal when both content and scheduled match. If this entry is null, any other
     * RecordingSpaceEntryView counts as equal, and the header is never compared.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is RecordingSpaceEntryView) {
            (entry == null || entry?.content == other.entry?.content) &&
                    (entry == null || entry?.scheduled == other.entry?.scheduled)

        } else {
            false
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): ViewHolder {
        // The view comes from getLayoutRes; if it has no data binding, bind yields null and the !!
        // on the next line throws.
        val binding = DataBindingUtil.bind<RecordingSpaceEntryViewBinding>(view)//bind the layout
        return ViewHolder(binding!!, view, adapter)                             //load the views into the ViewHolder
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: ViewHolder?, position: Int, payloads: MutableList<Any>?) {
        // Payloads are ignored, so every bind rewrites all texts and re-measures the bars; a null
        // holder binds nothing.
        holder?.bindData(entry)                             //here populated with actual data
    }

    override fun getHeader(): HeaderItem? {
        return header
    }

    override fun getLayoutRes(): Int {
        return R.layout.recording_space_entry_view
    }

    /**
     * Always returns true, matching the setSwipeable call in init.
     */
    override fun isSwipeable(): Boolean {
        return true
    }

    override fun setHeader(header: HeaderItem?) {
        this.header = header
    }

    //-------------------------------------------------------------------------------------------------------

    class ViewHolder(view: View, val adapter: FlexibleAdapter<*>) :
            FlexibleViewHolder(view, adapter) {

        private lateinit var itemBinding: RecordingSpaceEntryViewBinding

        /**
         * createViewHolder builds holders through this constructor, so colors are set once per
         * holder and survive recycling rather than being reapplied per bind.
         */
        constructor(binding: RecordingSpaceEntryViewBinding, view: View, adapter: FlexibleAdapter<*>) : this(view, adapter) {

            itemBinding = binding

            //set all color related stuff
            itemBinding.freeSpaceLegend.setBackgroundColor(ColorManager.windowBackground())
            itemBinding.scheduledSpaceLegend.setBackgroundColor(ColorManager.cellBackgroundText())
            itemBinding.usedSpaceLegend.setBackgroundColor(ColorManager.accent())
            itemBinding.progressSpaceUsed.setBackgroundColor(ColorManager.accent())
            itemBinding.progressSpaceFull.setBackgroundColor(ColorManager.windowBackground())
            itemBinding.progressSpaceScheduled.setBackgroundColor(ColorManager.cellBackgroundText())
            itemBinding.entryBackground.background = ColorDrawable(ColorManager.cellBackground())

            itemBinding.freeSpaceText.setTextColor(ColorManager.cellBackgroundText())
            itemBinding.scheduledSpaceText.setTextColor(ColorManager.cellBackgroundText())
            itemBinding.totalSpaceText.setTextColor(ColorManager.cellBackgroundText())
            itemBinding.usedSpaceText.setTextColor(ColorManager.cellBackgroundText())
        }

        fun bindData(space: RecordingSpace?) {

            val context = itemBinding.root.context

            itemBinding.freeSpaceText.text = context.getLabel(Label.txt_free)+": "+space?.freeSpaceText
            itemBinding.scheduledSpaceText.text = context.getLabel(Label.txt_pvr_space_scheduled, space?.scheduledSpaceText)
            itemBinding.totalSpaceText.text = context.getLabel(Label.txt_pvr_space_total_hours, space?.getTotalSpaceText())
            itemBinding.usedSpaceText.text = context.getLabel(Label.txt_total)+": "+space?.contentSpaceText
            itemBinding.UsedSpacePercentText.text = space?.usedSpaceInPercent.toString() + "%"

            //we should read out the parent view size
            //after that we can set the size of all progressbar views
            val vto: ViewTreeObserver = itemBinding.progressSpaceFull!!.viewTreeObserver
            // measuredWidth is still 0 until the row is laid out, so the bar widths are computed
            // in a global layout callback. The callback removes itself on first run, so each
            // bindData measures exactly once.
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    itemBinding.progressSpaceFull!!.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val view = itemBinding.progressSpaceUsed
                    val width: Int = itemBinding.progressSpaceFull.measuredWidth
                    Log.e("RSEV", "parentWidth = $width")
                    val params = view!!.layoutParams

                    // Integer math truncates. For example, a 400 px bar at 25% gives (400*25)/100
                    // = 100 px, and 333 px at 10% gives 3330/100 = 33 px. If space or its percent
                    // is null, the !! throws here.
                    params.width = (width * space?.usedSpaceInPercent!!) / 100
                    view.layoutParams = params

                    val viewS = itemBinding.progressSpaceScheduled
                    val width_s: Int = itemBinding.progressSpaceFull.measuredWidth
                    val params_s = viewS!!.layoutParams
                    // The scheduled bar is sized from the full bar's width, not from what remains
                    // after the used bar. For example, 400 px at 30% gives 120 px whatever the
                    // used share is.
                    params_s.width = (width_s * space?.scheduledSpaceInPercent!!) / 100
                    viewS.layoutParams = params_s
                }
            })

            // Applies the binding at once instead of on the next frame, so a recycled row does not
            // briefly show the previous entry's values.
            itemBinding.executePendingBindings()

        }
    }


}
