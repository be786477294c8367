/*
 * Fills the dependency fields of an existing ImageCarouselFragment from three providers kept since
 * construction. injectMembers sets the interceptor, streaming manager and main view-model factory
 * through BaseFragment_MembersInjector, then the fragment's own programViewModelFactory. The same
 * MobileViewModelFactory provider supplies both the main and the program view-model factory
 * fields.
 */
package com.obteria.tvfellow.programoverview;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageCarouselFragment_MembersInjector implements MembersInjector<ImageCarouselFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * Feeds two fields with a separate get() call each, so the fragment holds one shared factory
   * only if this provider hands back the same object both times.
   */
  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndProgramViewModelFactoryProvider;

  public ImageCarouselFragment_MembersInjector(
      Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndProgramViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndProgramViewModelFactoryProvider = mainViewModelFactoryAndProgramViewModelFactoryProvider;
  }

  /**
   * Delegates straight to the constructor; no provider is queried here, so resolution waits for
   * injectMembers.
   */
  public static MembersInjector<ImageCarouselFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndProgramViewModelFactoryProvider) {
    return new ImageCarouselFragment_MembersInjector(
        mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndProgramViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ImageCarouselFragment instance) {
    // The three inherited fields come first and programViewModelFactory last; an exception from
    // any get() stops the sequence with the earlier fields already assigned.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndProgramViewModelFactoryProvider.get());
    injectProgramViewModelFactory(instance, mainViewModelFactoryAndProgramViewModelFactoryProvider.get());
  }

  /**
   * Static so the single field can be set without the other three; assigns programViewModelFactory
   * directly, which requires that field to be reachable from this package, and stores null if
   * given null.
   */
  public static void injectProgramViewModelFactory(ImageCarouselFragment instance, MobileViewModelFactory programViewModelFactory) {
    instance.programViewModelFactory = programViewModelFactory;
  }
}
