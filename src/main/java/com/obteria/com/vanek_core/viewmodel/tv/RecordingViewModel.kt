/*
 * Loads a TV client's recordings, series recordings and scheduled recordings from the recording
 * repository and attaches the matching channel to each item. Results go out in two ways: the older
 * loaders post Resource success or error values into the recordings, seriesRecordings and
 * spaceCountObject streams, and the loadAll* methods return a Disposable and deliver to callbacks
 * on the main thread. The channels field is filled by a channel stream subscribed in init, and
 * loadRecordings and loadRecordingScheduled fetch channels first when it is still null. Add,
 * delete and series prompts are passed straight to repository message-box calls, and subscriptions
 * added to compositeDisposable end in onCleared.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.provider.Coverflow
import com.obteria.com.vanek_core.model.provider.ProviderRepository
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.recording.RecordingSeries
import com.obteria.com.vanek_core.model.recording.RecordingSpace
import com.obteria.com.vanek_core.model.recording.SeriesRecording
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import com.obteria.tvfellow.coverflow.CoverFlowDataModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import timber.log.Timber

/**
 * The three repositories come through the constructor, and the init block subscribes to two of
 * them as soon as the view model is built.
 */
class RecordingViewModel(
    private val repository: RecordingRepository,
    private val channelDataRepository: ChannelDataRepository,
    private val providerRepository: ProviderRepository
) :
    ViewModel() {


    /**
     * Result of loadAllScheduledRecordings; recordingsSpace is null when space was not requested
     * or every space field came back as -1.
     */
    data class ScheduledRecordings(
        val recordings: List<Recording>,
        val recordingsSpace: RecordingSpace?
    )

    /**
     * Result of loadAllSeriesRecordings; each SeriesRecording bundles one series with its active
     * scheduled job and its episodes.
     */
    data class SeriesRecordings(
        val recordings: List<SeriesRecording>,
        val recordingsSpace: RecordingSpace?
    )

    /**
     * Result of loadAllSingleRecordings, already sorted when a known pvrSorting value was given.
     */
    data class SingleRecordings(
        val recordings: List<Recording>,
        val recordingsSpace: RecordingSpace?
    )

    private val TAG = RecordingViewModel::class.java.simpleName
    private var recordingMappingCount = 0
    /**
     * Posted only by loadRecordingSpace, with either the space or the load error.
     */
    val spaceCountObject: MutableLiveData<Resource<RecordingSpace>> = MutableLiveData()

    /**
     * Shared by loadRecordings, loadRecordingsOfSeries and loadRecordingScheduled, so an observer
     * sees whichever of those loads posted last.
     */
    val recordings: SingleLiveEvent<Resource<List<Pair<Recording, ChannelData?>>>> =
        SingleLiveEvent()
    val seriesRecordings: SingleLiveEvent<Resource<List<Pair<RecordingSeries, ChannelData?>>>> =
        SingleLiveEvent()

    /**
     * Set from the provider parameters loaded in init, and only when they carry a coverflow.
     */
    val coverflow = MutableLiveData<Coverflow>()

    val selectedItemTitle = MutableLiveData<String>()
    val selectedItemSubtitle = MutableLiveData<String>()
    /**
     * Posted by loadDetailsForSelectedItem once the details arrive.
     */
    val selectedItemDescription = MutableLiveData<String>()
    val selectedItemImages = MutableLiveData<List<String>>()

    /**
     * Posted twice per selection: first the bare recording, then the same object after its details
     * are attached.
     */
    val selectedItem = MutableLiveData<Recording>()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Null until the tvChannels stream first emits; written from an io thread and read by the
     * loaders.
     */
    var channels: List<ChannelData>? = null

    /**
     * All fields are -1, and isAllNegativeOne turns this into a null recordingsSpace. Any space
     * value the repository returns with every field at -1 also ends up as null.
     */
    private val placeholderRecordingSpace = RecordingSpace(-1, -1, -1, -1, -1, -1, -1, -1)

    /**
     * Subscriptions made here live until onCleared disposes compositeDisposable.
     */
    init {

        // distinctUntilChanged drops consecutive equal values, so only a changed mapping reaches
        // the log call.
        repository.recordingMappingSubject.distinctUntilChanged().subscribeOn(Schedulers.io()).subscribe {
            Timber.e("repository.recordingMappingSubject.subscribe")
        }.addTo(compositeDisposable)

        // Each emission replaces the whole channel list, and the next load that runs picks it up.
        channelDataRepository.tvChannels
            .subscribeOn(Schedulers.io())
            .subscribe { t ->
                channels = t
            }.addTo(compositeDisposable)

        // The BiConsumer gets either the params (t1) or the error (t2); postValue is used because
        // the callback may run off the main thread.
        providerRepository.getProviderParams()
            .subscribe { t1, t2 ->
                if (t1 != null) {
                    t1.coverflow?.let {
                        coverflow.postValue(it)
                    }
                }
                if (t2 != null) {
                    Timber.e(t2)
                }
            }.addTo(compositeDisposable)
    }

    /**
     * Looks the name up in the repository's cached channels without fetching, so it returns
     * whatever the cache holds at call time.
     */
    fun getChannelForName(name:String):ChannelData? {
        return channelDataRepository.getCachedChannelForName(name)
    }

    /**
     * Chooses the loader from the type. Single with jobId -1 loads all recordings, Single with a
     * jobId loads that series job's episodes (for example, jobId 42 and season 3 go to
     * loadRecordingsOfSeries(42, 3)), Series loads the series list, and None loads the scheduled
     * recordings.
     */
    fun loadContent(
        contentType: ProgramEntry.Epg.RecordingType,
        jobId: Int = -1,
        season: Int = -1
    ) {

        when (contentType) {
            ProgramEntry.Epg.RecordingType.Single -> {
                if (jobId == -1)
                    loadRecordings()
                else
                    loadRecordingsOfSeries(jobId, season)
            }
            ProgramEntry.Epg.RecordingType.Series -> {
                loadSeriesRecordings()
            }
            ProgramEntry.Epg.RecordingType.None -> {
                loadRecordingScheduled()
            }
        }
    }

    private fun loadRecordings() {

        // With no cached channels, the channels are fetched first and the load runs again once
        // they are in; a failed fetch is posted to recordings as the error.
        if (channels == null) {
            // This subscription is not added to compositeDisposable. The retry re-checks channels,
            // so if the channel stream has not emitted by then, another fetch is started.
            channelDataRepository.fetchTvChannels().subscribe({
                loadRecordings()
            }, { t ->
                Log.e(TAG, t.localizedMessage ?: "fetchTvChannels failed!")
                recordings.postValue(Resource.error(t))
            })
            return
        }

        // The channel list is captured by Single.just when the call is made. The subscribe lambda
        // gets the pair in t1 or the error in t2.
        Single.zip(
            repository.loadRecordingList(),
            Single.just(channels), { t1, t2 ->
                Pair(t1, t2)
            }).subscribeOn(Schedulers.io()).subscribe { t1, t2 ->
                if (t1 != null) {
                    val recordings = t1.first
                    val channels = t1.second

                    val result = ArrayList<Pair<Recording, ChannelData?>>()
                    // Each recording is compared with every distinct channel by systemName, then
                    // by its sub-channel's systemName. Every match adds a pair, so a recording
                    // whose chName matches both channel A and the sub-channel of channel B appears
                    // twice. Recordings with no match, or loaded while channels is null, get one
                    // pair with a null channel.
                    recordings.forEach { recording ->
                        if (this.channels != null) {
                            var added = false
                            // distinct() drops entries that are equal under ChannelData.equals
                            // before matching.
                            this.channels!!.distinct().forEach { channel ->
                                when {
                                    channel.systemName == recording.chName -> {
                                        result.add(
                                            Pair(
                                                recording,
                                                channel
                                            )
                                        )
                                        added = true
                                    }
                                    channel.subChannel?.systemName == recording.chName -> {
                                        result.add(
                                            Pair(
                                                recording,
                                                channel.subChannel
                                            )
                                        )
                                        added =
                                            true
                                    }
                                }
                            }
                            if (added)
                                // Returning from the outer lambda skips only this recording, so a
                                // matched recording does not also get the null-channel pair below.
                                return@forEach
                        }
                        result.add(Pair(recording, null))
                    }

                    this.recordings.postValue(Resource.success(result))
                }
                if (t2 != null) {
                    this.recordings.postValue(Resource.error(t2))
                }
            }.addTo(compositeDisposable)
    }

    private fun loadSeriesRecordings() {

        // Series are matched to channels by channelName, using the same two rules as
        // loadRecordings. This loader does not fetch channels first, so while channels is null
        // every series is paired with null.
        repository.loadRecordingSeriesList(true).subscribeOn(Schedulers.io()).subscribe { t1, t2 ->
            if (t1 != null) {
                val result = ArrayList<Pair<RecordingSeries, ChannelData?>>()
                t1!!.forEach { series ->
                    if (this.channels != null) {
                        var channelFound = false
                        this.channels!!.distinct().forEach { channel ->
                            when {
                                channel.systemName == series.channelName -> {
                                    channelFound = true
                                    result.add(
                                        Pair(
                                            series,
                                            channel
                                        )
                                    )
                                }
                                channel.subChannel?.systemName == series.channelName -> {
                                    channelFound = true
                                    result.add(
                                        Pair(
                                            series,
                                            channel.subChannel
                                        )
                                    )
                                }
                            }
                        }
                        if (channelFound) {
                            return@forEach
                        }
                    }
                    result.add(Pair(series, null))
                }

                seriesRecordings.postValue(Resource.success(result))
            }
            if (t2 != null) {
                seriesRecordings.postValue(Resource.error(t2))
            }
        }.addTo(compositeDisposable)
    }

    /**
     * The channel is looked up only from the first recording's chName and then applied to every
     * recording in the list.
     */
    private fun loadRecordingsOfSeries(jobId: Int, season: Int = -1) {
        repository.loadRecordingList(jobId, season).subscribeOn(Schedulers.io()).subscribe { t1, t2 ->
            if (t1 != null) {
                val recordings = t1!!
                var chanData: ChannelData? = null
                this.channels?.distinct()?.forEach {
                    if (it.systemName == recordings.getOrNull(0)?.chName) {
                        chanData = it
                        // This return only moves on to the next channel, so a later channel that
                        // also matches overwrites chanData and the last match in the list is kept.
                        return@forEach
                    } else if (it.subChannel?.systemName == recordings.getOrNull(0)?.chName) {
                        chanData = it.subChannel
                        return@forEach
                    }
                }
                val list = ArrayList<Recording>()
                list.addAll(recordings)
                if (list.size > 1) {
                    // sortBy puts recordings with a null series number first, then sorts by
                    // ascending number. An empty result posts an empty success list.
                    list.sortBy { it.series?.number }
                }

                if (chanData != null)
                    // The non-null assertion is needed because chanData is a captured var, which
                    // Kotlin cannot smart-cast inside the lambda.
                    this.recordings.postValue(Resource.success(list.map { Pair(it, chanData!!) }))
                else
                    this.recordings.postValue(Resource.success(list.map { Pair(it, null) }))
            }
            if (t2 != null) {
                recordings.postValue(Resource.error(t2))
            }
        }.addTo(compositeDisposable)
    }

    /**
     * Scheduled recordings are matched by channel id instead of systemName, and every item is
     * paired with a channel.
     */
    private fun loadRecordingScheduled() {

        // Same as in loadRecordings: the channels are fetched first and the load runs again.
        if (channels == null) {
            channelDataRepository.fetchTvChannels().subscribe({
                loadRecordingScheduled()
            }, { t ->
                Log.e(TAG, t.localizedMessage ?: "fetchTvChannels failed!")
                recordings.postValue(Resource.error(t))
            })
            return
        }

        Single.zip(
            repository.loadRecordingScheduled(),
            Single.just(channels), { t1, t2 ->
                Pair(t1, t2)
            }).subscribeOn(Schedulers.io()).subscribe { t1, t2 ->
                if (t1 != null) {
                    val recordings = t1.first
                    val channels = t1.second

                    val result = ArrayList<Pair<Recording, ChannelData?>>()
                    val edgeCase = ArrayList<Pair<Recording, ChannelData?>>()
                    recordings.forEach { recording ->
                        var chanData: ChannelData? = null
                        // Uses the zipped snapshot of channels. As in loadRecordingsOfSeries, the
                        // returns only skip to the next channel, so the last matching id wins.
                        channels!!.distinct().forEach { channel ->
                            when {
                                channel.id == recording.chId -> {
                                    chanData = channel
                                    return@forEach
                                }
                                channel.subChannel?.id == recording.chId -> {
                                    chanData = channel.subChannel
                                    return@forEach
                                }
                            }
                        }
                        if (chanData == null) {
                            // Recordings whose chId matches no channel or sub-channel get a
                            // channel built from the recording's chName.
                            chanData = ChannelData.getRudimentalChannelData(recording.chName)
                        }

                        // Recordings that carry a schedule are kept apart and appended after the
                        // others. For example, A (start 10), B (start 5) and a scheduled C are
                        // posted as B, A, C.
                        if (recording.schedule != null) {
                            edgeCase.add(Pair(recording, chanData))
                        } else {
                            result.add(Pair(recording, chanData))
                        }
                    }

                    // Ordered by startDate, and recordings with equal start dates are ordered by
                    // name.
                    result.sortWith(compareBy<Pair<Recording, ChannelData?>>({
                        it.first.startDate
                    }, { it.first.name }))

                    if (edgeCase.size > 1) {
                        edgeCase.sortBy { it.first.name }
                    }

                    this.recordings.postValue(Resource.success(result + edgeCase))
                }
                if (t2 != null) {
                    this.recordings.postValue(Resource.error(t2))
                }
            }.addTo(compositeDisposable)
    }

    /**
     * Only hands off to the repository's add-recording message box; nothing is posted here.
     */
    fun addRecording(channel: ChannelData, epgEntry: ProgramEntry.Epg) {
        repository.pushMessageBoxAddRecording(channel, epgEntry)
    }

    /**
     * Unlike loadRecordingSpaceAsSingle, this one subscribes itself and reports through
     * spaceCountObject.
     */
    fun loadRecordingSpace() {
        repository.loadRecordingSpace().subscribeOn(Schedulers.io()).subscribe { t1, t2 ->
            if (t1 != null) {
                spaceCountObject.postValue(Resource.success(t1))
            }
            if (t2 != null) {
                spaceCountObject.postValue(Resource.error(t2))
            }
        }.addTo(compositeDisposable)
    }

    /**
     * Returns the repository Single unsubscribed, so the caller picks the schedulers and owns the
     * subscription.
     */
    fun loadRecordingSpaceAsSingle(): Single<RecordingSpace> {
        return repository.loadRecordingSpace()
    }

    fun deleteRecording(epgEntry: ProgramEntry.Epg, action: (() -> Any)? = null) {
        repository.pushMessageBoxDeleteRecording(epgEntry, action)
    }

    /**
     * action and cancelAction are handed to the repository's delete prompt unchanged, and
     * cancelAction defaults to a no-op.
     */
    fun deleteRecording(
        recording: Recording,
        action: (() -> Any)? = null,
        cancelAction: () -> Unit = {}
    ) {
        repository.pushMessageBoxDeleteRecording(recording, action, cancelAction)
    }

    fun deleteSeries(
        series: RecordingSeries,
        season: Int? = null,
        action: (() -> Any)? = null,
        cancelAction: () -> Unit = {}
    ) {
        repository.pushMessageBoxDeleteSeries(series, season, action, cancelAction)
    }

    /**
     * Makes the same repository call as deleteRecording(recording, ...), passing the same
     * arguments.
     */
    fun deleteSeriesRecordingJob(
        recording: Recording,
        action: (() -> Any)? = null,
        cancelAction: () -> Unit = {}
    ) {
        repository.pushMessageBoxDeleteRecording(recording, action, cancelAction)
    }

    /**
     * The single-or-series question is shown only when the entry has series info and the channel
     * supports series recording; otherwise a single recording is added directly.
     */
    fun addSingleOrSeriesRecording(channel: ChannelData, epgEntry: ProgramEntry.Epg) {

        if (epgEntry.series != null && channel.seriesPvr)
            repository.pushRecordSingleOrSeriesQuestion(channel, epgEntry)
        else
            addRecording(channel, epgEntry)
    }

    /**
     * Unsubscribed Single; the caller owns threading and disposal.
     */
    fun getSingleRecordingForJobId(jobId: Int): Single<Recording> {
        return repository.loadRecordingFromJobId(jobId)
    }

    override fun onCleared() {
        super.onCleared()
        // Only disposes subscriptions in compositeDisposable; Disposables returned by the loadAll*
        // methods and loadAllEpisodesOfSeries must be disposed by their callers.
        compositeDisposable.dispose()
    }

    /**
     * Shows the selected recording at once, then loads its details. On success it stores them on
     * the recording and reposts it, and posts images and a description; on error it only logs. No
     * scheduler is set here, so the callbacks run wherever the repository Single emits.
     */
    fun loadDetailsForSelectedItem(cover: CoverFlowDataModel.PvrCover) {
        Timber.e("loadDetailsForSelectedItem")
        selectedItem.postValue(cover.recording)
        Timber.e("loadDetailsForSelectedItem, description ====> recoding jobId = ${cover.recording.jobId}")
        repository.getDetailsForRecording(cover.recording.jobId)
            .subscribe({
                cover.recording.details = it
                selectedItem.postValue(cover.recording)
                selectedItemImages.postValue(it.imageList)
                Timber.e("loadDetailsForSelectedItem, description ====> ${it.description}")

                // Uses the recording's shortDescription when the details have no description.
                selectedItemDescription.postValue(it.description?: cover.recording.shortDescription)
            }, {
                Timber.e(it)
            })
            .addTo(compositeDisposable)
    }

    /**
     * Zips the chosen recording list with the recording space, or with the all -1 placeholder when
     * includeSpace is false. The result is sorted and wrapped, then delivered to onSuccess on the
     * main thread, and any error from either source goes to onError. The returned Disposable is
     * not tracked by the view model.
     */
    fun loadAllSingleRecordings(
        includeScheduled: Boolean = true,
        includeSpace: Boolean = true,
        pvrSorting: String? = null,
        onSuccess: (SingleRecordings) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable {

        val singleRecordings = if (includeScheduled) {
            repository.getAllSingleRecordings()
        } else {
            repository.getAllSingleRecordingsWithoutScheduled()
        }

        val recordingSpaceSingle = if (includeSpace) {
            repository.loadRecordingSpace()
        } else {
            Single.just(placeholderRecordingSpace)
        }

        return Single.zip(singleRecordings, recordingSpaceSingle, { recordings, recordingSpace ->
            return@zip Pair(recordings, recordingSpace)
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                val recordingSpace = it.second
                var result = it.first

                if (pvrSorting != null) {

                    // Matching ignores case through Locale.ROOT. "alphabetical" sorts by name
                    // ascending, "newest" by startDate descending, and any other value keeps the
                    // repository's order.
                    when (pvrSorting.lowercase(Locale.ROOT)) {
                        "alphabetical" -> {
                            result = result.sortedBy { it.name }
                        }
                        "newest" -> {
                            result = result.sortedByDescending { it.startDate }
                        }
                    }
                }

                val singleRecordings = SingleRecordings(
                    recordings = result,
                    recordingsSpace = if (recordingSpace.isAllNegativeOne) null else recordingSpace
                )

                onSuccess.invoke(singleRecordings)
            }, {
                onError.invoke(it)
            })
    }

    /**
     * Sorting and scheduled filtering are passed to the repository here; this method only groups
     * its three lists per series and zips in the space.
     */
    fun loadAllSeriesRecordings(
        includeScheduled: Boolean = true,
        includeSpace: Boolean = true,
        pvrSorting: String? = null,
        onSuccess: (SeriesRecordings) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable {

        val seriesRecordingsTriple = repository.getAllSeriesRecordings(includeScheduled, pvrSorting)
        val recordingSpaceSingle = if (includeSpace) {
            repository.loadRecordingSpace()
        } else {
            Single.just(placeholderRecordingSpace)
        }

        return Single.zip(seriesRecordingsTriple, recordingSpaceSingle, { recordingsTriple, recordingSpace ->
            return@zip Pair(recordingsTriple, recordingSpace)
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    val recordingsTriple = it.first
                    val recordingSpace = it.second

                    val seriesList = recordingsTriple.first
                    val allEpisodes = recordingsTriple.second
                    val scheduledMap = recordingsTriple.third

                    // For each series, this takes the first scheduled recording with the series
                    // jobId and every episode with that jobId. For example, episodes with jobIds
                    // 7, 7 and 9 give series 7 two episodes. Each series scans both lists, so the
                    // cost grows with series count times list sizes.
                    val result = seriesList.map {
                        // get the recording that has a job working for this series
                        val scheduled = scheduledMap.firstOrNull { recording -> recording.jobId == it.jobId }

                        // look for all recordings belonging to this recording series
                        val filtered = allEpisodes.filter { recording ->
                            recording.jobId == it.jobId
                        }.toMutableList()

                        SeriesRecording(series = it, schedule = scheduled, seasons = filtered)
                    }

                    val seriesRecordings = SeriesRecordings(
                        recordings = result,
                        recordingsSpace = if (recordingSpace.isAllNegativeOne) null else recordingSpace
                    )

                    onSuccess.invoke(seriesRecordings)
                }, {
                    onError.invoke(it)
                })
    }

    /**
     * Delivers on the main thread after zipping with the space or the placeholder; the caller owns
     * the returned Disposable.
     */
    fun loadAllScheduledRecordings(
        includeSpace: Boolean = true,
        onSuccess: (ScheduledRecordings) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable {

        val allScheduledRecordings = repository.getAllScheduledRecordings()

        val recordingSpaceSingle = if (includeSpace) {
            repository.loadRecordingSpace()
        } else {
            Single.just(placeholderRecordingSpace)
        }

        return Single.zip(allScheduledRecordings, recordingSpaceSingle, { recordings, recordingSpace ->
            return@zip Pair(recordings, recordingSpace)
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    val recordingSpace = it.second
                    // Drops recordings whose state is Done, so only pending or running ones
                    // remain.
                    val result = it.first.filter { it.recordingState != ProgramEntry.Epg.RecordingState.Done }

                    val scheduledRecordings = ScheduledRecordings(
                        recordings = result,
                        recordingsSpace = if (recordingSpace.isAllNegativeOne) null else recordingSpace
                    )

                    onSuccess.invoke(scheduledRecordings)
                }, {
                    onError.invoke(it)
                })
    }

    /**
     * Passes the series jobId with null as the second argument, and delivers the episode list
     * unchanged on the main thread.
     */
    fun loadAllEpisodesOfSeries(
        series: RecordingSeries,
        onSuccess: (List<Recording>) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable {

        return repository.getAllEpisodesOfSeries(series.jobId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSuccess.invoke(it)
                }, {
                    onError.invoke(it)
                })
    }
}
