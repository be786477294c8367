/*
 * Fills the injected fields of a SeriesRecordingDetailFragment from four providers kept since
 * construction. injectMembers sets the base-class interceptor, streaming manager and main
 * view-model factory through BaseFragment_MembersInjector, then the fragment's UIManager, and last
 * its viewModelFactory. The MobileViewModelFactory provider is asked twice, once for each factory
 * field, so sharing an instance is up to that provider's scope.
 */
package com.obteria.tvfellow.recording;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.all.UIManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeriesRecordingDetailFragment_MembersInjector implements MembersInjector<SeriesRecordingDetailFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * One provider for both mainViewModelFactory and viewModelFactory.
   */
  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider;

  /**
   * The one dependency this fragment adds over the other recording fragments.
   */
  private final Provider<UIManager> uiManagerProvider;

  public SeriesRecordingDetailFragment_MembersInjector(
      Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider,
      Provider<UIManager> uiManagerProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndViewModelFactoryProvider;
    this.uiManagerProvider = uiManagerProvider;
  }

  /**
   * Static route to the same injector the constructor builds.
   */
  public static MembersInjector<SeriesRecordingDetailFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider,
      Provider<UIManager> uiManagerProvider) {
    return new SeriesRecordingDetailFragment_MembersInjector(
        mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndViewModelFactoryProvider, uiManagerProvider);
  }

  @Override
  public void injectMembers(SeriesRecordingDetailFragment instance) {
    // Order: base-class fields first, then uiManager, then viewModelFactory. Each value comes from
    // its provider at this point.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    injectUiManager(instance, uiManagerProvider.get());
    injectViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
  }

  public static void injectUiManager(SeriesRecordingDetailFragment instance, UIManager uiManager) {
    // Direct assignment, so the uiManager field must stay reachable from this package.
    instance.uiManager = uiManager;
  }

  public static void injectViewModelFactory(SeriesRecordingDetailFragment instance,
      MobileViewModelFactory viewModelFactory) {
    // Needs viewModelFactory to be non-private and visible in this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
