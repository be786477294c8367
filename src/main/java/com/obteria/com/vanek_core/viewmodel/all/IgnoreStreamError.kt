package com.obteria.com.vanek_core.viewmodel.all

/**
 * Error callback that ignores the error.
 */
internal object IgnoreStreamError : (Throwable) -> Unit {
    /**
     * Swallows the error; nothing is logged or reported.
     */
    override fun invoke(error: Throwable) {
    }
}
