/*
 * Holds the state of a movie detail screen in LiveData fields and runs the RxJava calls behind it.
 * Loading a movie fetches it from MovieRepository off the main thread, posts it to movie and then
 * calls the caller's onSuccess. Adding or removing a bookmark goes through UtilRepository and
 * calls onSuccess only for a successful response. Each of these methods returns its Disposable to
 * the caller, while onCleared clears only compositeDisposable.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.serviceError
import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.MovieRepository
import com.obteria.com.vanek_core.model.util.UtilRepository
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class MovieDetailViewModel(
        private val repository: MovieRepository,
        private val utilRepository: UtilRepository
) : ViewModel() {

    private val TAG = javaClass.name

    val movie = MutableLiveData<Movie>()
    var image = MutableLiveData<ImageProxy?>()
    val genreMap: MutableMap<Int, String> = LinkedHashMap()
    val movieGenres: MutableLiveData<String> = MutableLiveData()
    val mainInformationText: MutableLiveData<String> = MutableLiveData()

    private var currImagePos = 0

    private var loadMovieDetailDisposable: Disposable? = null
    private var imageCarouselDisposable: Disposable? = null
    val compositeDisposable = CompositeDisposable()

    val imageRefreshInterval = BehaviorSubject.create<Long>()

    sealed class Command {
        class CloseFragment: Command()
    }
    val uiCommand = SingleLiveEvent<Command>()

    val watchlistIds = HashSet<Int>()

    /**
     * The repository call is subscribed on the io scheduler and both callbacks run on the main
     * thread; the returned Disposable lets the caller cancel the load.
     */
    fun loadMovieForDetailScreen(
            movieId: Int,
            fskPin: String? = null,
            onSuccess: () -> Unit,
            onError: (ServiceError) -> Unit
    ) = repository.loadDetailsForMovie2(movieId, fskPin).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // postValue applies the value in a later main-thread pass, so movie.value may
                // still hold the old movie while onSuccess runs.
                movie.postValue(it)
                onSuccess()
            }, {
                // Errors that serviceError maps to null are dropped, and onError is not called
                // for them.
                it.serviceError?.also { onError(it) }
            })!!

    override fun onCleared() {
        super.onCleared()
        // Disposes only subscriptions added to compositeDisposable; none of the methods here add
        // theirs.
        compositeDisposable.clear()
    }

    fun addBookmark(movie: Movie, onSuccess: () -> Unit) =
            utilRepository.addBookmarkForMovie(movie).run {
                // The later observeOn decides where the callbacks run, so they run on the main
                // thread.
                this.observeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // An unsuccessful response is dropped without logging; only thrown
                            // errors reach Timber.
                            if (!it.isSuccessful) return@subscribe
                            onSuccess()
                        }, {
                            Timber.e(it.localizedMessage)
                        })
            }

    fun removeBookmark(movie: Movie, onSuccess: () -> Unit) =
            utilRepository.removeBookmarkForMovie(movie).run {
                this.observeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (!it.isSuccessful) return@subscribe
                            onSuccess()
                        }, {
                            Timber.e(it.localizedMessage)
                        })
            }
}
