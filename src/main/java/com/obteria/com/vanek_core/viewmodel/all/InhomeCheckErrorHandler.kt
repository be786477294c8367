/*
 * Stops streaming when the in-home check fails, passing a generic localized unknown-error message
 * instead of the received throwable.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class InhomeCheckErrorHandler(
    private val streamingManager: StreamingManager
) : (Throwable) -> Unit
{
    override fun invoke(throwable: Throwable) {
        streamingManager.stopStreaming(Throwable(streamingManager.app.applicationContext.getLabel(Label.txt_unknown_error)))
    }

}
