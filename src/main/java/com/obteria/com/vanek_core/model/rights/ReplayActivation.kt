/*
 * Maps JSON strings "0" to "3" onto replay activation states.
 */
package com.obteria.com.vanek_core.model.rights

import com.fasterxml.jackson.annotation.JsonProperty

enum class ReplayActivation {
    @JsonProperty("0")
    UNUSED,

    @JsonProperty("1")
    NOT_SET,

    @JsonProperty("2")
    ACTIVATED,

    @JsonProperty("3")
    DEACTIVATED,
}
