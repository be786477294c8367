/*
 * Base settings entry holding display texts, a link to its parent container and a Compose state
 * flag named savedFocus.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import androidx.compose.runtime.mutableStateOf

open class SettingsItem {
    var parent: ContainerSettingsItem? = null
    var text: String = ""
    var savedFocus = mutableStateOf(false)
    var descriptionTitle = ""
    var description = ""
    var subtext: String = ""
}
