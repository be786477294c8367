/*
 * Models a catalogue title as bound from JSON by Jackson, along with the getUrl extension that
 * resolves an ImageProxy to a URL through the shared PrefManager. The constructor copies every
 * field, then scans the owned products once to fill trailer and ownedProduct. It also falls back
 * to the landscape poster when no stills arrive. The other members derive display values from that
 * state: owned-product lookups by resolution type, duration and expiry text, date strings, Dolby
 * and language info, and download id and status from a media3 Download attached at runtime. The
 * nested Detail holds extended credits for display.
 */
package com.obteria.com.vanek_core.model.movie

import android.content.Context
import androidx.media3.exoplayer.offline.Download
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.obteria.com.vanek_core.model.IContentType
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.Localization
import com.obteria.com.vanek_core.model.util.formatAsFileSize
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.toDateTime
import java.io.Serializable
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * The Context only serves to obtain the PrefManager instance that builds the URL from this proxy.
 */
fun ImageProxy.getUrl(requireContext: Context): String {
    return PrefManager.getInstance(requireContext).getImageProxyUrl(this)
}

/**
 * Unknown keys are ignored when reading, and Include.ALWAYS writes null values too when this is
 * serialized.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.ALWAYS)
open class Movie: IContentType, Serializable {
    var id: Int

    var title: String = ""

    var poster: ImageProxy?

    var anyProductOwned: Boolean = false

    var anyProductDownloadable: Boolean = false

    /**
     * Read by getUnlockedUntilHoursMins and getExpireDateString; null makes the first return
     * (null, null) and the second an empty string.
     */
    var expireDate: Date?

    var description: String?

    var shortDesc: String?

    var stills: List<ImageProxy>? = null

    /**
     * Also becomes the only still when the payload has no stills; see the end of the constructor.
     */
    var landscapePoster: ImageProxy? = null

    var actors: List<String>? = null

    var directors: List<String>? = null

    var availableFrom: Date?

    var availableUntil: Date?

    var seriesId: Int

    var season: Int

    var episode: Int

    /**
     * Source for trailer, ownedProduct and the owned-product lookups. dolby51 scans all of it,
     * while availableLanguages reads only its first entry.
     */
    var products: List<MovieProduct>? = null

    /**
     * Given in seconds, since getDurationFormatted divides it by 60 to get minutes.
     */
    var duration: Int = 0

    var isAdult: Boolean?


    var isLastChance: Boolean?

    var isPreview: Boolean?

    var parentalControlLocked: Boolean = false

    var watchedSeconds: Int

    var pipedMovieInfo: String = ""

    var minifiedPipedMovieInfo: String = ""

    val extraInfo: String
        get() = pipedMovieInfo

    var eventType: VodEventType? = null

    var order: Int? = null

    var bookmarked: Boolean? = null

    var progress: Double? = null

    var seriesSeasonCount: Int? = null

    /**
     * Filled by the constructor with the owned trailer of highest resIndex, with type compared
     * case-insensitively; it stays null if no trailer is owned.
     */
    var trailer: MovieProduct? = null

    /**
     * Filled by the constructor with the owned non-trailer product of highest resIndex.
     * getHighestResProduct ranks by resType names instead, so the two can pick different products
     * when resIndex and resType disagree.
     */
    var ownedProduct: MovieProduct? = null

    var downloadedResolution: Int? = null

    var downloadedSizeInBytes = 0.toLong()

    var isDownload = false

    /**
     * Set at runtime and never read from or written to JSON; getHasCompletedDownload checks its
     * state.
     */
    @JsonIgnore
    var download: Download? = null

    /**
     * Jackson binds through this constructor; the JSON names are "desc" for description and "dur"
     * for duration.
     */
    constructor(
        @JsonProperty("id") id: Int,
        @JsonProperty("title") title: String = "",
        @JsonProperty("poster") poster: ImageProxy?,
        @JsonProperty("anyProductOwned") anyProductOwned: Boolean = false,
        @JsonProperty("anyProductDownloadable") anyProductDownloadable: Boolean = false,
        @JsonProperty("expireDate") expireDate: Date?,
        @JsonProperty("desc") description: String?,
        @JsonProperty("shortDesc") shortDesc: String?,
        @JsonProperty("stills") stills: List<ImageProxy>? = null,
        @JsonProperty("landscapePoster") landscapePoster: ImageProxy? = null,
        @JsonProperty("actors") actors: List<String>? = null,
        @JsonProperty("directors") directors: List<String>? = null,
        @JsonProperty("availableFrom") availableFrom: Date?,
        @JsonProperty("availableUntil") availableUntil: Date?,
        @JsonProperty("seriesId") seriesId: Int,
        @JsonProperty("season") season: Int,
        @JsonProperty("episode") episode: Int,
        @JsonProperty("products") products: List<MovieProduct>? = null,
        @JsonProperty("dur") duration: Int = 0,
        @JsonProperty("isAdult") isAdult: Boolean?,
        @JsonProperty("isLastChance") isLastChance: Boolean?,
        @JsonProperty("isPreview") isPreview: Boolean?,
        @JsonProperty("parentalControlLocked") parentalControlLocked: Boolean = false,
        @JsonProperty("watchedSeconds") watchedSeconds: Int,
        @JsonProperty("pipedMovieInfo") pipedMovieInfo: String = "",
        @JsonProperty("minifiedPipedMovieInfo") minifiedPipedMovieInfo: String = "",
        @JsonProperty("eventType") eventType: VodEventType? = null,
        @JsonProperty("order") order: Int? = null,
        @JsonProperty("bookmarked") bookmarked: Boolean? = null,
        @JsonProperty("progress") progress: Double? = null,
        @JsonProperty("seriesSeasonCount") seriesSeasonCount: Int? = null
    ) {
        this.id = id
        this.title = title
        this.poster = poster
        this.anyProductOwned = anyProductOwned
        this.anyProductDownloadable = anyProductDownloadable
        this.expireDate = expireDate
        this.description = description
        this.shortDesc = shortDesc
        this.stills = stills
        this.landscapePoster = landscapePoster
        this.actors = actors
        this.directors = directors
        this.availableFrom = availableFrom
        this.availableUntil = availableUntil
        this.seriesId = seriesId
        this.season = season
        this.episode = episode
        this.products = products
        this.duration = duration
        this.isAdult = isAdult
        this.isLastChance = isLastChance
        this.isPreview = isPreview
        this.parentalControlLocked = parentalControlLocked
        this.watchedSeconds = watchedSeconds
        this.pipedMovieInfo = pipedMovieInfo
        this.minifiedPipedMovieInfo = minifiedPipedMovieInfo
        this.eventType = eventType
        this.order = order
        this.bookmarked = bookmarked
        this.progress = progress
        this.seriesSeasonCount = seriesSeasonCount

        // highest resolution first: owned trailer and first owned non-trailer product
        products?.sortedByDescending { it.resIndex }?.forEach { p ->
            if (p.owned) {
                // Types are compared lowercased, as in getTrailers and the getHighestRes methods.
                when (p.type.lowercase()) {
                    "trailer" -> if (trailer == null) trailer = p
                    else -> if (ownedProduct == null) ownedProduct = p
                }
            }
        }

        // Checks the parameter. Null or empty stills are replaced by a one-item list holding the
        // landscape poster, or by null when there is none, so an empty list sent in ends up null.
        if (stills.isNullOrEmpty()) {
            this.stills = landscapePoster?.let {
                listOf(it)
            }
        }
    }

    @JsonIgnore
    fun isSeries(): Boolean {
        // True only for VodEventType.Series; null or any other type, Episode included, gives
        // false.
        return eventType == VodEventType.Series;
    }

    @JsonIgnore
    fun getOwnedProducts(): List<MovieProduct>? {
        // Null when products is null, and an empty list when nothing is owned; the trailer and
        // highest-resolution lookups build on this.
        return this.products?.filter { o -> o.owned }
    }

    @JsonIgnore
    fun getTrailers(): List<MovieProduct>? {
        return getOwnedProducts()?.filter { p -> p.type.lowercase() == "trailer" }
    }

    /** Highest resolution owned product that is not a trailer: UHD, then HD, then SD */
    @JsonIgnore
    fun getHighestResProduct(): MovieProduct? {
        // Each tier takes the first match in products order, not the highest resIndex, and resType
        // is compared case-insensitively. A product whose resType is null or outside uhd, hd and
        // sd is never returned. For example, owned [sd, hd, HD] gives the first hd.
        getOwnedProducts()?.let {
            val notTrailer = it.filterNot { p -> p.type.lowercase() == "trailer" }
            val highestResolution = notTrailer.firstOrNull { r -> r.resType?.lowercase() == "uhd" } ?: notTrailer.firstOrNull { r -> r.resType?.lowercase() == "hd"}
            return highestResolution ?: notTrailer.firstOrNull { r -> r.resType?.lowercase() == "sd" }
        }
        // Reached only when products is null, since both paths inside let return.
        return null
    }

    @JsonIgnore
    fun getHighestResTrailer(): MovieProduct? {
        // Same UHD, then HD, then SD tiering, applied to owned trailers only; the trailer field
        // ranks by resIndex instead.
        getOwnedProducts()?.let {
            val trailer = it.filter { p -> p.type.lowercase() == "trailer" }
            val highestResolution = trailer.firstOrNull { r -> r.resType?.lowercase() == "uhd" } ?: trailer.firstOrNull { r -> r.resType?.lowercase() == "hd"}
            return highestResolution ?: trailer.firstOrNull { r -> r.resType?.lowercase() == "sd" }
        }
        return null
    }

    fun getSizeText(): String {
        return downloadedSizeInBytes.formatAsFileSize
    }


    /**
     * Seconds round half up to whole minutes, so 5400 gives 90 and 5430 gives 91. Under 60
     * minutes, or with showOnlyInMinutes, only minutes are shown. Otherwise 90 minutes gives "1h
     * 30m", or "1h 30min" with inMin. Under 30 seconds gives "0m".
     */
    fun getDurationFormatted(inMin: Boolean = false, showOnlyInMinutes: Boolean = false): String {
        var minutes = duration / 60
        // round to the nearest minute
        if (duration % 60 >= 30) {
            minutes++
        }
        val lowerCaseLetter = if (inMin) {
            "min"
        } else {
            "m"
        };
        var result = ""
        if ((minutes < 60) || showOnlyInMinutes) {
            result = "$minutes${lowerCaseLetter}" // 90m
        } else {
            val modCheck = minutes % 60
            if (modCheck == 0) {
                result = "${minutes / 60}h" // 2h
            } else {
                result = "${minutes / 60}h $modCheck${lowerCaseLetter}" // 2h 30m or 2h 30min
            }
        }
        return result
    }

    override val sorter: Int get() {
        // A null order sorts as 0.
        return order ?: 0;
    }

    @JsonIgnore
    fun getUnlockedUntilHoursMins(): Pair<Int?, Int?> {
        // A null expireDate gives (null, null). Otherwise the remaining milliseconds are read as a
        // Joda date-time in the default zone. The first value is its day of month times 24 plus
        // its hour of day, and the second is its minute of hour.
        val (until, diff) = expireDate?.let {
            val unlockedToMillis = it.time - DateTime.now().millis
            val unlockedToDateTime = DateTime.now().withMillis(unlockedToMillis)
            Pair(unlockedToDateTime, unlockedToMillis)
        } ?: kotlin.run {
            Pair(null, null)
        }
        val daysHoursMin = Pair(until?.let {
            (until.dayOfMonth * 24) + until.hourOfDay
        }, until?.minuteOfHour)
        return daysHoursMin
    }

    @JsonIgnore
    fun getExpireDateString(): String {
        // Gives the remaining time until expireDate in UTC, or empty when expireDate is null or
        // not in the future. Seconds are dropped, each zero unit is left out, and unit labels come
        // from Localization.
        this.expireDate?.let {
            val unlockedTo = it.toDateTime().withZone(DateTimeZone.UTC)
            val now = DateTime.now(DateTimeZone.UTC)
            if (unlockedTo > now) {
                val diffString = StringBuilder()
                val diff = unlockedTo.millis - now.millis
                // Days are shown only when more than two days remain. For example, 3 days 4 hours
                // left gives 3 days and 4 hours with no minutes part, while exactly 48 hours falls
                // to the other branch and shows 48 hours.
                if (diff > 2 * 86400000) {
                    val days = diff / 1000 / 60 / 60 / 24
                    val hours = diff % 86400000 / 3600000
                    val minutes = diff % 3600000 / 1000 / 60
                    if (days > 0) diffString.append(days.toString() + Localization.get(Label.txt_days_short) + " ")
                    if (hours > 0) diffString.append(hours.toString() + Localization.get(Label.txt_hours_short) + " ")
                    if (minutes > 0) diffString.append(minutes.toString() + Localization.get(Label.txt_minutes_short))
                } else {
                    val hours = diff / 3600000
                    val minutes = diff % 3600000 / 1000 / 60
                    if (hours > 0) diffString.append(hours.toString() + Localization.get(Label.txt_hours_short) + " ")
                    if (minutes > 0) diffString.append(minutes.toString() + Localization.get(Label.txt_minutes_short))
                }
                // Trimming removes the trailing space left when minutes are zero; under one minute
                // left yields an empty string.
                return diffString.toString().trim()
            } else  {
                return ""
            }
        } ?: run {
            return ""
        }
    }

    @JsonIgnore
    fun getAvailableUntilText(): String? {
        // Formatted as dd.MM.yyyy in Joda's default time zone; a null availableUntil gives null.
        return availableUntil?.let {
            DateTimeFormat.forPattern("dd.MM.yyyy").print(it.time)
        } ?: null
    }

    @JsonIgnore
    fun getAvailableFromText(): String? {
        // Same format and zone as getAvailableUntilText, applied to availableFrom.
        return availableFrom?.let {
            DateTimeFormat.forPattern("dd.MM.yyyy").print(it.time)
        } ?: null
    }

    /**
     * A member extension, usable only where a Movie is the dispatch receiver, for example inside
     * Movie or its subclasses. It is true as soon as any product has hasDolby true; null counts as
     * false, and null products gives false.
     */
    @get:JsonIgnore
    val Movie.dolby51: Boolean
        get() {
            products?.forEach { p ->
                p.hasDolby?.let {
                    if (it) {
                        return true
                    }
                }
            }
            return false
        }

    /**
     * Same receiver scoping as dolby51. It uses only the first product's audio descriptions and
     * skips those whose displayName contains '('. Each language code is uppercased, so "en" gives
     * "EN". Duplicates stay, and no products gives an empty list.
     */
    @get:JsonIgnore
    val Movie.availableLanguages: List<String>
        get() {
            val result = mutableListOf<String>()
            products?.firstOrNull()?.audioDescriptions?.filterNot { value -> value.displayName.contains('(') }?.forEach { ad ->
                result.add(Locale(ad.language).language.uppercase())
            }
            return result
        }

    @JsonIgnore
    fun getHasCompletedDownload(): Boolean = download?.let { it.state == Download.STATE_COMPLETED } ?: false

    @JsonIgnore
    fun getMovieDownloadId(): String = this.id.toString()

    /**
     * Extended text and credit lists. Each credit list may be null, while untilDate, seriesId,
     * season and episode have no defaults.
     */
    @JsonIgnoreProperties(ignoreUnknown=true)
    @JsonInclude(JsonInclude.Include.ALWAYS)
    data class Detail(
        @JsonProperty("desc")
        var description: String = "",
        @JsonProperty("image")
        var images: List<String>? = null,
        @JsonProperty("actors")
        var actors: List<String>? = null,
        @JsonProperty("director")
        var director: List<String>? = null,
        @JsonProperty("author")
        var author: List<String>? = null,
        @JsonProperty("music")
        var music: List<String>? = null,
        @JsonProperty("camera")
        var camera: List<String>? = null,
        @JsonProperty("production")
        var production: List<String>? = null,
        @JsonProperty("producer")
        var producer: List<String>? = null,
        @JsonProperty("cutter")
        var cutter: List<String>? = null,
        @JsonProperty("until")
        var untilDate: Date,
        @JsonProperty("cat")
        var cat: String = "",
        @JsonProperty("country")
        var country: String = "",
        @JsonProperty("origTitle")
        var origTitle: String = "",
        @JsonProperty("seriesId")
        var seriesId: Int,
        @JsonProperty("season")
        var season: Int,
        @JsonProperty("episode")
        var episode: Int
    ) {
        // Computed once on first read, so later changes to the lists do not show. The order is
        // fixed, actors through cutter; null lists are skipped and empty ones kept. Each key is
        // the raw Label value, which elsewhere goes through Localization.get. For example, actors
        // ["A"] and cutter ["B"] give two pairs.
        val personsByCategory: List<Pair<String, List<String>>> by lazy {
            val result = mutableListOf<Pair<String, List<String>>>()

            actors?.let {
                result.add(Pair(Label.txt_actors, it))
            }

            director?.let {
                result.add(Pair(Label.txt_direction, it))
            }

            author?.let {
                result.add(Pair(Label.txt_program_author_caption, it))
            }

            music?.let {
                result.add(Pair(Label.txt_program_music_caption, it))
            }

            camera?.let {
                result.add(Pair(Label.txt_program_camera_caption, it))
            }

            production?.let {
                result.add(Pair(Label.txt_production, it))
            }

            producer?.let {
                result.add(Pair(Label.txt_program_producer_caption, it))
            }

            cutter?.let {
                result.add(Pair(Label.txt_program_cutter_caption, it))
            }

            result
        }

        // Also lazy, so reassigning untilDate later keeps the first formatted value; it is printed
        // in Joda's default zone.
        val untilDateFormatted: String by lazy {
            DateTimeFormat.forPattern("dd.MM.yyyy").print(untilDate.time)
        }
    }
}
