/*
 * Bridges lifecycle events to the app: start pushes false into an injected BehaviorSubject, and
 * stop pushes true and shuts down the download manager, which resume initialises again.
 * Subscribers thus read true as being in the background.
 */
package com.obteria.com.vanek_core.utils

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obteria.com.vanek_core.player.download.VodDownloadManager
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class AppLifeCycleObserver @Inject constructor(context: Context) : LifecycleObserver {
    /**
     * Both fields are field-injected lateinit properties, so a lifecycle event that arrives before
     * injection would throw.
     */
    @Inject
    lateinit var appLifeCycleSubject: BehaviorSubject<Boolean>

    @Inject
    lateinit var vodDownloadManager: VodDownloadManager

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        Timber.e("AppLifeCycle onEnterForeground")
        // A BehaviorSubject replays this latest value to later subscribers, so they learn the
        // current state at once.
        appLifeCycleSubject.onNext(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeApp() {
        Timber.e("AppLifeCycle onResumeApp")
        vodDownloadManager.init()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        Timber.e("AppLifeCycle onEnterBackground")
        appLifeCycleSubject.onNext(true)
        // Paired with init() in onResumeApp, so each stop tears down what the next resume sets up
        // again.
        vodDownloadManager.deinit()
    }
}
