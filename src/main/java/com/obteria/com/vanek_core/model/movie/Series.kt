/*
 * Describes a whole series on top of the general Movie data it inherits: its seasons, season
 * count, product lists keyed by season number, watch and continue buttons, and a sort value.
 * Movie's values arrive as plain constructor parameters and are passed on to the Movie
 * constructor. Nullable inputs are filled with defaults, and fixed values such as false, null and
 * 0 fill the slots a series does not supply.
 */
package com.obteria.com.vanek_core.model.movie

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.obteria.com.vanek_core.model.IContentType
import java.io.Serializable
import java.util.Date

/**
 * When forwarded, still becomes a one-element list, or emptyList() when it is null. A null
 * seriesId becomes 0, a null parentalControlLocked becomes false, and a null eventType becomes
 * VodEventType.Episode. pipedSeriesInfo goes into the slot after watchedSeconds. Only the
 * parameters declared with val or var are stored as properties on Series itself.
 */
@JsonIgnoreProperties( ignoreUnknown = true )
@JsonInclude( value = JsonInclude.Include.ALWAYS )
class Series(
        @JsonProperty( value = "still" ) var still: ImageProxy?,
        @JsonProperty( value = "seasonCount" ) val seasonCount: Int,
        @JsonProperty( value = "pipedSeriesInfo" ) val pipedSeriesInfo: String,
        @JsonProperty( value = "seasons" ) val seasons: List<Season>,
        @JsonProperty( value = "watch" ) val watchButton: VodContinueProxy?,
        @JsonProperty( value = "continueAt" ) val continueButton: List<VodContinueProxy>?,
        @JsonProperty( value = "productsPerSeason" ) val productsPerSeason: Map<Int, List<MovieProduct>>,
        @JsonProperty( value = "sorter" ) override val sorter: Int,

        seriesId: Int?, id: Int, bookmarked: Boolean?, desc: String?, title: String = "", actors: List<String>?,
        directors: List<String>?, availableFrom: Date?, availableUntil: Date?, season: Int?, episode: Int?,
        products: List<MovieProduct>?, dur: Int, isLastChance: Boolean?, isPreview: Boolean?, parentalControlLocked: Boolean?,
        watchedSeconds: Int = 0, minifiedPipedMovieInfo: String = "", eventType: VodEventType?, order: Int?, progress: Double?,
        landscapePoster: ImageProxy?, expireDate: Date?, poster: ImageProxy?, shortDesc: String?
) : Movie( id, title, poster, false, false, null, desc, shortDesc, still?.let{ listOf( it ) } ?: emptyList(),
        landscapePoster, null, directors, null, null, seriesId ?: 0, 0, 0, products,
        dur, false, isLastChance, isPreview, parentalControlLocked ?: false, watchedSeconds, pipedSeriesInfo,
        minifiedPipedMovieInfo, eventType ?: VodEventType.Episode, order, bookmarked, progress ), IContentType, Serializable {

}
