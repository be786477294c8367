package com.obteria.com.vanek_core.viewmodel.mobile

/**
 * Swallows every Throwable without logging, so a failed load is silent.
 */
internal object LoadSettingsErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Errors while loading the settings are ignored.
    }
}
