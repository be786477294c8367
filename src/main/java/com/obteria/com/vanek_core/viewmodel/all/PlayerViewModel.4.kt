package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import android.content.Context
import android.view.SurfaceView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.media3.exoplayer.ExoPlayer
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.streaming.SleepTimerOption
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodDownload
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodMovie
import com.obteria.com.vanek_core.utils.PlayerInfo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.DateTime
import timber.log.Timber

// This file shows one part of the PlayerViewModel class. This part covers toggling the
// widget visibility, handling playback progress and unlocking content, and selecting
// audio, subtitles, sleep timer and committing or clearing asset selection.
// Members used here but declared in other parts:
//   val player: IPlayer
//   private fun restartWidgetFadeOut()
//   fun requestPlayerAssetSelection()
//   val selectedSleepTimerOption: BehaviorSubject<SleepTimerOption>
class PlayerViewModel(application: Application) : AndroidViewModel(application) {

    internal lateinit var streamingManager: StreamingManager
    internal lateinit var context: Context
    internal lateinit var currentPlayerInfo: BehaviorSubject<PlayerInfo>
    private lateinit var program: MutableLiveData<ProgramEntry.Epg>
    private lateinit var widgetVisibility: MutableLiveData<Int>
    private lateinit var isInRemoteMode: MutableLiveData<Boolean>
    private lateinit var error: MutableLiveData<Throwable>
    private lateinit var compositeDisposable: CompositeDisposable
    private lateinit var disposable: CompositeDisposable
    private lateinit var exoPlayer: ExoPlayer
    private var streamStatusDisposable: Disposable? = null
    private var timeProgressDisposable: Disposable? = null
    private var streamingSeekbarDisposable: Disposable? = null
    private var setPositionAfterSeekingDisposable: Disposable? = null
    private var smoothSeekbarDisposable: Disposable? = null
    private var timerOfFiveSecondsDisposable: Disposable? = null
    internal lateinit var seekPosition: BehaviorSubject<Long>

    private lateinit var streamContentConsumer: Consumer<StreamingContentType>
    private var streamContentDisposable: Disposable? = null

    companion object {
        const val WIDGET_VISIBILITY_HIDDEN = 4  // INVISIBLE
        const val WIDGET_VISIBILITY_VISIBLE = 0 //VISIBLE
    }

    /**
     * In remote mode the widget is only ever shown, never hidden, and the fade-out timer is left
     * alone.
     */
    fun toggleWidgetVisibility(restartWidgetTimer: Boolean) {
        Timber.e("onPlayerViewClicked")
        if (isInRemoteMode.value == true) {
            widgetVisibility.postValue(WIDGET_VISIBILITY_VISIBLE)
        } else {
            // postValue delivers later on the main thread, so value can still hold the previous
            // state if a post is pending.
            if (widgetVisibility.value == null || widgetVisibility.value != WIDGET_VISIBILITY_VISIBLE || restartWidgetTimer) {
                widgetVisibility.postValue(WIDGET_VISIBILITY_VISIBLE)
                restartWidgetFadeOut()
            } else {
                widgetVisibility.postValue(WIDGET_VISIBILITY_HIDDEN)
                // Disposing the pending fade timer stops it from acting on a widget the user has
                // already hidden.
                timerOfFiveSecondsDisposable?.dispose()
            }
        }
    }

    /**
     * Restarting the fade-out first keeps the widget on screen while the user drags the seekbar.
     */
    fun onProgressChanged(seekProgress: Float) {
        restartWidgetFadeOut()
        // Each branch yields a length in seconds, and the trailing * 1000 turns it into
        // milliseconds. Content of no listed type, or no content at all, gives 0, so the seek
        // position becomes 0.
        val startTime = when (val content = streamingManager.streamContentSubject.value) {
            is StreamingContentTypeTv -> {
                (content.program?.actualDuration ?: 0).toLong()
            }

            is StreamingContentTypeRadio -> {
                (content.program?.actualDuration ?: 0).toLong()
            }

            is StreamingContentTypeRecording -> {
                (content.recording?.duration ?: 0).toLong()
            }

            is StreamingContentTypeVodMovie -> {
                // PlayerInfo.duration is divided by 1000 before the * 1000 below, which drops
                // sub-second parts: 90500 becomes 90 and then 90000.
                currentPlayerInfo.value?.let { it.duration / 1000 } ?: 0L
            }

            is StreamingContentTypeVodEpisode -> {
                currentPlayerInfo.value?.let { it.duration / 1000 } ?: 0L
            }

            is StreamingContentTypeVodDownload -> {
                currentPlayerInfo.value?.let { it.duration / 1000 } ?: 0L
            }
            else -> {
                0L
            }
        } * 1000

        val startDate = when (val content = streamingManager.streamContentSubject.value) {
            is StreamingContentTypeTv -> {
                content.startDateForSeekbar
            }

            is StreamingContentTypeRadio -> {
                content.startDateForSeekbar
            }

            is StreamingContentTypeRecording -> {
                content.startDateForSeekbar
            }
            else -> {
                DateTime(0)
            }
        }

        if (startDate != DateTime(0)) {
        }
        // seekProgress scales the full length, e.g. a 3600 s programme at 0.25 gives 900000.
        seekPosition.onNext((startTime * seekProgress).toLong())
    }

    /**
     * Lock errors are recognised only by their exact localizedMessage text. Any other error simply
     * restarts the current content.
     */
    fun startUnlockedContent() {
        when {
            error.value?.localizedMessage == "PARENTAL_LOCKED_ERROR" -> {

                // The flags are set on the content object held by the subject, and then that same
                // object is re-requested. If the subject is empty, nothing is requested.
                streamingManager.streamContentSubject.value?.apply {
                    autoStarted = false
                    shouldBeStarted = true
                    alreadyProofed = true
                    withOutLoadingPlaylist = false
                }?.run { streamingManager.requestedStreamContent.onNext(this) }
            }

            error.value?.localizedMessage == "ADULT_LOCKED_ERROR" -> {

                streamingManager.streamContentSubject.value?.apply {
                    autoStarted = false
                    shouldBeStarted = true
                    alreadyProofed = true
                    withOutLoadingPlaylist = false
                }?.run { streamingManager.requestedStreamContent.onNext(this) }
            }
            else -> {
                if (streamingManager.streamContentSubject.hasValue()) {
                    // The earlier subscription is disposed first so that streamContentConsumer is
                    // never attached twice.
                    streamContentDisposable?.dispose()
                    // shouldBeStarted must be set before subscribing, because the BehaviorSubject
                    // replays its current value to the consumer straight away.
                    streamingManager.streamContentSubject.value?.apply {
                        shouldBeStarted = true
                    }
                    streamContentDisposable = streamingManager.streamContentSubject
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(streamContentConsumer)
                        .addTo(compositeDisposable)
                }
            }
        }
    }

    /**
     * With disposeOnly the player keeps playing and only the progress and status subscriptions
     * end. withStopStreaming also tells the streaming manager to stop.
     */
    fun stopPlayer(withStopStreaming: Boolean = true, disposeOnly: Boolean = false) {
        Timber.e("stopPlayer")
        streamStatusDisposable?.dispose()
        setPositionAfterSeekingDisposable?.dispose()
        smoothSeekbarDisposable?.dispose()
        streamingSeekbarDisposable?.dispose()
        timeProgressDisposable?.dispose()
        if (!disposeOnly) {
            player.stop()
        }
        if (withStopStreaming) {
            streamingManager.stopStreaming()
        }
    }

    fun setPlayerVolume(vol: Float) {
        player.setVolume(vol)
    }

    fun setupPlayer(view: SurfaceView, imaVideoPlayerView: SurfaceView? = null) {
        Timber.e("setupPlayer")
        player.setup(
            context,
            view,
            exoPlayer,
            imaVideoPlayerView
        )
    }

    fun selectAudio(language: String) {
        // Single.just on the main thread runs the change on the main thread, and the error
        // consumer logs a failure instead of throwing.
        Single.just(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                player.assetSelection.apply {
                    selectAudio(language)
                }
                // Requesting the selection again publishes the changed audio choice.
                requestPlayerAssetSelection()
            }, {
                Timber.e(it)
            })
    }

    fun selectSubtitle(selectionId: Int) {
        Single.just(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                player.assetSelection.apply {
                    selectSubtitle(selectionId)
                }
                requestPlayerAssetSelection()
            }, {
                Timber.e(it)
            })
    }

    fun selectSleepTimer(id: Int) {
        Single.just(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // first throws if no option has this id. The error is only logged and
                // selectedSleepTimerOption keeps its previous value.
                selectedSleepTimerOption.onNext(
                    SleepTimerOption.getSleepTimerOptions(context).first { it.id == id }
                )
            }, {
                Timber.e(it)
            })
    }

    fun commitAssetSelection() {
        Single.just(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                player.assetSelection.apply {
                    commitSelection()
                }
                // Requesting after the commit makes observers see the committed state.
                requestPlayerAssetSelection()
            }, {
                Timber.e(it)
            })
    }

    fun clearAssetSelection() {
        Single.just(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                player.assetSelection.apply {
                    clearSelection()
                }
            }, {
                Timber.e(it)
            })
    }

    fun isPlayerInitialized() = player.isInitialized()
}
