/*
 * Injects a VodSearchListFragment from Dagger providers. BaseFragment_MembersInjector receives the
 * interceptor, streaming manager and main view-model factory, and this class then writes
 * mobileViewModelFactory. Nothing is cached between calls, and every injectMembers asks each
 * provider again.
 */
package com.obteria.tvfellow.search;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VodSearchListFragment_MembersInjector implements MembersInjector<VodSearchListFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndMobileViewModelFactoryProvider;

  /**
   * Keeps the providers as given with no argument checks. A null provider only shows up as a
   * NullPointerException when injectMembers calls get() on it.
   */
  public VodSearchListFragment_MembersInjector(Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndMobileViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndMobileViewModelFactoryProvider = mainViewModelFactoryAndMobileViewModelFactoryProvider;
  }

  public static MembersInjector<VodSearchListFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndMobileViewModelFactoryProvider) {
    return new VodSearchListFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndMobileViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(VodSearchListFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndMobileViewModelFactoryProvider.get());
    // The shared factory provider is asked a second time. The two factory fields share one object
    // only when that binding returns the same instance on each get().
    injectMobileViewModelFactory(instance, mainViewModelFactoryAndMobileViewModelFactoryProvider.get());
  }

  /**
   * A direct field write usable without an injector instance. It accepts null and requires the
   * fragment's field to be reachable from this package.
   */
  public static void injectMobileViewModelFactory(VodSearchListFragment instance,
      MobileViewModelFactory mobileViewModelFactory) {
    instance.mobileViewModelFactory = mobileViewModelFactory;
  }
}
