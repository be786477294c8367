/*
 * Fills the dependency fields of an existing ProgramDetailFragment from three providers stored by
 * the constructor. injectMembers assigns the fields inherited through BaseFragment_MembersInjector
 * (interceptor, streaming manager, main view-model factory) and then programViewModelFactory. Both
 * view-model factory fields come from a single MobileViewModelFactory provider.
 */
package com.obteria.tvfellow.programoverview;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgramDetailFragment_MembersInjector implements MembersInjector<ProgramDetailFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * Queried twice per injection, once for each factory field; the two fields reference one object
   * only when this provider returns the same instance on both calls.
   */
  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndProgramViewModelFactoryProvider;

  public ProgramDetailFragment_MembersInjector(
      Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndProgramViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndProgramViewModelFactoryProvider = mainViewModelFactoryAndProgramViewModelFactoryProvider;
  }

  /**
   * Just constructs the injector; no get() call happens here, so providers are first used inside
   * injectMembers.
   */
  public static MembersInjector<ProgramDetailFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndProgramViewModelFactoryProvider) {
    return new ProgramDetailFragment_MembersInjector(
        mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndProgramViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProgramDetailFragment instance) {
    // Order is base fields, then the subclass field; a failing get() leaves whatever was assigned
    // before it in place.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndProgramViewModelFactoryProvider.get());
    injectProgramViewModelFactory(instance, mainViewModelFactoryAndProgramViewModelFactoryProvider.get());
  }

  /**
   * Plain field assignment with no check, so a null argument is stored as null; the field must be
   * non-private to be written from here.
   */
  public static void injectProgramViewModelFactory(ProgramDetailFragment instance, MobileViewModelFactory programViewModelFactory) {
    instance.programViewModelFactory = programViewModelFactory;
  }
}
