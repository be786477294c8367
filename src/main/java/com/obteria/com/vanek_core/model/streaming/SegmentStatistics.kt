/*
 * Measures segment download throughput. segmentReceived wraps each size and duration, adds to the
 * byte total, updates the min and max over all segments and appends to a recent-segment window.
 * calculate reports min, average and max bandwidth over that window only, truncated to Int.
 */
package com.obteria.com.vanek_core.model.streaming

import kotlin.math.max

class SegmentStatistics {

    companion object {
        private const val segmentCount = 60

        /**
         * Takes bits and divides by 8 to get bytes, using binary units; for example, 16,777,216
         * bits is 2,097,152 bytes, shown as 2.0 MB.
         */
        fun bytesToHumanReadableSize(bits: Long): String {
            val bytes = (bits / 8).toDouble()
            return when {
                bytes >= 1 shl 30 -> String.format("%.1f GB", bytes / (1 shl 30))
                bytes >= 1 shl 20 -> String.format("%.1f MB", bytes / (1 shl 20))
                bytes >= 1 shl 10 -> String.format("%.0f kB", bytes / (1 shl 10))
                else -> "$bytes bytes"
            }
        }
    }


    private val segmentsQueue = mutableListOf<SegmentCharacteristics>()

    var rxMin = 0.0
    var rxMax = 0.0
    private var downloadedBytes = 0L

    fun segmentReceived(url: String, size: Int, timeInMillis: Int) {

        // Clamping the duration to at least 1 ms keeps bandwidth finite.
        val segment = SegmentCharacteristics(size, max(timeInMillis, 1))

        // The check runs before adding, so the window can grow to segmentCount + 1 entries.
        if (segmentsQueue.size > segmentCount) {
            segmentsQueue.removeAt(0)
        }
        downloadedBytes += segment.size.toLong()
        if ((rxMin == 0.0) || (segment.bandwidth < rxMin)) {
            rxMin = segment.bandwidth
        }
        if ((rxMax == 0.0) || (segment.bandwidth > rxMax)) {
            rxMax = segment.bandwidth
        }
        bytesToHumanReadableSize(downloadedBytes)

        segmentsQueue.add(segment)

    }


    fun calculate(): Triple<Int, Int, Int> {

        val recentCount = segmentsQueue.size.toDouble()
        var minRx = 0.0
        var avgRx = 0.0
        var maxRx = 0.0

        segmentsQueue.forEach { segment ->
            if ((minRx == 0.0) || (segment.bandwidth < minRx)) {
                minRx = segment.bandwidth
            }
            if ((maxRx == 0.0) || (segment.bandwidth > maxRx)) {
                maxRx = segment.bandwidth
            }
            // An empty window skips this loop and returns all zeros, with no division by zero.
            avgRx += segment.bandwidth / recentCount
        }

        return Triple(minRx.toInt(), avgRx.toInt(), maxRx.toInt())
    }

}
