/*
 * Provides a ChannelDataRepository assembled by NetworkModule from a ChannelService, an
 * ActionsService and a RightsRepository. Each input has its own provider, stored at construction.
 * get resolves all three and hands them to the static
 * provideChannelDataRepository$vanek_core_release, which calls the module and throws a
 * NullPointerException if it returns null. The static method can also be called directly when the
 * three values already exist.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.ActionsService;
import com.obteria.com.vanek_core.infrastructure.ChannelService;
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository;
import com.obteria.com.vanek_core.model.rights.RightsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideChannelDataRepository$vanek_core_releaseFactory implements Factory<ChannelDataRepository> {
  private final NetworkModule module;

  /**
   * This provider yields the ChannelService that reaches the module as its apiService argument.
   */
  private final Provider<ChannelService> apiServiceProvider;

  private final Provider<ActionsService> actionsServiceProvider;

  private final Provider<RightsRepository> rightsRepositoryProvider;

  public NetworkModule_ProvideChannelDataRepository$vanek_core_releaseFactory(
      NetworkModule module, Provider<ChannelService> apiServiceProvider,
      Provider<ActionsService> actionsServiceProvider,
      Provider<RightsRepository> rightsRepositoryProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.actionsServiceProvider = actionsServiceProvider;
    this.rightsRepositoryProvider = rightsRepositoryProvider;
  }

  @Override
  public ChannelDataRepository get() {
    // The three providers are resolved left to right, channel service first and rights repository
    // last. An exception from any of them stops the later ones and the module call.
    return provideChannelDataRepository$vanek_core_release(module, apiServiceProvider.get(), actionsServiceProvider.get(), rightsRepositoryProvider.get());
  }

  public static NetworkModule_ProvideChannelDataRepository$vanek_core_releaseFactory create(
      NetworkModule module, Provider<ChannelService> apiServiceProvider,
      Provider<ActionsService> actionsServiceProvider,
      Provider<RightsRepository> rightsRepositoryProvider) {
    return new NetworkModule_ProvideChannelDataRepository$vanek_core_releaseFactory(module, apiServiceProvider, actionsServiceProvider, rightsRepositoryProvider);
  }

  public static ChannelDataRepository provideChannelDataRepository$vanek_core_release(
      NetworkModule instance, ChannelService apiService, ActionsService actionsService,
      RightsRepository rightsRepository) {
    return Preconditions.checkNotNull(instance.provideChannelDataRepository$vanek_core_release(apiService, actionsService, rightsRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
