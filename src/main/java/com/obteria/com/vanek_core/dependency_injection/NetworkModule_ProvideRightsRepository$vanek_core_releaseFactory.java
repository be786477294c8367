/*
 * Supplies RightsRepository instances that the module makes from a RightsService and a
 * UtilService. get() fetches both services from their providers and passes them through the static
 * helper, which calls the module and rejects a null result. Since the class is a Provider of
 * RightsRepository, an instance fits the rights slot of the recording and streaming factories in
 * this package.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.RightsService;
import com.obteria.com.vanek_core.infrastructure.UtilService;
import com.obteria.com.vanek_core.model.rights.RightsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideRightsRepository$vanek_core_releaseFactory implements Factory<RightsRepository> {
  private final NetworkModule module;

  private final Provider<RightsService> rightsServiceProvider;

  private final Provider<UtilService> utilServiceProvider;

  public NetworkModule_ProvideRightsRepository$vanek_core_releaseFactory(NetworkModule module,
      Provider<RightsService> rightsServiceProvider,
      Provider<UtilService> utilServiceProvider) {
    this.module = module;
    this.rightsServiceProvider = rightsServiceProvider;
    this.utilServiceProvider = utilServiceProvider;
  }

  @Override
  public RightsRepository get() {
    // The RightsService is requested before the UtilService. Neither is cached here, so any reuse
    // across calls depends on the providers.
    return provideRightsRepository$vanek_core_release(module, rightsServiceProvider.get(), utilServiceProvider.get());
  }

  public static NetworkModule_ProvideRightsRepository$vanek_core_releaseFactory create(NetworkModule module,
      Provider<RightsService> rightsServiceProvider,
      Provider<UtilService> utilServiceProvider) {
    return new NetworkModule_ProvideRightsRepository$vanek_core_releaseFactory(module, rightsServiceProvider, utilServiceProvider);
  }

  public static RightsRepository provideRightsRepository$vanek_core_release(NetworkModule instance, RightsService rightsService, UtilService utilService) {
    // A null from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRightsRepository$vanek_core_release(rightsService, utilService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
