/*
 * Declares three access levels: ALLOWED, ONLY_SD and NOT_ALLOWED.
 */
package com.obteria.com.vanek_core.utils

enum class Right { ALLOWED, ONLY_SD, NOT_ALLOWED
}
