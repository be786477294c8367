/*
 * Turns a server's JSON error payload into a ServiceError, from either a Retrofit HttpException or
 * an OkHttp ResponseBody. Each path needs a non-empty body typed application/json, parses it with
 * the shared Jackson mapper, and otherwise yields null. On a parse failure the Throwable path logs
 * and returns null, while the ResponseBody path lets the exception escape.
 */
package com.obteria.com.vanek_core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.obteria.com.vanek_core.infrastructure.JacksonObjectMapper
import java.io.Serializable
import okhttp3.ResponseBody
import retrofit2.HttpException
import timber.log.Timber

/**
 * Unknown JSON keys are skipped, so payloads with extra fields still parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ServiceError(
    val status: Int,
    val code: Int,
    val title: String? = null,
    val message: String? = null,
    val info: String? = null,
    val message2: String? = null,
    val smallMessage: String? = null
) : Serializable

// Parses the JSON error body of an HttpException; null for other throwables or non-JSON bodies
val Throwable.serviceError
    get() = (this as? HttpException)?.response().let {
        // The body text is read a single time and kept as the receiver, since an OkHttp body can
        // be consumed only once.
        with (
            it?.errorBody()?.string().orEmpty()
        ) {
            // Matches application/json, whatever parameters such as a charset the header carries.
            if (length > 0 && it?.errorBody()?.contentType()?.let { t -> t.type == "application" && t.subtype == "json" } == true) {
                try {
                    JacksonObjectMapper
                        .generalObjectMapper
                        .readValue(this, ServiceError::class.java).also {
                            Timber.e("Throwable.getServiceError(), message = ${it.message}")
                        }
                } catch (t: Throwable) {
                    Timber.e("Throwable.getServiceError(), failed with message = ${t.localizedMessage}")
                    null
                }
            } else null
        }
    }

val ResponseBody.serviceError
    get() = with(string()) {
        if (length > 0 && contentType()?.let { t -> t.type == "application" && t.subtype == "json" } == true) {
            JacksonObjectMapper
                .generalObjectMapper
                .readValue(this, ServiceError::class.java)
        } else null
    }
