/*
 * Two destinations a VOD banner can open; each constant's value string equals its own name.
 */
package com.obteria.com.vanek_core.model.menu

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
enum class VodBannerTarget(val value: String) {
    Detailview("Detailview"),
    Coverflow("Coverflow")
}
