/*
 * Wraps an integer menu id; equality and hashing compare only that id.
 */
package com.obteria.com.vanek_core.viewmodel

data class MenuId(val menuId: Int)
