/*
 * Enumerates the settings actions, such as PIN, replay, offset and mode changes, with NONE for no
 * action.
 */
package com.obteria.com.vanek_core.viewmodel.tv

enum class SETTINGS_ACTION_TYPE {
    NONE,
    SET_PREFIX_OFFSET,
    SET_POSTFIX_OFFSET,
    CHANGE_PIN,
    CHANGE_PARENTAL_CONTROL_PIN,
    CHANGE_ADULT_PIN,
    ACTIVATE_REPLAY,
    DEACTIVATE_REPLAY,
    SET_POWERSAFEMODE,
    SET_SDFALLBACK,
    SET_TUNNELINGMODE,
    CHANGE_PASSWORD
}
