package com.obteria.tvfellow

import com.obteria.com.vanek_core.model.movie.ImageProxy
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Emits the current image index, advancing every 5 seconds and wrapping back to the first image.
internal fun imageCarouselIndices(images: List<ImageProxy>): Flow<Int> {
    return flow {
        var index = 0
        while (true) {
            emit(index)
            delay(5_000)

            index += 1
            // Wraps after the last image, so three images give 0, 1, 2, 0. An empty list emits 0
            // forever.
            if (index > images.lastIndex)
                index = 0
        }
    }
}
