/*
 * Names protection kinds by their "protected" text; from throws NoSuchElementException for
 * unmatched text.
 */
package com.obteria.com.vanek_core.model.menu

import java.io.Serializable

enum class ProtectionType(val value: String) : Serializable {
    PIN("general"),
    PARENTAL("parental"),
    ADULT("adult");

    companion object {
        fun from(findValue: String): ProtectionType = values().first { it.value == findValue }
    }
}
