/*
 * Wraps the outcome of an operation (success, error or loading) with its data, message, throwable
 * and parsed service error, as an observable for data binding. Companion factories build each
 * state. The two error factories read a Retrofit HttpException's error body and parse it into a
 * ServiceError when it is typed JSON. A context set through setContext supplies a localized
 * message when the failure has no HTTP response.
 */
package com.obteria.com.vanek_core.model

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.obteria.com.vanek_core.BR
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import retrofit2.HttpException

open class Resource<T>(status_: Status, data_: T?, msg: String?, throwable_: Throwable?, serviceError: ServiceError?) : BaseObservable() {


    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    /**
     * Only status and throwable notify binding observers when they change; data, msg and
     * serviceError can be reassigned without any notification.
     */
    @get:Bindable
    var status: Status = status_
        set(value) {
            field = value
            notifyPropertyChanged(BR.status)
        }

    var data: T? = data_

    var msg: String? = msg

    @get:Bindable
    var throwable: Throwable? = throwable_
        set(value) {
            field = value
            notifyPropertyChanged(BR.throwable)
        }

    var serviceError: ServiceError? = serviceError
        set(value) {
            field = value
        }

    companion object {

        /**
         * Shared by every Resource. Until setContext is called, error messages always fall back to
         * the throwable's own message.
         */
        private var context: Context? = null
        fun setContext(con: Context) {
            context = con
        }

        /**
         * T : Any means a success always carries non-null data.
         */
        fun <T : Any> success(data: T): Resource<T> =
            Resource(Status.SUCCESS, data, null, null, null)

        fun <T> error(throwable: Throwable?): Resource<T> {
            val e = throwable as? HttpException
            val res = e?.response()
            // string() consumes the body, so its text is kept here for both the parse and the
            // fallback. A null throwable, a throwable that is not an HttpException, or a missing
            // body gives an empty string and so no ServiceError.
            val errorBody = res?.errorBody()?.string() ?: ""

            val serviceError = if (errorBody.isNotEmpty()) {
                val contentType = res?.errorBody()?.contentType()
                // Matches a body typed application/json, whatever parameters such as charset it has.
                if (contentType != null && contentType.type == JSON?.type && contentType.subtype == JSON?.subtype) {
                    try {
                        jacksonObjectMapper().readValue(errorBody, ServiceError::class.java)
                    } catch (e: Throwable) {
                        // Fallback when the JSON does not map onto ServiceError: the HTTP code
                        // fills the first two arguments and the body, with double quotes stripped,
                        // fills the fourth. For example, a 502 with body "Bad gateway" in quotes
                        // gives ServiceError(502, 502, null, "Bad gateway", null, null, null).
                        ServiceError(
                            res?.code() ?: 400,
                            res?.code() ?: 400,
                            null,
                            errorBody.replace("\"", ""),
                            null,
                            null,
                            null
                        )
                    }
                } else {
                    // A non-empty body that is not typed JSON, such as HTML or plain text, yields
                    // no ServiceError.
                    null
                }
            } else {
                null
            }
            // With no response (no HttpException, or no reply), a localized server-error label
            // replaces the raw exception text, but only once a context has been set.
            val msg = if (res == null && context != null) {
                context?.getLabel(Label.txt_streaming_error_server)
            } else {
                throwable?.message
            }
            return Resource(
                Status.ERROR,
                null,
                msg,
                throwable,
                serviceError
            )
        }

        fun <T> loading(): Resource<T> = Resource(Status.LOADING, null, null, null, null)
        /**
         * Same error handling as error(throwable), but it keeps the given data so a caller can
         * still show it next to the failure.
         */
        fun <T> error(throwable: Throwable?, data: T): Resource<T> {
            val e = throwable as? HttpException
            val res = e?.response()
            val errorBody = res?.errorBody()?.string() ?: ""

            val serviceError = if (errorBody.isNotEmpty()) {
                val contentType = res?.errorBody()?.contentType()
                if (contentType != null && contentType.type == JSON?.type && contentType.subtype == JSON?.subtype) {
                    try {
                        jacksonObjectMapper().readValue(errorBody, ServiceError::class.java)
                    } catch (e: Throwable) {
                        ServiceError(
                            res?.code() ?: 400,
                            res?.code() ?: 400,
                            null,
                            errorBody.replace("\"", ""),
                            null,
                            null,
                            null
                        )
                    }
                } else {
                    null
                }
            } else {
                null
            }
            val msg = if (res == null && context != null) {
                context?.getLabel(Label.txt_streaming_error_server)
            } else {
                throwable?.message
            }
            return Resource(
                Status.ERROR,
                data,
                msg,
                throwable,
                serviceError
            )
        }

        /**
         * Companion properties are initialized before any companion function can run, so JSON is
         * already set when the error factories compare against it.
         */
        private val JSON: MediaType? = "application/json".toMediaTypeOrNull()
    }
}
