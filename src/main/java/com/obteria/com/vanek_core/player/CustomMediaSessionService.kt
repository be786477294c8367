/*
 * Runs a background ExoPlayer behind a MediaSession, which CustomExoPlayer's MediaController
 * drives for radio. onCreate builds the HTTP client, media source and player. It wraps the player
 * so play restarts at the default position, and it limits notification redraws to item changes.
 * The session and player are released on destroy, and the service stops itself when the task is
 * removed while idle.
 */
package com.obteria.com.vanek_core.player

import android.content.Intent

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.ForwardingPlayer
import androidx.media3.datasource.DataSourceBitmapLoader
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.session.CacheBitmapLoader
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

import com.obteria.com.vanek_core.utils.Util

import java.net.CookieManager
import java.net.CookiePolicy

import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient

import timber.log.Timber

class CustomMediaSessionService : MediaSessionService() {
    private var mediaSession: MediaSession? = null

    /**
     * Set on each media item change and cleared after the notification is redrawn.
     */
    private var updateNotification = false

    private val cookieManager: CookieManager = CookieManager()
    private val okHttpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
        .cookieJar(JavaNetCookieJar(cookieManager))
        .addNetworkInterceptor(DeviceTypeInterceptor())

    private val playerListener =
        object : Player.Listener {

            override fun onPlayerError(e: PlaybackException) {
                Timber.e("CustomMediaSessionService playerError = ${e.localizedMessage}")
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                updateNotification = true
            }
        }

    init {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
    }

    override fun onCreate() {
        super.onCreate()
        // Added in onCreate rather than at construction because it needs applicationContext. The
        // network interceptors then run in this order: device type first, artwork second.
        okHttpClientBuilder.addNetworkInterceptor(ArtworkInterceptor(applicationContext))
        val okHttpClient = okHttpClientBuilder.build()

        val dataSourceFactory = OkHttpDataSource.Factory(okHttpClient)
        val mediaSourceFactory = if (Util.streamingProtocol == "dash") {
            DashMediaSource.Factory(dataSourceFactory)
        } else {
            HlsMediaSource.Factory(dataSourceFactory)
        }

        val player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
        player.addListener(playerListener)

        val forwardingPlayer = object : ForwardingPlayer(player) {

            // play always returns to the default position before playing, so resuming does not
            // continue from where playback was paused.
            override fun play() {
                // Seek to the default position before resuming playback
                player.seekToDefaultPosition()
                player.play()
            }

            // Every controller sees this fixed value instead of the player's own duration.
            override fun getDuration(): Long {
                return -0x7FFFFFFFFFFFFFFFL
            }
        }

        // Artwork is loaded through the same HTTP stack and cached. Periodic position updates to
        // controllers are off.
        mediaSession = MediaSession.Builder(this, forwardingPlayer)
            .setBitmapLoader(
                CacheBitmapLoader(
                    DataSourceBitmapLoader(
                        DataSourceBitmapLoader.DEFAULT_EXECUTOR_SERVICE.get(),
                        dataSourceFactory
                    )
                )
            )
            .setCallback(CustomMediaSessionCallback())
            .setPeriodicPositionUpdateEnabled(false)
            .build()
    }

    /**
     * Stops the service when nothing is queued, playback has ended or it is not set to play.
     * Otherwise playback goes on after the task is closed.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        val player = mediaSession?.player!!
        if (!player.playWhenReady
            || player.mediaItemCount == 0
            || player.playbackState == Player.STATE_ENDED
        ) {
            // Stop the service if not playing, continue playing in the background
            // otherwise.
            stopSelf()
        }
    }

    /**
     * The player is released before the session that wraps it.
     */
    override fun onDestroy() {
        mediaSession?.let {
            it.player.release()
            it.release()
            mediaSession = null
        }
        super.onDestroy()
    }

    override fun onUpdateNotification(session: MediaSession, startInForegroundRequired: Boolean) {
        // Other player state changes do not redraw the notification until the next item
        // transition, unless the service must start in the foreground.
        if (updateNotification || startInForegroundRequired) {
            super.onUpdateNotification(session, startInForegroundRequired)
            updateNotification = false
        }
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return mediaSession
    }
}
