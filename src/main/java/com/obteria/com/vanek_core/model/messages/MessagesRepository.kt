/*
 * Forwards both message calls straight to the injected MessagesService from one shared instance:
 * fetch all messages, or confirm one by id.
 */
package com.obteria.com.vanek_core.model.messages

import com.obteria.com.vanek_core.infrastructure.MessagesService
import com.obteria.com.vanek_core.model.program.Message
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Response

@Singleton
class MessagesRepository @Inject constructor(val messagesApi: MessagesService){
    fun getMessages(): Single<List<Message>> {
       return messagesApi.getAllMessages()
    }

    /**
     * Returns the raw Retrofit Response, so callers read its status.
     */
    fun confirmMessage(id: Int): Single<Response<Void>> {
        return messagesApi.confirmMessage(id)
    }
}
