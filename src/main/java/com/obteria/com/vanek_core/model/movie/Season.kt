/*
 * Holds one season of a series as a data record that Jackson reads from and writes to JSON. It
 * carries the season's posters, episodes, purchasable products, ownership flag and viewer state
 * such as bookmark and progress. The images, production year, bookmark and progress are var, so
 * they can change after the object is built.
 */
package com.obteria.com.vanek_core.model.movie

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Unknown JSON keys are skipped instead of failing the read. ALWAYS writes null fields explicitly,
 * so a missing poster appears as null. Java serialization also needs each non-null nested value to
 * be serializable.
 */
@JsonIgnoreProperties( ignoreUnknown = true )
@JsonInclude( value = JsonInclude.Include.ALWAYS )
data class Season(
        @JsonProperty( value = "seriesId" ) val seriesId: Int,
        @JsonProperty( value = "seasonNumber" ) val seasonNumber: Int,
        @JsonProperty( value = "episodeCount" ) val episodeCount: Int,
        @JsonProperty( value = "productionYear" ) var productionYear: Int,
        @JsonProperty( value = "landscapePoster" ) var landscapePoster: ImageProxy?,
        @JsonProperty( value = "poster" ) var poster: ImageProxy?,
        @JsonProperty( value = "still" ) var still: ImageProxy?,
        @JsonProperty( value = "title" ) val title: String,
        @JsonProperty( value = "desc" ) val description: String,
        @JsonProperty( value = "pipedSeasonInfo" ) val pipedSeasonInfo: String,
        @JsonProperty( value = "episodes" ) val episodes: List<Episode>? = null,
        @JsonProperty( value = "watch" ) val watchButton: VodContinueProxy? = null,
        @JsonProperty( value = "products" ) val products: List<MovieProduct>,
        @JsonProperty( value = "anyProductOwned" ) val anyProductOwned: Boolean,
        @JsonProperty( value = "bookmarked" ) var bookmarked: Boolean? = null,
        @JsonProperty( value = "progress" ) var progress: Double? = null,
        @JsonProperty( value = "continueAt" ) val continueButton: List<VodContinueProxy>?,
) : Serializable {

}
