package com.obteria.com.vanek_core.model.streaming

/**
 * VideoZoomAsset entity.
 */
data class VideoZoomAsset(override val id: Int,
                          override var isPlayingIndex: Boolean,
                          override var isSelectedIndex: Boolean) : AssetSelection
