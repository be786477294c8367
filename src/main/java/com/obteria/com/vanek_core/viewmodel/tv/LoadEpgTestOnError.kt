/*
 * Stateless error handler for the EPG test load that only logs the throwable.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import timber.log.Timber

object LoadEpgTestOnError : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}
