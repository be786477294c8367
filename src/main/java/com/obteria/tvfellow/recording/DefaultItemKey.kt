/*
 * Key function that ignores its argument and always returns null.
 */
package com.obteria.tvfellow.recording

object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(s: Any?): Nothing? = null
}
