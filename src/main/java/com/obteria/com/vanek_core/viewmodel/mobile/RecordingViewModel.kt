/*
 * Loads a user's recordings, scheduled recordings, recording series and storage space, pairs each
 * item with its channel, and publishes the results as Resource-wrapped LiveData. A channel list is
 * cached from the channel repository when the view model is created. Most loaders check that cache
 * first: while it is null they only ask for a channel fetch and leave their LiveData at loading,
 * so they must be called again once channels exist. Later emissions of the repository's recording
 * mapping subject reload every list, and a season BehaviorSubject filters the loaded episodes into
 * Compose state. All subscriptions are collected in one CompositeDisposable that is disposed in
 * onCleared.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.obteria.com.vanek_core.infrastructure.RecordingsService
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.recording.RecordingSeries
import com.obteria.com.vanek_core.model.recording.RecordingSpace
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import org.joda.time.DateTime

import timber.log.Timber

/**
 * The Application is kept so that localized labels can be read when a default season entry is
 * built.
 */
class RecordingViewModel(
    val app: Application, private val repository: RecordingRepository,
    private val channelDataRepository: ChannelDataRepository
) : AndroidViewModel(app) {

    /**
     * Tag for the android.util.Log calls below; Timber calls do not use it.
     */
    private val TAG = javaClass.simpleName

    /**
     * Cached channel list. It stays null until getTvChannels emits, and every loader except the
     * space and job lookups treats null as "not ready".
     */
    var channels: List<ChannelData>? = null
    /**
     * Mirrors the channel cache for UI observers. postValue is used because the update arrives on
     * an io thread.
     */
    var observableChannelList = MutableLiveData<List<ChannelData>>()

    //Rx Compositedisposable
    private val compositeDisposable = CompositeDisposable()
    /**
     * Each stream posts loading first, then success or error. Values are posted from background
     * threads, so observers see them asynchronously.
     */
    val spaceCountObject = MutableLiveData<Resource<RecordingSpace>>()
    val singleRecordings = MutableLiveData<Resource<List<Pair<Recording, ChannelData>>>>()
    val scheduledRecordings = MutableLiveData<Resource<List<Pair<Recording, ChannelData>>>>()
    val seriesRecordings = MutableLiveData<Resource<List<Pair<RecordingSeries, ChannelData>>>>()
    /**
     * Set by loadSeriesJob to the series whose jobId matched.
     */
    val recordingSeries = MutableLiveData<RecordingSeries>()

    /**
     * Combined result of loadRecordingOverview, which succeeds or fails as a whole.
     */
    val recordingOverviewObject = MutableLiveData<Resource<RecordingOverviewObject>>()
    /**
     * Receives null when the job lookup fails, so observers must handle null.
     */
    val scheduledJob = MutableLiveData<Recording>()

    /**
     * Job id from the last loadRecordings call that ran with cached channels; -1 means no job
     * filter. It is used to detect a change of job and to repeat the same load after a deletion.
     */
    private var lastLoadedJobId = -1

    /**
     * Orders episodes by series relay and then by number, for example (1,4), (2,1), (2,3).
     * compareBy ranks a null key before any non-null one, so recordings without series data come
     * first.
     */
    private val seriesEpisodeComparator = compareBy<Recording> { it.series?.relay }.thenBy { it.series?.number }

    /**
     * A BehaviorSubject keeps the latest season, so loadRecordings can reapply it to freshly
     * loaded episodes.
     */
    val selectedSeasonItem: BehaviorSubject<SeasonDropDownItem> = BehaviorSubject.create()

    val filteredEpisodeList: MutableState<List<Pair<Recording, ChannelData>>> = mutableStateOf(listOf())

    init {
        // Fills the channel cache once channels arrive. It does not restart loaders that found the
        // cache empty.
        channelDataRepository.getTvChannels().subscribeOn(Schedulers.io()).subscribe {
            channels = it
            observableChannelList.postValue(it)
        }.addTo(compositeDisposable)


        // skip(1) ignores the first emission, so only later changes, such as a deletion, reload
        // the space, the recordings, the series and the scheduled list.
        repository.recordingMappingSubject
            .skip(1)
            .subscribe {
                //update screen, when single has been deleted
                Log.e(TAG, "update recordings after deleting one")
                loadRecordingSpace()
                // A job id of 0 or below falls through to the unfiltered load, so job 0 is
                // reloaded as "all recordings".
                if(lastLoadedJobId > 0) {
                    loadRecordings(lastLoadedJobId)
                } else {
                    loadRecordings()
                }
                loadSeriesRecordings()
                loadRecordingScheduled()
            }.addTo(compositeDisposable)

        // Filters whatever single recordings are currently held. While that LiveData has no data,
        // nothing changes. The season number Int.MAX_VALUE stands for "all seasons" and passes the
        // whole list through.
        selectedSeasonItem.subscribe { season ->
            singleRecordings.value?.data?.let {
                filteredEpisodeList.value = if(season.seasonNumber == Int.MAX_VALUE) {
                    it
                } else {
                    it.filter { it.first.series?.relay == season.seasonNumber }
                }
            }
        }.addTo(compositeDisposable)
    }

    /**
     * With the default -1, all recordings are loaded unsorted; with a job id, the episodes of that
     * job are loaded and sorted by season and episode.
     */
    fun loadRecordings(jobId: Int = -1) {
        singleRecordings.postValue(Resource.loading())
        // Without cached channels this call only triggers a channel fetch. singleRecordings stays
        // at loading until loadRecordings runs again after channels are set, and the job does not
        // count as loaded yet.
        if (channels == null) {
            channelDataRepository.fetchTvChannels()
                .subscribe({}, {
                    Log.e(TAG, it.localizedMessage ?: "fetchTvChannels failed!")
                })
                .addTo(compositeDisposable)
        } else {
            // Computed before lastLoadedJobId is overwritten, so that a default season is chosen
            // only when the job has changed.
            val jobDiff = lastLoadedJobId != jobId
            lastLoadedJobId = jobId
            Single.zip(
                repository.loadRecordingList(jobId, null),
                Single.just(channels)
            ) { recordings: List<Recording>, channels: List<ChannelData> ->
                recordings to channels
            }.subscribeOn(Schedulers.io()).subscribe({
                val (recordings, rawChannels) = it
                // Sorting applies to job loads only; the full list keeps the repository's order.
                val orderedRecordings = if(jobId > -1) {
                    recordings.sortedWith(seriesEpisodeComparator)
                } else recordings

                val results = arrayListOf<Pair<Recording, ChannelData>>()
                // A recording is paired with each channel whose system name matches, or with that
                // channel's subchannel when the subchannel's name matches. Recordings without a
                // match are dropped, and a name that matches several channels produces several
                // pairs.
                orderedRecordings.forEach { recording ->
                    channels?.forEach { channel ->
                        if (channel.systemName == recording.chName) {
                            results.add(Pair(recording, channel))
                        } else if (channel.subChannel?.systemName == recording.chName) {
                            channel.subChannel?.let { results.add(Pair(recording, it)) }
                        }
                    }
                }
                // Picks the lowest relay among the episodes that have series data, starting from
                // Integer.MAX_VALUE. Relays 3, 1 and 2 give 1 and the label "season 1"; a negative
                // minimum gives the more-episodes label; no series data leaves MAX_VALUE, which
                // the filter reads as all seasons.
                if(jobId != -1 && jobDiff) {
                    // lowest season number among the loaded episodes
                    val min = results.fold(Integer.MAX_VALUE) { a, b -> b.first.series?.let { Math.min(a, it.relay) } ?: a }
                    val s = if(min < 0) app.getLabel(Label.txt_pvr_more_episodes) else app.getLabel(Label.txt_season) + " " + min
                    selectSeason(SeasonDropDownItem(min, s ))
                }
                singleRecordings.postValue(Resource.success(results))
                // This is needed because selectSeason above filters singleRecordings.value, which
                // still holds the previous data at that point, since postValue is asynchronous.
                // Filtering the new results here puts the right episodes in the list.
                if(jobId != -1) selectedSeasonItem.value?.let { season ->
                    filteredEpisodeList.value = if(season.seasonNumber == Int.MAX_VALUE) {
                        results
                    } else {
                        results.filter { it.first.series?.relay == season.seasonNumber }
                    }
                }
            }, { singleRecordings.postValue(Resource.error(it)) }).addTo(compositeDisposable)
        }
    }

    /**
     * Same channel matching by system name as loadRecordings, with no job filter and no sorting.
     */
    fun loadRecordingScheduled() {
        scheduledRecordings.postValue(Resource.loading())
        if (channels == null) {
            channelDataRepository.fetchTvChannels().subscribe({}, {
                Log.e(TAG, it.localizedMessage ?: "fetchTvChannels failed!")
            }).addTo(compositeDisposable)
        } else {
            Single.zip(repository.loadRecordingScheduled(), Single.just(channels)) { recordings: List<Recording>, channels: List<ChannelData> ->
                recordings to channels
            }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    val (recordings, data) = it
                    val results = arrayListOf<Pair<Recording, ChannelData>>()
                    recordings.forEach { recording ->
                        channels?.forEach { channel ->
                            if (channel.systemName == recording.chName) {
                                results.add(Pair(recording, channel))
                            } else if (channel.subChannel?.systemName == recording.chName) {
                                channel.subChannel?.let { results.add(Pair(recording, it)) }
                            }
                        }
                    }
                    scheduledRecordings.postValue(Resource.success(results))
                }, { scheduledRecordings.postValue(Resource.error(it)) })
                .addTo(compositeDisposable)
        }
    }

    /**
     * No subscribeOn is applied, so the work runs on whatever scheduler the repository's Single
     * uses.
     */
    fun loadScheduledForJobId(jobId: Int) {
        repository.loadRecordingFromJobId(jobId)
            .subscribe({
                scheduledJob.postValue(it)
            }, {
                scheduledJob.postValue(null)
                Timber.e(it)
            }).addTo(compositeDisposable)
    }

    /**
     * Unlike the other loaders, loading is posted only when channels are cached. When the cache is
     * empty the previous value stays in place.
     */
    fun loadSeriesRecordings() {
        if (channels == null) {
            this.channelDataRepository.fetchTvChannels().subscribe({}, {
                Log.e(TAG, it.localizedMessage ?: "fetchTvChannels failed!")
            }).addTo(compositeDisposable)
        } else {
            seriesRecordings.postValue(Resource.loading())
            repository.loadRecordingSeriesList(false)
                .subscribeOn(Schedulers.io())
                .subscribe { t1, t2 ->
                    val recordings = arrayListOf<Pair<RecordingSeries, ChannelData>>()
                    t1?.forEach { series ->
                        channels?.forEach { channel ->
                            if (channel.systemName == series.channelName) {
                                // channelData always gets the parent channel, even when the pair
                                // below holds the matched subchannel.
                                series.channelData = channel
                                recordings.add(Pair(series, channel))
                            } else if (channel.subChannel?.systemName == series.channelName) {
                                series.channelData = channel
                                channel.subChannel?.let { recordings.add(Pair(series, it)) }
                            }
                        }
                    }
                    // Success is posted even on failure, as an empty list because t1 is null; the
                    // error that follows then replaces it.
                    seriesRecordings.postValue(Resource.success(recordings))
                    if (t2 != null) {
                        seriesRecordings.postValue(Resource.error(t2))
                    }
                }.addTo(compositeDisposable)
        }
    }

    /**
     * Does not need channels. The repository Single yields either a value or an error, and the
     * matching Resource is posted.
     */
    fun loadRecordingSpace() {
        spaceCountObject.postValue(Resource.loading())
        repository.loadRecordingSpace()
            .subscribeOn(Schedulers.io())
            .subscribe { s1, s2 ->
                if (s1 != null) spaceCountObject.postValue(Resource.success(s1))
                if (s2 != null) spaceCountObject.postValue(Resource.error(s2))
            }.addTo(compositeDisposable)
    }

    /**
     * No reload happens here. The lists refresh only through the recording mapping subscription
     * set up in init.
     */
    fun deleteRecording(recording: Recording) {
        repository.pushMessageBoxDeleteRecording(recording)
    }

    fun deleteSeriesRecording(msg: String, jobId: Int, name: String, action: () -> Any, deleteAllEpisode: Boolean) {
        repository.pushMessageBoxDeleteSeriesRecording(msg, jobId, name, action, deleteAllEpisode)
    }

    /**
     * The same as deleteSeriesRecording with deleteAllEpisode fixed to false.
     */
    fun deleteSeriesRecordingJob(msg: String, jobId: Int, name: String, action: () -> Any) {
        repository.pushMessageBoxDeleteSeriesRecording(msg, jobId, name, action, false)
    }

    /**
     * A null season is passed through to the repository unchanged.
     */
    fun deleteSeries(series: RecordingSeries,
                     season: Int? = null,
                     action: (() -> Any)?) {
        repository.pushMessageBoxDeleteSeriesRecordingMobile(series, season, action)
    }

    /**
     * first throws when no series has the given jobId. The error handler below then only logs, so
     * neither recordingSeries nor the recordings are updated.
     */
    fun loadSeriesJob(jobId: Int) {
        repository.loadRecordingSeriesList(false)
            .map { seriesList->
                seriesList.first { it.jobId == jobId }
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                if(it != null) {
                    // Reload all recordings for the chosen recording series
                    loadRecordings(it.jobId)
                    recordingSeries.postValue(it)
                }
            },{
                Log.e(TAG, it.localizedMessage ?: "unknown error")
            })
            .addTo(compositeDisposable)
    }

    /**
     * Loads four sources in parallel and publishes them together. Single and scheduled recordings
     * are matched to channels by id here, and series by system name, unlike the separate loaders,
     * which match recordings by name.
     */
    fun loadRecordingOverview() {
        recordingOverviewObject.postValue(Resource.loading())
        if (this.channels == null) {
            channelDataRepository.fetchTvChannels()
                .subscribe({}, {
                    Timber.e(it.localizedMessage ?: "fetchTvChannels failed!")
                    recordingOverviewObject.postValue(Resource.error(it))
                }).addTo(compositeDisposable)
        } else {
            // Single.just captures the channel list cached at call time, so later cache updates do
            // not affect this run.
            val singleRecordsWithChannels =
                Single.zip(
                    repository.loadRecordingList(),
                    Single.just(channels)
                ) { recordings: List<Recording>, channels: List<ChannelData> ->
                    recordings to channels
                }
            val scheduledRecordsWithChannels =
                Single.zip(
                    repository.loadRecordingScheduled(),
                    Single.just(channels)
                ) { recordings: List<Recording>, channels: List<ChannelData> ->
                    recordings to channels
                }
            val seriesRecordsWithChannels = Single.zip(
                repository.loadRecordingSeriesList(false),
                Single.just(channels)
            ) { seriesList: List<RecordingSeries>, channels: List<ChannelData> ->
                seriesList to channels
            }

            // The zip waits for all four sources. The first failure fails the whole overview and
            // is posted as an error instead of partial data.
            Single.zip(
                singleRecordsWithChannels,
                scheduledRecordsWithChannels,
                seriesRecordsWithChannels,
                repository.loadRecordingSpace()
            ) { singleRecsWithChannels: Pair<List<Recording>, List<ChannelData>>,
                scheduledRecsWithChannels: Pair<List<Recording>, List<ChannelData>>,
                seriesRecsWithChannels: Pair<List<RecordingSeries>, List<ChannelData>>,
                space: RecordingSpace ->

                    val (recs, channels) = singleRecsWithChannels
                    val singleRecs = arrayListOf<Pair<Recording, ChannelData>>()

                    // A recording matches a channel by chId, or that channel's subchannel when the
                    // subchannel's id matches. Unmatched recordings are left out.
                    recs.forEach { recording ->
                        channels.forEach { channel ->
                            if (channel.id == recording.chId) {
                                singleRecs.add(Pair(recording, channel))
                            } else {
                                val subChannel = channel.subChannel
                                if (subChannel != null && subChannel.id == recording.chId) {
                                    singleRecs.add(Pair(recording, subChannel))
                                }
                            }
                        }
                    }

                    val (seriesLists, channelsSeries) = seriesRecsWithChannels
                    val series = arrayListOf<Pair<RecordingSeries, ChannelData>>()

                    seriesLists.forEach { seriesItem ->
                        channelsSeries.forEach { channel ->
                            if (channel.systemName == seriesItem.channelName) {
                                series.add(Pair(seriesItem, channel))
                            } else if (channel.subChannel?.systemName == seriesItem.channelName) {
                                channel.subChannel?.let { series.add(Pair(seriesItem, it)) }
                            }
                        }
                    }

                    val (scheduled, channelsScheduled) = scheduledRecsWithChannels
                    val schedules = arrayListOf<Pair<Recording, ChannelData>>()

                    scheduled.forEach { recording ->
                        channelsScheduled.forEach { channel ->
                            if (channel.id == recording.chId) {
                                schedules.add(Pair(recording, channel))
                            } else {
                                val subChannel = channel.subChannel
                                if (subChannel != null && subChannel.id == recording.chId) {
                                    schedules.add(Pair(recording, subChannel))
                                }
                            }
                        }
                    }
                // The space value is passed through without channel data.
                RecordingOverviewObject(singleRecs, schedules, series, space)
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                    recordingOverviewObject.postValue(Resource.success(it))
            }, {
                recordingOverviewObject.postValue(Resource.error(it))
            })
                .addTo(compositeDisposable)
        }
    }

    /**
     * Each call returns a new LiveData that receives only this request's outcome: the new job's id
     * on success, or the error.
     */
    fun addManualRecording(channelId: Int, title: String, start: DateTime, duration: Int): MutableLiveData<Resource<Int>> {
        val live = MutableLiveData<Resource<Int>>()
        // The channel id, title, start and duration are passed through unchanged, with two empty
        // strings for the remaining fields.
        val data = RecordingsService.ManualRecordingProxy(channelId, title, start, duration, "", "")

        repository.addManualRecording(data)
            .subscribe { job, throwable ->
                if(job != null) live.postValue(Resource.success(job.jobId))
                if(throwable != null) live.postValue(Resource.error(throwable))
            }.addTo(compositeDisposable)
        return live
    }

    /**
     * Not subscribed here and not added to compositeDisposable, so the caller owns the
     * subscription and its disposal.
     */
    fun getSingleRecordingForJobId(jobId: Int): Single<Recording> {
        return repository.loadRecordingFromJobId(jobId)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels every subscription made above, including the init subscriptions, so no
        // LiveData is posted after clearing.
        compositeDisposable.dispose()
    }

    /**
     * Logs at error level via Timber and pushes the season to the subject, which immediately
     * refilters filteredEpisodeList.
     */
    fun selectSeason(selectedSeason: SeasonDropDownItem) {
        Timber.e("selectSeason = " + selectedSeason.text)
        selectedSeasonItem.onNext(selectedSeason)
    }

    /**
     * Bundles the outcome of loadRecordingOverview: the three channel-paired lists plus the
     * recording space.
     */
    data class RecordingOverviewObject(
        val singleRecordings: List<Pair<Recording, ChannelData>>,
        val scheduledRecordings: List<Pair<Recording, ChannelData>>,
        val seriesRecordings: List<Pair<RecordingSeries, ChannelData>>,
        val space: RecordingSpace
    )
}
