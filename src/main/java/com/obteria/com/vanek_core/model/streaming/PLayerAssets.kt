/*
 * Bundles the video, audio and subtitle track lists together.
 */
package com.obteria.com.vanek_core.model.streaming

data class PLayerAssets(
    val videos: List<Video>,
    val audio: List<Audio>,
    val subtitles: List<Subtitle>
)
