/*
 * Supplies a StreamingService by passing the Retrofit.Builder from retrofitProvider to the stored
 * ApplicationModule's provideStreamingService. Instances come from create or the constructor, and
 * each get call repeats the whole lookup and module call.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.StreamingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideStreamingServiceFactory implements Factory<StreamingService> {
  private final ApplicationModule module;

  /**
   * Resolved lazily in get, not in the constructor.
   */
  private final Provider<Retrofit.Builder> retrofitProvider;

  public ApplicationModule_ProvideStreamingServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StreamingService get() {
    return provideStreamingService(module, retrofitProvider.get());
  }

  public static ApplicationModule_ProvideStreamingServiceFactory create(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    return new ApplicationModule_ProvideStreamingServiceFactory(module, retrofitProvider);
  }

  public static StreamingService provideStreamingService(ApplicationModule instance,
      Retrofit.Builder retrofit) {
    // checkNotNull lets a non-null result through unchanged and throws a NullPointerException with
    // this message otherwise.
    return Preconditions.checkNotNull(instance.provideStreamingService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
