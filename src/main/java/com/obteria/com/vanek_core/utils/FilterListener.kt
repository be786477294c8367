/*
 * Single-method callback receiving filter text changes as text, start, before and count values.
 */
package com.obteria.com.vanek_core.utils

interface FilterListener {
    fun onFilterTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
}
