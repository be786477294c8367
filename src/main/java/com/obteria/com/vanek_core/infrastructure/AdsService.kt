/*
 * Declares Retrofit GET calls that fetch ad URLs for pause, fast-forward and pre-roll moments.
 * Each one targets either a live event, identified by ogcn and eventId, or a recording, identified
 * by jobId. Every call resolves to an AdUrl, whose url field is read from the response body.
 */
package com.obteria.com.vanek_core.infrastructure

import com.fasterxml.jackson.databind.annotation.JsonSerialize
import io.reactivex.Single
import org.joda.time.DateTime
import retrofit2.http.GET
import retrofit2.http.Query

interface AdsService {
    @GET("v2/ads/event-pause")
    fun getEventPauseAd(@Query(value = "ogcn") ogcn: String, @Query(value = "eventId") eventId: String, @Query(value = "date") @JsonSerialize(using = JsonSerializer::class) date: DateTime): Single<AdUrl>

    /**
     * Like getRecordingFfwdAd, this call adds a maxDuration query parameter, which the pause and
     * pre-roll calls lack.
     */
    @GET("v2/ads/event-ffwd")
    fun getEventFfwdAd(@Query(value = "ogcn") ogcn: String, @Query(value = "eventId") eventId: String, @Query(value = "maxDuration") maxDuration: Int, @Query(value = "date") @JsonSerialize(using = JsonSerializer::class) date: DateTime): Single<AdUrl>

    @GET("v2/ads/event-preroll")
    fun getEventPreRoll(@Query(value = "ogcn") ogcn: String, @Query(value = "eventId") eventId: String, @Query(value = "date") @JsonSerialize(using = JsonSerializer::class) date: DateTime): Single<AdUrl>

    @GET("v2/ads/recording-pause")
    fun getRecordingPauseAd(@Query(value = "jobId") jobId: Int, @Query(value = "date") @JsonSerialize(using = JsonSerializer::class) date: DateTime): Single<AdUrl>

    @GET("v2/ads/recording-ffwd")
    fun getRecordingFfwdAd(@Query(value = "jobId") jobId: Int, @Query(value = "maxDuration") maxDuration: Int, @Query(value = "date") @JsonSerialize(using = JsonSerializer::class) date: DateTime): Single<AdUrl>

    /**
     * Unlike the other recording calls, this one sends no date parameter.
     */
    @GET("v2/ads/recording-preroll")
    fun getRecordingPreRoll(@Query(value = "jobId") jobId: Int): Single<AdUrl>

    data class AdUrl(val url: String)
}
