/*
 * Settings item base whose action type stays NONE until a caller assigns one.
 */
package com.obteria.com.vanek_core.viewmodel.tv

abstract class ActionSettingsItem : SettingsItem(){

    var actionType: SETTINGS_ACTION_TYPE = SETTINGS_ACTION_TYPE.NONE

}
