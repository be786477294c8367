/*
 * Reports a throwable to Sentry inside a temporary scope set to ERROR level, so the level change
 * stays out of the global scope.
 */
package com.obteria.tvfellow

import io.sentry.Sentry
import io.sentry.SentryLevel

internal object OnCreateSentryReporter17 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Sentry.withScope { scope ->
            scope.level = SentryLevel.ERROR
            Sentry.captureException(e)
        }
    }
}
