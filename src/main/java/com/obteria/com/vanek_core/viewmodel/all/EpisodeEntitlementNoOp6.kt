/*
 * Singleton no-argument callback with an empty body, doing nothing when called.
 */
package com.obteria.com.vanek_core.viewmodel.all

object EpisodeEntitlementNoOp6 : () -> Unit {
    override fun invoke() {
        //NoOp Void
    }
}
