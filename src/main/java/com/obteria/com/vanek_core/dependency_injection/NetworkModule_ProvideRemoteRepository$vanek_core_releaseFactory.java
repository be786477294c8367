/*
 * Turns a RemoteService and an ActionsService into a RemoteRepository through the module, throwing
 * if the module returns null. The factory keeps the module and both providers so that get() can
 * repeat the construction on demand. The static helper holds the actual module call, so it can
 * also be used without a factory instance.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.ActionsService;
import com.obteria.com.vanek_core.infrastructure.RemoteService;
import com.obteria.com.vanek_core.model.remote.RemoteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideRemoteRepository$vanek_core_releaseFactory implements Factory<RemoteRepository> {
  private final NetworkModule module;

  /**
   * Supplies the RemoteService passed as the module's first argument.
   */
  private final Provider<RemoteService> apiServiceProvider;

  private final Provider<ActionsService> actionsServiceProvider;

  public NetworkModule_ProvideRemoteRepository$vanek_core_releaseFactory(NetworkModule module,
      Provider<RemoteService> apiServiceProvider,
      Provider<ActionsService> actionsServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.actionsServiceProvider = actionsServiceProvider;
  }

  @Override
  public RemoteRepository get() {
    // The RemoteService is resolved first, then the ActionsService; both are fetched again on
    // every call.
    return provideRemoteRepository$vanek_core_release(module, apiServiceProvider.get(), actionsServiceProvider.get());
  }

  public static NetworkModule_ProvideRemoteRepository$vanek_core_releaseFactory create(NetworkModule module,
      Provider<RemoteService> apiServiceProvider,
      Provider<ActionsService> actionsServiceProvider) {
    return new NetworkModule_ProvideRemoteRepository$vanek_core_releaseFactory(module, apiServiceProvider, actionsServiceProvider);
  }

  public static RemoteRepository provideRemoteRepository$vanek_core_release(NetworkModule instance, RemoteService apiService, ActionsService actionsService) {
    // Throws a NullPointerException with this message instead of returning null.
    return Preconditions.checkNotNull(instance.provideRemoteRepository$vanek_core_release(apiService, actionsService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
