/*
 * Adds a light-or-dark test for color ints based on luminance.
 */
@file:JvmName("ColorManagerKt")

package com.obteria.tvfellow

import androidx.core.graphics.ColorUtils

fun Int.isLight(): Boolean {
    return ColorUtils.calculateLuminance(this) > 0.5
}
