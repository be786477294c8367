/*
 * Glide target that saves a loaded image into internal storage under the proxy's file name, using
 * the manager's context. Only BitmapDrawable results are saved; other drawable types are silently
 * skipped.
 */
package com.obteria.com.vanek_core.player.download

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.utils.Util
import timber.log.Timber

class DownloadImageTarget(
    private val imageProxy: ImageProxy,
    private val manager: VodDownloadManager,
    private val imageUrl: String
) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        (resource as? BitmapDrawable)?.bitmap?.let { safeBitmap ->
            Util.saveImageToInternalStorage(imageProxy.fileName, safeBitmap, manager.context)
        }
    }

    /**
     * Nothing is kept from the loaded resource, so there is nothing to drop when Glide clears the
     * load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        // Dont need to implement
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        // A failure only logs the requested URL; no file is written and nothing is retried.
        Timber.e("onLoadFailed, for imageUrl = $imageUrl")
    }
}
