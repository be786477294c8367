/*
 * Holds UI color settings as strings that Jackson can fill from JSON, each with a default, and
 * exposes each as an Int through a matching property. Each property calls parseToColor on first
 * read, so parsing happens then rather than at construction.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Jackson skips JSON fields this class does not declare, so extra keys do not fail
 * deserialization.
 */
@JsonInclude(JsonInclude.Include.ALWAYS)
@JsonIgnoreProperties(ignoreUnknown = true)
data class LicenseColors (
    private val captionBackColor : String = "0xFF000000",
    private val captionForeColor : String = "0xFFFFFFFF",
    private val textBackColor : String = "0xFFFFFFFF",
    private val textForeColor : String = "0xFF404040",
    private val buttonBackColor : String = "0xFFE1E1E1",
    private val buttonSelectedBackColor : String = "0xFF009FE3",
    private val buttonForeColor : String = "0xFF808080",
    private val scrollbarColor: String = "0xFF404040"
    )
    {
        // Parsed color values, computed once on first access
        val _captionBackColor : Int by lazy { this.captionBackColor.parseToColor() }

        /**
         * Each property parses only its own string, so a color never read is never parsed.
         */
        val _captionForeColor : Int by lazy { this.captionForeColor.parseToColor() }

        val _textBackColor : Int by lazy { this.textBackColor.parseToColor() }

        val _textForeColor : Int by lazy { this.textForeColor.parseToColor() }

        val _buttonBackColor : Int by lazy { this.buttonBackColor.parseToColor() }

        val _buttonSelectedBackColor : Int by lazy { this.buttonSelectedBackColor.parseToColor() }

        val _buttonForeColor : Int by lazy { this.buttonForeColor.parseToColor() }

        /**
         * Defaults to the same string as the text fore color.
         */
        val _scrollbarColor : Int by lazy { this.scrollbarColor.parseToColor() }
    }
