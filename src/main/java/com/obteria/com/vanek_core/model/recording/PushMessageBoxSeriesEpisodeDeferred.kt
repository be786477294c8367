package com.obteria.com.vanek_core.model.recording

import io.reactivex.disposables.Disposable

/**
 * Defers the given action until the message box entry is invoked.
 */
internal class PushMessageBoxSeriesEpisodeDeferred(
    private val action: () -> Disposable
) : Function0<Disposable> {
    /**
     * Runs the wrapped action on every call; the result is not cached.
     */
    override fun invoke(): Disposable = action()
}
