/*
 * Sets up a PlayerVodEpisodeFragment by first delegating its three inherited fields to the
 * BaseFragment injector and then assigning its own viewModelFactory. It is built through create or
 * the constructor with three providers and reads them only inside injectMembers, once per injected
 * fragment.
 */
package com.obteria.tvfellow.player;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerVodEpisodeFragment_MembersInjector implements MembersInjector<PlayerVodEpisodeFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  private final Provider<MobileViewModelFactory> mobileViewModelFactoryProvider;

  public PlayerVodEpisodeFragment_MembersInjector(Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mobileViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mobileViewModelFactoryProvider = mobileViewModelFactoryProvider;
  }

  public static MembersInjector<PlayerVodEpisodeFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mobileViewModelFactoryProvider) {
    return new PlayerVodEpisodeFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mobileViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PlayerVodEpisodeFragment instance) {
    // Base-class fields go first, so the fragment's own field is written last. If a provider
    // throws partway through, the fields after it remain unset.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mobileViewModelFactoryProvider.get());
    // This is a second read of the factory provider, for the subclass field. Whether it matches
    // the base field's object depends on what that provider returns.
    injectViewModelFactory(instance, mobileViewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, and a null instance raises NullPointerException.
   */
  public static void injectViewModelFactory(PlayerVodEpisodeFragment instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
