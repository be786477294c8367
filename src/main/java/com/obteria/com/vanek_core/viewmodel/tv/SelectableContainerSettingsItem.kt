/*
 * Container settings item whose children are selectable value items, each linked back to it as
 * parent.
 */
package com.obteria.com.vanek_core.viewmodel.tv

class SelectableContainerSettingsItem: ContainerSettingsItem() {
    fun addSubitem(settingsItem: SelectableValueActionSettingsItem) {
        settingsItem.parent = this
        subitems.add(settingsItem)
    }
}
