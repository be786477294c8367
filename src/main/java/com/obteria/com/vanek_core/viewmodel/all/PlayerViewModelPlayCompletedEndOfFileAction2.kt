/*
 * Captures a view model and a content type, then posts that content type to endOfFileEvent on each
 * invoke.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.streaming.StreamingContentType

internal class PlayerViewModelPlayCompletedEndOfFileAction2(val viewModel: PlayerViewModel, val streamContent: StreamingContentType) : () -> Unit {
    override fun invoke() {
        viewModel.endOfFileEvent.postValue(streamContent)
    }
}
