/*
 * Supplies a SearchFragment with its dependencies through three providers. injectMembers first
 * delegates the interceptor, streaming manager and main view-model factory to
 * BaseFragment_MembersInjector. It then sets viewModelFactory and programViewModelFactory on the
 * fragment itself. A single MobileViewModelFactory provider stands behind all three factory
 * fields.
 */
package com.obteria.tvfellow.search;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * Read three times per injection, once for each factory field. If the binding is unscoped, the
   * fragment can end up with three separate factory objects.
   */
  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndProgramViewModelFactoryAndViewModelFactoryProvider;

  public SearchFragment_MembersInjector(Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndProgramViewModelFactoryAndViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndProgramViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndProgramViewModelFactoryAndViewModelFactoryProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndProgramViewModelFactoryAndViewModelFactoryProvider) {
    return new SearchFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndProgramViewModelFactoryAndViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndProgramViewModelFactoryAndViewModelFactoryProvider.get());
    // Each get() happens just before its assignment, so a provider that throws leaves all the
    // later fields unset.
    injectViewModelFactory(instance, mainViewModelFactoryAndProgramViewModelFactoryAndViewModelFactoryProvider.get());
    injectProgramViewModelFactory(instance, mainViewModelFactoryAndProgramViewModelFactoryAndViewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(SearchFragment instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Same pattern as injectViewModelFactory: a plain field write with no null check. It needs
   * programViewModelFactory to be visible from this package.
   */
  public static void injectProgramViewModelFactory(SearchFragment instance,
      MobileViewModelFactory programViewModelFactory) {
    instance.programViewModelFactory = programViewModelFactory;
  }
}
