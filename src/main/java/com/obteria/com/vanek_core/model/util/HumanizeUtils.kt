/*
 * Formats byte counts with 1024-based prefixes; File and Int go through the Long getter.
 */
package com.obteria.com.vanek_core.model.util

import java.io.File
import kotlin.math.log2
import kotlin.math.pow

val File.formatSize
    get() = length().formatAsFileSize

val Int.formatAsFileSize
    get() = toLong().formatAsFileSize

/**
 * log2 divided by ten picks the prefix: 1536 gives 10.58, index 1, so 1536 / 1024 prints "1.5 KB";
 * zero and negatives count as 1, index 0.
 */
val Long.formatAsFileSize
    get() = log2(coerceAtLeast(1).toDouble())
        .toInt()
        .let { it / 10 }
        .let { sizeOrderIndex ->
            val decimalDigits =
                when (sizeOrderIndex) {
                    0 -> 0
                    1 -> 1
                    else -> 2
                }

            val orderString = arrayOf("", "K", "M", "G", "T", "P", "E", "Z", "Y")[sizeOrderIndex]
            "%.${decimalDigits}f ${orderString}B".format(this / 2.0.pow(sizeOrderIndex * 10))
        }
