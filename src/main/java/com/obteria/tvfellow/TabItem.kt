/*
 * Pairs a tab title with optional composable content, which defaults to null.
 */
package com.obteria.tvfellow

import androidx.compose.runtime.Composable

data class TabItem(
    val title: String,
    val content: (@Composable () -> Unit)? = null
)
