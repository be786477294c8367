/*
 * Provides an AuthorizationService to a Dagger graph. get() fetches a Retrofit.Builder from the
 * provider and passes it to ApplicationModule.provideAuthorizationService. The static helper can
 * also be called directly with a module and a builder, and either route rejects a null result.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.AuthorizationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideAuthorizationServiceFactory implements Factory<AuthorizationService> {
  private final ApplicationModule module;

  private final Provider<Retrofit.Builder> retrofitProvider;

  public ApplicationModule_ProvideAuthorizationServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthorizationService get() {
    // The provider is read again on each call, and this class holds no result between calls.
    return provideAuthorizationService(module, retrofitProvider.get());
  }

  public static ApplicationModule_ProvideAuthorizationServiceFactory create(
      ApplicationModule module, Provider<Retrofit.Builder> retrofitProvider) {
    return new ApplicationModule_ProvideAuthorizationServiceFactory(module, retrofitProvider);
  }

  public static AuthorizationService provideAuthorizationService(ApplicationModule instance,
      Retrofit.Builder retrofit) {
    // Throws NullPointerException with this message if the module hands back null.
    return Preconditions.checkNotNull(instance.provideAuthorizationService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
