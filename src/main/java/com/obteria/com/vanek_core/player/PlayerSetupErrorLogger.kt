/*
 * Logs the localized message of a player setup error.
 */
package com.obteria.com.vanek_core.player

import timber.log.Timber

val PlayerSetupErrorLogger = { error: Throwable ->
    Timber.e(error.localizedMessage)
}
