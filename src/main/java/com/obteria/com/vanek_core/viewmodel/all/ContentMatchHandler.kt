/*
 * Callable that runs a stored callback only when given content equal to the content it was built
 * with; each call logs the outcome at error level.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.streaming.StreamingContentType

import timber.log.Timber

class ContentMatchHandler(
    private val content: StreamingContentType,
    private val additionalAction: () -> Unit,
) : ((StreamingContentType) -> Unit) {
    override operator fun invoke(it: StreamingContentType) {
        if (content == it) {
            Timber.e("content == it, additionalAction.invoke()")
            additionalAction.invoke()
        } else
            Timber.e("content != it, additionalAction wont be invoked!!!")
    }
}
