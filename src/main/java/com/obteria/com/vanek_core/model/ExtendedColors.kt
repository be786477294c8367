package com.obteria.com.vanek_core.model

import android.graphics.Color
import timber.log.Timber

/**
 * For example, "0xEFFFFFFF" becomes "#EFFFFFFF", and a bare "EFFFFFFF" gets "#" prepended.
 * Malformed input makes parseColor throw.
 */
fun String.parseToColor(): Int =
    if (this.isEmpty()) Color.TRANSPARENT
    else (if (this.contains("0x")) this.replace("0x", "#", ignoreCase = true) else "#$this")
        .let(Color::parseColor)

/**
 * Failures are logged and give null, so an empty string, sent as "#", returns null.
 */
internal fun String.tryParseToColor(): Int? {
    val colorString = if (this.contains("0x")) this.replace("0x", "#", ignoreCase = true) else "#$this"
    return try {
        Color.parseColor(colorString)
    } catch (e: Throwable) {
        Timber.e("Caught an Error: $e")
        null
    }
}
