/*
 * Turns a per-item contentType function into a per-index one by looking up items[index].
 */
package com.obteria.tvfellow.vod

class VodListItemContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
