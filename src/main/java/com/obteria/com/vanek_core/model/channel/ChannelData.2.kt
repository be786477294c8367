package com.obteria.com.vanek_core.model.channel

/**
 * Base for channel logo URLs; only visible within this file.
 */
private val logoPath = "http://app.dummy.url:8080/images/cache/logo/"
