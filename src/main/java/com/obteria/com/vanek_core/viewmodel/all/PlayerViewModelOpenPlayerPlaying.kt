/*
 * Returns the Triple's second element, which PlayerViewModelOpenPlayerTriple fills with
 * contentOpened.
 */
package com.obteria.com.vanek_core.viewmodel.all

internal object PlayerViewModelOpenPlayerPlaying : (Triple<Boolean, Boolean, Long>) -> Boolean {
    override fun invoke(it: Triple<Boolean, Boolean, Long>): Boolean = it.second
}
