/*
 * Declares four toolbar and back-press operations; initSupportActionBar accepts a nullable
 * Toolbar, and styleToolbar defaults to true.
 */
package com.obteria.tvfellow.utils

import androidx.appcompat.widget.Toolbar

/**
 * Toolbar setup and back handling.
 */
interface BaseInterface {
    fun onBackPressed(): Boolean
    fun initSupportActionBar(toolbar: Toolbar?, styleToolbar: Boolean = true)
    fun showCloseButtonInToolbar()
    fun showBackArrowInToolbar()
}
