/*
 * Settings entry that holds a mutable list of child settings items.
 */
package com.obteria.com.vanek_core.viewmodel.tv

abstract class ContainerSettingsItem : SettingsItem() {
    val subitems: MutableList<SettingsItem> = ArrayList()
}
