/*
 * Time selectors for an Epg widget; each value string equals its constant name.
 */
package com.obteria.com.vanek_core.model.menu

enum class EEpgWidgetTime(val value: String) {
    Unknown("Unknown"),
    Now("Now"),
    Previous("Previous"),
    Next("Next"),
    Time("Time");
}
