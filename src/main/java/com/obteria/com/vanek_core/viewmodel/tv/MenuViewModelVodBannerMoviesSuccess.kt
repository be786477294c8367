/*
 * Success callback for the VOD banner movie load: it logs each movie's title at error level, then
 * posts the whole list as a success Resource.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.movie.Movie
import timber.log.Timber

internal class MenuViewModelVodBannerMoviesSuccess(
    private val movieLiveDataList: MutableLiveData<Resource<List<Movie>>>
) : Function1<List<Movie>, Unit> {
    override fun invoke(movieList: List<Movie>) {
        //Push the result to the LD
        movieList.forEach { movie -> Timber.e("movie loaded = ${movie.title}") }
        // An empty list still posts success, with nothing logged before it.
        movieLiveDataList.postValue(Resource.success(movieList))
    }
}
