/*
 * Singleton function that passes any throwable, even null, to Timber's error log.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

object ErrorLogger : Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        Timber.e(throwable)
    }
}
