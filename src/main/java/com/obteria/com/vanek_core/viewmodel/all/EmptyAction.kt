/*
 * No-op callback for places that require an action but should run nothing.
 */
package com.obteria.com.vanek_core.viewmodel.all

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
