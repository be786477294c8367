/*
 * Holds a widget's color scheme as text values read from JSON through Jackson, and exposes each
 * one as a color int converted on first read. Each underscore-prefixed property wraps one
 * constructor string in a lazy delegate, so each conversion runs at most once per instance. The
 * scheduled pie-chart color alone can fall back to a value derived from another property.
 */
package com.obteria.com.vanek_core.model

import android.graphics.Color
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped instead of failing deserialization, and the constructor defaults
 * fill any key missing from the input.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class WidgetColors(
    private val backColor: String = "0x9BFFFFFF", private val headerForeColor: String = "0xFF000000",
    private val noDataForeColor: String = "0xFFFFFFFF",
    private val headerBackColor: String = "0xDDCBC3C3",
    private val contentForeColor: String = "0xDDCBC3C3",
    private val footerForeColor: String = "0xDDCBC3C3",
    private val footerBackColor: String = "0xDDCBC3C3",
    private val progressbarBackColor: String = "0xDDCBC3C3",
    private val progressbarProgressBackColor: String = "0xDDCBC3C3",
    private val alternatingRowBackColor: String = "0xDDCBC3C3",
    private val selectionBorderColor: String = "0xDDCBC3C3",
    private val primaryAccentForeColor: String = "0xDDCBC3C3",
    private val rowBackColor: String = "0xDDCBC3C3",
    private val seperatorLineColor: String = "0xDDCBC3C3",
    private val pvrSpacePiechartScheduledColor: String = ""
) {

    /**
     * Lazy delegates are synchronized by default. Data-class equality, hashCode and copy use only
     * the constructor strings, never these cached values.
     */
    val _backColor by lazy { backColor.parseToColor() }
    val _headerForeColor by lazy { headerForeColor.parseToColor() }
    val _noDataForeColor by lazy { noDataForeColor.parseToColor() }
    val _headerBackColor by lazy { headerBackColor.parseToColor() }
    val _contentForeColor by lazy { contentForeColor.parseToColor() }
    val _footerForeColor by lazy { footerForeColor.parseToColor() }
    val _footerBackColor by lazy { footerBackColor.parseToColor() }
    val _progressbarBackColor by lazy { progressbarBackColor.parseToColor() }
    val _progressbarProgressBackColor by lazy { progressbarProgressBackColor.parseToColor() }
    val _alternatingRowBackColor by lazy { alternatingRowBackColor.parseToColor() }

    val _selectionBorderColor by lazy { selectionBorderColor.parseToColor() }
    val _primaryAccentForeColor by lazy { primaryAccentForeColor.parseToColor() }
    val _rowBackColor by lazy { rowBackColor.parseToColor() }
    val _separatorLineColor by lazy { seperatorLineColor.parseToColor() }

    /**
     * When tryParseToColor yields null, reading this also forces the _progressbarProgressBackColor
     * lazy. toInt truncates the halved alpha, so 201 becomes 100, while red, green and blue stay
     * unchanged.
     */
    val _pvrSpacePieChartScheduledColor by lazy {
        pvrSpacePiechartScheduledColor.tryParseToColor()
            // Without a usable scheduled color, fall back to the progress background color at half alpha
            ?: Color.argb(
                (Color.alpha(_progressbarProgressBackColor) * 0.5).toInt(),
                Color.red(_progressbarProgressBackColor),
                Color.green(_progressbarProgressBackColor),
                Color.blue(_progressbarProgressBackColor)
            )
    }
}
