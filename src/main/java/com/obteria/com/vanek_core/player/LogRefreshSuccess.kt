/*
 * Success handler that writes an info line after a stream object refresh. It ignores the returned
 * resource, so the resource's data and status are never inspected.
 */
package com.obteria.com.vanek_core.player

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.streaming.StreamObject

import timber.log.Timber

internal object LogRefreshSuccess : (Resource<StreamObject>) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") ignored: Resource<StreamObject>) =
        Timber.i("Successfully refreshed StreamObject")
}
