/*
 * Header row for a FlexibleAdapter list: it holds a title, colours, an optional drawable and flags
 * for a "show all" button and a delete button, and builds a HeaderViewHolder that applies the
 * colours once, when the holder is created. Binding later fills only the text and button
 * visibility. Equality and hash code rest on id alone, ordering reads tag as either a Calendar or
 * an Int, and filtering matches the title. The one-argument constructor sets the adapter flags;
 * the full constructor chains to it and then sets the display fields.
 */
package com.obteria.tvfellow.adapter

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.TouchDelegate
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFilterable
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

import java.util.Calendar

class HeaderItem : AbstractHeaderItem<HeaderItem.HeaderViewHolder>, Comparable<Any>, IFilterable<String> {
    var title: String? = null
    var showMoreButton: Boolean = false
    var showDeleteButton: Boolean = false
    var tag: Any? = null
    var id: String?
    var backgroundColor: Int = 0
    var backgroundDrawable: Drawable? = null
    var textColor: Int? = null
    var subtitle: String? = null

    /**
     * Used when only the one-argument constructor runs; the full constructor replaces it.
     */
    private var layoutResource = R.layout.player_list_header_item

    override fun getLayoutRes(): Int {
        return layoutResource
    }

    constructor(id: String?) {
        this.id = id
        isDraggable = false
        isSwipeable = false
        isSelectable = false
        // Items made through either constructor start hidden, because the full constructor chains
        // here.
        isHidden = true
    }

    /**
     * A backgroundColor of Color.WHITE is not drawn as white: the view holder reads it as "use
     * ColorManager.windowBackground()".
     */
    constructor(id: String, title: String, layoutResource: Int, showMoreButton: Boolean = false, backgroundColor: Int = Color.WHITE, textColor: Int? = null, showDeleteButton: Boolean = false, backgroundDrawable: Drawable? = null) : this(id) {
        this.title = title
        this.layoutResource = layoutResource
        this.showMoreButton = showMoreButton
        this.showDeleteButton = showDeleteButton
        this.backgroundColor = backgroundColor
        this.backgroundDrawable = backgroundDrawable
        this.textColor = textColor
    }

    /**
     * Only id is compared, so two headers with the same id but different titles are equal; two
     * headers with null ids are also equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is HeaderItem) {
            val inItem = other as HeaderItem?
            return this.id == inItem!!.id
        }
        return false
    }

    /**
     * The comparison is reversed, so larger tags sort first. With other.tag = 5 and this.tag = 3,
     * the result is 5.compareTo(3) = 1, which places this header after the other one. If this.tag
     * is not a Calendar, a Calendar comparison returns 0; if it is not an Int, 0 stands in for it.
     */
    override fun compareTo(order:Any): Int {
        var result = 0
        if (order is HeaderItem) {
            val itemTag = order.tag
            if (itemTag is Calendar) {
                result = (this.tag as? Calendar)?.let { itemTag.compareTo(it) } ?: 0
            } else if (itemTag is Int) {
                result = itemTag.compareTo(this.tag as? Int ?: 0)
            }
        }
        return result
    }

    override fun hashCode(): Int {
        // This keeps hashCode consistent with equals, and a null id hashes to 0.
        return id?.hashCode() ?: 0
    }

    /**
     * Creates the holder using this header's colors and background.
     *
     * @param view    the [View] associated to this item
     * @param adapter the [FlexibleAdapter] instance which is managing this item
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): HeaderViewHolder {
        return HeaderViewHolder(view, adapter, backgroundColor,  textColor, backgroundDrawable)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: HeaderViewHolder?, position: Int, payloads: MutableList<Any?>?) {
        // A partial update with payloads only logs, so the title and button visibility keep their
        // previous values.
        if (payloads != null && payloads!!.size > 0) {
            Log.i(this.javaClass.simpleName, "HeaderItem " + id + " Payload " + payloads)
        } else {
            holder?.itemView?.context?.run {
                // The default button text from the layout is replaced only when the label lookup
                // returns a non-null value.
                getLabel( Label.txt_show_all)?.let{
                    holder?.showMoreButton?.text = it
                }
            }


            holder?.mTitle?.text = title
            holder?.showMoreButton?.visibility = if(showMoreButton) View.VISIBLE else View.GONE
            holder?.deleteButton?.visibility = if(showDeleteButton) View.VISIBLE else View.GONE
        }
    }

    override fun filter(constraint: String?): Boolean {
        // A null title never matches. The title is lowercased and trimmed, but the constraint is
        // used as given, so a constraint containing uppercase letters finds nothing.
        val lcTitle = title?.lowercase()?.trim { it <= ' ' } ?: return false
        return lcTitle.contains(constraint.toString())
    }

    override fun toString(): String {
        return "HeaderItem[id=$id, title=$title]"
    }

    /**
     * Provide a reference to the views for each data item
     *
     *
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder.
     */
    class HeaderViewHolder : FlexibleViewHolder {
        // UI fragment part
        var mTitle: TextView? = null
        var showMoreButton: TextView? = null
        var deleteButton: AppCompatTextView? = null
        var mRootLayout: RelativeLayout? = null

        constructor(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, backgroundColor: Int, textColor: Int?, backgroundDrawable: Drawable? = null) : super(view, adapter, true) {
            view?.let {
                mTitle = it.findViewById(R.id.header_title)
                showMoreButton = it.findViewById(R.id.headerShowMoreButton)
                deleteButton = it.findViewById(R.id.headerDeleteButton)
                mRootLayout = it.findViewById(R.id.header_root_layout)
                // A non-null drawable takes precedence, and the colour branch then does not run,
                // because the assignment inside let returns Unit rather than null.
                backgroundDrawable?.let{mRootLayout?.background = it}
                    ?:mRootLayout?.setBackgroundColor(if(backgroundColor == Color.WHITE) ColorManager.windowBackground() else backgroundColor)
                mTitle?.setTextColor(textColor?:ColorManager.windowBackgroundText())
                showMoreButton?.setTextColor(ColorManager.windowBackgroundText())
                deleteButton?.setTextColor(ColorManager.windowBackgroundText())
                // Enlarge the delete button's touch area by 10px on each side
                (deleteButton?.parent as? View)?.let { parentView ->
                    parentView.post( Runnable {
                        val delegateArea = Rect()
                        deleteButton?.getHitRect(delegateArea)
                        delegateArea.top -= 10
                        delegateArea.bottom += 10
                        delegateArea.left -= 10
                        delegateArea.right += 10
                        // The posted runnable runs after layout, so getHitRect returns real bounds
                        // in the parent's coordinates. For example, a button at left 100, top 20,
                        // right 140, bottom 60 becomes 90, 10, 150, 70. This assignment replaces
                        // any touch delegate the parent already had.
                        parentView.touchDelegate = TouchDelegate(delegateArea, deleteButton)
                    })
                }
                // Clicks go to the FlexibleViewHolder's own listener, which passes them to the
                // adapter.
                deleteButton?.setOnClickListener(this)
                mTitle?.setOnClickListener(this)
            }
        }
    }
}
