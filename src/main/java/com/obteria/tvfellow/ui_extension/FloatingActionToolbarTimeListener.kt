/*
 * Single callback that hands the clicked View to the implementer.
 */
package com.obteria.tvfellow.ui_extension

import android.view.View

interface FloatingActionToolbarTimeListener {
    fun onFloatingActionToolbarClicked(view: View)
}
