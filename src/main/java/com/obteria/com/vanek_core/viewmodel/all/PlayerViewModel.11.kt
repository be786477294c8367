package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.gt12.Ad
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.streaming.PLayerAssets
import com.obteria.com.vanek_core.model.streaming.SleepTimerOption
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodDownload
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodMovie
import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality
import com.obteria.com.vanek_core.player.CustomExoPlayer
import com.obteria.com.vanek_core.player.download.VodDownloadManager
import com.obteria.com.vanek_core.utils.ChromeCastPlayer
import com.obteria.com.vanek_core.utils.IPlayer
import com.obteria.com.vanek_core.utils.PlayerInfo
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.StreamingSeekbar
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.joda.time.DateTime
import timber.log.Timber

class PlayerViewModel(
        application: Application,
        private val streamingManager: StreamingManager,
        private val programRepository: ProgramRepository,
        private val vodDownloadManager: VodDownloadManager
) : AndroidViewModel(application) {

    /**
     * The application context is kept instead of an Activity context, because this ViewModel can
     * outlive any single Activity.
     */
    private val context: Context = application.applicationContext

    private var skipSeekbarUpdates: Boolean = false

    /**
     * This returns true unless seekbar updates are being skipped.
     */
    fun isPlayerReadyForSeeking(): Boolean = !skipSeekbarUpdates

    /**
     * This is false until some player has been emitted, because the subject's value is null until
     * then.
     */
    fun isCurrentPlayerChromecast(): Boolean = iPlayer.value is ChromeCastPlayer

    private var seekingDiff: Int = 0

    private var resumeTimerDisposable: Disposable? = null

    private var updateRadioProgramDisposable: Disposable? = null

    private var updateRadioIsRunning = false

    /**
     * Downloaded files count as VOD here together with online movies and episodes.
     */
    fun isVodContent(): Boolean = streamingManager.streamContentSubject.value is StreamingContentTypeVodMovie
            || streamingManager.streamContentSubject.value is StreamingContentTypeVodEpisode
            || streamingManager.streamContentSubject.value is StreamingContentTypeVodDownload

    fun isVodEpisode(): Boolean = streamingManager.streamContentSubject.value is StreamingContentTypeVodEpisode

    fun isVodDownload() = streamingManager.streamContentSubject.value is StreamingContentTypeVodDownload

    /**
     * This is null when there is no current stream object or when it has no product.
     */
    fun getStreamResolutionType() = getCurrentStreamObject()?.product?.resType

    fun closePlayer() {
    }

    fun setZoomPlayer(value: Boolean) {
        // The choice is written to preferences first so it is kept after a restart. postValue lets
        // this be called from any thread, and observers get the value on the main thread.
        PrefManager.getInstance(context).zoomPlayer = value
        zoomPlayer.postValue(value)
    }

    fun trySaveProgressForDownload() {
        (streamingManager.streamContentSubject.value as? StreamingContentTypeVodDownload)?.let {
            // Progress is saved only for downloaded content, and only once a PlayerInfo has been
            // emitted. Before the first emission this does nothing.
            currentPlayerInfo.value?.let { playerInfo ->
                vodDownloadManager.saveProgressForDownload(it.download, playerInfo.position, playerInfo.duration)
            }
        }
    }

    //region LiveData and Subjects getters/setters

    fun getAd() = ad

    fun getAspectRatio() = aspectRatio

    fun getChannel() = channel

    fun getChannelProgramData() = channelProgramData

    fun getChannelSorter() = channelSorter

    fun getChannels() = channels

    fun getContentType() = contentType

    fun getEndOfFileEvent() = endOfFileEvent

    fun getEpisode() = episode

    fun getError() = error

    fun getHideThumbnail() = hideThumbnail

    fun getLiveMarkerIsVisible() = liveMarkerIsVisible

    fun getLiveSeekProgress() = liveSeekProgress

    fun getLockSeeking() = lockSeeking

    fun getMaxSeekProgress() = maxSeekProgress

    fun getMinSeekProgress() = minSeekProgress

    fun getMovie() = movie

    fun getNextProgram() = nextProgram

    fun getNextProgramAllowed() = nextProgramAllowed

    fun getParentalControlError() = parentalControlError

    fun getPausingAllowed() = pausingAllowed

    fun getPlayerAssets() = playerAssets

    fun getPlayerThrowable() = playerThrowable

    fun getPosSeekProgress() = posSeekProgress

    fun getPreviousProgram() = previousProgram

    fun getPreviousProgramAllowed() = previousProgramAllowed

    fun getProgram() = program

    fun getProgramDetails() = programDetails

    fun getRefreshRateMessageBoxModel() = refreshRateMessageBoxModel

    fun getRemoteConnectedDeviceName() = remoteConnectedDeviceName

    fun getResetSeekDiffValue() = resetSeekDiffValue

    fun getResumeTimerDisposable() = resumeTimerDisposable

    fun getSeekbarProgress() = seekbarProgress

    fun getSeekbarProgressMax() = seekbarProgressMax

    fun getSeekbarSecondaryProgress() = seekbarSecondaryProgress

    fun getSeekingDiff() = seekingDiff

    fun getSelectedSleepTimerOption() = selectedSleepTimerOption

    fun getShowBandwithInfo() = showBandwithInfo

    fun getShowMobilePlayer() = showMobilePlayer

    fun getShowSeekLockInfo() = showSeekLockInfo

    fun getShowWatchNext() = showWatchNext

    fun getStartStreamContent() = startStreamContent

    fun getStreamObjectLoaded() = streamObjectLoaded

    fun getStreamSeekBarData() = streamSeekBarData

    fun getStreamingQuality() = streamingQuality

    fun getTemporaryStreamingQuality() = temporaryStreamingQuality

    fun getTextViewTimeDuration() = textViewTimeDuration

    fun getTextViewTimeProgress() = textViewTimeProgress

    fun getTextViewTimeStart() = textViewTimeStart

    fun getThumbnailPreview() = thumbnailPreview

    fun getWidgetVisibility() = widgetVisibility

    fun getZapperContent() = zapperContent

    fun getZoomPlayer() = zoomPlayer

    fun isBuffering() = isBuffering

    fun isInBackground() = isInBackground

    fun isInRemoteMode() = isInRemoteMode

    fun isLiveAllowed() = isLiveAllowed

    fun isLiveStreaming() = isLiveStreaming

    fun isLiveStreamingLiveData() = isLiveStreamingLiveData

    fun isPipSupported() = isPipSupported

    fun isPlayerMinimized() = isPlayerMinimized

    fun isPlayerPaused() = isPlayerPaused

    fun isPlaying() = isPlaying

    fun isPlayingInTimeShift() = isPlayingInTimeShift

    fun isPortrait() = isPortrait

    fun isRadioAnimationEnabled() = isRadioAnimationEnabled

    fun isRestartAllowed() = isRestartAllowed

    fun isUserSeeking() = isUserSeeking

    fun isUserZapping() = isUserZapping

    /**
     * These setters replace the LiveData object itself rather than posting a value. Observers on
     * the previous object get no further updates, so they must fetch the new object through the
     * matching getter and observe it again.
     */
    fun setChannel(channel: MutableLiveData<ChannelData>) {
        this.channel = channel
    }

    fun setChannelProgramData(channelProgramData: MutableLiveData<MutableList<Pair<ChannelData, ProgramEntry>>>) {
        this.channelProgramData = channelProgramData
    }

    fun setEpisode(episode: MutableLiveData<Episode>) {
        this.episode = episode
    }

    fun setLiveStreamingLiveData(isLiveStreamingLiveData: MutableLiveData<Boolean>) {
        this.isLiveStreamingLiveData = isLiveStreamingLiveData
    }

    fun setLockSeeking(lockSeeking: MutableLiveData<Boolean>) {
        this.lockSeeking = lockSeeking
    }

    fun setMovie(movie: MutableLiveData<Movie>) {
        this.movie = movie
    }

    fun setPlayerPaused(isPlayerPaused: MutableLiveData<Boolean>) {
        this.isPlayerPaused = isPlayerPaused
    }

    fun setPlaying(isPlaying: MutableLiveData<Boolean>) {
        this.isPlaying = isPlaying
    }

    fun setPortrait(isPortrait: MutableLiveData<Boolean>) {
        this.isPortrait = isPortrait
    }

    fun setProgram(program: MutableLiveData<ProgramEntry.Epg>) {
        this.program = program
    }

    fun setProgramDetails(programDetails: MutableLiveData<ProgramEntry.Epg.Details>) {
        this.programDetails = programDetails
    }

    fun setRefreshRateMessageBoxModel(refreshRateMessageBoxModel: MutableLiveData<MessageBoxModel>) {
        this.refreshRateMessageBoxModel = refreshRateMessageBoxModel
    }

    fun setResumeTimerDisposable(resumeTimerDisposable: Disposable?) {
        this.resumeTimerDisposable = resumeTimerDisposable
    }

    fun setSeekingDiff(seekingDiff: Int) {
        this.seekingDiff = seekingDiff
    }

    fun setShowBandwithInfo(showBandwithInfo: MutableLiveData<Boolean>) {
        this.showBandwithInfo = showBandwithInfo
    }

    //endregion

    fun updateRadio() {
        // Only one program request runs at a time. Later calls return at once until the running
        // request reports success or error, because only those two callbacks clear the flag.
        if (updateRadioIsRunning) {
            return
        }
        updateRadioIsRunning = true

        // Any earlier subscription is disposed before the new one is stored, so at most one
        // request result can post into program.
        updateRadioProgramDisposable?.dispose()
        updateRadioProgramDisposable = programRepository
                .getProgramForDate(DateTime.now().toDate(), true)
                .subscribe({
                    // Post the current program of the selected channel
                    it.firstOrNull { p -> p.channel == channel.value?.systemName }?.let { entry ->
                        program.postValue(entry.epg)
                    }
                    // The flag is cleared even when no entry matches the channel. If channel has
                    // no value, no entry matches and program keeps its previous value.
                    updateRadioIsRunning = false
                }, {
                    Timber.e(it)
                    // The flag is also cleared on error, so a failed request does not block every
                    // later updateRadio call.
                    updateRadioIsRunning = false
                })
    }

    fun releasePlayer() {
        customPlayer.release()
    }

    /**
     * A BehaviorSubject replays the latest player to new subscribers, so late observers still see
     * the player that is active.
     */
    private val iPlayer = BehaviorSubject.create<IPlayer>()
    private val currentPlayerInfo = BehaviorSubject.create<PlayerInfo>()
    /**
     * This must be assigned before releasePlayer runs. Otherwise reading the lateinit property
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var customPlayer: CustomExoPlayer
    private val ad = MutableLiveData<Ad>()
    private val aspectRatio = MutableLiveData<Double>()
    /**
     * Fields declared var here are the ones a setter can swap out. The val fields keep the same
     * object for the lifetime of this ViewModel.
     */
    private var channel = MutableLiveData<ChannelData>()
    private val channels = MutableLiveData<List<ChannelData>>()
    private var channelProgramData = MutableLiveData<MutableList<Pair<ChannelData, ProgramEntry>>>()
    private val channelSorter = MutableLiveData<String>()
    private val contentType = MutableLiveData<StreamingContentType>()
    private val endOfFileEvent = MutableLiveData<StreamingContentType>()
    private var episode = MutableLiveData<Episode>()
    private val error = MutableLiveData<Throwable>()
    private val hideThumbnail = MutableLiveData<Boolean>()
    private val isPipSupported = MutableLiveData<Boolean>()
    private var isUserSeeking = MutableLiveData<Boolean>()
    private val isUserZapping = MutableLiveData<Boolean>()
    private val liveMarkerIsVisible = MutableLiveData<Boolean>()
    private val liveSeekProgress = MutableLiveData<Float>()
    private var lockSeeking = MutableLiveData<Boolean>()
    private val maxSeekProgress = MutableLiveData<Float>()
    private val minSeekProgress = MutableLiveData<Float>()
    private var movie = MutableLiveData<Movie>()
    private val parentalControlError = MutableLiveData<Pair<ServiceError, StreamingContentType>>()
    private val playerAssets = MutableLiveData<Resource<PLayerAssets>>()
    private val posSeekProgress = MutableLiveData<Float>()
    private var program = MutableLiveData<ProgramEntry.Epg>()
    private var programDetails = MutableLiveData<ProgramEntry.Epg.Details>()
    private val previousProgram = MutableLiveData<ProgramEntry.Epg>()
    private val previousProgramAllowed = MutableLiveData<Boolean>()
    private val nextProgram = MutableLiveData<ProgramEntry.Epg>()
    private val nextProgramAllowed = MutableLiveData<Boolean>()
    private val pausingAllowed = MutableLiveData<Boolean>()
    /**
     * This starts as false, so subscribers receive a value at once instead of waiting for the
     * first change.
     */
    private val isInBackground = BehaviorSubject.createDefault(false)
    private val isInRemoteMode = MutableLiveData<Boolean>()
    private val isLiveAllowed = MutableLiveData<Boolean>()
    private val isLiveStreaming = BehaviorSubject.create<Boolean>()
    private var isLiveStreamingLiveData = MutableLiveData<Boolean>()
    private var isPlaying = MutableLiveData<Boolean>()
    private val isPlayingInTimeShift = MutableLiveData<Boolean>()
    private val isRestartAllowed = MutableLiveData<Boolean>()
    private val playerThrowable = MutableLiveData<Throwable>()
    private val isPlayerMinimized = MutableLiveData<Boolean>()
    private var isPlayerPaused = MutableLiveData<Boolean>()
    private val isRadioAnimationEnabled = MutableLiveData<Boolean>()
    private var isPortrait = MutableLiveData<Boolean>()
    private val isBuffering = MutableLiveData<Boolean>()
    private var showBandwithInfo = MutableLiveData<Boolean>()
    private var showSeekLockInfo = MutableLiveData<Boolean>()
    private val widgetVisibility = MutableLiveData<Int>()
    private val textViewTimeProgress = MutableLiveData<String>()
    private val textViewTimeDuration = MutableLiveData<String>()
    private val textViewTimeStart = MutableLiveData<String>()
    private val zoomPlayer = MutableLiveData<Boolean>()
    private val seekbarProgress = MutableLiveData<Int>()
    private val seekbarProgressMax = MutableLiveData<Int>()
    private val seekbarSecondaryProgress = MutableLiveData<Int>()
    private var refreshRateMessageBoxModel = MutableLiveData<MessageBoxModel>()
    private val remoteConnectedDeviceName = MutableLiveData<String>()
    private val thumbnailPreview = MutableLiveData<String>()
    private val zapperContent = BehaviorSubject.create<StreamingContentType>()
    /**
     * A PublishSubject replays nothing. Only subscribers present at the moment of emission receive
     * the content, so a late subscriber will not open the mobile player for an earlier request.
     */
    private val showMobilePlayer = PublishSubject.create<StreamingContentType>()
    private val startStreamContent = BehaviorSubject.create<StreamingContentType>()
    private val selectedSleepTimerOption = BehaviorSubject.create<SleepTimerOption>()
    private val temporaryStreamingQuality = BehaviorSubject.create<StreamingSettingQuality>()
    private val streamingQuality = BehaviorSubject.create<StreamingSettingQuality>()
    private val streamSeekBarData = BehaviorSubject.create<StreamingSeekbar>()
    private val showWatchNext = BehaviorSubject.create<Boolean>()
    /**
     * Like showMobilePlayer, this emits one-off events with no replay.
     */
    private val resetSeekDiffValue = PublishSubject.create<Boolean>()
    private val streamObjectLoaded = BehaviorSubject.create<Boolean>()
}
