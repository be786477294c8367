/*
 * Injects a RadioPlayerFragment. The BaseFragment injector's static setters set its three
 * inherited fields, and the setter below sets its own viewModelFactory. The providers given at
 * construction are read only during injectMembers, with the factory provider read twice per call
 * and the others once.
 */
package com.obteria.tvfellow.player;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RadioPlayerFragment_MembersInjector implements MembersInjector<RadioPlayerFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  private final Provider<MobileViewModelFactory> mobileViewModelFactoryProvider;

  public RadioPlayerFragment_MembersInjector(Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mobileViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mobileViewModelFactoryProvider = mobileViewModelFactoryProvider;
  }

  public static MembersInjector<RadioPlayerFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mobileViewModelFactoryProvider) {
    return new RadioPlayerFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mobileViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(RadioPlayerFragment instance) {
    // Inherited fields are written before the subclass field, and a provider that throws leaves
    // every later field unset.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mobileViewModelFactoryProvider.get());
    // Reuses the main factory provider for the subclass field. The two fields share an object only
    // if that provider returns the same one.
    injectViewModelFactory(instance, mobileViewModelFactoryProvider.get());
  }

  /**
   * Public and static so the field can be set with any factory directly. A null instance raises
   * NullPointerException.
   */
  public static void injectViewModelFactory(RadioPlayerFragment instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
