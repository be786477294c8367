/*
 * Turns a per-item key function into a per-index one by looking up items[index].
 */
package com.obteria.tvfellow.vod

class VodListItemKey(
    private val key: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any?  {
    override fun invoke(index: Int): Any? = key(items[index])
}
