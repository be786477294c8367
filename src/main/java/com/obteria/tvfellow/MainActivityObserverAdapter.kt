/*
 * Wraps a lambda as a LiveData Observer that passes each value to it; equality and hashing use the
 * wrapped function, so two adapters around the same lambda compare equal.
 */
package com.obteria.tvfellow

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class MainActivityObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter  {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        other is Observer<*> &&
            other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(t: Any?) = function.invoke(t)
}
