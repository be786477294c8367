/*
 * Callback that does nothing, for slots that need a () -> Unit.
 */
package com.obteria.com.vanek_core.viewmodel.all

internal object StartVodEntitlementNoOp : () -> Unit {
    override fun invoke() {}
}
