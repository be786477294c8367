/*
 * Row-scoped composable lambda that draws the optional action icons, and draws nothing when none
 * are given.
 */
package com.obteria.tvfellow

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

private class TopAppBarActions(private val iconActions: (@Composable () -> Unit)?) :
    @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(topAppBar: RowScope) {
        iconActions?.invoke()
    }
}
