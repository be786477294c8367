/*
 * Maps start-up settings read from JSON and works out which entry point to open first.
 */
package com.obteria.com.vanek_core.model.provider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class Common(
    val startUpEntryPoint: String? = "",
    val startUpChannelId: Int? = null,
    val directNumberInputMask: String? = ""
) {
    /**
     * Computed once at construction. Only the exact value "startscreen" gives Menu; null, empty or
     * any other string, such as "tv", gives TV.
     */
    val entryPoint: StartUpEntryPoint =
        if (startUpEntryPoint == "startscreen") StartUpEntryPoint.Menu else StartUpEntryPoint.TV
}
