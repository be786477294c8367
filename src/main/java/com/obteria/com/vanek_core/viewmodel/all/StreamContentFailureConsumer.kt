/*
 * On a stream failure, stops the player, posts the throwable itself as the view model error and
 * clears the switch flag.
 */
package com.obteria.com.vanek_core.viewmodel.all

import timber.log.Timber

internal class StreamContentFailureConsumer(private val viewModel: PlayerViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable){
        Timber.e("righterror postvalue ${error.localizedMessage}")
        viewModel.player.stop()
        viewModel.error.postValue(error)
        viewModel.switchedStreamDuringPlayback = false
    }
}
