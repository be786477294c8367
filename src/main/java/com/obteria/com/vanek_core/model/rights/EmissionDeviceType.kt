/*
 * Wraps a device type string and resolves it once, at construction, to the DeviceType with a
 * case-insensitively matching name.
 */
package com.obteria.com.vanek_core.model.rights

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class EmissionDeviceType(
    val type: String,
) : Serializable {
    /**
     * Stays null when the string matches no constant name, such as an unknown or misspelled type.
     */
    var deviceType: DeviceType? = DeviceType.from(type)
}
