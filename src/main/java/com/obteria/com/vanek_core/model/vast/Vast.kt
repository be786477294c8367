/*
 * Holds the values VastLoader reads from one XML document; the sizes stay -1 when no NonLinear tag
 * appears.
 */
package com.obteria.com.vanek_core.model.vast

import org.joda.time.DateTime

data class Vast(
        val errorUrl: String,
        val imageUrl: String,
        val imageHeight: Int,
        val imageWidth: Int,
        val maintainAspectRatio: Boolean,
        val minSuggestedDuration: DateTime,
        val trackingEvents: List<TrackingEvent>
)
