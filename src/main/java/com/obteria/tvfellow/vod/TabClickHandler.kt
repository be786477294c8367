/*
 * Tab click callback that stores the clicked tab index in shared int state, which drives the
 * selected tab.
 */
package com.obteria.tvfellow.vod

import androidx.compose.runtime.MutableIntState

internal class TabClickHandler(
    private val selectedTabIndex: MutableIntState,
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        selectedTabIndex.intValue = index
    }
}
