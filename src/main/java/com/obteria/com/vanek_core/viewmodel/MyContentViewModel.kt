/*
 * Builds the state of a content screen: it zips TV channels, a content overview and recording
 * series into one lane container, appends a downloads lane built from local files, and posts the
 * result through LiveData. Menu lanes are fetched the same way, except the download menu id, which
 * is built locally. The movie, episode and series detail loaders hand their Disposable back to the
 * caller and report only errors that carry a serviceError. Recording space loads at construction
 * and reloads on later recording mapping emissions. Subscriptions other than the detail loaders'
 * are held in compositeDisposable until onCleared.
 */
package com.obteria.com.vanek_core.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.obteria.com.vanek_core.infrastructure.MovieService.ContentLane
import com.obteria.com.vanek_core.infrastructure.MovieService.ContentLaneContainer
import com.obteria.com.vanek_core.infrastructure.MyContentOverviewSettings
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.serviceError
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.contract.ContractRepository
import com.obteria.com.vanek_core.model.movie.MovieRepository
import com.obteria.com.vanek_core.model.movie.SeriesDownload
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.recording.RecordingSeries
import com.obteria.com.vanek_core.model.recording.RecordingSpace
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.UtilRepository
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.player.download.VodDownloadManager
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Repositories and the download manager are only read here; every screen result leaves through the
 * LiveData fields below.
 */
class MyContentViewModel(
    val app: Application,
    private val contractRepository: ContractRepository,
    private val repository: UtilRepository,
    private val channelDataRepository: ChannelDataRepository,
    private val movieRepository: MovieRepository,
    private val downloadManager: VodDownloadManager,
    private val rightsRepository: RightsRepository,
    recordingRepository: RecordingRepository
) :
    BottomContextViewModel(app, recordingRepository) {
    /**
     * Holds the overview, menu, recording space and init subscriptions; the detail loaders'
     * Disposables are not added here.
     */
    val compositeDisposable = CompositeDisposable()

    companion object {
        const val DOWNLOAD_MENU_ID = 9999
    }

    /**
     * Returns null unless there is at least one download or the cached VOD right is enabled or
     * download-only; missing rights count as neither. Movies get order 0..n-1 and series sorters
     * continue after them, so 3 movies and episodes from 2 series give orders 0, 1, 2 and sorters
     * 3, 4.
     */
    private fun getDownloadLane(): ContentLane? {
        val downloads = downloadManager.getVodDownloads()
        val rights = rightsRepository.cachedRights
        val vodRight = rights?.vodRights

        if (downloads.size > 0 ||
            (vodRight?.enabled == true) ||
            vodRight?.downloadOnly == true
        ) {
            // loadMyContentMenu serves the lane of DOWNLOAD_MENU_ID locally instead of requesting it.
            val contentLane = ContentLane(
                app.getLabel(Label.txt_menu_my_downloads),
                null,
                null,
                DOWNLOAD_MENU_ID,
                null, null, null, null, null, null, null,
                app.getLabel(Label.txt_my_video_library_downloads_offline_no_data),
                null
            )

            contentLane.items = downloads.movies.onEachIndexed { index, movie ->
                movie.order = index // sets the position sorter
                // Downloaded movies in this lane are always marked unlocked.
                movie.parentalControlLocked = false
            }

            // One SeriesDownload per seriesId, and the first episode of each group supplies the
            // title and posters.
            val seriesDownloadItems = downloads.episodes.groupBy {
                it.seriesId
            }.map {
                val episode = it.value.first()
                // Sums with a Long seed, so episodes of 200 and 300 bytes give a total of 500.
                val size = it.value.fold(0L) { acc, episode ->
                    Timber.e("episode = ${episode.seriesTitle} ${episode.episodeNumber}")
                    acc + episode.downloadedSizeInBytes
                }
                SeriesDownload(
                    name = episode.seriesTitle,
                    id = it.key,
                    seriesId = it.key,
                    episodeCount = it.value.size,
                    totalDownloadSizeBytes = size,
                    landscapePoster = episode.landscapePoster ?: episode.stills?.firstOrNull(),
                    poster = episode.poster,
                    episodes = it.value
                )
            }.onEachIndexed { index, series ->
                series.sorter = downloads.movies.size + index
            }

            contentLane.seriesDownloadItems = seriesDownloadItems

            // Runs last, once both the movie items and the series items are assigned.
            contentLane.fillMap()

            return contentLane
        }
        return null
    }

    val contentLanesData = MutableLiveData<Resource<ContentLaneContainer>>()
    /**
     * With withLoadingResource false, no loading state is posted and the current value stays until
     * the result arrives. requestDelayMs postpones the start of all three requests.
     */
    fun loadMyContentOverview(withLoadingResource: Boolean = true, requestDelayMs: Long = 0L) {
        isPullToRefreshShowing.postValue(true)
        if (withLoadingResource) {
            contentLanesData.postValue(Resource.loading())
        }
        val tvChannels = channelDataRepository.getTvChannels()

        // Zip emits only after all three sources succeed, and any single failure goes to the error
        // branch.
        val singles = Single.zip(
            tvChannels,
            contractRepository.getMyContentOverView(myContentOverviewSettings),
            recordingRepository?.loadRecordingSeriesList(true)
        ) { channels: List<ChannelData>, contentLaneContainer: ContentLaneContainer, seriesList: List<RecordingSeries> ->
            Triple(channels, contentLaneContainer, seriesList)
        }
            .delaySubscription(requestDelayMs, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())

        // Callbacks run on the io scheduler, which is why every update uses postValue.
        singles.subscribe({ newContainer ->
            newContainer.second.addChannelData(newContainer.first)
            val downloadLane = getDownloadLane()
            // If the server returned null lanes, they stay null and the download lane is dropped;
            // otherwise it is appended last.
            newContainer.second.contentLanes = newContainer.second.contentLanes?.let {
                if (downloadLane != null)
                    it + downloadLane
                else it
            }
            contentLanesData.postValue(Resource.success(newContainer.second))
            isPullToRefreshShowing.postValue(false)
        }, {
            // The error still carries a container holding only the download lane, or an empty
            // list, so downloads remain visible offline.
            contentLanesData.postValue(
                Resource.error(
                    it, ContentLaneContainer(
                        null, null, getDownloadLane()?.let { listOf(it) } ?: emptyList()
                    )
                )
            )
            isPullToRefreshShowing.postValue(false)
        }).addTo(compositeDisposable)
    }

    val laneListData = MutableLiveData<Resource<ContentLane>>()
    /**
     * For the download id, nothing follows the loading state when getDownloadLane returns null.
     * For server menus, only the first returned lane is posted, and an empty or null list posts
     * nothing.
     */
    fun loadMyContentMenu(menuId: Int, withLoadingResource: Boolean = true) {
        if (withLoadingResource) {
            laneListData.postValue(Resource.loading())
        }
        if (menuId == DOWNLOAD_MENU_ID) {
            getDownloadLane()?.let {
                laneListData.postValue(Resource.success(it))
            }
        } else {
            val tvChannels = channelDataRepository.getTvChannels()
            val lanes = contractRepository.getMyContentMenu(menuId)

            val singles = Single.zip(tvChannels, lanes) { channels: List<ChannelData>, contentLaneContainer: ContentLaneContainer ->
                Pair(
                    channels, contentLaneContainer
                )
            }.subscribeOn(Schedulers.io())


            singles.subscribe({ newContainer ->
                newContainer.second.addChannelData(newContainer.first)
                newContainer.second.contentLanes?.firstOrNull()?.let {
                    laneListData.postValue(Resource.success(it))
                }
            }, {
                // Errors are posted without data, unlike the overview, which keeps the downloads.
                laneListData.postValue(Resource.error(it))
            }).addTo(compositeDisposable)
        }
    }

    /**
     * The loaded movie is not passed on, and onSuccess only signals completion on the main thread.
     * Errors whose serviceError is null reach neither callback, and the caller must dispose the
     * returned Disposable.
     */
    fun loadMovieForDetailScreen(
        movieId: Int, fskPin: String? = null, onSuccess: () -> Unit,
        onError: (ServiceError) -> Unit
    ): Disposable {
        return movieRepository.loadDetailsForMovie2(movieId, fskPin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess()
            }, {
                it.serviceError?.let {
                    onError(it)
                }
            })
    }

    /**
     * Works like loadMovieForDetailScreen, with the episode addressed by series, season and
     * episode number.
     */
    fun loadEpisodeForDetailScreen(
        seriesId: Int, seasonNumber: Int,
        episodeNumber: Int, fskPin: String? = null, onSuccess: () -> Unit,
        onError: (ServiceError) -> Unit
    ): Disposable {
        return movieRepository.getEpisodeOfSeriesSeason(
            seriesId,
            seasonNumber,
            episodeNumber,
            fskPin
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess()
            }, {
                it.serviceError?.let {
                    onError(it)
                }
            })
    }

    /**
     * Works like loadMovieForDetailScreen for a whole series.
     */
    fun loadSeriesForDetailScreen(
        seriesId: Int, fskPin: String? = null, onSuccess: () -> Unit,
        onError: (ServiceError) -> Unit
    ): Disposable {
        return movieRepository.getSeries(seriesId, fskPin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess()
            }, {
                it.serviceError?.let {
                    onError(it)
                }
            })
    }

    /**
     * Request settings for loadMyContentOverview: up to 75 results and no PINs.
     */
    val myContentOverviewSettings = MyContentOverviewSettings(
        maxResults = 75,
        fskPin = null,
        adultPin = null,
        generalPin = null
    )

    val spaceCountObject = MutableLiveData<Resource<RecordingSpace>>()
    /**
     * The two-argument subscribe gets either a value or a throwable, so exactly one of the two
     * posts below runs.
     */
    fun loadRecordingSpace() {
        spaceCountObject.postValue(Resource.loading())
        recordingRepository?.loadRecordingSpace()?.subscribeOn(Schedulers.io())?.subscribe { recordingSpace, throwable ->
            recordingSpace?.let {
                spaceCountObject.postValue(Resource.success(it))
            }
            throwable?.let {
                spaceCountObject.postValue(Resource.error<RecordingSpace>(it))
            }
        }?.addTo(compositeDisposable)
    }

    /**
     * index picks the lane and laneIndex is passed on as an order value. The current value is
     * mutated in place without posting, so observers are not notified. An out-of-range index
     * throws from get.
     */
    fun removeItem(index: Int, laneIndex: Int) {
        contentLanesData.value?.data?.contentLanes?.get(index)
            ?.removeItemAtOrder(laneIndex)
    }

    /**
     * Set true when an overview load starts and false in both of its outcomes.
     */
    val isPullToRefreshShowing = MutableLiveData<Boolean>(false)

    // declared after all properties so they are initialized before the first load
    init {
        loadRecordingSpace()

        // skip(1) ignores the first emission, so only later mapping changes reload the recording
        // space.
        recordingRepository.recordingMappingSubject.skip(1).subscribe {
            loadRecordingSpace()
        }.addTo(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every held subscription but leaves the container usable.
        compositeDisposable.clear()
    }


}
