/*
 * Jackson deserializer that turns a JSON string into a Date using a fixed UTC pattern. A null
 * parser, a null value or unparsable text yields null rather than an error.
 */
package com.obteria.com.vanek_core.infrastructure

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class CustomDateDeserializer : JsonDeserializer<Date>() {

    private val formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }

    @Throws(IOException::class)
    override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): Date? {
        val date = p?.valueAsString

        return try {
            // SimpleDateFormat keeps mutable state, so the shared formatter is locked for each
            // parse. A value with fractional seconds before the Z does not match the pattern and
            // becomes null.
            date?.let { synchronized(formatter) { formatter.parse(date) } }
        } catch (ex: ParseException) {
            null
        }
    }
}
