/*
 * Manages offline downloads of movies and episodes through a Media3 DownloadManager and
 * CustomDownloadService, only on devices where Util.isTV is false, and scopes them to the
 * direct-login user by finding the username inside each download request id. A start call checks
 * the mobile-data preference and prefetches images. It then fetches a StreamObject from
 * movieService and hands it to handleDownload, which prepares a DownloadHelper with DRM headers.
 * handleTrackSelection picks the audio tracks and one video height, asking the user when needed,
 * before the request is sent to the service. init() must run before pause and resume do anything;
 * it prunes foreign downloads, syncs with the server and then renews licences through
 * handleDownloadKey. Every DownloadManager change is republished on downloadChange.
 */
package com.obteria.com.vanek_core.player.download

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.obteria.com.vanek_core.infrastructure.JacksonObjectMapper
import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.MovieProduct
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.utils.getEpisodeFromData
import com.obteria.com.vanek_core.utils.getMovieFromData
import com.obteria.com.vanek_core.viewmodel.all.UIManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import org.joda.time.DateTime
import timber.log.Timber
import unnamed.DownloadClassProvider

/**
 * One injected instance owns the manager, cache and listener, so the listener is registered once
 * per process.
 */
@Singleton
class VodDownloadManager @Inject constructor(
        val context: Context,
        val movieService: MovieService,
        val uiManager: UIManager) {

    /**
     * App-level download states for callers; they are separate from the Media3 Download.STATE_*
     * integers used in this class.
     */
    enum class DownloadState {
        STATE_NOT_DOWNLOADABLE,
        STATE_READY_TO_DOWNLOAD,
        STATE_WAITING_FOR_DOWNLOAD,
        STATE_DOWNLOADING,
        STATE_DOWNLOADED
    }

    /**
     * Hot subject that emits every Download passed to the manager listener; it does not replay, so
     * a subscriber only sees changes made after it subscribes.
     */
    val downloadChange = PublishSubject.create<Download>()

    /**
     * Assigned in the init block only when not on TV; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var downloadManager: DownloadManager
    lateinit var downloadCache: SimpleCache
    internal val compositeDisposable = CompositeDisposable()
    /**
     * Gates init, resumeAllDownloads and pauseAllDownloads; deinit sets it back to false.
     */
    private var initialized = false
    private var databaseProvider: StandaloneDatabaseProvider? = null

    /**
     * Time of the last renewAllKeys pass that got past its guards; null means no pass has run yet
     * in this process, so the next call renews.
     */
    private var lastKeyRenew: DateTime? = null

    /**
     * Snapshot of the current user's downloads split by type; size sums both lists, e.g. 2 movies
     * and 3 episodes give 5.
     */
    data class Downloads(val movies: List<Movie>, val episodes: List<Episode>) {
        val size: Int
            get() = movies.size + episodes.size
    }

    /**
     * True on API 26 and above; it is passed to every DownloadService send call so the service is
     * started in the foreground there.
     */
    internal var foreground: Boolean = false

    init {
        foreground = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

        // On TV nothing is created, and the lateinit fields stay unset.
        if (!Util.isTV) {
            databaseProvider = DownloadClassProvider.provideDatabaseProvider()
            downloadCache = DownloadClassProvider.provideDownloadCache()
            downloadManager = DownloadClassProvider.provideDownloadManager()
            downloadManager.addListener(object : DownloadManager.Listener {
                override fun onDownloadChanged(
                    downloadManager: DownloadManager,
                    download: Download,
                    finalException: Exception?
                ) {
                    super.onDownloadChanged(downloadManager, download, finalException)
                    Timber.e("Download => VodDownloadManager downloadChanged = ${download.state}")

                    // notMetRequirements is a bitmask, so it is wrapped in Requirements to test
                    // the storage flag; each queued change while storage is low shows the dialog
                    // again.
                    if (download.state == Download.STATE_QUEUED && Requirements(downloadManager.notMetRequirements).isStorageNotLowRequired) {
                        showLowStorageMessage()
                    }

                    // Once a removal starts, the server is resynced; that download is in
                    // STATE_REMOVING, so syncDownloads no longer includes it.
                    if (download.state == Download.STATE_REMOVING) {
                        syncDownloads()
                    }
                    // Every change is forwarded, including the queued and removing ones handled
                    // above.
                    handleDownloadChange(download)
                }
            })

        }
    }

    /**
     * Order matters: foreign-user downloads are removed but unfinished ones are kept (false), and
     * key renewal runs only after the server sync ends, whether it succeeded or failed. Calls
     * after the first are ignored until deinit.
     */
    fun init() {
        if (initialized) {
            return
        }
        removeUnusedDownloads(false)
        syncDownloads {
            renewAllKeys()
        }
        // The only service requirement is storage not being low; the mobile-data policy is
        // enforced at start time by checkDownloadWithoutWLAN instead.
        DownloadService.sendSetRequirements(
            context,
            CustomDownloadService::class.java,
            Requirements(Requirements.DEVICE_STORAGE_NOT_LOW),
            foreground
        )
        // Resume is sent here only when Util.hasWifi reports Wi-Fi; without it no resume intent is
        // sent by init.
        if (Util.hasWifi(context)) {
            DownloadService.sendResumeDownloads(
                context,
                CustomDownloadService::class.java,
                foreground
            )
        }
        initialized = true
    }

    /**
     * Has no effect until init has run.
     */
    fun resumeAllDownloads() {
        if (!initialized) {
            return
        }
        DownloadService.sendResumeDownloads(context, CustomDownloadService::class.java, foreground)
    }

    /**
     * Has no effect until init has run.
     */
    fun pauseAllDownloads() {
        if (!initialized) {
            return
        }
        DownloadService.sendPauseDownloads(context, CustomDownloadService::class.java, foreground)
    }

    /**
     * onError receives a ServiceError with zero codes: either the mobile-data refusal labels or
     * the request error's message. On success, control passes to handleDownload, which reports
     * through the same callbacks.
     */
    fun startMovieDownload(
        movie: Movie,
        movieProduct: MovieProduct,
        onSuccess: () -> Unit,
        onTrackSelected: () -> Unit,
        onError: (ServiceError) -> Unit
    ) {

        // This may show a dialog first, so the lambda can run later, after the user answers.
        checkDownloadWithoutWLAN { downloadWithoutWLAN ->
            if (downloadWithoutWLAN) {

                // The posters are prefetched into Glide's cache before the stream request,
                // whatever the outcome of that request.
                downloadImage(movie.poster)
                downloadImage(movie.landscapePoster)

                movieService.getMovieDownload(movie.id, movieProduct.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { streamObject ->
                            handleDownload(
                                Util.getDownloadId(context, movie),
                                movie,
                                movieProduct,
                                streamObject,
                                onSuccess,
                                onTrackSelected,
                                onError
                            )
                        },
                        { error ->
                            onError(ServiceError(0, 0, "", error.localizedMessage ?: "", null))
                        }
                    )
            } else {
                // Reached when the preference forbids mobile data and there is no Wi-Fi, or when
                // the user answers No in the dialog.
                onError(
                    ServiceError(
                        0,
                        0,
                        context.getLabel(Label.txt_setting_downloads_caption),
                        context.getLabel(Label.txt_setting_downloads_download_only_via_wlan),
                        null
                    )
                )
            }
        }


    }

    /**
     * This mirrors startMovieDownload but identifies the episode by series, season and episode
     * number. Episode is passed where handleDownload expects Movie?, so Episode is a Movie
     * subtype.
     */
    fun startEpisodeDownload(
        episode: Episode,
        movieProduct: MovieProduct,
        onSuccess: () -> Unit,
        onTrackSelected: () -> Unit,
        onError: (ServiceError) -> Unit
    ) {

        checkDownloadWithoutWLAN { downloadWithoutWLAN ->

            if (downloadWithoutWLAN) {
                downloadImage(episode.poster)
                downloadImage(episode.landscapePoster)
                // stills may be null or empty; firstOrNull then yields null, which downloadImage
                // ignores.
                downloadImage(episode.stills?.firstOrNull())

                movieService.getEpisodeDownload(
                    episode.seriesId,
                    episode.seasonNumber,
                    episode.episodeNumber,
                    movieProduct.id
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { streamObject ->
                            handleDownload(
                                Util.getDownloadId(context, episode),
                                episode,
                                movieProduct,
                                streamObject,
                                onSuccess,
                                onTrackSelected,
                                onError
                            )
                        },
                        { error ->
                            onError(ServiceError(0, 0, "", error.localizedMessage ?: "", null))
                        }
                    )
            } else {
                onError(
                    ServiceError(
                        0,
                        0,
                        context.getLabel(Label.txt_setting_downloads_caption),
                        context.getLabel(Label.txt_setting_downloads_download_only_via_wlan),
                        null
                    )
                )
            }
        }
    }

    /**
     * Returns the first of the current user's downloads, in any state, whose request id contains
     * id as a substring. It returns null if none matches or no user is stored.
     */
    fun getDownload(id: String): Download? {
        return getDeviceDownloads().firstOrNull { it.request.id.contains(id) }
    }

    /**
     * Combines the completed, downloading and queued downloads. Each one is deserialized back into
     * a Movie or Episode from its request data and gets the live Download attached.
     */
    fun getVodDownloads(): Downloads {
        val movies = ArrayList<Movie>()
        val episodes = ArrayList<Episode>()

        (getDeviceDownloads(Download.STATE_COMPLETED) +
                getDeviceDownloads(Download.STATE_DOWNLOADING) +
                getDeviceDownloads(Download.STATE_QUEUED)).forEach { download ->

            val requestId = download.request.id
            // The type comes from a substring of the request id; the movie check runs first, and
            // ids with neither marker are skipped.
            if (requestId.contains("_movie")) {
                // The Movie JSON stored as request data by handleDownload is read back here; a
                // null result drops the entry.
                val movie: Movie? = download.request.getMovieFromData()

                // Progress is stored under the full request id, the same key
                // saveProgressForDownload writes; only movies receive it.
                val (position, duration) = PrefManager.getInstance(context)
                    .getProgressForDownload(requestId)


                movie?.let {
                    movie.watchedSeconds = position
                    movie.progress = duration
                    movie.download = download
                    movies.add(movie)
                }

            } else if (requestId.contains("_episode")) {
                val episode: Episode? = download.request.getEpisodeFromData()
                episode?.let {
                    episode.download = download
                    episodes.add(episode)
                }
            }
        }

        // Both lists are sorted by startTimeMs in ascending order, so the oldest download comes
        // first.
        if (movies.size > 1) {
            movies.sortWith(compareBy<Movie> { it.download?.startTimeMs })
        }

        if (episodes.size > 1) {
            episodes.sortWith(compareBy<Episode> { it.download?.startTimeMs })
        }

        return Downloads(movies, episodes)
    }

    /**
     * The request id is the key, matching the lookup in getVodDownloads.
     */
    fun saveProgressForDownload(download: Download, position: Long, duration: Long) {
        val downloadId = download.request.id
        PrefManager.getInstance(context).saveProgressForDownload(downloadId, position, duration)
    }

    /**
     * id must be a full request id; there is no TV or initialized check here.
     */
    fun removeDownload(id: String) {
        DownloadService.sendRemoveDownload(
            context,
            CustomDownloadService::class.java,
            id,
            foreground
        )
    }

    /**
     * Walks every download in the index, not only the current user's. If a user is stored,
     * downloads whose id lacks the username are removed. Unfinished ones are removed only when
     * deleteUncompletedDownloads is true, which is the default; init passes false.
     */
    fun removeUnusedDownloads(deleteUncompletedDownloads: Boolean = true) {
        if (Util.isTV) {
            return
        }
        val userForDirectLogin = PrefManager.getInstance(context).getUserForDirectLogin()

        val user = userForDirectLogin?.username

        val downloadCursor = downloadManager.downloadIndex.getDownloads()

        if (downloadCursor.count > 0) {
            downloadCursor.moveToFirst()
            do {
                val download = downloadCursor.download

                // With no stored user, the user filter is skipped entirely.
                if (user != null)  {
                    if (!download.request.id.contains(user)) {
                        DownloadService.sendRemoveDownload(
                            context,
                            CustomDownloadService::class.java,
                            download.request.id,
                            foreground
                        )
                        // In a do-while, continue jumps to the moveToNext condition, so the cursor
                        // still advances and the completion check is skipped for this download.
                        continue
                    }
                }

                if (download.state != Download.STATE_COMPLETED) {
                    if (deleteUncompletedDownloads) {
                        DownloadService.sendRemoveDownload(
                            context,
                            CustomDownloadService::class.java,
                            download.request.id,
                            foreground
                        )
                    }
                }
            } while (downloadCursor.moveToNext())

        }
        // The cursor is closed after iteration in every case.
        downloadCursor.close()
    }

    /**
     * For each completed download of the current user, fetches a fresh StreamObject for the item's
     * highest-resolution product and rebuilds the request through handleDownloadKey.
     */
    @SuppressLint("CheckResult")
    private fun renewAllKeys() {
        if (Util.isTV) {
            return
        }
        // Only renew when no download is running and
        // at most every 12 hours
        if (getDeviceDownloads().any { download -> download.state == Download.STATE_DOWNLOADING }) {
            return
        }

        // A local copy lets the null check smart-cast the mutable field.
        val lastKeyRenew = lastKeyRenew
        if (lastKeyRenew != null) {
            val now = DateTime.now()

            // If the last renewal was at 08:00, a call at 19:00 returns early and a call at 20:01
            // renews.
            if (now > lastKeyRenew.plusHours(12)) {
                // renew required
            } else {
                return
            }
        }

        Timber.e("Download => VodDownloadManager renewAllKeys")

        val disposables = mutableListOf<Single<Triple<Movie, Download, StreamObject>>>()

        getDeviceDownloads(Download.STATE_COMPLETED).forEach { download ->
            val requestId = download.request.id

            val streamObjectSingle: Single<StreamObject>?
            val item = when {
                requestId.contains("_movie") -> {
                    val movie: Movie? = download.request.getMovieFromData()

                    // A movie that fails to deserialize leaves the single null, and the entry is
                    // skipped below.
                    streamObjectSingle = movie?.let {
                        movieService.getMovieDownload(
                            movie.id,
                            movie.getHighestResProduct()?.id
                        )
                    }
                    movie
                }
                requestId.contains("_episode") -> {
                    val episode: Episode? = download.request.getEpisodeFromData()
                    streamObjectSingle = episode?.let {
                        movieService.getEpisodeDownload(
                            episode.seriesId,
                            episode.seasonNumber,
                            episode.episodeNumber,
                            episode.getHighestResProduct()?.id
                        )
                    }
                    episode
                }
                else -> {
                    streamObjectSingle = null
                    null
                }
            }

            // The same highest-resolution product that was requested is used for track selection.
            val product = item?.getHighestResProduct()

            // The entry is skipped when the data cannot be read, the id has neither marker, or the
            // item has no product.
            if (streamObjectSingle == null || item == null || product == null) {
                return@forEach
            }

            run {
                // The result is handled on the main thread; errors are only logged, and the
                // download stays as it is.
                streamObjectSingle!!.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ streamObject ->
                        handleDownloadKey(item, product, download, streamObject)
                    }, { error ->
                        Timber.e(error)
                    }).addTo(compositeDisposable)
            }

            val zipped = Single.zip(
                Single.just(item),
                Single.just(download),
                streamObjectSingle
            ) { i, d, so ->
                Triple(i, d, so)
            }
                .subscribeOn(Schedulers.io())
            disposables.add(zipped)
        }

        // The timestamp is set once the requests are started, not when they finish, so a failed
        // renewal also waits 12 hours.
        this.lastKeyRenew = DateTime.now()
    }

    /**
     * Re-adds every completed download of the current user with a request copy whose keySetId is
     * null; the service matches it to the existing download by the same id.
     */
    fun releaseAllKeys() {
        if (Util.isTV) {
            return
        }
        Timber.e("Download => VodDownloadManager releaseAllKeys")
        getDeviceDownloads(Download.STATE_COMPLETED).forEach { download ->
            val downloadRequest = download.request
            DownloadService.sendAddDownload(
                context,
                CustomDownloadService::class.java,
                downloadRequest.copyWithKeySetId(null),
                foreground
            )
        }
    }

    /**
     * Reports the ids of completed and in-progress downloads to the server. onFinished runs on the
     * main thread after success or error.
     */
    @SuppressLint("CheckResult")
    fun syncDownloads(onFinished: () -> Unit = {}) {
        if (Util.isTV) {
            return
        }
        val movies = ArrayList<MovieService.MovieIdentifier>()
        val episodes = ArrayList<MovieService.EpisodeIdentifier>()

        (getDeviceDownloads(Download.STATE_COMPLETED) +
                getDeviceDownloads(Download.STATE_DOWNLOADING)).forEach { download ->

            val requestId = download.request.id
            if (requestId.contains("_movie")) {
                val movie: Movie? = download.request.getMovieFromData()
                movie?.let {
                    // Movies are identified by id alone; episodes add season and episode numbers.
                    movies.add(MovieService.MovieIdentifier(movie.id))
                }
            } else if (requestId.contains("_episode")) {
                val episode: Episode? = download.request.getEpisodeFromData()
                episode?.let {
                    episodes.add(
                        MovieService.EpisodeIdentifier(
                            episode.id,
                            episode.seasonNumber,
                            episode.episodeNumber
                        )
                    )
                }
            }
        }

        val downloadSyncProxy = MovieService.DownloadSyncProxy(movies, episodes)

        movieService.syncDownloads(downloadSyncProxy)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onFinished() }, { onFinished() })
            .addTo(compositeDisposable)
    }

    /**
     * Prepares the stream, lets handleTrackSelection choose the tracks, then sends a download
     * request under id with the serialized movie as data. onSuccess is called only after the
     * request has been sent.
     */
    internal fun handleDownload(
        id: String,
        movie: Movie?,
        product: MovieProduct,
        streamObject: StreamObject,
        onSuccess: () -> Unit,
        onTrackSelected: () -> Unit,
        onError: (ServiceError) -> Unit
    ) {
        // With a named DRM header, the token goes only in that header; otherwise the same token
        // goes under Authorization and the second fixed header. A missing token becomes an empty
        // string.
        val keyRequestProperties = LinkedHashMap<String, String>()
        val headerName = streamObject.drm?.drmAuthenticationHeader
        if (headerName != null) {
            keyRequestProperties[headerName] = streamObject.drm?.token ?: ""
        } else {
            keyRequestProperties["Authorization"] = streamObject.drm?.token ?: ""
            keyRequestProperties["X-AxDRM-Message"] = streamObject.drm?.token ?: ""
        }

        // These default properties are attached to every request this data source makes while the
        // helper prepares the stream.
        val dataSourceFactory = OkHttpDataSource.Factory(DownloadClassProvider.provideOkHttpClient())
            .setDefaultRequestProperties(keyRequestProperties)

        // The helper loads the stream so its tracks can be inspected before anything is
        // downloaded.
        val downloadHelper = DownloadHelper.forMediaItem(
            context,
            MediaItem.fromUri(streamObject.url),
            DefaultRenderersFactory(context),
            dataSourceFactory
        )

        val dhc = object : DownloadHelper.Callback {
            override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) {
                // The lambda runs only once tracks are chosen, either at once or after the user
                // taps a quality button.
                handleTrackSelection(product, helper) { format, trackSelections ->
                    onTrackSelected()
                    // Replace the default selection with the chosen tracks
                    for (periodIndex in 0 until helper.periodCount) {
                        // The helper's default selection is cleared in each period so that only
                        // the chosen audio and video overrides end up in the request.
                        helper.clearTrackSelections(periodIndex)
                        helper.addTrackSelection(
                            periodIndex,
                            DownloadHelper.getDefaultTrackSelectorParameters(context)
                                .buildUpon()
                                .apply { trackSelections.forEach { addOverride(it) } }
                                .build()
                        )
                    }
                    // The chosen height is stored on the object before serialization so that
                    // handleDownloadKey can later force the same height; it is null when no video
                    // format was chosen.
                    movie?.downloadedResolution = format?.height
                    // The JSON of the movie or episode becomes the request data that
                    // getMovieFromData and getEpisodeFromData read back.
                    val downloadRequest = helper.getDownloadRequest(id, JacksonObjectMapper.generalObjectMapper.writeValueAsBytes(movie))
                    DownloadService.sendAddDownload(
                        context,
                        CustomDownloadService::class.java,
                        downloadRequest,
                        foreground
                    )
                    // The helper is released once the request is built, since it is not reused.
                    helper.release()
                    onSuccess()
                }
            }

            // On failure the helper is released and the error's message is shown with the
            // download-button label as title.
            override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                helper.release()
                Timber.e(e.localizedMessage)
                onError(
                    ServiceError(
                        0,
                        0,
                        context.getLabel(Label.txt_download_button),
                        e.localizedMessage ?: "",
                        null
                    )
                )
            }
        }
        // Preparation is asynchronous, and the result arrives through the callback above.
        downloadHelper.prepare(dhc)
    }

    /**
     * Shows a single OK button whose action does nothing.
     */
    private fun showLowStorageMessage() {
        uiManager.messageBoxSubject
            .onNext(
                MessageBoxModel(
                    context.getLabel(Label.txt_download_button),
                    context.getLabel(Label.txt_download_insufficient_space),
                    MessageBoxModel.Companion.Orientation.VERTICAL,
                    listOf(
                        MessageBoxModel.ActionData(
                            {},
                            context.getLabel(Label.txt_ok),
                            true
                        )
                    )
                )
            )
    }

    /**
     * Loads the image into a throwaway CustomTarget only to fill Glide's cache; a null image is
     * ignored.
     */
    private fun downloadImage(imageProxy: ImageProxy?) {
        imageProxy?.let { image ->
            val url = PrefManager.getInstance(context).getImageProxyUrl(image)
            Glide.with(context).load(url).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    Timber.d("Download => image cached $url")
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // The image is only loaded to fill the cache
                }
            })
        }
    }

    /**
     * Builds a fresh download request for an existing download from a new StreamObject, keeping
     * its id and data so the service updates that entry instead of adding one.
     */
    private fun handleDownloadKey(
        movie: Movie,
        product: MovieProduct,
        download: Download,
        streamObject: StreamObject
    ) {
        val keyRequestProperties = LinkedHashMap<String, String>()
        val headerName = streamObject.drm?.drmAuthenticationHeader
        if (headerName != null) {
            keyRequestProperties[headerName] = streamObject.drm?.token ?: ""
        } else {
            keyRequestProperties["Authorization"] = streamObject.drm?.token ?: ""
            keyRequestProperties["X-AxDRM-Message"] = streamObject.drm?.token ?: ""
        }

        val dataSourceFactory = OkHttpDataSource.Factory(DownloadClassProvider.provideOkHttpClient())
            .setDefaultRequestProperties(keyRequestProperties)

        val downloadHelper: DownloadHelper = DownloadHelper.forMediaItem(
            context,
            MediaItem.fromUri(streamObject.url),
            DefaultRenderersFactory(context),
            dataSourceFactory
        )
        downloadHelper.prepare(object : DownloadHelper.Callback {
            override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) {

                // The stored downloadedResolution forces the same video height; if it is null,
                // handleTrackSelection shows the quality dialog instead.
                handleTrackSelection(
                    product,
                    helper,
                    movie.downloadedResolution
                ) { _, trackSelections ->
                    // Replace the default selection with the previously downloaded tracks
                    for (periodIndex in 0 until helper.periodCount) {
                        helper.clearTrackSelections(periodIndex)
                        helper.addTrackSelection(
                            periodIndex,
                            DownloadHelper.getDefaultTrackSelectorParameters(context)
                                .buildUpon()
                                .apply { trackSelections.forEach { addOverride(it) } }
                                .build()
                        )
                    }
                    // Reusing the original id and data keeps getVodDownloads able to deserialize
                    // the same item.
                    val downloadRequest = helper.getDownloadRequest(download.request.id, download.request.data)
                    DownloadService.sendAddDownload(
                        context,
                        CustomDownloadService::class.java,
                        downloadRequest,
                        foreground
                    )
                    // This is the same helper instance that the callback received.
                    downloadHelper.release()
                }
            }

            // Only logged; the existing download is left untouched.
            override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                helper.release()
                Timber.e(e.localizedMessage)
            }
        })
    }

    /**
     * Walks every period, renderer, group and track, collects all audio tracks as overrides and
     * keeps the video tracks aside. It then offers or forces one video height allowed by the
     * product's resType. If no height is allowed, onTracksSelected is never called.
     */
    internal fun handleTrackSelection(
        product: MovieProduct,
        downloadHelper: DownloadHelper,
        forceResolutionForDownload: Int? = null,
        onTracksSelected: (Format?, result: List<TrackSelectionOverride>) -> Unit
    ) {
        val trackSelections: MutableList<TrackSelectionOverride> = ArrayList()
        val videoTracks: MutableList<Triple<Format, TrackGroup, Int>> = mutableListOf()

        for (periodIndex in 0 until downloadHelper.periodCount) {
            val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo =
                downloadHelper.getMappedTrackInfo(periodIndex)
            for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
                val trackGroupArray: TrackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)
                for (groupIndex in 0 until trackGroupArray.length) {
                    val group: TrackGroup = trackGroupArray[groupIndex]
                    for (trackIndex in 0 until group.length) {
                        val format = group.getFormat(trackIndex)
                        val isVideo = MimeTypes.isVideo(format.sampleMimeType)
                        if (isVideo) {
                            videoTracks.add(Triple(format, group, trackIndex))
                        } else if (MimeTypes.isAudio(format.sampleMimeType)) {
                            trackSelections.add(TrackSelectionOverride(group, trackIndex))
                        }
                    }
                }
            }
        }

        // For example, heights 1080, 720, 720, 480 and 360 with resType "HD" become 1080, 720, 480
        // and 360 after distinctBy keeps the first of each height, then 1080, 720 and 480 after
        // the filter; "SD" keeps only 480. Any other resType gives an empty list.
        val availableResolutions = when (product.resType?.lowercase(Locale.ROOT)) {
            "sd" -> videoTracks.distinctBy { it.first.height }
                .filter { it.first.height == 480 }
            "hd" -> videoTracks.distinctBy { it.first.height }
                .filter { it.first.height == 1080 || it.first.height == 720 || it.first.height == 480 }
            else -> listOf()
        }

        if (availableResolutions.isNotEmpty()) {
            // The forced height is searched among all video tracks, not only the filtered ones.
            // When it is missing, the callback gets a null format and only the audio overrides.
            if (forceResolutionForDownload != null) {
                val track = videoTracks.firstOrNull { it.first.height == forceResolutionForDownload  }

                if (track != null) {
                    trackSelections.add(TrackSelectionOverride(track.second, track.third))

                    onTracksSelected(track.first, trackSelections)
                } else {
                    onTracksSelected(null, trackSelections)
                }
            } else {
                // Buttons are ordered from the highest height down, so "hd" gives the 1080, 720
                // and 480 labels and then Cancel.
                val actions =
                    availableResolutions
                        .sortedByDescending { it.first.height }
                        .map { track ->
                        MessageBoxModel.ActionData(
                            {
                                // The chosen video override is appended to the shared audio list
                                // before the callback.
                                trackSelections.add(TrackSelectionOverride(track.second, track.third))
                                onTracksSelected(track.first, trackSelections)
                            },
                            getTextForTrackHeight(track.first.height),
                            true,
                            false
                        )
                    }
                    .toMutableList()
                    .also {
                        it.add(
                            MessageBoxModel.ActionData(
                                { downloadHelper.release() },
                                context.getLabel(Label.txt_cancel),
                                true
                            )
                        )
                    }
                uiManager.messageBoxSubject
                    .onNext(
                        MessageBoxModel(
                            context.getLabel(Label.txt_download_button),
                            context.getLabel(Label.txt_vod_messagebox_item_select_download_quality),
                            MessageBoxModel.Companion.Orientation.VERTICAL,
                            actions
                        )
                    )
            }
        }
    }

    /**
     * Known heights map to the quality labels; other heights read like "360p".
     */
    private fun getTextForTrackHeight(height: Int): String = when (height) {
        480 -> context.getLabel(Label.txt_setting_streaming_quality_low)
        720 -> context.getLabel(Label.txt_setting_streaming_quality_standard)
        1080 -> context.getLabel(Label.txt_setting_streaming_quality_best)
        else -> "${height}p"
    }

    /**
     * Republishes the change to downloadChange subscribers.
     */
    private fun handleDownloadChange(download: Download) {
        downloadChange.onNext(download)
    }

    /**
     * Returns the downloads whose request id contains the stored username, optionally limited to
     * one Media3 state. It returns an empty list when no user is stored.
     */
    private fun getDeviceDownloads(downloadState: Int? = null): List<Download> {
        val downloads = mutableListOf<Download>()

        val user = PrefManager.getInstance(context).getUserForDirectLogin()?.username ?: return downloads

        // A null state queries every download in the index.
        val downloadCursor =
            downloadState?.let { downloadManager.downloadIndex.getDownloads(it) }
                ?: downloadManager.downloadIndex.getDownloads()

        if (downloadCursor.count > 0) {
            downloadCursor.moveToFirst()
            do {
                val download = downloadCursor.download

                if (download.request.id.contains(user)) {
                    downloads.add(download)
                }

            } while (downloadCursor.moveToNext())

        }
        downloadCursor.close()

        return downloads
    }

    /**
     * The preference has three states. null shows a Yes/No dialog and stores and reports the
     * answer, ignoring the current connection. false allows the download only on Wi-Fi. true
     * always allows it. The callback may run synchronously or later from the dialog.
     */
    private fun checkDownloadWithoutWLAN(onPreferenceCheck: (Boolean) -> Unit) {
        val downloadWithoutWLAN = PrefManager.getInstance(context).getDownloadWithoutWLAN()
        if (downloadWithoutWLAN == null) {
            uiManager.messageBoxSubject.onNext(
                MessageBoxModel(
                    context.getLabel(Label.txt_setting_downloads_caption),
                    context.getLabel(Label.txt_setting_downloads_allow_download_via_mobile_data
                    ),
                    MessageBoxModel.Companion.Orientation.VERTICAL,
                    listOf(
                        MessageBoxModel.ActionData(
                            {
                                // Yes is stored as true, so later calls allow downloads without
                                // asking.
                                PrefManager.getInstance(context).setDownloadWithoutWLAN(true)
                                onPreferenceCheck(true)
                            },
                            context.getLabel(Label.txt_yes),
                            true
                        ),
                        MessageBoxModel.ActionData(
                            {
                                // No is stored as false, so later calls check for Wi-Fi instead of
                                // asking.
                                PrefManager.getInstance(context).setDownloadWithoutWLAN(false)
                                onPreferenceCheck(false)
                            },
                            context.getLabel(Label.txt_no),
                            true
                        )
                    )
                )
            )
        } else if (PrefManager.getInstance(context).getDownloadWithoutWLAN() == false) {
            if (!Util.hasWifi(context)) {
                onPreferenceCheck(false)
            } else {
                onPreferenceCheck(true)
            }
        } else {
            onPreferenceCheck(true)
        }
    }

    /**
     * Only the flag is reset; the listener, cache and subscriptions stay, and the next init
     * repeats the pruning, sync and key-renewal sequence.
     */
    fun deinit() {
        initialized = false
    }

}
