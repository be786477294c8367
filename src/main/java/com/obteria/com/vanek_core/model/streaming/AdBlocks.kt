/*
 * Holds one ad break as optional start and end dates, read by Jackson with unknown fields ignored
 * and printed as formatted date-times.
 */
package com.obteria.com.vanek_core.model.streaming

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.obteria.com.vanek_core.utils.toDateTime
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class AdBlocks(
    val start: Date? = null,
    val end: Date? = null
) {
    /**
     * Example: equal start and end gives true; a null on either side gives false.
     */
    fun isValid(): Boolean {
        return start?.let { startTime ->
            end?.let { endTime ->
                endTime.before(startTime).not()
            }
        } ?: false
    }

    override fun toString(): String {
        return "AdBlock { start = ${start.toDateTime()}, end = ${end.toDateTime()} }"
    }
}
