/*
 * Holds one selectable video track and builds a short description from its height and a bitrate
 * scaled to whole mbit/s or kbit/s.
 */
package com.obteria.com.vanek_core.model.streaming

/**
 * Video entity.
 */
data class Video(override val id: Int,
                 override var isPlayingIndex: Boolean,
                 override var isSelectedIndex: Boolean,
                 var codec: String = "",
                 var bitrate: String = "",
                 var width: String = "",
                 var height: String ="") : AssetSelection {

    private val bitrateText: String
        get() {
            if (bitrate.isEmpty()) {
                return ""
            }
            // Integer division truncates: "2500000" gives 2 mbit/s, while "800000" gives 0 and
            // falls through to 800 kbit/s.
            val mbit = bitrate.toInt() / 1000000
            if (mbit > 0) {
                return "$mbit mbit/s"
            } else {
                val kbit = bitrate.toInt() / 1000
                return "$kbit kbit/s"
            }
        }

    val description: String
        get() = height + "p " + bitrateText
}
