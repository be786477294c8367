package com.obteria.tvfellow.coverflow

/**
 * Enum that describes coverflow items that should be displayed by coverflow
 */
enum class CoverFlowDisplayType {
    SEARCH, /// search type
    RECORDING, /// recording type
    VOD_SERIES, /// vod series type
    RECORDING_SCHEDULE, /// recording schedule type
    MY_CONTENT /// my content type
}
