/*
 * Callback that does nothing when invoked, for places that require an action.
 */
package com.obteria.tvfellow

private object PlayerNoOpAction3 : () -> Unit {
    override fun invoke() {

    }
}
