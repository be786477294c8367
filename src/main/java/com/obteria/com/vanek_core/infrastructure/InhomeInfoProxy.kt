package com.obteria.com.vanek_core.infrastructure

import java.io.Serializable

/**
 *
 * @param wifiSSID name of wifi used
 */
data class InhomeInfoProxy(
    val tvInfo: String? = null,
    val wifiSSID: String? = null,
    var confirm: Boolean? = null,
    val location: LocationProxy? = null,
    val isCellular: Boolean? = null
) : Serializable
