/*
 * Runs the wrapped action once a response arrives, ignoring both the response and the action's
 * result.
 */
package com.obteria.com.vanek_core.model.recording

import retrofit2.Response

internal class DeleteSeriesApiCallAction(
    private val action: () -> Any
) : (Response<Void>) -> Unit {

    override fun invoke(response: Response<Void>) {
        action()
    }
}
