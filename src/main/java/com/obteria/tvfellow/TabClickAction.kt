/*
 * Binds a tab index so each call passes it to the callback.
 */
package com.obteria.tvfellow

private class TabClickAction(
    private val onTabClickedAction: (Int) -> Unit,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        onTabClickedAction(index)
    }
}
