/*
 * Carries a series resume point for Jackson, ignoring unknown JSON fields and always writing
 * nulls, and renders watched seconds as a clock string.
 */
package com.obteria.com.vanek_core.model.movie

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

@JsonInclude(value = JsonInclude.Include.ALWAYS)
@JsonIgnoreProperties(ignoreUnknown = true)
data class VodContinueProxy(
    @JsonProperty("watchedSeconds") val watchedSeconds: Int? = null,
    @JsonProperty("seriesId") val seriesId: Int,
    @JsonProperty("seasonNumber") val seasonNumber: Int,
    @JsonProperty("episodeNumber") var episodeNumber: Int,
    @JsonProperty("productId") var productId: String
) : Serializable{

    /**
     * For example, 3725 seconds gives 01:02:05 and null gives 00:00:00; hours are not wrapped, so
     * 360000 seconds shows 100:00:00.
     */
    fun formattedTime() : String{
        val secondsLeft = watchedSeconds?: 0
        return "%02d:%02d:%02d".format(secondsLeft / 3600, (secondsLeft % 3600) / 60, (secondsLeft % 3600) % 60)
    }

}
