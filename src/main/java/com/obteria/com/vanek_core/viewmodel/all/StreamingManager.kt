/*
 * Turns playback requests into StreamingContentType values pushed on requestedStreamContent; the
 * init subscription relays each one to streamContentSubject after saving the old value and the
 * previous channel. The requests cover live and replayed TV, radio, recordings, VOD movies and
 * episodes, and downloads. Most start methods first request inhome info from inhomeRepository and
 * go on in its callback, building unsubscribed stream Singles that travel inside the content. For
 * TV programs, rights from Util choose between live, timeshift, instant restart, an SD sub channel
 * with fallback EPG, or an error; dialogs go out on uiManager.messageBoxSubject. Next-item methods
 * read the active content, so they act only after a start has been relayed.
 */
package com.obteria.com.vanek_core.viewmodel.all

import android.content.Context
import android.widget.TextView

import androidx.media3.exoplayer.offline.Download

import com.obteria.com.vanek_core.infrastructure.ChannelService
import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.com.vanek_core.infrastructure.SettingsService
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.infrastructure.UtilService
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.inhome.InhomeRepository
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.MovieProduct
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.provider.SDFallbackValue
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.remote.StreamType
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.settings.SettingsRepository
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeOff
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodDownload
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodMovie
import com.obteria.com.vanek_core.model.streaming.StreamingStatusJson
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.UtilRepository
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.IPlayer
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Right
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.utils.getEpisodeFromData
import com.obteria.com.vanek_core.utils.getMovieFromData

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.jvm.internal.Ref
import kotlin.random.Random

import org.joda.time.DateTime

import retrofit2.Response

import timber.log.Timber

/**
 * Singleton holding the shared playback state. Every start method ends by emitting content on
 * requestedStreamContent, either directly or from a callback. Because the instance is shared, its
 * subjects and mutable fields such as previousChannel and savedStreamContentForResume are seen by
 * every consumer at once, and a change made through one caller is visible to all.
 */
@Singleton
class StreamingManager @Inject constructor(
    val apiService: StreamingService,
    val vodService: MovieService,
    internal val channelService: ChannelService,
    private val channelDataRepository: ChannelDataRepository,
    internal val programRepository: ProgramRepository,
    internal val recordingRepository: RecordingRepository,
    internal val rightsRepository: RightsRepository,
    private val settingsRepository: SettingsRepository,
    private val utilRepository: UtilRepository,
    internal val uiManager: UIManager,
    private val parentalControlManager: ParentalControlManager,
    internal val inhomeRepository: InhomeRepository,
    internal val app: Context,
) {
    private val TAG = this::class.java.simpleName
    /**
     * Set only by updateContent: false when a reported TV status maps to a TV channel, true when
     * it maps to a radio channel or when a radio status arrives.
     */
    var isRadio =false
    /**
     * Entry point for every content change. It starts without a value, so the init subscription
     * does nothing until the first request, and late subscribers get the latest request replayed.
     */
    val requestedStreamContent = BehaviorSubject.create<StreamingContentType>()

    var debugTextView: TextView? = null
    /**
     * Last TV channel watched before the current one. The init relay keeps it when switching
     * between a channel and its own sub channel, and clears it when non-TV content is requested.
     */
    var previousChannel : ChannelData? = null

    /**
     * Holds the very object that was active when saveStreamForLater ran, with isAutoStarted and
     * progressDate already set on it; it is not a copy.
     */
    var savedStreamContentForResume: StreamingContentType? = null
    /**
     * Reset to false together with the saved content in deleteStreamForLater.
     */
    var startSavedStreamContentOnEnterForeground = false

    /**
     * Active content. The default StreamingContentTypeOff(false) keeps the value non-null before
     * the first request, which stopStreaming and saveStreamForLater rely on to detect the off
     * state.
     */
    val streamContentSubject = BehaviorSubject.createDefault<StreamingContentType>(StreamingContentTypeOff(false))
    /**
     * Receives the replaced content just before streamContentSubject changes, so observers can
     * compare old and new. stopStreaming also pushes into it.
     */
    val streamContentSubjectOldValue = BehaviorSubject.createDefault<StreamingContentType>(StreamingContentTypeOff(false))

    /**
     * Replays the last player instance to late subscribers; it is exposed through
     * getIPlayerSubject.
     */
    internal val iPlayerSubject = BehaviorSubject.create<IPlayer>()

    /**
     * Collects the long-lived subscriptions of this manager. The inhome polling timer is kept
     * apart in timerDisposable so that it can be cleared on its own.
     */
    val compositeDisposable = CompositeDisposable()

    /**
     * Both playback flags start at false and replay their latest state to new subscribers.
     */
    val isPlayingInTimeShift: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    val isPlaying: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * A PublishSubject, unlike the BehaviorSubjects around it, so a subscriber only sees values
     * emitted after it subscribed.
     */
    internal val tunnelingMode = PublishSubject.create<Boolean>()
    /**
     * Reset to false by the init relay on every content change, so bandwidth info never carries
     * over to new content.
     */
    internal val showBandwidthInfo = BehaviorSubject.createDefault<Boolean>(false)

    /**
     * Tags for content reported back into updateContent. updateContent chooses its path by
     * subclass and does nothing for ContentTypeOff.
     */
    open class MediaStatusContentType(val type: String)

    class ContentTypeOff : MediaStatusContentType("off")
    data class ContentTypePVR(val jobId: Int) : MediaStatusContentType("pvr")
    /**
     * In updateContent, programId may match either the active program or its fallbackEPG. A
     * streamType of Live makes the content live, and InstantRestart sets shouldBeStarted.
     */
    data class ContentTypeTv(val channelId: Int, val programId: ULong, val streamType: StreamType?) : MediaStatusContentType("tv")
    data class ContentTypeRadio(val channelId: Int) : MediaStatusContentType("radio")

    /**
     * Polls inhome info periodically until the next content change stops it. The first tick comes
     * after a random delay, then one follows every inhomeInfoUpdateIntervalSec seconds, or every
     * 300 seconds when provider params are missing.
     */
    fun startInhomeTimer() {
        Timber.e("INHOME => startInhomeTimer")

        val providerParams = PrefManager.getInstance(app.applicationContext).getProviderParams()
        // The random delay is drawn from 0 to 150 seconds, because the upper bound is exclusive.
        // For example, a draw of 42 with an interval of 300 gives ticks at 42 s, 342 s and 642 s.
        // The subscription goes into timerDisposable so stopInhomeTimer can cancel it.
        Observable.interval(
            Random.nextInt(0,151).toLong(),
            providerParams?.inhomeInfoUpdateIntervalSec ?: 300L,
            TimeUnit.SECONDS
        )
            .observeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.e("INHOME => timer tick")
                // Each tick is handled on the io scheduler and requests inhome info without a
                // channel, with an InhomeCheckAction bound to this manager as the result handler.
                inhomeRepository.getInhomeInfos(app.applicationContext, null, InhomeCheckAction(this))
            }) {

            }
            .addTo(timerDisposable)
    }

    /**
     * clear() disposes the running timers but leaves timerDisposable usable, so startInhomeTimer
     * can add a new timer later.
     */
    private fun stopInhomeTimer() {
        Timber.e("INHOME => stopInhomeTimer")
        timerDisposable.clear()
    }

    // Remembers the previously watched channel and forwards each requested content to the active stream subject.
    init {
        // Subscribed once for the lifetime of the singleton. Since requestedStreamContent has no
        // initial value, nothing runs during construction.
        requestedStreamContent
            .subscribe( {
                if (it is StreamingContentTypeTv) {
                    // Reads the still-active content before it is replaced, so the old and new
                    // channels can be compared.
                    val oldChannelData = (streamContentSubject.value as? StreamingContentTypeTv)?.channel
                    val newChannelData = it.channel
                    // Skips repeats of the same channel and moves from a channel to its own sub
                    // channel. For example, old channel 10 with sub channel 110 followed by new
                    // channel 110 leaves previousChannel unchanged.
                    if (oldChannelData?.id != newChannelData?.id && oldChannelData?.subChannel?.id!= newChannelData?.id) {
                        // Skips moves from a sub channel back to its parent, e.g. old 110 whose
                        // parent is 10 followed by new 10. When nothing was playing before, the
                        // old channel is null and previousChannel becomes null.
                        if(oldChannelData?.parentChannel == null || oldChannelData.parentChannel?.id != newChannelData?.id) {
                            previousChannel = oldChannelData
                        }
                    }

                }
                else {
                    // Any non-TV request, Off included, forgets the previous channel.
                    previousChannel = null
                }
                // Every content change stops inhome polling, so startInhomeTimer has to be called
                // again for the new content.
                stopInhomeTimer()
                showBandwidthInfo.onNext(false)
                // The old value is published first, so observers of streamContentSubjectOldValue
                // already hold it when streamContentSubject emits the new content.
                streamContentSubject.value?.let {
                    streamContentSubjectOldValue.onNext(it)
                }
                streamContentSubject.onNext(it)
            }){}.addTo(compositeDisposable)
    }

    /**
     * Returns the device clock's current time; no server is contacted.
     */
    fun getServerDateTime(): DateTime {
        return DateTime.now()
    }

    /**
     * Does nothing when playback is already off. Otherwise it tells the server to stop
     * asynchronously and, without waiting for the answer, requests Off carrying the optional
     * throwable, so observers can see why playback ended.
     */
    fun stopStreaming(throwable: Throwable? = null) {
        Timber.e("stopStreaming")
        if (streamContentSubject.value !is StreamingContentTypeOff) {
            sendStreamOff()
                .subscribe({
                   Timber.e("stopStreaming: $it")
                }) {
                    Timber.e("stopStreaming: ${it.localizedMessage}")
                }
                .addTo(compositeDisposable)
            // Records the last requested content as old. The init relay then records
            // streamContentSubject's value again before switching to Off.
            requestedStreamContent.value?.let {
                streamContentSubjectOldValue.onNext(it)
            }
            // Goes through requestedStreamContent rather than streamContentSubject, so the inhome
            // timer stop, the bandwidth reset and the previousChannel reset also happen for Off.
            requestedStreamContent.onNext(StreamingContentTypeOff(false, throwable))
        }
    }

    fun startExampleMovie() {
    }

    /**
     * A cold Single: nothing is sent until someone subscribes, as stopStreaming does.
     */
    fun sendStreamOff(): Single<Response<String>> = apiService.stopStreaming()

    fun getChannel(id: Int): Observable<ChannelData> = channelDataRepository.getChannelForId(id)
    /**
     * Synchronous cache lookup that returns null when the channel is not cached. Recording starts
     * use it as the fallback when a recording has no channel attached.
     */
    fun getCachedChannel(id: Int): ChannelData? = channelDataRepository.getCachedChannelForId(id)

    /**
     * Starts the TV channel whose number equals numberInput and falls back to the first TV
     * channel. The default of -1 always picks the first channel.
     */
    fun startChannelActionWithSpecificChannel(numberInput: Int = -1) {
        Timber.e("startChannelActionWithSpecificChannel")
        // Subscribed with a BiConsumer, so on error the list arrives as null and the handler
        // returns without starting anything.
        channelService.getChannels("tv")
            .subscribeOn(Schedulers.io())
            .subscribe { list, _ ->
                if (list == null) return@subscribe
                val channel = if (numberInput > -1) {
                    // Numbers are compared as strings, so input 5 matches "5" but not "05". With
                    // no match the first channel is used, and an empty list starts nothing.
                    list.tvChannels.firstOrNull { it.number == numberInput.toString() } ?: list.tvChannels.firstOrNull()
                } else {
                    list.tvChannels.firstOrNull()
                }
                // Passed with isAlreadyProofed set to true, since this is an automatic start.
                channel?.let { channelData ->
                    startChannelAction(
                        channel = channelData,
                        isAlreadyProofed = true,
                        additionalAction = {
                            Timber.e("RestartTVWithoutLoadingPL")
                        }
                    )
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * Only hands the request to StartChannelActionHandler as the inhome result callback. Any
     * checks and the emission of content happen inside that handler, using the flags given here.
     */
    fun startChannelAction(
        channel: ChannelData,
        doNotDisturb: Boolean = false,
        isAlreadyProofed: Boolean = false,
        isRetry: Boolean = false,
        additionalAction: () -> Unit = {  },
        isAutoStarted: Boolean = false,
        fallbackProgram: ProgramEntry.Epg? = null,
        confirmInhome: Boolean = false
    ) {
        Timber.e("startChannelAction")
        inhomeRepository.getInhomeInfos(
            app.applicationContext,
            channel,
            StartChannelActionHandler(confirmInhome, channel, this, isAutoStarted, doNotDisturb, isAlreadyProofed, isRetry, additionalAction, fallbackProgram)
        )
    }

    /**
     * Runs additionalAction after the next content change. skip(1) drops the value the
     * BehaviorSubject replays on subscribe, and take(1) takes the first real change and then ends
     * the subscription. ContentMatchHandler gets that change together with the expected content.
     */
    internal fun waitForAdditionalActionExecution(content: StreamingContentType, additionalAction: (() -> Unit)?) {
        if (additionalAction == null) return
        streamContentSubject.skip(1).take(1)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ContentMatchHandler(content, additionalAction)) {
            }
            .addTo(compositeDisposable)
    }

    /**
     * Replay overload: uses the entry's epg and starts it as non-live, not proofed and not auto
     * started.
     */
    fun startProgramAction(
            channel: ChannelData,
            entry: ProgramEntry,
            startPosition: Long? = null,
    ) {
        startProgramAction(
            channel = channel,
            entry = entry.epg,
            startPosition = startPosition,
            isAlreadyProofed = false,
            isAutoStarted = false,
            additionalAction = null,
            live = false
        )
    }

    /**
     * Decides from rights how a program plays: live, replay in timeshift, instant restart, or the
     * SD sub channel with its fallback EPG, possibly after asking the user. A replay that is not
     * available ends in an error box.
     */
    fun startProgramAction(channel: ChannelData, entry: ProgramEntry.Epg, startPosition: Long? = null, live: Boolean = false, isAlreadyProofed: Boolean = false, additionalAction: (() -> Unit)? = null, isAutoStarted: Boolean = false) {
        val ch = channel
        val prog = entry
        // The decision branches below change instRest, ch2 and prog2, and action reads them only
        // when it runs. So the branch's choice of SD channel, fallback program and instant restart
        // is what gets streamed, even when action runs later from a dialog button.
        var instRest = false
        var ch2 = channel
        var prog2 = entry
        // The next-program lookup is bound to the original channel and entry even when the SD
        // fallback is chosen. It is a cold Single handed on to the handler.
        val loadNextProgram: Single<ProgramEntry.Epg> = channelService.getChannelEpgEntryNext(channel.id, entry.id.toString())
        Timber.e("startProgramAction")

        // Wraps the current values in Ref holders at call time, then continues in
        // StartProgramActionInhomeHandler once inhome info is known.
        val action = {
            inhomeRepository.getInhomeInfos(
                app.applicationContext,
                ch2,
                StartProgramActionInhomeHandler(
                    Ref.BooleanRef().apply { element = instRest },
                    this,
                    Ref.ObjectRef<ChannelData>().apply { element = ch2 },
                    Ref.ObjectRef<ProgramEntry.Epg>().apply { element = prog2 },
                    loadNextProgram,
                    isAutoStarted,
                    startPosition,
                    isAlreadyProofed,
                    additionalAction ?: {}
                )
            )
        }

        // Without a known device type no rights are checked: the elvis at the end of this block
        // runs action directly with the original channel and program. A return inside this block
        // leaves the whole method.
        rightsRepository.deviceType.value?.also { deviceType ->
            var mbTitle = app.getLabel(Label.txt_messagebox_title_replay)
            var mbMessage = app.getLabel(Label.txt_replay_fallback, channel.displayName, channel.subChannel?.displayName)
            // Runs when the user ticks the box. It stores SD fallback YES both on the server and
            // in the local settings, so later checks can see the choice.
            val checkBoxAction: (() -> Unit) = {
                settingsRepository.setSDFallback(SettingsService.SDFallbackProxy("YES"))
                    .subscribe {
                        _, _ -> }
                    .addTo(compositeDisposable)
                settingsRepository.sdFallback = SDFallbackValue.YES
            }
            // When the preference asks for it, a dialog appears: Yes runs action, and No closes
            // the box without streaming. Otherwise action runs at once. mbTitle and mbMessage are
            // read when this is called, so the live texts set further down are used.
            val showFallbackMessageBox = {
                if (PrefManager.getInstance(app).askForSDFallback()) {
                    MessageBoxModel(
                        title = mbTitle,
                        message = mbMessage,
                        orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
                        buttons = listOf(
                            MessageBoxModel.ActionData(
                                action = {
                                    action()
                                },
                                text = app.getLabel(Label.txt_yes)
                            ),
                            MessageBoxModel.ActionData(action = null, text = app.getLabel(Label.txt_no))
                        ),
                        checkBoxOption = MessageBoxModel.CheckBoxOption(
                            data = { checkBoxAction() },
                            text = app.getLabel(Label.txt_messagebox_hint),
                            isCheckedPerDefault = false,
                            activateActionString = app.getLabel(Label.txt_yes)
                        )
                    )
                        .also {
                            uiManager.messageBoxSubject.onNext(it)
                        }
                } else {
                    action()
                }
            }

            // All three rights are computed for the original channel and program, not for the SD
            // fallback.
            val instRestAllowed = Util.getInstantRestartRights(ch, prog, deviceType, app.applicationContext)
            val liveAllowed = Util.getWatchingLiveRights(ch, prog, deviceType, app.applicationContext)
            val timeShiftAllowed = Util.getWatchingTimeShiftRights(ch, prog, deviceType, app.applicationContext)

            // A live request is judged by the live right; any other request is judged by the
            // timeshift right.
            val programAllowed = when {
                live -> liveAllowed
                else -> timeShiftAllowed
            }

            when {
                // When not allowed, a replay can still go through instant restart. A live request,
                // or a replay whose instant restart is also NOT_ALLOWED, falls through to the
                // error box below.
                programAllowed == Right.NOT_ALLOWED -> {
                    if (!live) {
                        when (instRestAllowed) {
                            Right.NOT_ALLOWED -> {
                            }
                            // Instant restart is allowed only in SD: switch to the sub channel and
                            // fallback EPG, then ask. If either one is missing, the method returns
                            // silently.
                            Right.ONLY_SD -> {
                                instRest = true
                                ch2 = channel.subChannel ?: return
                                prog2 = prog.fallbackEPG ?: return
                                showFallbackMessageBox()
                                return
                            }
                            else -> {
                                // Instant restart with full rights plays on the original channel,
                                // without a dialog.
                                instRest = true
                                action()
                                return
                            }
                        }
                    }
                    // Reached for live requests and for replays without any instant restart right.
                    MessageBoxModel(
                        title = app.getLabel(Label.txt_error),
                        message = app.getLabel(Label.txt_replay_messagebox_program_not_available_withintime),
                        orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
                        buttons = listOf(
                            MessageBoxModel.ActionData(
                                action = null,
                                text = app.getLabel(Label.txt_ok)
                            )
                        )
                    ).also {
                        uiManager.messageBoxSubject.onNext(it)
                    }
                }
                // SD only: for a replay, full-quality instant restart on the original channel is
                // preferred when it is ALLOWED. Otherwise the SD channel is used, with the live
                // dialog texts when the request is live.
                programAllowed == Right.ONLY_SD -> {
                    if (live || instRestAllowed != Right.ALLOWED) {
                        ch2 = channel.subChannel ?: return
                        prog2 = prog.fallbackEPG ?: return
                        if (live) {
                            mbTitle = app.getLabel(Label.txt_live)
                            mbMessage = app.getLabel(Label.txt_messagebox_sd_fallback_live, channel.displayName, channel.subChannel?.displayName
                            )
                        } else {
                            // For an SD replay, instant restart is flagged only when the fallback
                            // program starts outside the sub channel's timeshift range and instant
                            // restart itself is ONLY_SD.
                            if (!ch2.isInTimeshiftRange(prog2.startDate) && instRestAllowed == Right.ONLY_SD) {
                                instRest = true
                            }
                        }
                        showFallbackMessageBox()
                    } else {
                        instRest = true
                        action()
                    }
                }
                else -> {
                    // Even with full rights, a replay whose start lies outside the timeshift range
                    // falls back to SD when instant restart is allowed only in SD. For example, a
                    // program that started before the channel's timeshift window, with
                    // instRestAllowed ONLY_SD, ends here.
                    if (!live && !ch2.isInTimeshiftRange(prog2.startDate) && instRestAllowed == Right.ONLY_SD) {
                        instRest = true
                        ch2 = channel.subChannel ?: return
                        prog2 = prog.fallbackEPG ?: return
                        showFallbackMessageBox()
                    } else {
                        // Outside the timeshift range with instant restart ALLOWED, the program
                        // stays on the original channel but is flagged as instant restart. Inside
                        // the range, or when live, it plays normally.
                        if (!live && !ch2.isInTimeshiftRange(prog2.startDate) && instRestAllowed == Right.ALLOWED) {
                            instRest = true
                        }
                        action()
                    }
                }
            }
        } ?: action()
    }

    /**
     * Seek variant: it trusts the AllowedProgram that was already evaluated and checks no rights
     * here. A program type of LIVE sets live, INSTANT_RESTART sets instant restart, and any other
     * type leaves both false.
     */
    fun startProgramActionWhileSeeking(
        allowedProgram: PlayerViewModel.AllowedProgram,
        startPosition: Long,
        isAlreadyProofed: Boolean = false,
        isRetry: Boolean = false,
        isAutoStarted: Boolean = false,
        confirmInhome: Boolean = false
    ) {
        val ch = allowedProgram.channel
        val prog = allowedProgram.program

        // Without both a channel and a program, nothing starts.
        if (ch == null || prog == null) return

        val loadNextProgram: Single<ProgramEntry.Epg> = channelService.getChannelEpgEntryNext(
            ch.id,
            prog.id.toString()
        )

        var live = false
        var instRest = false

        when (allowedProgram.programType) {
            PlayerViewModel.ProgramType.LIVE -> live = true
            PlayerViewModel.ProgramType.INSTANT_RESTART -> instRest = true
            else -> {}
        }

        // Hands the request to StartProgramSeekHandler, with live and instRest wrapped in Ref
        // holders and confirmInhome and isRetry passed along.
        inhomeRepository.getInhomeInfos(
            app.applicationContext,
            ch,
            StartProgramSeekHandler(
                confirmInhome,
                Ref.BooleanRef().apply { element = instRest },
                this,
                ch,
                prog,
                loadNextProgram,
                Ref.BooleanRef().apply { element = live },
                isAutoStarted,
                startPosition,
                isAlreadyProofed,
                isRetry
            )
        )
    }

    /**
     * Moves on to the program after the current TV program as an automatic start. The inhome
     * result is ignored; it only decides when the lookup begins.
     */
    fun startNextProgramAction(isLive: Boolean, isInstantRestart: Boolean, withOutLoadingPlaylist: Boolean = false, isPreloaded: Boolean = false) {
        Timber.e("CustomPlayer, startNextProgramAction, withOUtLoadingPlaylist = $withOutLoadingPlaylist")
        // The content is read at call time, so if it changes before the callback, the old channel
        // and program are still used.
        val content = streamContentSubject.value

        inhomeRepository.getInhomeInfos(
            context = app.applicationContext,
            channel = content?.channelData,
            onResult = { _ ->
                val channelData = content?.channelData
                val program = (content as? StreamingContentTypeTv)?.program
                if (channelData != null && program != null) {
                    // Only StreamingContentTypeTv with a program continues. The fetched next entry
                    // goes through the full rights decision in startProgramAction with
                    // isAutoStarted set to true, and a lookup error is only logged.
                    channelService.getChannelEpgEntryNext(channelData.id, program.id.toString())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ nextProgram ->
                            startProgramAction(channelData, nextProgram, live = isLive, isAutoStarted = true)
                        }) {
                            Timber.e(it.localizedMessage)
                        }
                        .addTo(compositeDisposable)
                }
            }
        )
    }

    /**
     * Resumes a recording at the watched position, preferring the temporary value over the stored
     * one. For example, 90 watched seconds start playback at 90000 ms.
     */
    fun resumeRecordingAction(recording: Recording) {
        val watchedSeconds =
            recordingRepository.getTmpWatchedSeconds(recording.jobId)?.toLong() ?: recording.watchedSeconds.toLong()
        // The recording's own channel wins; the cached channel is the fallback and may be null.
        val channel = recording.channel ?: getCachedChannel(recording.chId)

        // Inside the inhome callback, the next recording is resolved first when the repository
        // offers a lookup, so the content can carry it. On a lookup error the BiConsumer receives
        // null, and playback starts without a next recording.
        inhomeRepository.getInhomeInfos(
            context = app.applicationContext,
            channel = channel,
            onResult = { proxy ->
                val disposable = recordingRepository.getNextRecordingForStreaming(recording)?.subscribe { nextRecording, _ ->
                    requestedStreamContent.onNext(StreamingContentTypeRecording(
                        recording,
                        channel,
                        watchedSeconds * 1000,
                        apiService.getRecordingStreamObject(recording.jobId, StreamingService.StreamingV2Parameters(inhomeInfo = proxy)),
                        nextRecording
                    ))
                }

                if (disposable == null) {
                    // When no lookup is offered, playback starts at once without a next recording.
                    requestedStreamContent.onNext(StreamingContentTypeRecording(
                        recording,
                        channel,
                        watchedSeconds * 1000,
                        apiService.getRecordingStreamObject(recording.jobId, StreamingService.StreamingV2Parameters(inhomeInfo = proxy)),
                        null
                    ))
                }
            }
        )


    }

    /**
     * Resolves the next recording before starting, if the repository offers a lookup. A null
     * result and an error both lead to a start with no next recording.
     */
    fun startRecordingAction(recording: Recording, askForResume: Boolean = true) {
        val resolveNext = recordingRepository.getNextRecordingForStreaming(recording)
        val nextRecording = resolveNext?.subscribe { nextRecording, _ ->
            startRecordingActionUnit(recording, nextRecording, askForResume)
        }
        // Here nextRecording is the subscription, which is null only when no lookup is offered.
        if (nextRecording==null)
            startRecordingActionUnit(recording, null, askForResume)
    }
    /**
     * Builds the stream Single inside the inhome callback. It then either starts from the
     * beginning or lets the user choose between starting over and resuming.
     */
    private fun startRecordingActionUnit(recording: Recording, nextRecording: Recording?, askForResume: Boolean) {
        val channel = recording.channel ?: getCachedChannel(recording.chId)

        inhomeRepository.getInhomeInfos(
            context = app.applicationContext,
            channel = channel,
            onResult = { proxy ->
                val recordingStreamObject = apiService.getRecordingStreamObject(recording.jobId, StreamingService.StreamingV2Parameters(inhomeInfo = proxy))
                if (askForResume && recording.paused != null) {
                    // Resume is offered only when more than 10 whole seconds remain between the
                    // pause and the end. Because of integer division, 10.9 s left counts as 10 and
                    // skips the dialog.
                    if ((recording.endDate.time - ((recording.paused?.time) ?: 0)) / 1000 > 10) {
                        // The pause offset is measured from the recording start. A start of
                        // 20:00:00 and a pause at 20:45:30 give 2730 s, shown as 00:45:30 and
                        // resumed at 2730000 ms.
                        val pausedSec: Int = if (recording.paused != null) {
                            ((recording.paused!!.time - recording.startDate.time) / 1000L).toInt()
                        } else 0
                        // Watch starts at a null position, meaning from the beginning; resume
                        // starts at pausedSec converted to milliseconds. The two-dollar
                        // placeholder in the label is replaced by the hh:mm:ss text.
                        uiManager.messageBoxSubject.onNext(
                            MessageBoxModel(
                                title = app.getLabel(Label.txt_messagebox_title_recording),
                                message = app.getLabel(Label.txt_pvr_from_scratch_or_resume),
                                orientation = MessageBoxModel.Companion.Orientation.VERTICAL,
                                buttons = listOf(
                                    MessageBoxModel.ActionData(
                                        action = {
                                            requestedStreamContent.onNext(
                                                StreamingContentTypeRecording(
                                                    recording,
                                                    channel,
                                                    null,
                                                    recordingStreamObject,
                                                    nextRecording
                                                )
                                            )
                                        },
                                        text = app.getLabel(Label.txt_watch)
                                    ),
                                    MessageBoxModel.ActionData(
                                        action = {
                                            requestedStreamContent.onNext(
                                                StreamingContentTypeRecording(
                                                    recording,
                                                    channel,
                                                    pausedSec * 1000L,
                                                    recordingStreamObject,
                                                    nextRecording
                                                )
                                            )
                                        },
                                        text = app.getLabel(Label.txt_resume_at_xx
                                        ).replace(
                                            "${'$'}${'$'}", String.format(
                                                "%02d:%02d:%02d",
                                                pausedSec / 3600,
                                                pausedSec % 3600 / 60,
                                                pausedSec % 60
                                            )
                                        )
                                    )
                                )
                            )
                        )
                        // Returns from the callback, so the direct start below is skipped while
                        // the dialog is shown.
                        return@getInhomeInfos
                    }
                }
                requestedStreamContent.onNext(
                    StreamingContentTypeRecording(
                        recording,
                        channel,
                        null,
                        recordingStreamObject,
                        nextRecording
                    ))
            }
        )
    }

    /**
     * Starts a recording at an explicit position given in seconds, without resolving a next
     * recording.
     */
    fun startRecordingWithPosition(recording: Recording, position: Int, isRetry: Boolean = false, confirmInhome: Boolean = false) {
        val channel = recording.channel ?: getCachedChannel(recording.chId)
        // confirmInhome is written onto the inhome proxy before the proxy goes into the stream
        // parameters. When the proxy is null, the flag is dropped.
        inhomeRepository.getInhomeInfos(
            context = app.applicationContext,
            channel = channel,
            onResult = { proxy ->

                proxy?.confirm = confirmInhome

                requestedStreamContent.onNext(
                    StreamingContentTypeRecording(
                        recording,
                        channel,
                        position * 1000L,
                        apiService.getRecordingStreamObject(recording.jobId, StreamingService.StreamingV2Parameters(inhomeInfo = proxy)),
                        null
                    ))
            }
        )
    }

    /**
     * Turns a reported content status into local content: TV and radio by channel and program ids,
     * recordings by job id. ContentTypeOff and any other subclass do nothing.
     */
    fun updateContent(contentType: MediaStatusContentType) {
        if(contentType is ContentTypeTv) {
            Timber.e("updateContent: pid = ${contentType.programId}, cid = ${contentType.channelId}")
            val isLive = contentType.streamType == StreamType.Live
            val instantRestart = contentType.streamType == StreamType.InstantRestart
            // Reuses the active channel when the ids match either the main pair (channel and
            // program) or the SD pair (sub channel and fallback EPG). For example, channel id 110
            // together with the fallback program id selects the sub channel.
            val channelData = (streamContentSubject.value as? StreamingContentTypeTv).let {
                when {
                    it?.channel?.id == contentType.channelId && it?.program?.id == contentType.programId -> {
                        it?.channel
                    }
                    it?.channel?.subChannel?.id == contentType.channelId && it?.program?.fallbackEPG?.id == contentType.programId -> {
                        it?.channel?.subChannel
                    }
                    else -> null
                }
            }

            // Uses the same matching as the channel above, so the chosen program always belongs to
            // the chosen channel.
            val program = (streamContentSubject.value as? StreamingContentTypeTv).let {
                when {
                    it?.channel?.id == contentType.channelId && it?.program?.id == contentType.programId -> {
                        it?.program
                    }
                    it?.channel?.subChannel?.id == contentType.channelId && it?.program?.fallbackEPG?.id == contentType.programId -> {
                        it?.program?.fallbackEPG
                    }
                    else -> null
                }
            }

            // Values that did not match are loaded. singleOrError fails when the channel
            // observable emits no item or more than one.
            val dataS = channelData?.let {
                Single.just(it)
            } ?: channelDataRepository.getChannelForId(contentType.channelId).singleOrError()

            val programS = program?.let {
                Single.just(it)
            } ?: programRepository.getProgramEntry(contentType.channelId, contentType.programId)

            // Both values are fetched together. On any error, nothing is emitted and the error is
            // logged.
            Single.zip(dataS, programS) { t1, t2 ->
                Pair(t1, t2)
            }
                .subscribeOn(Schedulers.io())
                .subscribe { pair, throwable ->  
                    if (pair != null) {
                        Timber.e("updateContent: channel = ${pair.first.displayName}, program = ${pair.second.name}")
                        // isTV decides between TV and radio content. Both are emitted without a
                        // stream Single, and TV sets shouldBeStarted only for an InstantRestart
                        // status.
                        if(pair.first.isTV) {
                            isRadio = false
                            requestedStreamContent.onNext(
                                StreamingContentTypeTv(
                                    channel = pair.first,
                                    program = pair.second,
                                    live = isLive,
                                    loadStream = null,
                                    nextProgram = null,
                                    shouldBeStarted = instantRestart
                                )
                            )
                        } else {
                            isRadio = true
                            requestedStreamContent.onNext(
                                StreamingContentTypeRadio(
                                    channel = pair.first,
                                    program = pair.second,
                                    live = isLive,
                                    loadStream = null
                                )
                            )
                        }
                    } else {
                        Timber.e("updateContent, data is null")
                    }
                    throwable?.let { Timber.e(it.localizedMessage) } }
                .addTo(compositeDisposable)

        } else if(contentType is ContentTypeRadio) {
            Timber.e("updateContent: cid = ${contentType.channelId}")
            // A radio status loads the channel and the list of current programs. The program is
            // the one whose channel equals the channel's systemName; it is null when nothing
            // matches or systemName is null.
            Single.zip(
                channelDataRepository.getChannelForId(contentType.channelId).singleOrError(),
                programRepository.programNowAsSingle()
            ) { t1, t2 ->
                Pair(t1, t2)
            }
                .subscribeOn(Schedulers.io())
                .subscribe { pair, throwable ->
                    if (pair != null) {
                        val program = pair.second.firstOrNull { pair.first.systemName != null && pair.first.systemName == it.channel }?.epg
                        Timber.e("updateContent: channel = ${pair.first.displayName}, program = ${program?.name}")
                        isRadio = true
                            // Radio content starts live and, unlike the TV path above, carries its
                            // own radio stream Single.
                            requestedStreamContent.onNext(
                                StreamingContentTypeRadio(
                                    channel = pair.first,
                                    program = program,
                                    live = true,
                                    loadStream = apiService.getRadioStreamObject(pair.first.id)
                                )
                            )
                    } else {
                        Timber.e("updateContent, data is null")
                    }
                    throwable?.let { Timber.e(it.localizedMessage) } }
                .addTo(compositeDisposable)
        }
    else if(contentType is ContentTypePVR) {
        // Attaches a channel by matching the recording's chName against TV channel systemNames,
        // then against sub channel systemNames, in which case the sub channel itself is used. With
        // no match, the cached channel looked up by chId is tried below.
        val program = recordingRepository.loadRecordingFromJobId(contentType.jobId).map {
            it.channel = channelDataRepository.tvChannels.value?.firstOrNull { channel -> channel.systemName == it.chName }
                ?: channelDataRepository.tvChannels.value?.firstOrNull { channel -> channel.subChannel?.systemName == it.chName }?.subChannel
            it
        }
            .subscribeOn(Schedulers.io())
        // The recording is loaded on the io scheduler; on error, only the message is logged.
        program.subscribe{ recording, throwable -> if (recording != null) {
            Timber.e("updateContent: jobId = ${recording.jobId}, recoridng name = ${recording.name}")
            // The stream Single here is built without inhome parameters, unlike the other
            // recording starts.
            requestedStreamContent.onNext(
                StreamingContentTypeRecording(
                    recording,
                    recording.channel ?: getCachedChannel(recording.chId),
                    null,
                    apiService.getRecordingStreamObject(recording.jobId),
                    null,
                    false
                )
            )
        } else {
            Timber.e("updateContent, data is null")
        }
            throwable?.let { Timber.e(it.localizedMessage) } }
            .addTo(compositeDisposable)
    }
    }

    /**
     * Forwards the error log to the util repository.
     */
    fun sendErrorLog(errorLogObject: UtilService.LogMessageProxyObject) {
        utilRepository.sendStreamingErrorLog(errorLogObject)
    }

    /**
     * Sends a playback status and, after a successful send, updates the watch progress of the
     * active content. The Retrofit response is not inspected.
     */
    fun sendStatus(status: StreamingStatusJson) {
        Timber.e("~~~> status = $status")
        apiService
            .sendStreamingStatus(status)
            .subscribeOn(Schedulers.io())
            .subscribe ({ response ->
                (streamContentSubject.value as? StreamingContentTypeTv)?.let {
                    // For TV content, rights are reloaded and the result is handed to
                    // MultiroomWatchedSecondsUpdater along with the content and the status.
                    rightsRepository.loadRights()
                        .observeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe (MultiroomWatchedSecondsUpdater(it, status, this)) {
                            Timber.e(it.localizedMessage)
                        }
                        .addTo(compositeDisposable)
                }
                (streamContentSubject.value as? StreamingContentTypeRecording)?.let { streamingContentType ->
                    val recording = streamingContentType.recording
                    // For recordings, watched seconds are measured from epgMinDate to the status
                    // time. An epgMinDate of 20:00:00 and a status at 20:05:30 give 330; zero or
                    // negative values are not stored.
                    streamingContentType.epgMinDate?.let { startTime ->
                        val watchedSeconds = (status.time.millis - startTime.millis) / 1000
                        if (watchedSeconds > 0) {
                            recordingRepository.updateWatchedSeconds(recording.jobId, watchedSeconds.toInt())
                        }
                    }
                }
                Timber.d("Send streaming status to server!")
            }) {
                Timber.e("Error sending streaming status: ${it?.message}")
            }.addTo(compositeDisposable)
    }

    /**
     * Kept apart from compositeDisposable so stopInhomeTimer can cancel timers without touching
     * other subscriptions. It is declared after the init block but is only used from callbacks
     * that run after construction.
     */
    private val timerDisposable = CompositeDisposable()

    /**
     * Preloads the stream of the next TV program and reports it through onSuccess or onError. The
     * return value is null on every path. A missing next program or missing SD fallback pieces end
     * without any callback.
     */
    fun loadNextStream(live: Boolean, nextProgram: ProgramEntry.Epg?, onSuccess: ((StreamObject) -> Unit), onError: (() -> Unit)): Single<StreamObject>? {
        if (nextProgram == null) return null
        var program: ProgramEntry.Epg = nextProgram
        (streamContentSubject.value as? StreamingContentTypeTv)?.let { tv ->
            var channel = tv.channel.parentChannel ?: tv.channel
            if (!live) {
                // Replay only: when instant restart is not allowed and the timeshift right is
                // ONLY_SD, the SD sub channel and fallback EPG are used. An unknown device type
                // counts as MobileOtt.
                if (!Util.isInstantRestartAllowed(channel, nextProgram, rightsRepository.deviceType.value ?: DeviceType.MobileOtt, app.applicationContext)) {
                    if (Util.getWatchingTimeShiftRights(channel, nextProgram, rightsRepository.deviceType.value ?: DeviceType.MobileOtt, app.applicationContext) == Right.ONLY_SD) {
                        program = program.fallbackEPG ?: return null
                        channel = channel.subChannel ?: return null
                    }
                }
            }
            // The Single is stored on the active content as nextStream before it is subscribed, so
            // the content object carries the preloaded stream.
            inhomeRepository.getInhomeInfos(
                context = app.applicationContext,
                channel = channel,
                onResult = { proxy ->
                    tv.nextStream = apiService.getTvStreamObject(
                        channel.id,
                        program.id.toString(),
                        StreamingService.StreamingV2Parameters(inhomeInfo = proxy)
                    )
                    tv.nextStream?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({
                            onSuccess(it)
                        }) {
                            Timber.e("Error -> ${it.localizedMessage}")
                            onError()
                        }
                }
            )
        }
        return null
    }

    internal val inhomeCheckDisposable = CompositeDisposable()

    /**
     * Checks the active content against device-type rights. Live TV needs live rights, non-live TV
     * needs replay rights, and recordings need nPVR rights. Any other content, and TV content
     * without a program, returns true.
     */
    fun checkEmissionRights(deviceType: DeviceType) : Boolean {
        streamContentSubject.value?.let {
            if (it is StreamingContentTypeTv) {
                it.program?.let { program ->
                    if (it.isLiveStreaming && !program.isLiveAllowed(deviceType)) {
                        return false
                    }
                    if (!it.isLiveStreaming && !program.isReplayAllowed(deviceType)) {
                        return false
                    }
                }
            }
            if (it is StreamingContentTypeRecording) {
                if (it.recording != null && !it.recording.isNPVRAllowed(deviceType)) {
                    return false
                }
            }
        }
        return true
    }

    fun getShowBandwidthInfo(): BehaviorSubject<Boolean> {
        return showBandwidthInfo
    }

    fun getTunnelingMode(): PublishSubject<Boolean> {
        return tunnelingMode
    }

    var enableDebugTextView: Boolean = false
        private set

    fun getIPlayerSubject(): BehaviorSubject<IPlayer> {
        return iPlayerSubject
    }

    /**
     * Switches the given content to its SD sub channel and fallback EPG by changing it in place
     * and requesting the same object again; nothing happens when either one is missing. When this
     * object is the active content, the old-value subject receives it already switched.
     */
    fun startFallbackProgramAction(streamingContentType: StreamingContentTypeTv, shouldBeStarted: Boolean = false) {
        val fallbackChannel = streamingContentType.channel.subChannel
        val fallbackProgram = streamingContentType.program?.fallbackEPG

        if (fallbackChannel != null && fallbackProgram != null) {
            streamingContentType.channel = fallbackChannel
            streamingContentType.program = fallbackProgram
            streamingContentType.shouldBeStarted = shouldBeStarted
            requestedStreamContent.onNext(streamingContentType)
        }
    }

    // VOD Video Feature

    fun startVodEntitlement(movie: Movie, movieProduct: MovieProduct, startPosition: Long = 0, forceAudio: String? = null, onAudioSelected: () -> Unit = {}, forceLowestEncryptionLevel: Boolean = false) {
        // Only builds the entitlement Single; it travels into the content unsubscribed. Normally
        // the default query is used. When the lowest encryption level is forced, the query uses
        // the configured protocol and encryption with that level.
        val streamObject = if(!forceLowestEncryptionLevel) {
            vodService.getMovieEntitlement(
                movie.id,
                movieProduct.id
            )
        } else {
            vodService.getMovieEntitlement(
                movie.id,
                movieProduct.id,
                MovieService.EntitlementQuery(
                    protocol = Util.streamingProtocol,
                    encryption = Util.streamingEncryption,
                    encryptionLevel = Util.lowestEncryptionLevel,
                )
            )
        }

        // Drops audio descriptions whose display name contains a parenthesis: "English" and
        // "Deutsch" stay, "English (AD)" goes. A null list starts nothing.
        val audioDescriptions = movieProduct.audioDescriptions?.filter { !it.displayName.contains("(") && !it.displayName.contains(")") }

        if (audioDescriptions != null) {
            // With forceAudio, the first language match starts without a dialog. When nothing
            // matches, nothing starts, and the method returns in both cases.
            if (forceAudio != null) {
                audioDescriptions.firstOrNull { it.language == forceAudio }?.let {
                    requestedStreamContent.onNext(
                        StreamingContentTypeVodMovie(
                            movie = movie,
                            product = movieProduct,
                            audioDescription = it,
                            _startPosition = startPosition,
                            stream = streamObject,
                            encryptionLevel = if(forceLowestEncryptionLevel) Util.lowestEncryptionLevel else Util.getEncryptionLevel()
                        )
                    )
                    onAudioSelected()
                }
                return
            }
            // A single remaining track starts directly. Several tracks, or none, show a selection
            // dialog ending with a cancel button; with no tracks the dialog holds only cancel.
            if (audioDescriptions.size == 1) {
                requestedStreamContent.onNext(
                    StreamingContentTypeVodMovie(
                        movie = movie,
                        product = movieProduct,
                        audioDescription = audioDescriptions[0],
                        _startPosition = startPosition,
                        stream = streamObject,
                        encryptionLevel = if(forceLowestEncryptionLevel) Util.lowestEncryptionLevel else Util.getEncryptionLevel()
                    )
                )
                onAudioSelected()
                return
            }

            // Each track button starts the movie with that track and then calls onAudioSelected.
            // Cancel has no action.
            MessageBoxModel(
                title = app.getLabel(Label.txt_messagebox_title_movie),
                message = app.getLabel(Label.txt_select_audiostream_message),
                orientation = if(Util.isTV) {
                    MessageBoxModel.Companion.Orientation.HORIZONTAL
                } else {
                    MessageBoxModel.Companion.Orientation.VERTICAL
                },
                buttons = audioDescriptions.map { audio ->
                    MessageBoxModel.ActionData(
                        {
                            requestedStreamContent.onNext(
                                StreamingContentTypeVodMovie(
                                    movie = movie,
                                    product = movieProduct,
                                    audioDescription = audio,
                                    _startPosition = startPosition,
                                    stream = streamObject,
                                    encryptionLevel = if(forceLowestEncryptionLevel) Util.lowestEncryptionLevel else Util.getEncryptionLevel()
                                )
                            )
                            onAudioSelected()
                        },
                        audio.displayName,
                        true,
                        false
                    )
                }.toMutableList().also {
                    it.add(
                        MessageBoxModel.ActionData(
                            action = null,
                            text = app.getLabel(Label.txt_cancel)
                        )
                    )
                }
            ).also {
                uiManager.messageBoxSubject.onNext(it)
            }
        }
    }

    /**
     * Loads the episode by series, season and number, then continues with the overload below on
     * the main thread. The product with productId must exist in the loaded episode, since the
     * non-null assertion throws otherwise.
     */
    fun startEpisodeEntitlement(seriesId: Int, seasonNumber: Int, episodeNumber: Int, productId: String, startPosition: Long = 0, forceAudio: String? = null, onAudioSelected: () -> Unit = {}, onCloseAction: () -> Unit = {}) {
        vodService.getEpisodeOfSeriesSeason(
            seriesId = seriesId,
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                startEpisodeEntitlement(it, it.products?.find { it.id == productId }!!, startPosition, forceAudio, onAudioSelected, onCloseAction)
            }) {
                Timber.e("Error -> ${it.localizedMessage}")
            }
            .addTo(compositeDisposable)
    }

    /**
     * Same audio selection as startVodEntitlement, but every start calls onCloseAction before
     * onAudioSelected, and cancel runs onCloseAction as well.
     */
    fun startEpisodeEntitlement(episode: Episode, movieProduct: MovieProduct, startPosition: Long = 0, forceAudio: String? = null, onAudioSelected: () -> Unit = {}, onCloseAction: () -> Unit = {}, forceLowestEncryptionLevel: Boolean = false) {
        val streamObject = if(!forceLowestEncryptionLevel) {
            vodService.getEpisodeEntitlement(
                seriesId = episode.seriesId,
                seasonNumber = episode.seasonNumber,
                episodeNumber = episode.episodeNumber,
                productId = movieProduct.id
            )
        } else {
            vodService.getEpisodeEntitlement(
                seriesId = episode.seriesId,
                seasonNumber = episode.seasonNumber,
                episodeNumber = episode.episodeNumber,
                productId = movieProduct.id,
                entitlementQuery = MovieService.EntitlementQuery(
                    protocol = Util.streamingProtocol,
                    encryption = Util.streamingEncryption,
                    encryptionLevel = Util.lowestEncryptionLevel,
                )
            )
        }

        val audioDescriptions = movieProduct.audioDescriptions?.filter { !it.displayName.contains("(") && !it.displayName.contains(")") }

        if (audioDescriptions != null) {
            if (forceAudio != null) {
                audioDescriptions.firstOrNull { it.language == forceAudio }?.let {
                    requestedStreamContent.onNext(
                        StreamingContentTypeVodEpisode(
                            episode = episode,
                            product = movieProduct,
                            audioDescription = it,
                            _startPosition = startPosition,
                            stream = streamObject,
                            encryptionLevel = if(forceLowestEncryptionLevel) Util.lowestEncryptionLevel else Util.getEncryptionLevel()
                        )
                    )
                    onCloseAction()
                    onAudioSelected()
                }
                return
            }
            if (audioDescriptions.size == 1) {
                requestedStreamContent.onNext(
                    StreamingContentTypeVodEpisode(
                        episode = episode,
                        product = movieProduct,
                        audioDescription = audioDescriptions[0],
                        _startPosition = startPosition,
                        stream = streamObject,
                        encryptionLevel = if(forceLowestEncryptionLevel) Util.lowestEncryptionLevel else Util.getEncryptionLevel()
                    )
                )
                onCloseAction()
                onAudioSelected()
                return
            }

            MessageBoxModel(
                title = app.getLabel(Label.txt_messagebox_title_movie),
                message = app.getLabel(Label.txt_select_audiostream_message),
                orientation = if(Util.isTV) {
                    MessageBoxModel.Companion.Orientation.HORIZONTAL
                } else {
                    MessageBoxModel.Companion.Orientation.VERTICAL
                },
                buttons = audioDescriptions.map { audio ->
                    MessageBoxModel.ActionData(
                        {
                            requestedStreamContent.onNext(
                                StreamingContentTypeVodEpisode(
                                    episode = episode,
                                    product = movieProduct,
                                    audioDescription = audio,
                                    _startPosition = startPosition,
                                    stream = streamObject,
                                    encryptionLevel = if(forceLowestEncryptionLevel) Util.lowestEncryptionLevel else Util.getEncryptionLevel()
                                )
                            )
                            onCloseAction()
                            onAudioSelected()
                        },
                        audio.displayName,
                        true,
                        false
                    )
                }.toMutableList().also {
                    // Unlike the movie dialog, cancel here carries onCloseAction, so the caller is
                    // notified even when nothing starts.
                    it.add(
                        MessageBoxModel.ActionData(
                            action = onCloseAction,
                            text = app.getLabel(Label.txt_cancel)
                        )
                    )
                }
            ).also {
                uiManager.messageBoxSubject.onNext(it)
            }
        }
    }


    /**
     * Preloads the next episode's entitlement at the active episode's encryption level, stores it
     * as nextStream and returns the subscription. Returns null when the active content is not an
     * episode.
     */
    fun loadNextEpisodeEntitlement(seriesId: Int, seasonNumber: Int, episodeNumber: Int, productId: String, onSuccess: ((StreamObject) -> Unit), onError: (() -> Unit)): Disposable? {
        var returnValue: Disposable? = null
        (streamContentSubject.value as? StreamingContentTypeVodEpisode)?.let {
            it.nextStream =  vodService.getEpisodeEntitlement(
                seriesId = seriesId,
                seasonNumber = seasonNumber,
                episodeNumber = episodeNumber,
                productId = productId,
                entitlementQuery = MovieService.EntitlementQuery(
                    protocol = Util.streamingProtocol,
                    encryption = Util.streamingEncryption,
                    encryptionLevel = it.encryptionLevel,
                )
            )

            it.nextStream?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    onSuccess(it)
                }) {
                    Timber.e("Error -> ${it.localizedMessage}")
                    onError()
                }?.let {
                    returnValue = it
                }
        }
        return returnValue
    }

    /**
     * Starts the episode named by watchNext of the active episode at position 0, keeping the
     * product id, audio language and encryption level.
     */
    fun startNextEpisodeEntitlement(withOutLoadingPlaylist: Boolean = true, isPreloaded: Boolean = true, onError: (() -> Unit) = {}) {
        (streamContentSubject.value as? StreamingContentTypeVodEpisode)?.let { episodeContent ->
            episodeContent.episode.watchNext?.let { watchNext ->
                vodService.getEpisodeOfSeriesSeason(
                    seriesId = watchNext.seriesId,
                    seasonNumber = watchNext.seasonNumber,
                    episodeNumber = watchNext.episodeNumber
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ nextEpisode ->
                        val movieProduct = nextEpisode.products?.find { product -> product.id == watchNext.productId }
                        // Continuity rule: the next episode must offer the same product and the
                        // same audio language, otherwise onError runs. For example, German audio
                        // in the current episode but only English in the next one calls onError.
                        val audioDescription = movieProduct?.audioDescriptions?.firstOrNull { audio -> audio.language == episodeContent.audioDescription.language }

                        if (movieProduct != null && audioDescription != null) {
                            requestedStreamContent.onNext(
                                StreamingContentTypeVodEpisode(
                                    episode = nextEpisode,
                                    product = movieProduct,
                                    audioDescription = audioDescription,
                                    _startPosition = 0L,
                                    stream = vodService.getEpisodeEntitlement(
                                        seriesId = watchNext.seriesId,
                                        seasonNumber = watchNext.seasonNumber,
                                        episodeNumber = watchNext.episodeNumber,
                                        productId = watchNext.productId,
                                        entitlementQuery = MovieService.EntitlementQuery(
                                            protocol = Util.streamingProtocol,
                                            encryption = Util.streamingEncryption,
                                            encryptionLevel = episodeContent.encryptionLevel,
                                        )
                                    ),
                                    encryptionLevel = episodeContent.encryptionLevel
                                )
                            )
                        } else {
                            onError()
                        }
                    }) {
                        Timber.e("Error -> ${it.localizedMessage}")
                        onError()
                    }
            }
        }
    }

    /**
     * Variant without an error callback: a failed load, a missing product or a missing audio
     * language is only logged.
     */
    fun startNextVodEpisodeEntitlement() {
        (streamContentSubject.value as? StreamingContentTypeVodEpisode)?.let { episodeContent ->
            episodeContent.episode.watchNext?.let { watchNext ->
                vodService.getEpisodeOfSeriesSeason(
                    seriesId = watchNext.seriesId,
                    seasonNumber = watchNext.seasonNumber,
                    episodeNumber = watchNext.episodeNumber
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The entitlement Single is built before the product check and is used
                        // only when a product and a matching audio track exist.
                        vodService.getEpisodeEntitlement(
                            seriesId = watchNext.seriesId,
                            seasonNumber = watchNext.seasonNumber,
                            episodeNumber = watchNext.episodeNumber,
                            productId = watchNext.productId,
                            entitlementQuery = MovieService.EntitlementQuery(
                                protocol = Util.streamingProtocol,
                                encryption = Util.streamingEncryption,
                                encryptionLevel = episodeContent.encryptionLevel,
                            )
                        ).let { streamObject ->
                            it.products?.find { product -> product.id == watchNext.productId }?.let { movieProduct ->

                                val audioDescription = movieProduct.audioDescriptions?.firstOrNull { audioDescription -> audioDescription.language == episodeContent.audioDescription.language}

                                if(audioDescription != null) {
                                    requestedStreamContent.onNext(
                                        StreamingContentTypeVodEpisode(
                                            episode = it,
                                            product = movieProduct,
                                            audioDescription = audioDescription,
                                            _startPosition = 0L,
                                            stream = streamObject,
                                            encryptionLevel = episodeContent.encryptionLevel
                                        )
                                    )
                                }
                                else {
                                    Timber.e("AudioDescription is null")
                                }

                            } ?: Timber.e("Product is null")
                        }
                    }) {
                        Timber.e("Error: ${it.localizedMessage}")
                    }
            }
        }
    }

    /**
     * Preloads the stream of recording jobId, using inhome info for the active recording's
     * channel, and stores it as nextStream. Nothing happens when the active content is not a
     * recording.
     */
    fun loadNextPvrEntitlement(jobId: Int, onSuccess: ((StreamObject) -> Unit), onError: (() -> Unit)) {
        (streamContentSubject.value as? StreamingContentTypeRecording)?.let {
            inhomeRepository.getInhomeInfos(
                context = app.applicationContext,
                channel = it.channel,
                onResult = { proxy ->
                    it.nextStream =  apiService.getRecordingStreamObject(
                        jobId,
                        StreamingService.StreamingV2Parameters(
                            inhomeInfo = proxy
                        )
                    )

                    it.nextStream?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({ streamObject ->
                            onSuccess(streamObject)
                        }) { throwable ->
                            Timber.e("Error -> ${throwable.localizedMessage}")
                            onError()
                        }
                }
            )
        }
    }

    /**
     * Loads the recording named by watchNext of the active recording and starts it from the
     * beginning, without a next recording. Inhome info is requested for the active recording's
     * channel, not the next one's.
     */
    fun startNextPvrEntitlement(withOutLoadingPlaylist: Boolean = true, isPreloaded: Boolean = true, onError: (() -> Unit) = {}) {
        (streamContentSubject.value as? StreamingContentTypeRecording)?.let {
            it.recording.watchNext?.let { watchNext ->
                recordingRepository.loadRecordingFromJobId(watchNext.jobId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ nextRecording ->

                        inhomeRepository.getInhomeInfos(
                            context = app.applicationContext,
                            channel = it.channel,
                            onResult = { proxy ->

                                requestedStreamContent.onNext(
                                    StreamingContentTypeRecording(
                                        nextRecording,
                                        nextRecording.channel ?: getCachedChannel(nextRecording.chId),
                                        null,
                                        apiService.getRecordingStreamObject(nextRecording.jobId, StreamingService.StreamingV2Parameters(inhomeInfo = proxy)),
                                        null
                                    )
                                )

                            }
                        )

                    }) {
                        Timber.e("Error -> ${it.localizedMessage}")
                        // A load failure calls onError; the inhome and start steps have no error
                        // path here.
                        onError()
                    }
            }
        }
    }

    /**
     * Same flow as startNextPvrEntitlement, but errors are only logged.
     */
    fun startNextPvrEpisodeEntitlement() {
        (streamContentSubject.value as? StreamingContentTypeRecording)?.let {
            it.recording.watchNext?.let { watchNext ->
                recordingRepository.loadRecordingFromJobId(watchNext.jobId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ nextRecording ->

                        inhomeRepository.getInhomeInfos(
                            context = app.applicationContext,
                            channel = it.channel,
                            onResult = { proxy ->

                                requestedStreamContent.onNext(
                                    StreamingContentTypeRecording(
                                        nextRecording,
                                        nextRecording.channel ?: getCachedChannel(nextRecording.chId),
                                        null,
                                        apiService.getRecordingStreamObject(nextRecording.jobId, StreamingService.StreamingV2Parameters(inhomeInfo = proxy)),
                                        null
                                    )
                                )

                            }
                        )

                    }) {
                        Timber.e("Error: ${it.localizedMessage}")
                    }
            }
        }
    }

    /**
     * Delegates to UnlockContentHandler once inhome info for the content's channel is known,
     * passing the optional pins and the result callback.
     */
    fun unlockContent(streamContent: StreamingContentType, fskPin: String? = null, adultPin: String? = null, accessResultAction: (() -> Unit) = { }) {
        val channel = streamContent.channelData

        inhomeRepository.getInhomeInfos(
            context = app.applicationContext,
            channel = channel,
            onResult = UnlockContentHandler(streamContent, accessResultAction, this, fskPin, adultPin)
        )
    }

    /**
     * Plays a downloaded movie or episode, with the download id deciding the kind and "_movie"
     * checked first. Any exception, such as audioDescriptions[0] on an empty list, is caught and
     * logged.
     */
    fun startVodMovieDownload(download: Download, resume: Boolean = false) {
        try {
            val id = download.request.id
            // The stored progress pair is copied onto the rebuilt object: first as watched
            // seconds, second as progress.
            val progress = PrefManager.getInstance(app).getProgressForDownload(id)
            if (id.contains("_movie")) {
                val movie = download.request.getMovieFromData()
                if (movie != null) {
                    movie.watchedSeconds = progress.first
                    movie.progress = progress.second

                    // Tracks come from the highest-resolution product, with parenthesised names
                    // dropped. A null list starts nothing.
                    val audioDescriptions = movie.getHighestResProduct()?.audioDescriptions?.filter { !it.displayName.contains("(") && !it.displayName.contains(")") }

                    if (audioDescriptions != null) {
                        // Several tracks open a selection dialog whose cancel does nothing, and
                        // one track starts directly. With resume, playback starts at
                        // watchedSeconds * 1000 (125 s gives 125000 ms); otherwise it starts at 0.
                        if (audioDescriptions.size > 1) {
                            MessageBoxModel(
                                title = app.getLabel(Label.txt_messagebox_title_movie),
                                message = app.getLabel(Label.txt_select_audiostream_message),
                                orientation = MessageBoxModel.Companion.Orientation.VERTICAL,
                                buttons = audioDescriptions.map { audio ->
                                    MessageBoxModel.ActionData(
                                        {
                                            requestedStreamContent.onNext(
                                                StreamingContentTypeVodDownload(
                                                    movie,
                                                    download,
                                                    audio,
                                                    (if(resume) movie.watchedSeconds.toLong() * 1000 else 0L),
                                                    null
                                                )
                                            )
                                        },
                                        audio.displayName,
                                        true,
                                        false
                                    )
                                }.toMutableList().also {
                                    it.add(
                                        MessageBoxModel.ActionData(
                                            action = {},
                                            text = app.getLabel(Label.txt_cancel)
                                        )
                                    )
                                }
                            ).also {
                                uiManager.messageBoxSubject.onNext(it)
                            }
                        }
                        else {
                            requestedStreamContent.onNext(
                                StreamingContentTypeVodDownload(
                                    movie,
                                    download,
                                    audioDescriptions[0],
                                    (if(resume) movie.watchedSeconds.toLong() * 1000 else 0L),
                                    null
                                )
                            )
                        }
                    }

                }
            }
            else if (id.contains("_episode")) {
                // Episode downloads follow the same steps as movie downloads, with the progress
                // and tracks taken from the episode.
                val episode = download.request.getEpisodeFromData()
                if (episode != null) {
                    episode.watchedSeconds = progress.first
                    episode.progress = progress.second

                    val audioDescriptions = episode.getHighestResProduct()?.audioDescriptions?.filter { !it.displayName.contains("(") && !it.displayName.contains(")") }

                    if (audioDescriptions != null) {
                        if (audioDescriptions.size > 1) {
                            MessageBoxModel(
                                title = app.getLabel(Label.txt_messagebox_title_movie),
                                message = app.getLabel(Label.txt_select_audiostream_message),
                                orientation = MessageBoxModel.Companion.Orientation.VERTICAL,
                                buttons = audioDescriptions.map { audio ->
                                    MessageBoxModel.ActionData(
                                        {
                                            requestedStreamContent.onNext(
                                                StreamingContentTypeVodDownload(
                                                    episode,
                                                    download,
                                                    audio,
                                                    (if(resume) episode.watchedSeconds.toLong() * 1000 else 0L),
                                                    null
                                                )
                                            )
                                        },
                                        audio.displayName,
                                        true,
                                        false
                                    )
                                }.toMutableList().also {
                                    it.add(
                                        MessageBoxModel.ActionData(
                                            action = {},
                                            text = app.getLabel(Label.txt_cancel)
                                        )
                                    )
                                }
                            ).also {
                                uiManager.messageBoxSubject.onNext(it)
                            }
                        }
                        else {
                            requestedStreamContent.onNext(
                                StreamingContentTypeVodDownload(
                                    episode,
                                    download,
                                    audioDescriptions[0],
                                    (if(resume) episode.watchedSeconds.toLong() * 1000 else 0L),
                                    null
                                )
                            )
                        }

                    }

                }
            }
        } catch (t: Throwable) {
            Timber.e(t.localizedMessage)
        }
        Timber.e("Donwload => StremingManager startVodMovieDownload")
    }

    /**
     * Keeps the active content for a later restart, marked as auto started and carrying the resume
     * timestamp. Off content is ignored.
     */
    fun saveStreamForLater(timeStampForResume: DateTime?) {
        streamContentSubject.value?.let {
            if (it is StreamingContentTypeOff) {
                return
            }
            // The active object itself is changed, so the content currently playing shows the same
            // flags and timestamp.
            it.isAutoStarted = true
            it.progressDate = timeStampForResume
            savedStreamContentForResume = it
            Timber.e("saveStreamForLater, savedStreamContentForResume = ${savedStreamContentForResume}")
        }
    }

    /**
     * Clears the restart flag and the saved content together, so no stale content can be restarted
     * later.
     */
    fun deleteStreamForLater() {
        startSavedStreamContentOnEnterForeground = false
        savedStreamContentForResume = null
    }
}
