/*
 * Dagger member injector that fills three fields of a BaseFragment: an interceptor, a streaming
 * manager and a view model factory. The three providers are stored by the constructor or by
 * create, and injectMembers pulls one value from each and passes it to the matching static setter.
 * Each setter assigns a single field directly, so those fields must be visible to this package,
 * and generated code for subclasses can call the setters without going through injectMembers.
 */
package com.obteria.tvfellow.utils;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  private final Provider<MobileViewModelFactory> mainViewModelFactoryProvider;

  public BaseFragment_MembersInjector(Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryProvider = mainViewModelFactoryProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryProvider) {
    return new BaseFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // The fields are set in a fixed order, interceptor first, then streaming manager, then view
    // model factory; each provider's get() runs once per call, and nothing here checks for null.
    injectMInterceptor(instance, mInterceptorProvider.get());
    injectStreamingManager(instance, streamingManagerProvider.get());
    injectMainViewModelFactory(instance, mainViewModelFactoryProvider.get());
  }

  /**
   * Static so other generated injectors can set this field with a value they already hold, without
   * a provider.
   */
  public static void injectMInterceptor(BaseFragment instance, CustomInterceptor mInterceptor) {
    instance.mInterceptor = mInterceptor;
  }

  public static void injectStreamingManager(BaseFragment instance,
      StreamingManager streamingManager) {
    instance.streamingManager = streamingManager;
  }

  public static void injectMainViewModelFactory(BaseFragment instance,
      MobileViewModelFactory mainViewModelFactory) {
    instance.mainViewModelFactory = mainViewModelFactory;
  }
}
