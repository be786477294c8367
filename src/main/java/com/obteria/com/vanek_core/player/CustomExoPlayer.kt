package com.obteria.com.vanek_core.player

/**
 * Holds a key system name string, not a java.util.UUID value.
 */
const val widevineUuid = "com.widevine.alpha"
