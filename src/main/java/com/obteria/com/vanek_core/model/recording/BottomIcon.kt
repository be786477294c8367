/*
 * Pairs an icon glyph string with the font resource that draws it.
 */
package com.obteria.com.vanek_core.model.recording

data class BottomIcon (val icon: String, val font : Int)
