/*
 * Click callback that stores the clicked tab index into the shared MutableIntState.
 */
package com.obteria.tvfellow.recording

import androidx.compose.runtime.MutableIntState

internal class TabClickAction(
    private val selectedTabIndex: MutableIntState
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        selectedTabIndex.intValue = index
    }
}
