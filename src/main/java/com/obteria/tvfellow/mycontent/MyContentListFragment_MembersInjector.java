/*
 * Performs field injection for a MyContentListFragment. The base fragment's interceptor, streaming
 * manager and main view-model factory are set via BaseFragment_MembersInjector's static methods.
 * The list fragment's own mobileViewModelFactory is then set by the local setter. The three
 * providers come in through create or the constructor and are asked for values only when
 * injectMembers runs.
 */
package com.obteria.tvfellow.mycontent;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyContentListFragment_MembersInjector implements MembersInjector<MyContentListFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * Supplies both the base mainViewModelFactory and this fragment's mobileViewModelFactory. get()
   * is called separately for each, so sharing one instance depends on the provider returning the
   * same object each time.
   */
  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndMobileViewModelFactoryProvider;

  public MyContentListFragment_MembersInjector(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndMobileViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndMobileViewModelFactoryProvider = mainViewModelFactoryAndMobileViewModelFactoryProvider;
  }

  public static MembersInjector<MyContentListFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndMobileViewModelFactoryProvider) {
    return new MyContentListFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndMobileViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MyContentListFragment instance) {
    // The three base-class writes come first and the fragment's own field last. An exception
    // thrown by one provider leaves every field after it unassigned.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndMobileViewModelFactoryProvider.get());
    // This second get() on the factory provider is independent of the one above; nothing here
    // caches the first result.
    injectMobileViewModelFactory(instance, mainViewModelFactoryAndMobileViewModelFactoryProvider.get());
  }

  public static void injectMobileViewModelFactory(MyContentListFragment instance,
      MobileViewModelFactory mobileViewModelFactory) {
    // Public static so it can be called with a ready factory outside injectMembers; it stores the
    // argument as given, null included.
    instance.mobileViewModelFactory = mobileViewModelFactory;
  }
}
