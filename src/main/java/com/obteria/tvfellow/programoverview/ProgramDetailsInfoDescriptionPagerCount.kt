/*
 * Supplies a fixed pager page count of two as a callable object.
 */
package com.obteria.tvfellow.programoverview

internal object ProgramDetailsInfoDescriptionPagerCount : () -> Int by { 2 }
