/*
 * Lists PIN kinds, and each kind is written to JSON as its lowercase code.
 */
package com.obteria.com.vanek_core.model.settings

import com.fasterxml.jackson.annotation.JsonValue

enum class PinType(@JsonValue val code:String) {
    Parental("parental"),
    Adult("adult"),
    Pin("pin");
}
