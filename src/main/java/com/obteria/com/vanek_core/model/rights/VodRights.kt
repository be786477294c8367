/*
 * Carries the VOD rights flags that Jackson maps from JSON, and ignores unknown keys. Every flag
 * is nullable, so a missing key leaves null rather than false.
 */
package com.obteria.com.vanek_core.model.rights

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * ALWAYS keeps null flags in the serialized output, and est is read from the uppercase EST key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class VodRights(
        @JsonProperty("enabled")
        val enabled: Boolean?,
        @JsonProperty("hd")
        val hd: Boolean?,
        @JsonProperty("sd")
        val sd: Boolean?,
        @JsonProperty("adult")
        val adult: Boolean?,
        @JsonProperty("EST")
        val est: Boolean?,
        @JsonProperty("downloadOnly")
        val downloadOnly: Boolean?
) : Serializable
