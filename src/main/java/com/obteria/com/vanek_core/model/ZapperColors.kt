/*
 * Holds a set of color settings as strings, each with a default that applies when the JSON omits
 * that key. Each string has a matching underscore-prefixed property that runs parseToColor on it.
 * The strings are the stored state, and the parsed properties are worked out from them on first
 * read and then kept.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown keys in the input are skipped rather than failing deserialization, and ALWAYS writes
 * every property on output even when it equals its default. As a data class, equals, hashCode and
 * copy use only the constructor strings, so the lazy fields play no part in comparison and a copy
 * starts with none of them parsed.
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
	// Each lazy block runs at most once per instance, on first read, in Kotlin's default
	// synchronized mode. If parseToColor throws, nothing is cached and the next read tries again,
	// so a malformed string only shows up when its property is first used, not when the object is
	// built.
	val _clockIconForeColor by lazy { clockIconForeColor.parseToColor() }
	val _clockTimeForeColor by lazy { clockTimeForeColor.parseToColor() }
	val _leftPanelBackColor by lazy { leftPanelBackColor.parseToColor() }
	val _rightPanelBackColor by lazy { rightPanelBackColor.parseToColor() }

	val _epgCurrentTimeForeColor by lazy { epgCurrentTimeForeColor.parseToColor() }
	val _epgCurrentNameForeColor by lazy { epgCurrentNameForeColor.parseToColor() }
	val _epgCurrentSubnameForeColor by lazy { epgCurrentSubnameForeColor.parseToColor() }
	val _epgCurrentExtrainfoForeColor by lazy { epgCurrentExtrainfoForeColor.parseToColor() }
	val _epgNextTimeForeColor by lazy { epgNextTimeForeColor.parseToColor() }
	val _epgNextNameForeColor by lazy { epgNextNameForeColor.parseToColor() }

	val _lockMessageForeColor by lazy { lockMessageForeColor.parseToColor() }
	val _textboxBorderColor by lazy { 		textboxBorderColor.parseToColor() }
	val _textboxErrorBackColor by lazy { 	textboxErrorBackColor.parseToColor() }
	val _textboxFocusBorderColor by lazy { 	textboxFocusBorderColor.parseToColor() }
	val _textboxBackColor by lazy { 		textboxBackColor.parseToColor() }
	val _textboxFocusBackColor by lazy { 	textboxFocusBackColor.parseToColor() }
	val _textboxForeColor by lazy { 		textboxForeColor.parseToColor() }
	val _buttonSelectedBackColor by lazy {	buttonSelectedBackColor.parseToColor() }
	val _buttonBackColor by lazy { 			buttonBackColor.parseToColor() }
	val _buttonForeColor by lazy { buttonForeColor.parseToColor() }
	val _disabledUnlockMessageForeColor by lazy { disabledUnlockMessageForeColor.parseToColor() }
	val _pinMessageForeColor by lazy { pinMessageForeColor.parseToColor() }
	val _remainingRetriesBackColor by lazy { remainingRetriesBackColor.parseToColor() }
	// Reading any one of these properties parses only its own string, and the others stay unparsed
	// until they are read.
	val _remainingRetriesForeColor by lazy { remainingRetriesForeColor.parseToColor() }
}
