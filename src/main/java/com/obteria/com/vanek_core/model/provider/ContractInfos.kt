/*
 * Holds account and contract details read from JSON, with every value, counts included, kept as a
 * nullable string.
 */
package com.obteria.com.vanek_core.model.provider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * No property has a default, so Kotlin callers must pass all six arguments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ContractInfos(
    val username: String?,
    val world: String?,
    val contract: String?,
    val group: String?,
    val concurrentStreams: String?,
    val maxDevices: String?
)
