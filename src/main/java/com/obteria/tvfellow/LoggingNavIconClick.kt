/*
 * Wraps a click callback, logging every call at error level before forwarding it.
 */
package com.obteria.tvfellow

import timber.log.Timber

private class LoggingNavIconClick(private val onNavIconClicked: () -> Unit) : () -> Unit {

    override fun invoke() {
        Timber.e("app bar nav icon clicked!")
        onNavIconClicked.invoke()
    }
}
