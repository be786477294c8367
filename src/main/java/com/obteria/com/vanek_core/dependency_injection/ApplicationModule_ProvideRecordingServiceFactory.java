/*
 * Supplies RecordingsService values: get fetches a Retrofit.Builder from retrofitProvider and
 * hands it, with the stored ApplicationModule, to provideRecordingService, which delegates to the
 * module and checks the result for null.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.RecordingsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideRecordingServiceFactory implements Factory<RecordingsService> {
  private final ApplicationModule module;

  private final Provider<Retrofit.Builder> retrofitProvider;

  public ApplicationModule_ProvideRecordingServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RecordingsService get() {
    // The provider lookup happens per call and nothing is cached in this class, so each get call
    // runs the module method again.
    return provideRecordingService(module, retrofitProvider.get());
  }

  public static ApplicationModule_ProvideRecordingServiceFactory create(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    return new ApplicationModule_ProvideRecordingServiceFactory(module, retrofitProvider);
  }

  public static RecordingsService provideRecordingService(ApplicationModule instance,
      Retrofit.Builder retrofit) {
    return Preconditions.checkNotNull(instance.provideRecordingService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
