/*
 * Dagger factory that supplies a MessagesRepository. It passes the MessagesService from its
 * provider to the module's provideMessagesRepository method and throws if that returns null.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.MessagesService;
import com.obteria.com.vanek_core.model.messages.MessagesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideMessagesRepository$vanek_core_releaseFactory implements Factory<MessagesRepository> {
  private final NetworkModule module;

  /**
   * Yields the MessagesService passed to the module as messagesApi.
   */
  private final Provider<MessagesService> messagesApiProvider;

  public NetworkModule_ProvideMessagesRepository$vanek_core_releaseFactory(NetworkModule module,
      Provider<MessagesService> messagesApiProvider) {
    this.module = module;
    this.messagesApiProvider = messagesApiProvider;
  }

  @Override
  public MessagesRepository get() {
    // Asks the provider on every call, so reuse of a service depends on that provider's scoping.
    return provideMessagesRepository$vanek_core_release(module, messagesApiProvider.get());
  }

  public static NetworkModule_ProvideMessagesRepository$vanek_core_releaseFactory create(NetworkModule module,
      Provider<MessagesService> messagesApiProvider) {
    // Only stores the module and provider; no service is fetched until get.
    return new NetworkModule_ProvideMessagesRepository$vanek_core_releaseFactory(module, messagesApiProvider);
  }

  public static MessagesRepository provideMessagesRepository$vanek_core_release(NetworkModule instance, MessagesService messagesApi) {
    // A null repository from the module is rejected with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideMessagesRepository$vanek_core_release(messagesApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
