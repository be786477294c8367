/*
 * Reports any menu-flatten failure to the result callback as an empty list, ignoring the
 * throwable.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import com.obteria.com.vanek_core.model.menu.MenuItem

class FlattenMenuOnError(private val onResult: (List<MenuItem>) -> Unit) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        onResult(listOf())
    }
}
