/*
 * Backs a detail screen for a movie, series or episode. Movie and episode loads, bookmark changes
 * and download events all push the item into the movie subject. The init subscriber turns each
 * emission into isBookmarked and a DownloadState sent to downloadStateSubject. That subject drives
 * downloadState and, while downloading, a one-second poller that fills downloadProgress. A
 * separate subscription compares what streamingManager is playing with the current item to set
 * movieIsCurrentlyStreamed. Dialogs go out through uiManager.messageBoxSubject, and the init
 * subscriptions live in compositeDisposable until onCleared.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application
import android.content.Context

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.media3.exoplayer.offline.Download

import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.serviceError
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.MovieProduct
import com.obteria.com.vanek_core.model.movie.MovieRepository
import com.obteria.com.vanek_core.model.movie.Series
import com.obteria.com.vanek_core.model.movie.VodContinueProxy
import com.obteria.com.vanek_core.model.movie.VodEventType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodMovie
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.model.util.UtilRepository
import com.obteria.com.vanek_core.player.download.VodDownloadManager
import com.obteria.com.vanek_core.player.download.VodDownloadManager.DownloadState
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import com.obteria.com.vanek_core.viewmodel.all.UIManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * The Application is used for label lookup and as the Context passed to Util.getDownloadId. The
 * managers are shared with the rest of the app, so events from them arrive even when this screen
 * did not start them.
 */
class MovieDetailViewModel(
    app: Application,
    private val repository: MovieRepository,
    val utilRepository: UtilRepository,
    val streamingManager: StreamingManager,
    val uiManager: UIManager,
    val vodDownloadManager: VodDownloadManager,
) : AndroidViewModel(app) {

    private val TAG = javaClass.name
    private var loadMovieDetailDisposable: Disposable? = null
    private var imageCarouselDisposable: Disposable? = null
    /**
     * Holds the progress poller started for STATE_DOWNLOADING; it is replaced or disposed on every
     * state change, so at most one poller is live.
     */
    private var downloadDisposable: Disposable? = null
    private var currImagePos = 0

    /**
     * Written only by the movie subscriber in init, from bookmarked == true, so a null bookmarked
     * reads as false.
     */
    var isBookmarked = mutableStateOf(false)

    /**
     * The single source of download state for this screen. It starts as not downloadable, and
     * being a BehaviorSubject it replays the latest state to its subscriber.
     */
    private val downloadStateSubject: BehaviorSubject<DownloadState> = BehaviorSubject.createDefault(DownloadState.STATE_NOT_DOWNLOADABLE)
    /**
     * Mirror of downloadStateSubject for Compose, written on the main thread by the init
     * subscriber.
     */
    val downloadState = mutableStateOf(DownloadState.STATE_NOT_DOWNLOADABLE)
    /**
     * Fraction from 0 to 1, not a percentage; see the poller in init.
     */
    val downloadProgress = mutableFloatStateOf(0f)
    val movieIsCurrentlyStreamed = mutableStateOf(false)

    val series: MutableLiveData<Series> = MutableLiveData()
    /**
     * Created without a default, so movie.value stays null until the first load or re-emission.
     * Every handler that reads it starts with a null check.
     */
    val movie: BehaviorSubject<Movie> = BehaviorSubject.create<Movie>()
    var image: MutableLiveData<ImageProxy> = MutableLiveData()

    val genreMap: MutableMap<Int, String> = mutableMapOf()

    val movieGenres: MutableLiveData<String> = MutableLiveData()
    val mainInformationText: MutableLiveData<String> = MutableLiveData()

    val compositeDisposable = CompositeDisposable()
    val imageRefreshInterval: BehaviorSubject<Long> = BehaviorSubject.create()

    /**
     * CloseFragment is the only Command defined.
     */
    val uiCommand: SingleLiveEvent<Command> = SingleLiveEvent()

    val watchlistIds: HashSet<Int> = hashSetOf()

    init {
        // No scheduler is set, so this runs on whichever thread calls movie.onNext. The callers in
        // this class emit from the main thread after observeOn, except the synchronous
        // loadDownloaded methods, which emit on the caller's thread.
        movie.subscribe {
            isBookmarked.value = it.bookmarked == true
            // Download state comes from vodDownloadManager's current record for this item's
            // download id, not from movie.download.
            if (it.anyProductDownloadable) {
                val logD = when (it) {
                    is Episode -> Util.getDownloadId(getApplication<Application>().applicationContext, it)
                    else -> Util.getDownloadId(getApplication<Application>().applicationContext, it)
                }
                val download = vodDownloadManager.getDownload(logD)
                // No record means nothing was started, so the item can be downloaded and any
                // leftover progress is reset.
                if (download == null) {
                    downloadStateSubject.onNext(DownloadState.STATE_READY_TO_DOWNLOAD)
                    downloadProgress.floatValue = 0f
                    downloadDisposable?.dispose()
                }
                else {
                    // Download states not listed here, such as STATE_STOPPED, emit nothing, so the
                    // previous DownloadState stays in place.
                    when (download.state) {
                        Download.STATE_QUEUED,
                        Download.STATE_RESTARTING,
                        Download.STATE_DOWNLOADING ->
                            downloadStateSubject.onNext(DownloadState.STATE_DOWNLOADING)
                        Download.STATE_COMPLETED ->
                            downloadStateSubject.onNext(DownloadState.STATE_DOWNLOADED)
                        // A failed or removing download is offered again as ready to download.
                        Download.STATE_FAILED,
                        Download.STATE_REMOVING ->
                            downloadStateSubject.onNext(DownloadState.STATE_READY_TO_DOWNLOAD)
                    }
                }
            } else {
                // Items with no downloadable product never reach the download manager lookup.
                downloadStateSubject.onNext(DownloadState.STATE_NOT_DOWNLOADABLE)
            }
        }.addTo(compositeDisposable)

        // A download event is handled only when its request id equals this movie's download id.
        // The check is an exact match. The event is then written into
        // movie.download and re-emitted, so the subscription above recomputes the state.
        vodDownloadManager.downloadChange.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    movie.value?.let { movie ->
                        val request = it.request.id
                        val logD = when (movie) {
                            is Episode -> Util.getDownloadId(getApplication<Application>().applicationContext, movie)
                            else -> Util.getDownloadId(getApplication<Application>().applicationContext, movie)
                        }
                        // Events for other downloads, or events that arrive before any item is
                        // loaded, are ignored.
                        if (request == logD) {
                            // STATE_FAILED, STATE_STOPPED and STATE_RESTARTING are not handled
                            // here, so they change neither movie.download nor the emitted state.
                            when (it.state) {
                                Download.STATE_QUEUED,
                                Download.STATE_DOWNLOADING,
                                Download.STATE_COMPLETED -> {
                                    // The Movie instance is changed in place and the same object
                                    // is re-emitted, so anyone holding it sees the new download.
                                    movie.download = it
                                    this.movie.onNext(movie)
                                }
                                Download.STATE_REMOVING -> {
                                    movie.download = null
                                    this.movie.onNext(movie)
                                }
                            }
                        }
                    }
                },
                {
                    Timber.e(it.localizedMessage)
                }
            ).addTo(compositeDisposable)

        // Because of the replay, the initial STATE_NOT_DOWNLOADABLE reaches downloadState on the
        // main thread shortly after construction.
        downloadStateSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it == DownloadState.STATE_DOWNLOADING) {
                    // only one progress poller may run at a time
                    downloadDisposable?.dispose()
                    // The interval ticks once immediately and then every second. It only reads
                    // progress and never changes downloadState; it stops when any other state
                    // arrives.
                    downloadDisposable = Observable
                        .interval(0, 1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                movie.value?.let { movie ->
                                    val logD = when (movie) {
                                        is Episode -> Util.getDownloadId(getApplication<Application>().applicationContext, movie)
                                        else -> Util.getDownloadId(getApplication<Application>().applicationContext, movie)
                                    }
                                    vodDownloadManager.getDownload(logD)?.let { download ->
                                        downloadProgress.floatValue = download.percentDownloaded / 100
                                    }
                                }
                            },
                            {
                                Timber.e(it.localizedMessage)
                            },
                        )
                } else {
                    downloadDisposable?.dispose()
                }
                downloadState.value = it
            }, {
                Timber.e(it.localizedMessage)
            }).addTo(compositeDisposable)

        // The flag is recomputed only when streamContentSubject emits. Loading a different item
        // does not update it until the next streaming event.
        streamingManager.streamContentSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val m = movie.value
                var result = false

                (it as? StreamingContentTypeVodMovie)?.let { contentType ->
                    result = m != null && m.id == contentType.movie.id
                }

                (it as? StreamingContentTypeVodEpisode)?.let { contentType ->
                    (m as? Episode)?.let { episode ->
                        result = episode.seriesId == contentType.episode.seriesId
                                && episode.seasonNumber == contentType.episode.seasonNumber
                                && episode.episodeNumber == contentType.episode.episodeNumber
                    }
                }
                // Writing only on change avoids needless recomposition for repeated events.
                if (movieIsCurrentlyStreamed.value != result) {
                    movieIsCurrentlyStreamed.value = result
                }
            }, {
                Timber.e(it.localizedMessage)
            })
            .addTo(compositeDisposable)
    }

    /**
     * On success the download record is attached before emitting, so removeDownload and
     * abortDownload can find its request id. onSuccess runs after the init subscriber has already
     * updated state.
     */
    fun loadMovieForDetailScreen(
        movieId: Int,
        fskPin: String? = null,
        onSuccess: () -> Unit,
        onError: (ServiceError) -> Unit,
    ): Disposable {
        // The returned Disposable is not added to compositeDisposable, so the caller must dispose
        // it. onError runs only when serviceError maps the throwable; any other failure is
        // dropped.
        return repository.loadDetailsForMovie2(movieId, fskPin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // getDownload returns the record or null, so a previously removed download
                    // clears movie.download here.
                    it.download = vodDownloadManager.getDownload(Util.getDownloadId(getApplication<Application>().applicationContext, it))
                    movie.onNext(it)
                    onSuccess.invoke()
                },
                {
                    it.serviceError?.let { error ->
                        onError.invoke(error)
                    }
                }
            )
    }

    /**
     * The series only reaches the series LiveData and never the movie subject, so bookmark and
     * download state are not updated by this load. The returned Disposable must be disposed by the
     * caller.
     */
    fun loadSeriesForDetailScreen(
        seriesId: Int,
        fskPin: String? = null,
        onSuccess: () -> Unit,
        onError: (ServiceError) -> Unit,
    ): Disposable {
        return repository.getSeries(seriesId, fskPin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // postValue delivers the value asynchronously even on the main thread, so
                    // observers may see it after onSuccess has run.
                    series.postValue(it)
                    onSuccess.invoke()
                },
                {
                    it.serviceError?.let { error ->
                        onError.invoke(error)
                    }
                }
            )
    }

    /**
     * Callbacks run on the main thread even though observeOn comes before subscribeOn, since
     * subscribeOn applies to the whole upstream. Failures that serviceError does not map are
     * dropped, and the caller owns the returned Disposable.
     */
    fun getEpisodeOfSeriesSeason(
        seriesId: Int,
        seasonNumber: Int,
        episodeNumber: Int,
        fskPin: String?,
        onSuccess: (Episode) -> Unit,
        onError: (ServiceError) -> Unit,
    ): Disposable {
        return repository.getEpisodeOfSeriesSeason(
            seriesId = seriesId,
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            fskPin = fskPin
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // Episodes are looked up under their whole download id, as the download was stored.
                    it.download = vodDownloadManager.getDownload(Util.getDownloadId(getApplication<Application>().applicationContext, it))
                    // onSuccess runs before the episode is emitted, so inside it isBookmarked and
                    // downloadState still describe the previous item.
                    onSuccess.invoke(it)
                    movie.onNext(it)
                },
                {
                    it.serviceError?.let { error ->
                        onError.invoke(error)
                    }
                }
            )
    }

    /**
     * Reads the locally stored downloads synchronously with no network call; if no movie has that
     * id, nothing is emitted and the screen keeps its current item.
     */
    fun loadDownloadedMovieForDetailScreen(movieId: Int) {
        vodDownloadManager.getVodDownloads().movies.find {
            it.id == movieId
        }?.let {
            movie.onNext(it)
        }
    }

    fun loadDownloadedEpisodeForDetailScreen(movieId: Int, seasonNumber: Int, episodeNumber: Int) {
        // Here movieId is matched against seriesId, so the triple of series, season and episode
        // number picks the episode.
        vodDownloadManager.getVodDownloads().episodes.find {
            it.seriesId == movieId && it.seasonNumber == seasonNumber && it.episodeNumber == episodeNumber
        }?.let {
            movie.onNext(it)
        }
    }

    /**
     * startPosition defaults to 0, the beginning; episodes and other movies go to separate
     * entitlement calls on streamingManager.
     */
    fun startStreamingMovie(movie: Movie, product: MovieProduct, startPosition: Long = 0L) {
        when(movie) {
            is Episode -> streamingManager.startEpisodeEntitlement(movie, product, startPosition)
            else -> streamingManager.startVodEntitlement(movie, product, startPosition)
        }
    }

    /**
     * Plays an existing download record only; if vodDownloadManager has none for this id, the call
     * does nothing. resume is passed through to streamingManager unchanged.
     */
    fun startStreamingMovieDownload(movie: Movie, resume: Boolean = false) {
        val logD = when (movie) {
            is Episode -> Util.getDownloadId(getApplication<Application>().applicationContext, movie)
            else -> Util.getDownloadId(getApplication<Application>().applicationContext, movie)
        }
        vodDownloadManager.getDownload(logD)?.let { download ->
            streamingManager.startVodMovieDownload(download, resume)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // clear() disposes only what was added here: the init subscriptions. The poller is
        // disposed separately; the bookmark requests are held elsewhere.
        compositeDisposable.clear()
        // The poller lives outside compositeDisposable, so it needs its own dispose here.
        downloadDisposable?.dispose()
    }

    /**
     * The single OK button carries an empty action, so the box only informs and triggers nothing.
     */
    fun showPurchaseInfo() {
        uiManager.messageBoxSubject.onNext(
            MessageBoxModel(
                title = getApplication<Application>().getLabel(Label.txt_info),
                message = getApplication<Application>().getLabel(Label.txt_mobile_purchase_info_description),
                orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
                buttons = listOf(
                    MessageBoxModel.ActionData(
                        action = {},
                        text = getApplication<Application>().getLabel(Label.txt_ok)
                    )
                )
            )
        )
    }

    /**
     * Episodes are bookmarked through their series, and event types not listed do nothing. The
     * flag is set only on a successful response; isSuccessful is also logged. The re-emission updates
     * isBookmarked through the init subscriber.
     */
    fun addBookmark(m: Movie?, onSuccess: (() -> Unit)? = null) {
        m?.let {
            val single = when (it.eventType) {
                VodEventType.Movie -> utilRepository.addBookmarkForMovie(it)
                VodEventType.Series -> utilRepository.addBookmarkForSeries(it.id)
                VodEventType.Episode -> utilRepository.addBookmarkForSeries(it.seriesId)
                else -> null
            }
            // When no request was built, no callback runs at all, including onSuccess. The
            // subscription is not stored, so it is not tied to onCleared.
            single?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    {
                        Timber.e("addBookmark, Response.isSuccessful: ${it.isSuccessful}")
                        if (it.isSuccessful) {
                            m.bookmarked = true
                            movie.onNext(m)
                            onSuccess?.invoke()
                        }
                    },
                    {
                        Timber.e(it.localizedMessage)
                    },
                )
        }
    }

    /**
     * Same routing as addBookmark: episodes are removed through their series, and other event
     * types do nothing. The flag is cleared and re-emitted only when the response reports success,
     * and failures are only logged.
     */
    fun removeBookmark(m: Movie?, onSuccess: (() -> Unit)? = null) {
        m?.let {
            val single = when (it.eventType) {
                VodEventType.Movie -> utilRepository.removeBookmarkForMovie(it)
                VodEventType.Series -> utilRepository.removeBookmarkForSeries(it.id)
                VodEventType.Episode -> utilRepository.removeBookmarkForSeries(it.seriesId)
                else -> null
            }
            single?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    {
                        Timber.e("removeBookmark, Response.isSuccessful: ${it.isSuccessful}")
                        if (it.isSuccessful) {
                            m.bookmarked = false
                            movie.onNext(m)
                            onSuccess?.invoke()
                        }
                    },
                    {
                        Timber.e(it.localizedMessage)
                    },
                )
        }
    }

    fun startDownload(movie: Movie?) {
        // Nothing happens for a null movie or when getHighestResProduct returns null; otherwise
        // the highest-resolution product is the one downloaded.
        movie?.getHighestResProduct()?.let { product ->

            if (movie is Episode) {
                // The waiting state is set before calling the manager, so the UI changes at once.
                // onSuccess then returns it to ready to download, and STATE_DOWNLOADING is only
                // reached through a downloadChange event re-emitting movie.
                downloadStateSubject.onNext(DownloadState.STATE_WAITING_FOR_DOWNLOAD)
                vodDownloadManager.startEpisodeDownload(
                    episode = movie,
                    movieProduct = product,
                    onSuccess = {
                        downloadStateSubject.onNext(DownloadState.STATE_READY_TO_DOWNLOAD)
                    },
                    onTrackSelected = {
                        downloadStateSubject.onNext(DownloadState.STATE_WAITING_FOR_DOWNLOAD)
                    },
                    onError = {
                        downloadStateSubject.onNext(DownloadState.STATE_READY_TO_DOWNLOAD)
                        showDownloadError(it)
                    },
                )
            } else {
                downloadStateSubject.onNext(DownloadState.STATE_WAITING_FOR_DOWNLOAD)
                vodDownloadManager.startMovieDownload(
                    movie = movie,
                    movieProduct = product,
                    onSuccess = {
                        downloadStateSubject.onNext(DownloadState.STATE_READY_TO_DOWNLOAD)
                    },
                    onTrackSelected = {
                        downloadStateSubject.onNext(DownloadState.STATE_WAITING_FOR_DOWNLOAD)
                    },
                    onError = {
                        downloadStateSubject.onNext(DownloadState.STATE_READY_TO_DOWNLOAD)
                        showDownloadError(it)
                    },
                )
            }
        }
    }

    /**
     * Removal goes through a confirmation box: only the yes action calls removeDownload. If the
     * item has no attached download record, no box is shown.
     */
    fun removeDownload(movie: Movie?) {
        val ctx: Context = getApplication()
        movie?.download?.let { download ->
            val buttons = mutableListOf<MessageBoxModel.ActionData>()
            buttons.add(
                MessageBoxModel.ActionData(
                    text = ctx.getLabel(Label.txt_yes),
                    action = {
                        vodDownloadManager.removeDownload(download.request.id)
                    }
                )
            )
            buttons.add(
                MessageBoxModel.ActionData(
                    text = ctx.getLabel(Label.txt_cancel),
                    action = {}
                )
            )
            uiManager.messageBoxSubject.onNext(
                MessageBoxModel(
                    title = ctx.getLabel(Label.txt_question),
                    message = ctx.getLabel(Label.txt_download_delete_content),
                    orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
                    buttons = buttons
                )
            )
        }
    }

    /**
     * Unlike removeDownload, this removes immediately without asking. The resulting STATE_REMOVING
     * event then clears movie.download through the init subscription.
     */
    fun abortDownload(movie: Movie?) {
        movie?.download?.let { download ->
            vodDownloadManager.removeDownload(download.request.id)
        }
    }

    /**
     * The error's message is used when present; a null error or null message falls back to the
     * unknown-error label.
     */
    private fun showDownloadError(error: ServiceError?) {
        uiManager.messageBoxSubject.onNext(
            MessageBoxModel(
                title = getApplication<Application>().getLabel(Label.txt_download_button),
                message = error?.message ?: getApplication<Application>().getLabel(Label.txt_unknown_error),
                orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
                buttons = listOf(
                    MessageBoxModel.ActionData(
                        action = {},
                        text = getApplication<Application>().getLabel(Label.txt_ok)
                    )
                )
            )
        )
    }

    fun showDeleteDownloadMessageBox(continueButtonList: List<VodContinueProxy>) {
    }

    /**
     * Sent through uiCommand. SingleLiveEvent is used so each command is handled once, not
     * replayed to new observers.
     */
    sealed class Command {
        class CloseFragment : Command()
    }
}
