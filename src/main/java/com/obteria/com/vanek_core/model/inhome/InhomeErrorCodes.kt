/*
 * Lists in-home error codes, each paired with an integer code; the values run consecutively upward
 * from 0x19000.
 */
package com.obteria.com.vanek_core.model.inhome

enum class InhomeErrorCodes(val hex: Int) {
    INHOME_NOT_ALLOWED(0x19000),
    INHOME_ACTIVATE_MASTER(0x19001),
    INHOME_LIMIT_REACHED(0x19002),
    INHOME_CONFIRM_REQUIRED(0x19003),
    INHOME_INFOS_MISSING(0x19004),
    INHOME_CONFIRM_REQUIRED_OR_ACTIVATE_MASTER(0x19005),
    INHOME_NOT_ALLOWED_NO_MASTER_SET(0x19006),
    INHOME_LOCATION_DEACTIVATED(0x19007),
}
