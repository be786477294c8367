/*
 * Holds three ObjectMappers, each built once by jacksonObjectMapper with Kotlin support. Because
 * they are separate instances, configuring one leaves the others unchanged.
 */
package com.obteria.com.vanek_core.infrastructure

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

class JacksonObjectMapper {
    companion object {
        val retrofitObjectMapper: ObjectMapper = jacksonObjectMapper()
        val generalObjectMapper: ObjectMapper = jacksonObjectMapper()
        val vastObjectMapper: ObjectMapper = jacksonObjectMapper()
    }
}
