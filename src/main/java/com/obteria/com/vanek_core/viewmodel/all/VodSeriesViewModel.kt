/*
 * Loads a series, one of its seasons or one of its episodes through MovieRepository, and adds or
 * removes series bookmarks through UtilRepository. Results come back through callbacks the caller
 * supplies. Each method starts its request at once and returns the Rx Disposable of that
 * subscription. compositeDisposable is the only shared state: onCleared clears it, so only
 * subscriptions added to it through getCompositeDisposable are disposed with the view model.
 */
package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.serviceError
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.MovieRepository
import com.obteria.com.vanek_core.model.movie.Season
import com.obteria.com.vanek_core.model.movie.Series
import com.obteria.com.vanek_core.model.util.UtilRepository

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class VodSeriesViewModel(
    application: Application,
    private val movieRepository: MovieRepository,
    private val utilRepository: UtilRepository
) : AndroidViewModel(application) {
    /**
     * Nothing in this class adds to it; it holds only what callers add through
     * getCompositeDisposable.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * subscribeOn puts the repository call on the io scheduler wherever it sits in the chain,
     * while observeOn moves both callbacks to the main thread.
     */
    fun getSeries(
        seriesId: Int,
        fskPin: String?,
        onSuccess: (series: Series) -> Unit,
        onError: (serviceError: ServiceError) -> Unit
    ) = movieRepository
        .getSeries(seriesId = seriesId, fskPin = fskPin)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(
            {
                onSuccess(it)
            }, { err ->
                err.serviceError?.let {
                    // An error without a ServiceError is only logged, so the caller gets neither
                    // callback.
                    onError(it)
                } ?: Timber.e(err.localizedMessage)
            }
        )

    /**
     * Same threading and error handling as getSeries, for the season numbered seasonNumber within
     * seriesId.
     */
    fun getSeasonOfSeries(
        seriesId: Int,
        seasonNumber: Int,
        fskPin: String?,
        onSuccess: (season: Season) -> Unit,
        onError: (serviceError: ServiceError) -> Unit
    ) = movieRepository
        .getSeasonOfSeries(seriesId = seriesId, seasonNumber = seasonNumber, fskPin = fskPin)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(
            {
                onSuccess(it)
            }, { err ->
                err.serviceError?.let {
                    onError(it)
                } ?: Timber.e(err.localizedMessage)
            }
        )

    /**
     * Zip waits for both requests and pairs their results, and it fails as soon as either one
     * fails. That failure reaches onError as the raw Throwable, with no ServiceError mapping and
     * on the io scheduler. On success, Single.just(true) is subscribed only to hop to the main
     * thread before onSuccess runs, and its Disposable is not the one this method returns.
     */
    fun getSeriesAndSeason(
        seriesId: Int,
        seasonNumber: Int,
        fskPin: String?,
        onSuccess: (series: Series, season: Season) -> Unit,
        onError: (error: Throwable) -> Unit
    ) = Single.zip(
        movieRepository.getSeries(seriesId, fskPin),
        movieRepository.getSeasonOfSeries(seriesId, seasonNumber, fskPin)
    ) { series: Series, season: Season -> Pair(series, season) }
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(
            { result ->
                // Deliver the combined result on the main thread
                Single.just(true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { onSuccess(result.first, result.second) },
                        { err -> onError(err) }
                    )
            },
            { onError(it) }
        )

    /**
     * Errors that map to a ServiceError go to onError; any other error is only logged, so no
     * callback fires.
     */
    fun getEpisodeOfSeriesSeason(
        seriesId: Int,
        seasonNumber: Int,
        episodeNumber: Int,
        fskPin: String?,
        onSuccess: (episode: Episode) -> Unit,
        onError: (serviceError: ServiceError) -> Unit
    ) = movieRepository
        .getEpisodeOfSeriesSeason(
            seriesId = seriesId,
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            fskPin = fskPin
        )
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(
            {
                onSuccess(it)
            }, { err ->
                err.serviceError?.let {
                    onError(it)
                } ?: Timber.e(err.localizedMessage)
            }
        )

    /**
     * Of the two observeOn calls the later one decides, so callbacks run on the main thread; no
     * subscribeOn is applied here. onSuccess fires only when the response reports isSuccessful, an
     * unsuccessful response is dropped silently, and an error is only logged.
     */
    fun addBookmark(
        series: Series,
        onSuccess: () -> Unit
    ) = utilRepository.addBookmarkForSeries(seriesId = series.id)
        .observeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
                if (it.isSuccessful) onSuccess()
            }, { err ->
                Timber.e(err.localizedMessage)
            }
        )

    fun removeBookmark(
        series: Series,
        onSuccess: () -> Unit
    ) = utilRepository.removeBookmarkForSeries(seriesId = series.id)
        .observeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
                if (it.isSuccessful) onSuccess()
            }, { err ->
                Timber.e(err.localizedMessage)
            }
        )

    /**
     * Bookmarks the parent series, not the season: a season with seriesId 7 sends
     * addBookmarkForSeries(seriesId = 7), the same call addBookmark makes for that series.
     */
    fun addBookmark(
        season: Season,
        onSuccess: () -> Unit
    ) = utilRepository.addBookmarkForSeries(seriesId = season.seriesId)
        .observeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
                if (it.isSuccessful) onSuccess()
            }, { err ->
                Timber.e(err.localizedMessage)
            }
        )

    /**
     * Removes the parent series bookmark through season.seriesId, the same call
     * removeBookmark(series) makes.
     */
    fun removeBookmark(
        season: Season,
        onSuccess: () -> Unit
    ) = utilRepository.removeBookmarkForSeries(seriesId = season.seriesId)
        .observeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
                if (it.isSuccessful) onSuccess()
            }, { err ->
                Timber.e(err.localizedMessage)
            }
        )


    /**
     * Like the season overload, this works at series level through episode.seriesId; no
     * episode-level bookmark call is made.
     */
    fun addBookmark(
        episode: Episode,
        onSuccess: () -> Unit
    ) = utilRepository.addBookmarkForSeries(seriesId = episode.seriesId)
        .observeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
                if (it.isSuccessful) onSuccess()
            }, { err ->
                Timber.e(err.localizedMessage)
            }
        )

    fun removeBookmark(
        episode: Episode,
        onSuccess: () -> Unit
    ) = utilRepository.removeBookmarkForSeries(seriesId = episode.seriesId)
        .observeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
                if (it.isSuccessful) onSuccess()
            }, { err ->
                Timber.e(err.localizedMessage)
            }
        )

    override fun onCleared() {
        super.onCleared()
        // clear disposes every Disposable added so far and leaves the container usable;
        // subscriptions never added keep running.
        compositeDisposable.clear()
    }

    /**
     * Lets callers add the Disposables these methods return, so onCleared disposes them.
     */
    fun getCompositeDisposable(): CompositeDisposable = compositeDisposable
}
