/*
 * Holds the state of a series detail screen. It loads a series from MovieRepository on an IO
 * thread, publishes it on the main thread through the series subject, and then either loads one
 * selected season's episodes or flattens every season into one list. The init subscriber keeps
 * isBookmarked in step with each emitted Series, so the bookmark calls only mutate the Series and
 * re-emit it. Season loads and that subscriber live in compositeDisposable, which is cleared in
 * onCleared, while the public load and bookmark calls hand their Disposable back to the caller.
 * The message box methods push MessageBoxModel objects to uiManager.messageBoxSubject, and a
 * continue entry's button starts episode playback.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application
import android.content.Context

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.serviceError
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.model.movie.MovieRepository
import com.obteria.com.vanek_core.model.movie.Season
import com.obteria.com.vanek_core.model.movie.Series
import com.obteria.com.vanek_core.model.movie.VodContinueProxy
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.model.util.UtilRepository
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import com.obteria.com.vanek_core.viewmodel.all.UIManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import timber.log.Timber

class VodSeriesDetailViewModel(
    val app: Application,
    private val repository: MovieRepository,
    private val utilRepository: UtilRepository,
    val streamingManager: StreamingManager,
    val uiManager: UIManager
) : AndroidViewModel(app) {

    /**
     * Being a BehaviorSubject, it keeps the latest Series so selectSeason can read series.value;
     * loadSeriesForDetailScreen emits here before selecting a season so that lookup sees the new
     * series.
     */
    val series = BehaviorSubject.create<Series>()
    /**
     * Only replaced when the cached series has a season with the selected number; otherwise the
     * previous season stays.
     */
    val season = mutableStateOf<Season?>(null)
    /**
     * Episodes of the selected season, replaced wholesale by each successful loadSeasons call.
     */
    val episodes = MutableLiveData<List<Episode>>()
    /**
     * Every episode of the series in season order, filled only by loadSeriesWithAllEpisodes.
     */
    val allEpisodes = MutableLiveData<List<Episode>>()
    val selectedSeasonItem = BehaviorSubject.create<SeasonDropDownItem>()
    var image: MutableLiveData<ImageProxy> = MutableLiveData()
    val compositeDisposable = CompositeDisposable()
    val imageRefreshInterval = BehaviorSubject.create<Long>()
    /**
     * Starts at -1 so the first loaded series with any other id triggers the initial season
     * selection; reloading the same id keeps the season the user picked.
     */
    var lastSeriesId: Int = -1
    var isBookmarked = mutableStateOf<Boolean>(false)
    val downloadedEpisodes = MutableLiveData<List<Episode>>()

    init {
        series.subscribe {
            // A null bookmarked value counts as not bookmarked.
            isBookmarked.value = it.bookmarked == true
        }.addTo(compositeDisposable)
    }

    /**
     * Both pins are forwarded to the repository. onSuccess runs once the series is emitted and a
     * season fetch has only been started, so episodes may still be empty. Errors without a
     * serviceError never reach onError.
     */
    fun loadSeriesForDetailScreen(movieId: Int, fskPin: String? = null, onSuccess: () -> Unit, onError: (ServiceError) -> Unit, adultPin: String? = null): Disposable {
        return repository.getSeries(movieId, fskPin, adultPin = adultPin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                series.onNext(it)
                // Runs only when a different series than the last loaded one arrives.
                if (lastSeriesId != it.id) {
                    lastSeriesId = it.id
                    // initialize season with the season of the first continue entry or the first season
                    val seasonId = it.continueButton?.firstOrNull()?.seasonNumber
                        ?: it.seasons.first().seasonNumber
                    // Example: if the first continue entry has seasonNumber 3, the item is the
                    // season label plus " 3" and season 3 loads; with no continue entries the
                    // first season in the list is used.
                    selectSeason(
                        SeasonDropDownItem(
                            seasonId,
                            app.getLabel(Label.txt_season) + " " + seasonId
                        ), it.id
                    )
                }
                onSuccess()
            }, {
                val serviceError = it.serviceError
                if (serviceError != null) {
                    onError(serviceError)
                }
            })

    }

    /**
     * Unlike the detail load, this neither touches lastSeriesId nor selects a season; the caller
     * owns the returned Disposable.
     */
    fun loadSeriesWithAllEpisodes(movieId: Int, onSuccess: () -> Unit, onError: (ServiceError) -> Unit): Disposable {
        return repository.getSeries(movieId, null, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                series.onNext(it)
                // Example: seasons with 10 and 8 episodes give an 18-item list in season order;
                // seasons whose episodes are null add nothing.
                val eps = mutableListOf<Episode>()
                for (season in it.seasons) {
                    season.episodes?.let { episodes ->
                        eps.addAll(episodes)
                    }
                }
                allEpisodes.postValue(eps)
                onSuccess()
            }, {
                val serviceError = it.serviceError
                if (serviceError != null) {
                    onError(serviceError)
                }
            })
    }

    /**
     * A null episode list becomes an empty list; on failure the error is only logged and episodes
     * keeps its previous value.
     */
    private fun loadSeasons(seasonNumber: Int, seriesId: Int) {
        repository.getSeasonOfSeries(seriesId, seasonNumber, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                episodes.postValue(it.episodes ?: listOf())
            }, {
                val serviceError = it.serviceError
                Timber.e(it)
                Timber.e(serviceError.toString())
            })
            .addTo(compositeDisposable)
    }

    /**
     * Emits the dropdown item first, then sets season from the cached series, then fetches
     * episodes using the seriesId argument rather than the id of series.value.
     */
    fun selectSeason(selectedSeason: SeasonDropDownItem, seriesId: Int) {
        Timber.e("selectSeason = ${selectedSeason.text}")
        selectedSeasonItem.onNext(selectedSeason)
        series.value?.let {
            it.seasons?.firstOrNull { season -> season.seasonNumber == selectedSeason.seasonNumber }?.let {season->
                this.season.value = season
            }
        }

        loadSeasons(seasonNumber = selectedSeason.seasonNumber, seriesId = seriesId)
    }

    /**
     * watchedSeconds is turned into milliseconds, so 90 seconds starts at 90000.
     */
    fun startStreamingSeriesEpisode(seriesId: Int, episodeNumber: Int, seasonNumber: Int, productId: String, watchedSeconds: Int) {
        streamingManager.startEpisodeEntitlement(
            seriesId = seriesId, seasonNumber = seasonNumber, episodeNumber = episodeNumber, startPosition = 1000L * watchedSeconds,
            productId = productId
        )
    }

    /**
     * Returns null and does nothing when seriesVal is null; the returned Disposable is not added
     * to compositeDisposable, and failures are only logged.
     */
    fun addBookmark(seriesVal: Series?, onSuccess: (() -> Unit)? = null): Disposable? {
        seriesVal?.let {
            return utilRepository.addBookmarkForSeries(seriesVal.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    Timber.e("addBookmark, Response.isSuccessful: ${response.isSuccessful()}")
                    // The flag is set only when response.isSuccessful. Re-emitting the same
                    // instance makes the init subscriber update isBookmarked.
                    if (response.isSuccessful()) {
                        seriesVal.bookmarked = true
                        series.onNext(seriesVal)
                        onSuccess?.invoke()
                    }
                },{
                    Timber.e(it.localizedMessage)
                })
        }
        return null
    }

    /**
     * Mirrors addBookmark: null seriesVal returns null, the caller owns the Disposable, and errors
     * are only logged.
     */
    fun removeBookmark(seriesVal: Series?, onSuccess: (() -> Unit)? = null): Disposable? {
        seriesVal?.let {
            return utilRepository.removeBookmarkForSeries(seriesVal.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    Timber.e("removeBookmark, Response.isSuccessful: ${response.isSuccessful()}")
                    // The flag is cleared only when response.isSuccessful. Re-emitting updates
                    // isBookmarked through the init subscriber.
                    if (response.isSuccessful()) {
                        seriesVal.bookmarked = false
                        series.onNext(seriesVal)
                        onSuccess?.invoke()
                    }
                },{
                    Timber.e(it.localizedMessage)
                })
        }
        return null
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes only what was added to compositeDisposable, the init subscriber and season
        // loads; Disposables returned to callers are theirs to dispose.
        compositeDisposable.clear()
    }

    /**
     * Shows an info box with a single OK button whose action does nothing, so it only closes the
     * box.
     */
    fun showPurchaseInfo() {
        val context: Context = getApplication<Application>()
        uiManager.messageBoxSubject.onNext(
            MessageBoxModel(
                title = context.getLabel(Label.txt_info),
                message = context.getLabel(Label.txt_mobile_purchase_info_description),
                buttons = listOf(
                    MessageBoxModel.ActionData(
                        action = {

                        },
                        text = context.getLabel(Label.txt_ok)
                    )
                ),
                orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL
            )
        )
    }

    /**
     * Builds one button per continue entry in list order, followed by a cancel button that does
     * nothing.
     */
    fun showContinueMessageBox(continueButtonList: List<VodContinueProxy>) {
        val actions = mutableListOf<MessageBoxModel.ActionData>().apply {
            addAll(continueButtonList.map {
                // A null watchedSeconds starts playback from position 0.
                val action = {
                    startStreamingSeriesEpisode(
                        seriesId = it.seriesId,
                        episodeNumber = it.episodeNumber,
                        seasonNumber = it.seasonNumber,
                        productId = it.productId,
                        watchedSeconds = it.watchedSeconds ?: 0
                    )
                }
                MessageBoxModel.ActionData(
                    action = action,
                    text = app.getLabel(Label.txt_resume_at_season_episode,
                        it.seasonNumber.toString(),
                        it.episodeNumber.toString(),
                        it.formattedTime()
                    )
                )
            })
            add(
                MessageBoxModel.ActionData(
                    action = {

                    },
                    text = app.getLabel(Label.txt_cancel)
                )
            )
        }

        val model = MessageBoxModel(
            title = app.getLabel(Label.txt_multiroom_messagebox_title),
            message = app.getLabel(Label.txt_vod_select_time_to_continue_content),
            orientation = MessageBoxModel.Companion.Orientation.VERTICAL,
            buttons = actions
        )
        uiManager.messageBoxSubject.onNext(model)
    }
}
