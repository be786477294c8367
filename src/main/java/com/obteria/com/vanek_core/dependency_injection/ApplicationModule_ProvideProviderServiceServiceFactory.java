/*
 * Yields a ProviderService by feeding a Retrofit.Builder obtained from retrofitProvider into the
 * module method provideProviderServiceService. Both references are set in the constructor and
 * never reassigned, so one factory always calls the same module instance.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.ProviderService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideProviderServiceServiceFactory implements Factory<ProviderService> {
  private final ApplicationModule module;

  private final Provider<Retrofit.Builder> retrofitProvider;

  public ApplicationModule_ProvideProviderServiceServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProviderService get() {
    return provideProviderServiceService(module, retrofitProvider.get());
  }

  public static ApplicationModule_ProvideProviderServiceServiceFactory create(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    return new ApplicationModule_ProvideProviderServiceServiceFactory(module, retrofitProvider);
  }

  /**
   * Needs no factory instance, only a module and a builder, and throws a NullPointerException with
   * the message below when the module answers null.
   */
  public static ProviderService provideProviderServiceService(ApplicationModule instance,
      Retrofit.Builder retrofit) {
    return Preconditions.checkNotNull(instance.provideProviderServiceService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
