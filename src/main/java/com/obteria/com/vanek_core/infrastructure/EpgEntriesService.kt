/*
 * Declares Retrofit GET calls for EPG entries across channels: the previous, current and next
 * entries, and all entries for a date. Each endpoint is declared twice on the same path, once as
 * an Observable and once as a Single, so callers can pick the reactive type.
 */
package com.obteria.com.vanek_core.infrastructure

import com.obteria.com.vanek_core.model.program.ProgramEntry
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface EpgEntriesService {

    @GET("v2/epgentries/prev")
    fun getEpgEntriesPrev(): Observable<List<ProgramEntry>>

    @GET("v2/epgentries/prev")
    fun getEpgEntriesPrevAsSingle(): Single<List<ProgramEntry>>

    @GET("v2/epgentries/now")
    fun getEpgEntriesNow(): Observable<List<ProgramEntry>>

    @GET("v2/epgentries/now")
    fun getEpgEntriesNowAsSingle(): Single<List<ProgramEntry>>

    @GET("v2/epgentries/next")
    fun getEpgEntriesNext(): Observable<List<ProgramEntry>>

    @GET("v2/epgentries/next")
    fun getEpgEntriesNextAsSingle(): Single<List<ProgramEntry>>

    /**
     * The date is passed through as a raw string, so the caller must format it.
     */
    @GET("v2/epgentries")
    fun getEpgEntriesForDate(@Query("date") date: String): Observable<List<ProgramEntry>>

    @GET("v2/epgentries")
    fun getEpgEntriesForDateAsSingle(@Query("date") date: String): Single<List<ProgramEntry>>
}
