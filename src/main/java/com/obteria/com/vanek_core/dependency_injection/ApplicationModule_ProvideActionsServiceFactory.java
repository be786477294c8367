/*
 * Provides an ActionsService to a Dagger graph. Each call to get() takes a new Retrofit.Builder
 * from the injected provider and passes it to ApplicationModule.provideActionsService through the
 * static helper, which rejects a null result.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.ActionsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideActionsServiceFactory implements Factory<ActionsService> {
  private final ApplicationModule module;

  private final Provider<Retrofit.Builder> retrofitProvider;

  public ApplicationModule_ProvideActionsServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ActionsService get() {
    // Keeps no instance between calls, so each get() asks the provider and the module again.
    return provideActionsService(module, retrofitProvider.get());
  }

  public static ApplicationModule_ProvideActionsServiceFactory create(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    return new ApplicationModule_ProvideActionsServiceFactory(module, retrofitProvider);
  }

  public static ActionsService provideActionsService(ApplicationModule instance,
      Retrofit.Builder retrofit) {
    // Throws NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(instance.provideActionsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
