/*
 * Holds an optional Throwable, and data class equality follows that throwable's equals.
 */
package com.obteria.com.vanek_core.utils

data class PlayerError(
    val t: Throwable?
)
