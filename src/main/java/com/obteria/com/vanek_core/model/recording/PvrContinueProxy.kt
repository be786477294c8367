/*
 * Holds a recording job's resume position in seconds, optionally tied to a season and episode, and
 * formats it as a clock string.
 */
package com.obteria.com.vanek_core.model.recording

import java.io.Serializable

data class PvrContinueProxy(
    val jobId: Int,
    val season: Int? = null,
    val episode: Int? = null,
    val watchedSeconds: Int
) : Serializable {
    /**
     * Splits watchedSeconds into hours, minutes and seconds, so 3725 gives "01:02:05".
     */
    fun formattedTime(): String {
        val h = watchedSeconds / 3600
        val m = (watchedSeconds % 3600) / 60
        val s = watchedSeconds % 60
        return "%02d:%02d:%02d".format(h, m, s)
    }
}
