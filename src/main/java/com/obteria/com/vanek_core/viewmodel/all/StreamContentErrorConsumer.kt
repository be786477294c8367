/*
 * Handles a failed stream request. It stops and resets the local player unless remote mode is on,
 * posts an error to the view model, clears the switch flag and reopens the player. A service error
 * with a known in-home code becomes an InhomeThrowable. A 403 status is treated as a parental lock
 * and also runs the stream's access-result action. Any other service error posts the chosen
 * message. With no service error at all, the throwable's own message is posted.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.serviceError
import com.obteria.com.vanek_core.model.inhome.InhomeErrorCodes
import com.obteria.com.vanek_core.model.inhome.InhomeThrowable
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.utils.Util
import timber.log.Timber

internal class StreamContentErrorConsumer(private val viewModel: PlayerViewModel, private val streamContent: StreamingContentType) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        if(viewModel.isInRemoteMode.value != true) {
            viewModel.iPlayer.value?.stop()
            viewModel.iPlayer.value?.reset()
        }

        val serviceError = throwable.serviceError
        var message = serviceError?.message

        // The service error's message wins; otherwise the throwable's message is used, then its
        // localized message.
        if (serviceError == null || message == null) {
            message = throwable.message ?: throwable.localizedMessage
        }

        serviceError?.apply {
            when {
                // Known in-home error codes are reported with their full details
                InhomeErrorCodes.entries.any { it.hex == serviceError.code } -> {
                    viewModel.error.postValue(InhomeThrowable(serviceError.code, serviceError.title?:"", serviceError.message?:"", serviceError.message2, serviceError.smallMessage))
                }
                serviceError.status == 403 -> {
                    // This guard covers only the next line; the log, the parental-control post and
                    // the access action run on every 403.
                    if(!Util.isTV && viewModel.isInRemoteMode.value != true)
                    viewModel.error.postValue(Throwable(serviceError.message))
                    Timber.e("PARENTAL CONTROL LOCKED 403 message = ${serviceError.message}")
                    viewModel.parentalControlError.postValue(Pair(serviceError, streamContent))
                    streamContent.accessResultAction.invoke()
                }
                else -> viewModel.error.postValue(Throwable(message))
            }


        }

        if(serviceError == null) viewModel.error.postValue(Throwable(message))
        Timber.e(throwable.localizedMessage)
        viewModel.switchedStreamDuringPlayback = false
        viewModel.openPlayer()
    }
}
