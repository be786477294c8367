/*
 * Error callback for the VOD banner movie load: it logs the throwable, then posts it wrapped in an
 * error Resource to the movie LiveData.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.movie.Movie
import timber.log.Timber

internal class MenuViewModelVodBannerMoviesError(
    private val movieLiveDataList: MutableLiveData<Resource<List<Movie>>>
) : Function1<Throwable, Unit> {

    override fun invoke(t: Throwable) {
        Timber.e(t)
        movieLiveDataList.postValue(Resource.error(t))
    }
}
