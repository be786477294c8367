/*
 * Supplies data binding adapters that let layout XML set a view's width share, its horizontal bias
 * and SeekBar progress from bound values. Each adapter first checks the type of the view or its
 * layout params and does nothing on a mismatch. The SeekBar adapters share a fixed scale of
 * 1,000,000 steps, so a fraction from 0 to 1 maps onto the whole bar.
 */
package com.obteria.com.vanek_core.ui

import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter

import kotlin.math.roundToInt

object UiUtil {

    @JvmStatic
    @BindingAdapter("app:constraintWidthInPercent")
    fun setConstraintWidthInPercent(view: View, percent: Float) {
        val params = view.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            // For example, percent 0.25 and width 400 give a marginEnd of 300. Before layout the
            // width is 0, so the margin comes out 0.
            params.marginEnd = ((1f-percent) * view.width).roundToInt()
            view.layoutParams = params
        }
    }

    @JvmStatic
    @BindingAdapter("app:constraintHorizontalBias")
    fun setConstraintHorizontalBias(view: View, percent: Float) {
        val params = view.layoutParams
        if (params is ConstraintLayout.LayoutParams) {
            params.horizontalBias = percent
            // Reassigning layoutParams requests a new layout, so the changed bias takes effect.
            view.layoutParams = params
        }
    }

    @JvmStatic
    @BindingAdapter("app:setMaxToSeekbar")
    fun setMaxToSeekbar(view: View, param: Int) {
        val seekbar = view as? SeekBar
        // The fixed maximum matches the 1,000,000 multiplier that the progress adapters below use.
        seekbar?.max = 1000000
    }

    @JvmStatic
    @BindingAdapter("app:setMaxSeekProgress")
    fun setMaxSeekProgress(view: View, percent: Float) {
        val seekbar = view as? SeekBar
        // For example, 0.375 becomes a secondary progress of 375000. toInt truncates any fraction
        // of a step.
        seekbar?.secondaryProgress = (percent * 1000000).toInt()
    }

    @JvmStatic
    @BindingAdapter("app:setMinSeekProgress")
    fun setMinSeekProgress(view: View, percent: Float) {
        val seekbar = view as? SeekBar
    }

    @JvmStatic
    @BindingAdapter("app:setSeekProgress")
    fun setSeekProgress(view: View, percent: Float) {
        val seekbar = view as? SeekBar
        // For example, 0.42 sets the progress to 420000, that is 42% of the bar's 1,000,000 range.
        seekbar?.progress = (percent * 1000000).toInt()
    }
}
