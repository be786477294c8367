/*
 * Fills the injectable fields of a VodDownloadSeriesDetailFragment from three providers. The
 * base-class fields are set through BaseFragment_MembersInjector's static setters, and the
 * fragment's own viewModelFactory is set through injectViewModelFactory.
 */
package com.obteria.tvfellow.vod.download;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VodDownloadSeriesDetailFragment_MembersInjector implements MembersInjector<VodDownloadSeriesDetailFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * Feeds two fields: the base class's main view-model factory and this fragment's
   * viewModelFactory.
   */
  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider;

  public VodDownloadSeriesDetailFragment_MembersInjector(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndViewModelFactoryProvider;
  }

  /**
   * Static factory that only wraps the constructor and keeps the same argument order.
   */
  public static MembersInjector<VodDownloadSeriesDetailFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    return new VodDownloadSeriesDetailFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(VodDownloadSeriesDetailFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    // This provider's get() runs twice, once per field, so whether both fields share one instance
    // depends on how the provider is scoped.
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    injectViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so the field must not be private; it can also be called alone to
   * set just this field.
   */
  public static void injectViewModelFactory(VodDownloadSeriesDetailFragment instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
