/*
 * Converts an SD fallback setting, given as its number or its name, into an enum constant.
 */
package com.obteria.com.vanek_core.model.provider

enum class SDFallbackValue(val value: Int) {
    YES(0), ASK(1);

    companion object {
        fun from(sdFallback: Int): SDFallbackValue? {
            return values().find { it.value == sdFallback }
        }

        /**
         * Names match regardless of case, so "ask" gives ASK, and any input that matches nothing
         * gives null.
         */
        fun from(sdFallback: String): SDFallbackValue? {
            return values().find { it.name.equals(sdFallback, ignoreCase = true) }
        }
    }

}
