/*
 * Builds a lazy-list key by index, handing the key lambda that index plus the matching list item.
 */
package com.obteria.tvfellow.vod

class ItemsIndexedKey<T>(
    private val key: (index: Int, item: T) -> Any,
    private val items: List<T>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
