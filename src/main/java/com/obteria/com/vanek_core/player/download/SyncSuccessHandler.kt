/*
 * Logs success at error level and calls onFinished. The response's status and body are never
 * inspected, so any delivered response counts as success.
 */
package com.obteria.com.vanek_core.player.download

import retrofit2.Response

import timber.log.Timber

internal class SyncSuccessHandler(
    private val onFinished: () -> Unit,
) : (Response<Any>) -> Unit {
    override fun invoke(response: Response<Any>) {
        Timber.e("successfully synced vod-downloads")
        onFinished()
    }
}
