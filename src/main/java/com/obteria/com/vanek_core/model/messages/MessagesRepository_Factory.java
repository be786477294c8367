/*
 * Creates MessagesRepository objects for Dagger: the MessagesService provider is stored once, and
 * every get() fetches a service from it and wraps it in a new repository through newInstance.
 */
package com.obteria.com.vanek_core.model.messages;

import com.obteria.com.vanek_core.infrastructure.MessagesService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagesRepository_Factory implements Factory<MessagesRepository> {
  private final Provider<MessagesService> messagesApiProvider;

  public MessagesRepository_Factory(Provider<MessagesService> messagesApiProvider) {
    this.messagesApiProvider = messagesApiProvider;
  }

  @Override
  public MessagesRepository get() {
    return newInstance(messagesApiProvider.get());
  }

  /**
   * Only stores the provider; no MessagesService is requested until get() is called.
   */
  public static MessagesRepository_Factory create(
      Provider<MessagesService> messagesApiProvider) {
    return new MessagesRepository_Factory(messagesApiProvider);
  }

  public static MessagesRepository newInstance(MessagesService messagesApi) {
    return new MessagesRepository(messagesApi);
  }
}
