/*
 * Forwards each invocation straight to the wrapped nav icon callback, unchanged.
 */
package com.obteria.tvfellow

private class ScaffoldNavIconClick(private val onNavIconClicked: () -> Unit) : () -> Unit {

    override fun invoke() {
        onNavIconClicked.invoke()
    }
}
