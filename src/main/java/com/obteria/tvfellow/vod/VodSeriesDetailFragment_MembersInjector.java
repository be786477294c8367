/*
 * Injects the members of a VodSeriesDetailFragment. The three base-fragment fields are filled
 * through BaseFragment_MembersInjector, then the fragment's own viewModelFactory. The provider
 * named mainViewModelFactoryAndViewModelFactoryProvider supplies both mainViewModelFactory and
 * viewModelFactory. The constructor and create store providers only, and values are obtained
 * through get() inside injectMembers.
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
public final class VodSeriesDetailFragment_MembersInjector implements MembersInjector<VodSeriesDetailFragment> {
  // Storing providers instead of objects means each injectMembers call resolves fresh values from
  // them.
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider;

  public VodSeriesDetailFragment_MembersInjector(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndViewModelFactoryProvider;
  }

  public static MembersInjector<VodSeriesDetailFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    return new VodSeriesDetailFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(VodSeriesDetailFragment instance) {
    // The base fields are set before the subclass's own field, so all four fields are assigned
    // once this returns.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    // Here the provider is queried a second time, so viewModelFactory and mainViewModelFactory are
    // one object only if the provider returns a shared instance.
    injectViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(VodSeriesDetailFragment instance,
      MobileViewModelFactory viewModelFactory) {
    // This sets the field directly, which requires viewModelFactory to be visible from this
    // package. Being static, it lets callers set just this field without creating an injector.
    instance.viewModelFactory = viewModelFactory;
  }
}
