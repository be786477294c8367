/*
 * SeekBar subclass whose JvmOverloads constructors each call initAttributeSet, which sets its own
 * paint to fill-and-stroke style; the attributes are passed in but not read.
 */
package com.obteria.com.vanek_core.ui

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.annotation.AttrRes

class ProgressTouchSeekbar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : SeekBar(context, attrs, defStyleAttr) {
    private val progressPaint = Paint()

    init {
        initAttributeSet(attrs)
    }

    fun initAttributeSet(attrs: AttributeSet?) {
        progressPaint.style = Paint.Style.FILL_AND_STROKE


    }


}
