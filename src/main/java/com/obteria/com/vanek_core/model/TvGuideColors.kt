/*
 * Holds TV guide color settings as strings, each with a default, and exposes each one as an Int
 * through a matching underscored property that passes the string to parseToColor. Jackson reads
 * and writes the instance: unknown JSON properties are skipped on input, and every property is
 * written on output. Each Int is computed on first read and then cached, so a string that
 * parseToColor rejects fails only when its property is first read, not at construction.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * As a data class, equals, hashCode, toString and copy use only the constructor strings; the lazy
 * Int properties are declared in the class body and are left out of them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class TvGuideColors(
    private val selectedChannelForeColor: String = "0xFF000000",
    private val channelForeColor: String = "0xFFC8C8C8",
    private val channelSeparatorForeColor: String = "0xFFC8C8C8",
    private val epgDetailsBackColor: String = "0x96505050",
    private val epgDetailsForeColor: String = "0xFFE1E1E1",
    private val comingItemsBackColor: String = "0xC6FFFFFF",
    private val pastItemsBackColor: String = "0xE5B5B3B3",
    private val selectedEpgitemBackColor: String = "0xFFFFFFFF",
    private val epgitemForeColor: String = "0xE5141414",
    private val timeshiftEpgitemBackColor: String= "0xB2EBE9E9",
    private val timelineBackColor: String = "0x96505050",
    private val timelineForeColor: String = "0xFFFFFFFF",
    private val timelineComingBackColor: String = "0x96969696",
    private val timelineComingForeColor: String = "0xFFFFFFFF",
    private val timelinePastBackColor: String = "0x96505050",
    private val timelinePastForeColor: String = "0xFFFFFFFF",
    private val noDataForeColor: String = "0xFFFFFFFF",
    private val currentTimeVerticalLineColor: String = "0xFFFFEAEA"
) {
    /**
     * by lazy defaults to synchronized initialization, so concurrent first reads run parseToColor
     * once, and later reads return the stored Int.
     */
    val _selectedChannelForeColor: Int by lazy {
        selectedChannelForeColor.parseToColor()
    }
    val _channelForeColor: Int by lazy {
        channelForeColor.parseToColor()
    }
    val _channelSeparatorForeColor: Int by lazy {
        channelSeparatorForeColor.parseToColor()
    }
    /**
     * Spelled with a lowercase d in details, unlike the epgDetails string it reads, so callers
     * must use this spelling.
     */
    val _epgdetailsBackColor: Int by lazy {
        epgDetailsBackColor.parseToColor()
    }
    val _epgdetailsForeColor: Int by lazy {
        epgDetailsForeColor.parseToColor()
    }
    val _comingItemsBackColor: Int by lazy {
        comingItemsBackColor.parseToColor()
    }
    val _pastItemsBackColor: Int by lazy {
        pastItemsBackColor.parseToColor()
    }
    val _selectedEpgitemBackColor: Int by lazy {
        selectedEpgitemBackColor.parseToColor()
    }
    val _epgitemForeColor: Int by lazy {
        epgitemForeColor.parseToColor()
    }
    val _timeshiftEpgitemBackColor: Int by lazy {
        timeshiftEpgitemBackColor.parseToColor()
    }
    val _timelineBackColor: Int by lazy {
        timelineBackColor.parseToColor()
    }
    val _timelineForeColor: Int by lazy {
        timelineForeColor.parseToColor()
    }
    val _timelineComingBackColor: Int by lazy {
        timelineComingBackColor.parseToColor()
    }
    val _timelineComingForeColor: Int by lazy {
        timelineComingForeColor.parseToColor()
    }
    val _timelinePastBackColor: Int by lazy {
        timelinePastBackColor.parseToColor()
    }
    val _timelinePastForeColor: Int by lazy {
        timelinePastForeColor.parseToColor()
    }
    val _noDataForeColor: Int by lazy {
        noDataForeColor.parseToColor()
    }
    /**
     * Adding a color needs both a constructor string with its default and a lazy Int here that
     * reads it.
     */
    val _currentTimeVerticalLineColor: Int by lazy {
        currentTimeVerticalLineColor.parseToColor()
    }
}
