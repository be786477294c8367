/*
 * Maps a lane index to its item's content type using the supplied contentType function.
 */
package com.obteria.tvfellow.search

internal class RecordingContentLaneContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
