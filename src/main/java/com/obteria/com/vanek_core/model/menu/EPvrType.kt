/*
 * Pvr types, stored as the numeric strings "1" single, "2" series, "3" combined.
 */
package com.obteria.com.vanek_core.model.menu

enum class EPvrType(val value: String) {
    SinglePvr("1"),
    SeriesPvr("2"),
    Combined("3");
}
