/*
 * Plain no-argument lambda that forwards each call to the wrapped callback.
 */
package com.obteria.tvfellow

internal class NavIconClickAction(private val onNavIconClicked: () -> Unit) : () -> Unit {
    override fun invoke() {
        onNavIconClicked()
    }
}
