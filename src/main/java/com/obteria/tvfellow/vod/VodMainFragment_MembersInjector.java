/*
 * Populates a VodMainFragment's injected members from three stored providers. The interceptor, the
 * streaming manager and the main view-model factory are set through BaseFragment_MembersInjector,
 * and then the fragment's own mobileViewModelFactory. Both factory fields come from a single
 * MobileViewModelFactory provider, queried once for each field. create only wraps the providers,
 * so nothing is fetched until injectMembers runs.
 */
package com.obteria.tvfellow.vod;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VodMainFragment_MembersInjector implements MembersInjector<VodMainFragment> {
  // Holding providers defers resolution to injectMembers, so each injection gets whatever each
  // provider returns at that time.
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndMobileViewModelFactoryProvider;

  public VodMainFragment_MembersInjector(Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndMobileViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndMobileViewModelFactoryProvider = mainViewModelFactoryAndMobileViewModelFactoryProvider;
  }

  public static MembersInjector<VodMainFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndMobileViewModelFactoryProvider) {
    return new VodMainFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndMobileViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(VodMainFragment instance) {
    // The fields declared in the base fragment are handled by its own injector before this class
    // sets the subclass field.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndMobileViewModelFactoryProvider.get());
    // A separate get() call means this field matches mainViewModelFactory only when the provider
    // returns one shared instance.
    injectMobileViewModelFactory(instance, mainViewModelFactoryAndMobileViewModelFactoryProvider.get());
  }

  public static void injectMobileViewModelFactory(VodMainFragment instance,
      MobileViewModelFactory mobileViewModelFactory) {
    // This assigns the field directly, so the field must be reachable from this package. The
    // static method allows setting only this field.
    instance.mobileViewModelFactory = mobileViewModelFactory;
  }
}
