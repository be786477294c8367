/*
 * Holds an image reference as a cache value and a file name, both empty by default; getUrl in
 * Movie.kt turns it into a URL through PrefManager.
 */
package com.obteria.com.vanek_core.model.movie

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ImageProxy(
        @JsonProperty("cache") var cache: String = "",
        @JsonProperty("fileName") var fileName: String = "",
) : Serializable
