/*
 * Composable lambda that adds nothing around its content, just invoking it in place.
 */
package com.obteria.tvfellow

import androidx.compose.runtime.Composable

private class TabLayoutContent(private val content: @Composable () -> Unit) :
    @Composable () -> Unit {

    @Composable
    override fun invoke() {
        content.invoke()
    }
}
