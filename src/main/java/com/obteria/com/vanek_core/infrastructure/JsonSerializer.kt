package com.obteria.com.vanek_core.infrastructure

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import java.io.IOException
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * Writes Joda DateTimes as UTC timestamps ending in a literal Z, the form CustomDateDeserializer
 * reads.
 */
class JsonSerializer : com.fasterxml.jackson.databind.JsonSerializer<DateTime>() {

    private val formatter: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZoneUTC()

    @Throws(IOException::class)
    override fun serialize(value: DateTime, gen: JsonGenerator, serializers: SerializerProvider) {
        gen.writeString(formatter.print(value))
    }
}
