/*
 * Describes one audio track as an AssetSelection, with text details that default to empty strings.
 */
package com.obteria.com.vanek_core.model.streaming

data class Audio(
    override val id: Int,
    override var isPlayingIndex: Boolean,
    override var isSelectedIndex: Boolean,
    var description: String = "",
    var language: String = "",
    var codec: String = "",
    var bitrate: String = "",
    var channelCount: String = ""
) : AssetSelection {

    /**
     * Prints only the language, so an empty language prints as an empty string.
     */
    override fun toString(): String {
        return language
    }

}
