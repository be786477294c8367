/*
 * A key function that ignores its argument and always returns null.
 */
package com.obteria.tvfellow.vod

object VodListNullKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
