/*
 * Shows the downloaded episodes of one series. loadDownloadedSeries reads the download manager and
 * publishes the series' title, posters, stills and season list. It then calls selectSeason, which
 * filters the stored episodes for the chosen season. Later season choices reuse that stored list.
 * Playback goes through StreamingManager, either directly or from a resume message box sent via
 * UIManager.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.model.movie.MovieRepository
import com.obteria.com.vanek_core.model.movie.VodContinueProxy
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.UtilRepository
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.player.download.VodDownloadManager
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import com.obteria.com.vanek_core.viewmodel.all.UIManager

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import kotlin.math.min

import timber.log.Timber

class VodDownloadSeriesDetailViewModel(
    val app: Application,
    private val repository: MovieRepository,
    private val utilRepository: UtilRepository,
    val streamingManager: StreamingManager,
    val uiManager: UIManager,
    private val downloadManager: VodDownloadManager
) : AndroidViewModel(app) {

    // --- Seasons ---

    val availableSeasons: MutableLiveData<List<Int>> = MutableLiveData()
    /**
     * Holds the latest chosen season; being a BehaviorSubject, a new subscriber receives the
     * current selection at once.
     */
    val selectedSeasonItem: BehaviorSubject<SeasonDropDownItem> = BehaviorSubject.create()

    // --- Current season’s episodes ---

    var episodesOfSeason: MutableState<List<Episode>> = mutableStateOf(listOf())

    // --- Details ---

    val seriesTitle: MutableLiveData<String> = MutableLiveData()
    val poster: MutableLiveData<ImageProxy> = MutableLiveData()
    val landscapePoster: MutableLiveData<ImageProxy> = MutableLiveData()
    val stills: MutableLiveData<List<ImageProxy>> = MutableLiveData()

    // --- Dropdown gallery ---

    val imageRefreshInterval : BehaviorSubject<Long> = BehaviorSubject.create()
    var image: MutableLiveData<ImageProxy> = MutableLiveData()
    val compositeDisposable = CompositeDisposable()

    // --- All downloaded episodes, used to update everything when user selects a season ---

    val downloadedEpisodes: MutableLiveData<List<Episode>> = MutableLiveData()
    val lastSeriesId : Int = -1

    /**
     * Emits the selection first. Only if downloadedEpisodes has a value does it replace the shown
     * episodes, sorted by episodeNumber; with no value the list stays as it was.
     */
    fun selectSeason(selectedSeason: SeasonDropDownItem) {
        Timber.e("selectSeason = " + selectedSeason.text)
        selectedSeasonItem.onNext(selectedSeason)
        downloadedEpisodes.value?.let { allEpisodes ->
            val eps = allEpisodes.filter {
                it.seasonNumber == selectedSeason.seasonNumber
            }
            Timber.e("episodesOfSeason.value = eps, size = ${eps.size}")
            episodesOfSeason.value = eps.sortedBy { it.episodeNumber }
        }
    }

    /**
     * Seconds become milliseconds as a Long, so 90 becomes 90000 and large values cannot overflow
     * Int.
     */
    fun startStreamingSeriesEpisode(seriesId: Int, episodeNumber: Int, seasonNumber: Int, productId: String, watchedSeconds: Int) {
        streamingManager.startEpisodeEntitlement(
            seriesId = seriesId,
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            productId = productId,
            startPosition = watchedSeconds*1000L
        )
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    /**
     * Builds one resume button per entry, then a trailing cancel button with an empty action, and
     * publishes the box through uiManager.
     */
    fun showContinueMessageBox(continueButtonList: List<VodContinueProxy>) {

        // A null watchedSeconds resumes from 0; each label is filled with season, episode and
        // formatted time.
        val actionList = continueButtonList.map {
            MessageBoxModel.ActionData(
                action = {
                    startStreamingSeriesEpisode(
                        it.seriesId,
                        it.episodeNumber,
                        it.seasonNumber,
                        it.productId,
                        it.watchedSeconds ?: 0
                    )
                },
                text = app.getLabel(Label.txt_resume_at_season_episode,
                    it.seasonNumber.toString(),
                    it.episodeNumber.toString(),
                    it.formattedTime())
            )
        }.toMutableList()

        actionList.add(MessageBoxModel.ActionData(
            {},
            app.getLabel(Label.txt_cancel),
            true
        ))

        val messageBox = MessageBoxModel(
            title = app.getLabel(Label.txt_multiroom_messagebox_title),
            message = app.getLabel(Label.txt_vod_select_time_to_continue_content),
            orientation = MessageBoxModel.Companion.Orientation.VERTICAL,
            buttons = actionList
        )

        uiManager.messageBoxSubject.onNext(messageBox)
    }

    /**
     * Groups all downloads by seriesId and uses only the matching group; with no match nothing
     * changes. groupBy makes no empty groups, so first() has an element.
     */
    fun loadDownloadedSeries(seriesId: Int?) {
        val vodDownloads = downloadManager.getVodDownloads()
        val downloadedSeries = vodDownloads.episodes.groupBy { it.seriesId }
        downloadedSeries[seriesId]?.let{ episodes ->
            seriesTitle.postValue(episodes.first().seriesTitle)
            poster.postValue(episodes.first().poster)
            landscapePoster.postValue(episodes.first().landscapePoster)
            // Set directly rather than posted, because selectSeason below reads
            // downloadedEpisodes.value straight away; LiveData requires the main thread for this.
            downloadedEpisodes.value = episodes

            // One pass finds the lowest season, the distinct seasons in first-seen order and all
            // stills. For example, seasons 3, 1, 3 give minSeason 1 and seasonList [3, 1].
            var minSeason = Int.MAX_VALUE
            val seasonList = mutableListOf<Int>()
            val stills = mutableListOf<ImageProxy>()
            episodes.forEach { episode ->
                minSeason = min(minSeason, episode.seasonNumber)
                if (!seasonList.contains(episode.seasonNumber)) {
                    seasonList.add(episode.seasonNumber)
                }
                episode.stills?.let {
                    stills.addAll(it)
                }
            }
            this.stills.postValue(stills)
            // Opens on the lowest season, labelled with the season label, a space and the number.
            selectSeason(
                SeasonDropDownItem(
                    minSeason,
                    app.getLabel(Label.txt_season) + " " + minSeason
                )
            )

            // Ascending order for the dropdown, so [3, 1] becomes [1, 3].
            val sortedSeasonList : List<Int> = seasonList.sorted()
            availableSeasons.postValue(sortedSeasonList)
        }
    }

}
