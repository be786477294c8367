/*
 * Stops streaming when the in-home check response is not successful, and does nothing for
 * successful responses.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.serviceError
import com.obteria.com.vanek_core.model.inhome.InhomeThrowable
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import retrofit2.Response

internal class InhomeCheckResponseHandler(
    private val streamingManager: StreamingManager
) : (Response<Void>) -> Unit
{
    override fun invoke(response: Response<Void>) {
        if(!response.isSuccessful) {
            // A service error parsed from the error body becomes an InhomeThrowable, with a
            // missing title or message replaced by an empty string. Without such an error, a
            // generic localized unknown-error throwable is used.
            val throwable = response.errorBody()?.serviceError?.let {
                InhomeThrowable(it.code, it.title ?: "", it.message ?: "", it.message2, it.smallMessage)
            } ?: Throwable(streamingManager.app.applicationContext.getLabel(Label.txt_unknown_error))

            streamingManager.stopStreaming(throwable)
        }
    }

}
