/*
 * Holds one shared composable lambda that takes no arguments and emits nothing.
 */
package com.obteria.tvfellow.recording

import androidx.compose.runtime.Composable

object ComposableSingletonsRecordingDetailsKt {
    internal val lambda1: @Composable () -> Unit = {
    }

}
