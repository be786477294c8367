/*
 * Fetches the user's watchlist and multiroom events through UtilRepository, removes single items
 * from either list, and looks up cached channels through ChannelDataRepository. Each request
 * subscribes on the RxJava io scheduler and delivers on the Android main thread. Each fetch turns
 * the response into a Resource: success when the call succeeded with a non-null body, error(null)
 * when it didn't, and error(throwable) when the stream failed. Some methods post results into the
 * watchlist or multiroomEvents LiveData; others pass them to a callback and return the Disposable.
 * Only getWatchlist adds its subscription to compositeDisposable, which onCleared clears.
 */
package com.obteria.com.vanek_core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obteria.com.vanek_core.infrastructure.UtilService
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.util.UtilRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class BookmarkViewModel(private val repository: UtilRepository, private val channelDataRepository: ChannelDataRepository) : ViewModel() {

    /**
     * Holds only the subscription made by getWatchlist. Every other method returns its Disposable,
     * so the caller must dispose it or it can outlive this view model.
     */
    val compositeDisposable = CompositeDisposable()
    val watchlist = MutableLiveData<Resource<UtilService.Watchlist>>()
    val multiroomEvents = MutableLiveData<Resource<UtilService.MultiroomEvents>>()

    fun getChannel(id: String): ChannelData? {
        // A non-numeric id such as "abc" becomes null through toIntOrNull and is passed on as null
        // instead of throwing.
        return channelDataRepository.getCachedChannelForId(id.toIntOrNull())
    }

    fun getChannelForName(name: String): ChannelData? {
        return channelDataRepository.getCachedChannelForName(name)
    }

    // ----- watchlist -----

    fun getWatchlist( sorting: String?, contentTypes: List<String>?) {
        val body = UtilService.WatchlistBody(null, sorting, contentTypes)
        // Loading is posted before subscribing, so observers see the request start even if it
        // fails at once.
        watchlist.postValue(Resource.loading())
        repository.getWatchlist(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A successful status with a null body still becomes error(null), so observers
                // must handle an error that carries no throwable.
                if (it.isSuccessful && it.body() != null) watchlist.postValue(Resource.success(it.body()!!))
                else watchlist.postValue(Resource.error(null))
            },{
                watchlist.postValue(Resource.error(it))
            }).addTo(compositeDisposable)
    }

    fun getWatchlistCallback( sorting: String?, contentTypes: List<String>?, fskLevel: Int?, onResult: ((Resource<UtilService.Watchlist>) -> Unit) ) : Disposable {
        // Only the callback variants pass fskLevel; getWatchlist leaves it at the body's default.
        val body = UtilService.WatchlistBody(null, sorting, contentTypes, fskLevel = fskLevel)
        // This still posts loading into the watchlist LiveData, but the outcome goes only to
        // onResult. A watchlist observer therefore sees loading with no later success or error
        // from this call.
        watchlist.postValue(Resource.loading())
        return repository.getWatchlist(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccessful && it.body() != null) onResult(Resource.success(it.body()!!))
                else onResult(Resource.error(null))
            },{
                onResult(Resource.error(it))
            })
    }

    fun removeItemFromWatchlist(epg: ProgramEntry.Epg, channel: ChannelData, onSuccess: () -> Unit, onError: () -> Unit) : Disposable {
        return repository.removeBookmarkForProgram(epg, channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only isSuccessful decides the outcome; the response body isn't read.
                if (it.isSuccessful) onSuccess() else onError()
            },{
                // A stream error is logged and then reported through the same onError as a failed
                // status, so callers can't tell the two apart.
                Timber.e(it.localizedMessage)
                onError()
            })
    }

    fun removeItemFromWatchlist(movie: Movie, onSuccess: () -> Unit, onError: () -> Unit) : Disposable {
        return repository.removeBookmarkForMovie(movie)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccessful) onSuccess() else onError()
            },{
                Timber.e(it.localizedMessage)
                onError()
            })
    }

    // ----- multiroom -----

    fun getMultiroomEvents(sorting: String?, contentTypes: List<String>?) : Disposable {
        // Named arguments fill only the sorting and content-type fields, leaving the rest of the
        // body at its defaults.
        val body = UtilService.MultiroomEventsBody(bookmarkSorting = sorting, bookmarkContentTypes = contentTypes)
        multiroomEvents.postValue(Resource.loading())
        // Unlike getWatchlist, this subscription isn't added to compositeDisposable, so the
        // returned Disposable is the only way to cancel it.
        return repository.getMultiroomEvents(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccessful && it.body() != null) multiroomEvents.postValue(Resource.success(it.body()!!))
                else multiroomEvents.postValue(Resource.error(null))
            },{
                multiroomEvents.postValue(Resource.error(it))
            })
    }

    fun getMultiroomEventsCallback(sorting: String?, contentTypes: List<String>?, fskLevel: Int?, onResource: (Resource<UtilService.MultiroomEvents>) -> Unit) : Disposable {
        val body = UtilService.MultiroomEventsBody(bookmarkSorting = sorting, bookmarkContentTypes = contentTypes, fskLevel =  fskLevel)
        // As in getWatchlistCallback, loading goes to the LiveData but the result goes only to
        // onResource.
        multiroomEvents.postValue(Resource.loading())
        return repository.getMultiroomEvents(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccessful && it.body() != null) onResource(Resource.success(it.body()!!))
                else onResource(Resource.error(null))
            },{
                onResource(Resource.error(it))
            })
    }

    fun removeItemFromMultiroomCoverflow(epg: ProgramEntry.Epg, channel: ChannelData, onSuccess: () -> Unit, onError: () -> Unit) : Disposable {
        return repository.removeMultiroomItemForEpg(epg, channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccessful) onSuccess() else onError()
            },{
                Timber.e(it.localizedMessage)
                onError()
            })
    }

    fun removeItemFromMultiroomCoverflow(movie: Movie, onSuccess: () -> Unit, onError: () -> Unit) : Disposable {
        // Movie and Episode both go to removeMultiroomItemForVod; Kotlin picks the overload from
        // the argument's static type.
        return repository.removeMultiroomItemForVod(movie)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccessful) onSuccess() else onError()
            },{
                Timber.e(it.localizedMessage)
                onError()
            })
    }

    fun removeItemFromMultiroomCoverflow(episode: Episode, onSuccess: () -> Unit, onError: () -> Unit) : Disposable {
        return repository.removeMultiroomItemForVod(episode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccessful) onSuccess() else onError()
            },{
                Timber.e(it.localizedMessage)
                onError()
            })
    }

    fun removeItemFromMultiroomCoverflow(recording: Recording, onSuccess: () -> Unit, onError: () -> Unit) : Disposable {
        // Recordings use their own repository call, separate from the VOD removal used for movies
        // and episodes.
        return repository.removeMultiroomItemForRecording(recording)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccessful) onSuccess() else onError()
            },{
                Timber.e(it.localizedMessage)
                onError()
            })
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes the held subscriptions but leaves the container usable. Only
        // getWatchlist's subscriptions are cancelled here.
        compositeDisposable.clear()
    }
}
