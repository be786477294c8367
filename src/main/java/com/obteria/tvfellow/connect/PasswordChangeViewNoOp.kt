/*
 * Callable that does nothing, supplied where a no-argument callback must be passed.
 */
package com.obteria.tvfellow.connect

private object PasswordChangeViewNoOp : () -> Unit {
    override fun invoke() {}
}
