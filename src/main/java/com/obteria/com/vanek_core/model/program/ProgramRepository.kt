/*
 * Fetches electronic program guide entries from the remote services and links each entry to its
 * channel data and the current recording mapping before returning them as Rx streams. Observable
 * variants use combineLatest, so they re-run the linking pass whenever the channel list or the
 * recording mapping emits. Single variants use zip and read a subject's current value once. Each
 * variant mutates the fetched entries in place. The repository also keeps three pieces of
 * in-memory state: a 30-second cache of the "now" list, a per-channel, per-day program cache, and
 * per-event bookmark and watched-seconds overrides.
 */
package com.obteria.com.vanek_core.model.program

import android.util.Log
import com.obteria.com.vanek_core.infrastructure.ChannelService
import com.obteria.com.vanek_core.infrastructure.EpgEntriesService
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.toSingle
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.TreeMap
import javax.inject.Inject
import javax.inject.Singleton
import org.joda.time.DateTime

/**
 * As a singleton, every injector shares one instance, so the caches and the temporary event data
 * below live as long as the injection graph.
 */
@Singleton
class ProgramRepository @Inject constructor(private val apiService: EpgEntriesService,
                                            private val channelsService: ChannelService,
                                            private val channelDataRepository: ChannelDataRepository,
                                            private val recordingRepository: RecordingRepository) {

    /**
     * Holds one map per channel id, keyed by the start-of-day string from getStartOfDate.
     * getProgramRangeForChannel reads it and invalidateEpgCache empties it.
     */
    private var cachedChannelProgram: MutableMap<Int, TreeMap<String, List<ProgramEntry.Epg>>> = mutableMapOf()

    /**
     * Stores the "now" list with the time it was stored. It starts with an empty list, so the
     * first programNow call always goes to the network.
     */
    private var cachedProgramNow: Pair<DateTime, List<ProgramEntry>> = Pair(DateTime.now(), mutableListOf())

    /**
     * Keeps per-event overrides keyed by event id. An entry is created on the first update of
     * either field, and the other field stays null.
     */
    private var tmpEpgDataMap = mutableMapOf<ULong, TmpEgpData>()

    /**
     * Only the per-channel day cache is cleared; cachedProgramNow stays as it is.
     */
    fun invalidateEpgCache() = cachedChannelProgram.clear()

    /**
     * Returns the last stored list even when it is older than 30 seconds, or an empty list if
     * nothing has been loaded yet.
     */
    fun getCachedProgramNow(): List<ProgramEntry> = cachedProgramNow.second

    fun programNow(): Observable<List<ProgramEntry>> {
        // combineLatest below emits only after each source has emitted once. A fetch is started
        // here whenever the mapping subject holds no value yet.
        if (recordingRepository.recordingMappingSubject.value == null)
            recordingRepository.fetchRecordingMapping(0L)
        // A list stored at 12:00:00 is served until just before 12:00:30. An empty stored list
        // always triggers a new request.
        if (cachedProgramNow.first.isAfter( DateTime.now().minusSeconds(30) ) && cachedProgramNow.second.isNotEmpty()) {
            return Observable.just(cachedProgramNow.second)
        }
        // The result is re-emitted whenever the EPG source, the TV channel list or the recording
        // mapping emits. Each time, it re-links the same entry objects.
        return Observables.combineLatest(apiService.getEpgEntriesNow(),
                        channelDataRepository.tvChannels,
                        recordingRepository.recordingMappingSubject
                ) { epgList, tvChannels, recordingMapping ->
                    for (epg in epgList) {
                        // Top-level channels are searched first. Otherwise, a channel whose
                        // subChannel has the same system name yields that subChannel. For example,
                        // entry channel "B" attached as the subChannel of "A" resolves to A's
                        // subChannel, and no match leaves null.
                        val channelData = tvChannels.find { it.systemName == epg.channel }
                                ?: tvChannels.find { it.subChannel?.systemName == epg.channel }?.subChannel
                        epg.epg.channel = channelData
                        epg.epg.recordingMapping = recordingMapping
                    }
                    // Storing the list here also refreshes the cache timestamp on every
                    // re-emission caused by a channel or mapping change.
                    cachedProgramNow = Pair(DateTime.now(), epgList)
                    epgList
                }
    }

    /**
     * Shares the cachedProgramNow cache and the 30-second rule with programNow. A fresh list from
     * either method is returned by the other.
     */
    fun programNowAlt(): Observable<List<ProgramEntry>> {
        if (recordingRepository.recordingMappingSubject.value == null)
            recordingRepository.fetchRecordingMapping(0L)
        if (cachedProgramNow.first.isAfter( DateTime.now().minusSeconds(30) ) && cachedProgramNow.second.isNotEmpty()) {
            return Observable.just(cachedProgramNow.second)
        }
        // Asks for the entries at the current instant by passing the formatted time through
        // getEpgEntriesForDate, instead of calling the "now" endpoint.
        return Observables.combineLatest(apiService.getEpgEntriesForDate(getISO8601DateString(DateTime.now().toDate())),
                        channelDataRepository.tvChannels,
                        recordingRepository.recordingMappingSubject
                ) { epgList, tvChannels, recordingMapping ->
                    for (epg in epgList) {
                        val channelData = tvChannels.find { it.systemName == epg.channel }
                                ?: tvChannels.find { it.subChannel?.systemName == epg.channel }?.subChannel
                        epg.epg.channel = channelData
                        epg.epg.recordingMapping = recordingMapping
                    }
                    cachedProgramNow = Pair(DateTime.now(), epgList)
                    epgList
                }
    }

    /**
     * Radio entries get only a channel; recordingMapping is not set here.
     */
    fun programNowRadio(): Observable<List<ProgramEntry>> =
            Observables.combineLatest(apiService.getEpgEntriesNow(), channelDataRepository.radioChannels) { epgList, radioChannels ->
                        for (epg in epgList) {
                            // Only top-level radio channels are matched, so an entry that names
                            // only a subChannel ends up with a null channel.
                            val channelData = radioChannels.find { it.systemName == epg.channel }
                            epg.epg.channel = channelData
                        }
                        epgList
                    }

    /**
     * Links entries against radioChannels. Entries whose channel is not among radio channels
     * are left with a null channel.
     */
    fun programNowRadioAsSingle(): Single<List<ProgramEntry>> =
            Single.zip(
                    apiService.getEpgEntriesNowAsSingle(),
                    channelDataRepository.radioChannels.toSingle()
            ) { epgList, tvChannels ->
                for (epg in epgList) {
                    // rxkotlin's toSingle wraps the object itself in Single.just, so the lambda
                    // receives the channel source and reads its value at zip time. A source with
                    // no value yet leaves every channel null.
                    val channelData = tvChannels.value?.find { it.systemName == epg.channel } ?:
                    tvChannels.value?.find { it.subChannel?.systemName == epg.channel }?.subChannel
                    epg.epg.channel = channelData
                }
                epgList
            }

    /**
     * zip emits once, pairing the single response with the channel list and mapping that are
     * current when it completes. Later changes to either are not applied, unlike in the Observable
     * variants.
     */
    fun programNowAsSingle(): Single<List<ProgramEntry>> =
            Single.zip(
                    apiService.getEpgEntriesNowAsSingle(),
                    channelDataRepository.tvChannels.toSingle(),
                    recordingRepository.recordingMappingSubject.toSingle()
            ) { epgList, tvChannels, recordingMapping ->
                for (epg in epgList) {
                    val channelData = tvChannels.value?.find { it.systemName == epg.channel } ?:
                    tvChannels.value?.find { it.subChannel?.systemName == epg.channel }?.subChannel
                    epg.epg.channel = channelData
                    // recordingMapping.value may be null if the mapping has not been fetched yet;
                    // nothing in this method starts that fetch.
                    epg.epg.recordingMapping = recordingMapping.value
                }
                epgList
            }

    /**
     * Same linking as programNowAsSingle, applied to the "next" entries for each channel.
     */
    fun getProgramNextAsSingle(): Single<List<ProgramEntry>> =
            Single.zip(
                    apiService.getEpgEntriesNextAsSingle(),
                    channelDataRepository.tvChannels.toSingle(),
                    recordingRepository.recordingMappingSubject.toSingle()
            ) { epgList, tvChannels, recordingMapping ->
                for (epg in epgList) {
                    val channelData = tvChannels.value?.find { it.systemName == epg.channel } ?:
                    tvChannels.value?.find { it.subChannel?.systemName == epg.channel }?.subChannel
                    epg.epg.channel = channelData
                    epg.epg.recordingMapping = recordingMapping.value
                }
                epgList
            }

    /**
     * Radio counterpart of getProgramNextAsSingle. It matches subChannels as well but does not set
     * a recording mapping.
     */
    fun getProgramRadioNextAsSingle(): Single<List<ProgramEntry>> =
            Single.zip(
                    apiService.getEpgEntriesNextAsSingle(),
                    channelDataRepository.radioChannels.toSingle()
            ) { epgList, tvChannels ->
                for (epg in epgList) {
                    val channelData = tvChannels.value?.find { it.systemName == epg.channel } ?:
                    tvChannels.value?.find { it.subChannel?.systemName == epg.channel }?.subChannel
                    epg.epg.channel = channelData
                }
                epgList
            }


    /**
     * Observable counterpart of getProgramNextAsSingle, re-linking whenever channels or the
     * mapping emit.
     */
    fun getProgramNext(): Observable<List<ProgramEntry>> =
            Observables.combineLatest(apiService.getEpgEntriesNext(),
                            channelDataRepository.tvChannels,
                            recordingRepository.recordingMappingSubject
                    ) { epgList, tvChannels, recordingMapping ->
                        for (epg in epgList) {
                            val channelData = tvChannels.find { it.systemName == epg.channel }
                                    ?: tvChannels.find { it.subChannel?.systemName == epg.channel }?.subChannel
                            epg.epg.channel = channelData
                            epg.epg.recordingMapping = recordingMapping
                        }
                        epgList
                    }

    /**
     * Like programNowRadio, entries get no recording mapping, but here subChannels are searched as
     * a fallback.
     */
    fun getProgramRadioNext(): Observable<List<ProgramEntry>> =
            Observables.combineLatest(apiService.getEpgEntriesNext(), channelDataRepository.radioChannels) { epgList, tvChannels ->
                        for (epg in epgList) {
                            val channelData = tvChannels.find { it.systemName == epg.channel }
                                    ?: tvChannels.find { it.subChannel?.systemName == epg.channel }?.subChannel
                            epg.epg.channel = channelData
                        }
                        epgList
                    }

    /**
     * Looks up by numeric id rather than system name, first among top-level TV channels and then
     * among their subChannels. The single returned entry is mutated and emitted.
     */
    fun nextProgramEntry(channelId: Int, eventId: ULong): Single<ProgramEntry.Epg> =
            Single.zip(
                    channelsService.getChannelEpgEntryNext(channelId, eventId.toString()),
                    channelDataRepository.tvChannels.toSingle(),
                    recordingRepository.recordingMappingSubject.toSingle()
            ) { it, tvChannels, recordingMapping ->
                val channelData = tvChannels.value?.find{ it.id == channelId } ?:
                tvChannels.value?.find { it.subChannel?.id == channelId }?.subChannel
                // The lambda's own `it` is the fetched entry. The `it` inside find is the channel
                // being tested, which shadows the outer one only inside that block.
                it.channel = channelData
                it.recordingMapping = recordingMapping.value
                it
            }

    /**
     * Mirrors nextProgramEntry for the entry before the given event, with the same id-based
     * channel lookup.
     */
    fun prevProgramEntry(channelId: Int, eventId: ULong): Single<ProgramEntry.Epg> =
            Single.zip(
                    channelsService.getChannelEpgEntryPrev(channelId, eventId.toString()),
                    channelDataRepository.tvChannels.toSingle(),
                    recordingRepository.recordingMappingSubject.toSingle()
            ) { it, tvChannels, recordingMapping ->
                val channelData = tvChannels.value?.find{ it.id == channelId } ?:
                tvChannels.value?.find { it.subChannel?.id == channelId }?.subChannel
                it.channel = channelData
                it.recordingMapping = recordingMapping.value
                it
            }

    /**
     * Builds today's 20:15 in the device time zone; seconds and milliseconds keep their current
     * values. The UTC string sent is therefore shifted by the zone offset, for example 19:15Z at
     * one hour ahead of UTC.
     */
    fun getProgramPrimeTime2(): Observable<List<ProgramEntry>> {
        val palyPrimeTime = Calendar.getInstance()
        palyPrimeTime.set(Calendar.HOUR_OF_DAY, 20)
        palyPrimeTime.set(Calendar.MINUTE, 15)

        val primeTime = palyPrimeTime.time

        // The request time is fixed when this method is called, so a long-lived subscription keeps
        // asking for that day's prime time.
        return Observables.combineLatest(apiService.getEpgEntriesForDate(getISO8601DateString(primeTime)),
                        channelDataRepository.tvChannels,
                        recordingRepository.recordingMappingSubject
                ) { entryList, tvChannels, recordingMapping ->
                    for (epg in entryList) {
                        val channelData = tvChannels.find { it.systemName == epg.channel }
                                ?: tvChannels.find { it.subChannel?.systemName == epg.channel }?.subChannel
                        epg.epg.channel = channelData
                        epg.epg.recordingMapping = recordingMapping
                    }
                    entryList
                }
    }

    /**
     * Single variant of getProgramPrimeTime2, linked once against the current channel list and
     * mapping values.
     */
    fun getProgramPrimeTime(): Single<List<ProgramEntry>> {
        val palyPrimeTime = Calendar.getInstance()
        palyPrimeTime.set(Calendar.HOUR_OF_DAY, 20)
        palyPrimeTime.set(Calendar.MINUTE, 15)

        val primeTime = palyPrimeTime.time

        // The trailing comma after the last argument is allowed in Kotlin call syntax and has no
        // effect.
        return Single.zip(
                apiService.getEpgEntriesForDateAsSingle(getISO8601DateString(primeTime)),
                channelDataRepository.tvChannels.toSingle(),
                recordingRepository.recordingMappingSubject.toSingle(),
        ) { epgList, tvChannels, recordingMapping ->
            for (epg in epgList) {
                val channelData = tvChannels.value?.find { it.systemName == epg.channel } ?:
                tvChannels.value?.find { it.subChannel?.systemName == epg.channel }?.subChannel
                epg.epg.channel = channelData
                epg.epg.recordingMapping = recordingMapping.value
            }
            epgList
        }
    }

    /**
     * Same as getProgramPrimeTime2, but for 22:00 local time on the current day.
     */
    fun getProgramLateTime2(): Observable<List<ProgramEntry>> {
        val palyPrimeTime = Calendar.getInstance()
        palyPrimeTime.set(Calendar.HOUR_OF_DAY, 22)
        palyPrimeTime.set(Calendar.MINUTE, 0)

        val primeTime = palyPrimeTime.time

        return Observables.combineLatest(apiService.getEpgEntriesForDate(getISO8601DateString(primeTime)),
                        channelDataRepository.tvChannels,
                        recordingRepository.recordingMappingSubject
                ) { entryList, tvChannels, recordingMapping ->
                    for (epg in entryList) {
                        val channelData = tvChannels.find { it.systemName == epg.channel }
                                ?: tvChannels.find { it.subChannel?.systemName == epg.channel }?.subChannel
                        epg.epg.channel = channelData
                        epg.epg.recordingMapping = recordingMapping
                    }
                    entryList
                }

    }

    /**
     * Single variant of getProgramLateTime2, reading channels and the mapping once.
     */
    fun getProgramLateTime(): Single<List<ProgramEntry>> {
        val palyPrimeTime = Calendar.getInstance()
        palyPrimeTime.set(Calendar.HOUR_OF_DAY, 22)
        palyPrimeTime.set(Calendar.MINUTE, 0)

        val primeTime = palyPrimeTime.time

        return Single.zip(
                apiService.getEpgEntriesForDateAsSingle(getISO8601DateString(primeTime)),
                channelDataRepository.tvChannels.toSingle(),
                recordingRepository.recordingMappingSubject.toSingle()
        ) { epgList, tvChannels, recordingMapping ->
            for (epg in epgList) {
                val channelData = tvChannels.value?.find { it.systemName == epg.channel } ?:
                tvChannels.value?.find { it.subChannel?.systemName == epg.channel }?.subChannel
                epg.epg.channel = channelData
                epg.epg.recordingMapping = recordingMapping.value
            }
            epgList
        }

    }

    /**
     * Uses allChannels rather than the TV-only list, so the id lookup covers whatever that list
     * holds. It returns one overview entry, linked and mutated in place.
     */
    fun getProgramEntry(channelId: Int, eventId: ULong): Single<ProgramEntry.Epg> {
        Log.e("ProgramRepo", "getProgramEntry = channelId = $channelId, eventId = $eventId")
        return Single.zip(
                channelsService.getChannelEpgEntryOverview(channelId, eventId.toString()),
                channelDataRepository.allChannels.toSingle(),
                recordingRepository.recordingMappingSubject.toSingle()
        ) { it, channels, recordingMapping ->
            val channelData = channels.value?.find{ it.id == channelId } ?:
            channels.value?.find { it.subChannel?.id == channelId }?.subChannel
            // The inner find blocks compare channel ids against channelId, while the outer `it`
            // remains the fetched entry being returned.
            it.channel = channelData
            it.recordingMapping = recordingMapping.value
            it
        }
    }

    /**
     * forRadio only switches the list used for matching. The same date-based endpoint is called
     * either way, and every entry gets the recording mapping.
     */
    fun getProgramForDate(date: Date, forRadio: Boolean = false): Single<List<ProgramEntry>> {
        return Single.zip(
                apiService.getEpgEntriesForDateAsSingle(getISO8601DateString(date)),
                if (forRadio) channelDataRepository.radioChannels.toSingle() else channelDataRepository.tvChannels.toSingle(),
                recordingRepository.recordingMappingSubject.toSingle()
        ) { epgList, tvChannels, recordingMapping ->
            for (epg in epgList) {
                val channelData =
                    tvChannels.value?.find { it.systemName == epg.channel } ?:
                    tvChannels.value?.find { it.subChannel?.systemName == epg.channel }?.subChannel
                epg.epg.channel = channelData
                epg.epg.recordingMapping = recordingMapping.value
            }
            epgList
        }
    }

    /**
     * Observable variant of getProgramForDate. Because of combineLatest, channel and mapping
     * updates re-link the same list again.
     */
    fun getProgramForDateObservable(date: Date, forRadio: Boolean = false): Observable<List<ProgramEntry>> {
        return Observables.combineLatest(apiService.getEpgEntriesForDate(getISO8601DateString(date)),
                        if (forRadio) channelDataRepository.radioChannels else channelDataRepository.tvChannels,
                        recordingRepository.recordingMappingSubject
                ) { epgList, tvChannels, recordingMapping ->
                    for (epg in epgList) {
                        val channelData =
                            tvChannels.find { it.systemName == epg.channel } ?:
                            tvChannels.find { it.subChannel?.systemName == epg.channel }?.subChannel
                        epg.epg.channel = channelData
                        epg.epg.recordingMapping = recordingMapping
                    }
                    epgList
                }
    }

    /**
     * The channelId passed in is used both for the request and for the channel lookup, so all
     * returned entries share one channel.
     */
    fun getProgramForWholeDay(channelId: Int, date: Date, forRadio: Boolean = false): Observable<List<ProgramEntry.Epg>> {
        // zip pairs the first emission of each source, then the second, and so on. Channel or
        // mapping updates therefore do not re-run the linking pass unless the EPG source emits
        // again.
        return Observable.zip(
                channelsService.getChannelEpgEntries(channelId, getStartOfDate(date), getEndOfDate(date)),
                if (forRadio) channelDataRepository.radioChannels else channelDataRepository.tvChannels,
                recordingRepository.recordingMappingSubject) { t1, t2, t3 ->
            t1?.let {
                for (epg in it) {
                    // The lookup does not depend on the entry, so the same channel is found again
                    // on each loop iteration.
                    val channelData = t2.find { it.id == channelId } ?:
                    t2.find { it.subChannel?.id == channelId }?.subChannel
                    epg.channel = channelData
                    epg.recordingMapping = t3
                }
            }
            t1!!
        }
    }

    /**
     * The format has minutes but no seconds, and 'Z' is literal text. Formatting in UTC makes the
     * literal match the actual zone, so a local 20:15 one hour ahead of UTC becomes "...T19:15Z".
     */
    private fun getISO8601DateString(date: Date): String {
        val tz = TimeZone.getTimeZone("UTC")
        // SimpleDateFormat is created on each call, so concurrent callers never share one
        // instance.
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'")
        df.timeZone = tz
        return df.format(date)
    }

    // Moves the given date itself to the start of its day
    private fun getStartOfDate(date: Date): String {
        val result = date
        val calendar = Calendar.getInstance()
        calendar.time = result
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        result.time = calendar.timeInMillis
        return getISO8601DateString(result)
    }

    // Moves the given date itself to the start of the following day
    private fun getEndOfDate(date: Date): String {
        val result = date
        val calendar = Calendar.getInstance()
        calendar.time = result
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar.add(Calendar.DATE, 1)
        result.time = calendar.timeInMillis
        return getISO8601DateString(result)
    }

    /**
     * Passes the request straight to the channel service; no channel or recording mapping is
     * attached to the details.
     */
    fun getProgramEntryDetails(channelId: Int, eventId: ULong): Single<ProgramEntry.Epg.Details> =
            channelsService.getChannelEpgEntryDetails(channelId, eventId.toString())

    /**
     * Both the cache key and the request use start-of-day strings built in local time and then
     * formatted in UTC. Repeated calls for any time on the same local day therefore produce the
     * same key.
     */
    fun getProgramRangeForChannel(channelId: Int, date: Date): Single<List<ProgramEntry.Epg>> {
        val dateKey = getStartOfDate(date)
        // Cached data is returned only when both the channel map and that day's key exist. The
        // Single.just avoids any request, and its entries keep the channel and mapping they were
        // linked with earlier.
        if (cachedChannelProgram.containsKey(channelId) && cachedChannelProgram[channelId]?.containsKey(dateKey) == true) {
            val result = cachedChannelProgram[channelId]?.get(dateKey)
            return Single.just(result!!)
        }
        // getStartOfDate is called again here on the date it already moved. getEndOfDate then
        // starts from that midnight and adds one day.
        val request = Single.zip(
                channelsService.getChannelEpgEntriesAsSingle(channelId, getStartOfDate(date), getEndOfDate(date)),
                channelDataRepository.tvChannels.toSingle(),
                recordingRepository.recordingMappingSubject.toSingle()) { it, t2, t3 ->
            val channelData = t2.value?.find { it.id == channelId } ?:
            t2.value?.find { it.subChannel?.id == channelId }?.subChannel
            // Each entry of the range receives the same channel and the mapping value read at zip
            // time.
            for (epg in it) {
                epg.channel = channelData
                epg.recordingMapping = t3.value
            }
            it
        }

        // The put goes through a safe call, so it stores the list only under a channel map that
        // already exists in cachedChannelProgram.
        return request.doOnSuccess {
            cachedChannelProgram[channelId]?.put(dateKey, it)
        }

    }

    /**
     * Returns null both when the event has no override and when only watched seconds were set for
     * it.
     */
    fun getTmpBookmark(eventId: ULong): Boolean? {
        return tmpEpgDataMap[eventId]?.bookmarked
    }

    /**
     * Updates the existing record in place, so a watched-seconds value already stored for the
     * event is kept.
     */
    fun updateProgramBookmark(eventId: ULong, bookmarked: Boolean) {
        if (tmpEpgDataMap.containsKey(eventId)) {
            tmpEpgDataMap[eventId]?.bookmarked = bookmarked
        } else {
            tmpEpgDataMap[eventId] = TmpEgpData(bookmarked = bookmarked)
        }
    }

    /**
     * Returns null when no record exists or only a bookmark was stored. Callers can use null to
     * mean "no local override".
     */
    fun getTmpWatchedSeconds(eventId: ULong): Int? {
        return tmpEpgDataMap[eventId]?.watchedSeconds
    }

    fun updateWatchedSeconds(eventId: ULong, watchedSeconds: Int) {
        if (tmpEpgDataMap.containsKey(eventId)) {
            tmpEpgDataMap[eventId]?.watchedSeconds = watchedSeconds
        } else {
            tmpEpgDataMap[eventId] = TmpEgpData(watchedSeconds = watchedSeconds)
        }
    }

    /**
     * Only an existing record is changed to 0; an event without one still reads as null
     * afterwards.
     */
    fun resetTmpWatchedSeconds(eventId: ULong) {
        if (tmpEpgDataMap.containsKey(eventId)) {
            tmpEpgDataMap[eventId]?.watchedSeconds = 0
        }
    }

    /**
     * The fields are mutable so the update methods can change one field of an existing record
     * without replacing it.
     */
    data class TmpEgpData(var bookmarked: Boolean? = null,
                          var watchedSeconds: Int? = null)
}
