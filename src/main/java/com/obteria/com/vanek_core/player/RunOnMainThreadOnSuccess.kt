/*
 * Success callback that ignores the boolean result and runs the given action.
 */
package com.obteria.com.vanek_core.player

internal class RunOnMainThreadOnSuccess(private val action: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") success: Boolean) = action()
}
