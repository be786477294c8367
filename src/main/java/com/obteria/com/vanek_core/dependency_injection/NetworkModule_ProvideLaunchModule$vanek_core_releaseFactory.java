/*
 * Dagger factory that supplies a LaunchViewModel. It holds the NetworkModule and eight providers
 * for repositories, a CustomInterceptor and a VodDownloadManager. On each get call it fetches one
 * value from every provider in declaration order and passes them all to the module's
 * provideLaunchModule method, rejecting a null result. create and the public constructor only
 * store references, so no dependency is built until get.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.model.channel.ChannelDataRepository;
import com.obteria.com.vanek_core.model.provider.ProviderRepository;
import com.obteria.com.vanek_core.model.recording.RecordingRepository;
import com.obteria.com.vanek_core.model.rights.RightsRepository;
import com.obteria.com.vanek_core.model.user.UserRepository;
import com.obteria.com.vanek_core.model.util.UtilRepository;
import com.obteria.com.vanek_core.player.download.VodDownloadManager;
import com.obteria.com.vanek_core.viewmodel.all.LaunchViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideLaunchModule$vanek_core_releaseFactory implements Factory<LaunchViewModel> {
  /**
   * The module whose provideLaunchModule method builds the view model; passed as the instance on
   * every get.
   */
  private final NetworkModule module;

  /**
   * First of eight providers; fields, constructor, create and get keep one order, which matches
   * the module method's parameters.
   */
  private final Provider<RightsRepository> rightsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<RecordingRepository> recordingRepositoryProvider;

  private final Provider<ChannelDataRepository> channelDataRepositoryProvider;

  private final Provider<UtilRepository> utilRepositoryProvider;

  /**
   * The interceptor is fetched seventh, after all six repositories.
   */
  private final Provider<CustomInterceptor> interceptorProvider;

  /**
   * Last provider fetched; its value is the final argument to the module.
   */
  private final Provider<VodDownloadManager> vodDownloadManagerProvider;

  public NetworkModule_ProvideLaunchModule$vanek_core_releaseFactory(NetworkModule module,
      Provider<RightsRepository> rightsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<UtilRepository> utilRepositoryProvider,
      Provider<CustomInterceptor> interceptorProvider,
      Provider<VodDownloadManager> vodDownloadManagerProvider) {
    this.module = module;
    this.rightsRepositoryProvider = rightsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.recordingRepositoryProvider = recordingRepositoryProvider;
    this.channelDataRepositoryProvider = channelDataRepositoryProvider;
    this.utilRepositoryProvider = utilRepositoryProvider;
    this.interceptorProvider = interceptorProvider;
    this.vodDownloadManagerProvider = vodDownloadManagerProvider;
  }

  @Override
  public LaunchViewModel get() {
    // Fetches rights, user, provider, recording, channel data and util repositories, then the
    // interceptor and the download manager, in that order. If any provider throws, the later ones
    // are not called and no view model is made. Each call fetches afresh, so whether two calls
    // share objects depends on how the providers are scoped.
    return provideLaunchModule$vanek_core_release(module, rightsRepositoryProvider.get(), userRepositoryProvider.get(), providerRepositoryProvider.get(), recordingRepositoryProvider.get(), channelDataRepositoryProvider.get(), utilRepositoryProvider.get(), interceptorProvider.get(), vodDownloadManagerProvider.get());
  }

  public static NetworkModule_ProvideLaunchModule$vanek_core_releaseFactory create(NetworkModule module,
      Provider<RightsRepository> rightsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<UtilRepository> utilRepositoryProvider,
      Provider<CustomInterceptor> interceptorProvider,
      Provider<VodDownloadManager> vodDownloadManagerProvider) {
    // Static entry point that builds a factory from the same nine arguments; it only stores them.
    return new NetworkModule_ProvideLaunchModule$vanek_core_releaseFactory(module, rightsRepositoryProvider, userRepositoryProvider, providerRepositoryProvider, recordingRepositoryProvider, channelDataRepositoryProvider, utilRepositoryProvider, interceptorProvider, vodDownloadManagerProvider);
  }

  public static LaunchViewModel provideLaunchModule$vanek_core_release(NetworkModule instance, RightsRepository rightsRepository, UserRepository userRepository, ProviderRepository providerRepository, RecordingRepository recordingRepository, ChannelDataRepository channelDataRepository, UtilRepository utilRepository, CustomInterceptor interceptor, VodDownloadManager vodDownloadManager) {
    // Callable directly when all eight dependencies are already at hand. checkNotNull turns a null
    // view model from the module into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLaunchModule$vanek_core_release(rightsRepository, userRepository, providerRepository, recordingRepository, channelDataRepository, utilRepository, interceptor, vodDownloadManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
