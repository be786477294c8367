/*
 * Gives a RecyclerView with a GridLayoutManager the row and column data that a
 * GridLayoutAnimationController needs, so layout animations can run across the grid. Without an
 * adapter or a grid manager, RecyclerView's default parameters are kept.
 */
package com.obteria.com.vanek_core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.GridLayoutAnimationController

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WidgetRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun attachLayoutAnimationParameters(child: View, params: ViewGroup.LayoutParams, index: Int, count: Int) {
        val layoutManager = layoutManager
        if (adapter != null && layoutManager is GridLayoutManager) {
            // The parameters object already on the LayoutParams is reused. A new one is created
            // only when none is there.
            var animParams: GridLayoutAnimationController.AnimationParameters? = params.layoutAnimationParameters as? GridLayoutAnimationController.AnimationParameters
            if (animParams == null) {
                animParams = GridLayoutAnimationController.AnimationParameters()
                params.layoutAnimationParameters = animParams
            }
            animParams.count = count
            animParams.index = index

            val columns = layoutManager.spanCount
            animParams.columnsCount = columns
            animParams.rowsCount = count / columns

            // Positions are counted from the last child, so the last child always lands in the
            // last column of the last row. With count 6, 3 columns and index 4, invertedIndex is
            // 1, giving column 1 and row 1. Index 0 gives column 0 and row 0.
            val invertedIndex = count - 1 - index
            animParams.column = columns - 1 - invertedIndex % columns
            animParams.row = animParams.rowsCount - 1 - invertedIndex / columns

        } else {
            super.attachLayoutAnimationParameters(child, params, index, count)
        }
    }
}
