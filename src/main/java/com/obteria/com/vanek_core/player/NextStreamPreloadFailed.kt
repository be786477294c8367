/*
 * Callback that only logs a failed next-stream preload.
 */
package com.obteria.com.vanek_core.player

import timber.log.Timber

val NextStreamPreloadFailed = {
    Timber.e("Preloading next stream failed!")
}
