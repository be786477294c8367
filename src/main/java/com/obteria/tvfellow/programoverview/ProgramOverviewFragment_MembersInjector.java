/*
 * Fills the dependency fields of an existing ProgramOverviewFragment from three providers captured
 * at construction. injectMembers sets the inherited interceptor, streaming manager and main
 * view-model factory via BaseFragment_MembersInjector, then the fragment's own viewModelFactory.
 * One MobileViewModelFactory provider serves both view-model factory fields.
 */
package com.obteria.tvfellow.programoverview;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgramOverviewFragment_MembersInjector implements MembersInjector<ProgramOverviewFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * Supplies two fields through two get() calls, so whether they share an object depends entirely
   * on this provider.
   */
  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider;

  public ProgramOverviewFragment_MembersInjector(
      Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndViewModelFactoryProvider;
  }

  /**
   * Wraps the constructor only; nothing is resolved until injectMembers is called on a fragment.
   */
  public static MembersInjector<ProgramOverviewFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    return new ProgramOverviewFragment_MembersInjector(
        mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProgramOverviewFragment instance) {
    // Inherited fields are written before viewModelFactory; if any provider throws, the earlier
    // assignments remain and the rest are skipped.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    injectViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
  }

  /**
   * Assigns viewModelFactory directly without a null check, so the field has to be accessible from
   * this package.
   */
  public static void injectViewModelFactory(ProgramOverviewFragment instance, MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
