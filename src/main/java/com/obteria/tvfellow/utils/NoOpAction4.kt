/*
 * A stateless singleton callback whose invocation has no effect at all.
 */
package com.obteria.tvfellow.utils

object NoOpAction4 : () -> Unit {
    override fun invoke() {
        //no-op
    }
}
