/*
 * Provides an ImagesService to a Dagger graph. get() fetches a Retrofit.Builder from the injected
 * provider and passes it to ApplicationModule.provideImagesService through the static helper,
 * which does not allow a null result.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.ImagesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideImagesServiceFactory implements Factory<ImagesService> {
  private final ApplicationModule module;

  private final Provider<Retrofit.Builder> retrofitProvider;

  public ApplicationModule_ProvideImagesServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ImagesService get() {
    // No caching: every call reads the provider and invokes the module method again.
    return provideImagesService(module, retrofitProvider.get());
  }

  public static ApplicationModule_ProvideImagesServiceFactory create(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    return new ApplicationModule_ProvideImagesServiceFactory(module, retrofitProvider);
  }

  public static ImagesService provideImagesService(ApplicationModule instance,
      Retrofit.Builder retrofit) {
    // A null result from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideImagesService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
