/*
 * Narrows the default Media3 load error handling so fallback is allowed only for selected HTTP
 * status failures; all other default behaviour is inherited unchanged.
 */
package com.obteria.com.vanek_core.player

import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy

import java.io.IOException

class CustomErrorPolicy : DefaultLoadErrorHandlingPolicy() {
    override fun isEligibleForFallback(exception: IOException): Boolean {
        // Only these HTTP response codes allow falling back to another source
        if (exception is HttpDataSource.InvalidResponseCodeException) {
            // An unlisted status such as 502 yields false here.
            return (
                    (exception.responseCode == 403)
                            || (exception.responseCode == 404)
                            || (exception.responseCode == 408)
                            || (exception.responseCode == 410)
                            || (exception.responseCode == 416)
                            || (exception.responseCode == 500)
                            || (exception.responseCode == 503)
                    )
        }
        // Any other IOException, such as one without an HTTP response code, never allows fallback.
        return false
    }

}
