/*
 * Sorts format, track group and index triples by video height, tallest first.
 */
package com.obteria.com.vanek_core.player.download

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup

import kotlin.Triple
import kotlin.comparisons.compareValues

class FormatHeightDescendingComparator : Comparator<Triple<Format, TrackGroup, Int>> {
    /**
     * Swapped arguments reverse the order: 1080 sorts before 720.
     */
    override fun compare(
        o1: Triple<Format, TrackGroup, Int>,
        o2: Triple<Format, TrackGroup, Int>,
    ) = compareValues(o2.first.height, o1.first.height)
}
