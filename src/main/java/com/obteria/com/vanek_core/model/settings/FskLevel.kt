/*
 * Describes one age-rating level read from JSON, with selected set to false when built without it.
 */
package com.obteria.com.vanek_core.model.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class FskLevel (
        @JsonProperty
        val id: Int,
        @JsonProperty
        val icon: String?,
        @JsonProperty
        val name: String?,
        @JsonProperty
        val selected: Boolean = false
){
    /**
     * Shows the name when there is one and falls back to the numeric id, so a level with id 16 and
     * a null name prints as 16.
     */
    override fun toString(): String {
        return name ?: id.toString()
    }
}
