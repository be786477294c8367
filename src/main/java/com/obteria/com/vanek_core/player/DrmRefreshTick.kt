/*
 * Timer tick handler that ignores the tick value and reloads the DRM token.
 */
package com.obteria.com.vanek_core.player

internal class DrmRefreshTick(private val reloadDrmToken: () -> Unit) : (Long) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") ignored: Long) = reloadDrmToken()
}
