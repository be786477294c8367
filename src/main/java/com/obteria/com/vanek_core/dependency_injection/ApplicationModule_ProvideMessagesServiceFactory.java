/*
 * Provides a MessagesService to a Dagger graph. Each get() takes a Retrofit.Builder from the
 * provider and passes it to ApplicationModule.provideMessagesService. Both get() and direct
 * callers of the static helper go through the same null check.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.MessagesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideMessagesServiceFactory implements Factory<MessagesService> {
  private final ApplicationModule module;

  private final Provider<Retrofit.Builder> retrofitProvider;

  public ApplicationModule_ProvideMessagesServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MessagesService get() {
    // Keeps no service between calls, so the provider and the module are asked again every time.
    return provideMessagesService(module, retrofitProvider.get());
  }

  public static ApplicationModule_ProvideMessagesServiceFactory create(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    return new ApplicationModule_ProvideMessagesServiceFactory(module, retrofitProvider);
  }

  public static MessagesService provideMessagesService(ApplicationModule instance,
      Retrofit.Builder retrofit) {
    // Throws NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(instance.provideMessagesService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
