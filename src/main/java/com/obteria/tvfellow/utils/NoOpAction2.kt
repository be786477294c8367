/*
 * A single shared action that does nothing, for places that need a callback.
 */
package com.obteria.tvfellow.utils

object NoOpAction2 : () -> Unit {
    override fun invoke() {
        //no-op
    }
}
