/*
 * Flattens a menu tree through the view model's flattenWholeMenu, logs item counts before and
 * after, and hands the flat list to the callback on the main dispatcher.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import com.obteria.com.vanek_core.model.menu.MenuItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun MenuViewModel.flattenAndDeliverMenu(
    menuItems: List<MenuItem>,
    onResult: (List<MenuItem>) -> Unit
) {
    Timber.e("==========================================> menuItems.size = ${menuItems.size}")

    val flattenedMenu = flattenWholeMenu(menuItems)

    Timber.e("==========================================> flattenedMenu.size = ${flattenedMenu.size}")

    withContext(Dispatchers.Main) {
        onResult(flattenedMenu)
    }
}
