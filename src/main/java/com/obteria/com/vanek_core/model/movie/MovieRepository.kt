/*
 * Wraps the calls on MovieService for movies, overview lanes and series, and hands back each
 * call's Single unchanged, with no caching or retry here. Methods without caller-supplied settings
 * use the two default settings objects, which are built once and shared by every call on this
 * singleton. Pin values go into a PinsBody that the methods build fresh on each call.
 */
package com.obteria.com.vanek_core.model.movie

import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.com.vanek_core.infrastructure.MovieService.ContentLane
import com.obteria.com.vanek_core.infrastructure.MovieService.ContentLaneContainer
import com.obteria.com.vanek_core.infrastructure.MovieService.MovieOverviewQuerySettings
import com.obteria.com.vanek_core.infrastructure.MovieService.MovieQuerySettings
import com.obteria.com.vanek_core.infrastructure.MovieService.PinsBody
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MovieRepository @Inject constructor(private val apiService: MovieService) {

    /**
     * Used by loadMoviesForSubset and loadMoviesForGenre whenever the caller passes null settings.
     */
    private val defaultMovQuerySettings = MovieService.MovieQuerySettings(75, null, emptyArray())
    /**
     * Shared by all overview loads; loadMovieOverviewForMenuId reads its fields rather than
     * passing it directly.
     */
    private val defaultMovieOverViewQuerySettings = MovieService.MovieOverviewQuerySettings(75, null)


    fun loadMovieOverview(): Single<List<ContentLane>> {
        return apiService.getMoviesOverview(defaultMovieOverViewQuerySettings)
    }

    fun loadMovieOverviewForSubset(subset: String): Single<ContentLane> {
        return apiService.getMoviesOverviewForSubset(subset, defaultMovieOverViewQuerySettings)
    }

    fun loadMovieOverviewForGenre(genreId: Int): Single<ContentLane> {
        return apiService.getMoviesOverviewForGenre(genreId, defaultMovieOverViewQuerySettings)
    }

    /**
     * Builds new settings so the shared default is left as it is: loadAllMovies true sends
     * maxResults null, otherwise the default's maxResults; fskPin and supportsOpenVod are copied
     * from the default either way.
     */
    fun loadMovieOverviewForMenuId(menuId: Int, loadAllMovies: Boolean = false): Single<ContentLaneContainer> {
        val overviewQuerySettings = MovieOverviewQuerySettings(
            if (loadAllMovies) null else defaultMovieOverViewQuerySettings.maxResults,
            defaultMovieOverViewQuerySettings.fskPin,
            defaultMovieOverViewQuerySettings.supportsOpenVod)
        return apiService.getMoviesOverviewForMenuId(menuId, overviewQuerySettings)
    }

    /**
     * A null movieQuerySettings falls back to the shared default settings; a non-null one is
     * passed through as given.
     */
    fun loadMoviesForSubset(subset: String, movieQuerySettings: MovieQuerySettings?): Single<List<Movie>> {
        val used = movieQuerySettings ?: defaultMovQuerySettings
        return apiService.getMoviesForSubset(subset, used)
    }

    fun loadMoviesForGenre(genreId: Int, movieQuerySettings: MovieQuerySettings?): Single<List<Movie>> {
        val used = movieQuerySettings ?: defaultMovQuerySettings
        return apiService.getMoviesForGenre(genreId, used)
    }

    /**
     * Unlike the subset and genre loads, there is no fallback here, so the caller must supply the
     * settings.
     */
    fun loadMoviesForIds(movieQuerySettings: MovieQuerySettings): Single<List<Movie>> {
        return apiService.getMoviesForIds(movieQuerySettings)
    }

    fun loadDetailsForMovie2(movieId: Int, fskPin: String?): Single<Movie> {
        return apiService.getMoviesDetails(movieId, PinsBody(fskPin))
    }

    /**
     * The arguments go to PinsBody by position, in the order fskPin, adultPin, addEpisodes.
     */
    fun getSeries(seriesId: Int, fskPin: String?, addEpisodes: Boolean = false, adultPin: String? = null): Single<Series> {
        val pinsBody = PinsBody(fskPin, adultPin, addEpisodes)
        return apiService.getSeries(seriesId, pinsBody)
    }

    fun getSeasonOfSeries(seriesId: Int, seasonNumber: Int, fskPin: String?): Single<Season> {
        val pinsBody = PinsBody(fskPin)
        return apiService.getSeasonOfSeries(seriesId, seasonNumber, pinsBody)
    }

    fun getEpisodeOfSeriesSeason(seriesId: Int, seasonNumber: Int, episodeNumber: Int, fskPin: String?): Single<Episode> {
        val pinsBody = PinsBody(fskPin)
        return apiService.getEpisodeOfSeriesSeason(seriesId, seasonNumber, episodeNumber, pinsBody)
    }
}
