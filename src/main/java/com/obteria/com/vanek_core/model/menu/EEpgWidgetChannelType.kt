/*
 * Enumerates how an Epg widget chooses its channel, from a specific, first or current channel to
 * random picks among the top 10, 15 or 20; each value equals its constant name.
 */
package com.obteria.com.vanek_core.model.menu

enum class EEpgWidgetChannelType(val value: String) {
    SpecificChannel("SpecificChannel"),
    FirstChannel("FirstChannel"),
    CurrentChannel("CurrentChannel"),
    RandomChannel("RandomChannel"),
    RandomTop10Channels("RandomTop10Channels"),
    RandomTop15Channels("RandomTop15Channels"),
    RandomTop20Channels("RandomTop20Channels"),
}
