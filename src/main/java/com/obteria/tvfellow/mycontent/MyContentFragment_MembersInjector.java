/*
 * Injects a MyContentFragment with four dependencies. Its base fragment receives an interceptor, a
 * streaming manager and a main view-model factory through BaseFragment_MembersInjector. The
 * fragment itself receives mobileViewModelFactory through this class's setter. One
 * MobileViewModelFactory provider backs both factory fields and is queried once for each during
 * injectMembers.
 */
package com.obteria.tvfellow.mycontent;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyContentFragment_MembersInjector implements MembersInjector<MyContentFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * Shared by the base mainViewModelFactory and the local mobileViewModelFactory field. Two
   * separate get() calls mean identical objects only if the provider returns a single shared
   * instance.
   */
  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndMobileViewModelFactoryProvider;

  public MyContentFragment_MembersInjector(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndMobileViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndMobileViewModelFactoryProvider = mainViewModelFactoryAndMobileViewModelFactoryProvider;
  }

  public static MembersInjector<MyContentFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndMobileViewModelFactoryProvider) {
    return new MyContentFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndMobileViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MyContentFragment instance) {
    // Order is base interceptor, streaming manager, main factory, then the local factory. A
    // failure in any provider halts the sequence, leaving the later fields null or at their
    // previous values.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndMobileViewModelFactoryProvider.get());
    // The local field is named mobileViewModelFactory, so its setter differs in name from the
    // viewModelFactory setters of other fragments.
    injectMobileViewModelFactory(instance, mainViewModelFactoryAndMobileViewModelFactoryProvider.get());
  }

  public static void injectMobileViewModelFactory(MyContentFragment instance,
      MobileViewModelFactory mobileViewModelFactory) {
    // Direct field write with no check on the argument.
    instance.mobileViewModelFactory = mobileViewModelFactory;
  }
}
