/*
 * Shows an empty icon button whose clicks forward to the given callback.
 */
package com.obteria.tvfellow

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class NavIconButton(private val onNavIconClicked: () -> Unit) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Keyed on the callback, so a new click handler is built only when the callback changes.
        IconButton(
            onClick = remember(onNavIconClicked) { NavIconClickAction(onNavIconClicked) },
            content = {}
        )
    }
}
