/*
 * Fills the injectable fields of a ProgramSearchListFragment from Dagger providers. Build the
 * injector once with create, then call injectMembers for each fragment. The inherited fields go
 * through BaseFragment_MembersInjector first, and then the fragment's own mobileViewModelFactory
 * is set. One provider feeds both factory fields.
 */
package com.obteria.tvfellow.search;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgramSearchListFragment_MembersInjector implements MembersInjector<ProgramSearchListFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndMobileViewModelFactoryProvider;

  public ProgramSearchListFragment_MembersInjector(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndMobileViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndMobileViewModelFactoryProvider = mainViewModelFactoryAndMobileViewModelFactoryProvider;
  }

  /**
   * Static factory with the same effect as the constructor. The providers are kept, not resolved,
   * so get() runs anew on every injectMembers call.
   */
  public static MembersInjector<ProgramSearchListFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndMobileViewModelFactoryProvider) {
    return new ProgramSearchListFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndMobileViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProgramSearchListFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndMobileViewModelFactoryProvider.get());
    // This is a second get() on the shared provider, so this field and the base-class factory hold
    // the same object only if that binding is scoped.
    injectMobileViewModelFactory(instance, mainViewModelFactoryAndMobileViewModelFactoryProvider.get());
  }

  /**
   * Sets one field directly, and the field must stay visible from this package for the assignment
   * to compile. A null instance throws NullPointerException, and a null factory is stored
   * unchecked.
   */
  public static void injectMobileViewModelFactory(ProgramSearchListFragment instance,
      MobileViewModelFactory mobileViewModelFactory) {
    instance.mobileViewModelFactory = mobileViewModelFactory;
  }
}
