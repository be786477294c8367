/*
 * Injects a SettingsFragment from four providers. injectMembers sends the interceptor, streaming
 * manager and main view-model factory to BaseFragment_MembersInjector. It then sets
 * viewModelFactory and vodDownloadManager on the fragment, both taken from their providers at that
 * moment.
 */
package com.obteria.tvfellow.settings;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.player.download.VodDownloadManager;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider;

  /**
   * Used only for the vodDownloadManager field. Unlike the factory provider, it is read once per
   * injection.
   */
  private final Provider<VodDownloadManager> vodDownloadManagerProvider;

  public SettingsFragment_MembersInjector(Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider,
      Provider<VodDownloadManager> vodDownloadManagerProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndViewModelFactoryProvider;
    this.vodDownloadManagerProvider = vodDownloadManagerProvider;
  }

  /**
   * The four providers have distinct types, so passing them in the wrong order is caught at
   * compile time.
   */
  public static MembersInjector<SettingsFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider,
      Provider<VodDownloadManager> vodDownloadManagerProvider) {
    return new SettingsFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndViewModelFactoryProvider, vodDownloadManagerProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    // The factory provider is read again here. The fragment's viewModelFactory and the base-class
    // factory are the same object only under a scoped binding.
    injectViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    // Set last, so if any earlier get() throws, this field stays unset.
    injectVodDownloadManager(instance, vodDownloadManagerProvider.get());
  }

  public static void injectViewModelFactory(SettingsFragment instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Plain assignment with no null check. The field must remain visible from this package.
   */
  public static void injectVodDownloadManager(SettingsFragment instance,
      VodDownloadManager vodDownloadManager) {
    instance.vodDownloadManager = vodDownloadManager;
  }
}
