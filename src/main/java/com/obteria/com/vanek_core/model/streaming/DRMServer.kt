/*
 * Pairs a DRM key-system uuid with a license URL, matched by uuid in DRM.
 */
package com.obteria.com.vanek_core.model.streaming

data class DRMServer(
    val uuid: String,
    val url: String
)
