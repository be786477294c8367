/*
 * Provides an EpgEntriesService to a Dagger graph. On each get() a Retrofit.Builder is taken from
 * the provider and passed to ApplicationModule.provideEpgEntriesService through the static helper,
 * which throws if the module returns null.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.EpgEntriesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideEpgEntriesServiceFactory implements Factory<EpgEntriesService> {
  private final ApplicationModule module;

  private final Provider<Retrofit.Builder> retrofitProvider;

  public ApplicationModule_ProvideEpgEntriesServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EpgEntriesService get() {
    // Nothing is stored between calls; the builder provider and the module method run on every
    // request.
    return provideEpgEntriesService(module, retrofitProvider.get());
  }

  public static ApplicationModule_ProvideEpgEntriesServiceFactory create(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    return new ApplicationModule_ProvideEpgEntriesServiceFactory(module, retrofitProvider);
  }

  public static EpgEntriesService provideEpgEntriesService(ApplicationModule instance,
      Retrofit.Builder retrofit) {
    // Throws NullPointerException with this message if the module produces null.
    return Preconditions.checkNotNull(instance.provideEpgEntriesService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
