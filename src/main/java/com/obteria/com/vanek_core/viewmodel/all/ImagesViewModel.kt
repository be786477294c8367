/*
 * Loads a named image as a bitmap through Glide and hands it back through a callback. The cache
 * option picks which base URL stored in PrefManager is used. The image name is appended to that
 * base, and the caller receives either the decoded bitmap or null.
 */
package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.lifecycle.AndroidViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.obteria.com.vanek_core.model.images.ImagesRepository
import com.obteria.com.vanek_core.utils.PrefManager

import javax.inject.Inject

class ImagesViewModel @Inject constructor(application: Application, private val imagesRepository: ImagesRepository) :
    AndroidViewModel(application) {

    enum class ImageCacheOption(val text: String) {
        LOGO("logo"),
        EPG("epg"),
        VOD("vod"),
        LOCAL("local"),
        QR("qr")
    }

    /**
     * Builds the URL by plain concatenation, so the stored base must already end with any
     * separator the name needs. For example, a base ending in "/" plus "a.png" gives base/a.png.
     * onResult is called from either onResourceReady or onLoadFailed.
     */
    fun loadImage(imageName: String, cache: ImageCacheOption, onResult: (loadedBitmap: Bitmap?) -> Unit) {
        val context = getApplication<Application>().applicationContext
        val prefs = PrefManager.getInstance(context)
        val epgImages = when(cache) {
            ImageCacheOption.LOGO -> prefs.getLogoImageUrl()
            ImageCacheOption.EPG -> prefs.getEpgImageUrl()
            ImageCacheOption.VOD -> prefs.getVodImageUrl()
            ImageCacheOption.LOCAL -> prefs.getLocalImageUrl()
            ImageCacheOption.QR -> prefs.getQrImageUrl()
        }
        Glide.with(context)
                .asBitmap()
                .load(if (epgImages != null) epgImages + imageName else null)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    override fun onResourceReady(resource: Bitmap,
                                                 transition: Transition<in Bitmap>?) {
                        onResult(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // Failure is reported only as null, so a caller cannot tell a missing base
                        // URL apart from a load or decode error.
                        onResult(null)
                    }
                })
    }
}
