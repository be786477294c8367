/*
 * Six kinds of player menu, from stream quality to sleep timer.
 */
package com.obteria.tvfellow.player

enum class MenuType {
    StreamQuality, Video, VideoZoom, Audio, Subtitles, Sleeptimer
}
