/*
 * Holds a user's feature rights, read with Jackson, and turns the replay activation state and its
 * change time into display text.
 */
package com.obteria.com.vanek_core.model.rights

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.obteria.com.vanek_core.model.util.Label
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Unknown JSON fields are ignored, and null properties are still written when serialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class Rights(
    @JsonProperty("replayActivation")
    val replayActivation: ReplayActivation = ReplayActivation.UNUSED,
    @JsonProperty("replayActivationChanged")
    val replayActivationChanged: Date?,
    val pvr: Boolean? = false,
    val myContent: Boolean? = false,
    val radio: Boolean? = false,
    val tvGuide: Boolean? = false,
    val search: Boolean? = false,
    val multiroom: Boolean? = false,
    val watchlist: Boolean? = false,
    @JsonProperty("vod") val vodRights: VodRights? = null,
) {
    /**
     * Formats as day.month.year, hour:minute with a leading space in the German locale, and gives
     * an empty string when no change time is set.
     */
    val replayActivationChangeDateText: String get() = replayActivationChanged?.let {
        SimpleDateFormat(" dd.MM.yyyy, HH:mm", Locale.GERMANY).format(it)
    } ?: ""

    /**
     * Despite the name, this returns a Label text value rather than an Android resource id.
     */
    val replayActivationStringRes: String
        get() = when (this.replayActivation) {
            ReplayActivation.NOT_SET -> Label.txt_setting_replay_activation_useraction_pending
            ReplayActivation.ACTIVATED -> Label.txt_replay_active
            // UNUSED falls through to this branch and shows the same text as ACTIVATED.
            ReplayActivation.DEACTIVATED -> Label.txt_replay_deactive
            else -> Label.txt_replay_active
        }

}
