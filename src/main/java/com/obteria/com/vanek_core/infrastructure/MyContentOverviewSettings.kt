/*
 * A Serializable settings value with an optional result limit and three nullable PIN strings.
 */
package com.obteria.com.vanek_core.infrastructure

import java.io.Serializable

data class MyContentOverviewSettings(
    val maxResults: Int? = null,
    val fskPin: String?,
    val adultPin: String?,
    val generalPin: String?
): Serializable
