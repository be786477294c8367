/*
 * Carries playback DRM settings, including a token, an encryption flag, license servers and an
 * optional authentication header.
 */
package com.obteria.com.vanek_core.model.streaming

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class DRM(
    val token: String,
    val encrypted: Boolean,
    val drmServers: List<DRMServer>,
    val drmAuthenticationHeader: String? = null
) : Serializable {

    @JsonIgnore
    fun getLicenseUri(): String {
        // Picks the first server whose uuid is the Widevine id; if none matches, returns an empty
        // string.
        return drmServers.firstOrNull { it.uuid == "com.widevine.alpha" }?.url ?: ""
    }

    /**
     * Sits outside the constructor, so equals, hashCode and copy ignore it.
     */
    var keySetId: ByteArray? = null
}
