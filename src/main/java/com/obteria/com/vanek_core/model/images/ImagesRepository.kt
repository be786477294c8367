/*
 * Hands image requests straight to ImagesService and returns the Retrofit response wrapped in an
 * RxJava Single; the cache argument goes before the image name.
 */
package com.obteria.com.vanek_core.model.images

import com.obteria.com.vanek_core.infrastructure.ImagesService
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.ResponseBody
import retrofit2.Response

@Singleton
class ImagesRepository @Inject constructor(private val apiService: ImagesService) {

    fun loadImage(imageName: String, imageCache: String): Single<Response<ResponseBody>> {
        return apiService.getImage(imageCache, imageName)
    }
}
