/*
 * Callback that only logs a failed next-episode stream preload.
 */
package com.obteria.com.vanek_core.player

import timber.log.Timber

val NextEpisodeStreamPreloadFailed = {
    Timber.e("Preloading next episode stream failed!")
}
