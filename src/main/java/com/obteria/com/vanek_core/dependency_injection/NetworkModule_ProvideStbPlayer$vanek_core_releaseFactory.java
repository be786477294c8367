/*
 * Creates an StbPlayer from a StreamingManager and a RemoteService by calling the module and
 * rejecting a null result. The StreamingManager slot can be filled by the streaming-manager
 * factory in this package, so building a player may first build that manager and all of its
 * collaborators. get() resolves both providers and defers to the static helper.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.RemoteService;
import com.obteria.com.vanek_core.utils.StbPlayer;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideStbPlayer$vanek_core_releaseFactory implements Factory<StbPlayer> {
  private final NetworkModule module;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * Holds the RemoteService provider, which supplies the second argument of the module method.
   */
  private final Provider<RemoteService> apiServiceProvider;

  public NetworkModule_ProvideStbPlayer$vanek_core_releaseFactory(NetworkModule module,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<RemoteService> apiServiceProvider) {
    this.module = module;
    this.streamingManagerProvider = streamingManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public StbPlayer get() {
    // The StreamingManager is resolved first, so any work its provider does happens before the
    // RemoteService lookup.
    return provideStbPlayer$vanek_core_release(module, streamingManagerProvider.get(), apiServiceProvider.get());
  }

  public static NetworkModule_ProvideStbPlayer$vanek_core_releaseFactory create(NetworkModule module,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<RemoteService> apiServiceProvider) {
    return new NetworkModule_ProvideStbPlayer$vanek_core_releaseFactory(module, streamingManagerProvider, apiServiceProvider);
  }

  public static StbPlayer provideStbPlayer$vanek_core_release(NetworkModule instance, StreamingManager streamingManager, RemoteService apiService) {
    return Preconditions.checkNotNull(instance.provideStbPlayer$vanek_core_release(streamingManager, apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
