/*
 * Custom View whose three JvmOverloads constructors all run initAttributeSet, which sets the style
 * of its single paint to fill and stroke; the attribute set passed in is not read.
 */
package com.obteria.com.vanek_core.ui

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes

class ProgressSeekbar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val progressPaint = Paint()

    private var progress = 0

    init {
        initAttributeSet(attrs)
    }

    fun initAttributeSet(attrs: AttributeSet?) {
        progressPaint.style = Paint.Style.FILL_AND_STROKE

    }
}
