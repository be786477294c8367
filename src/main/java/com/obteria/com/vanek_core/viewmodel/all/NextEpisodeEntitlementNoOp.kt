/*
 * A no-argument callback that does nothing when invoked.
 */
package com.obteria.com.vanek_core.viewmodel.all

internal object NextEpisodeEntitlementNoOp : () -> Unit
{
    override fun invoke() = Unit
}
