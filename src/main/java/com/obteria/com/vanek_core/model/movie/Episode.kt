/*
 * Models one episode of a series as a Movie bound from JSON by Jackson. It adds season and episode
 * numbers, the series title, the season's products and an optional watch-next entry. Its
 * constructor forwards the shared fields to Movie, so trailer and ownedProduct are picked by the
 * Movie constructor. On top of that it builds season and episode label text, a sort key from
 * order, and a download id made of series, season and episode.
 */
package com.obteria.com.vanek_core.model.movie

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.obteria.com.vanek_core.model.IContentType
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.Localization
import java.io.Serializable
import java.util.Date

/**
 * Shared fields go to Movie by position: season and episode come from seasonNumber and
 * episodeNumber, and pipedMovieInfo from pipedEpisodeInfo. A null seriesId becomes 0, a null
 * parentalControlLocked false, and a null eventType VodEventType.Episode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
class Episode(
    @param:JsonProperty("seasonNumber") val seasonNumber: Int,
    @param:JsonProperty("episodeNumber") val episodeNumber: Int,
    @param:JsonProperty("seriesTitle") val seriesTitle: String,
    @param:JsonProperty("pipedEpisodeInfo") val pipedEpisodeInfo: String,
    @param:JsonProperty("seasonProducts") val seasonProducts: List<MovieProduct>,
    @param:JsonProperty("watchNext") val watchNext: VodContinueProxy? = null,
    seriesId: Int?,
    id: Int,
    bookmarked: Boolean?,
    desc: String?,
    title: String = "",
    actors: MutableList<String>?,
    directors: MutableList<String>?,
    availableFrom: Date?,
    availableUntil: Date?,
    season: Int?,
    episode: Int?,
    products: MutableList<MovieProduct>?,
    dur: Int,
    isLastChance: Boolean?,
    isPreview: Boolean?,
    parentalControlLocked: Boolean?,
    watchedSeconds: Int = 0,
    pipedMovieInfo: String = "",
    minifiedPipedMovieInfo: String = "",
    eventType: VodEventType?,
    order: Int?,
    progress: Double?,
    landscapePoster: ImageProxy?,
    expireDate: Date?,
    stills: MutableList<ImageProxy>?,
    poster: ImageProxy?,
    shortDesc: String?
) :
    Movie(
        id,
        title,
        poster,
        false,
        false,
        null,
        desc,
        shortDesc,
        stills,
        landscapePoster,
        actors,
        directors,
        null,
        null,
        seriesId?:0,
        seasonNumber,
        episodeNumber,
        products,
        dur,
        false,
        isLastChance,
        isPreview,
        parentalControlLocked?:false,
        watchedSeconds,
        pipedEpisodeInfo,
        minifiedPipedMovieInfo,
        eventType?:VodEventType.Episode,
        order,
        bookmarked,
        progress,
    ), Serializable,
    IContentType {
    fun getSeriesOfSeasonInfoText(withTitle: Boolean = true, shortForm: Boolean = false): String {
        // The short form pads both numbers to at least two digits, so season 3, episode 12 gives
        // "S03 E12". The long form puts the localized season and episode labels before the
        // unpadded numbers, as in season label 3, episode label 12.
        val text = if (shortForm) {
            "S${seasonNumber.toString().padStart(2, padChar = '0')} E${
                episodeNumber.toString().padStart(2, padChar = '0')
            }"
        } else {
            "${Localization.get(Label.txt_season)} $seasonNumber, ${
                Localization.get(
                    Label.txt_episode
                )
            } $episodeNumber"
        }

        // With withTitle the Movie title follows a colon, e.g. "S03 E12: Pilot"; an empty title
        // leaves "S03 E12: ".
        return if (withTitle) {
            "$text: $title"
        } else {
            text
        }
    }

    override val sorter: Int get() {
        // A null order sorts as 0, the same as an explicit 0.
        return order ?: 0
    }

    fun getEpisodeDownloadId(): String {
        // Uses the Movie seriesId, so series 41, season 2, episode 5 gives "41-2-5", and an
        // episode sent without a series id gives "0-2-5".
        return "$seriesId-$seasonNumber-$episodeNumber"
    }
}
