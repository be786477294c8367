/*
 * Callback that does nothing, for places that need a () -> Unit.
 */
package com.obteria.com.vanek_core.model.recording

internal object DeleteSeriesScheduleNoOpAction : () -> Unit {

    override fun invoke() {
    }
}
