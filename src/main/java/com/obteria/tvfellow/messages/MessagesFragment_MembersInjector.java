/*
 * Injects a MessagesFragment: the interceptor, streaming manager and main view-model factory on
 * its base fragment, plus its own viewModelFactory. create or the constructor stores three
 * providers. injectMembers asks them for values, fills the base fields via
 * BaseFragment_MembersInjector and finishes with the local setter. The factory provider is read
 * twice, once for each factory field.
 */
package com.obteria.tvfellow.messages;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagesFragment_MembersInjector implements MembersInjector<MessagesFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * One provider serves both factory fields. Whether they end up as the same object depends on
   * whether repeated get() calls on it return one shared instance.
   */
  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider;

  public MessagesFragment_MembersInjector(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndViewModelFactoryProvider;
  }

  public static MembersInjector<MessagesFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    return new MessagesFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MessagesFragment instance) {
    // Writes happen in a fixed order: base interceptor, streaming manager, main factory, then the
    // local factory. An exception from any get() stops injection at that point.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    injectViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(MessagesFragment instance,
      MobileViewModelFactory viewModelFactory) {
    // Bare assignment with no null check; it is public static so other injectors can reuse it.
    instance.viewModelFactory = viewModelFactory;
  }
}
