/*
 * Connects the app's player interface to a Google Cast receiver session and mirrors the receiver's
 * state back into Rx subjects. setCastSession stores the session, registers the RemoteMediaClient
 * callback and maps playerState onto buffering and error updates. startPlayback builds a MediaInfo
 * from a streaming-service request path plus JSON custom data and loads it on the receiver once
 * sendStreamOff finishes or fails. Each receiver status update pushes the player state and live
 * flag and restarts a once-per-second ticker that emits PlayerInfo by content type. Metadata
 * updates turn the receiver's custom data back into StreamingManager content types, which
 * setCastSession's subscription writes into streamContent.
 */
package com.obteria.com.vanek_core.utils

import android.content.Context
import android.view.SurfaceView

import androidx.media3.exoplayer.ExoPlayer

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.model.DeviceInfo
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.remote.StreamType
import com.obteria.com.vanek_core.model.streaming.PLayerAssets
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality
import com.obteria.com.vanek_core.model.streaming.StreamingStatusJson
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import org.joda.time.DateTime
import org.json.JSONObject

import retrofit2.Call

import timber.log.Timber

/**
 * Singleton that acts both as the player and as its own asset selection; the selection hooks below
 * do nothing and isAssetsEnabled is false.
 */
@Suppress("EXPERIMENTAL_FEATURE_WARNING", "EXPERIMENTAL_API_USAGE")
@Singleton
class ChromeCastPlayer @Inject constructor(private var context: Context, streamingManager: StreamingManager, val apiService: StreamingService) : BasePlayer(streamingManager), PlayerAssetSelection {

	override val assetSelection: PlayerAssetSelection = this
	override val playerAssets: BehaviorSubject<Resource<PLayerAssets>>? = null
	/**
	 * Fed by the status-update ticker with position, duration and a flag; reset() pushes zeros.
	 */
	override var playerInfo: Subject<PlayerInfo> = BehaviorSubject.create()
	/**
	 * PlayerError(null) clears a previous error; it is emitted on message-free status updates, on
	 * PLAYING and after each load request.
	 */
	override val error: Subject<PlayerError> = BehaviorSubject.create()
	override val streamStatus: StreamingStatusJson? = null
	/**
	 * Stays empty until setCastSession pushes the cast device's friendly name.
	 */
	override val remoteDeviceName: Subject<String> = BehaviorSubject.createDefault("")

	private val TAG = this::class.java.simpleName
	/**
	 * Placed between the stored domain and the request's encoded path, so domain D and path /p
	 * give D/dri/p.
	 */
	private val DOMAIN_POSTFIX = "/dri"

	override val playerCompletable: BehaviorSubject<Completable> = BehaviorSubject.create()
	/**
	 * Content being cast, set by startPlayback and by the metadata round trip in setCastSession;
	 * the ticker and onMetadataUpdated branch on its subtype each time they run.
	 */
	val streamContent: BehaviorSubject<StreamingContentType> = BehaviorSubject.create()
	/**
	 * Holds the receiver's isLiveStream flag from the latest status update; isLiveStreaming reads
	 * false before the first update.
	 */
	private val isLiveStreamSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
	/**
	 * A PublishSubject, so only content emitted after setCastSession subscribes reaches
	 * streamContent.
	 */
	private val mediaInfoStreamContent: PublishSubject<StreamingManager.MediaStatusContentType> = PublishSubject.create()
	override val playerThrowable: Subject<Throwable> = BehaviorSubject.create()

	/**
	 * Always 0; progress is reported through playerInfo.
	 */
	override val duration: Long
		get() = 0L

	override var streamingSeekbar: Subject<StreamingSeekbar> = BehaviorSubject.createDefault(StreamingSeekbar.min)

	/**
	 * These getters read the current value of the t* subjects, giving 0 if a subject was replaced
	 * by something other than a BehaviorSubject.
	 */
	override val utcPosition: Long
		get() = (tPositionUTC as? BehaviorSubject<Long>)?.value ?: 0L

	override val position: Long
		get() = (tPosition as? BehaviorSubject<Long>)?.value ?: 0L

	override val minPosition: Long
		get() = (tMinPosition as? BehaviorSubject<Long>)?.value ?: 0L

	override val maxPosition: Long
		get() = (tMaxPosition as? BehaviorSubject<Long>)?.value ?: 0L

	override val isLiveStreaming: Boolean
		get() = isLiveStreamSubject.value ?: false

	/**
	 * True once the receiver has reported any state above UNKNOWN, IDLE included.
	 */
	override val isInitialized: Boolean
		get() = (playerState.value ?: MediaStatus.PLAYER_STATE_UNKNOWN) > MediaStatus.PLAYER_STATE_UNKNOWN

	override val isAssetsEnabled: Boolean
		get() = false

	private val compositeDisposable = CompositeDisposable()
	private var session: CastSession? = null
	private var playerStateDisposable: Disposable? = null

	/**
	 * On TV without a receiver duration, the duration is estimated as now minus this 15 s offset
	 * minus the EPG start.
	 */
	val liveOffsetMs = 15 * 1000L

	/**
	 * Registered in setCastSession and unregistered in stop.
	 */
	private val remoteMediaClientCallback = object : RemoteMediaClient.Callback() {

		override fun onStatusUpdated() {
			// A non-empty "message" in the receiver's custom data becomes a PlayerError; any other
			// update clears the error.
			val statusMessage = session?.remoteMediaClient?.mediaStatus?.customData?.getString("message")
			Timber.e("onStatusUpdate, statusMessage = $statusMessage")
			if (!statusMessage.isNullOrEmpty())
				error.onNext(PlayerError(Throwable(statusMessage)))
			else error.onNext(PlayerError(null))

			session?.remoteMediaClient?.let { isLiveStreamSubject.onNext(it.isLiveStream) }

			session?.remoteMediaClient?.let { playerState.onNext(it.playerState) }

			// Disposing the previous completable and ticker first means at most one ticker runs,
			// restarted on every status update.
			onStatusUpdateDisposable?.dispose()
			onStatusUpdateDisposable = Completable.fromAction {
				session?.remoteMediaClient?.let { remoteMediaClient ->
					intervalDisposable?.dispose()
					// First tick after 500 ms, then every 1000 ms, handled on the main thread;
					// streamContent is reread on each tick.
					intervalDisposable = Observable.interval(500, 1000, TimeUnit.MILLISECONDS)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe {
								val streamContent = streamContent.value

								if (streamContent is StreamingContentTypeTv) {
									// With a receiver duration of -1, now = 1,000,000,000 ms and
									// epgMinDate = 999,000,000 ms, this gives 1,000,000,000 −
									// 15,000 − 999,000,000 = 985,000 ms; a known receiver duration
									// replaces the estimate, and negatives are clamped to 0.
									var streamDuration = DateTime.now().millis - liveOffsetMs
									if (remoteMediaClient.streamDuration == -1L)
										streamDuration -= streamContent.epgMinDate?.millis ?: 0
									else
										streamDuration = remoteMediaClient.streamDuration

									if (streamDuration < 0)
										streamDuration = 0

									// A channel whose timeshift duration is 0 reports position
									// equal to duration; otherwise the receiver's approximate
									// position is used. The flag is true when the receiver
									// duration is -1.
									playerInfo.onNext(PlayerInfo(
											if (streamContent.channel.getTimeshiftDuration() == 0) streamDuration
											else remoteMediaClient.approximateStreamPosition,
											streamDuration, remoteMediaClient.streamDuration == -1L))
								}

								// For radio the flag is true when the content's own duration
								// exceeds the receiver's stream duration.
								if (streamContent is StreamingContentTypeRadio) {
									playerInfo.onNext(PlayerInfo(remoteMediaClient.approximateStreamPosition,
											remoteMediaClient.streamDuration,
											streamContent.duration > remoteMediaClient.streamDuration))
								}

								// Recordings always report the receiver's position and duration
								// with the flag false.
								if (streamContent is StreamingContentTypeRecording)
									playerInfo.onNext(PlayerInfo(remoteMediaClient.approximateStreamPosition, remoteMediaClient.streamDuration, false))
							}
				}
			}.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
					.subscribe({}, { e -> Timber.e(e.localizedMessage) })
					.addTo(compositeDisposable)
		}

		override fun onAdBreakStatusUpdated() {}
		override fun onPreloadStatusUpdated() {}
		override fun onSendingRemoteMediaRequest() {}
		override fun onQueueStatusUpdated() {}

		// Reads back the custom data that startPlayback attached ("type" with "cid"/"pid" or
		// "jid") and turns it into StreamingManager content types.
		override fun onMetadataUpdated() {
			val mediaInfo = session?.remoteMediaClient?.mediaInfo ?: return

			streamingManager.run {
				if (mediaInfo.customData?.get("type") == "tv") {
					val cid = mediaInfo.customData?.getInt("cid")
					// pid must parse as an unsigned long, otherwise it is null and no TV content
					// is emitted.
					val pid = mediaInfo.customData?.optString("pid")?.toULongOrNull()

					// The "fb" flag, when TV content is current, triggers the fallback program
					// action instead of reporting content.
					if (mediaInfo.customData?.optBoolean("fb") == true && streamContent.value is StreamingContentTypeTv) {
						startFallbackProgramAction(streamContent.value as StreamingContentTypeTv)
					} else if (cid != null && pid != null) {
						var mediaStatusContent = StreamingManager.ContentTypeTv(cid, pid, StreamType.None)
						(streamContent.value as? StreamingContentTypeTv)?.let {
							var channel = it.channel
							var program = it.program
							// Report the top-level channel/program when the receiver plays a sub program
							if (channel.id == cid && program?.id == pid) {
								// The walk stops as soon as either chain ends; a sub program P2 on
								// C2 whose parents P1/C1 have none is reported as C1/P1.
								while (channel.parentChannel != null && program?.parentProgram != null) {
									channel = channel.parentChannel!!
									program = program.parentProgram!!
								}
							}
							// With no current program, the receiver's cid and pid are kept as they
							// are.
							program?.let { mediaStatusContent = StreamingManager.ContentTypeTv(channel.id, it.id, StreamType.None) }
						}
						mediaInfoStreamContent.onNext(mediaStatusContent)
					}
				} else if (mediaInfo.customData?.get("type") == "pvr") {
					mediaInfo.customData?.let {
						// getInt requires "jid" to be present in the custom data.
						mediaInfoStreamContent.onNext(StreamingManager.ContentTypePVR(it.getInt("jid")))
					}
				}
			}
		}
	}

	/**
	 * Starts at UNKNOWN and is written only from status updates.
	 */
	private val playerState: BehaviorSubject<Int> = BehaviorSubject.createDefault(MediaStatus.PLAYER_STATE_UNKNOWN)
	override var isPlaying: Observable<Boolean> = playerState.map {
		val isPlaying = it == MediaStatus.PLAYER_STATE_PLAYING
		Timber.e("isPlaying, playerState = $it, isPlaying == $isPlaying")
		it == MediaStatus.PLAYER_STATE_PLAYING
	}
	/**
	 * MediaStatus numbers PAUSED, BUFFERING and LOADING above PLAYING, so all of them count as
	 * opened; IDLE and UNKNOWN do not.
	 */
	override var isContentOpened: Observable<Boolean> = playerState.map { it >= MediaStatus.PLAYER_STATE_PLAYING }.distinctUntilChanged()
	/**
	 * Driven from playerState by the subscription in setCastSession.
	 */
	override var isBufferingObservable: Subject<Boolean> = PublishSubject.create()

	/**
	 * Fixed 16:9, about 1.778.
	 */
	override var aspectRatio: Double = 16.toDouble() / 9.toDouble()
	override var aspectRatioObservable: Subject<Double> = BehaviorSubject.createDefault(aspectRatio)
	override var playCompletedEvent: Subject<StreamCompletedEvent> = PublishSubject.create()

	/**
	 * These default to 0 and are not written here; the position getters read them.
	 */
	override var tPosition: Subject<Long> = BehaviorSubject.createDefault(0L)
	override var tPositionUTC: Subject<Long> = BehaviorSubject.createDefault(0L)
	override var tDuration: Subject<Long> = BehaviorSubject.createDefault(0L)
	override var tMinPosition: Subject<Long> = BehaviorSubject.createDefault(0L)
	override var tMaxPosition: Subject<Long> = BehaviorSubject.createDefault(0L)
	override var tBufferedDuration: Subject<Long> = BehaviorSubject.createDefault(0L)
	override val hideThumbnail: Subject<Boolean> = BehaviorSubject.createDefault(false)

	private var intervalDisposable: Disposable? = null
	private var onStatusUpdateDisposable: Disposable? = null
	private var mediaInfoDisposable: Disposable? = null

	/**
	 * Calling again disposes the previous content and state subscriptions before rebinding to the
	 * new session.
	 */
	fun setCastSession(session: CastSession) {
		mediaInfoDisposable?.dispose()
		mediaInfoDisposable = mediaInfoStreamContent.distinctUntilChanged().subscribe { type ->
			// Skip the already cached content so only the update caused by updateContent is taken
			val skipCount = if (streamingManager.streamContentSubject.hasValue()) 1 else 0
			// The subscription is made before updateContent runs, so an emission made during that
			// call is still caught.
			streamingManager.streamContentSubject.skip(skipCount.toLong()).take(1).subscribe {
				streamContent.onNext(it)
			}
			streamingManager.updateContent(type)
		}

		this.session = session
		session.castDevice?.friendlyName?.let { remoteDeviceName.onNext(it) }
		session.remoteMediaClient?.registerCallback(remoteMediaClientCallback)

		playerStateDisposable?.dispose()
		// Only BUFFERING sets buffering to true; LOADING matches no branch and emits nothing.
		playerStateDisposable = playerState.subscribe {
			when (it) {
				MediaStatus.PLAYER_STATE_PLAYING -> {
					isBufferingObservable.onNext(false)
					error.onNext(PlayerError(null))
				}
				MediaStatus.PLAYER_STATE_UNKNOWN -> isBufferingObservable.onNext(false)
				MediaStatus.PLAYER_STATE_BUFFERING -> isBufferingObservable.onNext(true)
				MediaStatus.PLAYER_STATE_IDLE -> isBufferingObservable.onNext(false)
				MediaStatus.PLAYER_STATE_PAUSED -> {
					isBufferingObservable.onNext(false)
				}
			}
		}
	}

	/**
	 * Both open overloads complete at once; loading on the receiver goes through startPlayback.
	 */
	override fun open(playerStreamData: StreamObject): Completable {
		return Completable.complete()
	}

	override fun open(url: String, cookie: String, progress: Int): Completable {
		return Completable.complete()
	}

	/**
	 * endCurrentSession(false) ends the sender session without asking the receiver to stop
	 * casting; it runs on the main thread.
	 */
	override fun stop() {
		session?.remoteMediaClient?.unregisterCallback(remoteMediaClientCallback)
		intervalDisposable?.dispose()

		Single.just(1).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
				.subscribe({ CastContext.getSharedInstance()?.sessionManager?.endCurrentSession(false) }, { Timber.e(it.localizedMessage) })
				.addTo(compositeDisposable)
	}

	/**
	 * Only stops the ticker; the callback stays registered.
	 */
	override fun release() {
		intervalDisposable?.dispose()
	}

	override fun open(url: String, startPosition: DateTime?, drmToken: String?) {
		TODO("Not yet implemented")
	}

	/**
	 * onFinished runs right after the seek is requested, or on error, even when there is no
	 * session; the seek's result is not awaited.
	 */
	override fun setPosition(millis: Long, onFinished: () -> Unit) {
		Single.just(millis).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
				.subscribe({
							   session?.remoteMediaClient?.seek(MediaSeekOptions.Builder()
									   .setPosition(millis)
									   .setResumeState(MediaSeekOptions.RESUME_STATE_UNCHANGED)
									   .build())
							   onFinished()
						   },
						   {
							   Timber.e(it)
							   onFinished()
						   })
				.addTo(compositeDisposable)
	}

	/**
	 * Passes millis straight to the receiver as a stream position, on the caller's thread.
	 */
	override fun setUTCPosition(millis: Long) {
		session?.remoteMediaClient?.seek(MediaSeekOptions.Builder()
				.setPosition(millis)
				.setResumeState(MediaSeekOptions.RESUME_STATE_UNCHANGED)
				.build())
	}

	override fun pause() {
		// Skips the call when there is no remote client or it is already paused.
		if (session?.remoteMediaClient != null && session?.remoteMediaClient?.isPaused == false) {
			session?.remoteMediaClient?.pause()
		}
	}

	override fun play() {
		if (session?.remoteMediaClient != null && session?.remoteMediaClient?.isPlaying == false) {
			session?.remoteMediaClient?.play()
		}
	}

	override fun selectSubtitle(index: Int) {
	}

	override fun selectSleeptimer(id: Int) {
	}

	override fun processPlayerAssets() { }

	/**
	 * Clearing the composite also disposes the status-update completables, seeks and pending
	 * loads; the content and state subscriptions stay.
	 */
	override fun cleanup() {
		compositeDisposable.clear()
		intervalDisposable?.dispose()
	}

	override fun reset() {
		playerInfo.onNext(PlayerInfo(0L, 0L, false))
	}

	override fun setup(context: Context, view: SurfaceView, exoPlayer: ExoPlayer?, imaVideoPlayerView: SurfaceView?) {
	}

	override fun setVolume(vol: Float) {

	}

	override fun changeQuality(settings: StreamingSettingQuality) {
	}

	override fun selectVideo(index: Int) {
	}

	override fun selectAudio(language: String) {
	}

	override fun setPosition(dateTime: DateTime) {
		TODO("Not yet implemented")
	}

	/**
	 * Loads the given content on the current cast session.
	 */
	override fun startPlayback(
		streamingContentType: StreamingContentType?,
		streamObjectResource: Resource<StreamObject>?,
		switchedStreamDuringPlayback: Boolean
	) {

		// Runs after sendStreamOff on both success and error, so loading does not depend on that
		// result.
		val action = {
			val castContext = CastContext.getSharedInstance(context)
			val castSession = castContext.sessionManager.currentCastSession

			castSession?.let { currentCastSession ->
				var startPositionMillis: Long = -1L
				var programName = "No Name available"
				var startTime = 0L
				var endTime = -1
				var wallClockTime: DateTime? = null
				var customData = ""
				var url: Call<String>? = null
				streamingContentType?.let {
					this@ChromeCastPlayer.streamContent.onNext(it)

					if (it is StreamingContentTypeTv) {
						// Live content or a missing program uses the live URL; otherwise the
						// program id selects the request. Only the Call's request path is used, at
						// actualUrl.
						url = (if (it.live) null else it.program?.id)?.let { url -> apiService.getRequestUrl(it.channel.id, url.toString()) }
								?: apiService.getRequestUrlLive(it.channel.id)
						// onMetadataUpdated reads this JSON back from the receiver.
						customData = "{\"type\": \"tv\", \"cid\": ${it.channel.id}, \"pid\": ${it.program?.id} }"
						// -1 leaves the start position to the receiver; non-live TV without a
						// start position starts at 0.
						startPositionMillis = it.startPosition ?: if (it.isLiveStreaming) -1L else 0L

						startTime = it.program?.startDate?.time ?: DateTime.now().millis

						endTime = it.program?.duration ?: -1
						// Sent as the section's absolute start time in the metadata.
						wallClockTime = it.program?.startDate?.let { DateTime.now().withMillis(it.time) }
						programName = it.program?.name ?: it.channel.displayName ?: programName
					} else if (it is StreamingContentTypeRadio) {
						url = apiService.getRadioRequestUrl(it.channel.id)
						customData = "{\"type\": \"radio\", \"cid\": ${it.channel.id}, \"pid\": ${it.program?.id} }"
						startPositionMillis = it.startPosition ?: -1L

						startTime = it.program?.startDate?.time ?: DateTime.now().millis

						endTime = it.program?.duration ?: -1
						wallClockTime = it.program?.startDate?.let { DateTime.now().withMillis(it.time) }
						programName = it.program?.name ?: it.channel.displayName ?: programName
					} else if (it is StreamingContentTypeRecording) {
						url = apiService.getRecordingRequestUrl(it.recording.jobId)
						customData = "{\"type\": \"pvr\", \"jid\": ${it.recording.jobId}}"
						startPositionMillis = it.startPosition ?: 0L

						startTime = it.recording.startDate.time
						programName = it.recording.name ?: programName
					}
				}

				val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_TV_SHOW)

				movieMetadata.putString(MediaMetadata.KEY_TITLE, programName)
				wallClockTime?.let { movieMetadata.putTimeMillis(MediaMetadata.KEY_SECTION_START_ABSOLUTE_TIME, it.millis) }
				// Seconds, we expect and convert here to milliseconds
				if (endTime >= 0) movieMetadata.putTimeMillis(MediaMetadata.KEY_SECTION_DURATION, (endTime * 1000).toLong())

				val deviceInfo = DeviceInfo("Chromecast", currentCastSession.applicationMetadata?.applicationId
						?: "unknown", currentCastSession.castDevice?.deviceVersion ?: "unknown", "", currentCastSession.castDevice?.modelName ?: "unknown", "Chromecast")

				// Load-level custom data: an id built from device id and contract, the base URL,
				// login credentials, the device name and device infos; quote() escapes the
				// free-text string fields.
				val customDataJson = """{"id": "${"cast-${currentCastSession.castDevice?.deviceId}-${PrefManager.getInstance(context).getContractInfos()?.contract}"}",
										 "baseUrl": "${PrefManager.getInstance(context).domain}",
										 "username": ${JSONObject.quote("${PrefManager.getInstance(context).getUserForDirectLogin()?.username}")},
										 "password": ${JSONObject.quote("${PrefManager.getInstance(context).getUserForDirectLogin()?.password}")},
										 "device": ${JSONObject.quote("${currentCastSession.castDevice?.friendlyName}")},
										 "deviceInfos": {
   											"vendor" : "${deviceInfo.vendor}",
   											"identifier" : "${deviceInfo.identifier}",
   											"osVersion" : "${deviceInfo.osVersion}",
   											"model" : "${deviceInfo.model}",
   											"system" : "${deviceInfo.system}"
										 }
										}"""

				// Domain D and encoded path /p yield D/dri/p.
				val actualUrl = url?.request()?.url?.encodedPath?.let { "${PrefManager.getInstance(context).domain}$DOMAIN_POSTFIX$it" }
				val mediaInfo: MediaInfo = MediaInfo.Builder(actualUrl!!).setMetadata(movieMetadata).apply {
					if (customData.isNotEmpty()) {
						setCustomData(JSONObject(customData))
					}
				}.build()

				val options = MediaLoadOptions.Builder().setCustomData(JSONObject(customDataJson))

				Timber.e("openProgress = $startPositionMillis")
				// -1 sets no play position, so the receiver chooses.
				if (startPositionMillis != -1L) {
					options.setPlayPosition(startPositionMillis)
				}
				currentCastSession.remoteMediaClient?.load(mediaInfo, options.build())

				// Clears any previous error once the load request is issued.
				error.onNext(PlayerError(null))
			}
		}

		// sendStreamOff runs on the io scheduler; the action runs on the main thread.
		streamingManager.sendStreamOff().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe({ action() }, { action() })
				.addTo(compositeDisposable)
	}

	override fun clearSelection() { }

	override fun commitSelection() { }
}
