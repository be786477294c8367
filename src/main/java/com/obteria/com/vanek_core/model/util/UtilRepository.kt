/*
 * Connects the app to UtilService for five jobs: checking the app version, loading localized
 * labels, batching UI event logs, sending single error logs, and building watchlist and multiroom
 * request bodies. At construction, init starts a 30-second upload timer and subscribes to
 * appLanguage. It then pushes the device language, so a label fetch starts at once. Each later
 * language change sets the interceptor locale and fetches labels again. Callers and the timer
 * thread share eventLogList, so every access to it locks on the list.
 */
package com.obteria.com.vanek_core.model.util

import android.annotation.SuppressLint
import android.content.Context

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor
import com.obteria.com.vanek_core.infrastructure.JacksonObjectMapper
import com.obteria.com.vanek_core.infrastructure.UtilService
import com.obteria.com.vanek_core.infrastructure.UtilService.CheckVersion
import com.obteria.com.vanek_core.infrastructure.UtilService.ECheckVersionStatus
import com.obteria.com.vanek_core.infrastructure.UtilService.LogMessageProxyObject
import com.obteria.com.vanek_core.infrastructure.UtilService.MultiroomEventsBody
import com.obteria.com.vanek_core.infrastructure.UtilService.WatchlistBody
import com.obteria.com.vanek_core.infrastructure.UtilService.WatchlistBodyProxy
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.util.Localization.AppLanguage
import com.obteria.com.vanek_core.utils.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

import timber.log.Timber

@Singleton
class UtilRepository @Inject
constructor(
        private val appContext: Context,
        private val apiService: UtilService,
        private val customInterceptor: CustomInterceptor) {

    // Prepended to every queued event, so "play" is stored as "UI: | play".
    private val logPrefix = "UI:"
    // Filled by addEventToLogList on the caller's thread and drained by the timer on an io thread.
    // For this reason every access locks on this list.
    private val eventLogList: MutableList<LogMessageProxyObject> = mutableListOf()
    // Used only to print queued timestamps to the log before each batch upload.
    private val dateTimeFormatter: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd hh:mm:ss")
    private var txtInputLabels = Label.getInputLabels()
    // Receives the result of Localization.setLocalizedMap only after a label response arrives. As
    // a BehaviorSubject, it replays the latest value to each new subscriber.
    private val localization = BehaviorSubject.create<Localization>()
    // Each emission runs the subscription in init, which updates the interceptor locale and
    // refetches labels.
    val appLanguage = BehaviorSubject.create<AppLanguage>()
    // Holds the timer, the language subscription, label fetches and single log sends so they share
    // one container.
    private val compositeDisposable = CompositeDisposable()

    @SuppressLint("CheckResult")
    fun checkVersion(version: String, onResult: (checkVersionStatus: ECheckVersionStatus) -> Unit): Disposable {
        val checkVersion = CheckVersion(version)
        // Only non-TV devices set subDeviceType. On TV it keeps whatever CheckVersion defaults to.
        if (!Util.isTV) checkVersion.subDeviceType = "android"
        return apiService.postCheckVersion(checkVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            val status = if (response.isSuccessful) {
                                response.body()?.checkVersionStatus
                            } else null
                            if (status != null) onResult(status)
                            else onResult(ECheckVersionStatus.NoUpdateRequired)
                        },
                        { error ->
                            Timber.e(error.localizedMessage)
                            onResult(ECheckVersionStatus.NoUpdateRequired)
                        }
                )
    }

    fun setAppLanguage(language: String) {
        try {
            // from may throw for an unknown code. The catch then falls back to ENGLISH, so
            // appLanguage still receives a value and a label fetch still runs.
            val appLanguageConverted: AppLanguage = Localization.AppLanguage.from(language)
            appLanguage.onNext(appLanguageConverted)
        } catch (error: Exception) {
            Timber.e(error.localizedMessage)
            appLanguage.onNext(Localization.AppLanguage.ENGLISH)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("CheckResult")
    private fun fetchLocalizationRemote(appLanguage: AppLanguage) {
        Timber.e("fetchLocalizationRemote, customInterceptor.getHost() = ${customInterceptor.getHost()}")
        // no need to fetch localization if host is empty
        if (customInterceptor.getHost() != "") {
            // Both subscription and observation use io, so Jackson parsing and setLocalizedMap run
            // off the main thread. On error, doOnError applies the default labels before the error
            // handler runs.
            apiService.getLabels(txtInputLabels)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnError { error ->
                        Timber.e(error)
                        // use defaults
                        Localization.setLocalizedMap(null, appContext, appLanguage)
                    }
                    .subscribe(
                            { response ->
                                Timber.e("fetchLocalizationRemote" + response.body())
                                val labels = response.body()
                                val values = labels?.let {
                                    // The safe cast only checks that the result is a Map. Entry
                                    // types are not verified. A null body also yields null, which
                                    // setLocalizedMap receives as the values.
                                    JacksonObjectMapper.generalObjectMapper.readValue(it, Map::class.java) as? Map<String, String>?
                                }
                                localization.onNext(Localization.setLocalizedMap(values, appContext, appLanguage))
                            },
                            { error ->
                                Timber.e(error)
                            }
                    )
                    .addTo(compositeDisposable)
        } else {
            Timber.e("fetchLocalizationRemote, else")
            // With an empty host, the defaults are applied directly and nothing is emitted to
            // localization.
            Localization.setLocalizedMap(null, appContext, appLanguage);
        }
    }

    @SuppressLint("CheckResult")
    fun sendStreamingErrorLog(errorLog: LogMessageProxyObject) {
        // A single entry is wrapped in a one-element array and sent at once, outside the timed
        // batch. No subscribeOn is applied here, unlike the timer upload.
        apiService.sendLogs(arrayOf(errorLog))
                .subscribe(
                        {
                            Timber.e("successfully send error log")
                        },
                        { error ->
                            Timber.e(error)
                        }
                ).addTo(compositeDisposable)
    }

    fun addEventToLogList(event: String) {
        val timestamp = DateTime.now()
        // The timestamp is taken before the lock, so it records when the event happened rather
        // than when the lock was acquired. Events are only queued here; the timer in init uploads
        // them.
        synchronized(eventLogList) { eventLogList.add(LogMessageProxyObject(timestamp, 2, "$logPrefix | $event")) }
    }

    // These service calls are returned unsubscribed, so the caller chooses schedulers and owns
    // disposal.
    fun getWatchlist(watchlistBody: WatchlistBody) = apiService.getWatchlist(watchlistBody)

    fun getMultiroomEvents(multiroomEventsBody: MultiroomEventsBody) = apiService.getMultiroomEvents(multiroomEventsBody)

    fun getMultiroomEventsAsString(multiroomEventsBody: MultiroomEventsBody) = apiService.getMultiroomEventsAsString(multiroomEventsBody)

    // An EPG bookmark is identified by both the event id and the channel's ogcn.
    fun addBookmarkForProgram(epg: ProgramEntry.Epg, channel: ChannelData) =
            apiService.addBookmark(
                    WatchlistBodyProxy(
                            type = "epg",
                            eventId = epg.id.toString(),
                            ogcn = channel.ogcn
                    )
            )

    fun removeBookmarkForProgram(epg: ProgramEntry.Epg, channel: ChannelData) =
            apiService.removeBookmark(
                    WatchlistBodyProxy(
                            type = "epg",
                            eventId = epg.id.toString(),
                            ogcn = channel.ogcn
                    )
            )

    fun addBookmarkForMovie(movie: Movie) =
            apiService.addBookmark(
                    WatchlistBodyProxy(
                            type = "movie",
                            eventId = movie.id.toString()
                    )
            )

    // Here the type comes from the movie's eventType and is null when eventType is null.
    // addBookmarkForMovie sends the literal "movie" instead.
    fun removeBookmarkForMovie(movie: Movie) =
            apiService.removeBookmark(
                    WatchlistBodyProxy(
                            type = movie.eventType?.type,
                            eventId = movie.id.toString()
                    )
            )

    fun addBookmarkForSeries(seriesId: Int) =
            apiService.addBookmark(
                    WatchlistBodyProxy(
                            type = "Series",
                            eventId = seriesId.toString()
                    )
            )

    fun removeBookmarkForSeries(seriesId: Int) =
            apiService.removeBookmark(
                    WatchlistBodyProxy(
                            type = "Series",
                            eventId = seriesId.toString()
                    )
            )

    fun removeMultiroomItemForEpg(epg: ProgramEntry.Epg, channel: ChannelData) =
            apiService.removeMultiroomItem(
                    WatchlistBodyProxy(
                            type = "Epg",
                            eventId = epg.id.toString(),
                            ogcn = channel.ogcn
                    )
            )

    // A recording is identified only by its jobId. No eventId is sent.
    fun removeMultiroomItemForRecording(recording: Recording) =
            apiService.removeMultiroomItem(
                    WatchlistBodyProxy(
                            type = "Pvr",
                            jobId = recording.jobId.toString()
                    )
            )

    fun removeMultiroomItemForVod(movie: Movie) =
            apiService.removeMultiroomItem(
                    WatchlistBodyProxy(
                            type = movie.eventType?.type,
                            eventId = movie.id.toString()
                    )
            )

    // An episode is addressed by its series id plus season and episode numbers, not by its own id.
    fun removeMultiroomItemForVod(episode: Episode) =
            apiService.removeMultiroomItem(
                    WatchlistBodyProxy(
                            type = "Episode",
                            eventId = episode.seriesId.toString(),
                            seasonNumber = episode.seasonNumber,
                            episodeNumber = episode.episodeNumber
                    )
            )

    fun getPasswordChangeRequired() = apiService.getPasswordChangeRequired()

    init {
        // create error log timer to send logs every 30 seconds
        Observable.interval(30, 30, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe {
            // The lock is held for the whole batch, including the call that starts the upload. A
            // concurrent addEventToLogList therefore waits and lands in the next batch.
            synchronized(eventLogList) { if (eventLogList.isNotEmpty()) {
                eventLogList.forEach { log ->
                    Timber.e("${log.timestamp.toString(dateTimeFormatter)}, ${log.message}")
                }
                // toTypedArray copies the entries into a new array, so the clear below does not
                // empty what is being sent. For example, with three queued events, a three-element
                // array goes out and the list becomes empty.
                apiService.sendLogs(eventLogList.toTypedArray())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                {
                                    Timber.e("eventLogs send successfully")
                                },
                                { error ->
                                    Timber.e(error)
                                }
                        )
                // The list is cleared whatever the upload outcome, so a failed batch is not queued
                // again.
                eventLogList.clear()
            } }
        }.addTo(compositeDisposable)

        // reload localization whenever the app language changes
        appLanguage.subscribe { appLanguage ->
            Timber.e(" appLanguage.subscribe")
            // The locale is set before the label request starts, so the interceptor already holds
            // the new language when that request is made.
            customInterceptor.setPreferredAppLanguage(appLanguage.locale)
            fetchLocalizationRemote(appLanguage)
        }.addTo(compositeDisposable)

        // localization data
        val deviceLanguage = Locale.getDefault().language
        // For example, "de" on a German device. onNext runs the subscription above synchronously
        // on this thread, so the first label fetch begins during construction.
        setAppLanguage(deviceLanguage)
    }

}
