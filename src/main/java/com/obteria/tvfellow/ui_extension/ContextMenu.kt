/*
 * Fixes BaseContextMenu to Long entries and injects its dependencies from the application graph
 * after the base onCreate.
 */
package com.obteria.tvfellow.ui_extension

import android.os.Bundle

import com.obteria.tvfellow.MobileApplication

class ContextMenu : BaseContextMenu<Long>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileApplication.graph.inject(this)
    }
}
