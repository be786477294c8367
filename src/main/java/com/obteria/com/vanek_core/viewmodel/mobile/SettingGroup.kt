/*
 * Bundles setting items with an optional header and footer, active by default.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

data class SettingGroup(var items: List<SettingItem>, val header: String?, val footer: String?, var isActive: Boolean = true)
