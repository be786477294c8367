/*
 * Fills the dependency fields of a PlayerRecordingListFragment from three providers. injectMembers
 * first sets the three fields the fragment inherits, through BaseFragment_MembersInjector, and
 * then its own viewModelFactory. A single provider serves both the base mainViewModelFactory and
 * viewModelFactory. get() is called once for each field, so whether both hold one instance depends
 * on how that provider is scoped.
 */
package com.obteria.tvfellow.recording;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerRecordingListFragment_MembersInjector implements MembersInjector<PlayerRecordingListFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * Serves two fields, so it is read twice per injection.
   */
  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider;

  public PlayerRecordingListFragment_MembersInjector(
      Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndViewModelFactoryProvider;
  }

  /**
   * Static factory that takes the same arguments as the constructor and only wraps them.
   */
  public static MembersInjector<PlayerRecordingListFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    return new PlayerRecordingListFragment_MembersInjector(
        mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PlayerRecordingListFragment instance) {
    // Inherited fields come first, then the fragment's own field.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    injectViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance. It writes the field directly, so
   * viewModelFactory must be visible from this package.
   */
  public static void injectViewModelFactory(PlayerRecordingListFragment instance, MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
