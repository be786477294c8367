/*
 * Provides a ChannelService to a Dagger graph. Each get() takes a Retrofit.Builder from the
 * injected provider and passes it through the static helper to
 * ApplicationModule.provideChannelService, which must not return null.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.ChannelService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideChannelServiceFactory implements Factory<ChannelService> {
  private final ApplicationModule module;

  private final Provider<Retrofit.Builder> retrofitProvider;

  public ApplicationModule_ProvideChannelServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChannelService get() {
    // Holds no result, so the provider and the module are called again on every request.
    return provideChannelService(module, retrofitProvider.get());
  }

  public static ApplicationModule_ProvideChannelServiceFactory create(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    return new ApplicationModule_ProvideChannelServiceFactory(module, retrofitProvider);
  }

  public static ChannelService provideChannelService(ApplicationModule instance,
      Retrofit.Builder retrofit) {
    // Throws NullPointerException with this message when the module method yields null.
    return Preconditions.checkNotNull(instance.provideChannelService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
