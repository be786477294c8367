/*
 * Wires a SettingsNetworkQualityFragment. The injector keeps three providers, and on each
 * injectMembers it fetches from them to fill the base-class fields through
 * BaseFragment_MembersInjector. It then assigns the fragment's viewModelFactory.
 */
package com.obteria.tvfellow.settings;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsNetworkQualityFragment_MembersInjector implements MembersInjector<SettingsNetworkQualityFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * Named after its two consumers, the inherited main view-model factory and viewModelFactory, and
   * both are filled from this provider.
   */
  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider;

  /**
   * Providers are stored without null checks, so a missing one fails only on first injection.
   */
  public SettingsNetworkQualityFragment_MembersInjector(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndViewModelFactoryProvider;
  }

  /**
   * Equivalent to calling the constructor, with the result returned as the MembersInjector
   * interface.
   */
  public static MembersInjector<SettingsNetworkQualityFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    return new SettingsNetworkQualityFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SettingsNetworkQualityFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    // A fresh get() rather than a reused value, so the two factory fields may differ unless the
    // binding is scoped.
    injectViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly and accepts null. A null fragment throws NullPointerException.
   */
  public static void injectViewModelFactory(SettingsNetworkQualityFragment instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
