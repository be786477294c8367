/*
 * A singleton zero-argument callback used for sync, whose invocation has no effect.
 */
package com.obteria.com.vanek_core.player.download

internal object SyncNoOpAction : () -> Unit {
    override fun invoke() {
        //empty
    }

}
