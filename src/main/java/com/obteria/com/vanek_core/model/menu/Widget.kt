/*
 * Holds one menu widget's configuration as read from JSON by Jackson and turns its raw string
 * fields into typed values. Each derived property is computed once, during construction, from the
 * private constructor fields. Lookups differ on bad input: some yield null, others throw and so
 * make construction fail.
 */
package com.obteria.com.vanek_core.model.menu

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
open class Widget(
    @JsonProperty("type") private val widgetType: String? = null,
    @JsonProperty("animation") private val _animation: String? = "0",
    @JsonProperty("action") val action: WidgetActionType? = null,
    @JsonProperty("imageRefreshInterval") val imageRefreshInterval: Int? = null,
    @JsonProperty("channelCycleInterval") val channelCycleInterval: Int? = null,
    @JsonProperty("timeType") private val timeTypeProxy: String? = null,
    @JsonProperty("time") private val timeProxy: String? = null,
    @JsonProperty("timeDifference") private val timeDifference: Int? = null,
    @JsonProperty("channelType") private val channelTypeProxy: String? = null,
    @JsonProperty("channelSource") private val channelSourceProxy: String? = null,
    @JsonProperty("pvrType") private val _pvrType: String? = null,
    @JsonProperty("caption") val caption: String? = null,
    @JsonProperty("images") val images: List<String>? = null,
    @JsonProperty("channelId") val channelId: Int? = null,
    @JsonProperty("protected") private val protected: String? = null,
    @JsonProperty("parentalLevel") val parentalLevel: Int? = null,
    @JsonProperty("image") val image: String? = null,
    @JsonProperty("newDataImage") val newDataImage: String? = null,
    @JsonProperty("imageSource") val imageSource: String? = null,
    @JsonProperty("vodSubset") val vodSubset: String? = null,
    @JsonProperty("genreId") val genreId: Int? = null,
    @JsonProperty("vodBannerTarget") val vodBannerTarget: VodBannerTarget? = null,
    @JsonProperty("excludedGenres") val excludedGenres: List<Int>?  = null,
    @JsonProperty("maxMovies") val maxMovies: Int? = null,
    @JsonProperty("vodItemType") val vodItemType: String? = null,
    @JsonProperty("sorters") val sorters: List<String>? = null,
    // Bookmark Widget
    @JsonProperty("bookmarkSource") val bookmarkSource: String? = null,
    @JsonProperty("bookmarkSorting") val bookmarkSorting: String? = null,
    @JsonProperty("bookmarkContentTypes") val bookmarkContentTypes: List<String>? = null,
    @JsonProperty("assetCycleInterval") val assetCycleInterval: Int? = null,
    @JsonProperty("noDataImage") val noDataImage: String? = null
) {

    // Matched against the enum constant name, case-sensitively; a missing or unrecognised type
    // gives null rather than an error.
    val type: EWidgetType? =
        EWidgetType.values().firstOrNull { it.name == widgetType }

    // Unknown animation values fall back to FadeInOut
    val animation: EWidgetAnimation? =
        _animation?.let { EWidgetAnimation.values().firstOrNull {_animation == it.value} ?: EWidgetAnimation.FadeInOut}

    // valueOf throws IllegalArgumentException for a name outside the enum, so unlike type and
    // pvrType, a bad timeType, channelType or channelSource makes construction fail; null stays
    // null.
    val timeType : EEpgWidgetTime? =  timeTypeProxy?.let { EEpgWidgetTime.valueOf(it) }
    val channelType : EEpgWidgetChannelType? = channelTypeProxy?.let { EEpgWidgetChannelType.valueOf(it) }
    val channelSource : EEpgWidgetChannelSource? = channelSourceProxy?.let { EEpgWidgetChannelSource.valueOf(it) }
    // Today's date with the configured time of day, shifted by timeDifference days
    val time : DateTime? =
            timeProxy?.let {
                // The text must be exactly HH:mm:ss, otherwise parsing throws; only its hour,
                // minute and second are used.
                val time = DateTime.parse(timeProxy, DateTimeFormat.forPattern("HH:mm:ss"))
                // Example: time "20:15:00" with timeDifference 1 gives tomorrow at 20:15:00 in the
                // default time zone, keeping the current milliseconds; the value is fixed when the
                // widget is built.
                DateTime.now().withHourOfDay(time.hourOfDay).withMinuteOfHour(time.minuteOfHour).withSecondOfMinute(time.secondOfMinute).plusDays(timeDifference ?: 0)
            }

    // Like type, matched by constant name, giving null when absent or unknown.
    val pvrType: EPvrType? =
        EPvrType.values().firstOrNull { it.name == _pvrType }

    // Unlike the other lookups, matched on each constant's value string rather than its name.
    val protectionType: ProtectionType? =
        protected?.let { p -> ProtectionType.values().firstOrNull { it.value == p } }

    // True for any non-empty protected string, even one that protectionType cannot match.
    val isProtected: Boolean =
        protected?.let { it.length > 0} ?: false

    // Compared case-insensitively with the root locale, so "Watchlist" also counts; with no
    // bookmarkSource both flags are false.
    val sourceIsWatchlist = bookmarkSource?.lowercase(Locale.ROOT) == "watchlist"
    val sourceIsMultiroom = bookmarkSource?.lowercase(Locale.ROOT) == "multiroom"

}
