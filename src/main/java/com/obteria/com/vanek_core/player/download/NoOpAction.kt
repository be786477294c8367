/*
 * A singleton zero-argument callback whose invocation has no effect.
 */
package com.obteria.com.vanek_core.player.download

internal object NoOpAction: () -> Unit {
    override fun invoke() {
        //empty
    }

}
