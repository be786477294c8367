/*
 * Holds parental-control colors for list, content and description areas as string fields with
 * defaults, each parsed by parseToColor on the first read of its underscore property. Unlike
 * ParentalControlSettings, the raw strings are public.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ParentalControlSettingsV2(
	val listForeColor: String = "0xFFE1E1E1",
	val listSelectedBackColor: String = "0xFF009FE3",
	val contentBackColor: String = "0x99000000",
	val descriptionForeColor: String = "0xFFE6E6E6",
	val descriptionBackColor: String = "0xBF000000"
) {
	/**
	 * Each lazy value is computed once under Kotlin's default synchronized mode and then cached.
	 */
	val _listForeColor by lazy { listForeColor.parseToColor() }
	val _listSelectedBackColor by lazy { listSelectedBackColor.parseToColor() }
	val _contentBackColor by lazy { contentBackColor.parseToColor() }
	val _descriptionForeColor by lazy { descriptionForeColor.parseToColor() }
	val _descriptionBackColor by lazy { descriptionBackColor.parseToColor() }
}
