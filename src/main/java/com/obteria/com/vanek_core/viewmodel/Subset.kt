/*
 * Wraps a string subset id; two instances are equal when their ids match.
 */
package com.obteria.com.vanek_core.viewmodel

data class Subset(val subsetId: String)
