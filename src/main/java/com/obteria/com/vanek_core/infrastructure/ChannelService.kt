/*
 * Declares Retrofit calls for the channel list, a single channel and its EPG entries. For the
 * entries it covers the current one, the entry after, before or overviewing a given event, an
 * event's details and episodes, and the entries in a start–end window. Several endpoints are
 * declared twice, either once as an Observable and once as a Single, or once with a
 * caller-supplied Cache-Control header. Callers can thus choose the reactive type or the cache
 * behaviour on the same path.
 */
package com.obteria.com.vanek_core.infrastructure

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface ChannelService {

    @GET("v2/channels")
    fun getChannels(@Query("type") type: String): Single<ChannelData.ChannelList>

    @GET("v2/channels/{channelId}")
    fun getChannel(@Path("channelId") channelId: Int): Observable<ChannelData>

    @GET("v4/channels/{channelId}/epgentries/current")
    fun getChannelEpgEntryCurrent(@Path("channelId") channelId: Int): Single<ProgramEntry.Epg>

    @GET("v2/channels/{channelId}/epgentries/{eventId}/next")
    fun getChannelEpgEntryNext(@Path("channelId") channelId: Int, @Path("eventId") eventId: String): Single<ProgramEntry.Epg>

    @GET("v2/channels/{channelId}/epgentries/{eventId}/overview")
    fun getChannelEpgEntryOverview(@Path("channelId") channelId: Int, @Path("eventId") eventId: String): Single<ProgramEntry.Epg>

    @GET("v2/channels/{channelId}/epgentries/{eventId}/prev")
    fun getChannelEpgEntryPrev(@Path("channelId") channelId: Int, @Path("eventId") eventId: String): Single<ProgramEntry.Epg>

    @GET("v2/channels/{channelId}/epgentries/{eventId}/details")
    fun getChannelEpgEntryDetails(@Path("channelId") channelId: Int, @Path("eventId") eventId: String): Single<ProgramEntry.Epg.Details>

    @GET("v2/channels/{channelId}/epgentries/{eventId}/episodes")
    fun getChannelEpgEntryEpisodes(@Path("channelId") channelId: Int, @Path("eventId") eventId: String): Single<ProgramEntry.EpisodesProxy>

    /**
     * start and end are sent as the strings given. overlapStart and overlapEnd default to null,
     * and Retrofit leaves out any query parameter whose value is null.
     */
    @GET("v2/channels/{channelId}/epgentries")
    fun getChannelEpgEntries(@Path("channelId") channelId: Int, @Query("start") start: String, @Query("end") end: String, @Query("overlapStart") overlapStart: Boolean? = null, @Query("overlapEnd") overlapEnd: Boolean? = null): Observable<List<ProgramEntry.Epg>>

    @GET("v2/channels/{channelId}/epgentries")
    fun getChannelEpgEntriesAsSingle(@Path("channelId") channelId: Int, @Query("start") start: String, @Query("end") end: String, @Query("overlapStart") overlapStart: Boolean? = null, @Query("overlapEnd") overlapEnd: Boolean? = null): Single<List<ProgramEntry.Epg>>

    /**
     * Uses the same path as getChannels. A null cacheControl adds no header, and type defaults to
     * all for Kotlin callers.
     */
    @GET("v2/channels")
    fun getChannelsCached(@Header("Cache-Control") cacheControl: String? = null, @Query("type") type: String = "all"): Single<ChannelData.ChannelList>
}
