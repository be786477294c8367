package com.obteria.tvfellow.ui_extension

import com.obteria.tvfellow.ColorManager

/**
 * Progress row that the app's flexible lists add as scrollable header or footer while more
 * programmes load: the core's indeterminate ProgressItem, tinted with the provider's accent colour.
 */
class ProgressItem : com.obteria.com.vanek_core.ui.ProgressItem(ColorManager.accent())
