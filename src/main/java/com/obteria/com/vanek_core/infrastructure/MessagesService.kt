/*
 * Retrofit endpoints that fetch all messages and confirm one by id, each returned as an RxJava
 * Single emitting one result.
 */
package com.obteria.com.vanek_core.infrastructure

import com.obteria.com.vanek_core.model.program.Message

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MessagesService {
    @GET("v2/messages/all")
    fun getAllMessages(): Single<List<Message>>

    /**
     * Response<Void> exposes only the HTTP status.
     */
    @POST("v2/messages/{id}/confirm")
    fun confirmMessage(@Path("id") id: Int): Single<Response<Void>>
}
