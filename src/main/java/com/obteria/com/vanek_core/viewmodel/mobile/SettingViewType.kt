/*
 * Lists the four kinds of view a setting item can use.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

enum class SettingViewType {
    MORE,
    SWITCH,
    ACTION,
    MENUITEM
}
