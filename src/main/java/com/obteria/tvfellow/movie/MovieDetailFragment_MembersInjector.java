/*
 * Performs Dagger member injection for a MovieDetailFragment. Three of its dependencies live on
 * the base fragment and are written through BaseFragment_MembersInjector. The fourth,
 * viewModelFactory, is written by this class's static setter. The MobileViewModelFactory provider
 * feeds two fields: mainViewModelFactory in the base and viewModelFactory in the fragment.
 */
package com.obteria.tvfellow.movie;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MovieDetailFragment_MembersInjector implements MembersInjector<MovieDetailFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * Read twice per injection, once for each factory field. The two fields hold the same object
   * only when this provider hands back one instance on both calls.
   */
  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider;

  public MovieDetailFragment_MembersInjector(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndViewModelFactoryProvider;
  }

  public static MembersInjector<MovieDetailFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    return new MovieDetailFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MovieDetailFragment instance) {
    // The base-class setters run first, so the base fields are filled before the fragment-specific
    // one. If a get() throws, the fields later in the sequence are left unset.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    injectViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(MovieDetailFragment instance,
      MobileViewModelFactory viewModelFactory) {
    // Only assigns the field; a null factory passed here is stored without complaint.
    instance.viewModelFactory = viewModelFactory;
  }
}
