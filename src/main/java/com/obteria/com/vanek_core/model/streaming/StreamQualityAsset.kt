/*
 * Selectable stream quality entry with playing and selected flags and an optional quality.
 */
package com.obteria.com.vanek_core.model.streaming

data class StreamQualityAsset(
    override val id: Int,

    override var isPlayingIndex: Boolean,

    override var isSelectedIndex: Boolean,

    var quality: StreamingSettingQuality? = null
) : AssetSelection
