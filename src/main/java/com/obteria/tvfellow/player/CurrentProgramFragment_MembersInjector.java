/*
 * Injects a CurrentProgramFragment in two layers. The three inherited fields are set through the
 * BaseFragment injector's static setters, and then the fragment's own view-model factory field is
 * set here. The providers are held from construction and are only read when injectMembers runs.
 */
package com.obteria.tvfellow.player;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CurrentProgramFragment_MembersInjector implements MembersInjector<CurrentProgramFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  private final Provider<MobileViewModelFactory> mobileViewModelFactoryProvider;

  public CurrentProgramFragment_MembersInjector(Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mobileViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mobileViewModelFactoryProvider = mobileViewModelFactoryProvider;
  }

  public static MembersInjector<CurrentProgramFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mobileViewModelFactoryProvider) {
    return new CurrentProgramFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mobileViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CurrentProgramFragment instance) {
    // Inherited fields are assigned before the subclass's own field, so every injected field is
    // set by the time the method returns.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mobileViewModelFactoryProvider.get());
    // The factory provider is read a second time here, so viewModelFactory and the base field hold
    // the same object only if that provider returns a shared instance.
    injectViewModelFactory(instance, mobileViewModelFactoryProvider.get());
  }

  /**
   * Public and static so other code can set this one field directly. A null instance throws
   * NullPointerException at the assignment.
   */
  public static void injectViewModelFactory(CurrentProgramFragment instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
