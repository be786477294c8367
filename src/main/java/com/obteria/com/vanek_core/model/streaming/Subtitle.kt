/*
 * Describes one selectable subtitle track under the AssetSelection contract.
 */
package com.obteria.com.vanek_core.model.streaming

data class Subtitle(
    override val id: Int,
    override var isPlayingIndex: Boolean,
    override var isSelectedIndex: Boolean,
    var description: String = "",
    var language: String = "",
    var codec: String = "",
    var type: String = "",
    var audioPurposeValue: String = ""
) : AssetSelection {
    /**
     * Appends ", language" only when it is non-empty, for example "English, en".
     */
    override fun toString(): String = "$description${if (language.isNotEmpty()) ", $language" else ""}"
}
