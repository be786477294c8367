/*
 * Holds a token read from JSON: an optional id, an expiry date taken from the "exp" field, and an
 * image string; unknown JSON fields are ignored.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class RemoteToken(
    val id: String?,
    @JsonProperty(value = "exp") val expireDate: Date,
    val image: String,
)
