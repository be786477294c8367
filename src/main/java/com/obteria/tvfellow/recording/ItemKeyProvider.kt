/*
 * Maps an index to a key by applying itemKey to the item at that index.
 */
package com.obteria.tvfellow.recording

class ItemKeyProvider(
    private val itemKey: (episodeResourceCoverData: Any?) -> Any,
    private val populatedItems: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return itemKey(populatedItems[index])
    }

}
