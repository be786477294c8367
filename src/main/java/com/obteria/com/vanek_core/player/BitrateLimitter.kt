/*
 * Holds one mutable maximum bitrate, unlimited (Long.MAX_VALUE) until limitMaxBitrate overwrites
 * it.
 */
package com.obteria.com.vanek_core.player

class BitrateLimitter {
    private var maxBitrate: Long = Long.MAX_VALUE

    fun limitMaxBitrate(bitrate: Long) {
        maxBitrate = bitrate
    }

    fun getMaxBitrate(): Long {
        return maxBitrate
    }
}
