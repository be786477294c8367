/*
 * Returns contentType applied to the populatedItems entry at the given index; out-of-range indexes
 * throw.
 */
package com.obteria.tvfellow.recording

class ContentTypeProvider(
    private val contentType: (episodeResourceCoverData: Any?) -> Any?,
    private val populatedItems: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(populatedItems[index])
    }
}
