/*
 * Key function that ignores its item and always returns null.
 */
package com.obteria.tvfellow.search

internal object ChannelsContentLaneDefaultKey: (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
