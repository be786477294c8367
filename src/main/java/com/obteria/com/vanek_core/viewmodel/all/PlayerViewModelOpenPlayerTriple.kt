/*
 * Packs playing, contentOpened and time into a Triple in that order, so the second element holds
 * contentOpened.
 */
package com.obteria.com.vanek_core.viewmodel.all

internal object PlayerViewModelOpenPlayerTriple : (Boolean, Boolean, Long) -> Triple<Boolean, Boolean, Long> {
    override fun invoke(playing: Boolean, contentOpened: Boolean, time: Long): Triple<Boolean, Boolean, Long> {
        return Triple(playing, contentOpened, time)
    }
}
