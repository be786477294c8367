/*
 * Declares, as a Retrofit interface, the calls that read and write parental-control PINs and FSK
 * levels, the SD-fallback option and recording margins, each returning an RxJava Single. Getters
 * map the reply onto a model type, while setters return only the Response, so success is judged by
 * its status code.
 */
package com.obteria.com.vanek_core.infrastructure

import com.fasterxml.jackson.annotation.JsonProperty
import com.obteria.com.vanek_core.model.settings.FskLevel
import com.obteria.com.vanek_core.model.settings.ParentalControlObject
import com.obteria.com.vanek_core.model.settings.PinObject
import com.obteria.com.vanek_core.model.settings.PrePostFix
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface SettingsService {

    /**
     * The reply is kept as a raw ResponseBody, so reading the outcome of the check falls to the
     * caller.
     */
    @POST("v4/settings/parental-control/check-pin")
    fun checkPin(@Body checkFskBody: CheckPinBody): Single<ResponseBody>

    /**
     * Body for setFskLevel, holding the level id plus whichever PINs the caller supplies; unset
     * PINs stay null.
     */
    data class FskLevelIdProxy(
            @JsonProperty val id: Int,
            @JsonProperty val fskPin: String? = null,
            @JsonProperty val adultPin: String? = null,
            @JsonProperty val generalPin: String? = null)

    /**
     * pinType defaults to the literal "none", and the other fields stay null unless the caller
     * fills in the PIN being checked.
     */
    data class CheckPinBody(val pinType : String = "none", val fskPin: String? = null, val fskLevel: Int? = null,
                            val adultPin: String? = null, val generalPin: String? = null)

    @GET("v2/settings/parental-control")
    fun getParentalControl(): Single<ParentalControlObject>

    @POST("v2/settings/parental-control")
    fun setParentControlPINs(@Body pinObject: PinObject): Single<Response<Void>>

    @GET("v2/settings/parental-control/fsk-levels")
    fun getFSKLevels(): Single<List<FskLevel>>

    @POST("v4/settings/parental-control/fsk-level")
    fun setFskLevel(@Body proxy: FskLevelIdProxy): Single<Response<Void>>


    @GET("v2/settings/sd-fallback")
    fun getSDFallback(): Single<SDFallbackProxy>

    @POST("v2/settings/sd-fallback")
    fun setSDFallback(@Body sdFallbackProxy: SDFallbackProxy): Single<Response<Void>>

    data class SDFallbackProxy(@JsonProperty val sdFallback: String)

    @GET("v2/settings/recording")
    fun getPrePostFix(): Single<PrePostFix>

    /**
     * Unlike the other setters this one uses PUT, and it sends both margins together in
     * PrePostProxyObject.
     */
    @PUT("v2/settings/recording")
    fun setPrePostFix(@Body settings: PrePostProxyObject): Single<Response<Void>>

    data class PrePostProxyObject(@JsonProperty val prefix: Int, @JsonProperty val suffix: Int)

}
