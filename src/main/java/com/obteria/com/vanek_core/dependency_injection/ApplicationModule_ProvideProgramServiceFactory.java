/*
 * Produces a ProgramService by asking the stored ApplicationModule to build one from a
 * Retrofit.Builder. The builder comes from retrofitProvider each time get runs, and create is a
 * static shortcut to the constructor.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.ProgramService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideProgramServiceFactory implements Factory<ProgramService> {
  private final ApplicationModule module;

  private final Provider<Retrofit.Builder> retrofitProvider;

  public ApplicationModule_ProvideProgramServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProgramService get() {
    return provideProgramService(module, retrofitProvider.get());
  }

  public static ApplicationModule_ProvideProgramServiceFactory create(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    return new ApplicationModule_ProvideProgramServiceFactory(module, retrofitProvider);
  }

  public static ProgramService provideProgramService(ApplicationModule instance,
      Retrofit.Builder retrofit) {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null,
    // so a faulty module fails when the service is injected rather than at first use.
    return Preconditions.checkNotNull(instance.provideProgramService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
