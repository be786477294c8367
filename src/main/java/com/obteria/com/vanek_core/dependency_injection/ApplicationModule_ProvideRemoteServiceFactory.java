/*
 * Builds a RemoteService from the ApplicationModule held in the module field and a
 * Retrofit.Builder taken from retrofitProvider. get resolves the builder and delegates to the
 * static provideRemoteService, which holds the only null check.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.RemoteService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideRemoteServiceFactory implements Factory<RemoteService> {
  private final ApplicationModule module;

  private final Provider<Retrofit.Builder> retrofitProvider;

  public ApplicationModule_ProvideRemoteServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteService get() {
    return provideRemoteService(module, retrofitProvider.get());
  }

  public static ApplicationModule_ProvideRemoteServiceFactory create(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    return new ApplicationModule_ProvideRemoteServiceFactory(module, retrofitProvider);
  }

  public static RemoteService provideRemoteService(ApplicationModule instance,
      Retrofit.Builder retrofit) {
    // If the module returns null, checkNotNull throws a NullPointerException with the given
    // message instead of passing null on to whatever receives the service.
    return Preconditions.checkNotNull(instance.provideRemoteService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
