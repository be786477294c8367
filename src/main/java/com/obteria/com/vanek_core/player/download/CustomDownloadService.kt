/*
 * Runs Media3 offline downloads as a foreground Android service. The download manager comes from a
 * shared provider, and restarts are scheduled through WorkManager. Progress is shown in a
 * notification rebuilt from the current download list. Both onCreate and onStartCommand post a
 * placeholder under notification id 1 before the base class works, and the base class then updates
 * that same id.
 */
package com.obteria.com.vanek_core.player.download

import android.app.Notification
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Scheduler
import androidx.media3.exoplayer.workmanager.WorkManagerScheduler
import com.obteria.com.vanek_core.R
import timber.log.Timber
import unnamed.DownloadClassProvider

/**
 * Base arguments are foreground notification id 1, a progress refresh every 1500 ms, a channel id,
 * and the app name as both channel name and description.
 */
class CustomDownloadService : DownloadService(
    1,
    1500L,
    "VOD Downloads",
    R.string.app_name,
    R.string.app_name
) {

    override fun getDownloadManager(): DownloadManager {
        Timber.e("Download => CustomDownloadService getDownloadManager")
        return DownloadClassProvider.provideDownloadManager()
    }

    override fun onCreate() {
        super.onCreate()
        startForeground()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // This runs on every start request, before super, so each request enters the foreground
        // first.
        startForeground()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun getScheduler(): Scheduler {
        Timber.e("Download => CustomDownloadService getScheduler")
        // WorkManager runs the job that restarts the service once download requirements are met
        // again.
        return WorkManagerScheduler(this, "VodDownloadScheduler")
    }

    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification {
        Timber.e("Download => CustomDownloadService getForegroundNotification")
        // Passes the icon but no pending intent and no message, so the text comes only from the
        // downloads list and the unmet requirement flags.
        return DownloadNotificationHelper(this, "VOD_DOWNLOAD_ID")
            .buildProgressNotification(
                this,
                R.drawable.download_24,
                null,
                null,
                downloads,
                notMetRequirements
            )
    }

    // Posts an empty placeholder notification so the service enters the foreground right away.
    private fun startForeground() {
        val notification = NotificationCompat.Builder(this, "VOD_DOWNLOAD_ID")
            .setContentTitle("")
            .setContentText("")
            .build()
        // Id 1 matches the id given to the base class, so its progress notifications replace this
        // placeholder.
        startForeground(1, notification)
    }
}
