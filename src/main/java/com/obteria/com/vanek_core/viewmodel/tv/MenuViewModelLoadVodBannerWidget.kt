package com.obteria.com.vanek_core.viewmodel.tv

import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.menu.EWidgetType
import com.obteria.com.vanek_core.model.menu.Widget
import com.obteria.com.vanek_core.model.movie.Movie
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Loads banner movies for the widget at the given parental control level. Results and errors go
 * to movieLiveDataList.
 */
internal class MenuViewModelLoadVodBannerWidget(
    private val widget: Widget,
    private val viewModel: MenuViewModel,
    private val movieLiveDataList: MutableLiveData<Resource<List<Movie>>>

) : Function1<Int, Unit> {

    override fun invoke(fskLevel: Int) {
        // Limit used when the widget sets no maxMovies.
        val maxMoviesCount = 75
        // Stays null for any other widget type, or when the subset or genre id is missing. In that
        // case no request is made and nothing is posted.
        var rx_movieList: Single<List<Movie>>? = null

        // Both supported types build the same settings. If no excluded genres are set, an empty
        // array is sent.
        when (widget.type) {
            EWidgetType.VodBannerSubsetWidget -> {
                //Check for subset to download from widget:
                widget.vodSubset ?.let{ vodSubset ->
                    //Download from model
                    rx_movieList = viewModel
                        .movieRepository
                        .loadMoviesForSubset(
                            vodSubset,
                            MovieService.MovieQuerySettings(
                                maxResults = widget.maxMovies ?: maxMoviesCount,
                                fskLevel = fskLevel,
                                excludedGenres = widget.excludedGenres?.toTypedArray<Int?>() ?: arrayOf()
                            )
                        )
                }
            }
            EWidgetType.VodBannerGenreWidget -> {
                //Check for the genre to download
                widget.genreId ?.let { genreId ->
                    //Download from model
                    rx_movieList = viewModel
                        .movieRepository
                        .loadMoviesForGenre(
                            genreId = genreId,
                            movieQuerySettings = MovieService.MovieQuerySettings(
                                maxResults = widget.maxMovies ?: maxMoviesCount,
                                fskLevel = fskLevel,
                                excludedGenres = widget.excludedGenres?.toTypedArray<Int?>() ?: arrayOf()
                            ))
                }
            } else -> {
                Timber.e("loadVodBannerWidget, type was not specified enough: Please check your implementation!")
            }
        }

        //Check if the type of the widget was correctly set, or no matches were made above
        rx_movieList ?. let { rx_movieList_ ->
            rx_movieList_
                .subscribeOn(Schedulers.io())
                .subscribe(MenuViewModelVodBannerMoviesSuccess(movieLiveDataList),
                           MenuViewModelVodBannerMoviesError(movieLiveDataList))
        }

    }
}
