/*
 * Callable with an empty body, used where a no-argument callback is required.
 */
package com.obteria.tvfellow.connect

private object ConnectViewNoOp6 : () -> Unit {
    override fun invoke() {}
}
