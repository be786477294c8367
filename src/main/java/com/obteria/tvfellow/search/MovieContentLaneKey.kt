/*
 * Maps a lane index to the key that the key function gives its item.
 */
package com.obteria.tvfellow.search

internal class MovieContentLaneKey(
    private val key: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
