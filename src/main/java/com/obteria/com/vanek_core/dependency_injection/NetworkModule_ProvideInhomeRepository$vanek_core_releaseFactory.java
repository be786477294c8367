/*
 * Dagger factory that supplies an InhomeRepository. get fetches a UtilService and then a
 * StreamingService from their providers and passes both to the module's provideInhomeRepository
 * method. The module's result is checked for null before it is returned.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.StreamingService;
import com.obteria.com.vanek_core.infrastructure.UtilService;
import com.obteria.com.vanek_core.model.inhome.InhomeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideInhomeRepository$vanek_core_releaseFactory implements Factory<InhomeRepository> {
  private final NetworkModule module;

  private final Provider<UtilService> utilServiceProvider;

  private final Provider<StreamingService> streamingServiceProvider;

  public NetworkModule_ProvideInhomeRepository$vanek_core_releaseFactory(NetworkModule module,
      Provider<UtilService> utilServiceProvider,
      Provider<StreamingService> streamingServiceProvider) {
    this.module = module;
    this.utilServiceProvider = utilServiceProvider;
    // The two providers have different types, so a swapped order in the constructor or in get
    // would fail to compile rather than mix them up.
    this.streamingServiceProvider = streamingServiceProvider;
  }

  @Override
  public InhomeRepository get() {
    // utilServiceProvider runs before streamingServiceProvider; if it throws, the second provider
    // is never called.
    return provideInhomeRepository$vanek_core_release(module, utilServiceProvider.get(), streamingServiceProvider.get());
  }

  public static NetworkModule_ProvideInhomeRepository$vanek_core_releaseFactory create(NetworkModule module,
      Provider<UtilService> utilServiceProvider,
      Provider<StreamingService> streamingServiceProvider) {
    // Builds a new factory holding the given module and providers; nothing is fetched yet.
    return new NetworkModule_ProvideInhomeRepository$vanek_core_releaseFactory(module, utilServiceProvider, streamingServiceProvider);
  }

  public static InhomeRepository provideInhomeRepository$vanek_core_release(NetworkModule instance, UtilService utilService, StreamingService streamingService) {
    // A null repository from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideInhomeRepository$vanek_core_release(utilService, streamingService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
