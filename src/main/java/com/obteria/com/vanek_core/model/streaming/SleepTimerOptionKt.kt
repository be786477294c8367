/*
 * Flags the option matching id as selected and playing in place; first throws
 * NoSuchElementException if none matches.
 */
package com.obteria.com.vanek_core.model.streaming

fun List<SleepTimerOption>.selectOptionWithId(id: Int): List<SleepTimerOption> {
    this.first { it.id == id }.let {
        it.isSelectedIndex = true
        it.isPlayingIndex = true
    }
    return this
}
