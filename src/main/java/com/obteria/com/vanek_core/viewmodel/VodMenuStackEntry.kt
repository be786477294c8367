/*
 * Groups a caption, a list of menu items and two integer positions into one value-compared record.
 */
package com.obteria.com.vanek_core.viewmodel

import com.obteria.com.vanek_core.model.menu.MenuItem

data class VodMenuStackEntry(val caption: String, val menuIndex: Int, val menuItems: List<MenuItem>, val coverFlowIndex: Int)
