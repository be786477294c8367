/*
 * Yields a ProviderRepository built by the module from a ProviderService and a RightsService. The
 * two service providers are kept as fields and read only inside get(), so nothing is resolved
 * until a ProviderRepository is actually requested. The static helper performs the module call and
 * the non-null check, and can be used directly when both services are already at hand.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.ProviderService;
import com.obteria.com.vanek_core.infrastructure.RightsService;
import com.obteria.com.vanek_core.model.provider.ProviderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideProviderRepository$vanek_core_releaseFactory implements Factory<ProviderRepository> {
  private final NetworkModule module;

  private final Provider<ProviderService> apiServiceProvider;

  private final Provider<RightsService> rightsServiceProvider;

  public NetworkModule_ProvideProviderRepository$vanek_core_releaseFactory(NetworkModule module,
      Provider<ProviderService> apiServiceProvider,
      Provider<RightsService> rightsServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.rightsServiceProvider = rightsServiceProvider;
  }

  @Override
  public ProviderRepository get() {
    // The ProviderService is obtained before the RightsService, matching the parameter order of
    // the module method.
    return provideProviderRepository$vanek_core_release(module, apiServiceProvider.get(), rightsServiceProvider.get());
  }

  public static NetworkModule_ProvideProviderRepository$vanek_core_releaseFactory create(NetworkModule module,
      Provider<ProviderService> apiServiceProvider,
      Provider<RightsService> rightsServiceProvider) {
    return new NetworkModule_ProvideProviderRepository$vanek_core_releaseFactory(module, apiServiceProvider, rightsServiceProvider);
  }

  public static ProviderRepository provideProviderRepository$vanek_core_release(NetworkModule instance, ProviderService apiService, RightsService rightsService) {
    // A null result becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideProviderRepository$vanek_core_release(apiService, rightsService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
