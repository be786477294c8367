/*
 * Writes each received bitmap into a Compose state holder, so composables reading that state
 * recompose with the new image.
 */
package com.obteria.tvfellow.recording

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

private class CurrentChannelLogoCallback(private val currentChannelLogo: MutableState<Bitmap?>) :
    Function1<Bitmap, Unit> {
    override fun invoke(bitmap: Bitmap) {
        currentChannelLogo.value = bitmap
    }
}
