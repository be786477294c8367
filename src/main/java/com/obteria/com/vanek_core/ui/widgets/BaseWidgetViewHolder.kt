/*
 * Lays out and decorates one menu widget cell in a RecyclerView grid. The init block runs once per
 * holder. It derives border thickness, cell spacing and a one-column width from the screen, loads
 * the header and footer alpha masks through Glide and tints them with the widget colors, and puts
 * a focus-dependent border and animator on selectorRoot. bindData then sizes selectorRoot from the
 * widget's row and column spans using those precomputed values.
 */
package com.obteria.com.vanek_core.ui.widgets

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obteria.com.vanek_core.R
import com.obteria.com.vanek_core.databinding.WidgetFooterBinding
import com.obteria.com.vanek_core.databinding.WidgetHeaderBinding
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.WidgetColors
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.RecyclerAdapter
import com.obteria.com.vanek_core.utils.toPx
import io.reactivex.subjects.BehaviorSubject
import android.animation.AnimatorInflater
import kotlin.math.max
import timber.log.Timber

/**
 * Abstract view holder for menu widgets: tints the header and footer alpha masks,
 * sizes the cell and draws the focus border.
 */
abstract class BaseWidgetViewHolder(
        protected var selectorRoot: LinearLayout,
        widgetRoot : ConstraintLayout,
        widgetData: WidgetViewData,
        view: View?,
        adapter: RecyclerAdapter<*>) :
    RecyclerAdapter.ExtendedFlexibleViewHolder(view, adapter)
{
    /**
     * Height of a one-row cell before borders; protected and mutable so a subclass can change it
     * before bindData reads it.
     */
    protected var WIDGET_HEIGHT: Int = 147.toPx
    /**
     * Number of grid columns that share the screen width when WIDGET_WIDTH_X1 is computed.
     */
    private val columnCount = 4
    private val cellMaxSpacing = 12.5F.toPx

    private var selectionBorderThickness: Int
    val itemSpacing: Int
    protected var WIDGET_WIDTH_X1: Int

    protected var widgetColors: WidgetColors = widgetData.colors

    init {
        // Set once here from the settings; it is reused for the margins, the focus stroke and the
        // cell height. For example, a spacing of 25 and a border of 4 give 25 - 8 = 17, and
        // itemSpacing then becomes 16.
        selectionBorderThickness = widgetData.widgetSettings._selectionBorderThickness.toPx
        // spacing left between cells after both selection borders, rounded down to an even value
        itemSpacing = max(0, (cellMaxSpacing - 2 * selectionBorderThickness)) / 2 * 2

        // Prefix joined to the mask names from the settings to form each Glide load path.
        val localImageUrl = PrefManager.getInstance(this.selectorRoot.context).getLocalImageUrl()

        // The header is skipped when the layout has no widgetHeaderLayout or when binding returns
        // null.
        widgetRoot.findViewById<View>(R.id.widgetHeaderLayout)?.let { header ->
            DataBindingUtil.bind<WidgetHeaderBinding>(header)?.let { widget_header ->
                    widget_header.widgetHeader?.let { headerAlphaMask3 ->
                        Glide.with(itemView.context)
                            .load(localImageUrl + widgetData.widgetSettings.headerAlphamask)
                            .into(object : CustomTarget<Drawable>() {
                                // Glide clears the resource here, so the view must stop showing it
                                // and falls back to the placeholder.
                                override fun onLoadCleared(placeholder: Drawable?) {
                                    Timber.e("onLoadCleared, headerAlphaMask")
                                    headerAlphaMask3.setImageDrawable(placeholder)
                                }

                                override fun onResourceReady(
                                    resource: Drawable,
                                    transition: Transition<in Drawable>?
                                ) {
                                    // SRC_IN keeps the mask's alpha but paints it in the header
                                    // color, so the mask shape is tinted.
                                    resource.colorFilter = PorterDuffColorFilter(
                                        widgetColors._headerBackColor, PorterDuff.Mode.SRC_IN
                                    )
                                    headerAlphaMask3.setImageDrawable(resource)
                                }
                            })
                    }
                }
        }

        widgetRoot.findViewById<View>(R.id.widgetFooterLayout)?.let { footer ->
            DataBindingUtil.bind<WidgetFooterBinding>(footer)?.let { widget_footer ->
                if (!widgetData.widgetSettings.hideBottomAlphamask)
                    // Loaded only when the settings do not hide the bottom mask; it is tinted the
                    // same way, with the footer color.
                    widget_footer.widgetFooter?.let { footerAlphaMask3 ->
                        Glide.with(itemView.context)
                            .load(localImageUrl + widgetData.widgetSettings.footerAlphamask)
                            .into(object : SimpleTarget<Drawable>() {
                                override fun onResourceReady(
                                    resource: Drawable,
                                    transition: Transition<in Drawable>?
                                ) {
                                    resource.colorFilter = PorterDuffColorFilter(
                                            widgetColors._footerBackColor
                                        , PorterDuff.Mode.SRC_IN
                                    )


                                    footerAlphaMask3.setImageDrawable(resource)
                                }
                            })
                    }
            }
        }

        val widgetMarginLeftRightForSelectedCell = 45.toPx
        // Space left after two side margins and three gaps, split evenly and rounded down. For
        // example, with a width of 1920, margins of 90 and a spacing of 16: (1920 - 180 - 48) / 4
        // = 423. The width 1920 is used when view is null.
        WIDGET_WIDTH_X1 = ((view?.resources?.displayMetrics?.widthPixels ?: 1920) - 2 * widgetMarginLeftRightForSelectedCell - (columnCount - 1) * itemSpacing) / columnCount

        // The cast requires widgetRoot's parent to use LinearLayout params. Margins equal to the
        // border thickness leave room for the focus stroke around the content.
        val layoutParams = widgetRoot.layoutParams as LinearLayout.LayoutParams
        layoutParams.bottomMargin = selectionBorderThickness
        layoutParams.topMargin = selectionBorderThickness
        layoutParams.marginEnd = selectionBorderThickness
        layoutParams.marginStart = selectionBorderThickness

        // border shown while the cell is focused
        val selectedDrawable: GradientDrawable = GradientDrawable()
        selectedDrawable.shape = GradientDrawable.RECTANGLE
        selectedDrawable.setColor(Color.TRANSPARENT)
        // The stroke is as wide as the margins above, so the border fills exactly that gap.
        selectedDrawable.setStroke(selectionBorderThickness, widgetColors._selectionBorderColor)

        this.selectorRoot.isClickable = true
        val translucent: GradientDrawable = GradientDrawable()
        translucent.shape = GradientDrawable.RECTANGLE
        translucent.setColor(Color.TRANSPARENT)
        val drawable = StateListDrawable()
            // A StateListDrawable uses the first state that matches. The empty state matches
            // everything, so it must come after the focused state.
            drawable.addState(intArrayOf(android.R.attr.state_focused), selectedDrawable)
            drawable.addState(IntArray(0), translucent)
        this.selectorRoot.background = drawable
        val focusIcon = AnimatorInflater.loadStateListAnimator(view?.context, R.drawable.scale_anim)
        this.selectorRoot.stateListAnimator = focusIcon
    }

    /**
     * Uses the spacing, border and width values from init, so it only sizes correctly once
     * construction has finished.
     */
    open fun bindData(widgetViewData: WidgetViewData, position: Int, data: BehaviorSubject<Resource<*>>) {
        val layoutParams = selectorRoot.layoutParams as RecyclerView.LayoutParams

        // One row's height times the row span, plus a border on top and one on the bottom.
        val widgetHeight =  WIDGET_HEIGHT * widgetViewData.widgetLayoutSpec.rowSize + 2*selectionBorderThickness

        layoutParams.width = WIDGET_WIDTH_X1 * widgetViewData.widgetLayoutSpec.columnSize

        // cells spanning several rows also cover the spacing and borders between those rows
        layoutParams.height = if (widgetViewData.widgetLayoutSpec.rowSize > 1)
            // For example, with a height of 147, a row span of 2, a border of 4 and a spacing of
            // 16: 294 + 8 = 302, and 302 + 1 * (16 + 8) = 326.
            widgetHeight + (widgetViewData.widgetLayoutSpec.rowSize - 1) * (itemSpacing + 2 * selectionBorderThickness)
        else
            widgetHeight

        // The params are assigned back so the view picks up the new size on its next layout.
        selectorRoot.layoutParams = layoutParams

    }
}
