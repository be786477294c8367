/*
 * Value action settings item with a Compose state flag marking whether it is selected.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import androidx.compose.runtime.mutableStateOf

class SelectableValueActionSettingsItem: ValueActionSettingsItem() {
    var selected = mutableStateOf(false)
}
