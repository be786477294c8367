package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import android.content.Context
import android.net.NetworkInfo
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.player.CustomExoPlayer
import com.obteria.com.vanek_core.utils.IPlayer
import com.obteria.com.vanek_core.utils.PlayerInfo
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Right
import com.obteria.com.vanek_core.utils.Util
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class PlayerViewModel
@Inject
constructor(
	internal val streamingManager: StreamingManager,
	private val channelDataRepository: ChannelDataRepository,
	private val rightsRepository: RightsRepository,
	application: Application
) : AndroidViewModel(application) {
	
	private lateinit var compositeDisposable: CompositeDisposable
	private lateinit var disposable: CompositeDisposable

	internal lateinit var context: Context
	
	internal lateinit var iPlayer: BehaviorSubject<IPlayer>
	internal lateinit var currentPlayerInfo: BehaviorSubject<PlayerInfo>
	internal lateinit var seekPosition: BehaviorSubject<Long> // EPG position or -1
	private lateinit var timerOfFiveSeconds: Single<Long>
	
	
	private var isUserSeeking: MutableLiveData<Boolean> = MutableLiveData(false)
	private val channelSorter: MutableLiveData<String> = MutableLiveData()

	private var deviceTypeDisposable: Disposable? = null
	private var seekPositionDisposable: Disposable? = null
	private var playerInfoDisposable: Disposable? = null
	private var setPositionAfterSeekingDisposable: Disposable? = null
	private var timerOfFiveSecondsDisposable: Disposable? = null
	private var streamStatusDisposable: Disposable? = null
	
	internal var switchedStreamDuringPlayback = false
	internal var skipFirstSeekPosition = false
	private var deviceType: DeviceType? = null

	private var skipSeekbarUpdates = false

	private var channel: MutableLiveData<ChannelData> = MutableLiveData()

	private var program: MutableLiveData<ProgramEntry.Epg> = MutableLiveData()
	private val isInRemoteMode: MutableLiveData<Boolean> = MutableLiveData()

	internal fun openPlayer() {
		// Earlier subscriptions are disposed first so that repeated openPlayer calls do not stack
		// duplicate handlers.
		playerInfoDisposable?.dispose()
		playerInfoDisposable = iPlayer
			.switchMap { it.currentPlayerInfo }
			.subscribe(
				{

					currentPlayerInfo.onNext(it)
					// The seekbar follows the player only while no seek is pending (-1), so
					// playback updates do not overwrite a target the user has chosen.
					if (seekPosition.value == -1L) updateSeekbar()

				}, { Timber.e(it) }
			)
			.addTo(compositeDisposable)

		seekPositionDisposable?.dispose()
		seekPositionDisposable =
			seekPosition
				.subscribe({
					
					if (it == null || it != -1L) updateSeekbar()
					
				}, { Timber.e(it) })
				.addTo(compositeDisposable)

		deviceTypeDisposable?.dispose()

		deviceTypeDisposable =
			rightsRepository.getDeviceType()

				.subscribe({ deviceType ->

					if (this.deviceType != null && deviceType != this.deviceType)
						// When the device type changes, the current position is re-emitted as a
						// seek target so playback continues where it was. The first emission only
						// records the type.
						currentPlayerInfo.value?.let { seekPosition.onNext(it.position) }

					this.deviceType = deviceType

				}, { Timber.e(it) })
				.addTo(compositeDisposable)

		//region scrollbar seeking

		setPositionAfterSeekingDisposable?.dispose()
		// Only non-negative seek targets pass, and only after they have been stable for 500 ms, so
		// dragging the seekbar does not reload the stream on every move.
		setPositionAfterSeekingDisposable = seekPosition
			// find out if we need a new url/program
			.filter {
				(it != null) && it >= 0L
			}
			.debounce(500L, TimeUnit.MILLISECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ it ->

				if (isUserSeeking().value == true && it != null) {
					// Re-emitting the same target restarts the debounce, so the target is checked
					// again every 500 ms until the user stops seeking.
					seekPosition.onNext(it)

					// extend the widget visibility time
					toggleWidgetVisibility(true)
				} else {
					// After a program switch, the next settled target is consumed and replaced by
					// -1 so the new stream's own start position is not applied a second time.
					if (skipFirstSeekPosition) {
						// deliver invalid seekPos
						seekPosition.onNext(-1)
						// skip this round
						skipFirstSeekPosition = false
						return@subscribe
					}

					if (it == null || it == -1L)
						return@subscribe

					when (val currentContent = streamingManager.getStreamContentSubject().value) {

						is StreamingContentTypeTv -> {
							// find out if we need another channel because of a timeshift in the past
							val allowedProgram = getAllowedProgram(
								currentContent.channel, currentContent.program,
								it, false, currentContent.live
							)

							// No program is allowed at this position, so the pending seek is
							// dropped by resetting it to -1.
							if (allowedProgram.channel == null || allowedProgram.program == null) {
								// deliver invalid seekPos
								seekPosition.onNext(-1)
								return@subscribe
							}

							// Within the current program a plain position change is enough. Any
							// other channel or program needs a new stream started at the target.
							if (allowedProgram.channel == currentContent.channel
								&& allowedProgram.program == currentContent.program
							) {
								setProgramPosition(allowedProgram, it, currentContent)
							} else {
								// switch mode is in place...
								// start a new Program at position it and skip the first round
								switchedStreamDuringPlayback = true
								skipFirstSeekPosition = true
								startProgramOnPosition(allowedProgram, it, callback = { switchedStreamDuringPlayback = false })
							}
						}

						else -> {
							// just scrub the player and reset seekPosition
							getPlayer().setPosition(it)
							seekPosition.onNext(-1)
						}
					}
				}
			}, { Timber.e(it) })
			.addTo(compositeDisposable)
		
		//endregion scrollbar seeking
		
		//region streaming status
		
		// only send status if streaming
		streamStatusDisposable?.dispose()
		// The interval index makes every tick distinct, so a status can pass each tick while
		// playing and opened. Ticks come at 5 s, 20 s, 35 s and so on, and each is sent about 2 s
		// later if nothing else changes.
		streamStatusDisposable =
			Observable.combineLatest(
				iPlayer.value?.isPlaying(),
				iPlayer.value?.isContentOpened(), // true if streaming started:: needed for Chromecast..
				Observable.interval(5, 15, TimeUnit.SECONDS),
				{ isPlaying, isContentOpened, interval -> Triple(isPlaying, isContentOpened, interval) })
				.distinctUntilChanged()
				.filter { it.first && it.second }
				.debounce(2, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ _ ->
					iPlayer.value?.streamStatus?.let {
						streamingManager.sendStatus(it)
					}
				}, { Timber.e(it) })
				.addTo(compositeDisposable)
		
		//endregion streaming status
		
		//region network connection
		
		ReactiveNetwork
			.observeNetworkConnectivity(context)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe { connectivity ->

				if (getPlayer() !is CustomExoPlayer) return@subscribe

				when {
					connectivity.state() == NetworkInfo.State.CONNECTED || connectivity.state() == NetworkInfo.State.CONNECTING -> {

						// A non-null result means mobile streaming is refused, so the error is
						// published and playback stops.
						Util.checkMobileStreamingAllowedFromUser(context)?.let {
							Timber.e("Mobile Streaming ist not allowed in app settings")

							getError().postValue(it)
							stopPlayer()
						}

						if (Util.hasWifi(context)) PrefManager.getInstance(context).wifiNetworkQuality
					}
					else -> {
					}
				}
			}
		//endregion network connection
		
		skipSeekbarUpdates = false
	}
	
	fun watchChannel(channel: ChannelData, program: ProgramEntry.Epg?, deviceType: DeviceType?) {
		
		// watch the parent channel if the live rights for it allow it
		val parentChannel = channel.parentChannel
		val channelToWatch: ChannelData =
			when {
				// The parent channel is considered only when program and device type are known.
				// Otherwise the given channel is used.
				parentChannel != null && program != null && deviceType != null -> {
					when (Util.getWatchingLiveRights(parentChannel, program, deviceType, getApplication<Application>().applicationContext)) {
						Right.ALLOWED -> parentChannel
						else -> channel
					}
				}
				else -> channel
			}
		
		streamingManager.startChannelAction(channelToWatch)
	}
	
	private fun restartWidgetFadeOut() {
		
		// In remote mode the widgets are never hidden automatically.
		if (isInRemoteMode.value == true) return
		
		timerOfFiveSecondsDisposable?.dispose()
		
		timerOfFiveSecondsDisposable =
			timerOfFiveSeconds.subscribe {

				// If the user is still seeking when the timer fires, the timer is restarted
				// instead of hiding the widgets.
				if (isUserSeeking().value == false)
					getWidgetVisibility().postValue(View.INVISIBLE)
				else
					restartWidgetFadeOut()
			}
			.addTo(compositeDisposable)
	}

	fun findChannelSorter(channel: ChannelData?) {

		if (channel?.number != null) {
			channelSorter.postValue(channel.number!!)
		} else if (channel != null && channel.isTV) {
			channelDataRepository
				.getTvChannels()
                .subscribeOn(Schedulers.io())
                .subscribe({ channels ->
                    val channelIndex = channels.indexOfFirst { channel.id == it.id }

                    // The position in the list is shown 1-based and padded to three digits, so
                    // index 6 gives "007". An id that is not found gives "000".
                    getChannelSorter().postValue((channelIndex + 1).toString().padStart(3, '0'))
                }, { Timber.e(it) })
				.addTo(compositeDisposable)
		} else {
			channelDataRepository
				.radioChannels
			    ?.subscribeOn(Schedulers.io())
			    ?.take(1)
			    ?.subscribe({ channels: List<ChannelData> ->
                    val channelIndex = channels.indexOfFirst { channel?.id == it.id }

                    getChannelSorter().postValue((channelIndex + 1).toString().padStart(3, '0'))
                }, { Timber.e(it) })
				?.addTo(compositeDisposable)
		}
	}

	private var isPlaying: MutableLiveData<Boolean> = MutableLiveData()

	companion object
	
}
