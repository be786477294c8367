/*
 * Stateless singleton callback whose invocation does nothing at all.
 */
package com.obteria.com.vanek_core.viewmodel.all

object EpisodeEntitlementNoOp1 : () -> Unit {
    override fun invoke() {
        //NoOp Void
    }
}
