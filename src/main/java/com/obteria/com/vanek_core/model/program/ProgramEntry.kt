/*
 * Models a program-guide entry read from JSON by Jackson: ProgramEntry wraps a channel name, an
 * Epg and a sort order. Epg holds scheduled times and optional corrected ones, which win in the
 * actual* values. It also holds descriptive Details and Series data, and a rights integer that
 * becomes EmissionRights during construction. channel has to be assigned before recordingMapping,
 * because the mapping setter reads channel, series, id and fallbackEPG to work out recordingType,
 * mappingJobId and the sub-channel flags. The other members format times, durations, series labels
 * and progress, and an optional FallbackEpg is mirrored into a second Epg that links back through
 * parentProgram.
 */
package com.obteria.com.vanek_core.model.program

import android.content.Context
import android.view.View

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.obteria.com.vanek_core.model.IContentType
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.recording.RecordingMapping
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.rights.EmissionRights
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.Localization
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.utils.encodeUrl
import com.obteria.com.vanek_core.utils.toDateTime

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.Duration

/**
 * Equality comes from the data-class fields, so two entries match only when channel, searchOrder
 * and the Epg (compared by its own equals) all match.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ProgramEntry(
    @JsonProperty("ch") var channel: String = "",
    @JsonProperty("epg") var epg: Epg,
    @JsonProperty("order") var searchOrder: Int? = 0
) : Serializable, IContentType  {
    /**
     * A null searchOrder sorts as 0, the same as the default.
     */
    override val sorter: Int
        get() = searchOrder?:0

    /**
     * Property initializers and the init block run in declaration order, so actualStartDate,
     * actualEndDate, actualDuration and id are fixed once construction ends.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.ALWAYS)
    open class Epg(@JsonProperty("id") private val _id: String?,
                    @JsonProperty("start") val startDate: Date = Date(),
                    @JsonProperty("dur") val duration: Int,
                    @JsonProperty("corrStart") val correctedStartDate: Date? = null,
                    @JsonProperty("corrDur") val correctedDuration: Int? = null,
                    @JsonProperty("pRat") val parentalRating: Int? = -1,
                    val name: String?,
                    val subname: String?,
                    val year: String?,
                    @JsonProperty("img") val img: String?,
                    @JsonProperty("shortDesc") val shortDescription: String?,
                    val series: Series? = null,
                    val rights: Int? = null,
                    var details: Details? = null,
                    val pipedEpgInfo: String? = null,
                    @JsonProperty("fallbackProgram") val _fallbackProgram: FallbackEpg? = null,
                    @JsonProperty("order") val order: Int? = null,
                    @JsonProperty("bookmarked") var bookmarked: Boolean? = null,
                    @JsonProperty("progress") var progress: Double? = null,
                    @JsonProperty("watchedSeconds") var watchedSeconds: Int = 0)
        : Serializable {

        /**
         * Not part of the JSON constructor; it must be set before recordingMapping, whose setter
         * compares against its systemName and its subChannel's systemName, and getFskText reads
         * its adult flag.
         */
        var channel : ChannelData? = null
        /**
         * Built in init from rights; it stays null when rights is null, and then every
         * is...Allowed check returns true.
         */
        private var emissionRights : EmissionRights? = null
        /**
         * Set only on the Epg built from a fallback program, pointing back to the Epg that owns
         * it.
         */
        var parentProgram: Epg? = null

        /**
         * Recomputed on each read as startDate plus duration seconds, so a duration of 5400 ends
         * 90 minutes after the start.
         */
        val endDate : Date
            get() =  Date().also { timeInMilliseconds ->
                timeInMilliseconds.time = startDate.time + duration * 1000
            }

        /**
         * Null unless both corrected values exist; a corrected start alone gives no corrected end.
         */
        val correctedEndDate : Date?
            @JvmName("getCorrectedEndDate")
            get()  = if ((correctedStartDate != null) && (correctedDuration != null))
            Date().also { timeInMilliseconds ->
                timeInMilliseconds.time = correctedStartDate.time + correctedDuration * 1000
            } else null

        val actualStartDate: Date = correctedStartDate ?: startDate
        /**
         * Falls back to endDate whenever either corrected value is missing, so with only
         * correctedStartDate set the actual start is corrected but the actual end is still the
         * scheduled one.
         */
        val actualEndDate: Date = correctedEndDate ?: endDate
        val actualDuration : Int = correctedDuration ?: duration

        /**
         * Filled in init from _fallbackProgram; null when the JSON has no fallback program.
         */
        var fallbackEPG: Epg? = null

        /**
         * Null, non-numeric or negative ids all become 0UL, so such programs share id 0 in equals
         * and in mapping lookups.
         */
        @Transient
        val id : ULong = (_id?.toULongOrNull())?:0UL
        init {
            // The copy is built without a _fallbackProgram, so construction recurses only one
            // level deep.
            fallbackEPG = _fallbackProgram?.let { fromFallbackEPG(this, it) }
            if (rights != null) {
                // Passes the rights value as a base-2 string, e.g. 5 becomes "101".
                val binaryRights = Integer.toBinaryString(rights)
                emissionRights = EmissionRights(binaryRights)
            }
            // Links the copy back to this Epg once it exists; parentProgram stays null on the
            // outer Epg.
            fallbackEPG?.parentProgram = this
        }

        /**
         * The lazy properties below are computed on first access and then cached for the life of
         * the instance.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonInclude(JsonInclude.Include.ALWAYS)
        data class Details(
            @JsonProperty("desc") val description: String?,
            @JsonProperty("image") private val image: List<String>?,
            @JsonProperty("cat") @get:JvmName("getCategory") val category: String?,
            @JsonProperty("genre") @get:JvmName("getGenre") val genre: String?,
            @JsonProperty("actors") @get:JvmName("getActors") val actors: List<String>? = null,
            @JsonProperty("presenter") @get:JvmName("getPresenter") val presenter: List<String>? = null,
            @JsonProperty("director") @get:JvmName("getDirector") val director: List<String>? = null,
            @JsonProperty("author") @get:JvmName("getAuthor") val author: List<String>? = null,
            @JsonProperty("music") @get:JvmName("getMusic") val music: List<String>? = null,
            @JsonProperty("camera") @get:JvmName("getCamera") val camera: List<String>? = null,
            @JsonProperty("production") @get:JvmName("getProduction") val production: List<String>? = null,
            @JsonProperty("guest") @get:JvmName("getGuest") val guest: List<String>? = null,
            @JsonProperty("producer") @get:JvmName("getProducer") val producer: List<String>? = null,
            @JsonProperty("cutter") @get:JvmName("getCutter") val cutter: List<String>? = null
        ) : Serializable {
            /**
             * Rebuilt on each read: every raw image string goes through encodeUrl, and a null list
             * gives an empty one.
             */
            @get:JvmName("getImageList")
            val imageList: List<String>
                get() = mutableListOf<String>().apply {
                    image?.forEach {
                        add(it.encodeUrl())
                    }
                }

            /**
             * Adds " - " only when something was already written: "Movie - Drama", just "Drama"
             * when category is null, and "" when both are null.
             */
            val detailTextGenreCategory by lazy {
                buildString {
                    category?.let { append(it) }
                    genre?.let {
                        if (isNotEmpty()) append(" - ")
                        append(it)
                    }
                }
            }

            /**
             * Pairs of a label key and its names, in the fixed order coded below rather than the
             * constructor order; null lists are skipped, but empty lists are still added.
             */
            val personsByCategory by lazy {
                mutableListOf<Pair<String, List<String>>>().apply {
                    actors?.let { add(Label.txt_actors to it) }
                    director?.let { add(Label.txt_direction to it) }
                    author?.let { add(Label.txt_program_author_caption to it) }
                    music?.let { add(Label.txt_program_music_caption to it) }
                    camera?.let { add(Label.txt_program_camera_caption to it) }
                    production?.let { add(Label.txt_production to it) }
                    producer?.let { add(Label.txt_program_producer_caption to it) }
                    cutter?.let { add(Label.txt_program_cutter_caption to it) }
                    guest?.let { add(Label.txt_program_guest_caption to it) }
                    presenter?.let { add(Label.txt_program_presenter_caption to it) }
                }
            }
        }

        enum class RecordingState : Serializable {
            Unknown,
            Done,
            Active,
            Recording,
            Error
        }

        /**
         * Derived only by the recordingMapping setter; isRecording is true for Single or Series.
         */
        var recordingType : RecordingType = RecordingType.None

        enum class RecordingType : Serializable {
            None,
            Single,
            Series
        }

        /**
         * relay and number feed the season and episode texts below, and id is the key looked up in
         * each mapping's seriesIdsMapping.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonInclude(JsonInclude.Include.ALWAYS)
        data class Series(
            @JsonProperty("id")
            val id: Int,
            @JsonProperty("relay")
            val relay: Int,
            @JsonProperty("count")
            val count: Int,
            @JsonProperty("numb")
            val number: Int,
            @JsonProperty("name")
            val name: String?
        ) : Serializable

        /**
         * These flags and mappingJobId are reset and recomputed every time recordingMapping is
         * assigned.
         */
        var isRecordingFromSubChannel = false
        var isActiveSeriesSchedule = false
        var mappingJobId : Int? = null

        var recordingMapping : List<RecordingMapping>? = null

            set(mappping) {
                // Resetting first means a null list, or one with no matching channel, leaves the
                // program as not recorded.
                field = mappping
                recordingType = RecordingType.None
                isRecordingFromSubChannel = false
                isActiveSeriesSchedule = false
                mappingJobId = null

                if (mappping != null) {
                    // Every mapping is visited, and a later matching one can overwrite what an
                    // earlier one set. A null chName never matches, because the safe call yields
                    // null rather than true.
                    mappping.forEach { mapping ->
                        if (mapping.chName?.equals(channel?.systemName) == true)
                        {
                            // Main-channel match: lookups use this program's own series id and id.
                            isRecordingFromSubChannel = false
                            // True only when the series entry exists and its active flag is true.
                            isActiveSeriesSchedule = mapping.seriesIdsMapping?.get(series?.id)?.active == true
                            //set specific id if its SingleRecording or Series where schedule toggle is active
                            if (mapping.seriesIdsMapping?.containsKey(series?.id) == true) {
                                // its Series
                                if (startDate.after(mapping.timestamp)) {
                                    // Schedule
                                    mappingJobId = mapping.seriesIdsMapping?.get(series?.id)?.eventIds?.get(id)?:-1
                                }
                                else {
                                    // Events
                                    if (mapping.seriesIdsMapping?.get(series?.id)?.eventIds?.containsKey(id) == true) {
                                        // At or before mapping.timestamp, a job id is taken only
                                        // when this event id is listed for the series; otherwise
                                        // mappingJobId stays null.
                                        mappingJobId = mapping.seriesIdsMapping?.get(series?.id)?.eventIds?.get(id)?:-1
                                    }
                                }
                                // After mapping.timestamp the job id is the event's entry, or -1
                                // when there is none. Examples: a start after the timestamp with
                                // the series active and no event entry gives Series with job id
                                // -1; an inactive series with the event listed still gives Series
                                // through the second case; an earlier start with no entry gives
                                // None.
                                recordingType = when {
                                    startDate.after(mapping.timestamp) && (mapping.seriesIdsMapping?.get(series?.id)?.active
                                        ?: false) -> RecordingType.Series
                                    mapping.seriesIdsMapping?.get(series?.id)?.eventIds?.containsKey(id) == true -> RecordingType.Series
                                    else -> RecordingType.None
                                }
                            }
                            else if (mapping.eventIds?.containsKey(id) == true)
                            {
                                // its Single Event
                                recordingType = RecordingType.Single
                                // Single recording: the series key is absent but the event id is
                                // present; -1 appears only if the stored value is null.
                                mappingJobId = mapping.eventIds?.get(id)?:-1
                            }
                        }
                        else if (mapping.chName?.equals(channel?.subChannel?.systemName) == true)
                        {
                            // Sub-channel match: the same rules apply, but keyed by fallbackEPG's
                            // series id and id, which are null when there is no fallbackEPG.
                            isRecordingFromSubChannel = true
                            isActiveSeriesSchedule = mapping.seriesIdsMapping?.get(fallbackEPG?.series?.id)?.active == true
                            //set specific id if its SingleRecording or Series where schedule toggle is active
                            if (mapping.seriesIdsMapping?.containsKey(fallbackEPG?.series?.id) == true) {
                                // its Series
                                if (fallbackEPG?.startDate?.after(mapping.timestamp) == true) {
                                    // Schedule
                                    mappingJobId = mapping.seriesIdsMapping?.get(series?.id)?.eventIds?.get(fallbackEPG?.id)?:-1
                                }
                                else {
                                    // Events
                                    if (mapping.seriesIdsMapping?.get(fallbackEPG?.series?.id)?.eventIds?.containsKey(fallbackEPG?.id) == true) {
                                        mappingJobId = mapping.seriesIdsMapping?.get(fallbackEPG?.series?.id)?.eventIds?.get(fallbackEPG?.id)?:-1
                                    }
                                }

                                // Same order of cases as on the main channel, with fallbackEPG's
                                // start date compared against mapping.timestamp.
                                recordingType = when {
                                    fallbackEPG?.startDate?.after(mapping.timestamp) == true
                                            && (mapping.seriesIdsMapping?.get(fallbackEPG?.series?.id)?.active ?: false) -> RecordingType.Series
                                    mapping.seriesIdsMapping?.get(fallbackEPG?.series?.id)?.eventIds?.containsKey(fallbackEPG?.id) == true -> RecordingType.Series
                                    else -> RecordingType.None
                                }
                            }
                            else if (mapping.eventIds?.containsKey(fallbackEPG?.id) == true)
                            {
                                // its Single Event
                                recordingType = RecordingType.Single
                                // The job id comes from the mapping's eventIds, keyed by
                                // fallbackEPG's id.
                                mappingJobId = mapping.eventIds?.get(fallbackEPG?.id)?:-1
                            }
                        }
                    }
                }
            }

        /**
         * Every rights check treats missing rights as allowed; only a parsed EmissionRights can
         * deny.
         */
        fun isLiveAllowed(deviceType: DeviceType) : Boolean {
            return emissionRights?.checkLive(deviceType)?:true
        }

        fun isReplayAllowed(deviceType: DeviceType) : Boolean {
            return emissionRights?.checkReplay(deviceType)?:true
        }

        fun isInstantRestartAllowed(deviceType: DeviceType) : Boolean {
            return emissionRights?.checkInstantRestart(deviceType)?:true
        }

        fun isNPVRAllowed(deviceType: DeviceType) : Boolean {
            return emissionRights?.checkNpvr(deviceType)?:true
        }

        /**
         * Uses corrected times when present and strict comparisons, so exactly at the start or at
         * the end the program is not current.
         */
        val isActualProgram: Boolean
            @JvmName("isActualProgram")
            get() {
                val now = DateTime.now()
                val start = actualStartDate.toDateTime()
                val end = actualEndDate.toDateTime()
                return (start < now && now < end)
            }
        val isRecording: Boolean
            @JvmName("isRecording")
            get() = (recordingType == RecordingType.Single || recordingType == RecordingType.Series)

        /**
         * Names, durations and channel are ignored: two Epgs match on id, scheduled start and
         * bookmarked state, so toggling bookmarked changes both equals and hashCode.
         */
        override fun equals(other: Any?): Boolean =
            (other is Epg) && (other.id == this.id) &&
                    (other.startDate == this.startDate) &&
                    (other.bookmarked == this.bookmarked)

        /**
         * XOR of the same three fields used by equals, so equal objects get equal hashes.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = result xor startDate.hashCode()
            result = result xor (bookmarked?.hashCode() ?: 0)
            return result
        }

        val programInfo: String
            get() {
                // The subname is added only when a name exists, e.g. "News | Weather"; a null name
                // gives "" even when there is a subname.
                var title = name?:""
                if (title.isNotEmpty()) {
                    if(this.subname != null)
                        title += " | $subname"
                }
                return title
            }

        /**
         * Joins date, time range, year, genre and a rating such as "12+" with " | ", using
         * scheduled rather than corrected times; a non-null pipedEpgInfo replaces the whole
         * result.
         */
        fun getExtraInfo(context: Context): String {
            val list = mutableListOf<String>()
            val formattedStartDate = Util.getFormattedDate(context, startDate.time, "dd.MM.yyyy", true)
            list.add(
                formattedStartDate + ", " + startTimeFormatted + " "
                        + context.getLabel(Label.txt_until) + " " + endTimeFormatted
            )
            if (!this.year.isNullOrEmpty())
                list.add(this.year)
            if (!this.details?.genre.isNullOrEmpty())
                list.add(this.details?.genre ?: "")
            // Ratings of 0 and the default -1 are left out.
            if (parentalRating != null && parentalRating > 0)
                list.add("$parentalRating+")
            return pipedEpgInfo ?: list.joinToString(" | ")
        }

        /**
         * An adult channel takes priority over any rating; ratings of 0 or below fall through to
         * the not-rated label.
         */
        fun getFskText(context: Context): String {
            return if (channel?.adult == true) {
                context.getLabel(Label.txt_adult_locked_content)
            } else if (parentalRating != null && parentalRating > 0) {
                context.getLabel(Label.txt_parental_rating_short, this.parentalRating.toString())
            } else {
                context.getLabel(Label.txt_not_parental_rating_short)
            }
        }

        val extraSeriesSubtitleInfo: String
            get() {
                // relay 2, number 5 and subname "Pilot" give "S2, E5: Pilot"; without a series the
                // result is just "Pilot". Numbers are not zero-padded here, unlike getSeriesText.
                val seriesText = this.series?.let {
                    val season = "S" + it.relay + ", "
                    val episode = "E" + it.number
                    "$season$episode"
                } ?: ""
                val program = this.subname?.let {
                    if (seriesText.isNotEmpty()) ": $it" else it
                } ?: ""
                return "$seriesText$program"
            }

        val seriesStringLong : String?
            get() {
                // Parts of 0 or less are dropped and numbers are padded to two digits: relay 3,
                // number 7 gives the season label, " 03 ", the episode label and " 07". Both zero
                // give an empty string, not null.
                return series?.let {
                    var finalText = ""
                    if (it.relay > 0) {
                        finalText = Localization.get(Label.txt_season) + " " + String.format("%02d", it.relay)
                    }
                    if (it.number > 0) {
                        finalText += "${if (finalText != "") " " else ""}"
                        finalText += Localization.get(Label.txt_episode) + " " + String.format("%02d", it.number)
                    }
                    finalText
                }
            }

        /**
         * Null without a series. With relay above 0 the short form looks like "S02 E05"; otherwise
         * only the episode is shown, even when number is 0 ("E00").
         */
        fun getSeriesText(context: Context, shortForm: Boolean = true): String? {
            return series?.let {
                val episodeStr = it.number.toString().padStart(2, '0')
                val relayStr = it.relay.toString().padStart(2, '0')
                when {
                    it.relay > 0 -> {
                        if (shortForm) "S$relayStr E$episodeStr"
                        else "${context.resources.getLabel(Label.txt_season)} $relayStr, ${
                            context.getLabel(Label.txt_episode)
                        } $episodeStr"
                    }
                    else -> {
                        if (shortForm) "E$episodeStr"
                        else "${context.getLabel(Label.txt_episode)} $episodeStr"
                    }
                }
            }
        }

        /**
         * Unlike getSeriesText, zero parts are left out: relay 0 and number 4 give "E04", and both
         * zero give "".
         */
        fun getSeriesTextForWidget(context: Context): String? {
            return series?.let {
                val episodeStr = it.number.toString().padStart(2, '0')
                val relayStr = it.relay.toString().padStart(2, '0')
                var seriesText = ""
                if (it.relay > 0) seriesText+= "S$relayStr"
                if (it.number > 0) seriesText+= "${if (seriesText != "") " " else ""}" + "E$episodeStr"
                seriesText
            }
        }

        /**
         * The raw img is URL-encoded on each read; null or empty gives "".
         */
        val image: String
            get() {
                return if (!this.img.isNullOrEmpty())
                    img.encodeUrl()
                else ""
            }

        /**
         * Each formatter is created per call and uses the device's default time zone; the plain
         * variants use scheduled times and the actual variants use corrected ones.
         */
        val startTimeFormatted : String
            @JvmName("getStartTimeFormatted")
            get() {
                val dateFormat = SimpleDateFormat("HH:mm", Locale.GERMANY)
                return dateFormat.format(startDate)
            }

        val actualStartTimeFormatted : String
            @JvmName("getActualStartTimeFormatted")
            get() {
                val dateFormat = SimpleDateFormat("HH:mm", Locale.GERMANY)
                return dateFormat.format(actualStartDate)
            }

        val endTimeFormatted : String
            @JvmName("getEndTimeFormatted")
            get() {
                val dateFormat = SimpleDateFormat("HH:mm", Locale.GERMANY)
                return dateFormat.format(endDate)
            }

        val actualEndTimeFormatted : String
            @JvmName("getActualEndTimeFormatted")
            get() {
                val dateFormat = SimpleDateFormat("HH:mm", Locale.GERMANY)
                return dateFormat.format(actualEndDate)
            }

        /**
         * Return start date as String. eg. 06.05.2020, 08:00
         *
         * @param view view whose context is used for formatting; without it a fixed pattern is used
         * @param withWeekDay
         * @return the formatted start date
         */
        fun getStartDateFormatted(view: View? = null, withWeekDay: Boolean = false) : String {
            // With a view, formatting goes to Util with that view's context; without one, a fixed
            // German-locale pattern is used.
            return view?.let {
                Util.getFormattedDate(it.context, startDate.time, true, withWeekDay, null)
            }?:let {
                val dateFormat = SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.GERMANY)
                dateFormat.format(startDate)
            }
        }

        /**
         * Same as getStartDateFormatted without a view, so it always uses the fixed pattern.
         */
        val startDateFormatted : String
            @JvmName("getStartDateFormatted")
            get() {
                return getStartDateFormatted(null)
            }

        val startDateFormattedShort : String
            @JvmName("getStartDateFormattedShort")
            get() {
                val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY)
                return dateFormat.format(startDate)
            }

        /**
         * Truncates, so 5430 seconds gives "90".
         */
        val durationInMin : String
            @JvmName("getDurationInMin")
            get() = (duration / 60).toString()

        /**
         * Rounds to the nearest minute, with half a minute rounding up: 5430 s becomes 91 minutes,
         * shown as "1h 31m" ("1h 31min" with inMin). 3600 s gives "1h", and with showOnlyInMinutes
         * it gives "60m".
         */
        fun getDurationFormatted(inMin: Boolean = false, showOnlyInMinutes : Boolean = false) : String {
            val unit = if(inMin) "min" else "m"
            var durationFormatted = duration / 60
            durationFormatted += if (duration % 60 >= 30) 1 else 0
            return when {
                durationFormatted >= 60 && !showOnlyInMinutes -> {
                    val tail = durationFormatted.rem(60)
                    val head = durationFormatted / 60
                    if (tail == 0) "${head}h" else "${head}h $tail$unit"
                }
                else -> "$durationFormatted$unit"
            }
        }

        /**
         * Returns program's current duration progress in percentage
         * @return The percent, 100 once the program has ended, otherwise -1.
         */
        fun currentDurationInPercent() : Int {
            // Whole seconds since the scheduled start, ignoring any corrected start; 900 s into a
            // 3600 s program gives 25. Outside that range it returns 100 once endDate has passed
            // and -1 otherwise, which covers the time before the start.
            val duration = (Date().time - startDate.time) / 1000
            if (1L <= duration && duration < this.duration) {
                return (duration * 100 / this.duration).toInt()
            }
            return if (endDate.time < Date().time) 100 else -1
        }

        /**
         * Milliseconds from the scheduled start to now; negative before the program starts.
         */
        fun getProgress() : Duration {
            val now = DateTime.now()
            return Duration.millis(now.millis - startDate.time)
        }


        /**
         * Returns a fraction between 0 and 1 while the program runs (0.25 at 900 of 3600 seconds),
         * but 100 after the end and -1 before the start or within its first second.
         */
        val currentDurationAsFloat : Float
            get() {
                val duration = (DateTime.now().millis - startDate.time) / 1000.toFloat()
                if (1.0 < duration && duration <= this.duration) {
                    return duration / this.duration
                }
                return if (endDate.time < Date().time) 100.toFloat() else -1.toFloat()
            }

        /**
         * The copy keeps this program's schedule and texts but takes id and rights from the
         * fallback; pipedEpgInfo, order, bookmarked and progress stay null, and channel and
         * recordingMapping stay unset.
         */
        private fun fromFallbackEPG(epg: Epg, fallbackEpg: FallbackEpg): Epg {
            return Epg(
                _id = fallbackEpg._id,
                startDate = epg.startDate,
                duration = epg.duration,
                correctedStartDate = epg.correctedStartDate,
                correctedDuration = epg.correctedDuration,
                parentalRating = epg.parentalRating,
                name = epg.name,
                subname = epg.subname,
                year = epg.year,
                img = epg.img,
                shortDescription = epg.shortDescription,
                series = epg.series,
                rights = fallbackEpg.rights,
                details = epg.details
            )
        }
    }

    /**
     * Only the fallback program's id and rights are read; the id is parsed as in Epg, and rights
     * becomes an EmissionRights in init the same way.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.ALWAYS)
    open class FallbackEpg(
        @JsonProperty("id") val _id: String?,
        val rights: Int?
    ) : Serializable {
        @Transient
        @get:JsonIgnore
        val id : ULong = (_id?.toULongOrNull())?:0UL

        private var emissionRights : EmissionRights? = null
        init {
            if (rights != null) {
                val binaryRights = Integer.toBinaryString(rights)
                emissionRights = EmissionRights(binaryRights)
            }
        }
    }

    /**
     * Each listed Epg runs its own init, so rights and fallback copies are set up for every past,
     * current and future episode.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.ALWAYS)
    data class EpisodesProxy(@JsonProperty("past")  val pastProgramEpisodes: List<Epg>?,
                             @JsonProperty("current")  val currentEpisode: Epg?,
                             @JsonProperty("future")  val futureProgramEpisodes: List<Epg>?,
                             @JsonProperty("order")  val order: Int?)
}
