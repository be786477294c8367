/*
 * Dagger factory that supplies a ChromeCastPlayer. get pulls a StreamingManager and then a
 * StreamingService from their providers and hands both to the module's provideChromeCastPlayer
 * method. A null result is rejected with a NullPointerException, so consumers always get a player
 * or an exception.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.StreamingService;
import com.obteria.com.vanek_core.utils.ChromeCastPlayer;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideChromeCastPlayer$vanek_core_releaseFactory implements Factory<ChromeCastPlayer> {
  private final NetworkModule module;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * Despite its name, this provider yields the StreamingService passed as apiService.
   */
  private final Provider<StreamingService> apiServiceProvider;

  public NetworkModule_ProvideChromeCastPlayer$vanek_core_releaseFactory(NetworkModule module,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<StreamingService> apiServiceProvider) {
    this.module = module;
    this.streamingManagerProvider = streamingManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ChromeCastPlayer get() {
    // streamingManagerProvider is asked first; if it throws, apiServiceProvider is never called
    // and no player is built.
    return provideChromeCastPlayer$vanek_core_release(module, streamingManagerProvider.get(), apiServiceProvider.get());
  }

  public static NetworkModule_ProvideChromeCastPlayer$vanek_core_releaseFactory create(NetworkModule module,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<StreamingService> apiServiceProvider) {
    // Builds a new factory per call and only stores the arguments; no provider is queried until
    // get.
    return new NetworkModule_ProvideChromeCastPlayer$vanek_core_releaseFactory(module, streamingManagerProvider, apiServiceProvider);
  }

  public static ChromeCastPlayer provideChromeCastPlayer$vanek_core_release(NetworkModule instance, StreamingManager streamingManager, StreamingService apiService) {
    // Usable without providers when the dependencies are already at hand; the null check applies
    // either way.
    return Preconditions.checkNotNull(instance.provideChromeCastPlayer$vanek_core_release(streamingManager, apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
