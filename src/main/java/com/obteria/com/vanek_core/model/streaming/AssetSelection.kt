/*
 * Shared shape for selectable player tracks: an id plus playing and selected flags.
 */
package com.obteria.com.vanek_core.model.streaming

interface AssetSelection {
    val id: Int
    var isPlayingIndex: Boolean
    var isSelectedIndex: Boolean
}
