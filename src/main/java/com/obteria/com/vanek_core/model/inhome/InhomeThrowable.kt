/*
 * Exception carrying a code and texts; only message reaches Throwable.
 */
package com.obteria.com.vanek_core.model.inhome

class InhomeThrowable(
    val code: Int,
    val title: String,
    message: String,
    val message2: String?,
    val smallMessage: String?
) : Throwable(message)
