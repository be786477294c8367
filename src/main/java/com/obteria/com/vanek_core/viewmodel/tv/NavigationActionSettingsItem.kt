/*
 * Subclasses ActionSettingsItem without adding members, giving it a distinct type.
 */
package com.obteria.com.vanek_core.viewmodel.tv

class NavigationActionSettingsItem: ActionSettingsItem()
