/*
 * Runs a text search and loads movie or series details, on top of BottomContextViewModel.
 * reloadSearchForMovies reads the current searchText, runs the search on the io scheduler and
 * publishes only the found movies as a one-lane list in laneListData. Its subscriptions are
 * collected in searchDisposables and disposed in onCleared. The two detail loaders report only
 * success or a ServiceError through callbacks and return their Disposable, so the caller decides
 * when to cancel them.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.serviceError
import com.obteria.com.vanek_core.model.movie.MovieRepository
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.search.SearchRepository

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class SearchListViewModel(application: Application,
                          recordingRepository: RecordingRepository,
                          val movieRepository: MovieRepository,
                          val searchRepository: SearchRepository
) : BottomContextViewModel(application, recordingRepository){
    val singleLaneData: MutableLiveData<Resource<MovieService.ContentLane>> = MutableLiveData()
    val laneListData: MutableLiveData<Resource<List<MovieService.ContentLane>>> = MutableLiveData()
    /**
     * Must hold a value before reloadSearchForMovies is called; while it is null, that call does
     * nothing.
     */
    val searchText: MutableLiveData<String> = MutableLiveData()
    /**
     * Each reload adds a new subscription without disposing earlier ones, so several searches may
     * run at once and each posts its own result.
     */
    private val searchDisposables = CompositeDisposable()
    fun reloadSearchForMovies() {
        searchText.value?.let {
            // A failed search is only logged, so laneListData keeps whatever it held before.
            searchDisposables.add(searchRepository.search(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A single unnamed lane holding only the found movies
                    laneListData.postValue(Resource.success(listOf(MovieService.ContentLane("",
                        null, null, null, null, it.movies, null, null, null, null, null, null, null))))
                }, { error ->
                    Timber.e(error.localizedMessage)
                }))
        }
    }
    /**
     * This class does not keep the returned Disposable; the caller must dispose it.
     */
    fun loadMovieForDetailScreen(movieId: Int,
                                 fskPin: String? = null,
                                 onSuccess: () -> Unit,
                                 onError: (ServiceError) -> Unit) : Disposable {
        // fskPin is passed on unchanged and is null by default; the loaded details are not handed
        // to onSuccess, which only signals completion.
        return movieRepository.loadDetailsForMovie2(movieId, fskPin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess()
            }, {
                // Errors that serviceError maps to null reach neither callback.
                it.serviceError?.let {error ->
                    onError(error)
                }
            })
    }
    fun loadSeriesForDetailScreen(seriesId: Int,
                                 fskPin: String? = null,
                                 onSuccess: () -> Unit,
                                 onError: (ServiceError) -> Unit) : Disposable {
        return movieRepository.getSeries(seriesId, fskPin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess()
            }, {
                // As in the movie loader, errors whose serviceError is null reach neither
                // callback.
                it.serviceError?.let {error ->
                    onError(error)
                }
            })    }

    override fun onCleared() {
        // Disposing first stops pending searches from posting to laneListData once the model is
        // cleared.
        searchDisposables.dispose()
        super.onCleared()
    }
}
