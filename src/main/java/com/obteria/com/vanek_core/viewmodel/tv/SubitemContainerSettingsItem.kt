/*
 * Lets a container settings item adopt children, linking each one back to it as parent.
 */
package com.obteria.com.vanek_core.viewmodel.tv

class SubitemContainerSettingsItem : ContainerSettingsItem() {
    fun addSubitem(settingsItem: SettingsItem) {
        settingsItem.parent = this
        subitems.add(settingsItem)
    }
}
