/*
 * Error callback that ignores the throwable and runs the given action.
 */
package com.obteria.com.vanek_core.player

internal class RunOnMainThreadOnError(private val action: () -> Unit) : (Throwable) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") error: Throwable) = action()
}
