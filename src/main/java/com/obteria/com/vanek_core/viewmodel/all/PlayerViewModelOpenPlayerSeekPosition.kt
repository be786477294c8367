/*
 * A predicate that passes any seek position except -1, so 0 passes and -1 is dropped.
 */
package com.obteria.com.vanek_core.viewmodel.all

internal object PlayerViewModelOpenPlayerSeekPosition : (Long) -> Boolean {
    override fun invoke(seekPos: Long): Boolean = seekPos != -1L
}
