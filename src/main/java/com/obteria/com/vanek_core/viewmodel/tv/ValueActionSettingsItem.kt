/*
 * An action settings item that also carries an integer value, -1 until assigned.
 */
package com.obteria.com.vanek_core.viewmodel.tv

open class ValueActionSettingsItem : ActionSettingsItem() {
    var value: Int = -1
}
