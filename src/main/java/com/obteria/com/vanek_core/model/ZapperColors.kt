package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON keys are skipped rather than failing deserialization. Equality, hashCode and copy
 * use only these raw strings, never the parsed values below.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.ALWAYS)
data class ZapperColors(private val clockIconForeColor: String = "0xFF000000",
						private val clockTimeForeColor: String = "0xFF000000",
						private val leftPanelBackColor: String = "0xEFFFFFFF",
						private val rightPanelBackColor: String = "0xEFDCDCDC",

						private val epgCurrentTimeForeColor: String = "0xFF323232",
						private val epgCurrentNameForeColor: String = "0xFF323232",
						private val epgCurrentSubnameForeColor: String = "0xFF323232",
						private val epgCurrentExtrainfoForeColor: String = "0xFF323232",
						private val epgNextTimeForeColor: String = "0xFF323232",
						private val epgNextNameForeColor: String = "0xFF323232",


						private val lockMessageForeColor: String = "0xFF323232",
						private val textboxBorderColor : String = "0xFF808080",
						private val textboxErrorBackColor : String = "0x4FFF0000",
						private val textboxFocusBorderColor : String = "0xFF000000",
						private val textboxBackColor : String = "0xFFFFFFFF",
						private val textboxFocusBackColor : String = "0xFFFFFFFF",
						private val textboxForeColor : String = "0xFF000000",
						private val buttonSelectedBackColor : String = "0xFF000000",
						private val buttonBackColor : String = "0x7F000000",
						private val buttonForeColor : String = "0xFFFFFFFF",
						private val disabledUnlockMessageForeColor : String = "0xFF323232",
						private val pinMessageForeColor : String = "0xFF323232",
						private val remainingRetriesBackColor : String = "0xEFDCDCDC",
						private val remainingRetriesForeColor : String = "0xFF323232"

){
	// Each string is parsed on first read and then cached. A malformed value therefore surfaces
	// only when its property is read, not when the object is deserialized. If parseToColor throws,
	// nothing is cached and the next read retries. The default lazy mode runs the parse once even
	// with concurrent readers.
	val _clockIconForeColor by lazy { parseToColor(clockIconForeColor) }
	val _clockTimeForeColor by lazy { parseToColor(clockTimeForeColor) }
	val _leftPanelBackColor by lazy { parseToColor(leftPanelBackColor) }
	val _rightPanelBackColor by lazy { parseToColor(rightPanelBackColor) }

	val _epgCurrentTimeForeColor by lazy { parseToColor(epgCurrentTimeForeColor) }
	val _epgCurrentNameForeColor by lazy { parseToColor(epgCurrentNameForeColor) }
	val _epgCurrentSubnameForeColor by lazy { parseToColor(epgCurrentSubnameForeColor) }
	val _epgCurrentExtrainfoForeColor by lazy { parseToColor(epgCurrentExtrainfoForeColor) }
	val _epgNextTimeForeColor by lazy { parseToColor(epgNextTimeForeColor) }
	val _epgNextNameForeColor by lazy { parseToColor(epgNextNameForeColor) }

	val _lockMessageForeColor by lazy { parseToColor(lockMessageForeColor) }
	// Every default is "0x" plus eight hex digits. Strings from JSON reach parseToColor unchanged,
	// so they should follow that form.
	val _textboxBorderColor by lazy { 		parseToColor(textboxBorderColor) }
	val _textboxErrorBackColor by lazy { 	parseToColor(textboxErrorBackColor) }
	val _textboxFocusBorderColor by lazy { 	parseToColor(textboxFocusBorderColor) }
	val _textboxBackColor by lazy { 		parseToColor(textboxBackColor) }
	val _textboxFocusBackColor by lazy { 	parseToColor(textboxFocusBackColor) }
	val _textboxForeColor by lazy { 		parseToColor(textboxForeColor) }
	val _buttonSelectedBackColor by lazy {	parseToColor(buttonSelectedBackColor) }
	val _buttonBackColor by lazy { 			parseToColor(buttonBackColor) }
	val _buttonForeColor by lazy { parseToColor(buttonForeColor) }
	val _disabledUnlockMessageForeColor by lazy { parseToColor(disabledUnlockMessageForeColor) }
	val _pinMessageForeColor by lazy { parseToColor(pinMessageForeColor) }
	val _remainingRetriesBackColor by lazy { parseToColor(remainingRetriesBackColor) }
	val _remainingRetriesForeColor by lazy { parseToColor(remainingRetriesForeColor) }
}
