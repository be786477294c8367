/*
 * Dagger MembersInjector that fills EpgMatrixFragment's fields. It sets three inherited fields
 * through BaseFragment_MembersInjector and then the fragment's own viewModelFactory. A single
 * MobileViewModelFactory provider supplies both mainViewModelFactory and viewModelFactory.
 */
package com.obteria.tvfellow.epgmatrix;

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
public final class EpgMatrixFragment_MembersInjector implements MembersInjector<EpgMatrixFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  // One provider serves two fields, mainViewModelFactory in the base class and viewModelFactory in
  // this fragment.
  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider;

  public EpgMatrixFragment_MembersInjector(Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndViewModelFactoryProvider;
  }

  public static MembersInjector<EpgMatrixFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    return new EpgMatrixFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EpgMatrixFragment instance) {
    // The base-class fields are injected first, before the fragment's own field.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    // get() is called once for each field, so the two fields hold the same factory only if the
    // provider returns the same instance each time.
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    injectViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(EpgMatrixFragment instance,
      MobileViewModelFactory viewModelFactory) {
    // Assigns the field directly, so it must be visible from this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
