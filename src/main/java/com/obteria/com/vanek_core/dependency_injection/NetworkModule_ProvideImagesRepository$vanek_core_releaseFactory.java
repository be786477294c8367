/*
 * Dagger factory that supplies an ImagesRepository. It passes the ImagesService from its provider
 * to the module's provideImagesRepository method and throws if that returns null.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.ImagesService;
import com.obteria.com.vanek_core.model.images.ImagesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideImagesRepository$vanek_core_releaseFactory implements Factory<ImagesRepository> {
  private final NetworkModule module;

  private final Provider<ImagesService> imagesServiceProvider;

  public NetworkModule_ProvideImagesRepository$vanek_core_releaseFactory(NetworkModule module,
      Provider<ImagesService> imagesServiceProvider) {
    this.module = module;
    this.imagesServiceProvider = imagesServiceProvider;
  }

  @Override
  public ImagesRepository get() {
    // Queries the provider on every call; any sharing of one repository comes from the scoping
    // around this factory.
    return provideImagesRepository$vanek_core_release(module, imagesServiceProvider.get());
  }

  public static NetworkModule_ProvideImagesRepository$vanek_core_releaseFactory create(NetworkModule module,
      Provider<ImagesService> imagesServiceProvider) {
    // Only captures the arguments, so creating the factory has no side effects.
    return new NetworkModule_ProvideImagesRepository$vanek_core_releaseFactory(module, imagesServiceProvider);
  }

  public static ImagesRepository provideImagesRepository$vanek_core_release(NetworkModule instance, ImagesService imagesService) {
    // A null from the module triggers a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideImagesRepository$vanek_core_release(imagesService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
