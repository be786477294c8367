/*
 * Backs the video-on-demand screens by loading content lanes, per-menu and per-genre overviews and
 * movie lists from the repositories into LiveData, each wrapped in a Resource of loading, success
 * or error. It also changes bookmarks, starts episode playback through StreamingManager, and
 * tracks the download state of one title at a time. Download state changes go into
 * downloadStateSubject from any thread and are copied to the Compose state downloadState on the
 * main thread. Subscriptions made by the loaders are kept in compositeDisposable until onCleared;
 * loadMoviesCallback, loadMoviesForIds and the bookmark calls return or drop their Disposable
 * instead.
 */
package com.obteria.com.vanek_core.viewmodel

import android.app.Application

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.media3.exoplayer.offline.Download

import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.MovieRepository
import com.obteria.com.vanek_core.model.movie.VodEventType
import com.obteria.com.vanek_core.model.provider.Coverflow
import com.obteria.com.vanek_core.model.provider.ProviderRepository
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.UtilRepository
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.player.download.VodDownloadManager
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import com.obteria.com.vanek_core.viewmodel.all.UIManager
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.Stack

import timber.log.Timber

class MovieViewModel(private val application: Application,
                     private val repository: MovieRepository,
                     private val providerRepository: ProviderRepository,
                     private val utilRepository: UtilRepository,
                     private val rightsRepository: RightsRepository,
                     private val streamingManager: StreamingManager,
                     val uiManager: UIManager,
                     val vodDownloadManager: VodDownloadManager) :
    BottomContextViewModel(application) {

    /**
     * Disposed when updateDownloadState finds no download record for the title.
     */
    private var downloadDisposable: Disposable? = null

    /**
     * Starts as not downloadable and replays its latest value to new subscribers; download
     * callbacks may run off the main thread, so they emit here rather than writing downloadState
     * directly.
     */
    private val downloadStateSubject: BehaviorSubject<VodDownloadManager.DownloadState> =
        BehaviorSubject.createDefault(VodDownloadManager.DownloadState.STATE_NOT_DOWNLOADABLE)
    /**
     * Compose mirror of downloadStateSubject, written only by the main-thread subscription in
     * init.
     */
    val downloadState = mutableStateOf(VodDownloadManager.DownloadState.STATE_NOT_DOWNLOADABLE)
    /**
     * Reset to 0 when updateDownloadState finds no download record.
     */
    val downloadProgress = mutableFloatStateOf(0f)

    val currentContentLane = MutableLiveData<MovieService.ContentLane>()
    val movies = MutableLiveData<Resource<List<Movie>>>()
    val genres = MutableLiveData<List<Genre>>()
    val selectedItemImages = MutableLiveData<List<ImageProxy>>()
    val genreMap = mutableMapOf<Int, String>()
    val watchlistIds = hashSetOf<Int>()
    /**
     * Holds the loader and init subscriptions so onCleared can stop them together.
     */
    val compositeDisposable = CompositeDisposable()
    val coverflow = MutableLiveData<Coverflow>()
    val parentContentLane = MutableLiveData<MovieService.ContentLane>()
    val siblingContentLanes = MutableLiveData<List<MovieService.ContentLane>>()
    val isPullToRefreshShowing = MutableLiveData(false)
    val vodMenuStack = Stack<VodMenuStackEntry>()
    /**
     * Shared by every overview loader, so the response that posts last is what the UI shows,
     * whichever call started it.
     */
    val contentLanesData = MutableLiveData<Resource<List<MovieService.ContentLane>>>()

    init {
        Timber.e("init !!!")
        // Coverflow is posted only when both the params and their coverflow are non-null; an error
        // is only logged and leaves coverflow unset.
        providerRepository.getProviderParams()
            .subscribe { params, e ->
                if(params != null && params.coverflow != null) {
                    Timber.e("CoverflowParams are ready.")
                    coverflow.postValue(params.coverflow)
                }
                e?.let {
                    Timber.e(e)
                }
            }.addTo(compositeDisposable)
        // observeOn(mainThread) keeps writes to the Compose state on the main thread.
        downloadStateSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                downloadState.value = state
            }.addTo(compositeDisposable)
    }

    /**
     * Passing false skips the loading Resource, so a pull-to-refresh keeps the current lanes on
     * screen while only the refresh indicator shows.
     */
    fun loadMovieOverview(withLoadingResource: Boolean = true) {
        Timber.e("loadMovieOverview, withLoadingResource=$withLoadingResource")
        isPullToRefreshShowing.postValue(true)
        if(withLoadingResource) {
            contentLanesData.postValue(Resource.loading())
        }
        // Rights are loaded first because they decide which of the two overview requests runs.
        rightsRepository.loadRights()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { rights ->
                    // With EST rights only the VOD overview is loaded,
                    // otherwise the subset 'MyMovies' is put in front of it
                    if(rights.vodRights?.est == true) {
                        // postValue is used instead of observeOn because it can be called from the
                        // io thread.
                        repository.loadMovieOverview()
                            .subscribeOn(Schedulers.io())
                            .subscribe({ contentLanes ->
                                contentLanesData.postValue(Resource.success(contentLanes))
                                isPullToRefreshShowing.postValue(false)
                            }, { throwable ->
                                contentLanesData.postValue(Resource.error(throwable))
                                isPullToRefreshShowing.postValue(false)
                                Timber.e(throwable)
                            }).addTo(compositeDisposable)
                    } else {
                        // zip waits for both requests and fails if either fails. For example, an
                        // overview of [A, B] and a MyMovies lane M give [M, A, B].
                        Single.zip(
                            repository.loadMovieOverview()
                                .subscribeOn(Schedulers.io()),
                            repository.loadMovieOverviewForSubset("MyMovies")
                                .subscribeOn(Schedulers.io()),
                            { contentLanes, myMovies -> listOf(myMovies) + contentLanes }
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ contentLanes ->
                                contentLanesData.postValue(Resource.success(contentLanes))
                                isPullToRefreshShowing.postValue(false)
                            }, { e ->
                                contentLanesData.postValue(Resource.error(e))
                                isPullToRefreshShowing.postValue(false)
                                Timber.e(e)
                            }).addTo(compositeDisposable)
                    }
                },
                { e ->
                    contentLanesData.postValue(Resource.error(e))
                    isPullToRefreshShowing.postValue(false)
                    // Only the message is logged here, unlike the inner handlers, which log the
                    // throwable.
                    Timber.e(e.localizedMessage)
                }).addTo(compositeDisposable)
    }

    /**
     * Unlike the overload without a menu id, this does not change isPullToRefreshShowing.
     */
    fun loadMovieOverview(menuId: Int, loadAllMovies: Boolean = false) {
        Timber.e("loadMovieOverview, menuId = $menuId")
        contentLanesData.postValue(Resource.loading())

        repository.loadMovieOverviewForMenuId(menuId, loadAllMovies)
            .subscribeOn(Schedulers.io())
            .subscribe({ container ->
                container.parent?.let {
                    // A container without a parent leaves the previously posted parent lane in
                    // place.
                    parentContentLane.postValue(it)
                }
                container.siblings?.let {
                    // Reset to null first, so the value stays null when no sibling matches menuId.
                    // If several siblings match, the last one posted wins.
                    currentContentLane.postValue(null)
                    it.forEach { lane ->
                        if(lane.menuId != null && lane.menuId == menuId) {
                            currentContentLane.postValue(lane)
                        }
                    }
                    siblingContentLanes.postValue(it)
                }
                // If the container has no contentLanes, contentLanesData stays at the loading
                // value posted above.
                container.contentLanes?.let {
                    contentLanesData.postValue(Resource.success(it))
                }
            }, { throwable ->
                Timber.e(throwable)
                contentLanesData.postValue(Resource.error(throwable))
            }).addTo(compositeDisposable)
    }

    /**
     * Resets only the images; the other LiveData keep their values.
     */
    fun clear() {
        selectedItemImages.postValue(emptyList())
    }

    fun loadMoviesForGenre(genreId: Int) {
        // The single lane returned is wrapped in a list, so observers of contentLanesData handle
        // it like a full overview.
        contentLanesData.postValue(Resource.loading())
        repository.loadMovieOverviewForGenre(genreId)
            .subscribeOn(Schedulers.io())
            .subscribe({ item ->
                contentLanesData.postValue(Resource.success(listOf(item)))
            }, { e ->
                contentLanesData.postValue(Resource.error(e))
            }).addTo(compositeDisposable)
    }

    fun loadMoviesForSubset(subset: String) {
        contentLanesData.postValue(Resource.loading())
        repository.loadMovieOverviewForSubset(subset)
            .subscribeOn(Schedulers.io())
            .subscribe({ item ->
                contentLanesData.postValue(Resource.success(listOf(item)))
            }, { e ->
                contentLanesData.postValue(Resource.error(e))
            }).addTo(compositeDisposable)
    }

    /**
     * Picks the repository call from the runtime type of vodData. Any type other than Subset or
     * Genre returns null without calling onResult. The caller owns the returned Disposable.
     */
    fun <T : Any> loadMoviesCallback(vodData: T, movieQuerySettings: MovieService.MovieQuerySettings? = null, onResult: (Resource<List<Movie>>) -> Unit): Disposable? =
        when(vodData) {
            is Subset -> repository.loadMoviesForSubset(vodData.subsetId, movieQuerySettings)
            is Genre -> repository.loadMoviesForGenre(vodData.genreId, movieQuerySettings)
            else -> null
        }?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ movies ->
                onResult.invoke(Resource.success(movies))
            }, { e ->
                onResult.invoke(Resource.error(e))
            })

    /**
     * Results are delivered on the main thread; the caller must dispose the returned Disposable.
     */
    fun loadMoviesForIds(movieQuerySettings: MovieService.MovieQuerySettings, onResult: (Resource<List<Movie>>) -> Unit): Disposable = repository.loadMoviesForIds(movieQuerySettings)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ movies ->
            onResult.invoke(Resource.success(movies))
        }, { e ->
            onResult.invoke(Resource.error(e))
        })

    /**
     * An episode bookmarks its series through seriesId, and a series uses its own id. Other event
     * types or a null movie make no request. The flag and onSuccess change only for a successful
     * HTTP response; an unsuccessful response or an error is just logged.
     */
    fun addBookmark(m: Movie?, onSuccess: (() -> Unit)? = null) {
        m?.let {
            when(m.eventType) {
                VodEventType.Movie -> utilRepository.addBookmarkForMovie(m)
                VodEventType.Episode -> utilRepository.addBookmarkForSeries(m.seriesId)
                VodEventType.Series -> utilRepository.addBookmarkForSeries(m.id)
                else -> null
            }
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    Timber.e("addBookmark, Response.isSuccessful: ${it.isSuccessful}")
                    if(it.isSuccessful) {
                        m.bookmarked = true
                        onSuccess?.invoke()
                    }
                }, {
                    Timber.e(it.localizedMessage)
                })
        }
    }

    /**
     * Mirrors addBookmark: the same choice of target, and bookmarked is cleared only on a
     * successful response.
     */
    fun removeBookmark(m: Movie?, onSuccess: (() -> Unit)? = null) {
        m?.let {
            when(m.eventType) {
                VodEventType.Movie -> utilRepository.removeBookmarkForMovie(m)
                VodEventType.Episode -> utilRepository.removeBookmarkForSeries(m.seriesId)
                VodEventType.Series -> utilRepository.removeBookmarkForSeries(m.id)
                else -> null
            }
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    Timber.e("removeBookmark, Response.isSuccessful: ${it.isSuccessful}")
                    if(it.isSuccessful) {
                        m.bookmarked = false
                        onSuccess?.invoke()
                    }
                }, {
                    Timber.e(it.localizedMessage)
                })
        }
    }

    /**
     * Only the Episode event type is handled, and only when the object really is an Episode with a
     * highest-resolution product; playback resumes from watchedSeconds. All other cases do
     * nothing.
     */
    fun startMovie(movie: Movie) {
        when(movie.eventType) {
            VodEventType.Episode -> {
                (movie as? Episode)?.let { episode ->
                    movie.getHighestResProduct()?.let {
                        streamingManager.startEpisodeEntitlement(episode, it, episode.watchedSeconds.toLong())
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Nothing happens without a highest-resolution product. The state moves to waiting at once;
     * onSuccess and a failure both return it to ready to download, and a failure also shows an
     * error box.
     */
    fun startDownload(movie: Movie?) {
        movie?.let { vod ->
            vod.getHighestResProduct()?.let { product ->
                if(vod is Episode) {
                    downloadStateSubject.onNext(VodDownloadManager.DownloadState.STATE_WAITING_FOR_DOWNLOAD)
                    vodDownloadManager.startEpisodeDownload(vod, product, onSuccess = {
                        downloadStateSubject.onNext(VodDownloadManager.DownloadState.STATE_READY_TO_DOWNLOAD)
                    }, onTrackSelected = {
                        downloadStateSubject.onNext(VodDownloadManager.DownloadState.STATE_WAITING_FOR_DOWNLOAD)
                    }) { error ->
                        downloadStateSubject.onNext(VodDownloadManager.DownloadState.STATE_READY_TO_DOWNLOAD)
                        showDownloadError(error)
                    }
                } else {
                    downloadStateSubject.onNext(VodDownloadManager.DownloadState.STATE_WAITING_FOR_DOWNLOAD)
                    vodDownloadManager.startMovieDownload(vod, product, onSuccess = {
                        downloadStateSubject.onNext(VodDownloadManager.DownloadState.STATE_READY_TO_DOWNLOAD)
                    }, onTrackSelected = {
                        downloadStateSubject.onNext(VodDownloadManager.DownloadState.STATE_WAITING_FOR_DOWNLOAD)
                    }) { error ->
                        downloadStateSubject.onNext(VodDownloadManager.DownloadState.STATE_READY_TO_DOWNLOAD)
                        showDownloadError(error)
                    }
                }
            }
        }
    }

    /**
     * Asks for confirmation first and only when the title already has a download; Yes removes it
     * by its request id, Cancel does nothing.
     */
    fun removeDownload(movie: Movie?) {
        val context = application
        movie?.let { vod ->
            vod.download?.let { download ->
                uiManager.messageBoxSubject.onNext(MessageBoxModel(
                    context.getLabel(Label.txt_question),
                    context.getLabel(Label.txt_download_delete_content),
                    MessageBoxModel.Companion.Orientation.HORIZONTAL,
                    listOf(
                        MessageBoxModel.ActionData({
                            vodDownloadManager.removeDownload(download.request.id)
                        }, context.getLabel(Label.txt_yes)),
                        MessageBoxModel.ActionData({

                        }, context.getLabel(Label.txt_cancel))
                    )
                ))
            }
        }
    }

    /**
     * Unlike removeDownload, this removes at once without asking; a title with no download record
     * is left alone.
     */
    fun abortDownload(movie: Movie?) {
        movie?.let { vod ->
            val id = if(vod is Episode) {
                // In this branch vod is smart-cast to Episode for the call.
                Util.getDownloadId(application.applicationContext, vod)
            } else {
                Util.getDownloadId(application.applicationContext, vod)
            }
            vodDownloadManager.getDownload(id)?.let {
                vodDownloadManager.removeDownload(it.request.id)
            }
        }
    }

    /**
     * The error's message is shown when present, otherwise the unknown-error label; the only
     * button is OK, which just closes the box.
     */
    private fun showDownloadError(serviceError: ServiceError?) {
        val context = application
        uiManager.messageBoxSubject.onNext(MessageBoxModel(
            context.getLabel(Label.txt_download_button),
            serviceError?.message ?: context.getLabel(Label.txt_unknown_error),
            MessageBoxModel.Companion.Orientation.HORIZONTAL,
            listOf(
                MessageBoxModel.ActionData({ }, context.getLabel(Label.txt_ok))
            )
        ))
    }

    /**
     * Maps the media3 Download state to the screen's DownloadState. A state not listed, such as
     * STATE_STOPPED, emits nothing and keeps the previous value.
     */
    fun updateDownloadState(movie: Movie) {
        if(movie.anyProductDownloadable) {
            val id = if(movie is Episode) {
                Util.getDownloadId(application, movie)
            } else {
                Util.getDownloadId(application, movie)
            }
            vodDownloadManager.getDownload(id)?.let {
                when(it.state) {
                    Download.STATE_COMPLETED -> {
                        downloadStateSubject.onNext(VodDownloadManager.DownloadState.STATE_DOWNLOADED)
                    }
                    Download.STATE_FAILED -> {
                        downloadStateSubject.onNext(VodDownloadManager.DownloadState.STATE_READY_TO_DOWNLOAD)
                    }
                    // Queued and restarting downloads show as downloading, so the UI treats them
                    // the same as an active transfer.
                    Download.STATE_DOWNLOADING, Download.STATE_QUEUED, Download.STATE_RESTARTING -> {
                        downloadStateSubject.onNext(VodDownloadManager.DownloadState.STATE_DOWNLOADING)
                    }
                    // A download being removed already counts as ready to download again.
                    Download.STATE_REMOVING -> {
                        downloadStateSubject.onNext(VodDownloadManager.DownloadState.STATE_READY_TO_DOWNLOAD)
                    }
                }
            } ?: run {
                // No record means nothing is stored for this title, so the state returns to ready
                // and the progress resets to 0.
                downloadStateSubject.onNext(VodDownloadManager.DownloadState.STATE_READY_TO_DOWNLOAD)
                downloadProgress.floatValue = 0f
                downloadDisposable?.dispose()
            }
        } else {
            // Titles without a downloadable product always show as not downloadable, whatever
            // download record exists.
            downloadStateSubject.onNext(VodDownloadManager.DownloadState.STATE_NOT_DOWNLOADABLE)
        }
    }

    /**
     * A query only: unlike updateDownloadState, it emits no state. Only queued, restarting and
     * downloading count as in progress.
     */
    fun isDownloadInProgress(movie: Movie): Boolean {
        return if(movie.anyProductDownloadable) {
            val id = if(movie is Episode) {
                Util.getDownloadId(application, movie)
            } else {
                Util.getDownloadId(application, movie)
            }
            vodDownloadManager.getDownload(id)?.let {
                when(it.state) {
                    Download.STATE_QUEUED, Download.STATE_RESTARTING, Download.STATE_DOWNLOADING -> {
                        true
                    }
                    else -> {
                        false
                    }
                }
            } ?: run {
                false
            }
        } else {
            false
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops every subscription in the container, including the init observers that feed
        // coverflow and downloadState.
        compositeDisposable.clear()
    }
}
