/*
 * Bundles six device and app description strings as a data class, compared by value.
 */
package com.obteria.com.vanek_core.model

data class DeviceInfo(
    val vendor: String,
    val identifier: String,
    val osVersion: String,
    val appVersion: String,
    val model: String,
    val system: String
)
