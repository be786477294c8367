/*
 * Holds one parsed tracking entry: which recognised event it is, an optional time offset and the
 * URL text read from the tag.
 */
package com.obteria.com.vanek_core.model.vast

import org.joda.time.DateTime

class TrackingEvent(
        val event: Event,
        val offset: DateTime?,
        val addUrl: String
) {

    // the vast tracking events we are listening for
    enum class Event {
        CreativeView,

        Close,

        OverlayViewDuration,

        OtherAdInteraction;

        companion object {
            /**
             * Matches names ignoring case, so "creativeview" gives CreativeView, while an unlisted
             * name such as "start" gives null.
             */
            fun from(string: String): Event? {
                for (event in values()) {
                    // ignore case
                    if (event.name.equals(string, true)) {
                        return event
                    }
                }
                return null
            }
        }
    }
}
