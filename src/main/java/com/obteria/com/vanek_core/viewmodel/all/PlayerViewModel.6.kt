package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.cast.framework.CastSession
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.gt12.Gt12AdManager
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.remote.RemoteDevice
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeOff
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodDownload
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodMovie
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.player.CustomExoPlayer
import com.obteria.com.vanek_core.utils.ChromeCastPlayer
import com.obteria.com.vanek_core.utils.IPlayer
import com.obteria.com.vanek_core.utils.PlayerInfo
import com.obteria.com.vanek_core.utils.Right
import com.obteria.com.vanek_core.utils.StbPlayer
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.utils.VanekCore
import com.obteria.com.vanek_core.utils.toDateTime
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import timber.log.Timber

// This file holds one slice of the PlayerViewModel class: the player switching,
// the zapper data loading and the check of which program may be played.
// Members declared in other parts of the class that this part uses:
//   fun getPlayer(): IPlayer
//   fun stopPlayer(Boolean, Boolean = ...)
//   private fun isInstantRestartAllowed(position: DateTime, ch: ChannelData, program: ProgramEntry.Epg): Boolean
//   fun getParentProgram(channel: ChannelData, program: ProgramEntry.Epg): Pair<ChannelData, ProgramEntry.Epg>
//   fun checkIfLiveIsAllowed(streamContent: StreamingContentType)
//   fun checkIfRestartIsAllowed(streamContent: StreamingContentType)
//   fun onRetryButtonClicked(Boolean = ..., Boolean = ...)
//   fun getChannelProgramData(): MutableLiveData<MutableList<Pair<ChannelData, ProgramEntry>>>
//   fun getPlayerAssets(): MutableLiveData<Resource<PLayerAssets>>
//   fun isInBackground(): BehaviorSubject<Boolean>
//   class AllowedProgram
class PlayerViewModel(context: Application) : AndroidViewModel(context) {

  private lateinit var uiManager: UIManager
  internal lateinit var streamingManager: StreamingManager
  private lateinit var adManager: Gt12AdManager
  private lateinit var rightsRepository: RightsRepository
  private lateinit var chromeCastPlayer: ChromeCastPlayer
  private lateinit var stbPlayer: StbPlayer
  internal lateinit var context: Context
  private lateinit var isInBackground: BehaviorSubject<Boolean>
  internal lateinit var iPlayer: BehaviorSubject<IPlayer>
  internal lateinit var currentPlayerInfo: BehaviorSubject<PlayerInfo>

  private lateinit var customPlayer: CustomExoPlayer
  private lateinit var isInRemoteMode: MutableLiveData<Boolean>
  private var channelProgramData: MutableLiveData<MutableList<Pair<ChannelData, ProgramEntry>>>? = null
  private var assetsDisposable: Disposable? = null
  private var streamAccessDisposable: Disposable? = null
  private lateinit var contentType: MutableLiveData<StreamingContentType>

  private lateinit var compositeDisposable: CompositeDisposable
  private lateinit var disposable: CompositeDisposable
  private lateinit var zapperObservable: Observable<MutableList<Pair<ChannelData, ProgramEntry>>>

  companion object

  fun startLoadingZapperData() {
    Timber.e("startLoadingZapperData")
    // Only the first emission is used. After the first load, live and restart rights are checked
    // again for the content already playing. The 60 s refresh below does not repeat this check.
    zapperObservable.take(1).subscribeOn(Schedulers.io()).subscribe({
      getChannelProgramData().postValue(it)
      streamingManager.streamContentSubject.value?.let { contentType ->
        checkIfLiveIsAllowed(contentType)
        checkIfRestartIsAllowed(contentType)
      }
    }, { Timber.e(it) })

    // The zapper data refreshes every 60 s, except while the app is in the background. Clearing
    // first cancels the previous refresh, so at most one refresh subscription is alive.
    Observable.interval(60, TimeUnit.SECONDS).subscribe({
      if (isInBackground.value != true) {
        disposable.clear()
        val toDispose = zapperObservable.subscribeOn(Schedulers.io()).subscribe({
          getChannelProgramData().postValue(it)
        }, { Timber.e(it) })

        disposable.add(toDispose)
        Timber.e("disposable size = ${disposable.size()}")
      }
    }, { Timber.e(it) }).addTo(compositeDisposable)
  }

  override fun onCleared() {
    super.onCleared()

    // Nothing is torn down in remote mode or while radio plays, so the player, ads and custom
    // player outlive this ViewModel in those cases.
    if (this.isInRemoteMode.value != true && this.contentType.value !is StreamingContentTypeRadio) {
      adManager.release()
      getPlayer().cleanup()
      getPlayer().stop()
      Timber.e("$this, onCleared")
      // Subscriptions are cleared here only on a TV build flavor.
      VanekCore.getDefault()?.buildFlavor?.let { buildFlavor ->
        if (buildFlavor.isTV) {
          clearDisposables()
        }
      }

      //Cleanup customPlayer
      customPlayer.tearDown()

      //Clear zapper data
      channelProgramData?.value?.clear()
    }
  }

  fun clearDisposables() {
    compositeDisposable.clear()
    streamAccessDisposable?.dispose()
    disposable.clear() //for Observable.interval (zapper updates)
  }

  /**
   * Returns -1 for TV or radio without timeshift, for other content types, and when the player has
   * no position. Recordings always report the player position.
   */
  private fun getProgressPositionForCasting(): Long {
    return when (val contentType = streamingManager.streamContentSubject.value) {
      is StreamingContentTypeTv -> {
        if (contentType.channel.hasTsIncludingFallback) iPlayer.value?.position
        else -1
      }
      is StreamingContentTypeRadio -> {
        if (contentType.channel.hasTsIncludingFallback) iPlayer.value?.position
        else -1
      }
      is StreamingContentTypeRecording -> {
        iPlayer.value?.position
      }
      else -> -1L
    } ?: -1L
  }

  fun setupStbPlayer(device: RemoteDevice) {
    // The current player is stopped and released before it is replaced, so two players never play
    // at once.
    iPlayer.value?.stop()
    iPlayer.value?.release()
    // VOD cannot be streamed to a remote device, so it is stopped and the user is told why.
    if (streamingManager.streamContentSubject.value is StreamingContentTypeVodMovie || streamingManager.streamContentSubject.value is StreamingContentTypeVodEpisode || streamingManager.streamContentSubject.value is StreamingContentTypeVodDownload) {
      stopPlayer(true)
      showRemoteStreamingNotPossibleMessageBox()
    }

    // The device is set before the player is emitted, so subscribers to iPlayer see a configured
    // StbPlayer.
    stbPlayer.remoteDevice.onNext(device)
    iPlayer.onNext(stbPlayer)
    // Any content still active is restarted on the new player.
    if (streamingManager.streamContentSubject.value !is StreamingContentTypeOff) {
      onRetryButtonClicked()
    }
  }

  fun setupChromeCastPlayer(session: CastSession?) {
    // A null session leaves the current player untouched.
    if (session != null) {
      iPlayer.value?.stop()
      iPlayer.value?.release()

      if (streamingManager.streamContentSubject.value is StreamingContentTypeVodMovie || streamingManager.streamContentSubject.value is StreamingContentTypeVodEpisode || streamingManager.streamContentSubject.value is StreamingContentTypeVodDownload) {
        stopPlayer(true)
        showRemoteStreamingNotPossibleMessageBox()
      }
      chromeCastPlayer.castSession = session
      iPlayer.onNext(chromeCastPlayer)
      if (streamingManager.streamContentSubject.value !is StreamingContentTypeOff) {
        onRetryButtonClicked()
      }
    }
  }

  fun setupCustomPlayer() {
    iPlayer.value?.stop()
    iPlayer.value?.release()

    iPlayer.onNext(customPlayer)
    if (streamingManager.streamContentSubject.value !is StreamingContentTypeOff) {
      onRetryButtonClicked()
    }
  }

  private fun showRemoteStreamingNotPossibleMessageBox() {
    uiManager.messageBoxSubject.onNext(
        MessageBoxModel(
            title = getLabel(context, Label.txt_messagebox_title_movie),
            message = getLabel(context, Label.txt_remote_device_no_vod_streaming),
            orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
            actions = listOf(
                MessageBoxModel.ActionData(
                    title = getLabel(context, Label.txt_ok),
                    clickCallback = {}
                )
            )
        )
    )
  }

  fun requestPlayerAssetSelection() {
    // The previous subscription is disposed first so only one feeds playerAssets. switchMap
    // follows the assets of whichever player iPlayer currently holds.
    assetsDisposable?.dispose()

    assetsDisposable = with(iPlayer) {
        switchMap { player -> player.playerAssets }
    }.subscribe({
        Timber.e("playerAssets.postValue !!!!!! :-) ")
        playerAssets.postValue(it)
    }, { Timber.e(it) }).addTo(compositeDisposable)
  }

  private fun contentIsPlayedLocally(): Boolean {
    val contentIsOff = streamingManager.streamContentSubject.value is StreamingContentTypeOff
    val playerIsLocal = iPlayer.value is CustomExoPlayer
    // True only when content is active and the player is the local ExoPlayer, not a cast or STB
    // player.
    return !contentIsOff && playerIsLocal
  }

  enum class ProgramType {
    /* Doesn't fit in any category at the moment */
    NONE,

    /* Live playback */
    LIVE,

    /* Timeshift playback */
    REPLAY,

    INSTANT_RESTART
  }

  /**
   * Picks the first playable variant in fixed order: live, then replay, then instant restart on
   * the top parent pair, then the same three checks on each fallback pair further down. Null input
   * or an unparsable start date yields NONE with no channel or program.
   */
  private fun getAllowedProgram(channel: ChannelData?, program: ProgramEntry.Epg?, seekPosition: Long, autoStarted: Boolean, forceIgnoreInstantRestartActualProgramCheck: Boolean = false): AllowedProgram {
    return if (channel != null && program != null) {
      var (ch, epg) = getParentProgram(channel, program)

      // If getParentProgram returns no pair, the pair passed in is checked as is.
      if (ch == null || epg == null) {
        ch = channel
        epg = program
      }

      // When the player reports live, "now" is the program's actual start plus the player's
      // duration rather than the wall clock. A parse failure or a non-live player falls back to
      // DateTime.now().
      val tsNow = currentPlayerInfo.value?.let { playerInfo ->
          if (playerInfo.isLive) {
              try {
                  epg.actualStartDate.toDateTime()?.plus(playerInfo.duration)
              } catch (e: Throwable) {
                  null
              }
          } else {
              null
          }
      } ?: DateTime.now()

      val actualProgramStartDate = epg.actualStartDate.toDateTime()
      // The seek target is the program start plus seekPosition in milliseconds. For example, a
      // start of 20:00:00 and a seekPosition of 90000 give 20:01:30.
      val tsSeek = actualProgramStartDate?.plus(seekPosition) ?: return AllowedProgram(
          channel = null,
          program = null,
          isFallbackProgram = false,
          type = ProgramType.NONE
      )
      val streamingType = this.streamingManager.streamContentSubject.value
      val tvStreamingContentType = streamingType as? StreamingContentTypeTv

      // The restart check on the actual program is skipped when the current TV content is already
      // an instant restart, or when the caller forces it.
      val ignoreInstantRestartActualProgramCheck = (tvStreamingContentType?.instantRestart
          ?: false) || forceIgnoreInstantRestartActualProgramCheck

      // Channel and program climb together and stop as soon as either has no parent, so they
      // always stay matched.
      while (ch?.parentChannel != null && epg?.parentProgram != null) {
        ch = ch.parentChannel
        epg = epg.parentProgram
      }

      Timber.e("getAllowedProgram ignoreInstantRestartActualProgramCheck = $ignoreInstantRestartActualProgramCheck")

      // Rights are evaluated as MobileOtt while the device type is still unknown.
      val deviceType = rightsRepository.deviceType.value ?: DeviceType.MobileOtt

      // A seek target within 5 s of now still counts as live. With now at 20:10:00, a target of
      // 20:09:57 is live, but 20:09:54 is not.
      if (tsSeek > tsNow.minus(5000L) && Util.getWatchingLiveRights(ch, epg, deviceType, context) == Right.ALLOWED) {
        Timber.e("getAllowedProgram hd-live is allowed")
        AllowedProgram(channel = ch, program = epg, isFallbackProgram = false, type = ProgramType.LIVE)
      } else if (Util.getWatchingTimeShiftRights(ch, epg, deviceType, context, honorMinTimeShiftDuration = true, honorTimeShiftRestriction = true) == Right.ALLOWED && ch.isInTimeshiftRange(tsSeek)) {
        Timber.e("getAllowedProgram hd-replay is allowed")
        AllowedProgram(channel = ch, program = epg, isFallbackProgram = false, type = ProgramType.REPLAY)
      } else if (Util.getInstantRestartRights(ch, epg, deviceType, context, ignoreInstantRestartActualProgramCheck) == Right.ALLOWED && (autoStarted || this.isInstantRestartAllowed(tsSeek, ch, epg))) {
        Timber.e("getAllowedProgram hd-instant-restart is allowed")
        AllowedProgram(channel = ch, program = epg, isFallbackProgram = false, type = ProgramType.INSTANT_RESTART)
      } else {
        // Higher Quality possibilities exhausted -> consider fall back
        while (ch?.subChannel != null && epg?.fallbackEPG != null) {
          ch = ch.subChannel
          epg = epg.fallbackEPG

          if (tsSeek > tsNow.minus(5000L) && Util.getWatchingLiveRights(ch, epg, deviceType, context) == Right.ALLOWED) {
            Timber.e("getAllowedProgram sd-live is allowed")
            return AllowedProgram(channel = ch, program = epg, isFallbackProgram = true, type = ProgramType.LIVE)
          } else if (Util.getWatchingTimeShiftRights(ch, epg, deviceType, context, honorMinTimeShiftDuration = true, honorTimeShiftRestriction = true) == Right.ALLOWED && ch.isInTimeshiftRange(tsSeek)) {
            Timber.e("getAllowedProgram sd-replay is allowed")
            return AllowedProgram(channel = ch, program = epg, isFallbackProgram = true, type = ProgramType.REPLAY)
          } else if (Util.getInstantRestartRights(ch, epg, deviceType, context, ignoreInstantRestartActualProgramCheck) == Right.ALLOWED && (autoStarted || this.isInstantRestartAllowed(tsSeek, ch, epg))) {
            Timber.e("getAllowedProgram sd-instant-restart is allowed")
            return AllowedProgram(channel = ch, program = epg, isFallbackProgram = true, type = ProgramType.INSTANT_RESTART)
          }
        }

        Timber.e("getAllowedProgram nothing is allowed!!!")
        AllowedProgram(channel = null, program = null, isFallbackProgram = false, type = ProgramType.NONE)
      }
    } else {
      AllowedProgram(channel = null, program = null, isFallbackProgram = false, type = ProgramType.NONE)
    }
  }
}
