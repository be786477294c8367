/*
 * Plays IMA ads through a shared ExoPlayer. IMA first calls loadAd, which records the ad's media
 * info, and then playAd, which attaches an ad listener and loads the ad URL into the player. On
 * STATE_READY the listener starts playback and a polling timer that reports progress to every
 * registered callback. It reports ended or error when playback finishes or fails. Ad callbacks
 * dereference loadedAdMediaInfo with !!, so loadAd must run before playAd. A separate content
 * listener reports content completion only while no ad listener is attached. stopAd and release
 * detach the ad listener and stop polling.
 */
package com.obteria.com.vanek_core.model.gt12

import android.media.AudioManager

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

import timber.log.Timber

class VideoAdPlayerAdapter(
        private val videoPlayer: ExoPlayer,
        private val audioManager: AudioManager
) : VideoAdPlayer {

    /**
     * With the 50 ms initial delay, progress ticks arrive at about 50, 250 and 450 ms after
     * tracking starts.
     */
    private val POLLING_TIME_MS: Long = 200
    private val INITIAL_DELAY_MS: Long = 50

    private val videoAdPlayerCallbacks = mutableListOf<VideoAdPlayer.VideoAdPlayerCallback>()
    /**
     * A cold interval, so each subscribe in startAdTracking starts its own tick sequence from
     * zero.
     */
    private val timer = Observable.interval(INITIAL_DELAY_MS, POLLING_TIME_MS, TimeUnit.MILLISECONDS)
    /**
     * Holds only the current progress subscription, and clear() disposes it while leaving the
     * container reusable.
     */
    private var timerDisposable = CompositeDisposable()
    /**
     * Stays 0 until the first ad reaches STATE_READY.
     */
    private var adDuration = 0L
    private var loadedAdMediaInfo: AdMediaInfo? = null
    /**
     * Non-null only while an ad is loaded or playing, which lets STATE_ENDED be told apart as ad
     * end or content end.
     */
    private var playAdListener: Player.Listener? = null

    private val contentListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            if (playbackState == Player.STATE_ENDED && playAdListener == null) {
                notifyImaOnContentCompleted()
            }
        }
    }

    init {
        // Removed in release(). A STATE_ENDED while no ad listener is attached reports
        // onContentComplete.
        videoPlayer.addListener(contentListener)
    }

    override fun getAdProgress(): VideoProgressUpdate {
        Timber.e("IMA => getAdProgress")
        // The position is the shared player's, which is the ad's position once playAd has replaced
        // the media item.
        return VideoProgressUpdate(videoPlayer.currentPosition, adDuration)
    }

    override fun getVolume(): Int {
        Timber.e("IMA => getVolume")
        // Volume as a percentage of the maximum stream volume
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audioManager.getStreamMaxVolume(
                AudioManager.STREAM_MUSIC
        )
    }

    override fun addCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
        Timber.e("IMA => addCallback")
        videoAdPlayerCallbacks.add(callback)
    }

    override fun loadAd(adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo) {
        Timber.e("IMA => loadAd")
        // Only stored here; the media is set on the player in playAd.
        loadedAdMediaInfo = adMediaInfo
    }

    override fun pauseAd(adMediaInfo: AdMediaInfo) {
        Timber.e("IMA => pauseAd")
    }

    override fun playAd(adMediaInfo: AdMediaInfo) {
        Timber.e("IMA => playAd")
        // An ad with a null URL is not played, and no callback is sent for it.
        adMediaInfo.url?.let { adUrl ->
            playAdListener?.let {
                Timber.e("IMA => playAd removeListener")
                videoPlayer.removeListener(it)
            }
            playAdListener = object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    Timber.e("IMA => playbackState = $playbackState")
                    when (playbackState) {
                        Player.STATE_READY -> {
                            // The duration is read at READY because it is only known after
                            // preparation.
                            adDuration = videoPlayer.duration
                            videoPlayer.play()
                            // Runs on each READY, for example after buffering, and startAdTracking
                            // clears the earlier subscription, so timers do not stack.
                            startAdTracking()
                        }
                        Player.STATE_ENDED -> {
                            notifyImaSdkAboutAdEnded()
                        }
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    Timber.e("IMA => onPlayerError error = ${error.message}")
                    notifyImaSdkAboutAdError(error)
                }
            }
            Timber.e("IMA => playAd addListener")
            // The listener is attached before setMediaItem and prepare so that it sees every state
            // change of the new item.
            videoPlayer
                    .apply { addListener(playAdListener!!) }
                    .apply {
                        Timber.e("IMA => MediaItem url = $adUrl")
                        setMediaItem(MediaItem.fromUri(adUrl))
                    }
                    .prepare()
        }
    }

    private fun notifyImaSdkAboutAdEnded() {
        Timber.e("IMA => notifyImaSdkAboutAdEnded")
        // Every callback receives the media info stored by loadAd.
        videoAdPlayerCallbacks.forEach { it.onEnded(loadedAdMediaInfo!!) }
    }

    private fun notifyImaSdkAboutAdError(error: PlaybackException): Boolean {
        Timber.e("IMA => ${error.message}")
        videoAdPlayerCallbacks.forEach { it.onError(loadedAdMediaInfo!!) }
        return true
    }

    override fun release() {
        Timber.e("IMA => release")
        stopAdTracking()
        // Also removes the content listener, so content completion is no longer reported after
        // release.
        playAdListener?.let { videoPlayer.removeListener(it) }
        playAdListener = null
        videoPlayer.removeListener(contentListener)
    }

    override fun removeCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
        Timber.e("IMA => removeCallback")
        videoAdPlayerCallbacks.remove(callback)
    }

    override fun stopAd(adMediaInfo: AdMediaInfo) {
        Timber.e("IMA => stop")
        // This stops the shared player, content included, and clearing playAdListener afterwards
        // sends a later STATE_ENDED to contentListener.
        videoPlayer?.stop()
        stopAdTracking()
        playAdListener?.let { videoPlayer.removeListener(it) }
        playAdListener = null
    }

    private fun startAdTracking() {
        Timber.e("IMA => startAdTracking")
        // Clears before subscribing, so at most one polling subscription is ever active.
        timerDisposable?.clear()
        timer
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    notifyImaSdkAboutAdProgress(getAdProgress())
                }, { e ->
                    Timber.e("IMA => failed starting ad tracking! Reason: ${e.localizedMessage}")
                })
                .addTo(timerDisposable)
    }

    private fun stopAdTracking() {
        Timber.e("IMA => stopAdTracking")
        timerDisposable?.clear()
    }

    private fun notifyImaOnContentCompleted() {
        Timber.e("IMA => notifyImaOnContentCompleted")
        videoAdPlayerCallbacks.forEach { it.onContentComplete() }
    }

    private fun notifyImaSdkAboutAdProgress(adProgress: VideoProgressUpdate) {
        Timber.e("IMA => notifyImaSdkAboutAdProgress")
        // Each tick sends the same stored media info along with a fresh progress snapshot.
        videoAdPlayerCallbacks.forEach { it.onAdProgress(loadedAdMediaInfo!!, adProgress) }
    }
}
