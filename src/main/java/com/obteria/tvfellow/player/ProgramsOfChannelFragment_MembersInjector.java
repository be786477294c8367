/*
 * Injects a ProgramsOfChannelFragment. The interceptor, the streaming manager and the main
 * view-model factory are set through BaseFragment_MembersInjector, and then viewModelFactory is
 * set through this injector's own static setter. The injector only holds providers, and each
 * injectMembers call pulls values from them at that moment.
 */
package com.obteria.tvfellow.player;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgramsOfChannelFragment_MembersInjector implements MembersInjector<ProgramsOfChannelFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  private final Provider<MobileViewModelFactory> mobileViewModelFactoryProvider;

  /**
   * Keeps the providers unread, so constructing the injector never obtains any dependency.
   */
  public ProgramsOfChannelFragment_MembersInjector(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mobileViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mobileViewModelFactoryProvider = mobileViewModelFactoryProvider;
  }

  public static MembersInjector<ProgramsOfChannelFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mobileViewModelFactoryProvider) {
    return new ProgramsOfChannelFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mobileViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProgramsOfChannelFragment instance) {
    // Inherited fields are set first and the subclass field last, and each provider is read
    // immediately before its own assignment.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mobileViewModelFactoryProvider.get());
    // The same factory provider supplies this field and the base one, each through its own get
    // call. The two fields hold one object only if the provider returns a shared instance.
    injectViewModelFactory(instance, mobileViewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ProgramsOfChannelFragment instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
