/*
 * Wraps an integer genre id; equality and hashing compare only that id.
 */
package com.obteria.com.vanek_core.viewmodel

data class Genre(val genreId: Int)
