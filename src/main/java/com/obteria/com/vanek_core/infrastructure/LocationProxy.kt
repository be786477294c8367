/*
 * Serializable pair of optional coordinates, both null by default.
 */
package com.obteria.com.vanek_core.infrastructure

import java.io.Serializable

data class LocationProxy(
    val longitude: Double? = null,
    val latitude: Double? = null
) : Serializable
