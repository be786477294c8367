/*
 * Lazily builds a single instance from the argument of the first getInstance call, using
 * double-checked locking. Later arguments are ignored.
 */
package com.obteria.com.vanek_core.utils

open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                // instance is set before creator is cleared, both under the lock. So a caller that
                // gets here always finds the creator present, and afterwards the lambda can be
                // collected.
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}
