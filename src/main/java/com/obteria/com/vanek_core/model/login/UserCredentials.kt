/*
 * Holds an optional username, password and domain list; Jackson writes null fields explicitly and
 * ignores unknown JSON properties when reading.
 */
package com.obteria.com.vanek_core.model.login

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.ALWAYS)
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserCredentials(
    val username: String?,
    val password: String?,
    val domains: List<String>?
)
