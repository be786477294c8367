/*
 * Callable that does nothing, for places where a no-argument callback must be supplied.
 */
package com.obteria.tvfellow.connect

private object ConnectViewNoOp5 : () -> Unit {
    override fun invoke() {}
}
