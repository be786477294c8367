/*
 * Wraps a download helper so that releasing it can be passed around as a zero-argument callback.
 */
package com.obteria.com.vanek_core.player.download

import androidx.media3.exoplayer.offline.DownloadHelper

internal class ReleaseHelperAction(private val helper: DownloadHelper): () -> Unit {
    override fun invoke() {
        helper.release()
    }

}
