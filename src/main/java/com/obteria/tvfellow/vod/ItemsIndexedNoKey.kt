package com.obteria.tvfellow.vod

class ItemsIndexedNoKey<T>(
    private val items: List<T>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The item is looked up, but no content type is assigned
        items[index]
        return null
    }
}
