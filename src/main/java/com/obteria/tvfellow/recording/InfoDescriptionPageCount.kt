/*
 * Supplier that always returns a fixed count of 2.
 */
package com.obteria.tvfellow.recording

internal object InfoDescriptionPageCount : () -> Int {
    override fun invoke(): Int = 2
}
