/*
 * Derives bandwidth as size per second; for example, 500 over 250 ms gives 2000.0.
 */
package com.obteria.com.vanek_core.model.streaming

class SegmentCharacteristics(
    val size: Int,
    val timeInMillis: Int
) {
    var bandwidth: Double

    init {
        bandwidth = size / (timeInMillis / 1000.0)
    }
}
