/*
 * Suspends while the receiving ImageLoader runs the request, then discards the result.
 */
package com.obteria.tvfellow.utils

import coil.ImageLoader
import coil.request.ImageRequest

internal suspend fun ImageLoader.executeCustomImage2(request: ImageRequest) {
    this.execute(request)
}
