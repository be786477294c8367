/*
 * Writes each received bitmap, null included, into the shared MutableState, triggering
 * recomposition of its readers.
 */
package com.obteria.tvfellow.recording

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

internal class CurrentChannelLogoUpdater(
    val currentChannelLogo: MutableState<Bitmap?>
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        currentChannelLogo.value = bitmap
    }
}
