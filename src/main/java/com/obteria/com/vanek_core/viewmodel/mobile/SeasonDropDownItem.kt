/*
 * Pairs a season number with the text shown for it.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

data class SeasonDropDownItem(
    val seasonNumber: Int,
    val text: String
)
