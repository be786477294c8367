/*
 * Dagger calls injectMembers with an already built fragment, and each field is filled from a fresh
 * get() on its provider. The three inherited fields go through BaseFragment_MembersInjector's
 * static helpers. The two fields declared on the fragment use the static methods below, which
 * other code can also call with values it has already resolved.
 */
package com.obteria.tvfellow.channellist;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.Cache;

/**
 * Sets a SettingsChannelOrderFragment's fields: the inherited base-fragment fields first, then
 * cache and viewModelFactory, using four providers.
 */
public final class SettingsChannelOrderFragment_MembersInjector implements MembersInjector<SettingsChannelOrderFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * Feeds two fields: the base fragment's mainViewModelFactory and this fragment's
   * viewModelFactory.
   */
  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider;

  private final Provider<Cache> cacheProvider;

  public SettingsChannelOrderFragment_MembersInjector(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider,
      Provider<Cache> cacheProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndViewModelFactoryProvider;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<SettingsChannelOrderFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider,
      Provider<Cache> cacheProvider) {
    return new SettingsChannelOrderFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndViewModelFactoryProvider, cacheProvider);
  }

  @Override
  public void injectMembers(SettingsChannelOrderFragment instance) {
    // This writes into an existing instance, so it runs only after the fragment is constructed.
    // Fields are written in this order, so a failing provider leaves the later fields unset.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    injectCache(instance, cacheProvider.get());
    // The shared provider is asked a second time here instead of reusing the earlier value. Both
    // fields hold the same object only if that provider returns the same instance on each call.
    injectViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so cache must be visible to this package rather than private.
   */
  public static void injectCache(SettingsChannelOrderFragment instance, Cache cache) {
    instance.cache = cache;
  }

  public static void injectViewModelFactory(SettingsChannelOrderFragment instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
