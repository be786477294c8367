/*
 * Declares Retrofit endpoints that read the search history as a string array and delete it either
 * all at once or one entry at a time.
 */
package com.obteria.com.vanek_core.infrastructure

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path

interface SearchService {
    // SEARCH HISTORY
    @GET("v2/search/history")
    fun getSearchHistory(): Single<Array<String>>

    @DELETE("v2/search/history")
    fun deleteSearchHistory(): Single<Response<Void>>

    /**
     * value is not marked as encoded, so Retrofit URL-encodes it and reserved characters in an
     * entry stay within one path segment.
     */
    @DELETE("v2/search/history/{value}")
    fun deleteSearchHistoryValue(
            @Path("value") value: String
    ): Single<Response<Void>>

    data class HistoryList(val historyList: Array<String>)
    data class HistoryItem(val value: String)
}
