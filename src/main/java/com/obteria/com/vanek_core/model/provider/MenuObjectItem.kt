/*
 * Holds an integer tag id paired with a text string, compared by value.
 */
package com.obteria.com.vanek_core.model.provider

data class MenuObjectItem(
    val tagId: Int,
    val text: String
)
